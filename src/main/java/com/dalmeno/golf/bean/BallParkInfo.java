/*
 * Plain holder, not Parcelable, for a course booking result: a booking id string, a success flag
 * and two string lists of areas.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class BallParkInfo {


    /**
     * 订场号
     */
    private String packID;

    /**
     * Stays false until setPackSuccess is called.
     */
    private boolean packSuccess;
    /**
     * 当前球场的场区
     */
    private List<String> ballAreas;
    /**
     * 球场所有的场区
     */
    private List<String> tAll;

    public String getPackID() {
        return packID;
    }

    public void setPackID(String packID) {
        this.packID = packID;
    }

    public boolean isPackSuccess() {
        return packSuccess;
    }

    public void setPackSuccess(boolean packSuccess) {
        this.packSuccess = packSuccess;
    }

    public List<String> getBallAreas() {
        return ballAreas;
    }

    public void setBallAreas(List<String> ballAreas) {
        this.ballAreas = ballAreas;
    }

    /**
     * The tAll list is exposed under the names getTAll and setTAll.
     */
    public List<String> getTAll() {
        return tAll;
    }

    public void setTAll(List<String> tAll) {
        this.tAll = tAll;
    }
}
