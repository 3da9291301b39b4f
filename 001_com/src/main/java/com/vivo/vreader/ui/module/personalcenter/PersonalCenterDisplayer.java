package com.vivo.vreader.ui.module.personalcenter;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/** Shows the avatar as a circle. */
public class PersonalCenterDisplayer extends CircleBitmapDisplayer {
}
