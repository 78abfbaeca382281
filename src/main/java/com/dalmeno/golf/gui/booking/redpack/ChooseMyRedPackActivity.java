/*
 * Lets the user pick one coupon from a list handed in by the caller, and returns it as an activity
 * result. start() packs the preselected coupon and the list into the launching intent. onCreate
 * copies them into fields, and init() builds a choice-mode adapter with the preselection applied.
 * A tapped row goes to the adapter's choose controller. The change callback writes the first
 * chosen coupon under "data", sets RESULT_OK and finishes, and the caller reads it back with
 * getData().
 */
package com.dalmeno.golf.gui.booking.redpack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Coupon;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.booking.adapter.MyRedPackAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_my_red_pack)
public class ChooseMyRedPackActivity extends BasicActivity implements ChooseModeController.OnChooseDataChangeListener<Coupon>, OnItemClickListener {
    @InjectView
    private MultiRecyclerView multi_recycler_view;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private TextView tv_scan_history;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private TextView tv_desc;

    @InstanceState
    private Coupon defaultCoupon;
    @InstanceState
    private ArrayList<Coupon> dataList;
    private MyRedPackAdapter myRedPackAdapter;

    /**
     * requestCode goes straight to startActivityForResult, so the caller matches the returned
     * result to it in its own onActivityResult.
     */
    public static void start(Activity activity, int requestCode, Coupon item, ArrayList<Coupon> data) {
        Intent intent = new Intent(activity, ChooseMyRedPackActivity.class);
        intent.putExtra("defaultCoupon", item);
        intent.putParcelableArrayListExtra("dataList", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null when the result intent carries no "data" extra, which is the case when the
     * chosen list was empty or null.
     */
    public static Coupon getData(Intent data) {
        return data.getParcelableExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read only on first creation; after recreation the @InstanceState fields are
        // not overwritten from the intent.
        if (savedInstanceState == null) {
            defaultCoupon = getIntent().getParcelableExtra("defaultCoupon");
            dataList = getIntent().getParcelableArrayListExtra("dataList");
        }
    }

    @InjectInit
    void init() {
        initTitle("我的红包");
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        myRedPackAdapter = new MyRedPackAdapter(dataList, this, true);
        myRedPackAdapter.setOnItemClickListener(this);

        // 设置默认选择的数据
        myRedPackAdapter.getChooseModeController().addChooseData(defaultCoupon);
        // 设置选择数据改变监听器
        myRedPackAdapter.getChooseModeController().addOnChooseDataChangeListener(this);
        // The default coupon is chosen above before this activity registers as change listener, so
        // that initial choice never reaches onChooseDataChanged, which would finish the screen at
        // once.
        multi_recycler_view.setAdapter(myRedPackAdapter);
    }

    @Override
    public void onChooseDataChanged(List<Coupon> dataList) {
        // The launching intent is reused as the result, so it still carries defaultCoupon and
        // dataList. Only the first chosen coupon is added: a choice of [A, B] returns A. An empty
        // or null choice still sets RESULT_OK, just with no "data" extra.
        Intent intent = getIntent();
        if (dataList != null && !dataList.isEmpty()) {
            intent.putExtra("data", dataList.get(0));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Hands the coupon at position to the controller's clearAndAddChooseData; whatever the
        // choice becomes, only its first coupon is returned.
        myRedPackAdapter.getChooseModeController().clearAndAddChooseData(myRedPackAdapter.getDataAt(position));
    }
}
