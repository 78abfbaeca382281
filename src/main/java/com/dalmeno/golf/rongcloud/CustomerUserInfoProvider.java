/*
 * Supplies RongIM with a user's display name and avatar by fetching them synchronously from the
 * server. When a locally stored remark for that user has non-null text, it replaces the server
 * name. The call blocks the calling thread for the duration of the request. It returns null on any
 * non-200 status, any unsuccessful or unparsable response, a missing user record, or an HTTP or IO
 * exception.
 */
package com.dalmeno.golf.rongcloud;

import android.net.Uri;
import android.text.TextUtils;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.MeAndOtherUserBeen;
import com.dalmeno.golf.bean.Remark;
import com.dalmeno.golf.db.dao.RemarkDao;
import com.dalmeno.golf.utils.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

public class CustomerUserInfoProvider implements RongIM.UserInfoProvider {
    @Override
    public UserInfo getUserInfo(String userId) {
        RequestParams params = new RequestParams();
        // The requested user id is sent as orderUserId.
        params.addQueryStringParameter("orderUserId",userId);
        // Timeout of 5000 milliseconds.
        HttpUtils httpUtils = new HttpUtils(5000);
        try {
            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.GET, "http://api.example:8081/server/user/getUserNameandPic.do", params);
            // Any other status falls through to the final return null.
            if(responseStream.getStatusCode()==HttpURLConnection.HTTP_OK){
                String string = responseStream.readString();
                CommonBean<MeAndOtherUserBeen> commonBean = JsonUtils.getBean(string,CommonBean.class,MeAndOtherUserBeen.class);
                if(commonBean!=null && commonBean.isSuccess()){
                    // The "other" entry in the response holds the requested user.
                    MeAndOtherUserBeen.SimpleUserBeen simpleUserBeen = commonBean.getRows().getOther();
                    if(simpleUserBeen!=null){
                        String pic = simpleUserBeen.getPic();
                        String userName = simpleUserBeen.getUserName();
                        // The remark lookup happens only for users with a picture; without one,
                        // the server name is used with no avatar.
                        if(!TextUtils.isEmpty(pic)){
                            String anImagePath = pic.substring(pic.lastIndexOf("/") + 1, pic.length());
                            anImagePath = "small" + "_" + anImagePath;
                            // The avatar URL is formed by prefixing "small_" to the full picture
                            // path.
                            String avatorUrl = "http://api.example:8081/small_" + pic;
                            // Both the stored user id and the argument are parsed as int, and a
                            // NumberFormatException here is not caught by the handlers below.
                            Remark mark = RemarkDao.queryByOtherUserId(Integer.parseInt(App.app.getData("userId")),Integer.parseInt(userId));
                            if(mark!=null){
                                if(mark.getUserremarks()!=null){
                                    userName=mark.getUserremarks();
                                }else{
                                    userName=simpleUserBeen.getUserName();
                                }
                            }else{
                                userName=simpleUserBeen.getUserName();
                            }
                            // The id comes from the server record, not from the userId argument.
                            return new UserInfo(""+simpleUserBeen.getUserId(),userName, Uri.parse(avatorUrl));
                        }else{
                            return new UserInfo(""+simpleUserBeen.getUserId(),userName, null);
                        }
                    }
                }
            }
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
