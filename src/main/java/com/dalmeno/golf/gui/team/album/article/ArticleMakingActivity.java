/*
 * Lets the user assemble a picture-share article from team media. The starting media list, team
 * key and team name come from the launching Intent, or from saved state after recreation, and the
 * list is handed to ArticleMakingAdapter, which shows a header, the content items and a footer.
 * Adapter callbacks open chooser and text-editor activities under distinct request codes, and
 * onActivityResult turns their results into PicShareBean items inserted at the index that was
 * passed along. The finish menu uploads the items, title and name through PicShareAPI. On success
 * it opens ArticleMakingFinishActivity with URLs built from the returned share key. The activity
 * stays registered on EventBus until destroyed, so the finish page can close it with an event
 * tagged "articleMaking".
 */
package com.dalmeno.golf.gui.team.album.article;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.DoCreatePicShareResponse;
import com.dalmeno.golf.bean.PicShareBean;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.PicShareAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 图片分享制作页面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_article_making)
public class ArticleMakingActivity extends BasicActivity implements ArticleMakingAdapter.Callback {
    /**
     * Request codes given to the started activities and matched in onActivityResult; each must
     * stay distinct or results would be routed to the wrong branch.
     */
    private static final int ACTION_CHOOSE_HEADER_COVER = 0;
    private static final int ACTION_EDIT_TEXT_ITEM = 1;
    private static final int ACTION_CHOOSE_TEAM_MEDIA = 2;
    private static final int ACTION_UPDATE_TEXT_ITEM = 3;
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    private ArticleMakingAdapter articleMakingAdapter;
    private ArrayList<TeamMedia> mediaList;
    private long teamKey;//球队key
    private String teamName;//球队名字

