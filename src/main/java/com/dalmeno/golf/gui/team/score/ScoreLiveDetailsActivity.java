/*
 * Shows one user's scorecard for a team activity. The card is loaded with a pull-to-refresh
 * request and drawn as two 5-row by 11-column grids, one for holes 1–9 and one for holes 10–18.
 * The three keys come from the start intent or from saved state, and they feed both the score
 * request and the share link. Once injection is done, `init` starts a refresh, `getData` fetches
 * the card, and on success `fillData` rebuilds both grids. `fillData` calls `setItemData` once per
 * cell to write the text and, for some rows, a marker background chosen by the shared `key` field.
 */
package com.dalmeno.golf.gui.team.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetUserScoreResponse;
import com.dalmeno.golf.bean.Score;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.ShareDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;

/**
 * 记分卡实时详情页面
 */
@InjectLayer(value=R.layout.score_personalcard_details, parent = R.id.common)
public class ScoreLiveDetailsActivity extends BasicActivity {
    /**
     * Marker code for the current cell: 1–4 mark strokes against par and 5–7 mark fairway hit,
     * miss or none. As a field it carries over between cells, so when no branch sets it, the cell
     * reuses the previous cell's value.
     */
    private int key;
    /**
     * These views are filled in by the injection library from the `score_personalcard_details`
     * layout before `init` runs.
     */
    @InjectView
    private TextView tv_code, tv_score_name, tv_score_date, tv_activity_name, tv_count_name, tv_number;
    @InjectView
    private LinearLayout ll_code, ll_score_user, ll_first_hole, ll_second_hole;
    @InjectView
    private RoundImage iv_count_icon;@InjectView
    private ImageView iv_t_tai;
    @InjectView
    private PtrClassicFrameLayout ptr_layout;
    /**
     * Taps on this right-hand title icon go to `click`, which opens the share dialog.
     */
    @InjectBinder(method = "click", listeners = OnClick.class)
    private ImageView iv_second_menu_right;
    
    /**
     * These keys identify the card to load and share. They are read in `onCreate` and written back
     * in `onSaveInstanceState`, so they survive when the activity is recreated.
     */
    private long scoreKey,teamKey,activityKey;//参数
    /**
     * Holds the per-hole bean from the last successful response, which `fillData` draws.
     */
    private UserScoreBean userScoreBean;//列表数据
    /**
     * Set only when the response has a score; its `srcKey` picks the background image.
     */
    private Score score;
    
