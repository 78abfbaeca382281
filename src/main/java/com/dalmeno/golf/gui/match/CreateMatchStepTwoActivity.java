/*
 * Shows the second step of creating a match. It displays the image and name handed over by start,
 * lets the user choose who can see the match, and opens child screens to edit the fee list and the
 * description. It then either commits or saves the match. The Match, image path and play way come
 * from the launching Intent on first creation and from the saved Bundle after recreation. Commit
 * and save both set mMatch.state, upload the image first when a path is present, and send the
 * match, the play-way list and the cost list through MatchAPI.createMatch only when that upload
 * returns code 1.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.utils.PlayWayWrapper;

import java.io.File;
import java.util.ArrayList;

/**
 * 创建赛事第二步
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_create_match_step_two)
public class CreateMatchStepTwoActivity extends BasicActivity implements View.OnClickListener {

    @InjectView
    private TextView btn_save;
    @InjectView
    private ImageView iv_back;
    @InjectView
    private ImageView iv_match_img;
    @InjectView
    private TextView tv_match_name;
    @InjectView
    private RelativeLayout rl_match_round_set;
    @InjectView
    private RelativeLayout rl_match_fee_set;
    @InjectView
    private RelativeLayout rl_public_set;
    @InjectView
    private RelativeLayout rl_match_explan;
    @InjectView
    private TextView tv_public_set;
    @InjectView
    private ImageView iv_down_up;
    @InjectView
    private TextView btn_commit;
    @InjectView
    private LinearLayout ll_public_container;
    @InjectView
    private RadioButton rb_public_all;
    @InjectView
    private RadioButton rb_public_team;
    @InjectView
    private RadioButton rb_public_team_friend;

    /**
     * Match being built; its openType, info and state are changed on this screen before it is
     * sent.
     */
    private Match mMatch;
    /**
     * Local path of the chosen image; when null or empty, the upload step is skipped and the match
     * info is sent directly.
     */
    private String mImgPath;
    /**
     * Request codes let onActivityResult tell the fee screen's result from the description
     * screen's, so they must differ.
     */
    private static final int REQUST_CODE_FEE_SET = 1;
    private static final int REQUST_CODE_INPUT_DESC = 2;
    /**
     * Stays null until the fee screen returns RESULT_OK; it is passed as is both to
     * MatchCostSetActivity and to createMatch.
     */
    private ArrayList<ActivityCost> mCostList;
    /**
     * Its timeKey is handed to the round screen, and PlayWaySetActivity.playWayToList turns it
     * into the list sent with the match.
     */
    private PlayWayWrapper.PlayWay playWay;

    /**
     * The three extra keys must match those read back in onCreate.
     */
    public static void start(Context ctx, Match match, String imgPath, PlayWayWrapper.PlayWay playWay) {
        Intent intent = new Intent(ctx, CreateMatchStepTwoActivity.class);
        intent.putExtra("match", match);
        intent.putExtra("imgPath", imgPath);
        intent.putExtra("playWay", playWay);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the values come from the Intent; after recreation they come from the
        // Bundle written by onSaveInstanceState, so the keys in all three places must stay
        // identical.
        if(savedInstanceState==null){
            this.mMatch = getIntent().getParcelableExtra("match");
            this.mImgPath = getIntent().getStringExtra("imgPath");
            this.playWay = getIntent().getParcelableExtra("playWay");
        }else{
            this.mMatch = savedInstanceState.getParcelable("match");
            this.mImgPath = savedInstanceState.getString("imgPath");
            this.playWay = savedInstanceState.getParcelable("playWay");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("match", this.mMatch);
        outState.putString("imgPath", this.mImgPath);
        // A missing key reads back as null from the Bundle, which is the same state as before
        // saving.
        if(playWay!=null){
            outState.putParcelable("playWay", this.playWay);
        }
    }

    @InjectInit
    private void init() {
        this.setMenuVisible(false);
        if (!TextUtils.isEmpty(this.mImgPath)) {
            this.iv_match_img.setImageBitmap(BitmapFactory.decodeFile(this.mImgPath));
        }
        this.tv_match_name.setText(this.mMatch.matchName);
        // The summary text follows openType; any value other than these three leaves the layout's
        // own text.
        if(mMatch.openType==Match.OPEN_ALL){
            tv_public_set.setText("对所有人公开");
        }else if(mMatch.openType==Match.OPEN_TEAM){
            tv_public_set.setText("对所有球队及其成员公开");
        }else if(mMatch.openType==Match.OPEN_INVITATION_TEAM){
            tv_public_set.setText("仅对参与方及被邀请方公开");
        }
        // Every clickable view goes to onClick, which dispatches on the view id.
        this.iv_back.setOnClickListener(this);
        this.rl_match_round_set.setOnClickListener(this);
        this.rl_match_fee_set.setOnClickListener(this);
        this.rl_public_set.setOnClickListener(this);
        this.rl_match_explan.setOnClickListener(this);
        this.btn_save.setOnClickListener(this);
        this.btn_commit.setOnClickListener(this);
        this.rb_public_all.setOnClickListener(this);
        this.rb_public_team.setOnClickListener(this);
        this.rb_public_team_friend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.rl_match_round_set: {
            // playWay is dereferenced here, so it must be non-null when the round row is tapped.
            MatchRoundSetActivity.start(this, mMatch.timeKey, playWay.timeKey); // 跳转到轮次
                                                                                // 设置
            break;
        }
        case R.id.rl_match_fee_set: {
            // The fee screen starts from the current list so earlier choices are kept; its result
            // arrives under REQUST_CODE_FEE_SET.
            MatchCostSetActivity.start(this, REQUST_CODE_FEE_SET, mCostList, 0); // 跳转到收费
                                                                                 // 设置
            break;
        }
        case R.id.rl_public_set: {
            // Tapping the row toggles the panel of visibility options and flips the arrow icon to
            // match.
            if (ll_public_container.getVisibility() == View.VISIBLE) {
                ll_public_container.setVisibility(View.GONE);
                iv_down_up.setImageResource(R.drawable.cebianxia);
            } else {
                ll_public_container.setVisibility(View.VISIBLE);
                iv_down_up.setImageResource(R.drawable.cebianshang);
            }
            break;
        }
        case R.id.rb_public_all: {
            // Each option handler sets openType and the summary text, then checks only its own
            // button so the three buttons always agree with openType.
            mMatch.openType=Match.OPEN_ALL;
            tv_public_set.setText("对所有人公开");
            rb_public_all.setChecked(true);
            rb_public_team.setChecked(false);
            rb_public_team_friend.setChecked(false);
            break;
        }
        case R.id.rb_public_team: {
            mMatch.openType=Match.OPEN_TEAM;
            tv_public_set.setText("对所有球队及其成员公开");
            rb_public_all.setChecked(false);
            rb_public_team.setChecked(true);
            rb_public_team_friend.setChecked(false);
            break;
        }
        case R.id.rb_public_team_friend: {
            mMatch.openType=Match.OPEN_INVITATION_TEAM;
            tv_public_set.setText("仅对参与方及被邀请方公开");
            rb_public_all.setChecked(false);
            rb_public_team.setChecked(false);
            rb_public_team_friend.setChecked(true);
            break;
        }
        case R.id.rl_match_explan: {
            // The returned text replaces mMatch.info only on RESULT_OK, in onActivityResult.
            InputDescActivity.start(this, mMatch.info, REQUST_CODE_INPUT_DESC);
            break;
        }
        case R.id.btn_commit: {
            // Commit sends STATE_YES, and Save below sends STATE_NO. Apart from that, they differ
            // only in what happens after a successful send.
            mMatch.state = Match.STATE_YES;
            // The image is uploaded under the match timeKey first. If the upload fails or returns
            // any code other than 1, a failure toast is shown and the match is not sent.
            if(!TextUtils.isEmpty(this.mImgPath)){
                FileFunc.uploadMatchImage(mMatch.timeKey, new File(mImgPath), new com.dalmeno.golf.function.Callback<FileUploadResponse>() {
    
                    @Override
                    public void onSuccess(FileUploadResponse result) {
                        if (result.getCode() == 1) {
                            upLoadMatchInfo();
                        } else {
                            Toast.makeText(CreateMatchStepTwoActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                        }
                    }
    
                    @Override
                    public void onFail() {
                        Toast.makeText(CreateMatchStepTwoActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                upLoadMatchInfo();
            }
            break;
        }
        case R.id.btn_save: {
            mMatch.state = Match.STATE_NO;
            saveMatch();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Sends the match, the play-way list and the costs. On success it opens MatchMainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, which closes the screens above an existing MatchMainActivity in the
     * task. A network failure shows nothing.
     */
    private void upLoadMatchInfo() {
        MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
        matchAPI.createMatch(this.mMatch, PlayWaySetActivity.playWayToList(this.playWay), mCostList, new com.dalmeno.golf.function.Callback<CommonResponse>() {

            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isPackSuccess()) {
                    Toast.makeText(CreateMatchStepTwoActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(CreateMatchStepTwoActivity.this, MatchMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                } else {
                    Toast.makeText(CreateMatchStepTwoActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Follows the same image-upload path as commit but continues into saveMatchInfo.
     */
    private void saveMatch() {
        if(!TextUtils.isEmpty(this.mImgPath)){
            FileFunc.uploadMatchImage(mMatch.timeKey, new File(mImgPath), new com.dalmeno.golf.function.Callback<FileUploadResponse>() {
    
                @Override
                public void onSuccess(FileUploadResponse result) {
                    if (result.getCode() == 1) {
                        saveMatchInfo();
                    } else {
                        Toast.makeText(CreateMatchStepTwoActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                    }
                }
    
                @Override
                public void onFail() {
                    Toast.makeText(CreateMatchStepTwoActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            saveMatchInfo();
        }
    }

    /**
     * Calls the same createMatch endpoint as upLoadMatchInfo, but stays on this screen after the
     * success toast.
     */
    private void saveMatchInfo() {
        MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
        matchAPI.createMatch(this.mMatch, PlayWaySetActivity.playWayToList(this.playWay), mCostList, new com.dalmeno.golf.function.Callback<CommonResponse>() {

            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isPackSuccess()) {
                    Toast.makeText(CreateMatchStepTwoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreateMatchStepTwoActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK, since a cancelled result may carry no Intent.
        switch (requestCode) {
        case REQUST_CODE_FEE_SET:
            if (resultCode == RESULT_OK) {
                mCostList = data.getExtras().getParcelableArrayList("costDatalist");
            }
            break;
        case REQUST_CODE_INPUT_DESC:
            if (resultCode == RESULT_OK) {
                // getData reads the "data" extra that InputDescActivity sets before finishing.
                mMatch.info = InputDescActivity.getData(data);
            }
            break;
        }
    }

}
