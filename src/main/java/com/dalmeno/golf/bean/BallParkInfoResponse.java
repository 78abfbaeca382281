/*
 * Extends CommonResponse with a course name, a login picture string and two area lists, all
 * exposed only through getters.
 */
package com.dalmeno.golf.bean;

import java.util.List;

public class BallParkInfoResponse extends CommonResponse {


    private List<String> ballAreas;
    private List<String> tAll;
    private String ballName;
    private String loginpic;

    public String getLoginpic() {
        return loginpic;
    }

    public List<String> getBallAreas() {
        return ballAreas;
    }

    public List<String> gettAll() {
        return tAll;
    }

    public String getBallName() {
        return ballName;
    }
}