    /**
       * 起始方法
       * @param context
       */
    public static void start(Context context,long teamKey,long activityKey,long scoreKey){
        // The extra names here must match the names read in `onCreate`, or the keys arrive as 0.
        Intent intent = new Intent(context,ScoreLiveDetailsActivity.class);
            intent.putExtra("teamKey", teamKey);
            intent.putExtra("activityKey", activityKey);
            intent.putExtra("scoreKey", scoreKey);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the intent, so a recreated activity keeps the keys it
        // had, not whatever the launching intent holds.
        if(savedInstanceState!=null){
            scoreKey = savedInstanceState.getLong("scoreKey");
            teamKey = savedInstanceState.getLong("teamKey");
            activityKey = savedInstanceState.getLong("activityKey");
        }else{
            // If an extra is missing, its key falls back to 0 and that 0 is passed straight to the
            // score request.
            scoreKey = getIntent().getLongExtra("scoreKey", 0L);
            teamKey = getIntent().getLongExtra("teamKey", 0L);
            activityKey = getIntent().getLongExtra("activityKey", 0L);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same three names are read back in `onCreate` when the activity is recreated.
        outState.putLong("scoreKey", scoreKey);
        outState.putLong("teamKey", teamKey);
        outState.putLong("activityKey", activityKey);
    }
    
    @InjectInit
    private void init(){
        // Sets the title and share icon, and hides the code row, which this screen never shows.
        initTitle("记分卡");
        setRightImageSrc(R.drawable.white_share);
        ll_code.setVisibility(View.GONE);
        // Every pull-to-refresh, including the automatic one below, calls `getData` again.
        ptr_layout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        // `autoRefresh` fires `onRefreshBegin`, so opening the screen starts the first load
        // without a manual pull.
        ptr_layout.autoRefresh();
    }

    /** 
     * 从服务器获取数据 
     *   获取当前用户的某个记分卡的详细信息
     */
    private void getData() {
        // The request sends the team key, the current user's id, the activity key, the fixed value
        // 1 and the score key. The share link in `click` is built from the same values.
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getUserScore(teamKey, App.app.getUserId_2(), activityKey, 1, scoreKey,new PrintMessageCallback<GetUserScoreResponse>(this) {
            @Override
            public void onSuccess(GetUserScoreResponse result) {
                // The refresh spinner is stopped first, so it ends whether or not the response
                // carries data.
                ptr_layout.refreshComplete();
                // Fields are read only when the response reports success; otherwise the server's
                // message is shown as a toast and the screen keeps its old content.
                if(result.isPackSuccess()){
                    tv_score_name.setText(result.getUserName());
                    tv_activity_name.setText(result.getTitle());
                    tv_count_name.setText(result.getBallName());
                    // The date is shown as year-month-day. For example, 2 March 2024 becomes
                    // "2024-03-02".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    tv_score_date.setText(sdf.format(result.getDate()));
                    // Without a score object, the background image is not loaded and `score` keeps
                    // its previous value.
                    if(result.getScore()!= null){
                        score = result.getScore();
                        ImageLoadUtils.loadActivityBG(iv_count_icon, URLUtils.getActivityBackgroundImageUrl(score.srcKey));
                    }
                    if(result.getBean()!=null && !TextUtils.isEmpty(result.getBean().poles+"")){
                        tv_number.setText(""+result.getBean().poles+"");
                    }
                    // The bean holds four per-hole lists. `fillData` reads indexes 0 to 17 of
                    // each, so every list needs at least 18 entries.
                    if(result.getBean()!=null){
                        userScoreBean = result.getBean();
                        fillData(ll_first_hole, ll_second_hole,userScoreBean);
                        // Each recognised tee label maps to one colour. Any other label leaves the
                        // tee marker with its existing background.
                        if(result.getBean().tTaiwan!=null){
                            if(result.getBean().tTaiwan.equals("蓝T")){
                                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_blue));
                            }else if(result.getBean().tTaiwan.equals("黑T")){
                                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_black));
                            }else if(result.getBean().tTaiwan.equals("白T")){
                                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_white));
                            }else if(result.getBean().tTaiwan.equals("金T")){
                                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_golden));
                            }else if(result.getBean().tTaiwan.equals("红T")){
                                iv_t_tai.setBackgroundColor(getResources().getColor(R.color.t_red));
                            }
                        }
                    }else{
                        // A successful response with no bean shows a "no data" toast and leaves
                        // the grids as they were.
                        showToast("暂无数据");
                    }
                }else{
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                // The parent callback handles the error first, then the spinner is stopped so the
                // list does not stay in its refreshing state.
                super.onFail(error);
                ptr_layout.refreshComplete();
            }
        });
    }

    private void click(View v){
        switch(v.getId()){
        case R.id.iv_second_menu_right:
            // The share dialog gets a title, a message and a link built from the same team, user,
            // activity and score keys as the request, with the fixed 1 passed as a long.
            ShareDialog.share(this, getSupportFragmentManager(),"历史记分卡","大家来看我打得怎么样", URLUtils.getCardShareTargetUrl(teamKey,App.app.getUserId_2(),activityKey,1L,scoreKey), null,new ShareUtils.LogListener(this));
            break;
        default:
            break;
        }
    }

    /**
       * 填充该用户记分卡详情
       */
      private void fillData(LinearLayout ll_first_hole2,LinearLayout ll_second_hole2, UserScoreBean userScoreBean) {
          // Both grids are emptied first, so each refresh rebuilds 5 rows instead of adding them
          // under the old ones.
          ll_first_hole2.removeAllViews();
          ll_second_hole2.removeAllViews();
              // Row i is 0 hole numbers, 1 par, 2 strokes, 3 putts and 4 fairway. Each pass
              // inflates one row for each grid.
              for (int i = 0; i < 5; i++) {//共5行：洞号、标准杆、杆数、推杆、上球道
                  // Inflating with `attachToRoot` false and then calling `addView` lets the row
                  // use the parent's layout params while still adding it only once.
                  View first_itemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_first_hole2, false);
                  View second_itemView = LayoutInflater.from(this).inflate(R.layout.score_historycard_item2, ll_second_hole2, false);
                  ll_first_hole2.addView(first_itemView);
                  ll_second_hole2.addView(second_itemView);
                  // `j` covers 22 columns across both grids. Values 0–10 fill the front grid as
                  // columns 0–10, and values 11–21 fill the back grid as columns `j-11`. In each
                  // grid, column 0 is the label, columns 1–9 are holes and column 10 is the total.
                  for (int j = 0; j < 22; j++) {
                      // In the front grid, column `j` shows hole `j`, whose data is at list index
                      // `j-1` (0 to 8).
                      if (j < 11) {//前9洞及OUT列
                          if (i == 0) {
                              if (j == 0) {
                                  setItemData(first_itemView, "Hole", j,0);
                              } else {
                                  if (j == 10) {
                                      setItemData(first_itemView, "OUT", j,0);//表明前9洞的
                                  } else {
                                      // Hole columns show their own number, so column 3 shows "3".
                                      setItemData(first_itemView, j + "",j,0);
                                  }
                              }
                          }else  if (i == 1) {
                              // Only rows 1 and 3 get a row background; the other rows keep the
                              // layout's default.
                              first_itemView.setBackgroundResource(R.color.green2);
                              if (j == 0) {
                                  setItemData(first_itemView, "Par", j,0);
                              } else {
                                  if (j == 10) {
                                      // The OUT par total adds `standardlever` entries 0–8. For
                                      // example, pars 4,4,3,5,4,4,3,5,4 give 36.
                                      int totle_num = 0;
                                      for(int a=0;a<9;a++){
                                          totle_num=totle_num+userScoreBean.standardlever.get(a);
                                      }
                                      setItemData(first_itemView, totle_num+"", j,0);//表明前9洞的
                                  } else {
                                      // Column `j` reads index `j-1`, so column 1 shows hole 1's
                                      // par from index 0.
                                      setItemData(first_itemView, userScoreBean.standardlever.get(j-1)+"", j,0);
                                  }
                              }
                          }else  if (i == 2) {
                              if (j == 0) {
                                  setItemData(first_itemView, "杆数", j,0);
                              } else {
                                  if (j == 10) {
                                      // Entries of -1 add nothing to the stroke total, so
                                      // unrecorded holes do not lower it. A half with no recorded
                                      // strokes totals 0.
                                      int poles_num=0;
                                      for(int a=0;a<9;a++){
                                          if(userScoreBean.poleNumber.get(a)==-1){
                                              poles_num=poles_num+0;
                                          }else{
                                              poles_num=poles_num+userScoreBean.poleNumber.get(a);
                                          }
                                      }
                                      if(poles_num==-9){
                                          setItemData(first_itemView, "0", j,0);
                                      }else{
                                          setItemData(first_itemView, poles_num+"", j,0);
                                      }
                                  } else {
                                      // The marker comes from par minus strokes. Par 5 in 3 gives
                                      // 2 and key 1; par 4 in 3 gives 1 and key 2; par 4 in 4
                                      // gives 0 and key 3; par 4 in 6 gives -2 and key 4. These
                                      // branches cover every integer.
                                      if((userScoreBean.standardlever.get(j-1))-(userScoreBean.poleNumber.get(j-1))>=2){
                                          key=1;//低于PAR2杆及以上
                                      }else if((userScoreBean.standardlever.get(j-1))-(userScoreBean.poleNumber.get(j-1))==1){
                                          key=2;//PAR-1
                                      }else if((userScoreBean.standardlever.get(j-1))-(userScoreBean.poleNumber.get(j-1))==0){
                                          key=3;  //PAR
                                      }else if((userScoreBean.standardlever.get(j-1))-(userScoreBean.poleNumber.get(j-1))<0){
                                          key=4;//超过PAR
                                      }
                                      // -1 means no strokes are entered for the hole. The cell is
                                      // blank and gets key 0, so the marker computed above is not
                                      // applied.
                                      if(userScoreBean.poleNumber.get(j-1) == -1){
                                          setItemData(first_itemView, "", j,0);
                                      }else{
                                      setItemData(first_itemView, userScoreBean.poleNumber.get(j-1)+"", j,key);
                                      
                                      }
                                  }
                              }
                              
                          }else  if (i == 3) {
                              // Row 3 gets its own background colour.
                              first_itemView.setBackgroundResource(R.color.gray3);
                              if (j == 0) {
                                  setItemData(first_itemView, "推杆", j,0);
                              } else {
                                  if (j == 10) {
                                      // -1 entries add nothing to the putt total, just as in the
                                      // stroke total.
                                      int tui_rod_totle=0;//推杆总杆数，-1不计，如果都为-1，那么总杆为0
                                      for(int a=0;a<9;a++){
                                          if(userScoreBean.pushrod.get(a)==-1){
                                              tui_rod_totle=tui_rod_totle+0;
                                          }else{
                                              tui_rod_totle=tui_rod_totle+userScoreBean.pushrod.get(a);
                                          }
                                      }
                                      if(tui_rod_totle==-9){
                                          setItemData(first_itemView, 0+"", j,0);//表明推杆的
                                      }else{
                                          setItemData(first_itemView, tui_rod_totle+"", j,0);//表明推杆的
                                      }
                                  } else {
                                      if(userScoreBean.pushrod.get(j-1) == -1){
                                          setItemData(first_itemView, "", j,0);
                                      }else{
                                          setItemData(first_itemView, userScoreBean.pushrod.get(j-1)+"", j,0);
                                      }
                                  }
                              }
                              
                          }else  if (i == 4) {
                              if (j == 0) {
                                  setItemData(first_itemView, "上球道", j,0);
                              } else {
                                  if (j == 10) {
                                      // Only entries equal to 1 count. For example, values
                                      // 1,0,-1,1,1,0,0,1,1 give 5.
                                      int onwaytotle=0;//上球道总数，只计为1的
                                      for(int a=0;a<9;a++){
                                          if(userScoreBean.onthefairway.get(a)==1){
                                              onwaytotle=onwaytotle+1;
                                          }
                                      }
                                      setItemData(first_itemView, onwaytotle+"", j,0);
                                  } else {
                                      // Value 1 gives key 5 (the hit mark), 0 gives key 6 (the
                                      // miss mark) and -1 gives key 7. Any other value leaves
                                      // `key` as the previous cell set it.
                                      if(userScoreBean.onthefairway.get(j-1) ==1 ){
                                          key=5;//上球道 1个√
                                      }else if(userScoreBean.onthefairway.get(j-1)==0){
                                          key=6;//上球道 1个×
                                      }else if(userScoreBean.onthefairway.get(j-1)==-1){
                                          key=7;//上球道 -1
                                      }
                                      // Fairway cells have no text; only the background drawn from
                                      // `key` shows. Key 7 has no drawable in `setItemData`, so a
                                      // -1 cell stays plain.
                                      setItemData(first_itemView, "",j+0,key);
                                  }
                              }
                              
                          }
    
                      } else {//IN行模块的内容填充 
                          // Back grid: `j` from 11 to 21 becomes column `j-11`. Hole numbers are
                          // `j-2` and data indexes are `j-3`. For example, j = 12 gives column 1,
                          // hole 10 and index 9; j = 20 gives column 9, hole 18 and index 17.
                          if (i == 0) {
                              if (j - 11 == 0) {
                                  setItemData(second_itemView, "Hole", j - 11,0);
                              } else {
                                  if (j - 11 == 10) {
                                      setItemData(second_itemView, "IN", j - 11,0);//表明后9洞的
                                  } else {
                                      // Hole labels start at 10 here: j = 12 shows "10" and j = 20
                                      // shows "18".
                                      setItemData(second_itemView, (j - 2) + "",j - 11,0);
                                  }
                              }
                          }else  if (i == 1) {
                              second_itemView.setBackgroundResource(R.color.green2);
                              if (j -11== 0) {
                                  setItemData(second_itemView, "Par", j-11,0);
                              } else {
                                  if (j -11== 10) {
                                      int totle_num =0;
                                      // The IN par total adds entries 9–17, the second half of the
                                      // same 18-entry list.
                                      for(int a=9;a<18;a++){
                                          totle_num=totle_num+userScoreBean.standardlever.get(a);
                                      }
                                      setItemData(second_itemView,totle_num+"", j-11,0);//表明后9洞的
                                  } else {
                                      // `j-3` turns back-grid column `j-11` into list index
                                      // `j-12+9`, so column 1 reads index 9.
                                      setItemData(second_itemView, userScoreBean.standardlever.get(j-3)+"",j-11,0);

                                  }
                              }
                          }else  if (i == 2) {
                              if (j-11 == 0) {
                                  setItemData(second_itemView, "杆数", j-11,0);
                              } else {
                                  if (j-11 == 10) {
                                      int poles_num=0;
                                      // Same rule as the front stroke total, applied to indexes
                                      // 9–17.
                                      for(int a=9;a<18;a++){
                                          if(userScoreBean.poleNumber.get(a)==-1){
                                              poles_num=poles_num+0;
                                          }else{
                                              poles_num=poles_num+userScoreBean.poleNumber.get(a);
                                          }
                                      }if(poles_num==-9){
                                          setItemData(second_itemView, "0", j-11,0);
                                      }else{
                                          setItemData(second_itemView, poles_num+"", j-11,0);
                                      }
                                  } else {
                                      // Same par-minus-strokes mapping as the front grid, read at
                                      // index `j-3`.
                                      if((userScoreBean.standardlever.get(j-3))-(userScoreBean.poleNumber.get(j-3))>=2){
                                          key=1;//低于PAR2杆及以上
                                      }else if((userScoreBean.standardlever.get(j-3))-(userScoreBean.poleNumber.get(j-3))==1){
                                          key=2;//PAR-1
                                      }else if((userScoreBean.standardlever.get(j-3))-(userScoreBean.poleNumber.get(j-3))==0){
                                          key=3;  //PAR
                                      }else if((userScoreBean.standardlever.get(j-3))-(userScoreBean.poleNumber.get(j-3))<0){
                                          key=4;//超过PAR
                                      }

                                      // A -1 stroke entry leaves the back-grid cell blank and
                                      // unmarked.
                                      if(userScoreBean.poleNumber.get(j-3) == -1){
                                          setItemData(second_itemView, "",j-11,0);
                                      }else{
                                      setItemData(second_itemView, userScoreBean.poleNumber.get(j-3)+"", j-11,key);
                                      
                                      }
                                  }
                              }
                              
                          }else  if (i == 3) {
                              second_itemView.setBackgroundResource(R.color.gray3);
                              if (j-11 == 0) {
                                  setItemData(second_itemView, "推杆", j-11,0);
                              } else {
                                  if (j-11 == 10) {
                                      int tui_rod_totle=0;
                                      // Sums putts for holes 10–18 and skips -1 entries.
                                      for(int a=9;a<18;a++){
                                          if(userScoreBean.pushrod.get(a)==-1){
                                              tui_rod_totle=tui_rod_totle+0;
                                          }else{
                                              tui_rod_totle=tui_rod_totle+userScoreBean.pushrod.get(a);
                                          }
                                      }if(tui_rod_totle==-9){
                                          setItemData(second_itemView, 0+"", j-11,0);
                                      }else{
                                          setItemData(second_itemView, tui_rod_totle+"", j-11,0);
                                      }
                                      
                                  } else {
                                      // A -1 putt entry shows a blank cell.
                                      if(userScoreBean.pushrod.get(j-3) == -1){
                                          setItemData(second_itemView, "", j-11,0);
                                      }else{
                                          setItemData(second_itemView, userScoreBean.pushrod.get(j-3)+"", j-11,0);
                                      }
                                  }
                              }
                              
                          }else  if (i == 4) {
                              if (j-11 == 0) {
                                  setItemData(second_itemView, "上球道", j-11,0);
                              } else {
                                  if (j-11 == 10) {
                                      int onwaytotle=0;//上球道总数，只计为1的
                                      // Counts fairway hits among indexes 9–17.
                                      for(int a=9;a<18;a++){
                                          if(userScoreBean.onthefairway.get(a)==1){
                                              onwaytotle=onwaytotle+1;
                                          }
                                      }
                                      setItemData(second_itemView, onwaytotle+"", j-11,0);
                                  } else {
                                      // Same mapping from fairway values to keys as the front
                                      // grid.
                                      if(userScoreBean.onthefairway.get(j-3) ==1 ){
                                          key=5;//上球道 1个√
                                      }else if(userScoreBean.onthefairway.get(j-3)==0){
                                          key=6;//上球道 1个×
                                      }else if(userScoreBean.onthefairway.get(j-3)==-1){
                                          key=7;//上球道 -1
                                      }

                                      // The back grid's fairway cells also carry no text, only the
                                      // background from `key`.
                                      setItemData(second_itemView, "",j-11,key);
                                  }
                              }
                              
                          }
                      }
                      }
                  }
              }
       /**
       * 设置一行中某一格的数据
       */
      private void setItemData(View view, String str, int index, int key) {
          // `index` selects the cell within one row: 0 is the label view, 1–9 are `tv_hole1` to
          // `tv_hole9` and 10 is the total view. Only hole cells take a marker background.
          switch (index) {
          case 0:
              TextView txt0 = (TextView)view.findViewById(R.id.tv_user_name);
              txt0.setText(str);
              break;
          case 1:
              TextView txt1 = (TextView)view.findViewById(R.id.tv_hole1);
              txt1.setText(str);
              // Keys 1–4 choose the stroke markers, and 5 and 6 choose the fairway hit and miss
              // marks. Key 0 and key 7 set no background, so the cell keeps the one from the
              // inflated layout.
              if(key==1){
                  txt1.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt1.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt1.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt1.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt1.setBackgroundResource(R.drawable.right);
             }else if(key==6){
                 txt1.setBackgroundResource(R.drawable.wrong);
             }
              break;
          case 2:
              TextView txt2 = (TextView)view.findViewById(R.id.tv_hole2);
              txt2.setText(str);
              if(key==1){
                  txt2.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt2.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt2.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt2.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt2.setBackgroundResource(R.drawable.right);

             }else if(key==6){
                 txt2.setBackgroundResource(R.drawable.wrong);
             }
              break;
          case 3:
              TextView txt3 = (TextView)view.findViewById(R.id.tv_hole3);
              txt3.setText(str);
              if(key==1){
                  txt3.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt3.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt3.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt3.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt3.setBackgroundResource(R.drawable.right);
             }else if(key==6){
                 txt3.setBackgroundResource(R.drawable.wrong);
             }
              break;
          case 4:
              TextView txt4 = (TextView)view.findViewById(R.id.tv_hole4);
              txt4.setText(str);
              if(key==1){
                  txt4.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt4.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt4.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt4.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt4.setBackgroundResource(R.drawable.right);
             }else if(key==6){
                 txt4.setBackgroundResource(R.drawable.wrong);
             }
              break;

          case 5:
              TextView txt5 = (TextView)view.findViewById(R.id.tv_hole5);
              txt5.setText(str);
              if(key==1){
                  txt5.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt5.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt5.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt5.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt5.setBackgroundResource(R.drawable.right);
             }else if(key==6){
                 txt5.setBackgroundResource(R.drawable.wrong);
             }
              break;
          case 6:
              TextView txt6 = (TextView)view.findViewById(R.id.tv_hole6);
              txt6.setText(str);
              if(key==1){
                  txt6.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt6.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt6.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt6.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt6.setBackgroundResource(R.drawable.right);
             }else if(key==6){
                 txt6.setBackgroundResource(R.drawable.wrong);
             }
              break;
          case 7:
              TextView txt7 = (TextView)view.findViewById(R.id.tv_hole7);
              txt7.setText(str);
              if(key==1){
                  txt7.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt7.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt7.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt7.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt7.setBackgroundResource(R.drawable.right);
             }else if(key==6){
                 txt7.setBackgroundResource(R.drawable.wrong);
             }
              break;
          case 8:
              TextView txt8 = (TextView)view.findViewById(R.id.tv_hole8);
              txt8.setText(str);
              if(key==1){
                  txt8.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt8.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt8.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt8.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt8.setBackgroundResource(R.drawable.right);
             }else if(key==6){
                 txt8.setBackgroundResource(R.drawable.wrong);
             }
              break;
          case 9:
              TextView txt9 = (TextView)view.findViewById(R.id.tv_hole9);
              txt9.setText(str);
              if(key==1){
                  txt9.setBackgroundResource(R.drawable.bigdot_1);
             }else if(key==2){
                 txt9.setBackgroundResource(R.drawable.bigdot_2);
             }else if(key==3){
                 txt9.setBackgroundResource(R.drawable.bigdot_3);
             }else if(key==4){
                 txt9.setBackgroundResource(R.drawable.bigdot);
             }else if(key==5){
                 txt9.setBackgroundResource(R.drawable.right);
             }else if(key==6){
                 txt9.setBackgroundResource(R.drawable.wrong);
             }
              break;
          case 10:
              // The total column gets text only and never a marker background, whatever key is
              // passed.
              TextView tv_totle = (TextView)view.findViewById(R.id.tv_totle);
              tv_totle.setText(str);
              break;
          // Indexes outside 0–10 change nothing.
          default:
              break;
          }
      }


}
