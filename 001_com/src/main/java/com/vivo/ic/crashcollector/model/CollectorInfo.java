/*
 * Holds one crash or launch record and maps it to and from JSON by reflection: every public field
 * carrying @Param is written or read under the annotation's name, so the JSON keys differ from the
 * Java field names. Records count as equal when their crash times fall in the same 2-second bucket
 * and, except when both are ANR records, their launch times match, which lets near-duplicate
 * reports collapse in hash-based collections. canMerge is a separate, stricter test that compares
 * the app, process, device and version fields and the launch time key of another record.
 */
package com.vivo.ic.crashcollector.model;

import android.text.TextUtils;

import com.vivo.ic.crashcollector.extractor.ExtractorHelper;
import com.vivo.ic.crashcollector.utils.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONObject;

public class CollectorInfo implements Serializable, Cloneable {
    private static final String TAG = "CollectorInfo";
    private static final long serialVersionUID = 1;

    /**
     * The JSON key comes from the annotation name, not the field name, so renaming a field is safe
     * but changing a name breaks stored or sent records.
     */
    @Param(name = "mAn")
    public String an;

    @Param(name = "mAv")
    public int av;

    @Param(name = "commitId")
    public String commitId;

    @Param(name = "componentName")
    public String componentName;

    @Param(name = "componentType")
    public String componentType;

    @Param(name = "crashInfo")
    public String crashInfo;

    @Param(name = "mCrashTime")
    public long crashTime;

    @Param(name = "crashType")
    public int crashType;

    @Param(name = "currentScene")
    public String currentScene;

    @Param(name = "deviceType")
    public String deviceType;

    @Param(name = "error_log")
    public String error_log;

    @Param(name = "exceptionId")
    public String exceptionId;

    @Param(name = "extraParams")
    public String extraParams;

    @Param(name = "foreUseTime")
    public long foreUseTime;

    @Param(name = "isCrash")
    public int isCrash;

    @Param(name = "isReCrash")
    public int isReCrash;

    @Param(name = "mLaunchTime")
    public long launchTime;

    @Param(name = "mLaunchType")
    public int launchType;
    public String logFileName;

    @Param(name = "model")
    public String model;

    @Param(name = "mPkgName")
    public String pkgName;

    @Param(name = "mProcessName")
    public String processName;

    @Param(name = "rpkPkgName")
    public String rpkPkgName;

    @Param(name = "mRv")
    public String rv;

    @Param(name = "mSdkVersion")
    public String sdkVersion;

    @Param(name = "stackId")
    public String stackId;

    @Param(name = "startTimes")
    public int startTimes;

    @Param(name = "startWay")
    public int startWay = -1;

    @Param(name = "uuid")
    public String uuid;

    @Param(name = "mVersionCode")
    public int versionCode;

    @Param(name = "mVersionName")
    public String versionName;

    /**
     * A null and an empty string are not treated as equal: both null gives true, both "" gives
     * true, but null against "" gives false, and any other pair is compared with equals.
     */
    private boolean canEquals(String str, String str2) {
        if (str == null && str2 == null) {
            return true;
        }
        if ("".equals(str) && "".equals(str2)) {
            return true;
        }
        return !TextUtils.isEmpty(str) && str.equals(str2);
    }

    /**
     * Only the other record's launchType must be -1; this record's launchType is not checked. The
     * launch times must give the same ExtractorHelper.getTimeKey value rather than be identical.
     */
    public boolean canMerge(CollectorInfo collectorInfo) {
        return collectorInfo.launchType == -1 && canEquals(this.an, collectorInfo.an) && canEquals(this.pkgName, collectorInfo.pkgName) && canEquals(this.processName, collectorInfo.processName) && canEquals(this.model, collectorInfo.model) && canEquals(this.rv, collectorInfo.rv) && canEquals(this.sdkVersion, collectorInfo.sdkVersion) && this.versionCode == collectorInfo.versionCode && this.av == collectorInfo.av && canEquals(this.rpkPkgName, collectorInfo.rpkPkgName) && ExtractorHelper.getTimeKey(this.launchTime) == ExtractorHelper.getTimeKey(collectorInfo.launchTime);
    }

