/*
 * A process-wide cache shared by every SpringEffectLayoutListener. It holds the reflected field,
 * plus a flag that stops further lookups after one failure.
 */
package com.torviria.widget.moduletab;

import java.lang.reflect.Field;

public class EdgeGlowReflection {

    public static Field edgeGlowLeftField;

    public static boolean reflectionFailed = false;

}
