package com.dalmeno.golf.function.thirdparty.rongcloud;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetUserMainInfoResponse;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.MathUtils;
import com.dalmeno.golf.utils.RongIMUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class AppUserInfoProvider implements RongIM.UserInfoProvider {
    @Override
    public UserInfo getUserInfo(String userId) {
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        GetUserMainInfoResponse response = userAPI.getUserMainInfoSync(App.app.getUserId_2(),MathUtils.safeParseLong(userId));
        return ProcessGetUserMainInfoResponse(userId, response);
    }

    public static UserInfo ProcessGetUserMainInfoResponse(String userId,GetUserMainInfoResponse response){
        UserInfo info = null;
        if(response!=null && response.isPackSuccess()){
            String userName = null;
            UserFriend friend = response.getUserFriend();
            if(friend!=null) {
                userName = AppUtils.getDisplayUserName(friend);
            }else if(response.getUser() != null){
                userName = response.getUser().userName;
            }
            info = RongIMUtils.refreshUserInfoCache(userId, userName, response.getHandImgUrl());
        }
        return info;
    }
}
