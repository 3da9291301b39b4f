package com.vivo.vreader.upgrade;

/**
 * Marker type. UpgradeQueryHandler treats every non-null instance as an
 * VersionCheckHandler.WeakDialogQueryListener.
 */
public interface DialogHost {
}
