/*
 * A configuration bean for multi-active activity hosts, holding three integer thresholds, a host
 * list and a sign. checkEncryptStr joins these values with a caller-given string, hashes them with
 * NovelUtils.md5Hex and compares the result with sign. @Keep keeps the class and HostsBean from
 * being removed or renamed by code shrinking.
 */
package com.vivo.content.base.network;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.vivo.vreader.common.utils.NovelUtils;

import java.util.List;

/**
 * 活动支持多活的配置
 */
@Keep
public class MultiActivities {

    public int timeThreshold;
    public int countThreshold;
    public int recoverTime;
    public String sign;
    public List<HostsBean> hosts;

    /**
     * Returns false without hashing when sign is null or empty. Otherwise hosts must be non-null,
     * because the loop reads it directly.
     */
    public boolean checkEncryptStr(String substring) {

        if(TextUtils.isEmpty(sign)){
            return false;
        }
        StringBuilder sb = new StringBuilder();
        // Values are appended with no separators in this order: count, time, recover, then host,
        // master and slave per host, then substring. Changing the order changes the input to md5Hex.
        sb.append(getCountThreshold()).append(getTimeThreshold()).append(getRecoverTime());
        // For example, count 3, time 10, recover 60, one host "a" with master "b" and slave "c",
        // plus the substring "k" give "31060abck". A null field appends "null".
        for (HostsBean host : getHosts()) {
            sb.append(host.getHost()).append(host.getMaster()).append(host.getSlave());
        }
        // getBytes uses the platform default charset. TextUtils.equals needs an exact match, so
        // the hash and sign must match in case as well.
        String str = NovelUtils.md5Hex(sb.append(substring).toString().getBytes());
        Log.d("MultiActivities",  "checkSign : " +str + " , sign : "+sign);
        return TextUtils.equals(str, sign);
    }

    public int getCountThreshold() {
        return countThreshold;
    }

    public List<HostsBean> getHosts() {
        return hosts;
    }

    public int getRecoverTime() {
        return recoverTime;
    }

    public String getSign() {
        return sign;
    }

    public int getTimeThreshold() {
        return timeThreshold;
    }

    public void setCountThreshold(int countThreshold) {
        this.countThreshold = countThreshold;
    }

    public void setHosts(List<HostsBean> hosts) {
        this.hosts = hosts;
    }

    public void setRecoverTime(int recoverTime) {
        this.recoverTime = recoverTime;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeThreshold(int timeThreshold) {
        this.timeThreshold = timeThreshold;
    }

    @Override
    public String toString() {
        return "MultiActivities{" + "timeThreshold=" + timeThreshold + ", countThreshold="
                + countThreshold + ", recoverTime=" + recoverTime + ", sign='" + sign + '\''
                + ", hosts=" + hosts + '}';
    }

    /**
     * One host entry. Its host, master and slave strings are concatenated into the signed input in
     * that order.
     */
    @Keep
    public static class HostsBean {

        public String host;
        public String master;
        public String slave;

        public String getHost() {
            return host;
        }

        public String getMaster() {
            return master;
        }

        public String getSlave() {
            return slave;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public void setSlave(String slave) {
            this.slave = slave;
        }

        @Override
        public String toString() {
            return "HostsBean{" + "host='" + host + '\'' + ", master='" + master + '\''
                    + ", slave='" + slave + '\'' + '}';
        }
    }
}
