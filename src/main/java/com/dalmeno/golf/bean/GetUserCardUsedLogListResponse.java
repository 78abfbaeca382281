/*
 * Response holding a list of LeagueUserCardLog entries, exposed only through a getter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetUserCardUsedLogListResponse extends CommonResponse {
    /** 结果 */
    private List<LeagueUserCardLog> logList;

    public List<LeagueUserCardLog> getLogList() {
        return logList;
    }
}
