/*
 * Response holding the list of caddie scoring entries; the getter and setter pass the list
 * reference through unchanged.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class CaddieScoreResponse extends  CommonResponse {

    List<CaddieScoreBean> list;

    public List<CaddieScoreBean> getList() {
        return list;
    }

    public void setList(List<CaddieScoreBean> list) {
        this.list = list;
    }
}
