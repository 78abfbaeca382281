/*
 * Response wrapping a single GolfNewS item, returned by getNews.
 */
package com.dalmeno.golf.bean;

@SuppressWarnings("NullableProblems")
public class GetNewInfoResponse extends CommonResponse{

    private GolfNewS news;

    public GolfNewS getNews() {
        return news;
    }
}
