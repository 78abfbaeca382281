/*
 * Bare holder for a timeKey and a ts Date, with no logic.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

public class VData {
    public long timeKey;
    public Date ts ;

    public VData() {
    }
}
