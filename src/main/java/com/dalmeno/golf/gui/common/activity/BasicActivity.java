/*
 * Base screen that activities extend for a shared title bar, loading dialogs and common lifecycle
 * work. The injected right text, left text and right image route their clicks to a click method
 * that subclasses supply, and the back image finishes the screen. Lifecycle overrides save and
 * restore state through InstanceStateManager, report pauses and resumes to analytics, and connect
 * messaging through RongIMUtils on start and disconnect it when the app is backgrounded. Results
 * and back presses are passed on to fragments, and a permission helper requests only the
 * permissions that are missing.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.function.statesave.InstanceStateManager;
import com.dalmeno.golf.gui.common.fragment.OnActivityResultCallback;
import com.dalmeno.golf.gui.common.fragment.OnBackPressedCallback;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.NetWorkUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.RongIMUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.view.dialog.ILoadingDialog;
import com.dalmeno.golf.view.dialog.LazyLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import io.rong.common.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

@InjectPLayer(R.layout.top_second_menus)
public abstract class BasicActivity extends AppCompatActivity {
	// Raw: old screens fill it as <String, String> or <String, Object>, always with String values.
	protected LinkedHashMap refreshParams;
	/**
	 * Set after super.onDestroy; both dialog methods check it so that no dialog opens on a
	 * destroyed screen.
	 */
	protected boolean isDestroyed;
	/*
	 * 标题
	 */
	@InjectView
	protected TextView tv_second_menu_centre;
	/**
	 * There is no click method in this class, so each subclass that shows this button must declare
	 * click(View).
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	protected TextView tv_second_menu_right;
	@InjectView
	protected RelativeLayout rl_top_menu;
	/**
	 * 返回
	 */
	@InjectView
	private ImageView ll_second_menu_left;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	protected TextView tv_second_menu_left;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	protected ImageView iv_second_menu_right;

	/**
	 * At most one dialog is tracked; each show method dismisses the previous dialog before
	 * assigning a new one.
	 */
	private ILoadingDialog loadingDialog;
	/** The main screen (set by addMainActivity); old login screens finish it before opening a new one. */
	public static Activity activity;
	/** Screens of an old flow (login, register, ...) that closeAplication finishes together. */
	private static List<Activity> activityList = new ArrayList<>();

	/**
	 * Switches the right side of the title bar from text to an image; initRight does the reverse.
	 */
	protected void setRightImageSrc(int resId){
		tv_second_menu_right.setVisibility(View.GONE);
		iv_second_menu_right.setVisibility(View.VISIBLE);
		iv_second_menu_right.setImageResource(resId);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so by the time a subclass's onCreate continues past its own
		// super call, the restore has already happened.
		InstanceStateManager.restoreInstanceState(this, savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		InstanceStateManager.saveInstanceState(this, outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// umeng
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onStart() {
		super.onStart();

		RongIMUtils.connectRongTK();
		
	}
	
	@Override
	protected void onStop() {
		//应用进入后台后断开连接
		super.onStop();
		// Disconnects only when the whole app is in the background. Moving between screens
		// therefore keeps the connection, and onStart reconnects on every start.
		if (SystemUtils.isInBackground(this)) {
			RongIMUtils.disConnectRongTK();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed and this screen's HTTP calls are cancelled before super.onDestroy,
		// while the activity is still usable as the cancel tag.
		dismissProgressDialog();
		stopNetRequest();
		super.onDestroy();
		isDestroyed = true;
		// Drops this screen from the static list, so closeAplication does not finish it again and
		// the list does not keep it referenced.
		activityList.remove(this);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetWorkUtils.isNetWorkEnable(context);
	}

	public void ToastShow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	protected void switchActivity(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}

	protected void addActivity(Activity a) {
		activityList.add(a);
	}

	protected void addMainActivity(Activity a) {
		activity = a;
	}

	/** Finishes the screens added with addActivity. */
	protected void closeAplication() {
		for (Activity a : activityList) {
			a.finish();
		}
		activityList.clear();
	}

	protected Date getTime() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 点击空白处隐藏虚拟键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Acts only on ACTION_DOWN and always passes the event on, so the tapped view still
		// receives the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, ev)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);

	}

	// 判断现在的焦点是不是EditText，若是，获取目前焦点绑定坐标，若点击了EditText以外则隐藏键盘
	private boolean isHideInput(View v, MotionEvent ev) {
		// Compares the touch point with the focused EditText's rectangle from getLocationInWindow.
		// The comparisons are strict, so a touch on the edge counts as outside. Example: left 100
		// and width 200 give right 300, so x = 300 hides the keyboard.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if ((ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom))
				return false;
			else
				return true;
		}
		return false;
	}

	private void HideSoftInput(IBinder token) {
		// A view without a window returns a null token, and then nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 标题栏的右菜单
	 */
	protected void setRightMenu(int resId) {
		   tv_second_menu_right.setVisibility(View.VISIBLE);
		   tv_second_menu_right.setText(resId);
	}
	
	/**
	 * 弹出Toast提示
	 * @param msg
	 */
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void showToast(int resId){
		showToast(getResources().getString(resId));
	}
	
	protected void initTitle(int resId) {
		tv_second_menu_centre.setText(resId);
	}


	protected void initTitle(String title) {
		tv_second_menu_centre.setText(title);
	}
	


	/**
	 * 
	 * @Description: 隐藏键盘
	 */
	public void hideInput(View view) {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	protected void initRight(int resId) {
		initRight(getResources().getString(resId));
	}

	protected void initRight(String text) {
		tv_second_menu_right.setVisibility(View.VISIBLE);
		iv_second_menu_right.setVisibility(View.GONE);
		tv_second_menu_right.setText(text);
	}

	@InjectMethod(@InjectListener(ids = R.id.ll_second_menu_left, listeners = OnClick.class))
	protected void back() {
		finish();
	}
	/**
	 * 页面刷新
	 * @param url 要提交的url
	 * @param params 提交的参数
	 * @param key　返回的列表key
	 */
	protected void refreshCurrentList(String url, LinkedHashMap<String, String> params, int key){
		// The key travels in the request config so that responses from different calls can be told
		// apart; files are null in this overload.
		InternetConfig config = new InternetConfig();
		config.setKey(key);
		FastHttpHander.ajaxForm(url, params, null, config, this);
	}

	protected void setBackButtonVisibility(int visibile){
		ll_second_menu_left.setVisibility(visibile);
	}
	protected void setLeftMenuText(String str){
		ll_second_menu_left.setVisibility(View.GONE);
		tv_second_menu_left.setVisibility(View.VISIBLE);
		tv_second_menu_left.setText(str);
	}

	protected void refreshCurrentList(String url, LinkedHashMap<String, String> params, HashMap<String, File> files, int key) {
		InternetConfig config = new InternetConfig();
		config.setKey(key);
		FastHttpHander.ajaxForm(url, params, files, config, this);
	}

	protected void setMenuVisible(boolean visible){
		// The null check keeps the call harmless when rl_top_menu was not injected.
		if(rl_top_menu != null){
			rl_top_menu.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The share authorization callback sees every result first; after super, each fragment
		// implementing OnActivityResultCallback receives it too, not only the fragment that made
		// the request, so each must check requestCode.
		ShareUtils.authorizeCallBack(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		// getFragments can return null, so the loop is guarded.
		if (fragmentList != null) {
			for (Fragment fragment : fragmentList) {
				if (fragment instanceof OnActivityResultCallback) {
					((OnActivityResultCallback) fragment).onActivityCallResult(requestCode, resultCode, data);
				}
			}
		}
	}

	protected void showProgressDialog(CharSequence message,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		if(isDestroyed) return;
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // DialogUtil may return null, so show is called only on a non-null dialog.
        loadingDialog = DialogUtil.showProgressDialog(this , message , cancelable ,cancelListener);
        if (loadingDialog != null)
            loadingDialog.show();
	}
    /**
     * 显示菊花(请求数据时)
     * @param cancelable
     */
    protected void showProgressDialog(String tips,boolean cancelable) {
        showProgressDialog(tips, cancelable, null);
    }

    /**
     * 显示菊花(请求数据时)
     * @param tips
     */
    protected void showProgressDialog(String tips) {
        showProgressDialog(tips, false);
    }
    
    /**
     * 显示菊花(请求数据时)
     */
	protected void showProgressDialog() {
		// No message and not cancelable; the overload that takes a cancel listener passes
		// cancelable true instead.
		showProgressDialog(null, false);
	}

	protected void showProgressDialog(String message,DialogInterface.OnCancelListener onCancelListener){
		showProgressDialog(message, true, onCancelListener);
	}

	protected void showLazyLoadingDialog(String message,DialogInterface.OnCancelListener onCancelListener){
        if(isDestroyed) return;
		dismissProgressDialog();
		loadingDialog = new LazyLoadingDialog(this);
		// An empty or null message falls back to the built-in loading text.
		if (TextUtils.isEmpty(message)){
			loadingDialog.setMessage("加载中...");
		}else{
			loadingDialog.setMessage(message);
		}
		loadingDialog.setOnCancelListener(onCancelListener);
		loadingDialog.show();
	}

	protected void dismissProgressDialog() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
	}

	protected void stopNetRequest() {
		OKHttpUtils.cancel(this);
	}
	
	@Override
	public void onBackPressed() {
		// The first fragment that reports the back press as handled stops it; otherwise the
		// default behaviour finishes the screen.
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		if (fragmentList != null) {
			for (Fragment fragment : fragmentList) {
				if (fragment instanceof OnBackPressedCallback) {
					boolean handled = ((OnBackPressedCallback) fragment).onBackPressed();
					if (handled) {
						return;
					}
				}
			}
		}

		super.onBackPressed();
	}
	
	
	protected boolean hasPermission(String permissionName) {
        return ActivityCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    protected void requestPermissionsCompat(String[] permissions, int reqCode) {
        // A null or empty array does nothing, and no hook is called.
        if (permissions != null && permissions.length > 0) {
            ArrayList<String> denyList = new ArrayList<>();
            for (String perm : permissions) {
                if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    denyList.add(perm);
                }
            }

            // If everything is already granted, onPermissionsAccept runs at once with the full
            // array and no system prompt is shown. Example: with CAMERA granted, asking for CAMERA
            // and STORAGE prompts for STORAGE alone.
            if (denyList.isEmpty()) {
                onPermissionsAccept(reqCode, permissions);
            } else {
                String[] denyPermissions = new String[denyList.size()];
                denyList.toArray(denyPermissions);

                ActivityCompat.requestPermissions(this, denyPermissions, reqCode);
            }
        }
    }

    protected void onPermissionsAccept(int reqCode, @NonNull String[] permissions) {}

    protected void onPermissionRefuse(int reqCode, @NonNull String permission) {}

    protected void onPermissionForbid(int reqCode, @NonNull String permission) {}

    /**
     * An empty array returns true, because there is nothing to deny.
     */
    protected boolean isPermissionsAllAccepted(String[] permissions) {
        for (String perm : permissions) {
            if (ActivityCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Receives only the permissions that were actually prompted, so onPermissionsAccept gets
        // that subset here but the full array when nothing was missing. An empty result array
        // counts as all accepted, since 0 equals 0.
        int successCount = 0;
        for (int i=0; i<permissions.length; i++) {
            String perm = permissions[i];
            int res = grantResults[i];
            if (res == PackageManager.PERMISSION_GRANTED) {
                successCount++;
            } else {
                // The first denial ends the loop and reports that permission alone. A false
                // rationale after a denial means the system will not prompt again, which gives
                // forbid; a true rationale gives refuse.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
                if (!showRationale) {
                    onPermissionForbid(requestCode, perm);
                } else {
                    onPermissionRefuse(requestCode, perm);
                }

                break;
            }
        }

        if (successCount == permissions.length) {
            onPermissionsAccept(requestCode, permissions);
        }
    }
}
