/*
 * Read-only snapshot of a location fix, copied from the location SDK's BDLocation. Only create
 * sets the fields.
 */
package com.dalmeno.golf.function.location;

import com.baidu.location.BDLocation;

/**
 *描述:本机定位信息
 */
public class Location {

    /**纬度*/
    private double latitude;
    /**经度*/
    private double longitude;
    /**地址信息*/
    private boolean hasAddr;
    /**定位半径*/
    private float radius;
    /**所在城市*/
    private String city;
    /**手机方向信息*/
    private float direction;
    /**所在省份*/
    private String province;

    /**
     * Values are read at call time, so later changes to the BDLocation do not reach the snapshot.
     * The argument must be non-null.
     */
    public static Location create(BDLocation bdLocation){
        Location location = new Location();
        location.latitude = bdLocation.getLatitude();
        location.longitude = bdLocation.getLongitude();
        location.hasAddr = bdLocation.hasAddr();
        location.radius = bdLocation.getRadius();
        location.city = bdLocation.getCity();
        location.direction = bdLocation.getDirection();
        location.province = bdLocation.getProvince();
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * LocationHelper treats only fixes with this flag set as usable results.
     */
    public boolean hasAddr() {
        return hasAddr;
    }

    public String getCity() {
        return city;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getProvince() {
        return province;
    }
}
