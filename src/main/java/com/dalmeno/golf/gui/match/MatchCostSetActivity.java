/*
 * Edits the list of fee entries for a match and returns it to the caller. A new match, marked by
 * key 0, starts from the list passed in. When none is passed, it starts from four named entries
 * with no amount. For an existing match, the entries are loaded from the match API. The add button
 * appends an entry built from the name and amount boxes, and a long press asks before removing
 * one. The save button sends the list to the server for an existing match, then returns it under
 * "costDatalist" unless it is exactly four entries with no amounts. Every change goes through
 * matchCostSetsAdapter, whose list is what gets saved and returned.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetMyMatchCostListResponse;
import com.dalmeno.golf.bean.MatchCost;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.match.adapter.MatchCostSetAdapter;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.ExpandListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common,value=R.layout.activity_cost_set)
public class MatchCostSetActivity extends BasicActivity {

    /**
     * The holder's views are injected from the layout. Its two buttons route taps to click, which
     * switches on the view id.
     */
    @InjectAll
    Views v;

    @InjectView
    private ExpandListView lv_addcost;
    private MatchCostSetAdapter matchCostSetsAdapter;
    private List<MatchCost> defaultCostList;

    public static void start(Activity activity, int requstCode, ArrayList<ActivityCost> defaultCostList,long matchKey) {
        Intent intent = new Intent(activity, MatchCostSetActivity.class);
        intent.putParcelableArrayListExtra("defaultCostList",defaultCostList);
        intent.putExtra("matchKey",matchKey);
        activity.startActivityForResult(intent,requstCode);
    }
    private long matchKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state is used before the intent. matchKey decides in init between local
        // defaults and a server fetch.
        if (savedInstanceState != null) {
            this.defaultCostList = savedInstanceState.getParcelableArrayList("defaultCostList");
            this.matchKey = savedInstanceState.getLong("matchKey");
        }else{
            this.defaultCostList = getIntent().getParcelableArrayListExtra("defaultCostList");
            // The fallback is the field itself, still 0 here, so a missing extra yields 0 and the
            // screen behaves as for a new match.
            this.matchKey = getIntent().getLongExtra("matchKey",matchKey);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast holds for lists from the bundle or intent, which are ArrayLists, and for the
        // one built in init.
        outState.putParcelableArrayList("defaultCostList", (ArrayList<? extends Parcelable>) defaultCostList);
        outState.putLong("matchKey",matchKey);
    }

    @InjectInit
    private void init(){
        this.initTitle("资费设置");
        this.initRight("保存");
        if (matchKey==0) {
            // The four placeholders have names but null money. The save branch recognises this
            // untouched shape by its size of 4 and its all-null amounts.
            if (defaultCostList == null){
                defaultCostList = new ArrayList<>();
                final MatchCost matchCost1 = new MatchCost();
                matchCost1.costName = "球队队员资费";
                final MatchCost matchCost2 = new MatchCost();
                matchCost2.costName = "嘉宾资费";
                final MatchCost matchCost3 = new MatchCost();
                matchCost3.costName = "球场记名会员资费";
                final MatchCost matchCost4 = new MatchCost();
                matchCost4.costName = "球场不记名会员资费";
                defaultCostList.add(matchCost1);
                defaultCostList.add(matchCost2);
                defaultCostList.add(matchCost3);
                defaultCostList.add(matchCost4);
            }
            matchCostSetsAdapter = new MatchCostSetAdapter(defaultCostList, MatchCostSetActivity.this);
            lv_addcost.setAdapter(matchCostSetsAdapter);
        } else {
           // For an existing match the costs come from the server. Until the reply arrives,
           // matchCostSetsAdapter is null unless an entry has been added first.
           getDate();
        }

        // Removal uses the position captured when the press began. Returning false leaves the long
        // press unconsumed, so the list may also deliver a normal click.
        lv_addcost.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.createTipAlertDialog(MatchCostSetActivity.this, "确定删除该资费", new DialogUtil.TipAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        matchCostSetsAdapter.removeDataAtIndex(position);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                return false;
            }
        });
    }
    private void getDate(){
        MatchAPI matchAPI= APIFactory.get(MatchAPI.class);
        // The request is asynchronous. The user can add entries before the reply, and those stay
        // after the server's entries.
        matchAPI.getMatchCostList(matchKey, App.app.getUserId_2(),new Callback<GetMyMatchCostListResponse>() {
            @Override
            public void onSuccess(GetMyMatchCostListResponse result) {
                // The list is shown only when the call succeeds and the returned list is non-null.
                // Otherwise no adapter is set here.
                if (result.isPackSuccess()){
                    if (result.getList()!=null){
                        if (matchCostSetsAdapter == null) {
                            matchCostSetsAdapter = new MatchCostSetAdapter(null, MatchCostSetActivity.this);
                        }
                        // The server entries go in front of any entries added while the request
                        // was pending. The adapter is then attached to the list, which also covers
                        // the case where it was only just created here.
                        matchCostSetsAdapter.addDataListAtFirst(result.getList());
                        lv_addcost.setAdapter(matchCostSetsAdapter);
                    }
                }else {
                    ToastShow(MatchCostSetActivity.this,result.getPackResultMsg());
                }

            }

            @Override
            public void onFail() {
                ToastShow(MatchCostSetActivity.this,"获取资费失败");
            }
        });
    }

    /**
     * Clears both boxes so that the next entry starts empty.
     */
    public void resetView() {
        v.et_cost_name.setText("");
        v.et_costs.setText("");
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // A name is required for each entry, while the amount is optional.
                if (TextUtils.isEmpty(v.et_cost_name.getText().toString())) {
                    ToastShow(MatchCostSetActivity.this, "请输入资费名称");
                    break;
                }
                MatchCost matchCost = new MatchCost();

                matchCost.costName = v.et_cost_name.getText().toString();

                // An empty amount leaves money null. Text that is not a decimal number is rejected
                // with a message.
                if (!TextUtils.isEmpty(v.et_costs.getText().toString())) {

                    try {
                        // BigDecimal accepts text such as "12.50" or "1e3". Input such as "abc"
                        // throws, and the break leaves the entry unadded and the boxes as typed.
                        BigDecimal money = new BigDecimal(v.et_costs.getText().toString());
                        matchCost.money = money;
                    } catch (NumberFormatException e) {
                        ToastShow(MatchCostSetActivity.this, "请输入正确的费用");
                        break;
                    }
                }

                // Builds the adapter on the first add if none exists yet, as happens for an
                // existing match whose fetch has not returned.
                if (matchCostSetsAdapter == null) {
                    matchCostSetsAdapter = new MatchCostSetAdapter(new ArrayList<MatchCost>(), MatchCostSetActivity.this);
                    lv_addcost.setAdapter(matchCostSetsAdapter);
                }
                matchCostSetsAdapter.addDataAtLast(matchCost);
                resetView();
                hideInput(view);
                break;
            case R.id.tv_second_menu_right:
                // Only an existing match is sent to the server. The call is asynchronous, so its
                // message may appear after the screen has closed.
                if(matchCostSetsAdapter.getDataList()!=null&&matchKey!=0){
                    MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
                    matchAPI.updateMatchCost(App.app.getUserId_2(),matchKey, matchCostSetsAdapter.getDataList(), new Callback<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse result) {
                            if (result.isPackSuccess()) {
                                ToastShow(MatchCostSetActivity.this,"费用保存成功");
                            }else{
                                ToastShow(MatchCostSetActivity.this,result.getPackResultMsg());
                            }
                        }

                        @Override
                        public void onFail() {
                            ToastShow(MatchCostSetActivity.this,"费用保存失败");
                        }
                    });
                }
                // The four untouched defaults give size 4 with all amounts null, so the user is
                // told to complete them and the screen stays open. Adding a fifth entry, removing
                // one, or giving any of them an amount lets the list return. This check runs after
                // the server update was requested, so an existing match is sent even when the
                // screen stays open.
                if(matchCostSetsAdapter.getDataList().size()==4&&matchCostSetsAdapter.getDataAt(0).money==null&&matchCostSetsAdapter.getDataAt(1).money==null&&matchCostSetsAdapter.getDataAt(2).money==null&&matchCostSetsAdapter.getDataAt(3).money==null) {
                    ToastShow(MatchCostSetActivity.this,"请完善资费信息");
                }else{
                    // The result carries the adapter's current list, edits included, under
                    // "costDatalist".
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putParcelableArrayList("costDatalist", (ArrayList<? extends Parcelable>) matchCostSetsAdapter.getDataList());
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    class Views {
        //资费名称框
        @InjectView
        private EditText et_cost_name;

        //费用框
        @InjectView
        private EditText et_costs;
         // 添加资费按钮
        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView tv_add;
        //完成按钮
        @InjectBinder(listeners = OnClick.class, method = "click")
        private TextView tv_second_menu_right;

    }
}
