/*
 * Team media response: the TeamMedia list, an int pos and the caller's own TeamMember record, each
 * read through its getter.
 */
package com.dalmeno.golf.bean;

import java.util.List;

/**
 * Description: 获取球队所有媒体文件列表
 */
public class GetTeamMediaListAllResponse extends CommonResponse {

    private List<TeamMedia> mediaList;
    private int                pos;
    private TeamMember member;//本人的头像信息

    public int getPos() {
        return pos;
    }

    public TeamMember getMember() {
        return member;
    }

    public List<TeamMedia> getMediaList() {
        return mediaList;
    }

}
