/*
 * Detects the device ROM family and version by reading two system properties and an OS build class
 * through reflection. A version string must contain "rom" and carry its number after the first
 * underscore; for example, "rom_3.0" gives 3.0. isOsEleven memoizes its answer in the two static
 * flags after the first call, and the float-based version check consults it first. When a property
 * read fails, the strings stay null and every check on them returns false.
 */
package com.vivo.adsdk.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class RomUtils {

    /**
     * Set after the first attempt even when that attempt failed, so a failure stays cached as
     * false.
     */
    public static boolean sOsChecked;
    public static boolean sIsOs11;

    /**
     * True when either ROM property reports 2.0 or higher, or when isOsEleven holds.
     */
    public static boolean isGreaterOrEqualWithRom20() {
        return isGreaterOrEqualWithRomVersion(2.0f) || isOsEleven();
    }

    public static boolean isGreaterOrEqualWithRomVersion(float version) {
        // On OS 11, any required version below 12 counts as satisfied
        if (isOsEleven() && version < 12) {
            return true;
        }
        String rom = null;
        String romVersion = null;
        try {
            final Class<?> clz = Class.forName("android.os.SystemProperties");
            final Method m = clz.getDeclaredMethod("get", String.class, String.class);
            m.setAccessible(true);
            rom = (String) m.invoke(null, "ro.vivo.rom", "@><@");
            romVersion = (String) m.invoke(null,  "ro.vivo.rom.version", "@><@");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes if either property meets the requirement on its own.
        return isGreaterOrEqualWithRomVersion(rom, version) || isGreaterOrEqualWithRomVersion(romVersion, version);
    }
    
    /**
     * Calls the build class's static name and version getters; the receiver passed to invoke is
     * ignored. The result is true only if the name equals the literal below and the version parses
     * to at least 12.0. A non-numeric version throws NumberFormatException, which the catch
     * absorbs, leaving false.
     */
    public static boolean isOsEleven() {
        if (sOsChecked) {
            return sIsOs11;
        }
        
        try {
            final Class<?> clz = Class.forName("android.os.FtBuild");
            final Method osVersionMethod = clz.getDeclaredMethod("getOsVersion");
            osVersionMethod.setAccessible(true);
            final Method osNameMethod = clz.getDeclaredMethod("getOsName");
            osNameMethod.setAccessible(true);
            
            String osVersion = (String) osVersionMethod.invoke(clz);
            String osName = (String) osNameMethod.invoke(clz);
            if (osName != null && osVersion != null) {
                sIsOs11 = ("Funtouch".equals(osName)
                        && Float.parseFloat(osVersion) >= 12.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sOsChecked = true;
        return sIsOs11;
    }
    
    /**
     * True when either property contains "rom" anywhere in its value.
     */
    public static boolean isRom() {
        boolean isRom = false;
        String romName = null;
        String romVersion = null;
        try {
            final Class<?> clz = Class.forName("android.os.SystemProperties");
            final Method m = clz.getDeclaredMethod("get", String.class, String.class);
            m.setAccessible(true);
            romName = (String) m.invoke(null, "ro.vivo.rom", "@><@");
            romVersion = (String) m.invoke(null,  "ro.vivo.rom.version", "@><@");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((!TextUtils.isEmpty(romName) && romName.contains("rom")) || (!TextUtils.isEmpty(romVersion) && romVersion.contains("rom"))) {
            isRom = true;
        }
        return isRom;
    }

    /**
     * Splits on "_" and parses the second piece. "rom_3.0_x" gives 3.0, which passes for a
     * requirement of 2.0. A bare "rom" has only one piece and gives false, and "rom_abc" fails to
     * parse and also gives false.
     */
    public static boolean isGreaterOrEqualWithRomVersion(String romStr, float requirement) {
        boolean isGreaterOrEqualWithRomVersion = false;
        if (!TextUtils.isEmpty(romStr) && romStr.contains("rom")) {
            String[] vers = romStr.split("_");
            if (vers.length >= 2) {
                String romVersion = vers[1];
                if (!TextUtils.isEmpty(romVersion)) {
                    try {
                        float rom = Float.valueOf(romVersion).floatValue();
                        if (rom >= requirement) {
                            isGreaterOrEqualWithRomVersion = true;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isGreaterOrEqualWithRomVersion;
    }
}
