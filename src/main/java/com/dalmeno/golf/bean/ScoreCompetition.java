/*
 * Holds a score competition's title, type, picture, start date, course and creator as private
 * fields with plain accessors, and is Serializable for Java object serialization.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping members changes it, and instances serialized earlier then fail to deserialize.
 */
public class ScoreCompetition implements Serializable {
    private String title;
    private int type;
    private String loginPic;
    private int ida;
    /**
     * startDate is a String, stored and returned as given with no date parsing.
     */
    private String startDate;
    private int ballId;
    private String ballName;
    private int createUserId;
    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public String getLoginPic()
    {
        return loginPic;
    }
    public void setLoginPic(String loginPic)
    {
        this.loginPic = loginPic;
    }
    public int getIda()
    {
        return ida;
    }
    public void setIda(int ida)
    {
        this.ida = ida;
    }
    public int getBallId()
    {
        return ballId;
    }
    public void setBallId(int ballId)
    {
        this.ballId = ballId;
    }
    public int getCreateUserId()
    {
        return createUserId;
    }
    public void setCreateUserId(int createUserId)
    {
        this.createUserId = createUserId;
    }
    public String getStartDate()
    {
        return startDate;
    }
    public void setStartDate(String startDate)
    {
        this.startDate = startDate;
    }
    public String getBallName()
    {
        return ballName;
    }
    public void setBallName(String ballName)
    {
        this.ballName = ballName;
    }	
}
