/*
 * Enum whose ordinals follow declaration order: UNKNOWN 0, HEAD 1, SECTION 2.
 */
package com.qiniu.droid.qcrash;

public enum ReportSectionType {
    UNKNOWN,
    HEAD,
    SECTION
}
