/*
 * BaseVideo with two extra flags, selected and blocked from selection, both false until set. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.quadedor.vv.baselibrary.ui.view;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

@Keep
public class CheckedBean extends BaseVideo {

    private boolean mIsChecked;
    private boolean mForbidenChecked;//true 禁止点击

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isForbidenChecked() {
        return mForbidenChecked;
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void setForbidenChecked(boolean forbidenChecked) {
        this.mForbidenChecked = forbidenChecked;
    }
}
