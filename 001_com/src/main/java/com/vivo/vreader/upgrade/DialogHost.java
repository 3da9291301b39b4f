package com.vivo.vreader.upgrade;

/**
 * Marker type. UpgradeQueryHandler treats every non-null instance as an
 * ItemClickHandler2.WeakDialogQueryListener.
 */
public interface DialogHost {
}
