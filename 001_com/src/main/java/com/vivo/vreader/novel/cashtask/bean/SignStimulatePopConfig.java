/*
 * Holds the configuration of a sign-in incentive popup, including countdowns, sign-in flags and a
 * task list, as public fields kept by @Keep.
 */
package com.vivo.vreader.novel.cashtask.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SignStimulatePopConfig {
    public int type;
    public int signIndays;
    public long countdown;
    public long doubleCountdown;
    public int drawRange;
    public boolean todaySignInFlag;
    public boolean subscribeSignInFlag;
    public float displayTimes;
    public boolean drawFlag;
    public int appNum;
    public List<CashTask> taskList;
}
