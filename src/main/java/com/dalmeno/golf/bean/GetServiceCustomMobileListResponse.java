/*
 * Response carrying a plain list of strings, returned by getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class GetServiceCustomMobileListResponse extends CommonResponse {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
