/*
 * Carries par values as integers and hole names as strings, in two separate lists.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetStandarLeversResponse extends CommonResponse {
    private List<Integer> parList;  //标准杆数
    private List<String> holeNames; //洞的名称

    public List<Integer> getParList() {
        return parList;
    }

    public List<String> getHoleNames() {
        return holeNames;
    }
}
