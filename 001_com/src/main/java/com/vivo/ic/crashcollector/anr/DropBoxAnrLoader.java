/*
 * Reads ANR entries from the system DropBox, starting after the stored time, and turns each one
 * into a collector record. Each entry's text is run through a fixed set of extractors. Their
 * results overwrite a template record built from the launcher info or the cached collector info,
 * and a clone of that template is added to the result list. The loop walks entries in time order,
 * each time asking for the next one after the current entry's time. It stops when no entries
 * remain or after a bounded count.
 */
package com.vivo.ic.crashcollector.anr;

import android.os.DropBoxManager;
import android.text.TextUtils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.collect.CollectUtils;
import com.vivo.ic.crashcollector.collect.ExtractorGroup;
import com.vivo.ic.crashcollector.extractor.AnrMainStackExtractor;
import com.vivo.ic.crashcollector.extractor.AnrSubjectStackExtractor;
import com.vivo.ic.crashcollector.collect.extractor.CrashBaseExtractor;
import com.vivo.ic.crashcollector.collect.extractor.CrashFBGroundExtractor;
import com.vivo.ic.crashcollector.extractor.CrashPkgVerExtractor;
import com.vivo.ic.crashcollector.collect.extractor.CrashProcessExtractor;
import com.vivo.ic.crashcollector.extractor.CrashRomVerExtractor;
import com.vivo.ic.crashcollector.logfile.LogFileManager;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.utils.CrashInfoCallback;
import com.vivo.ic.crashcollector.utils.CrashInfoStore;
import com.vivo.ic.crashcollector.utils.CrashUtils;
import com.vivo.ic.crashcollector.utils.DropBoxHelper;
import com.vivo.ic.crashcollector.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DropBoxAnrLoader extends AnrLoader {
    /**
     * Created at field initialisation, before the constructor calls initExtractors. Members are
     * later looked up by their class name strings.
     */
    private ExtractorGroup extractors = new ExtractorGroup();

    public DropBoxAnrLoader(CrashInfoCallback callback, CrashInfoStore dataSource) {
        super(callback, dataSource);
        initExtractors();
    }

    /**
     * Returns an empty list if the collector has no cached info. Each parsed entry adds a clone,
     * so later changes to the shared template do not alter records already added.
     */
    @Override
    public List<CollectorInfo> collectAnrInfos() {
        ArrayList arrayList = new ArrayList();
        // Clamps the start time to the range from 30 days ago up to now, changing the field that
        // the base class later writes back when no entries are found.
        if (lastAnrTime > System.currentTimeMillis()) {
            lastAnrTime = System.currentTimeMillis();
        }
        // Entries older than 30 days are not read
        if (System.currentTimeMillis() - lastAnrTime >= 2592000000L) {
            // 2592000000 ms is 30 × 86,400,000. For example, a stored time 40 days old moves
            // forward to exactly 30 days before now.
            lastAnrTime = System.currentTimeMillis() - 2592000000L;
        }
        long launchTime = lastAnrTime;
        CollectorInfo cacheInfo = CrashCollector.getInstance().getCacheInfo();
        CollectorInfo collectorInfo = null;
        if (cacheInfo == null) {
            cacheInfo = null;
        } else {
            try {
                // Without launcher info, the template takes the cached info with launchTime set to
                // the clamped start time and both types set to 2. Either way it is marked as a
                // crash with crashInfo "ANR".
                if (launcherInfo == null) {
                    collectorInfo = (CollectorInfo) cacheInfo.clone();
                    collectorInfo.launchTime = launchTime;
                    collectorInfo.launchType = 2;
                    collectorInfo.crashType = 2;
                    cacheInfo = collectorInfo;
                } else {
                    cacheInfo = (CollectorInfo) launcherInfo.clone();
                }
                cacheInfo.isCrash = 1;
                cacheInfo.crashInfo = "ANR";
            } catch (CloneNotSupportedException e) {
                LogUtil.error("BaseLoader", e.getMessage());
            }
        }
        if (cacheInfo == null) {
            return arrayList;
        }
        DropBoxHelper dropBoxHelper = DropBoxHelper.getInstance(context);
        long sinceTime = lastAnrTime;
        DropBoxManager.Entry entry = dropBoxHelper.getNextEntry(getAnrSourceType(), sinceTime);
        LogUtil.debug("DropBoxLoader", entry == null ? "entry is null" : "entry is not null ");
        int i = 0;
        long entryTime = -1;
        // The counter is checked before it is incremented, so at most 51 entries, i = 0 through
        // 50, are processed in one call.
        while (entry != null && i <= 50) {
            i++;
            entryTime = entry.getTimeMillis();
            cacheInfo.crashTime = entryTime;
            try {
                InputStream inputStream = entry.getInputStream();
                // Entries that fail extraction or throw are skipped, but they are still closed and
                // the loop moves past their time.
                if (CollectUtils.extract(extractors, inputStream)) {
                    CrashFBGroundExtractor fbGroundExtractor = (CrashFBGroundExtractor) extractors.get("CrashFBGroundExtractor");
                    CrashPkgVerExtractor pkgVerExtractor = (CrashPkgVerExtractor) extractors.get("CrashPkgVerExtractor");
                    CrashProcessExtractor processExtractor = (CrashProcessExtractor) extractors.get("CrashProcessExtractor");
                    CrashRomVerExtractor romVerExtractor = (CrashRomVerExtractor) extractors.get("CrashRomVerExtractor");
                    AnrMainStackExtractor mainStackExtractor = (AnrMainStackExtractor) extractors.get("AnrMainStackExtractor");
                    AnrSubjectStackExtractor subjectStackExtractor = (AnrSubjectStackExtractor) extractors.get("AnrSubjectStackExtractor");

                    // Foreground state falls back to 2 when not extracted, and the other fields
                    // fall back to the template's current value.
                    cacheInfo.crashType = ((Integer) CollectUtils.getResult(fbGroundExtractor, Integer.valueOf(2))).intValue();
                    cacheInfo.versionName = (String) CollectUtils.getField(pkgVerExtractor, "verName", cacheInfo.versionName);
                    try {
                        // A non-numeric version code is logged and the previous versionCode is
                        // kept.
                        String verCode = (String) CollectUtils.getField(pkgVerExtractor, "verCode", "");
                        if (!TextUtils.isEmpty(verCode)) {
                            cacheInfo.versionCode = Integer.parseInt(verCode);
                        }
                    } catch (NumberFormatException e2) {
                        LogUtil.error("DropBoxLoader", "versioncode parse error", e2);
                    }
                    cacheInfo.processName = (String) CollectUtils.getResult(processExtractor, cacheInfo.processName);
                    cacheInfo.rv = (String) CollectUtils.getResult(romVerExtractor, cacheInfo.rv);
                    String stackId = (String) CollectUtils.getField(mainStackExtractor, "stack_id", "");
                    String stackContent = (String) CollectUtils.getField(mainStackExtractor, "stack_content", "");
                    // The main-thread stack is used only when both its id and its content are
                    // non-empty; otherwise both come from the subject extractor.
                    if (TextUtils.isEmpty(stackId) || TextUtils.isEmpty(stackContent)) {
                        stackId = (String) CollectUtils.getField(subjectStackExtractor, "stack_id", "");
                        stackContent = (String) CollectUtils.getField(subjectStackExtractor, "stack_content", "");
                    }
                    // A fixed fallback id, with its first three word characters replaced by "anr",
                    // is used when no stack id was found.
                    if (TextUtils.isEmpty(stackId)) {
                        stackId = "f2ea3bc8d38f672e57be5affe1d984ed35702379bc9fb12925c519f243607ee9".replaceFirst("\\w{3}", "anr");
                    }
                    cacheInfo.stackId = stackId;
                    // The log text is attached only when log sending is on, capped at the first
                    // 3000 characters.
                    if (CrashCollector.getInstance().isSendLog() && !TextUtils.isEmpty(stackContent)) {
                        cacheInfo.error_log = stackContent.substring(0, Math.min(3000, stackContent.length()));
                    }
                    cacheInfo.logFileName = LogFileManager.getInstance().buildLogFileName(entryTime, getAnrSourceType(), CollectUtils.getLogPrefix("ANR"));
                    // Computed last, after all fields it may depend on, including the log file
                    // name, have been filled.
                    cacheInfo.exceptionId = CrashUtils.getExceptionId(cacheInfo);
                    arrayList.add((CollectorInfo) cacheInfo.clone());
                }
            } catch (Exception e3) {
                LogUtil.debug("DropBoxLoader", e3.getMessage(), e3);
            }
            entry.close();
            // Passing the current entry's time asks for the entry after it, so each entry is read
            // once and times only increase.
            entry = DropBoxHelper.getInstance(context).getNextEntry(getAnrSourceType(), entryTime);
        }
        // Non-null only when the loop stopped on the count limit; that unread entry still has to
        // be closed.
        if (entry != null) {
            entry.close();
        }
        return arrayList;
    }

    /**
     * Called from the constructor. Each extractor is fetched later by name, so renaming a class
     * requires updating the get calls in collectAnrInfos.
     */
    public void initExtractors() {
        extractors.add(new CrashBaseExtractor());
        extractors.add(new CrashFBGroundExtractor());
        extractors.add(new CrashPkgVerExtractor());
        extractors.add(new CrashProcessExtractor());
        extractors.add(new CrashRomVerExtractor());
        extractors.add(new AnrMainStackExtractor());
        extractors.add(new AnrSubjectStackExtractor());
    }
}
