package com.dalmeno.golf.bean;

/**
 * Boxed Integers, so each figure can be null rather than 0.
 */
public class UserScoreMain {
    public Integer avgPoles;//平均杆数
    public Integer minPoles;//最低杆数
    public Integer ranking;//总排名
}
