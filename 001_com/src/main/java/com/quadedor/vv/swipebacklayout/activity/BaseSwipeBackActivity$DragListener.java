/*
 * Empty class that declares the drag view listener interface and adds no members.
 */
package com.quadedor.vv.swipebacklayout.activity;

import com.quadedor.vv.dragbacklayout.DragVideoDetailView;

public class BaseSwipeBackActivity$DragListener implements DragVideoDetailView.DragViewListener {
}
