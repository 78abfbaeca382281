/*
 * Shows community posts in a recycler list and sends the form requests behind each post's buttons:
 * like, follow, comment, delete comment, delete post, report and share count. Each request tags
 * its InternetConfig with an integer key from 0 to 7 and passes this adapter as the callback
 * target. The single @InjectHttp method result switches on that key and parses the JSON body. It
 * reads the post id back from the echoed request params, changes the matching Community in place
 * and then calls notifyDataSetChanged. Posts are never refetched. onBindContentViewHolder wires
 * every row's views to those request methods and picks a media branch (image grid, single image or
 * video) from the holder's layout id.
 */
package com.dalmeno.golf.adapter.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.bean.discuss;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.fragments.TransmitListActivity;
import com.dalmeno.golf.fragments.UserPraiseActivity;
import com.dalmeno.golf.fragments.community.CommentActivity;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.ImageDisplayActivity;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.common.video.VideoPlayerActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.TextViewFixTouchConsume;
import com.dalmeno.golf.view.dialog.CustomeListDialog;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.dalmeno.golf.view.span.SpanBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps the post list in CommonRecyclerAdapter, which supplies getDataList, getDataAt and
 * removeData. All network results change those same Community objects, so a rebind after
 * notifyDataSetChanged shows the new state.
 */
public class CommunityAdapter extends CommonRecyclerAdapter<Community>{
    /**
     * Shared by every request. Only doPraise sets its message and shows it, but result dismisses
     * it at the top for every response key.
     */
    private ProgressDialog pd;

