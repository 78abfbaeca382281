/*
 * Plain data holder for a start page entry: picture and web link URLs, a start time, a sort index
 * and dates, with public fields and no methods.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

public class StartPage {

	public long timeKey;
    public Date ts;//创建数时间

    public String picURL;


    public String webLinkURL;

    //开始时间
    public Date startTime;
    //排序索引
    public int sortIndex;

    public Date commitDate;

}
