/*
 * Response wrapping a list of Msg entries, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetMsgResponse extends CommonResponse {

    private List<Msg> list;

    public List<Msg> getList() {
        return list;
    }
}