    public CommunityAdapter(List<Community> dataList, Context context, FragmentManager fragmentManager) {
        super(dataList, context, new CommunityItemSupport());
        pd = new ProgressDialog(context);
        Handler_Inject.injectFragment(this, null);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Sends the request only when doLoginIfNeeded returns false. When it returns true, nothing is
     * sent and the dialog is not shown. Key 0 is handled by the first case in result.
     */
    private void doPraise(Community community) {
        if (!GOLF.loginRequest.doLoginIfNeeded(context)) {
            InternetConfig config = new InternetConfig();
            config.setKey(0);
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("mId", "" + community.getUserMoodId());
            params.put("userId", "" + App.app.getUserId_2());
            // Toggles the current like state. With assistState 1 it sends type "0" (undo the
            // like), and with 0 it sends type "1" (like). Any other state adds no type param.
            // result later reads type back from the params to decide whether to add or remove the
            // like.
            if (community.getAssistState() == 1) {
                pd.setMessage(context.getString(R.string.cancel_praise));
                params.put("type", "0");
            } else if (community.getAssistState() == 0) {
                pd.setMessage(context.getString(R.string.praiseing));
                params.put("type", "1");
            }
            // Shown only after the message is chosen. result dismisses it when the response
            // arrives.
            pd.show();
            FastHttpHander.ajaxForm(GlobalValue.URL_USER_ZAN, params , null, config, this);
        }
    }

    /**
     * Chooses follow or unfollow from followState: 0 follows and anything else unfollows. Both
     * branches need a login first.
     */
    private void doCare(Community community) {
        if (!GOLF.loginRequest.doLoginIfNeeded(context)) {

            // 关注用户
            if (community.getFollowState() == 0) {
                // Key 1 is the follow request. result reads the target user back from
                // "otherUserId", so that param name must stay in step with case 1.
                InternetConfig config = new InternetConfig();
                config.setKey(1);
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("mId", "" + community.getUserMoodId());
                params.put("userId", "" + App.app.getUserId_2());
                params.put("otherUserId", "" + community.getuId());
                FastHttpHander.ajaxForm(GlobalValue.URL_USER_SAVEFOLLOW, params, null, config, this);
            } else { // 取消关注用户
                // Key 2 is the unfollow request, with the target user sent as "fid". Case 2 reads
                // that same name back, and this request does not send "mId".
                InternetConfig config = new InternetConfig();
                config.setKey(2);
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("userId", "" + App.app.getUserId_2());
                params.put("fid", "" + community.getuId());
                FastHttpHander.ajaxForm(GlobalValue.URL_USER_DELETEFOLLOW, params, null, config, this);
            }
        }
    }

    /** 发表评论 */
    public void doComment(int moodId, String content, int uId, String userName, int replyUId, String replyUserName) {
        InternetConfig config = new InternetConfig();
        config.setKey(3);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("mId", "" + moodId);
        params.put("commentContent", content);
        params.put("uId", "" + uId);
        params.put("userName", userName);
        // A plain comment passes replyUId 0 and a null name, as the comment-button handler does,
        // so no reply fields are sent. A reply needs both a positive id and a non-null name.
        if (replyUId > 0 && replyUserName != null) {
            params.put("replyUid", "" + replyUId);
            params.put("replyUserName", replyUserName);
        }
        FastHttpHander.ajaxForm(GlobalValue.URL_COMMUNITY_DO_COMMENT, params, null, config, this);
    }

    /** 删除评论 */
    private void doDelteComment(int moodId, int commentId) {
        // Key 4. It sends no login check because the caller only offers deletion for comments
        // whose uId equals the current user's id. Both mId and userCommentId are read back in case
        // 4.
        InternetConfig config = new InternetConfig();
        config.setKey(4);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("mId", "" + moodId);
        params.put("userCommentId", "" + commentId);
        FastHttpHander.ajaxForm(GlobalValue.URL_DELETE_COMMENT, params, null, config, this);
    }

    /** 删除话题 */
    private void doDeleteMood(int moodId) {
        // Key 5, with no login check here. The delete button that calls this is only visible when
        // the post's uId matches the logged-in user.
        InternetConfig config = new InternetConfig();
        config.setKey(5);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("mId", "" + moodId);
        FastHttpHander.ajaxForm(GlobalValue.URL_COMMUNITY_DELETE_MOOD, params, null, config, this);
    }

    /**
     * Key 7. This request names the post param "usermoodId" rather than "mId", and case 7 only
     * shows the server message, so no list state changes.
     */
    private void doReport(int moodId) {
        if (!GOLF.loginRequest.doLoginIfNeeded(context)) {
            InternetConfig config = new InternetConfig();
            config.setKey(7);
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("usermoodId", "" + moodId);
            FastHttpHander.ajaxForm(GlobalValue.URL_COMMUNITY_REPORT, params, null, config, this);
        }
    }

    /** 统一接受网络请求 */
    @InjectHttp
    private void result(ResponseEntity r) {
        pd.dismiss();
        if (r.getStatus() == 0) {
            CommonListBean<discuss> beans;
            switch (r.getKey()) {
                case 0:
                    // Parsed as a list bean of discuss, but only the success flag is used. The
                    // local list is updated without taking anything from the body.
                    beans = JsonUtils.getBean(r.getContentAsString(), CommonListBean.class, discuss.class);
                    if (beans.getSuccess()) {
                        // Both type and mId come from the request params, not the response body.
                        // If the post was removed before the response arrived, findCommunityByID
                        // returns null and only the rebind happens.
                        int type = Integer.valueOf(r.getParams().get("type"));
                        Community community = findCommunityByID(Integer.valueOf(r.getParams().get("mId")));
                        if (type == 1 && community != null) {// 赞
                            community.setAssistCount(community.getAssistCount() + 1);
                            community.setAssistState(1);
                            List<Community.AssistUser> assistUsers = community.gettUserAssists();
                            if (assistUsers == null) {
                                assistUsers = new ArrayList<Community.AssistUser>();
                                community.settUserAssists(assistUsers);
                            }
                            // The current user is built into a new praiser entry locally. It is
                            // inserted at index 0 so the name appears first in the line made by
                            // getAssistContent.
                            Community.AssistUser assistUser = new Community.AssistUser();
                            assistUser.setuId((int) UserProvider.getCurrentLoginUser().userId);
                            assistUser.setUserName(UserProvider.getCurrentLoginUser().userName);
                            assistUsers.add(0, assistUser);
                        } else if (type == 0 && community != null) { // 取消赞
                            // Mirrors the like branch: the count drops by one and the state
                            // returns to 0. Every praiser entry whose uId equals the current
                            // user's id is removed from the list.
                            community.setAssistCount(community.getAssistCount() - 1);
                            community.setAssistState(0);
                            List<Community.AssistUser> assistUsers = community.gettUserAssists();
                            if (assistUsers != null) {
                                for (int i = 0; i < assistUsers.size(); i++) {
                                    Community.AssistUser assistUser = assistUsers.get(i);
                                    if (assistUser.getuId() == UserProvider.getCurrentLoginUser().userId) {
                                        assistUsers.remove(assistUser);
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                    break;
                // 处理关注用户请求结果
                case 1:
                    // Follow result. On success every post by that user gets state 1, and on
                    // failure state 0. The server's message is shown either way.
                    CommonBean<String> bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, String.class);
                    int uID = Integer.valueOf(r.getParams().get("otherUserId"));
                    if (bean.isSuccess()) {
                        updateUserCareState(uID, 1);
                    } else {
                        updateUserCareState(uID, 0);
                    }
                    notifyDataSetChanged();
                    Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                // 处理取消关注用户请求结果
                case 2:
                    // Unfollow result, the mirror of case 1. On success the state becomes 0, on
                    // failure it is put back to 1, and the message is always shown.
                    bean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, String.class);
                    uID = Integer.valueOf(r.getParams().get("fid"));
                    if (bean.isSuccess()) {
                        updateUserCareState(uID, 0);
                    } else {
                        updateUserCareState(uID, 1);
                    }
                    notifyDataSetChanged();
                    Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                // 处理社区评论结果
                case 3:
                    // The response rows hold the single new comment. It is appended at the end of
                    // the post's list, creating the list when null, and commentCount rises by one
                    // only when rows is non-null.
                    CommonBean<Community.CommentBeen> coomentBean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, Community.CommentBeen.class);
                    if (coomentBean != null) {
                        if (coomentBean.isSuccess()) {
                            Community community = findCommunityByID(Integer.valueOf(r.getParams().get("mId")));
                            if (community != null) {
                                List<Community.CommentBeen> beens = community.getUserComments();
                                if (beens == null) {
                                    beens = new ArrayList<Community.CommentBeen>();
                                    community.setUserComments(beens);
                                }
                                if (coomentBean.getRows() != null) {
                                    beens.add(coomentBean.getRows());
                                    community.setCommentCount(community.getCommentCount() + 1);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                        // Shown for success and failure alike, as long as the body parsed to a
                        // bean.
                        Toast.makeText(context, coomentBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                //删除社区评论结果
                case 4:
                    // Deleting a comment removes every local comment whose userCommentId equals
                    // the id echoed in the params. commentCount drops by one for each removal.
                    CommonListBean<Community.CommentBeen> deleteCommentBean = JsonUtils.getBean(r.getContentAsString(), CommonListBean.class, Community.CommentBeen.class);
                    if (deleteCommentBean != null && deleteCommentBean.getSuccess()) {
                        Community community = findCommunityByID(Integer.valueOf(r.getParams().get("mId")));
                        if (community != null) {
                            int deleteId = Integer.valueOf(r.getParams().get("userCommentId"));
                            List<Community.CommentBeen> cBeens = community.getUserComments();
                            if (cBeens != null) {
                                Community.CommentBeen cBean;
                                for (int i = 0; i < cBeens.size(); i++) {
                                    cBean = cBeens.get(i);
                                    if (cBean.getUserCommentId() == deleteId) {
                                        cBeens.remove(cBean);
                                        community.setCommentCount(community.getCommentCount() - 1);
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        }
                        Toast.makeText(context, deleteCommentBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                //删除话题返回结果
                case 5:
                    // Deleting a post removes it from the adapter's list through removeData before
                    // the rebind. The message is only shown on success.
                    CommonListBean<String> been = JsonUtils.getBean(r.getContentAsString(), CommonListBean.class, String.class);
                    if (been != null && been.getSuccess()) {
                        Community community = findCommunityByID(Integer.valueOf(r.getParams().get("mId")));
                        if (community != null) {
                            removeData(community);
                            notifyDataSetChanged();
                        }
                        Toast.makeText(context, been.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                //社区话题分享返回
                case 6:
                    // Share result from PostShareResultListener. It appends the returned forward
                    // record when present, and forwardNum rises by one even when rows is null.
                    CommonBean<Community.ForwardBeen> sharebean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, Community.ForwardBeen.class);
                    if (sharebean != null && sharebean.isSuccess()) {
                        Community community = findCommunityByID(Integer.valueOf(r.getParams().get("mId")));
                        if (community != null) {
                            List<Community.ForwardBeen> forwardBeens = community.getUserForwards();
                            if (forwardBeens == null) {
                                forwardBeens = new ArrayList<Community.ForwardBeen>();
                                community.setUserForwards(forwardBeens);
                            }
                            Community.ForwardBeen forwardBeen = sharebean.getRows();
                            if (forwardBeen != null) {
                                forwardBeens.add(forwardBeen);
                            }
                            community.setForwardNum(community.getForwardNum() + 1);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case 7:
                    CommonBean<String> reportBean = JsonUtils.getBean(r.getContentAsString(), CommonBean.class, String.class);
                    if (reportBean != null) {
                        Toast.makeText(context, reportBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * 通过ID找到社区内容对象
     */
    public Community findCommunityByID(int mId) {
        List<Community> dataList = getDataList();
        Community community;
        for (int i = 0; i < dataList.size(); i++) {
            community = dataList.get(i);
            if (community.getUserMoodId() == mId) {
                return community;
            }
        }
        return null;
    }

    /**
     * Unlike findCommunityByID, this does not stop at the first match. Every post by that author
     * gets the same followState, so all of their rows show the same follow label.
     */
    private void updateUserCareState(int uID, int state) {
        List<Community> dataList = getDataList();
        Community community;
        for (int i = 0; i < dataList.size(); i++) {
            community = dataList.get(i);
            if (community.getuId() == uID) {
                community.setFollowState(state);
            }
        }
    }

    @Override
    public void onBindContentViewHolder(final RecyclerViewHolder holder, int position) {
        final Community data = getDataAt(position);
        // Used below to turn dp values into pixels, for example a 4dp padding at density 3 becomes
        // 12px.
        float density = context.getResources().getDisplayMetrics().density;
        // 头像
        ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.getuId()));
        // The avatar and the name both open the same user page for the post's author.
        holder.setOnClickListener(R.id.user_avator, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineAttentionActivity.start(context, data.getuId(), false);
            }
        });
        holder.setText(R.id.user_name, data.getUserName());
        holder.setOnClickListener(R.id.user_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineAttentionActivity.start(context, data.getuId(), false);
            }
        });
        holder.setText(R.id.community_content, data.getMoodContent());
        holder.setOnLongClickListener(R.id.community_content, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long-pressing the text offers two items. Position 0 copies the text to the
                // clipboard and shows a toast, and position 1 reports the post (after a login
                // check inside doReport).
                CustomeListDialog.newInstance(new String[]{"复制", "举报"}).setOnDialogItemClickListener(new CustomeListDialog.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(CustomeListDialog dialog, String item, int position) {
                        dialog.dismiss();
                        if (position == 0) {
                            ClipData clip = ClipData.newPlainText("", data.getMoodContent());
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(clip);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                        } else if (position == 1) {
                            doReport(data.getUserMoodId());
                        }
                    }
                }).show(fragmentManager, "warning");
                return true;
            }
        });
        // Distance is hidden unless positive, and it is shown truncated to whole kilometres. For
        // example 3.7 is shown as "3" plus the unit.
        holder.setVisibility(R.id.community_distance, data.getDistance() > 0 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.community_distance, (int) data.getDistance() + "公里");
        holder.setVisibility(R.id.community_location, TextUtils.isEmpty(data.getGolfName()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.community_location, data.getGolfName());
        // moodType 0 and 1 show a source label, 1 being one text and 0 the other. Other types use
        // INVISIBLE rather than GONE, which keeps the label's space in the layout.
        holder.setVisibility(R.id.community_from, (data.getMoodType() == 0 || data.getMoodType() == 1) ? View.VISIBLE : View.INVISIBLE);
        holder.setText(R.id.community_from, data.getMoodType() == 1 ? "来自足迹" : "来自社区");
        // Visibility depends on getPlayTime while the shown text comes from getPlayTimes.
        holder.setVisibility(R.id.community_from_date, TextUtils.isEmpty(data.getPlayTime()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.community_from_date, data.getPlayTimes());
        // The stroke count is hidden when it is 0 or less.
        holder.setVisibility(R.id.community_num_in, data.getPoleNum() > 0 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.community_num_in, data.getPoleNum() + "杆");
        holder.setText(R.id.community_date, data.getCreateTime());
        Drawable left = null;
        // The like icon follows assistState, so after case 0 changes the state the rebind swaps
        // the icon and the count together.
        if (data.getAssistState() == 1) {
            left = context.getResources().getDrawable(R.drawable.icon_praised);
        } else {
            left = context.getResources().getDrawable(R.drawable.zan);
        }
        holder.setCompoundDrawablesWithIntrinsicBounds(R.id.community_praise, left, null, null, null);
        holder.setText(R.id.community_praise, "" + data.getAssistCount());
        holder.setOnClickListener(R.id.community_praise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPraise(data);
            }
        });
        // The praiser names are ClickableSpans, so the text view needs this movement method for
        // taps on a name to reach its span.
        holder.setMovementMethod(R.id.community_praise_presons, new TextViewFixTouchConsume.LocalLinkMovementMethod());
        // getAssistContent returns null when there are no praisers. The container is then GONE,
        // and setting null text leaves the view empty.
        final SpannableStringBuilder assistContent = getAssistContent(data.gettUserAssists());
        holder.setVisibility(R.id.community_praise_container, assistContent != null && assistContent.length() > 0 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.community_praise_presons, assistContent);
        holder.setOnClickListener(R.id.community_more_praise, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPraiseActivity.start(context, data.getUserMoodId());
            }
        });
        // Tapping the comment count opens CommentActivity for a top-level comment on this post. It
        // passes reply id 0 with a null name, and it passes this adapter's toString as the last
        // argument.
        holder.setText(R.id.community_comment, "" + data.getCommentCount());
        holder.setOnClickListener(R.id.community_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GOLF.loginRequest.doLoginIfNeeded(context)) {
                    String hint = "评论" + data.getUserName();
                    CommentActivity.start((Activity) context, v, hint, data.getUserMoodId(), (int) UserProvider.getCurrentLoginUser().userId,
                            UserProvider.getCurrentLoginUser().userName, 0, null, CommunityAdapter.this.toString());
                }
            }
        });
        holder.setText(R.id.community_share, "" + data.getForwardNum());
        holder.setOnClickListener(R.id.community_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share title and text come from the post. The first image's path, when there
                // is one, is passed along, and the URL is built from the post id. The listener
                // records the share on the server only if the share succeeds.
                if (!GOLF.loginRequest.doLoginIfNeeded(context)) {
                    String title = "来自" + data.getUserName() + "的话题";
                    String url = "http://www.golfclub.example:8081/golf/html5/mood/Topic_details.html?id=" + data.getUserMoodId();
                    String s = null;
                    if (data.getImages() != null && !data.getImages().isEmpty()) {
                        s = data.getImages().get(0).getPath();
                    }
                    String content = data.getMoodContent();
                    ShareDialog.share((Activity) context, fragmentManager, title, content, url, s, new PostShareResultListener(data.getUserMoodId(), (int) UserProvider.getCurrentLoginUser().userId));
                }
            }
        });
        holder.setMovementMethod(R.id.community_share_persons, new TextViewFixTouchConsume.LocalLinkMovementMethod());
        final SpannableStringBuilder shareContent = getForwardsContent(data.getUserForwards());
        holder.setVisibility(R.id.community_share_container, shareContent != null && shareContent.length() > 0 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.community_share_persons, shareContent);
        holder.setOnClickListener(R.id.community_more_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransmitListActivity.start(context, data.getUserMoodId());
            }
        });
        // A new CommentAdapter is built on every bind, and the list is hidden when the comment
        // list is null or empty.
        final List<Community.CommentBeen> commentList = data.getUserComments();
        holder.setVisibility(R.id.community_comments_lv, commentList != null && !commentList.isEmpty() ? View.VISIBLE : View.GONE);
        holder.setAdapter(R.id.community_comments_lv, new CommentAdapter(commentList, context));
        holder.setOnItemClickListener(R.id.community_comments_lv, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the current user's own comment asks whether to delete it. Any other tap
                // replies, but a login is needed first. When nobody is logged in, the first test
                // fails and the else branch runs the login check.
                final Community.CommentBeen commentItem = (Community.CommentBeen) parent.getAdapter().getItem(position);
                if ((UserProvider.getCurrentLoginUser() != null) && commentItem.getuId() == UserProvider.getCurrentLoginUser().userId) {
                    DialogUtil.createTipAlertDialog(context, R.string.is_delete, new DialogUtil.TipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            doDelteComment(data.getUserMoodId(), commentItem.getUserCommentId());
                            dialog.dismiss();
                        }
                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else if (!GOLF.loginRequest.doLoginIfNeeded(context)) {
                    // A reply uses the comment's own getmId as the post id and passes the comment
                    // author as the reply target, so the request carries replyUid and
                    // replyUserName.
                    String hint = "回复" + commentItem.getUserName();
                    CommentActivity.start((Activity) context, view, hint, commentItem.getmId(), (int) UserProvider.getCurrentLoginUser().userId,
                            UserProvider.getCurrentLoginUser().userName, commentItem.getuId(), commentItem.getUserName(), CommunityAdapter.this.toString());
                }
            }
        });

        // These lines read the visibilities set above, so they must stay after them. The praise
        // block gets a bottom border only when shares or comments follow it. The share block gets
        // one only when comments follow it.
        holder.setBackgroundRes(R.id.community_praise_container, holder.getVisibility(R.id.community_comments_lv) != View.VISIBLE && holder.getVisibility(R.id.community_share_container) != View.VISIBLE ? R.color.transparent : R.drawable.bg_border_bottom_gray);
        holder.setBackgroundRes(R.id.community_share_container, holder.getVisibility(R.id.community_comments_lv) == View.VISIBLE ? R.drawable.bg_border_bottom_gray : R.color.transparent);

        // The whole praise, share and comment area is hidden when all three of its parts are
        // hidden.
        holder.setVisibility(R.id.community_function_ll, (holder.getVisibility(R.id.community_comments_lv) != View.VISIBLE && holder.getVisibility(R.id.community_share_container) != View.VISIBLE && holder.getVisibility(R.id.community_praise_container) != View.VISIBLE) ? View.GONE : View.VISIBLE);

        // 关注
        boolean isOwn = UserProvider.getCurrentLoginUser() != null && (data.getuId() == UserProvider.getCurrentLoginUser().userId);
        boolean isCare = (data.getFollowState() == 1);

        holder.setVisibility(R.id.community_add_care, isOwn ? View.GONE : View.VISIBLE);
        holder.setText(R.id.community_add_care, isCare ? "已关注" : "关注");
        holder.setCompoundDrawablePadding(R.id.community_add_care, (int) (4 * density));
        // The plus icon appears only for posts not yet followed. Once followed, the label changes
        // and the icon is removed.
        holder.setCompoundDrawablesWithIntrinsicBounds(R.id.community_add_care, !isCare ? context.getResources().getDrawable(R.drawable.ic_community_add_care) : null, null, null, null);
        holder.setOnClickListener(R.id.community_add_care, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCare(data);
            }
        });
        // Delete shows only on the current user's own posts. Confirming dismisses the dialog and
        // then sends the key-5 request.
        holder.setVisibility(R.id.community_delete, isOwn ? View.VISIBLE : View.GONE);
        holder.setOnClickListener(R.id.community_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.createTipAlertDialog(context, R.string.is_delete, new DialogUtil.TipAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doDeleteMood(data.getUserMoodId());
                    }
                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // The holder's layout id picks the media branch, and any other layout id binds no media.
        switch (holder.getLayoutId()) {
            case R.layout.community_list_item_pics:

                // This branch assumes getImages is non-null. Each path becomes its small-image URL
                // for the grid.
                final List<Community.ImageInfo> imageInfos = data.getImages();
                final ArrayList<String> smallImageUrls = new ArrayList<String>();
                for (int i = 0; i < imageInfos.size(); i++) {
                    smallImageUrls.add(URLUtils.getSmallImageUrl(imageInfos.get(i).getPath()));
                }

                //当传入四张照片的时候特殊处理
                if (imageInfos.size() == 4) {
                    smallImageUrls.add(2, "blank");
                    smallImageUrls.add("blank");
                }
                holder.setAdapter(R.id.community_grid_pic, new CommonAdapter<String>(smallImageUrls, context, R.layout.community_pics_grid_item) {
                    @Override
                    public void convert(ViewHolder holder, String data) {
                        // Blank cells load no image, and clearing the drawable stops a recycled
                        // cell from showing an old picture.
                        if ("blank".equals(data)) {
                            holder.setImageDrawable(R.id.community_pic, null);
                        } else {
                            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.community_pic), data);
                        }
                    }
                });

                holder.setOnItemClickListener(R.id.community_grid_pic, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Grid positions include blanks, so this loop maps them back to real
                        // images. index counts the non-blank cells up to the tapped position.
                        // Subtracting blankCount turns a grid index into an index of imageInfos.
                        GridView gridView = (GridView) holder.getView(R.id.community_grid_pic);
                        int firstVisiblePosition = gridView.getFirstVisiblePosition();
                        int lastVisiblePosition = gridView.getLastVisiblePosition();

                        ArrayList<ImageDisplayActivity.ImageInfo> imageInfoList = new ArrayList<ImageDisplayActivity.ImageInfo>();
                        int index = 0;
                        int blankCount = 0;
                        for (int i = 0; i < smallImageUrls.size(); i++) {
                            if (!"blank".equals(smallImageUrls.get(i))) {
                                if (i <= position) {
                                    index++;
                                }
                                ImageDisplayActivity.ImageInfo imageInfo = new ImageDisplayActivity.ImageInfo();
                                imageInfo.setBigUrl(URLUtils.getImageUrl(imageInfos.get(i - blankCount).getPath()));
                                imageInfo.setSmallUrl(URLUtils.getSmallImageUrl(imageInfos.get(i - blankCount).getPath()));
                                // Only cells on screen have a child view. The child index is the
                                // grid position minus the first visible position, and that view
                                // gives the viewer its start position.
                                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                                    imageInfo.setFromViewPositionData(gridView.getChildAt(i - firstVisiblePosition));
                                }

                                imageInfoList.add(imageInfo);
                            } else {
                                blankCount++;
                            }
                        }

                        // For example, with four images and a tap on grid position 3 (image c),
                        // the non-blank cells 0, 1 and 3 give index 3. The viewer therefore opens
                        // at list index 2, which is c.
                        ImageDisplayActivity.start(context, imageInfoList, index - 1);
                    }
                });
                holder.setOnItemLongClickListener(R.id.community_grid_pic, new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // A long press on any cell offers only reporting the whole post. The item
                        // clicked in the dialog is not checked.
                        CustomeListDialog.newInstance(new String[]{"举报"}).setOnDialogItemClickListener(new CustomeListDialog.OnDialogItemClickListener() {
                            @Override
                            public void onItemClick(CustomeListDialog dialog, String item, int position) {
                                dialog.dismiss();
                                doReport(data.getUserMoodId());
                            }
                        }).show(fragmentManager, "warning");
                        return true;
                    }
                });
                break;
            case R.layout.community_list_item_single_pic:
                List<Community.ImageInfo> images = data.getImages();
                // This layout uses only the first image.
                final Community.ImageInfo imageInfo = images.get(0);
                // The limit is two thirds of the screen width left after both side margins, 8dp
                // and the avatar size. The height limit is the same value.
                float maxWidth = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2 - 8 * density - context.getResources().getDimension(R.dimen.community_avator_size)) / 3 * 2;
                float maxHeight = maxWidth;
                int width = (int) (imageInfo.getSmall_imageWidth() * density);
                int height = (int) (imageInfo.getSmall_imageHeight() * density);
                // Scales to fit within both limits while keeping the aspect ratio. For example,
                // with a limit of 600px, a 300x400dp image at density 3 is 900x1200px. The width
                // limit gives 600x800, and the height limit then gives 450x600.
                if (width > maxWidth) {
                    height = (int) (maxWidth / width * height);
                    width = (int) maxWidth;
                }

                if (height > maxHeight) {
                    width = (int) (maxHeight / height * width);
                    height = (int) maxHeight;
                }

                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                holder.setLayouParams(R.id.community_pic, layoutParams);
                ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.community_pic), URLUtils.getSmallImageUrl(imageInfo.getPath()));
                // A tap opens the viewer with this single image at index 0. The image view is
                // passed as the start position.
                holder.setOnClickListener(R.id.community_pic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageDisplayActivity.ImageInfo> imageInfos = new ArrayList<ImageDisplayActivity.ImageInfo>();
                        ImageDisplayActivity.ImageInfo seeImageInfo = new ImageDisplayActivity.ImageInfo();

                        seeImageInfo.setSmallUrl(URLUtils.getSmallImageUrl(imageInfo.getPath()));
                        seeImageInfo.setBigUrl(URLUtils.getImageUrl(imageInfo.getPath()));
                        seeImageInfo.setFromViewPositionData(holder.getView(R.id.community_pic));
                        imageInfos.add(seeImageInfo);

                        ImageDisplayActivity.start(context, imageInfos, 0);
                    }
                });
                holder.setOnLongClickListener(R.id.community_pic, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CustomeListDialog.newInstance(new String[]{"举报"}).setOnDialogItemClickListener(new CustomeListDialog.OnDialogItemClickListener() {
                            @Override
                            public void onItemClick(CustomeListDialog dialog, String item, int position) {
                                dialog.dismiss();
                                doReport(data.getUserMoodId());
                            }
                        }).show(fragmentManager, "warning");
                        return true;
                    }
                });
                break;
            case R.layout.community_list_item_video:
                // The 160dp square is kept when videoMessage is empty or does not split into
                // exactly two parts. It is also kept when parsing throws before the width is
                // assigned.
                float defaultVideoWidth = 160 * density;
                float defaultVideoHeight = 160 * density;
                float maxVideoWidth;
                float maxVideoHeight;
                final String videoUrl = URLUtils.getVideoUrl(data.getVideoPath());
                String videoMessage = data.getVideoMessage();
                if (!TextUtils.isEmpty(videoMessage)) {
                    // 格式为 "宽,高"
                    String[] groups = videoMessage.split(",");
                    if (groups.length == 2) {
                        try {
                            defaultVideoWidth = Integer.valueOf(groups[0]) * density;
                            defaultVideoHeight = Integer.valueOf(groups[1]) * density;

                            // The size is only scaled when both parsed sides are positive. The
                            // scaling uses the same two-thirds limit and the same
                            // width-then-height steps as the single image.
                            if (defaultVideoHeight > 0 && defaultVideoWidth > 0) {
                                maxVideoWidth = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.activity_horizontal_margin) * 2 - 8 * density - context.getResources().getDimension(R.dimen.community_avator_size)) / 3 * 2;
                                maxVideoHeight = maxVideoWidth;

                                if (defaultVideoWidth > maxVideoWidth) {
                                    defaultVideoHeight = (int) (maxVideoWidth / defaultVideoWidth * defaultVideoHeight);
                                    defaultVideoWidth = (int) maxVideoWidth;
                                }

                                if (defaultVideoHeight > maxVideoHeight) {
                                    defaultVideoWidth = (int) (maxVideoHeight / defaultVideoHeight * defaultVideoWidth);
                                    defaultVideoHeight = (int) maxVideoHeight;
                                }
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
                // The frame is sized to the computed box. The same pixel size is copied into final
                // locals so the click listener can pass it to the player with the thumbnail URL.
                final FrameLayout videoFrame = (FrameLayout) holder.getView(R.id.community_video_frame);
                videoFrame.setLayoutParams(new LinearLayout.LayoutParams((int) defaultVideoWidth, (int) defaultVideoHeight));
                final int vWidth = (int) defaultVideoWidth;
                final int vHeight = (int) defaultVideoHeight;
                ImageLoadUtils.loadGeneralImage((ImageView) holder.getView(R.id.community_video_thumb), URLUtils.getImageUrl(data.getVideosmall_img()));
                holder.setOnClickListener(R.id.community_video_frame, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoPlayerActivity.start(context, videoUrl, vWidth, vHeight, URLUtils.getImageUrl(data.getVideosmall_img()));
                    }
                });
                break;
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it joins the names with a full-width comma,
     * and each name is a green clickable span tied to that user's id. Names that are empty are
     * skipped, but the comma after a name depends only on whether it is the last entry in the
     * list.
     */
    private SpannableStringBuilder getAssistContent(List<Community.AssistUser> assistUsers) {
        SpannableStringBuilder builder = null;
        if (assistUsers != null && !assistUsers.isEmpty()) {
            int count = assistUsers.size();
            SpanBuilder spanBuilder = new SpanBuilder();

            for (int i = 0; i < count; i++) {
                Community.AssistUser assistUser = assistUsers.get(i);
                String userName = assistUser.getUserName();
                if (!userName.isEmpty()) {
                    spanBuilder.appendSpan(userName, new CommentAdapter.NameClickableSpan(assistUser.getuId(), context.getResources().getColor(R.color.app_green)));
                    if (i != count - 1) {
                        spanBuilder.appendSpan("，");
                    }
                }
            }

            builder = spanBuilder.build();
        }

        return builder;
    }

    /**
     * Builds the share line the same way as getAssistContent, but from forward records. It also
     * returns null when there are none, and the row then hides the share container.
     */
    private SpannableStringBuilder getForwardsContent(List<Community.ForwardBeen> assistUsers) {
        SpannableStringBuilder builder = null;
        if (assistUsers != null && !assistUsers.isEmpty()) {
            int count = assistUsers.size();
            SpanBuilder spanBuilder = new SpanBuilder();

            for (int i = 0; i < count; i++) {
                Community.ForwardBeen assistUser = assistUsers.get(i);
                String userName = assistUser.getUserName();
                if (!userName.isEmpty()) {
                    spanBuilder.appendSpan(userName, new CommentAdapter.NameClickableSpan(assistUser.getuId(), context.getResources().getColor(R.color.app_green)));
                    if (i != count - 1) {
                        spanBuilder.appendSpan("，");
                    }
                }
            }

            builder = spanBuilder.build();
        }

        return builder;
    }

    /**
     * Captures the post id and user id when share is tapped, so the server call sends those ids
     * even if the row is later rebound. Only a share result of 200 sends the key-6 request, and
     * case 6 in result then updates the share count and list.
     */
    private class PostShareResultListener implements SocializeListeners.SnsPostListener {
        private int mId;
        private int userId;

        public PostShareResultListener(int mId, int userId) {
            this.mId = mId;
            this.userId = userId;
        }

        /**
         * Nothing is done when sharing starts.
         */
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            if (stCode == 200) {
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("mId", "" + mId);
                params.put("userId", "" + userId);
                params.put("type", "1");// 分享

                InternetConfig config = new InternetConfig();
                config.setKey(6);
                FastHttpHander.ajaxForm(GlobalValue.URL_COMMUNITY_SHARE, params, null, config, CommunityAdapter.this);
            }
        }
    }

    /**
     * Set in the constructor. The report and action dialogs and ShareDialog all use it, so it must
     * be non-null before any of them opens.
     */
    private FragmentManager fragmentManager;
}
