/*
 * Response carrying the start page images as a StartPage list, read through getList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetStartPageResponse extends CommonResponse{
    private List<StartPage>   list;	//启动页图片列表

    public List<StartPage> getList() {
        return list;
    }


}