    @Override
    public Object clone() {
        try {
            // The class implements Cloneable, so super.clone succeeds and returns a shallow field
            // copy; the catch branch only satisfies the checked exception.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class<?> cls = obj.getClass();
        // An exact class check, so an instance of a subclass never equals a CollectorInfo.
        if (CollectorInfo.class != cls) {
            return false;
        }
        CollectorInfo other = (CollectorInfo) obj;
        // Crash times are compared in 2-second buckets; ANR records ignore the launch time
        if ("ANR".equals(this.crashInfo) && "ANR".equals(other.crashInfo)) {
            // Integer division forms the buckets: crash times 4001 and 5999 both give 2 and match,
            // while 3999 and 4000 give 1 and 2 and differ although they are 1 ms apart.
            return this.crashTime / 2000 == other.crashTime / 2000;
        }
        return this.launchTime == other.launchTime && this.crashTime / 2000 == other.crashTime / 2000;
    }

    @Override
    public int hashCode() {
        // Only the crash time bucket is hashed, since ANR records ignore the launch time in equals
        long bucket = this.crashTime / 2000;
        // Folds the 64-bit bucket into an int by XOR of its high and low halves.
        return (int) (bucket ^ (bucket >>> 32));
    }

    /**
     * Fills and returns the passed-in record, not this one; this instance is only used to reach
     * the method. On any exception the record may already be partly filled, yet the method returns
     * null.
     */
    public CollectorInfo jsonToInfo(JSONObject jsonObject, CollectorInfo collectorInfo) {
        if (jsonObject == null || collectorInfo == null) {
            return null;
        }
        try {
            Field[] fields = collectorInfo.getClass().getFields();
            int length = fields.length;
            for (int i = 0; i < length; i++) {
                Field field = fields[i];
                if (field.isAnnotationPresent(Param.class)) {
                    // opt gives null for a missing key, so a missing non-primitive field is
                    // overwritten with null rather than left at its old value.
                    Object opt = jsonObject.opt(field.getAnnotation(Param.class).name());
                    // For primitive fields getGenericType().toString() yields the bare name "int"
                    // or "long"; every other field type takes the generic branch below.
                    String typeName = field.getGenericType().toString();
                    if ("int".equals(typeName)) {
                        ExtractorHelper.setIntField(collectorInfo, field, opt);
                    } else if ("long".equals(typeName)) {
                        ExtractorHelper.setLongField(collectorInfo, field, opt);
                    } else {
                        try {
                            field.setAccessible(true);
                            // If the JSON value's type does not fit the field, set throws
                            // IllegalArgumentException, which is not caught here but by the outer
                            // catch, so the whole call returns null.
                            field.set(collectorInfo, opt);
                        } catch (IllegalAccessException e) {
                            Logger.e("StringHelper", e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
        return collectorInfo;
    }

    /**
     * Like jsonToInfo, this reads the argument rather than this instance; primitive fields are
     * boxed by field.get before they are stored.
     */
    public JSONObject toJSONObject(CollectorInfo collectorInfo) {
        if (collectorInfo == null) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            Field[] fields = collectorInfo.getClass().getFields();
            int length = fields.length;
            for (int i = 0; i < length; i++) {
                Field field = fields[i];
                if (field.isAnnotationPresent(Param.class)) {
                    // JSONObject.put with a null value removes the key, so null string fields are
                    // absent from the result rather than written as JSON null.
                    jSONObject.put(field.getAnnotation(Param.class).name(), field.get(collectorInfo));
                }
            }
            return jSONObject;
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
	public String toString() {
        // Lists the fields in a fixed order with string values wrapped in single quotes;
        // logFileName is included here although it is left out of the JSON.
        StringBuilder builder = com.android.tools.r8.a_2.newStringBuilder("CollectorInfo{pkgName='");
        com.android.tools.r8.a_2.f(builder, this.pkgName, '\'', ", processName='");
        com.android.tools.r8.a_2.f(builder, this.processName, '\'', ", model='");
        com.android.tools.r8.a_2.f(builder, this.model, '\'', ", rv='");
        com.android.tools.r8.a_2.f(builder, this.rv, '\'', ", an='");
        com.android.tools.r8.a_2.f(builder, this.an, '\'', ", av=");
        builder.append(this.av);
        builder.append(", sdkVersion='");
        com.android.tools.r8.a_2.f(builder, this.sdkVersion, '\'', ", versionCode=");
        builder.append(this.versionCode);
        builder.append(", versionName='");
        com.android.tools.r8.a_2.f(builder, this.versionName, '\'', ", launchType=");
        builder.append(this.launchType);
        builder.append(", launchTime=");
        builder.append(this.launchTime);
        builder.append(", startWay=");
        builder.append(this.startWay);
        builder.append(", isCrash=");
        builder.append(this.isCrash);
        builder.append(", isReCrash=");
        builder.append(this.isReCrash);
        builder.append(", crashType=");
        builder.append(this.crashType);
        builder.append(", crashTime=");
        builder.append(this.crashTime);
        builder.append(", crashInfo='");
        com.android.tools.r8.a_2.f(builder, this.crashInfo, '\'', ", commitId='");
        com.android.tools.r8.a_2.f(builder, this.commitId, '\'', ", componentName='");
        com.android.tools.r8.a_2.f(builder, this.componentName, '\'', ", componentType='");
        com.android.tools.r8.a_2.f(builder, this.componentType, '\'', ", error_log='");
        com.android.tools.r8.a_2.f(builder, this.error_log, '\'', ", rpkPkgName='");
        com.android.tools.r8.a_2.f(builder, this.rpkPkgName, '\'', ", startTimes=");
        builder.append(this.startTimes);
        builder.append(", logFileName='");
        com.android.tools.r8.a_2.f(builder, this.logFileName, '\'', ", currentScene='");
        com.android.tools.r8.a_2.f(builder, this.currentScene, '\'', ", extraParams='");
        com.android.tools.r8.a_2.f(builder, this.extraParams, '\'', ", deviceType='");
        com.android.tools.r8.a_2.f(builder, this.deviceType, '\'', ", exceptionId='");
        com.android.tools.r8.a_2.f(builder, this.exceptionId, '\'', ", stackId='");
        com.android.tools.r8.a_2.f(builder, this.stackId, '\'', ", foreUseTime=");
        return builder.append(this.foreUseTime).append('}').toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
