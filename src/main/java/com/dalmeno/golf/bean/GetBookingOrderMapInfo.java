/*
 * Holds BookParkMapInfo entries in a public list that getList also returns.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetBookingOrderMapInfo extends CommonResponse{

    public List<BookParkMapInfo> list;

    public List<BookParkMapInfo> getList() {
        return list;
    }
}
