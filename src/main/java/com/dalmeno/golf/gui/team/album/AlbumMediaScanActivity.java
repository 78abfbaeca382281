/*
 * Shows team media in a three-column paged grid: either one album, or all of a team's photos when
 * isShowAll is set. Pages come from TeamAPI through PaginationHelper. A page-0 response creates
 * the adapter on first use and replaces the data, and later pages append to it. The adapter's
 * ChooseModeController drives a selection mode, and its listeners here show the bottom bar and
 * enable the buttons that save chosen media to the device, batch-delete it, or pass it to article
 * making. A receiver registered in onCreate and unregistered in onDestroy reloads the grid when an
 * upload succeeds.
 */
package com.dalmeno.golf.gui.team.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetTeamMediaListAllResponse;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.bean.TeamMediaResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.ImageDisplayActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.TeamDetailActivity;
import com.dalmeno.golf.gui.team.album.adapter.AlbumMediaScanAdapter;
import com.dalmeno.golf.gui.team.album.article.ArticleMakingActivity;
import com.dalmeno.golf.service.UploadTeamImageService;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.PaginationHelper;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShowDownloadProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(value = R.layout.activity_team_album_media_scan, parent = R.id.common)
public class AlbumMediaScanActivity extends BasicActivity implements ChooseModeController.OnEnableChangeListener, ChooseModeController.OnChooseDataChangeListener<TeamMedia>
        , PaginationHelper.LoadCallback, OnItemClickListener, AlbumMediaScanAdapter.OnUploadClickListener {

    /**
     * Request code given to the image picker in onClick and matched again in onActivityResult.
     */
    private static final int ACTION_IMAGE_PICK = 1;

    /**
     * Values for the entrance extra. Home-page entry adds a right menu that opens the team page,
     * while team and activity entry let members operate on media (see canOperate).
     */
    public static final int ENTER_FROM_TEAM = 0;
    public static final int ENTER_FROM_HOME_PAGE = 1;
    public static final int ENTER_FROM_ACTIVITY = 2;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private View tv_make_article;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private View tv_delete;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private View tv_save;
    @InjectView
    private View navigation_bar;
    @InjectView
    private MultiRecyclerView multi_recycler_view;

    /**
     * Kept across recreation by the InstanceState annotation. It is set to false only after a
     * successful first page in all-photos mode, and its value is handed to loadData so the right
     * menu label is set during initial loading.
     */
    @InstanceState
    private boolean isInit = true;

    private GridLayoutManager gridLayoutManager;

    private AlbumMediaScanAdapter albumMediaScanAdapter;

    /**
     * Held in a field so the dialog's cancel listener can stop the running download and the
     * success callback can read its downloaded files.
     */
    private AlbumMediaDownloadThread downloadThread;

    private UploadSuccessReceiver uploadSuccessReceiver;

    /**
     * Its refresh leads to onLoadData with page 0, and loading more leads to onLoadMoreData with
     * later pages. The success and fail setters in loadData report each outcome back to it.
     */
    private PaginationHelper paginationHelper = new PaginationHelper();

    /**
     * Falls back to 0 when the extra is missing, because getLongExtra is given 0 as its default.
     */
    private long albumKey;
    /**
     * In single-album mode this is overwritten from every successful response, so delete, share
     * and article calls use the server's value.
     */
    private long teamKey;
    private String teamName;

    private boolean isShowAll;

    /**
     * When false, deleteMediaList refuses any chosen item whose userKey differs from the current
     * user id.
     */
    private boolean isTeamManager;
    private boolean isTeamer;
    private String albumName;


    /**
     * One of the ENTER_FROM constants; it defaults to ENTER_FROM_TEAM when the intent lacks it.
     */
    private int entrance;

    private long activityKey;

    /**
     * @param entrance  球队首页发过来的参数的是1，从活动发来的是 2
     */
    public static Intent newIntent(Context context, long albumKey, long teamKey,  long activityKey, String teamName, boolean isShowAll, int entrance) {
        // The extra keys written here are the same ones read back in onCreate, from the intent or
        // from the saved bundle.
        Intent intent = new Intent(context, AlbumMediaScanActivity.class);
        intent.putExtra("albumKey", albumKey);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("teamName", teamName);
        intent.putExtra("isShowAll", isShowAll);
        intent.putExtra("activityKey", activityKey);
        intent.putExtra("entrance", entrance);
        return intent;
    }

    /**
     * Convenience wrapper that launches the activity with the intent built by newIntent.
     */
    public static void start(Context context, long albumKey, long teamKey,  long activityKey,String teamName, boolean isShowAll, int entrance) {
        context.startActivity(newIntent(context, albumKey, teamKey,  activityKey, teamName, isShowAll, entrance));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored bundle wins over the launch intent, so values changed at runtime, such as
        // teamKey and teamName taken from responses, survive recreation.
        if (savedInstanceState != null) {
            albumKey = savedInstanceState.getLong("albumKey");
            teamKey = savedInstanceState.getLong("teamKey");
            isShowAll = savedInstanceState.getBoolean("isShowAll");
            entrance = savedInstanceState.getInt("entrance");
            teamName = savedInstanceState.getString("teamName");
            activityKey = savedInstanceState.getLong("activityKey");
        } else {
            albumKey = getIntent().getLongExtra("albumKey", 0);
            teamKey = getIntent().getLongExtra("teamKey", 0);
            isShowAll = getIntent().getBooleanExtra("isShowAll", false);
            entrance = getIntent().getIntExtra("entrance", ENTER_FROM_TEAM);
            teamName = getIntent().getStringExtra("teamName");
            activityKey = getIntent().getLongExtra("activityKey",0);
        }

        // The receiver stays registered from here until onDestroy, so an upload that finishes
        // while the screen is in the background still triggers a refresh.
        uploadSuccessReceiver = new UploadSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter("com.dalmeno.golf.action.team_media_upload_success");
        this.registerReceiver(uploadSuccessReceiver, intentFilter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("albumKey", albumKey);
        outState.putLong("teamKey", teamKey);
        outState.putBoolean("isShowAll", isShowAll);
        outState.putInt("entrance", entrance);
        outState.putString("teamName", teamName);
        outState.putLong("activityKey",activityKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(uploadSuccessReceiver);
    }

    @InjectInit
    void init() {
        // Only home-page entry gets this right menu. It asks for login first, and does nothing
        // while teamKey is not positive.
        if (entrance == AlbumMediaScanActivity.ENTER_FROM_HOME_PAGE) {
            initRight("查看球队");
            tv_second_menu_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GOLF.loginRequest.doLoginIfNeeded(AlbumMediaScanActivity.this)){
                        return;
                    }
                    if (teamKey > 0) {
                        TeamDetailActivity.start(AlbumMediaScanActivity.this, teamKey);
                    }

                }
            });

        }
        // In all-photos mode the title is fixed here; in album mode it is set from the album name
        // in each response.
        if (isShowAll) {
            initTitle("所有照片");
        }

        // onItemClick relies on this manager's first and last visible positions to find on-screen
        // views for the image viewer.
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        multi_recycler_view.setLayoutManager(gridLayoutManager);
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        // Starts the page-0 load. initAdapter runs only from that response, so the adapter does
        // not exist before the first reply arrives.
        paginationHelper.refresh();
    }

    /**
     * Creates the adapter once, on the first page-0 reply, whether that reply succeeds or fails,
     * and calls after that do nothing. It registers this activity as listener on the adapter's
     * ChooseModeController, which calls onEnableChange and onChooseDataChanged.
     */
    private void initAdapter() {
        if (albumMediaScanAdapter == null) {

            albumMediaScanAdapter = new AlbumMediaScanAdapter(null, this);
            albumMediaScanAdapter.setOnItemClickListener(this);
            albumMediaScanAdapter.setOnUploadClickListener(this);

            albumMediaScanAdapter.getChooseModeController().addOnEnableChangeListener(this);
            albumMediaScanAdapter.getChooseModeController().addOnChooseDataChangeListener(this);

            multi_recycler_view.setAdapter(albumMediaScanAdapter);

        }
    }

    /**
     * Runs when selection mode toggles. The header is shown only outside selection mode and
     * outside all-photos mode. Entering selection mode shows the bottom bar and sets the right
     * menu to cancel. Leaving it clears the chosen items first, so onChooseDataChanged disables
     * the action buttons, and then restores the select label.
     */
    @Override
    public void onEnableChange(boolean isEnable) {
        albumMediaScanAdapter.setHeaderEnable(!isEnable && !isShowAll);
        if (isEnable) {
            initRight("取消");
            navigation_bar.setVisibility(View.VISIBLE);

            multi_recycler_view.setClipToPadding(false);
        } else {

            albumMediaScanAdapter.getChooseModeController().clear();
            multi_recycler_view.setClipToPadding(true);

            initRight("选择");
            navigation_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Wired by the InjectView binders for three buttons; the right menu case toggles selection
     * mode through the controller.
     */
    void click(View view) {

        switch (view.getId()) {

            case R.id.tv_delete:
                deleteMediaList();
                break;
            case R.id.tv_second_menu_right:
                albumMediaScanAdapter.getChooseModeController().changeEnable();
                break;

            case R.id.tv_make_article:
                // The chosen list is passed before reset() empties the selection and leaves
                // selection mode.
                ArticleMakingActivity.start(AlbumMediaScanActivity.this, teamKey, teamName,
                        albumMediaScanAdapter.getChooseModeController().getChooseDataArrayList());
                reset();
                break;

            case R.id.tv_save:
                saveChoseMedia();
                break;

        }

    }

    /**
     * Shows a progress dialog and turns each chosen item's timeKey into a media URL for
     * AlbumMediaDownloadThread. Cancelling the dialog dismisses it and calls stopDownload, after
     * which the thread's onCancel callback shows the cancelled toast. On success it leaves
     * selection mode and hands each downloaded file's absolute path to MediaScanner.
     */
    private void saveChoseMedia() {

        final ShowDownloadProgressDialog dialog = ShowDownloadProgressDialog.newInstance();
        dialog.setOnCancelListener(new ShowDownloadProgressDialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                if (downloadThread != null) {
                    downloadThread.stopDownload();
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "save_team_media");

        List<String> imageURLs = new ArrayList<>();
        List<TeamMedia> teamMedias = albumMediaScanAdapter.getChooseModeController().getChooseDataList();
        for (TeamMedia teamMedia : teamMedias) {
            imageURLs.add(URLUtils.getAlbumMediaUrl(teamMedia.timeKey));
        }

        downloadThread = new AlbumMediaDownloadThread(imageURLs);
        downloadThread.setCallback(new AlbumMediaDownloadThread.Callback() {
            @Override
            public void onDownloading(int current, int max) {
                dialog.setProgress(current, max);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                Toast.makeText(AlbumMediaScanActivity.this, "已取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                dialog.dismiss();
                Toast.makeText(AlbumMediaScanActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                dialog.dismiss();
                reset();
                Toast.makeText(AlbumMediaScanActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                // Files are read from the same downloadThread field that started this download.
                List<File> fileList = downloadThread.getDownloadFile();
                for (File file : fileList) {
                    new MediaScanner(AlbumMediaScanActivity.this, file.getAbsolutePath()).scan();
                }
            }
        });
        downloadThread.start();
    }

    /**
     * Keeps the three action buttons enabled only while at least one item is chosen; a null list
     * and an empty list both disable them.
     */
    @Override
    public void onChooseDataChanged(List<TeamMedia> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            tv_make_article.setEnabled(false);
            tv_delete.setEnabled(false);
            tv_save.setEnabled(false);
        } else {
            tv_make_article.setEnabled(true);
            tv_delete.setEnabled(true);
            tv_save.setEnabled(true);
        }
    }

    /**
     * Page 0 means a refresh: it makes sure the adapter exists and reports refresh success or
     * failure, while later pages report load-more results. On success, page 0 replaces the adapter
     * data and later pages append to it. All-photos mode queries by team and activity key, and
     * album mode queries by album key.
     */
    private void loadData(final int pageIndex, final boolean isInit) {
        if (isShowAll) {
            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
            teamAPI.getTeamMediaListAll(App.app.getUserId_2(), teamKey, activityKey, pageIndex, new PrintMessageCallback<GetTeamMediaListAllResponse>(this) {
                @Override
                public void onSuccess(GetTeamMediaListAllResponse result) {

                    if (pageIndex == 0) {
                        initAdapter();
                        if (result.isPackSuccess()) {
                            paginationHelper.setRefreshSuccess();
                            AlbumMediaScanActivity.this.isInit = false;
                        } else {
                            paginationHelper.setRefreshFail();
                        }
                    } else {
                        if (result.isPackSuccess()) {
                            paginationHelper.setLoadMoreSuccess();
                        } else {
                            paginationHelper.setLoadMoreFail();
                        }
                    }

                    // The paging state was reported above even on a business failure, so the
                    // helper stops waiting before showBusinessError runs.
                    if (result.isPackSuccess()) {
                        List<TeamMedia> newList = result.getMediaList();
                        TeamMember teamMember = result.getMember();

                        // In all-photos mode, manager and member status come from the member
                        // object in the response.
                        isTeamManager = AppUtils.isTeamManager(teamMember);

                        // The select label is only offered to members who entered from a team or
                        // an activity, and only while the isInit value passed in is true.
                        if (AppUtils.isTeamMember(teamMember)){
                            if(canOperate()) {
                                if(isInit){
                                    initRight("选择");
                                }
                            }
                        }

                        if (pageIndex > 0) {
                            albumMediaScanAdapter.addDataListAtLast(newList);
                        } else {
                            albumMediaScanAdapter.setDataList(newList);
                            // Activity entry scrolls to the server-given index when it falls
                            // inside the first page; for example, pos 5 with 3 items is ignored.
                            if (entrance == ENTER_FROM_ACTIVITY) {
                                int pos = result.getPos();
                                if (pos < newList.size() && pos >= 0) {
                                    multi_recycler_view.scrollToPosition(pos);
                                }
                            }
                        }

                    } else {
                        showBusinessError(result);
                    }
                }

                // On a network failure page 0 still creates the adapter, so a later refresh has a
                // grid to fill.
                @Override
                public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                    super.onFail(error);
                    if (pageIndex == 0) {
                        initAdapter();
                        paginationHelper.setRefreshFail();
                    } else {
                        paginationHelper.setLoadMoreFail();
                    }
                }
            });
        } else {
            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
            teamAPI.getTeamMediaRoleList(albumKey, App.app.getUserId_2(), pageIndex, new PrintMessageCallback<TeamMediaResponse>(this) {
                @Override
                public void onSuccess(TeamMediaResponse result) {

                    if (pageIndex == 0) {
                        initAdapter();
                        if (result.isPackSuccess()) {
                            paginationHelper.setRefreshSuccess();
                        } else {
                            paginationHelper.setRefreshFail();
                        }
                    } else {
                        if (result.isPackSuccess()) {
                            paginationHelper.setLoadMoreSuccess();
                        } else {
                            paginationHelper.setLoadMoreFail();
                        }
                    }

                    if (result.isPackSuccess()) {
                        List<TeamMedia> newList = result.getTeamMediaList();
                        // These response values overwrite the fields used by share URLs, deletion,
                        // article making and the image viewer titles.
                        teamName = result.getTeamName();
                        isTeamer = result.isTeamMemeber();
                        isTeamManager = result.isTeamAdmin();
                        albumName = result.getAlbumName();
                        teamKey = result.getTeamKey();
                        if (isTeamer) {
                            if(canOperate()) {
                                // The header is shown to operating members unless selection mode
                                // is on, which matches the rule in onEnableChange.
                                if (!albumMediaScanAdapter.getChooseModeController().isEnable()) {
                                    albumMediaScanAdapter.setHeaderEnable(true);
                                }
                                if(isInit){
                                    initRight("选择");
                                }
                            }
                        }
                        initTitle(result.getAlbumName());
                        if (pageIndex > 0) {
                            albumMediaScanAdapter.addDataListAtLast(newList);
                        } else {
                            albumMediaScanAdapter.setDataList(newList);
                        }

                    } else {
                        showBusinessError(result);
                    }
                }

                @Override
                public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                    super.onFail(error);
                    if (pageIndex == 0) {
                        initAdapter();
                        paginationHelper.setRefreshFail();
                    } else {
                        paginationHelper.setLoadMoreFail();
                    }
                }
            });
        }
    }

    /**
     * In selection mode a tap toggles that item in or out of the selection. Otherwise it builds an
     * ImageInfo for every loaded item and opens the viewer at the tapped position.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        if (albumMediaScanAdapter.getChooseModeController().isEnable()) {
            TeamMedia teamMedia = albumMediaScanAdapter.getDataAt(position);
            if (albumMediaScanAdapter.getChooseModeController().isChoose(teamMedia)) {
                albumMediaScanAdapter.getChooseModeController().removeChooseData(teamMedia);
            } else {
                albumMediaScanAdapter.getChooseModeController().addChooseData(teamMedia);
            }
        } else {
            // Layout positions count header items but data indices do not, so itemCount is the
            // offset between them. For example, with one header item and visible layout positions
            // 1 to 9, data items 0 to 8 get their on-screen view, at child index i + 1 - 1.
            int itemCount = 0;
            if (albumMediaScanAdapter.isHeaderEnable()) {
                itemCount = albumMediaScanAdapter.getHeaderItemCount();
            }
            int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = gridLayoutManager.findLastVisibleItemPosition();
            ArrayList<ImageDisplayActivity.ImageInfo> imageInfos = new ArrayList<>();
            for (int i = 0; i < albumMediaScanAdapter.getContentItemCount(); i++) {
                TeamMedia teamMedia = albumMediaScanAdapter.getDataAt(i);
                ImageDisplayActivity.ImageInfo imageInfo = new ImageDisplayActivity.ImageInfo();
                // Width and height of 0 are used for the large image and the adapter's cell size
                // for the thumbnail; the share image is requested at 100 by 100.
                imageInfo.setBigUrl(URLUtils.getAlbumMediaUrl(teamMedia.timeKey, 0, 0));
                imageInfo.setSmallUrl(URLUtils.getAlbumMediaUrl(teamMedia.timeKey, albumMediaScanAdapter.getImageSize(), albumMediaScanAdapter.getImageSize()));
                imageInfo.setFunc(1);
                // All-photos mode shares under the team name with an empty description; album mode
                // uses the album name and puts the team name in the description.
                if (isShowAll) {
                    imageInfo.setShareTitle(teamName+"【相册】");//标题
                    imageInfo.setTitle(teamName); //第一个标题
                    imageInfo.setShareDescribe(""); //描述
                } else {
                    imageInfo.setShareTitle(albumName+"【相册】");//标题
                    imageInfo.setTitle(albumName); //第一个标题
                    imageInfo.setShareDescribe(teamName); //描述
                }
                if (i >= firstPosition - itemCount && i <= lastPosition - itemCount) {
                    imageInfo.setFromViewPositionData(multi_recycler_view.getRecyclerViewChildAt(i + itemCount - firstPosition));
                }
                imageInfo.setShareImageUrl(URLUtils.getAlbumMediaUrl(teamMedia.timeKey, 100, 100));
                imageInfo.setShareTargetUrl(URLUtils.getTeamMediaShareTargetUrl(teamKey, teamMedia.timeKey));
                imageInfos.add(imageInfo);
            }
            ImageDisplayActivity.start(this, imageInfos, position);
        }
    }

    /**
     * Upload click from the adapter. It opens the multi-select picker with Integer.MAX_VALUE as
     * the limit on how many images may be chosen.
     */
    @Override
    public void onClick(View v) {
        MultiImageSelectorActivity.start(this, ACTION_IMAGE_PICK, true, Integer.MAX_VALUE, MultiImageSelectorActivity.MODE_MULTI, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The upload runs only for an OK result carrying data. The service's success broadcast
        // then reaches UploadSuccessReceiver, which reloads the list.
        if (requestCode == ACTION_IMAGE_PICK && resultCode == RESULT_OK && data != null) {
            ArrayList<String> images = MultiImageSelectorActivity.getResult(data);

            if (images != null) {
                UploadTeamImageService.uploadImages(this, images, albumKey);
            }
        }
    }

    /**
     * Both paging callbacks go through loadData, which tells a refresh from a load-more by whether
     * the page is 0.
     */
    @Override
    public void onLoadData(int page) {
        loadData(page, isInit);
    }

    @Override
    public void onLoadMoreData(int page) {
        loadData(page, isInit);
    }

    @Override
    public void stopLoad(int page) {

    }

    /**
     * Every chosen item is checked before confirming, and a single item uploaded by someone else
     * makes a non-manager's whole request stop with a toast, so nothing is sent. After
     * confirmation the timeKeys are deleted in one call. On success it leaves selection mode and
     * removes the same items from the adapter without reloading.
     */
    private void deleteMediaList() {

        final List<TeamMedia> dataList = albumMediaScanAdapter.getChooseModeController().getChooseDataList();
        if (dataList != null && dataList.size() > 0) {
            final List<Long> keyList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                TeamMedia teamMedia = dataList.get(i);
                if (!isTeamManager) {
                    //球队管理者可以删除所有的,普通球队成员只能删除自己上传的照片
                    if (teamMedia.userKey != App.app.getUserId_2()) {
                        Toast.makeText(this, "您只能删除自己上传的照片,如需删除其他照片，请联系球队管理员", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                keyList.add(dataList.get(i).timeKey);
            }

            DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定要删除吗？",
                    new DialogUtil.TipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                            teamAPI.batchDeleteTeamMedia(App.app.getUserId_2(), keyList, teamKey, new PrintMessageCallback<CommonResponse>(AlbumMediaScanActivity.this) {
                                @Override
                                public void onSuccess(CommonResponse result) {
                                    if (result.isPackSuccess()) {
                                        reset();
                                        albumMediaScanAdapter.removeDataList(dataList);
                                        albumMediaScanAdapter.getChooseModeController().clear();
                                    } else {
                                        showBusinessError(result);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Empties the selection and leaves selection mode. It is used after starting an article, after
     * a successful save and after a successful delete.
     */
    private void reset() {
        albumMediaScanAdapter.getChooseModeController().clear();
        albumMediaScanAdapter.getChooseModeController().setEnable(false);
    }

    /**
     * Home-page entry never qualifies, so from there the select menu is never offered and the
     * single-album header stays hidden.
     */
    private boolean canOperate(){
        return entrance == ENTER_FROM_ACTIVITY || entrance == ENTER_FROM_TEAM;
    }


    /**
     * Reacts only to the upload-success action registered in onCreate, reloading from page 0 so
     * new uploads appear.
     */
    private class UploadSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            paginationHelper.refresh();
        }
    }

}
