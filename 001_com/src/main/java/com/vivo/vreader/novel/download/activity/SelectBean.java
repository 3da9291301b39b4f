/*
 * Holds one mutable selection flag, with accessors and a toString that prints it for debugging.
 */
package com.vivo.vreader.novel.download.activity;

/**
 * 文件描述：待删除列表中的项
 */
public class SelectBean {
    public boolean mHasSelect;

    public boolean isHasSelect() {
        return mHasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        mHasSelect = hasSelect;
    }

    @Override
    public String toString() {
        return "SelectBean { mHasSelect = " + mHasSelect + " }";
    }
}
