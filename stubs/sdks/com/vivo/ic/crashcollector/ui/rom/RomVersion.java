package com.vivo.ic.crashcollector.ui.rom;

import java.lang.reflect.Method;

/**
 * Crash-collector SDK stand-in: the ROM version from "ro.vivo.rom.version" (e.g. "rom_3.0"
 * gives 3.0), -1 when the device has no such ROM.
 */
public final class RomVersion {
    private static Float sVersion;

    private RomVersion() {
    }

    /** Records the version found another way (e.g. from the styles the ROM ships). */
    public static synchronized void setVersion(float version) {
        sVersion = version;
    }

    public static synchronized float getVersion() {
        if (sVersion == null) {
            float v = -1f;
            try {
                Class<?> sp = Class.forName("android.os.SystemProperties");
                Method get = sp.getMethod("get", String.class, String.class);
                String value = (String) get.invoke(null, "ro.vivo.rom.version", "");
                if (value != null && !value.isEmpty()) {
                    int sep = value.indexOf('_');
                    v = Float.parseFloat((sep >= 0 ? value.substring(sep + 1) : value).trim());
                }
            } catch (Exception ignored) {
                v = -1f;
            }
            sVersion = v;
        }
        return sVersion;
    }
}
