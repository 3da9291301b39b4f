/*
 * Holds a caller-supplied integer flag set plus a default-flags switch that starts true;
 * getConfigure only wraps the constructor, and the switch changes only through setUseDefultFlags.
 */
package com.vivo.upgradelibrary;

public class UpgradeConfigure {
    /**
     * 是否启用预定 flag
     */
    private boolean mUseDefultFlags = true;
    /**
     * 自定义配置的控制项标志位
     */
    private int mFlags = 0;

    public UpgradeConfigure(int flags) {
        this.mFlags = flags;
    }

    public static UpgradeConfigure getConfigure(int flags) {
        UpgradeConfigure configure = new UpgradeConfigure(flags);
        return configure;
    }

    public int getFlags() {
        return mFlags;
    }

    public boolean isUseDefultFlags() {
        return mUseDefultFlags;
    }

    public void setUseDefultFlags(boolean useFlags) {
        mUseDefultFlags = useFlags;
    }

    @Override
    public String toString() {
        // With flags 3 and the default switch this yields
        // "UpgradeConfigure:(mUseDefultFlags,true)(mFlags,3)" plus a newline; 20 is only the
        // initial capacity.
        StringBuilder sb = new StringBuilder(20);
        sb.append("UpgradeConfigure:(mUseDefultFlags,").append(mUseDefultFlags).append(")")
                .append("(mFlags,").append(mFlags).append(")\n");
        return sb.toString();
    }


}
