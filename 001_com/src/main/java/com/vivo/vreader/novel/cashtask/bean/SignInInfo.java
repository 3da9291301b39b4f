/*
 * Holds the result of a sign-in: days signed in, gold earned today and gold for the next sign-in
 * day, as Serializable fields with getters and setters that each read 0 until set.
 */
package com.vivo.vreader.novel.cashtask.bean;

import java.io.Serializable;

public class SignInInfo implements Serializable {
    /**
     * 签到天数
     */
    private int signInDays;
    /**
     * 签到获得的金币
     */
    private int todayGoldNum;
    /**
     * 下一个签到日的金币
     */
    private int nextDayGoldNum;

    public int getSignInDays() {
        return signInDays;
    }

    public void setSignInDays(int signInDays) {
        this.signInDays = signInDays;
    }

    public int getTodayGoldNum() {
        return todayGoldNum;
    }

    public void setTodayGoldNum(int todayGoldNum) {
        this.todayGoldNum = todayGoldNum;
    }

    public int getNextDayGoldNum() {
        return nextDayGoldNum;
    }

    public void setNextDayGoldNum(int nextDayGoldNum) {
        this.nextDayGoldNum = nextDayGoldNum;
    }
}
