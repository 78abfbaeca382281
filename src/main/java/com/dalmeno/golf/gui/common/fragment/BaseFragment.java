/*
 * Base class for support-library fragments. On attach it caches the host activity and its
 * inflater. It hands saved state to InstanceStateManager on create and on save, and asks
 * OKHttpUtils to cancel requests tied to it when it is destroyed. It tracks at most one loading
 * dialog, replacing any earlier one before showing a new one. Back presses and activity results
 * are passed down to child fragments that implement the matching callbacks. Permission requests
 * are narrowed to the ones not yet granted, and the outcome reaches three overridable hooks:
 * accept, refuse and forbid.
 */
package com.dalmeno.golf.gui.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.dalmeno.golf.function.statesave.InstanceStateManager;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.view.dialog.ILoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类，封装通用方法
 */
public class BaseFragment extends Fragment implements OnActivityResultCallback, OnBackPressedCallback{

    /**
     * Set only in onAttach, and only when the context is an Activity. Toasts, dialogs and
     * permission checks dereference it, so they need the fragment to be attached first.
     */
    protected Activity activity;
    protected LayoutInflater inflater;
    private ILoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            this.activity = (Activity) context;
            this.inflater = activity.getLayoutInflater();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstanceStateManager.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        InstanceStateManager.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    protected void showToast(int textRes) {
        Toast.makeText(activity, activity.getResources().getString(textRes), Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this fragment to OKHttpUtils.cancel, the same call that stopNetRequest makes.
        stopNetRequest();
    }

    /**
     * Show a progress dialog with msg, can cancel or not which depends on
     * parameter {@code cancelable}.
     * @param msg
     * @param cancelable
     * @param cancelListener
     */
    protected void showProgressDialog(CharSequence msg,
                                      boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        // Nothing happens once the fragment is detached. Otherwise any tracked dialog is dismissed
        // first, so a single field always refers to the dialog that dismissProgressDialog will
        // close.
        if(!isDetached()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = DialogUtil.showProgressDialog(activity, msg, cancelable, cancelListener);
            // DialogUtil may return null; then no dialog is shown and loadingDialog stays null.
            if (loadingDialog != null)
                loadingDialog.show();
        }
    }

    /**
     * Show a progress dialog with msg, cancelable or not
     *
     * @param msg
     * @param cancelable
     */
    protected void showProgressDialog(String msg, boolean cancelable) {
        showProgressDialog(msg, cancelable, null);
    }

    /**
     * Show a non-cancelable progress dialog with msg.
     *
     * @param msg
     */
    protected void showProgressDialog(String msg) {
        showProgressDialog(msg, false);
    }

    /**
     * Show a cancelable progress dialog with msg and a listener which is
     * invoked when the dialog is canceled.
     *
     * @param msg
     * @param cancelListener
     */
    protected void showProgressDialog(String msg, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(msg, true, cancelListener);
    }

    /**
     * Does nothing when no dialog is tracked. Clearing the field makes a second call a no-op too.
     */
    protected void dismissProgressDialog(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 停止网络请求
     */
    protected void stopNetRequest() {
         OKHttpUtils.cancel(this);
    }

    @Override
    public void onActivityCallResult(int requestCode, int resultCode, Intent intent) {
        // Every child that implements the callback receives the result. Children that are
        // BaseFragments pass it on to their own children, so the result travels down the whole
        // fragment tree.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if(list != null){
            for(Fragment fragment : list){
                if(fragment instanceof OnActivityResultCallback)
                    ((OnActivityResultCallback)fragment).onActivityCallResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // 如果有回退堆栈，则优先出栈到上一个fragment
        if(isHidden() || !getChildFragmentManager().popBackStackImmediate()) {
            // Reached when this fragment is hidden, or when its child back stack had nothing to
            // pop; a hidden fragment never pops its own child stack. Children are asked in list
            // order, and the first one that returns true consumes the press and stops the loop.
            List<Fragment> list = getChildFragmentManager().getFragments();
            if (list != null) {
                for (Fragment fragment : list) {
                    if (fragment instanceof OnBackPressedCallback) {
                        boolean consume = ((OnBackPressedCallback) fragment).onBackPressed();
                        if (consume) {
                            return true;
                        }
                    }
                }
            }
            // No child consumed the press, so the caller can apply its default back behaviour.
            return false;
        }else{
            // A child back stack entry was popped, so the press counts as consumed.
            return true;
        }
    }

    protected void requestPermissionsCompat(String[] permissions, int requestCode){
        // A null or empty array does nothing, and the accept hook is not called either.
        if(permissions != null && permissions.length > 0){
            List<String> requestPer = new ArrayList<>();
            for(String per : permissions){
                if(ActivityCompat.checkSelfPermission(activity, per)
                        != PackageManager.PERMISSION_GRANTED){
                    requestPer.add(per);
                }
            }
            // When every permission is already granted, no system dialog appears and
            // onPermissionsAccept receives the full original array. Otherwise only the missing
            // ones are requested: asking for camera and storage with storage already granted
            // requests just camera.
            if(requestPer.isEmpty()){
                //所有权限均有，回调允许接口
                onPermissionsAccept(requestCode, permissions);
            }else{
                String[] perArray = new String[requestPer.size()];
                requestPer.toArray(perArray);
                requestPermissions(perArray, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts grants. The first denied permission ends the loop, so at most one refuse or
        // forbid hook fires, and accept reaches the array length only when nothing was denied.
        int accept = 0;
        for(int i=0; i<permissions.length; i++){
            String per = permissions[i];
            int res = grantResults[i];
            if(res == PackageManager.PERMISSION_GRANTED){
                accept ++;
            }else{
                // After a denial, false means the user asked not to be prompted again, so it is
                // reported as forbidden. True means the permission may be requested again.
                boolean refuse = ActivityCompat.shouldShowRequestPermissionRationale(activity, per);
                if(!refuse){
                    onPermissionForbid(requestCode, per);
                    break;
                }else{
                    onPermissionRefuse(requestCode, per);
                    break;
                }
            }
        }
        // An empty permissions array also meets this check (0 == 0), so it triggers
        // onPermissionsAccept.
        if(accept == permissions.length) {
            onPermissionsAccept(requestCode, permissions);
        }
    }

    /**
     * Called with the requested array once all are granted, either at once from
     * requestPermissionsCompat or after the system result. The default does nothing.
     */
    protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions){
        // do nothing...
    }

    /**
     * 某个权限被拒绝
     * @param requestCode
     * @param per 拒绝的某个权限
     */
    protected void onPermissionRefuse(int requestCode, @NonNull String per){
        // 上层可将该权限再次请求打开
    }

    protected void onPermissionForbid(int requestCode, @NonNull String per){
        // 某个权限已经被禁止，必须去设置中重新打开
    }

    /**
     * 所有权限是否全部允许
     */
    protected boolean isPermissionsAllAccepted(String[] permissions){
        // Checks only the current grant state. An empty array returns true and a null array
        // throws.
        for(String p : permissions){
            if(ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
