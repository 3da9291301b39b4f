/*
 * Fills in log file names for Java crash records by scanning dropbox entries, then hands the whole
 * list to CrashReporter for saving. The constructor registers two extractors into a per-instance
 * registry. For each "JE" record, saveJeFiles reads up to 51 dropbox entries, feeds each entry's
 * stream to ExtractorHelper.extract with that registry, and stops at the first entry that returns
 * true. The dropbox tag comes from getCrashType, which caches in a static field whether the host
 * app is a system app.
 */
package com.vivo.ic.crashcollector.dropbox;

import android.content.Context;
import android.os.DropBoxManager;
import android.text.TextUtils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.parser.ExtractorHelper;
import com.vivo.ic.crashcollector.parser.ExtractorRegistry;
import com.vivo.ic.crashcollector.extractor.CrashInfoExtractor;
import com.vivo.ic.crashcollector.extractor.CrashPkgNameExtractor;
import com.vivo.ic.crashcollector.storage.CrashReporter;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.utils.AppUtils;
import com.vivo.ic.crashcollector.utils.DropBoxHelper;
import com.vivo.ic.crashcollector.utils.Logger;

import java.io.InputStream;
import java.util.List;

public class JeFileSaver {
    /**
     * Filled once by the constructor and reused for every entry read in saveJeFiles.
     */
    private ExtractorRegistry extractors = new ExtractorRegistry();
    /**
     * Shared by all instances; stays null until the first getCrashType call fills it.
     */
    private static String crashType = null;


    public JeFileSaver() {
        registerExtractors();
    }


    public void saveJeFiles(List<CollectorInfo> crashInfos) {
        Logger.log("JeLoader", "saveJeFile");
        if(crashInfos != null && !crashInfos.isEmpty()) {
            for(CollectorInfo info: crashInfos) {
                // Records that are not "JE" are skipped here but are still passed, unchanged, to
                // saveLogs below.
                if(!"JE".equals(info.crashInfo)) continue;
                long crashTime = info.crashTime;
                Context context = CrashCollector.getInstance().getContext();
                DropBoxManager.Entry entry = DropBoxHelper.getInstance(context).getEntry(getCrashType(), crashTime);
                Logger.log("JeLoader", entry == null?"entry is null":"entry is not null ");
                int count = 0;
                // walk forward through the dropbox entries until one matches the extractors
                while(entry != null && count <= 50) {
                    // count starts at 0 and the loop runs while count <= 50, so at most 51 entries
                    // are read for one record.
                    ++count;
                    // The next lookup is keyed on this entry's own timestamp, not on the record's
                    // crash time.
                    crashTime = entry.getTimeMillis();
                    InputStream in;
                    try {
                        in = entry.getInputStream();
                        boolean result = ExtractorHelper.extract(extractors, in);
                        if(result) {
                            // The file name is assigned inside the log argument, so removing this
                            // log call would also drop the assignment. The name uses the matching
                            // entry's time, not the record's.
                            Logger.log("JeLoader", "je log filename is " + (info.logFileName = CrashReporter.getInstance().createLogFileName(crashTime, getCrashType(), ExtractorHelper.getFilePrefix("JE"))));
                            break;
                        }
                    } catch (Exception e) {
                        Logger.log("JeLoader", e.getMessage(), e);
                    }
                    // Reached after a failed or non-matching read; the entry is closed before the
                    // next one is fetched.
                    entry.close();
                    entry = DropBoxHelper.getInstance(context).getEntry(getCrashType(), crashTime);
                }
                // Still open here is either the matched entry left by break or the one fetched on
                // the last capped pass.
                if(entry != null) {
                    entry.close();
                }
            }
            CrashReporter.getInstance().saveLogs("JE", crashInfos);
        }
    }

    public void registerExtractors() {
        this.extractors.register(new CrashPkgNameExtractor());
        this.extractors.register(new CrashInfoExtractor());
    }

    public static String getCrashType() {
        // isEmpty also catches null, so the system-app check runs on the first call and the cached
        // tag is returned after that.
        if(TextUtils.isEmpty(crashType)) {
            boolean isSystemApp = AppUtils.isSystemApp(CrashCollector.getInstance().getContext());
            if(isSystemApp) {
                crashType = "system_app_crash";
            } else {
                crashType = "data_app_crash";
            }
        }
        return crashType;
    }

}
