/*
 * Holds one tip's content views; the title drives icon alignment and the accessibility
 * announcement.
 */
package com.torviria.widget.tipspopupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TipsViewHolder {
    public View contentView = null;
    public int index;
    public TextView titleView = null;//标题
    public ImageView iconView = null;//icon

}
