/*
 * Shows a short list of order rows and a link to the full order list. The injection framework
 * inflates activity_my_orders into the common parent and runs init. init fills a four-entry string
 * list and binds it through OrdersListAdapter, so each string lands in one row's
 * tv_ball_park_name. It also wires tv_click_look_more to open AllOrdersActivity.
 */
package com.dalmeno.golf.gui.booking;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_my_orders,parent = R.id.common)
public class MyOrdersActivity extends BasicActivity{

    @InjectView
    private ListView listView;
    @InjectView
    private TextView tv_click_look_more;

    /**
     * Launches with no extras, so this screen has no state to save or restore.
     */
    public static void start(Context context){
        Intent intent  = new Intent(context,MyOrdersActivity.class);
        context.startActivity(intent);
    }


    private List<String> mStrings1;

    @InjectInit
    private void init(){
        initTitle("sdfasdfasdfa");
       mStrings1 = new ArrayList<>();
        mStrings1.add("ssssssss");
        mStrings1.add("ssssssss");
        mStrings1.add("ssssssss");
        mStrings1.add("ssssssss");
        listView.setAdapter(new OrdersListAdapter(mStrings1,this));

        tv_click_look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllOrdersActivity.start(MyOrdersActivity.this);
            }
        });


    }

    /**
     * Static nested adapter, so it holds no implicit reference to the activity and gets its
     * Context only through the constructor.
     */
    private static class OrdersListAdapter extends CommonAdapter<String>{


        public OrdersListAdapter(List<String> dataList,Context context) {
            super(dataList,context, R.layout.item_list_order);
        }

        @Override
        public void convert(ViewHolder holder, String data) {

            holder.setText(R.id.tv_ball_park_name,data);
        }
    }

}
