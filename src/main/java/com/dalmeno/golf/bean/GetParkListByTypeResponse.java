/*
 * Response carrying a list of BallPark entries, readable only through getParkList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * @Describe 根据球场类型获取球场列表
 */
@SuppressWarnings("NullableProblems")
public class GetParkListByTypeResponse extends CommonResponse{

    private List<BallPark> parkList;

    public List<BallPark> getParkList() {
        return parkList;
    }
}
