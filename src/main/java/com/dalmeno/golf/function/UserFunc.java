/*
 * Wraps the user-related UserAPI calls in static methods so callers get typed results. Each method
 * looks up a UserAPI from APIFactory on every call. It hands its arguments and an ObjectCallback
 * built with a result class to the matching API method. It then relays that callback's onSuccess
 * or onFail to the caller's typed Callback. The caller's Callback may be null; the request still
 * goes out and its outcome is dropped. No state is kept between calls, so the methods can be used
 * in any order.
 */
package com.dalmeno.golf.function;

import android.graphics.Bitmap;

import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetBankCardListResponse;
import com.dalmeno.golf.bean.IsSetPayPasswordResponse;
import com.dalmeno.golf.bean.RealNameAuthentication;
import com.dalmeno.golf.bean.RealNameResponse;
import com.dalmeno.golf.bean.TransDetailsResponse;
import com.dalmeno.golf.bean.UserResponse;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

import java.math.BigDecimal;

/**
 * Stateless holder of static request helpers; it has no fields, and every method follows the same
 * look-up, call and relay pattern.
 */
public class UserFunc {

    /**
     * 获取用户详细信息
     */
    public static void getUserInfo(long userKey, final Callback<UserResponse> callback){
        // The API object is fetched per call rather than cached, so each request uses whatever
        // APIFactory returns at that moment.
        UserAPI api = APIFactory.get(UserAPI.class);

        // The class given to ObjectCallback matches the type onSuccess casts to; if any other type
        // were delivered, the cast would throw ClassCastException inside the callback.
        api.getUserInfo(userKey, new ObjectCallback(UserResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                // The null check lets callers send the request without listening for the result.
                if (callback != null){
                    callback.onSuccess((UserResponse) obj);
                }
            }

            // onFail carries no error details, so callers learn only that the request failed, not
            // why.
            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 获取个人二维码图片
     */
    public static void getUserQCodeImage(long userKey, final Callback<Bitmap> callback){
        UserAPI api = APIFactory.get(UserAPI.class);

        // Same relay as getUserInfo, but the success object is cast to Bitmap, so the caller
        // receives a Bitmap object rather than raw data.
        api.getUserQCodeImage(userKey, new ObjectCallback(Bitmap.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((Bitmap) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Passes the whole RealNameAuthentication bean to UserAPI.doRealName. Unlike its sibling
     * methods, this name starts with a capital letter.
     */
    public static void DoRealName(RealNameAuthentication UserRealName, final Callback<CommonResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.doRealName(UserRealName, new ObjectCallback(CommonResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((CommonResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Takes only userKey and delivers the result as a RealNameResponse.
     */
    public static void getUserRealName(long userKey, final Callback<RealNameResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.getUserRealName(userKey, new ObjectCallback(RealNameResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((RealNameResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    public static void isSetPayPassWord(long userKey, final Callback<IsSetPayPasswordResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.isSetPayPassWord(userKey, new ObjectCallback(IsSetPayPasswordResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((IsSetPayPasswordResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * The new password and checkCode strings are forwarded exactly as given; no trimming or
     * validation happens in this method.
     */
    public static void updatePayPassWord(long userKey, String newPassWord, String checkCode, final Callback<CommonResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.updatePayPassWord(userKey, newPassWord, checkCode, new ObjectCallback(CommonResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((CommonResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Same argument shape as updatePayPassWord but routed to UserAPI.setPayPassWord; both pass the
     * strings through untouched.
     */
    public static void setPayPassWord(long userKey,String passWord, String checkCode, final Callback<CommonResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.setPayPassWord(userKey, passWord, checkCode, new ObjectCallback(CommonResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((CommonResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Only userKey is sent from here; no phone number or other input is passed.
     */
    public static void doSendUpdatePayPassWordSms(long userKey, final Callback<CommonResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.doSendUpdatePayPassWordSms(userKey, new ObjectCallback(CommonResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null) {
                    callback.onSuccess((CommonResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * The BankCard bean is passed whole to UserAPI.addBankCard, so all of its fields must be
     * filled by the caller beforehand.
     */
    public static void addBankCard(BankCard bankCard, final Callback<CommonResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.addBankCard(bankCard, new ObjectCallback(CommonResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((CommonResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    public static void getUserBankCardList(long userKey, final Callback<GetBankCardListResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.getUserBankCardList(userKey, new ObjectCallback(GetBankCardListResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((GetBankCardListResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Argument order is bankCardKey then userKey, the reverse of userDoWithDraw, so swapped long
     * arguments would still compile.
     */
    public static void deleteUserBankCard(long bankCardKey, long userKey, final Callback<CommonResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.deleteUserBankCard(bankCardKey, userKey, new ObjectCallback(GetBankCardListResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((GetBankCardListResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * money is a BigDecimal and is passed on unchanged, so an amount such as 100.50 keeps its
     * scale with no floating-point rounding on this side.
     */
    public static void userDoWithDraw(long userKey, long bankCardKey, BigDecimal money, String payPassword, final Callback<CommonResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.doWithDraw(userKey, bankCardKey, money, payPassword, new ObjectCallback(CommonResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((CommonResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null){
                    callback.onFail();
                }
            }
        });
    }

    /**
     * page is forwarded as-is with no bounds check, so the page numbering is whatever
     * UserAPI.getUserTransDetailList uses.
     */
    public static void getUserTransList(long userKey, int page, final Callback<TransDetailsResponse> callback){
        UserAPI api = APIFactory.get(UserAPI.class);
        api.getUserTransDetailList(userKey, page, new ObjectCallback(TransDetailsResponse.class) {
            @Override
            public void onSuccess(Object obj) {
                if (callback != null){
                    callback.onSuccess((TransDetailsResponse) obj);
                }
            }

            @Override
            protected void onFail() {
                if(callback != null){
                    callback.onFail();
                }
            }
        });
    }

}