    /**
     * mediaList is sent as a Parcelable list extra and read back under the same "mediaList" key in
     * onCreate, so the key strings must match.
     */
    public static void start(Context context, long teamKey, String teamName, ArrayList<TeamMedia> mediaList) {
        Intent intent = new Intent(context, ArticleMakingActivity.class);
        intent.putParcelableArrayListExtra("mediaList", mediaList);
        intent.putExtra("teamName", teamName);
        intent.putExtra("teamKey", teamKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over the Intent, so a recreated activity keeps its team;
        // teamKey falls back to 0 when the extra is absent.
        if (savedInstanceState != null) {
            mediaList = savedInstanceState.getParcelableArrayList("mediaList");
            teamKey = savedInstanceState.getLong("teamKey");
            teamName = savedInstanceState.getString("teamName");
        } else {
            mediaList = getIntent().getParcelableArrayListExtra("mediaList");
            teamKey = getIntent().getLongExtra("teamKey", 0l);
            teamName = getIntent().getStringExtra("teamName");
        }
        // Needed for onEventMainThread to receive finish events; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mediaList can be null when the Intent carried none, so it is only saved when present.
        if (mediaList != null) {
            outState.putParcelableArrayList("mediaList", mediaList);
        }
        outState.putLong("teamKey", teamKey);
        outState.putString("teamName", teamName);
    }

    @InjectInit
    void init() {
        initTitle("制作");
        initRight("完成");
        setLeftMenuText("取消");
        // Created with no data; init(mediaList) below fills the rows and picks the initial cover.
        articleMakingAdapter = new ArticleMakingAdapter(null, this, teamName);
        articleMakingAdapter.setCallback(this);
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        multi_recycler_view.setAdapter(articleMakingAdapter);
        // Enables drag reordering; the adapter's canItemDrag keeps the header and footer rows
        // fixed.
        ViewUtils.setRecyclerViewDragToSwipePositionEnable(multi_recycler_view.getRecyclerView());
        articleMakingAdapter.init(mediaList);
    }

    @Override
    public void onAddImageItem(int position) {
        // position is the content index where the chosen media will be inserted; it travels
        // through the chooser and comes back with the result.
        ChooseTeamMediaFromAllActivity.start(this, ACTION_CHOOSE_TEAM_MEDIA, ChooseTeamMediaFromAllActivity.MODE_MULTI, teamKey, null, position);
    }

    @Override
    public void onAddTextItem(int position) {
        TextArticleEditActivity.start(this, ACTION_EDIT_TEXT_ITEM, position, null);
    }

    @Override
    public void onChooseHeaderImage() {
        // Builds the cover candidates. The current cover comes first, then the media key of each
        // item that differs from the cover and is positive. Example: cover 5 and items with keys
        // 5, 0, 8 give [5, 8]; repeated non-cover keys are not merged.
        ArrayList<TeamMedia> mediaArrayList = new ArrayList<>();
        long timeKey = articleMakingAdapter.getCoverMediaKey();
        TeamMedia defaultMedia = new TeamMedia();
        defaultMedia.timeKey = timeKey;
        mediaArrayList.add(defaultMedia);
        List<PicShareBean> picShareBeanList = articleMakingAdapter.getDataList();
        for (int i = 0; picShareBeanList != null && i < picShareBeanList.size(); i++) {
            PicShareBean picShareBean = picShareBeanList.get(i);
            if (picShareBean.mediaKey != timeKey && picShareBean.mediaKey > 0) {
                TeamMedia teamMedia = new TeamMedia();
                teamMedia.timeKey = picShareBeanList.get(i).mediaKey;
                mediaArrayList.add(teamMedia);
            }
        }
        // The trailing 0 is the item index argument; it is not used for cover results.
        ChooseTeamMediaFromHistoryActivity.start(this, ACTION_CHOOSE_HEADER_COVER, teamKey, timeKey, mediaArrayList, 0);
    }

    @Override
    public void onUpdateItemText(int position, PicShareBean picShareBean) {
        // The current text is passed so the editor opens prefilled; position returns with the
        // result to locate the item.
        TextArticleEditActivity.start(this, ACTION_UPDATE_TEXT_ITEM, position, picShareBean.describe);
    }

    /**
     * The left menu closes without uploading anything; the right menu starts the upload.
     */
    void click(View view) {
        switch (view.getId()) {
            case R.id.tv_second_menu_left:
                finish();
                break;
            case R.id.tv_second_menu_right:
                doFinish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; each branch handles one request code.
        if (requestCode == ACTION_EDIT_TEXT_ITEM && resultCode == RESULT_OK) {
            // A text item has only describe set and is inserted at the index the editor returns.
            PicShareBean picShareBean = new PicShareBean();
            picShareBean.describe = TextArticleEditActivity.getData(data);
            int itemIndex = TextArticleEditActivity.getItemIndex(data);
            articleMakingAdapter.addDataAtIndex(picShareBean, itemIndex);
        } else if (requestCode == ACTION_CHOOSE_HEADER_COVER && resultCode == RESULT_OK) {
            TeamMedia teamMedia = ChooseTeamMediaFromHistoryActivity.getData(data);
            articleMakingAdapter.setCoverMediaKey(teamMedia.timeKey);
        } else if (requestCode == ACTION_CHOOSE_TEAM_MEDIA && resultCode == RESULT_OK) {
            // The chooser may return null, which is checked. Each chosen media becomes an image
            // item with no text, keyed by its timeKey.
            ArrayList<TeamMedia> mediaList = ChooseTeamMediaFromAllActivity.getDataList(data);
            if (mediaList != null) {
                ArrayList<PicShareBean> shareBeenList = new ArrayList<>();
                for (int i = 0; i < mediaList.size(); i++) {
                    TeamMedia teamMedia = mediaList.get(i);
                    PicShareBean picShareBean = new PicShareBean(teamMedia.timeKey, null, URLUtils.getAlbumMediaUrl(teamMedia.timeKey));
                    shareBeenList.add(picShareBean);
                }
                int itemIndex = ChooseTeamMediaFromHistoryActivity.getItemIndex(data);
                // The whole batch is inserted in chosen order starting at that index, so it lands
                // as a block.
                articleMakingAdapter.addDataListAtIndex(shareBeenList, itemIndex);
            }
        } else if (requestCode == ACTION_UPDATE_TEXT_ITEM && resultCode == RESULT_OK) {
            if (articleMakingAdapter != null) {
                int itemIndex = TextArticleEditActivity.getItemIndex(data);
                // The bean is edited in place, so notifyDataSetChanged is needed to redraw the
                // row.
                PicShareBean picShareBean = articleMakingAdapter.getDataAt(itemIndex);
                picShareBean.describe = TextArticleEditActivity.getData(data);
                articleMakingAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void onEventMainThread(Event.OnFinishActivityEvent event) {
        // Only events with this exact tag close the page; ArticleMakingFinishActivity posts it.
        if ("articleMaking".equals(event.getTag())) {
            finish();
        }
    }

    private void doFinish() {
        // Cancelling the progress dialog also stops the pending network request.
        showProgressDialog("制作中...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        PicShareAPI picShareAPI = APIFactory.get(PicShareAPI.class);
        // title stays null if the user never typed one; "无题" below is substituted only for the
        // finish page, not for the upload.
        picShareAPI.doCreatePicShare(App.app.getUserId_2(), articleMakingAdapter.getDataList(), articleMakingAdapter.getTitle(), teamKey, articleMakingAdapter.getName(),
                new PrintMessageCallback<DoCreatePicShareResponse>(this) {
                    @Override
                    public void onSuccess(DoCreatePicShareResponse result) {
                        dismissProgressDialog();
                        // A response that is not packed successfully shows the business error and
                        // leaves the user on this page to retry.
                        if (result.isPackSuccess()) {
                            String title = articleMakingAdapter.getTitle();
                            if (TextUtils.isEmpty(title)) {
                                title = "无题";
                            }
                            // The finish page gets a URL to view the article, a share URL and a
                            // 200x200 cover thumbnail, all derived from the same share key or
                            // cover key.
                            ArticleMakingFinishActivity.start(ArticleMakingActivity.this, teamKey, URLUtils.getPicMakingURL(App.app.getUserId_2(), result.getShareKey()), title, articleMakingAdapter.getName()
                                    , URLUtils.getAlbumMediaUrl(articleMakingAdapter.getCoverMediaKey(), 200, 200), URLUtils.getPicMakingShareURL(App.app.getUserId_2(), result.getShareKey()));
                        } else {
                            showBusinessError(result);
                        }
                    }

                    @Override
                    public void onFail(final com.dalmeno.golf.function.Callback.ERROR error) {
                        // The progress dialog is dismissed on failure too, so it never stays on
                        // screen after the request ends.
                        super.onFail(error);
                        dismissProgressDialog();
                    }

                });

    }

}
