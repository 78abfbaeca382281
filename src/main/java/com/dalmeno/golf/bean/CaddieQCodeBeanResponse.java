/*
 * Response wrapping a single CaddieQCodeBean, readable only through getBean.
 */
package com.dalmeno.golf.bean;

public class CaddieQCodeBeanResponse extends CommonResponse {
    private CaddieQCodeBean bean;

    public CaddieQCodeBean getBean() {
        return bean;
    }
}
