/*
 * Describes one reporting target: the so names that identify it in native backtraces, its package
 * name, its version and its upload URL.
 */
package com.qiniu.droid.qcrash;

import java.util.ArrayList;
import java.util.List;

public class PackageConfig {
    public final List<String> soNames = new ArrayList<>();
    public String packageName = "unknownPackageName";
    public String sdkVersion = "unknownVersion";
    public String reportUrl = "unknownReportUrl";

    /**
     * Equality and the hash use soNames, packageName and sdkVersion but not reportUrl, so two
     * configs that differ only by URL collapse into one entry in a HashSet. ORing the three hashes
     * stays consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && PackageConfig.class == obj.getClass()) {
            PackageConfig config = (PackageConfig) obj;
            return this.soNames.equals(config.soNames)
                    && this.packageName.equals(config.packageName)
                    && this.sdkVersion.equals(config.sdkVersion);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.soNames.hashCode()
                | this.packageName.hashCode()
                | this.sdkVersion.hashCode();
    }
}
