/*
 * Lets the user pick one realty entry from a server list and hands it back to the caller. start
 * launches the screen for a result. Init requests page 1 with 10 rows through OKHttpUtils, and
 * ObjectCallback parses the reply into a CommonListBean of Reality. Tapping a row marks it as
 * chosen, shows its description, puts it into the result under "data" and finishes. The caller
 * then reads it with getData.
 */
package com.dalmeno.golf.gui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.RealtyAdapter;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Reality;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.view.MyListView;

import java.util.HashMap;

/**
 * 选择地盘
 */
@InjectLayer(parent = R.id.common, value = R.layout.info_realty)
public class ChooseRealtyActivity extends BasicActivity {

    /**
     * Row taps on this list go to itemClick.
     */
    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"))
    private MyListView lv_realty_list;
    @InjectAll
    Views v;



    private RealtyAdapter adapter;

    public static void start(Activity activity,int requestCode) {
        Intent it = new Intent(activity, ChooseRealtyActivity.class);
        activity.startActivityForResult(it, requestCode);
    }
    
    /**
     * Reads the extra that itemClick puts in the result; returns null when the result has no such
     * extra.
     */
    public static Reality getData(Intent intent) {
    	return intent.getParcelableExtra("data");
    }

    /**
     * One-based page number sent in the request.
     */
    private int page = 1;
    
    private void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
    	// The tapped position indexes straight into the adapter's rows.
    	Reality data = adapter.getDataAt(position);
    	adapter.setChooseData(data);
		v.tv_realty_get.setText(data.getDesction());
		// Reuses the launching intent to carry the result; the "data" key matches getData.
		Intent intent = getIntent();
		intent.putExtra("data", adapter.getChooseData());
		setResult(RESULT_OK, intent);
		finish();
	}

	@InjectInit
    private void init() {
        initTitle(R.string.realty_choise);
        HashMap<String, Object> params = new HashMap<>();
        // Both values go as strings: page 1 and 10 rows.
        params.put("page", ""+ page);
        params.put("rows", "10");
        OKHttpUtils.asyncGet(GlobalValue.URL_USER_REALITYCHOISE, params, this, new ObjectCallback(CommonListBean.class, Reality.class, new PrintMessageCallback<CommonListBean<Reality>>(this) {
            @Override
            public void onSuccess(CommonListBean<Reality> result) {
                // Null rows leave the list without an adapter.
                if(result.getRows() != null) {
                    if(adapter == null) {
                        adapter = new RealtyAdapter(result.getRows(), ChooseRealtyActivity.this);
                        lv_realty_list.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }));

    }

    class Views {
    	/**
    	 * Shows the description of the chosen entry, set in itemClick.
    	 */
    	@InjectBinder(listeners = OnClick.class, method = "click")
        private TextView tv_realty_get;
    }
}
