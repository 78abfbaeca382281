package com.dalmeno.golf.function.api;

import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

public interface AccountAPI {

    /**
     * 用户登录
     *
     * @param telphone telphone
     * @param password password
     */
    @RequestURL("https://mobile.golfapp.example/user/doLogin")
    void userLogin(@RequestParam(key = "telphone") String telphone,
                   @RequestParam(key = "password") String password,
                   ObjectCallback callback);

    /**
     * 微信登录
     * @param openId openId
     * @param callback callback
     */
    @RequestURL("http://mobile.golfapp.example/user/doWeiXinLogin")
    void userWeiXinLogin(@RequestParam(key = "openid") String openId,
                         ObjectCallback callback);


    /**
     * 用户后台登录
     *
     * @param userKey userKey
     */
    @RequestURL("http://mobile.golfapp.example/user/doBackLogin")
    void userBackLogin(@RequestParam(key = "userKey") long userKey,
                        ObjectCallback callback);

    /**
     * php 用户登陆
     *
     * @param userID userID
     */
    @RequestURL("http://mobile.golfapp.example/user/doPhpUserChanger")
    void userPhpUserChanger(@RequestParam(key = "userID") long userID,
                            ObjectCallback callback);




    /**
     * 发送注册短信验证码
     *
     * @param telphone 电话号码
     * @param callback 回调
     */
    @RequestURL("http://mobile.golfapp.example/user/doSendRegisterUserSms")
    void userSendRegisterSms(@RequestParam(key = "telphone") String telphone,
                             ObjectCallback callback);


    /**
     * 用户注册
     *
     * @param telphone  电话
     * @param userName  用户名
     * @param password  密码
     * @param checkCode 验证码
     * @param deviceID  设备id
     * @param callback  回调
     */
    @RequestURL("https://mobile.golfapp.example/user/doRegUser")
    void userRegister(@RequestParam(key = "telphone") String telphone,
                      @RequestParam(key = "userName") String userName,
                      @RequestParam(key = "password") String password,
                      @RequestParam(key = "checkCode") String checkCode,
                      @RequestParam(key = "deviceID") String deviceID,
                      @RequestParam(key = "openid") String openId,
                      @RequestParam(key = "weixin_head_url") String headUrl,
                      ObjectCallback callback);
}
