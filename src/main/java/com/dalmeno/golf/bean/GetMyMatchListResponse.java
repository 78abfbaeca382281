/*
 * Response carrying a list of MyMatch entries, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 *  我的-》我的赛事
 */
public class GetMyMatchListResponse extends CommonResponse {
    private List<MyMatch> list;

    public List<MyMatch> getList() {
        return list;
    }
}
