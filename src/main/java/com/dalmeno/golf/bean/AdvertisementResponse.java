/*
 * Response carrying an ArrayList of Advertisement, readable only through getAdvList.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;

public class AdvertisementResponse extends CommonResponse {
    private ArrayList<Advertisement> advList;
    
    public ArrayList<Advertisement> getAdvList(){
    	return advList;
    }
}
