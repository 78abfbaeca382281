package com.dalmeno.golf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.dalmeno.golf.gui.user.login.LoginActivity;
import com.dalmeno.golf.view.dialog.CustomerAlertDialog;
import com.dalmeno.golf.view.dialog.ILoadingDialog;
import com.dalmeno.golf.view.dialog.LoadingDialog;

/**
 * 对话框工具
 */
public class DialogUtil {

    private static final String DIALOG_TAG = "alert_dialog";

    /**
     * 两个按钮的对话框回调
     */
    public interface TipAlertDialogCallBack {
        void onPositiveButtonClick(DialogInterface dialog, int which);

        void onNegativeButtonClick(DialogInterface dialog, int which);
    }

    /**
     * 带输入内容的对话框回调
     */
    public interface DataTipAlertDialogCallBack {
        void onPositiveButtonClick(DialogInterface dialog, int which, String data);

        void onNegativeButtonClick(DialogInterface dialog, int which);
    }

    public static CustomerAlertDialog showAlertDialog(FragmentManager fragmentManager, String content, TipAlertDialogCallBack callBack) {
        return showAlertDialog(fragmentManager, null, content, null, null, callBack);
    }

    public static CustomerAlertDialog showAlertDialog(FragmentManager fragmentManager, String title, String content, TipAlertDialogCallBack callBack) {
        return showAlertDialog(fragmentManager, title, content, null, null, callBack);
    }

    public static CustomerAlertDialog showAlertDialog(FragmentManager fragmentManager, String content, String leftButtonText,
                                                      String rightButtonText, TipAlertDialogCallBack callBack) {
        return showAlertDialog(fragmentManager, null, content, leftButtonText, rightButtonText, callBack);
    }

    /**
     * 左边按钮为取消，右边按钮为确定
     */
    public static CustomerAlertDialog showAlertDialog(FragmentManager fragmentManager, String title, String content, String leftButtonText,
                                                      String rightButtonText, TipAlertDialogCallBack callBack) {
        CustomerAlertDialog dialog = CustomerAlertDialog.newInstance(title, content, leftButtonText, rightButtonText, false,
                CustomerAlertDialog.MODE_DOUBLE_BTN).setAlertDialogCallBack(callBack);
        dialog.show(fragmentManager, DIALOG_TAG);
        return dialog;
    }

    /**
     * 只有一个确定按钮的对话框
     */
    public static CustomerAlertDialog showAlertDialog(FragmentManager fragmentManager, String title, String content,
                                                      CustomerAlertDialog.OnConfirmListener onConfirmListener) {
        CustomerAlertDialog dialog = CustomerAlertDialog.newInstance(title, content, null, null, false,
                CustomerAlertDialog.MODE_SINGLE_BTN).setOnConfirmListener(onConfirmListener);
        dialog.show(fragmentManager, DIALOG_TAG);
        return dialog;
    }

    public static AlertDialog createTipAlertDialog(Context context, String message, TipAlertDialogCallBack callBack) {
        return createTipAlertDialog(context, "提示", message, callBack);
    }

    public static AlertDialog createTipAlertDialog(Context context, int messageId, TipAlertDialogCallBack callBack) {
        return createTipAlertDialog(context, "提示", context.getString(messageId), callBack);
    }

    public static AlertDialog createTipAlertDialog(Context context, String title, String message, TipAlertDialogCallBack callBack) {
        return showTipAlertDialog(context, title, message, "取消", "确定", callBack);
    }

    /**
     * 自定义按钮文字的提示框
     */
    public static AlertDialog createTipAlertDialogs(Context context, String message, TipAlertDialogCallBack callBack,
                                                    String negativeText, String positiveText) {
        return showTipAlertDialog(context, "提示", message, negativeText, positiveText, callBack);
    }

    private static AlertDialog showTipAlertDialog(Context context, String title, String message, String negativeText,
                                                  String positiveText, final TipAlertDialogCallBack callBack) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onPositiveButtonClick(dialog, which);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.onNegativeButtonClick(dialog, which);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * 提示登录
     */
    public static AlertDialog createUserLoginDialog(final Activity activity) {
        return createTipAlertDialog(activity, "您还没有登录，是否立即登录？", new TipAlertDialogCallBack() {
            @Override
            public void onPositiveButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LoginActivity.start(activity, null, null);
            }

            @Override
            public void onNegativeButtonClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static ILoadingDialog showProgressDialog(Context context) {
        return showProgressDialog(context, null, true, null);
    }

    public static ILoadingDialog showProgressDialog(Context context, CharSequence message) {
        return showProgressDialog(context, message, true, null);
    }

    /**
     * 显示加载框
     */
    public static ILoadingDialog showProgressDialog(Context context, CharSequence message, boolean cancelable,
                                                    DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        if (message != null) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
