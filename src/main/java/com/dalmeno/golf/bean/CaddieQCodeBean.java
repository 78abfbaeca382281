/*
 * Plain state holder for a caddie's scannable report: who generated it, who scanned it, the
 * viewer's role and a scan-flow state. The STATE_ constants run 0 to 3: waiting for scan, waiting
 * for result, success, error. The two role flags are separate booleans, so both or neither can be
 * true.
 */
package com.dalmeno.golf.bean;

public class CaddieQCodeBean {

    /**
     * 等待扫码
     */
    public static final int STATE_WAIT_QCODE_SCAN = 0;
    /**
     * 等待扫码结果
     */
    public static final int STATE_WAIT_QCODE_RESULT = 1;
    /**
     * 扫码成功
     */
    public static final int STATE_QCODE_RESULT_OK = 2;
    /**
     * 扫码错误
     */
    public static final int STATE_QCODE_RESULT_ERROR = 3;

    /**
     * 报单key
     */
    public long qcodeID;
    /**
     * 状态
     */
    public int state;

    /**
     * 生成报单的球童的key
     */
    public long qcodeUserKey;

    /**
     * 生成报单的球童的名字
     */
    public String qcodeUserName;

    /**
     * 扫描报单的球童的key
     */
    public long scanUserKey;

    /**
     * 扫描报单的球童的名字
     */
    public String scanUserName;

    /**
     * 生成报单的球童的性别
     */
    public int sex;

    /**
     * 是否是生成报单的球童
     */
    public boolean isQCodeCaddie;

    /**
     * 是否是扫描报单的球童
     */
    public boolean isScanCaddie;
}
