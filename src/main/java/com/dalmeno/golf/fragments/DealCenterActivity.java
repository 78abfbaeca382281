/*
 * Shows the deal center menu of four rows and opens each one as a web page inside
 * StatisticsDataActivity. The rows are injected through Views and bound to click(). click() builds
 * an http URL from GlobalValue.webIP plus a fixed page path, and passes it as the "path" extra
 * with "type" set to "shop". start() is the entry point from other screens.
 */
package com.dalmeno.golf.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;

/**
 * 交易中心 购物车及订单
 */

@InjectLayer(parent=R.id.common,value=R.layout.activity_dealcenter)
public class DealCenterActivity extends BasicActivity{

    @InjectAll
    Views v;
    /**
     * Shared by every click; each branch overwrites both fields before it starts the activity.
     */
    private Intent intent;
    private String path;

    class Views{
        @InjectBinder(listeners=OnClick.class,method="click")
        private RelativeLayout rl_mine_shopcar,rl_mine_order,rl_mine_collect,rl_mine_address;

    }

    /**
     * Uses startActivity on the given Context, so no result is expected back.
     */
    public static void start(Context context){
        Intent intent=new Intent(context,DealCenterActivity.class);
        context.startActivity(intent);
    }
    @InjectInit
    private void init(){
        initTitle(R.string.tv_mine_deal);
    }
    private void click(View view){
        switch (view.getId()) {
            case R.id.rl_mine_shopcar:
                // webIP is read at click time, so a changed GlobalValue.webIP takes effect on the
                // next tap.
                path="http://"+GlobalValue.webIP+"/app/ShoppingCart.html";
                intent=new Intent(this,StatisticsDataActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("type", "shop");
                startActivity(intent);
                break;
            case R.id.rl_mine_order:
                path="http://"+GlobalValue.webIP+"/app/MyOrder.html";
                intent=new Intent(this,StatisticsDataActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("type", "shop");
                startActivity(intent);
                break;
            case R.id.rl_mine_collect:
                path="http://"+GlobalValue.webIP+"/app/Collection.html";
                intent=new Intent(this,StatisticsDataActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("type", "shop");
                startActivity(intent);
                break;
            case R.id.rl_mine_address:
                path="http://"+GlobalValue.webIP+"/app/MyAddress.html";
                intent=new Intent(this,StatisticsDataActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("type", "shop");
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
