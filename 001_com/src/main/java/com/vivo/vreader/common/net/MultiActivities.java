/*
 * Data holder for a host configuration: three integer thresholds, a sign string and a list of host
 * entries, each with host, master and slave values. @Keep preserves names through shrinking, so
 * the fields keep their names for JSON mapping. checkEncryptStr verifies the content against sign
 * with a keyed MD5 digest.
 */
package com.vivo.vreader.common.net;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.vivo.vreader.common.utils.NovelUtils;

import java.util.List;

/**
 * Json数据对应的实体类
 */
@Keep
public class MultiActivities {
    private int countThreshold;
    private int timeThreshold;

    private int recoverTime;
    private String sign;
    private List<HostsBean> hosts;

    @Override
    public String toString() {
        return "MultiActivities{" +
                "timeThreshold=" + timeThreshold +
                ", countThreshold=" + countThreshold +
                ", recoverTime=" + recoverTime +
                ", sign='" + sign + '\'' +
                ", hosts=" + hosts +
                '}';
    }

    /**
     * Nested entry whose host, master and slave strings feed the digest in that order.
     */
    @Keep
    public static class HostsBean {
        private String host;
        private String master;
        private String slave;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public String getSlave() {
            return slave;
        }

        public void setSlave(String slave) {
            this.slave = slave;
        }

        @Override
        public String toString() {
            return "HostsBean{" +
                    "host='" + host + '\'' +
                    ", master='" + master + '\'' +
                    ", slave='" + slave + '\'' +
                    '}';
        }
    }

    public int getCountThreshold() {
        return countThreshold;
    }

    public void setCountThreshold(int countThreshold) {
        this.countThreshold = countThreshold;
    }

    public int getTimeThreshold() {
        return timeThreshold;
    }

    public void setTimeThreshold(int timeThreshold) {
        this.timeThreshold = timeThreshold;
    }

    public int getRecoverTime() {
        return recoverTime;
    }

    public void setRecoverTime(int recoverTime) {
        this.recoverTime = recoverTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public List<HostsBean> getHosts() {
        return hosts;
    }

    public void setHosts(List<HostsBean> hosts) {
        this.hosts = hosts;
    }

    /**
     * 验证签名
     */
    public boolean checkEncryptStr(String key) {
        // A missing or empty sign fails verification without any hashing.
        if (TextUtils.isEmpty(sign)) return false;

        // The digest input is countThreshold, timeThreshold and recoverTime in decimal, then each
        // host's three strings in list order, then key, with no separators. For example, 3, 60,
        // 300 and one host a/b/c give "360300abc" followed by key. A null host field adds the text
        // "null", and reordering either the fields or the list changes the digest.
        StringBuilder s = new StringBuilder();
        s.append(getCountThreshold())
                .append(getTimeThreshold())
                .append(getRecoverTime());
        for (HostsBean host : getHosts()) {
            s.append(host.getHost())
                    .append(host.getMaster())
                    .append(host.getSlave());
        }
        s.append(key);
        // The string's bytes in the platform default charset are hashed, and the hex result is
        // compared case-sensitively with sign.
        String checkSign = NovelUtils.md5Hex(s.toString().getBytes());
        Log.d("MultiActivities", "checkSign : " + checkSign + " , sign : " + sign);
        return TextUtils.equals(checkSign, sign);
    }
}
