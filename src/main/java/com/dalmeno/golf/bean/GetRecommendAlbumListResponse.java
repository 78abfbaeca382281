/*
 * Response carrying recommended TeamAlbum entries, returned unchanged through getAlbumList.
 */
package com.dalmeno.golf.bean;

import java.util.List;

@SuppressWarnings("NullableProblems")
public class GetRecommendAlbumListResponse extends CommonResponse {

    private List<TeamAlbum> albumList;

    public List<TeamAlbum> getAlbumList() {
        return albumList;
    }
}
