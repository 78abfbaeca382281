/*
 * Base fragment holding the shared setup of the app's screens: a blocking progress dialog, a
 * retryable loading overlay, a login check, title helpers, toasts and image loading. onAttach must
 * run first, because it stores the Activity and builds the dialog that the other methods use.
 * setProgress wraps a content view in a FrameLayout with a progress overlay. startProgress and
 * endProgress swap between that overlay and the content. Tapping the overlay resends the request
 * described by refreshUrl, refreshParams and refreshKey through refreshCurrentList.
 * refreshCurrentList posts forms via FastHttpHander with this fragment as the callback target.
 */
package com.dalmeno.golf.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.gui.user.login.LoginActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.CustomToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaseFragment extends Fragment{
	protected Activity activity;
	protected LayoutInflater inflater;
	protected LinearLayout progress_container;
	/**
	 * Filled by the ioc library's view injection; the initTitle overloads take a parameter with
	 * the same name, so they never read this field.
	 */
	@InjectView
	private View iv_right;
	protected View progress;
	protected ProgressDialog pd;
	/**
	 * refreshUrl, refreshParams and refreshKey must be set by the subclass before the overlay is
	 * tapped, since the retry click passes them unchanged to refreshCurrentList.
	 */
	protected String  refreshUrl;
	protected LinkedHashMap<String, String> refreshParams;
	protected int refreshKey;
	protected TextView progress_text;
	private View loadView;
	/**
	 * Caches in memory and on disk and honours EXIF orientation; loadPhoto applies these options
	 * to every image.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
											.cacheInMemory(true)
											.cacheOnDisk(true)
											.considerExifParams(true)
											.build();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		// The dialog is built here because it needs a Context; it cannot be cancelled by back or
		// an outside touch, so it blocks input while shown.
		pd = new ProgressDialog(activity);
	    pd.setMessage(getString(R.string.commiting));
	    pd.setCancelable(false);
	    pd.setCanceledOnTouchOutside(false);
		
	}
	
	/**
	 * The view must already sit in a ViewGroup parent, otherwise the cast or indexOfChild below
	 * fails. With no network, a toast is shown but the wrapping still goes ahead.
	 */
	@SuppressLint("NewApi") protected void setProgress(View view){
		loadView = view;
		ViewGroup.LayoutParams lp=view.getLayoutParams();
		ViewParent parent=view.getParent();
		if(!BasicActivity.isNetworkAvailable(getActivity())){
			showToast("请检查网络连接");
		}
		
		FrameLayout container=new FrameLayout(activity);
		ViewGroup group=(ViewGroup) parent;
		// The wrapper takes the view's old index and LayoutParams, so sibling order and layout
		// stay the same. The view then becomes the wrapper's only child until the overlay is
		// added.
		int index = group.indexOfChild(view);
		group.removeView(view);
		group.addView(container,index,lp);
		container.addView(view);
		
		// The overlay is built only when a subclass has set inflater; otherwise progress_container
		// stays null and startProgress and endProgress do nothing.
		if(inflater!=null){
			progress=inflater.inflate(R.layout.fragment_progress, null);
			progress_container=(LinearLayout) progress.findViewById(R.id.progress_container);
			progress_text=(TextView) progress.findViewById(R.id.progress_text);
			progress_container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					loadView.setVisibility(View.GONE);
					startProgress();
					refreshCurrentList(refreshUrl, refreshParams, refreshKey);
				}
			});
			
			container.addView(progress);
			// The tag links the overlay to the wrapped content, so endProgress can show that
			// content again without keeping another field.
			progress_container.setTag(view);
			// The content stays hidden until endProgress makes it visible.
			view.setVisibility(View.GONE);
		}
		group.invalidate();
	}
	
	protected void startProgress(){
		if(progress_container!=null){
			progress.setVisibility(View.VISIBLE);
			progress_container.setVisibility(View.VISIBLE);
		}
	}
	
	protected boolean isLogin(){

		// A missing or empty userId counts as logged out. The dialog is asynchronous, so false is
		// returned at once, before the user answers.
		if(TextUtils.isEmpty(App.app.getData("userId"))){

			LoginToast();

		    return false;
		}
		return true;
	}

	public void LoginToast(){
		// The positive button opens LoginActivity; both buttons close the dialog.
		DialogUtil.createTipAlertDialog(getActivity(), getString(R.string.app_name), "确定是否立即登陆？", new DialogUtil.TipAlertDialogCallBack() {
			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which) {
				switchActivity(LoginActivity.class);
				dialog.dismiss();
			}
			@Override
			public void onNegativeButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	
	
	protected void endProgress(){
		if(progress_container!=null){
			((View)progress_container.getTag()).setVisibility(View.VISIBLE);
			progress_container.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
		}
	}
	
	protected void refreshCurrentList(String url, LinkedHashMap<String, String> params, int key){
		InternetConfig config=new InternetConfig();
		// The key lets the shared response callback tell this request apart from the others.
		config.setKey(key);
		FastHttpHander.ajaxForm(url, params,null, config,this);
	}
	
	protected void refreshCurrentList(String url, LinkedHashMap<String, String> params, HashMap<String, File> files, int key){
		// Only this overload, which uploads files, shows the blocking dialog.
		pd.show();
		InternetConfig config=new InternetConfig();
		config.setKey(key);
		FastHttpHander.ajaxForm(url, params,files, config,this);
	}
	
	/**
	 * The library binds this method to clicks on rl_back; it pops the top entry of the fragment
	 * back stack.
	 */
	@InjectMethod(@InjectListener(ids={R.id.rl_back},listeners={OnClick.class}))
	protected void back(){
		getFragmentManager().popBackStack();
	}
	
	
	protected void loadPhoto(String imageUrl, ImageView imageView){
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
	}
	
	/**
	 * rightRes is used as a string resource for a TextView and as a drawable for an ImageView. No
	 * view can be both, so at most one branch runs, and any other view type is left unchanged.
	 */
	protected void initTitle(TextView tv_title,int titleId,View iv_right,int rightRes){
		if(iv_right instanceof TextView){
			((TextView) iv_right).setText(rightRes);
		}
		if(iv_right instanceof ImageView){
			((ImageView) iv_right).setImageResource(rightRes);
		}
		
		tv_title.setText(titleId);
	}
	
	protected void initTitle(TextView tv_title,int resId){
		tv_title.setText(resId);
	}
	
	protected void initTitle(TextView tv_title,String title,View iv_right,int rightRes){
		if(iv_right instanceof TextView){
			((TextView) iv_right).setText(rightRes);
		}
		if(iv_right instanceof ImageView){
			((ImageView) iv_right).setImageResource(rightRes);
		}
		
		tv_title.setText(title);
	}
	
	/**
	 * 显示登陆提示
	 * @param contentId
	 */
	protected void showLoaginDialog(int contentId)
	{
		// Both buttons only close the dialog; nothing else happens after it.
		DialogUtil.createTipAlertDialog(activity, contentId,new DialogUtil.TipAlertDialogCallBack() {
			
			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
			
			@Override
			public void onNegativeButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
	
	protected void showToast(int contentId)
	{
		CustomToast.show(activity,R.string.tip, contentId);
	}
	
	protected void showToast(String content)
	{
		CustomToast.show(activity, R.string.tip, content);
	}

	protected void switchActivity(Class clazz){
		// The intent carries no extras or flags.
		Intent intent = new Intent(getActivity(), clazz);
		startActivity(intent);
	}

}
