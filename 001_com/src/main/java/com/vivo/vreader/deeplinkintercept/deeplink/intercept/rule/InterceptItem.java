/*
 * Holds one rule that InterceptRule.filterType matches by package, position, time window and
 * domain; on a match, its type becomes the result.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.rule;

public class InterceptItem{
    public String pkg;
    public int pos;
    public int type;
    public String domain;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "InterceptItem{pkg:" + pkg +
                ", pos:" + pos +
                ", type:"+type+
                ", domain:"+domain+
                ", startTime:"+startTime+
                ", endTime="+endTime+
                '}';
    }
}
