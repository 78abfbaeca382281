/*
 * Two Integer lists, hole names and pole counts, returned unchanged by their getters. Both lists
 * are typed as Integer, so hole names are numbers here.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetHoleNameAndPolesResponse extends CommonResponse {
    //1.	holeNames   Array<Integer>  洞名称数组
    private List<Integer> holeNames;
    //2.	poles       Array<Integer> 杆数数组
    private List<Integer> poles;

    public List<Integer> getHoleNames() {
        return holeNames;
    }

    public List<Integer> getPoles() {
        return poles;
    }
}
