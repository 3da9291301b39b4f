package com.vivo.ad.adsdk;

import com.vivo.vreader.R;

/**
 * Dialog style and window animation ids used by the ad dialogs.
 */
public final class DialogStyles {
    public static final int CommonElementDialogStyle = R.style.CommonElementDialogStyle;
    public static final int BottomSheetDialogAnimation = R.style.BottomSheetDialogAnimation;

    private DialogStyles() {
    }
}
