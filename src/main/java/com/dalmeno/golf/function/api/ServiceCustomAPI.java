package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.GetServiceCustomMobileListResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * 球场服务商接口
 */
@RequestPath("serviceCustom")
public interface ServiceCustomAPI {

    /**
     * 获取球场服务商的名单
     * @param callback 回调
     */
    @RequestURL("/getServiceCustomMobileList")
    void getServiceCustomMobileList(@RequestCallback(genericClass = GetServiceCustomMobileListResponse.class) Callback<GetServiceCustomMobileListResponse> callback);

}
