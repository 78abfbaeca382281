/*
 * Shows a paged list of one team's withdrawal records. The team key comes from the Intent extra
 * set by start, or from the saved state after the activity is recreated, and onSaveInstanceState
 * writes it back. The injected init sets the title and loads page 0. Pull gestures reach call: a
 * pull-up moves to the next page and appends it, and a pull-down drops the adapter and reloads
 * page 0. Every response, successful or failed, ends both the header and the footer refresh on the
 * shared PullToRefreshManager.
 */
package com.dalmeno.golf.gui.team.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TransDetails;
import com.dalmeno.golf.bean.TransDetailsResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 提现记录
 */
@InjectLayer(parent = R.id.common, value = R.layout.withdraw_record)
public class WithDrewRecordActivity extends BasicActivity {
    /**
     * Routes row taps to itemClick and enables both pull-down and pull-up, which the framework
     * delivers to call as flags 2 and 1.
     */
    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), down = true, pull = true)
    private ListView lv_withdraw_record_list;
    @InjectAll
    Views v;
    /**
     * A missing extra gives 0L and onSaveInstanceState stores null as 0L, so after onCreate this
     * is never null.
     */
    private Long teamKey;
    /**
     * Stays null until the first response that carries a list. A pull-down sets it back to null so
     * the next response builds a fresh adapter instead of appending.
     */
    private MyRecordAdapter myRecordAdapter;

    /**
     * Passes the key under "teamKey", the same key onCreate and onSaveInstanceState use.
     */
    public static void start(Context context, Long team_Key) {
        Intent it = new Intent(context,
                WithDrewRecordActivity.class);
        it.putExtra("teamKey", team_Key);
        context.startActivity(it);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //该activity被回收时
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
        } else {
            Intent intent = getIntent();
            teamKey = intent.getLongExtra("teamKey", 0L);//如果+L被处理为int则会有问题
        }

    }

    @InjectInit
    private void init() {
        initTitle("提现记录");
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Unboxing a null Long would throw, so a null key is stored as 0L.
        outState.putLong("teamKey", teamKey != null ? teamKey : 0L);
    }

    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {

    }

    /**
     * Zero-based page index sent with each request; call changes it before every load.
     */
    private int page = 0;
    private void getData() {
        // Captured so onFail can tell whether page moved while the request was in flight. If a
        // page 2 request fails and page is still 2, page drops to 1. If a pull-down has meanwhile
        // reset page to 0, it is left alone.
        final int requestedPage = page;
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getTeamWithDrawList(teamKey, App.app.getUserId_2(), page, new PrintMessageCallback<TransDetailsResponse>(this) {
            @Override
            public void onSuccess(TransDetailsResponse result) {
                if (result.isPackSuccess()) {
                    // A null list is read as the end of the data. When isPackSuccess is false
                    // nothing is shown, but the refresh is still completed.
                    if (result.getList() != null) {
                        if (myRecordAdapter == null) {
                            myRecordAdapter = new MyRecordAdapter(result.getList(), WithDrewRecordActivity.this);
                            lv_withdraw_record_list.setAdapter(myRecordAdapter);
                        } else {
                            myRecordAdapter.addDataListAtLast(result.getList());
                        }
                    } else {
                        showToast("没有更多的记录了");
                    }
                }
                // Both indicators are completed whichever gesture started the load, so the spinner
                // stops in either case.
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                // A failed load-more gives its page back so the next pull-up asks for it again.
                if (requestedPage > 0 && page == requestedPage) {
                    page--;
                }
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                PullToRefreshManager.getInstance().onFooterRefreshComplete();
            }

        });
    }

    @InjectPullRefresh
    private void call(int flag) {
        switch (flag) {
            // 上拉
            case 1:
                // After the first load page is 0, so the first pull-up requests page 1, and its
                // rows are added after the existing ones.
                page++;
                getData();
                break;
            // 下拉
            case 2:
                // With the adapter cleared, onSuccess sets a new adapter holding only page 0
                // instead of appending page 0 to the old rows.
                myRecordAdapter = null;
                page = 0;
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row's four TextViews so each recycled row skips the findViewById calls.
     */
    class ViewHolder {
        private TextView tv_withdraw_people;
        private TextView tv_remark;
        private TextView tv_date;
        private TextView tv_money;
    }

    private class MyRecordAdapter extends BaseObjectAdapter<TransDetails> {

        public MyRecordAdapter(List<TransDetails> dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Only rows with no view to recycle are inflated and looked up. Recycled rows get
            // their holder back from the tag set below.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(WithDrewRecordActivity.this, R.layout.withdraw_record_item, null);
                viewHolder.tv_withdraw_people = (TextView) convertView.findViewById(R.id.tv_withdraw_people);
                viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            TransDetails transDetails = getDataAt(position);
            viewHolder.tv_withdraw_people.setText(transDetails.userName);
            // Concatenating with the empty string turns the amount into text for setText.
            viewHolder.tv_money.setText("" + transDetails.amount);
            // Built per row; formats the exchange time as year, month, day, hour and minute, each
            // followed by its Chinese unit character.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
            viewHolder.tv_date.setText(sdf.format(transDetails.exchangeTime));
            viewHolder.tv_remark.setText(transDetails.remark);

            return convertView;
        }


    }

    class Views {

    }

}
