/*
 * Single shared set of PackageConfig entries that ReportBuilder scans, in HashSet order, to match
 * each crash.
 */
package com.qiniu.droid.qcrash;

import java.util.HashSet;
import java.util.Set;

public class PackageConfigRegistry {
    public static final PackageConfigRegistry INSTANCE = new PackageConfigRegistry();
    public final Set<PackageConfig> configs = new HashSet<>();
}
