/*
 * Shows an activity's name as the title and its explanation text as the body, both passed in
 * through start and kept across recreation by @InstanceState.
 */
package com.dalmeno.golf.gui.main.finder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent=R.id.common,value=R.layout.activity_activity_explain)
public class ActivityExplainActivity extends BasicActivity {
    @InstanceState
	private String explain;
    @InstanceState
	private String activityName;
    
    public static void start(Context context,String activityName, String explain){
    	Intent intent= new Intent(context, ActivityExplainActivity.class);
    	intent.putExtra("explain",explain);
    	intent.putExtra("activityName", activityName);
    	context.startActivity(intent);
    }
    @InjectView
    private TextView tv_content;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Extras are read only on a fresh launch; on a restore the saved field values are kept and
    	// the intent is not read again.
    	if(savedInstanceState == null){
    		explain = getIntent().getStringExtra("explain");
    		activityName = getIntent().getStringExtra("activityName");
    	}
    }
    @InjectInit
    void init(){
    	initTitle(activityName);
    	// A null explanation, from a missing extra, is passed to the TextView as it is.
    	tv_content.setText(explain);
    }
}
