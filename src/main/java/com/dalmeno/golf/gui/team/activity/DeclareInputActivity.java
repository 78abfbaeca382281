/*
 * Lets the user edit the free-text description of an activity and return it. start passes the
 * current text under "info". onCreate takes it from saved state when there is any, otherwise from
 * the launching intent, and init puts it into the text field. The save button hides the keyboard,
 * writes the edited text back under "info" in the launching intent, returns it with RESULT_OK and
 * finishes.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_activitiesdeclare)
public class DeclareInputActivity extends BasicActivity {

	@InjectView
	private EditText et_activity_info;

	private String info;

	public static void start(Activity activity, String info, int requestCode){
		Intent intent = new Intent(activity, DeclareInputActivity.class);
		intent.putExtra("info", info);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			// Saved state takes priority over the intent so that a recreated screen keeps the
			// value it saved.
			info = savedInstanceState.getString("info");
		}else{
			info = getIntent().getStringExtra("info");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("info", info);
	}

	@InjectInit
	private void init(){
		initTitle("请输入活动说明");
		initRight(R.string.expensesave);
		et_activity_info.setText(info);
	}
	
	
	public void click(View v){
		switch(v.getId()){
		case R.id.tv_second_menu_right:
			// The keyboard is hidden before finishing, using the window token of the tapped view.
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Reusing the launching intent overwrites the original "info" extra with the edited
			// text, so the caller reads the result under the same key it sent.
			Intent intent = getIntent();
			intent.putExtra("info", et_activity_info.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	

}
