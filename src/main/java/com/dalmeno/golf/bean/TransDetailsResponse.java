/*
 * Response payload that extends CommonResponse with two separate TransDetails lists, list and
 * transDetailList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class TransDetailsResponse extends CommonResponse {

	private List<TransDetails> list;
	public List<TransDetails> getList() {
		return list;
	}

    /**
     * Independent of list. Each has its own setter, and either stays null until it is set.
     */
    private List<TransDetails> transDetailList;

	public void setList(List<TransDetails> list) {
		this.list = list;
	}

    public List<TransDetails> getTransDetailList() {
        return transDetailList;
    }

    public void setTransDetailList(List<TransDetails> transDetailList) {
        this.transDetailList = transDetailList;
    }


}
