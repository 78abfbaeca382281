/*
 * Response holding a list of ScoreRecentChoice entries, exposed through a single getter with no
 * setter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * 最近选择及使用响应类
 */

public class GetUserLatelyChoiceResponse extends CommonResponse {
    /** 响应结果集 */
    private List<ScoreRecentChoice> list;

    public List<ScoreRecentChoice> getList() {
        return list;
    }
}
