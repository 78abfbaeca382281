package com.dalmeno.golf.app;

import com.dalmeno.golf.bean.CommonResponse;

/**
 * 修改用户资料的返回，带新的头像地址
 */
public class UpdateUserInfoResponse extends CommonResponse {

    private String handImgUrl;

    public String getHandImgUrl() {
        return handImgUrl;
    }
}
