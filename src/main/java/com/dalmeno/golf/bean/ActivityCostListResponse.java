/*
 * Response that adds a list of ActivityCost entries to CommonResponse, held behind a getter and
 * setter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class ActivityCostListResponse extends CommonResponse {

    private List<ActivityCost> list;

    public List<ActivityCost> getList() {
        return list;
    }

    public void setList(List<ActivityCost> list) {
        this.list = list;
    }

}
