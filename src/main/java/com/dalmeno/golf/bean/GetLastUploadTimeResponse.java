/*
 * Public fields give the last upload time and whether uploading is allowed.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

/**
 * @Describe 上次上传灌篮时间
 */
public class GetLastUploadTimeResponse extends CommonResponse {

    public Date    lastTime;//上次灌篮时间
    public boolean upLoadEnable;//是否可以上传
}
