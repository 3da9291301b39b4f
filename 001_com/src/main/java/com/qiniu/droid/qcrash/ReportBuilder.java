/*
 * Turns a captured crash into a stored JSON report. buildReport decides which registered
 * PackageConfig the crash belongs to, either by finding its package name in the Java stack trace
 * or by finding one of its so names in the native backtrace held in rawInfo. It then fills the
 * identifying fields and calls collectReportData for each match. collectReportData adds device,
 * app, thread and logcat details and writes all fields as one JSON line into the qcrash_approved
 * directory, where ReportSender reads them. Every step writes into the one ReportData given to the
 * constructor, so a later match overwrites the fields set by an earlier one.
 */
package com.qiniu.droid.qcrash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilder {
    public Context context;
    /**
     * Shared with the caller; both methods read and update this object in place.
     */
    public ReportData data;

    public ReportBuilder(Context context2, ReportData reportData) {
        this.context = context2;
        this.data = reportData;
    }

    /**
     * Expects buildReport to have set the identifying fields already, since crash_type picks the
     * native or anr branch below. packageName is used both to locate the exception and to name the
     * output file.
     */
    public final void collectReportData(String packageName) {
        // Time is stored in whole seconds and also forms the file name further down. Two reports
        // for the same package within one second therefore share a file, and the later write
        // replaces the earlier one.
        this.data.putField(ReportField.crash_time, String.valueOf(System.currentTimeMillis() / 1000));
        this.data.putField(ReportField.phone_brand, Build.BRAND);
        this.data.putField(ReportField.phone_model, Build.MODEL);
        ReportData reportData = this.data;
        ReportField reportField = ReportField.os_platform;
        /**返回安卓*/
        reportData.reportFields.put(reportField.name(), "android");
        this.data.putField(ReportField.os_version, Build.VERSION.RELEASE);
        this.data.putField(ReportField.bundle_id, this.context.getPackageName());
        ApplicationInfo applicationInfo = this.context.getApplicationInfo();
        int labelRes = applicationInfo.labelRes;
        // The label resource is used when one exists. When labelRes is 0, nonLocalizedLabel is
        // converted to a string instead, which yields "null" if that label is also absent.
        this.data.putField(ReportField.app_name, labelRes == 0 ? String.valueOf(applicationInfo.nonLocalizedLabel) : this.context.getString(labelRes));
        this.data.putField(ReportField.app_version, QCrashUtils.getVersionName(this.context));
        /**设备id首次生成后保存在SharedPreferences中*/
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("qcrash", 0);
        String deviceId = sharedPreferences.getString("deviceId", null);
        // Only the first report generates an id; every later report reuses the stored value for as
        // long as the app's preferences are kept.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replaceAll("-", "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("deviceId", deviceId);
            editor.apply();
        }
        this.data.putField(ReportField.device_id, deviceId);
        int reqGlEsVersion = ((ActivityManager) this.context.getSystemService("activity")).getDeviceConfigurationInfo().reqGlEsVersion;
        /**取OpenGL ES主版本号（高16位）*/
        this.data.putField(ReportField.gl_version, reqGlEsVersion != 0 ? String.valueOf((reqGlEsVersion & ~0xffff) >> 16) : "1");
        this.data.putField(ReportField.crash_version, "1.0");
        /**返回错误java栈信息*/
        String stacktrace = this.data.rawInfo.get("java stacktrace");
        // A stacktrace from rawInfo takes priority and is copied into the report. Otherwise the
        // value set by buildReport is used; on the native path that value is null, so the
        // substring below throws and exception_location stays "unknow".
        if (stacktrace == null) {
            stacktrace = this.data.getField(ReportField.java_stacktrace);
        } else {
            this.data.reportFields.put(ReportField.java_stacktrace.name(), stacktrace);
        }
        try {
            /**从packageName第一次出现处截取到其后第一个)为止，作为异常位置*/
            String exceptionLocation = "unknow";
            try {
                // With packageName "com.example" and the line "at
                // com.example.Foo.bar(Foo.java:10)", the text runs from the first match up to the
                // first ")" and gives "com.example.Foo.bar(Foo.java:10)". A missing package makes
                // indexOf return -1, so substring throws and "unknow" is kept. A missing ")" gives
                // an empty string.
                String fromPackage = stacktrace.substring(stacktrace.indexOf(packageName));
                exceptionLocation = fromPackage.substring(0, fromPackage.indexOf(")") + 1);
            } catch (Exception e) {
                /**截取失败时保留unknow*/
            }
            this.data.putField(ReportField.exception_location, exceptionLocation);
        } catch (Exception e) {
            Logger.logWarning("CrashReportDataFactory", "CrashReportDataFactory addJavaStackTraceData failed " + e);
        }
        String crashType = this.data.getField(ReportField.crash_type);
        // crash_type comes from buildReport: "java" on the Java path, or the rawInfo "crash type"
        // value on the native path. Only "native" and "anr" add extra fields here.
        if ("native".equals(crashType)) {
            /**返回build id字段对应value*/
            String buildIdData = this.data.rawInfo.get("build id");
            if (buildIdData != null) {
                try {
                    // The kept text starts at the first colon, with the colon included, and ends
                    // before the next period. A missing colon or period makes substring throw, and
                    // "unknow" is stored instead.
                    String buildId = buildIdData.substring(buildIdData.indexOf(":"));
                    buildId = buildId.substring(0, buildId.indexOf("."));
                    this.data.putField(ReportField.build_id, buildId);
                } catch (Exception e2) {
                    this.data.putField(ReportField.build_id, "unknow");
                }
            }
            /**返回stack字段对应value，就是native栈信息*/
            String javaStack = this.data.rawInfo.get("stack");
            if (javaStack != null) {
                this.data.reportFields.put(ReportField.native_stack.name(), javaStack);
            }
            /**返回字段为signal字段对应value*/
            String signalData = this.data.rawInfo.get("signal");
            if (signalData != null) {
                this.data.reportFields.put(ReportField.signal.name(), signalData);
            }
            /**返回字段为code字段对应value*/
            String codeData = this.data.rawInfo.get("code");
            if (codeData != null) {
                this.data.reportFields.put(ReportField.code.name(), codeData);
            }
            /**返回fault addr字段对应value*/
            String faultAddrData = this.data.rawInfo.get("fault addr");
            if (faultAddrData != null) {
                this.data.reportFields.put(ReportField.fault_addr.name(), faultAddrData);
            }
        } else if ("anr".equals(crashType)) {
            try {
                // A DropBox collection failure is only logged; the rest of the report is still
                // written.
                this.data.putField(ReportField.dropbox, new DropBoxCollector().collect(this.context));
            } catch (Exception e3) {
                Logger.logWarning("CrashReportDataFactory", "addAnrData failed when anr " + e3);
            }
        }
        /**返回tname字段对应value，为线程名称*/
        String threadName = this.data.rawInfo.get("tname");
        // A thread name from rawInfo is preferred. Otherwise the name comes from data.thread; if
        // that thread is null, getName throws and only a warning is logged.
        if (threadName == null) {
            try {
                this.data.putField(ReportField.thread_name, this.data.thread.getName());
            } catch (Exception e4) {
                Logger.logWarning("CrashReportDataFactory", "addOtherData failed when threadName == null " + e4);
            }
        } else {
            this.data.reportFields.put(ReportField.thread_name.name(), threadName);
        }
        try {
            /**添加logcat日志（main、system、events三个缓冲区）*/
            int myPid = android.os.Process.myPid();
            StringBuilder builder = new StringBuilder();
            // Output from the main, system and events buffers for this pid is appended in that
            // order into one builder, and a single newline is added after all three.
            QCrashUtils.appendLogcatTail(myPid, builder, "main", 50, 'D');
            QCrashUtils.appendLogcatTail(myPid, builder, "system", 50, 'W');
            QCrashUtils.appendLogcatTail(myPid, builder, "events", 50, 'I');
            this.data.putField(ReportField.logcat, builder.append("\n").toString());
        } catch (Exception e5) {
            Logger.logWarning("CrashReportDataFactory", "addOtherData failed when building Logcat Data " + e5);
        }
        /**将文件内容内容写入文件qcrash_approved*/
        AppContextHolder instance = AppContextHolder.getInstance();
        // With crash_time "1000" and packageName "com.example.sdk", the file is named
        // "1000_com.example.sdk".
        File file = new File(instance.appContext.getDir("qcrash_approved", Context.MODE_PRIVATE), this.data.getField(ReportField.crash_time) + "_" + packageName);
        ReportData storeData = this.data;
        try {
            // The report is written as {"__logs__":[fields]}. JSONObject.toString escapes any line
            // breaks, so the whole file is one line that ReportSender can read with a single
            // readLine.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            try {
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                array.put(new JSONObject(storeData.reportFields));
                object.put("__logs__", array);
                writer.write(object.toString());
                writer.flush();
            } finally {
                QCrashUtils.closeQuietly(writer);
            }
        } catch (Exception e6) {
            // A failed write is only logged, and no file is left for ReportSender to send.
            Logger.logError("FileManager", "FileManager store failed " + e6);
        }
    }

    /**
     * The Java path runs when a throwable is present; otherwise the native path reads rawInfo. If
     * no config matches, nothing is stored.
     */
    public void buildReport() {
        String stackTraceString;
        String exceptionName;
        if (this.data.throwable != null) {
            /**返回java栈异常信息*/
            ReportData data = this.data;
            Throwable throwable = data.throwable;
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                /**从throwable一直打印到cause，然后在重置为空*/
                while (throwable != null) {
                    // The throwable and then each of its causes are printed one after another into
                    // the same string.
                    throwable.printStackTrace(pw);
                    throwable = throwable.getCause();
                }
                stackTraceString = sw.toString();
                pw.close();
            } catch (Exception e) {
                stackTraceString = "unknow";
            }
            /**因为Java错误信息太多了，这里选取最有价值的字段，也就是Caused by selectedStackTraceString，
             * 如果没有没有则把整个栈串全保存*/
            int selectedStackTraceIndex = stackTraceString.lastIndexOf("Caused by");
            String selectedStackTraceString;
            // For a trace that ends with "Caused by: java.io.IOException: x", a frame line and
            // then "... 3 more", the selected text runs from that last "Caused by" up to just
            // before "... 3 more". With no "Caused by", the whole trace is matched.
            if (selectedStackTraceIndex != -1) {
                selectedStackTraceString = stackTraceString.substring(selectedStackTraceIndex);
                int ellipsisIndex = selectedStackTraceString.indexOf("...");
                if (ellipsisIndex != -1) {
                    selectedStackTraceString = selectedStackTraceString.substring(0, ellipsisIndex);
                }
            } else {
                selectedStackTraceString = stackTraceString;
            }
            /**遍历每一个项目的PackageConfig
             * 当当前异常selectedStackTraceString包含项目xx.packageName
             * 异常在这个项目中*/
            for (PackageConfig config : PackageConfigRegistry.INSTANCE.configs) {
                // Every config whose packageName appears in the selected text gets its own pass
                // and its own collectReportData call, and the last pass decides the shared fields.
                String packageName = config.packageName;
                /**异常到某项目之前的栈信息，这里判断selectedStackTraceString是否存在sdkPackageName*/
                if (selectedStackTraceString.contains(packageName)) {
                    Logger.logInfo("CrashReportDataFactory", "CrashReportDataFactory buildJavaReport: packageName = " + packageName);
                    data.putField(ReportField.report_url, config.reportUrl);
                    // The full trace is stored here, not only the part that was selected for
                    // matching.
                    data.putField(ReportField.java_stacktrace, stackTraceString);
                    /**crash_type为java
                     * sdk_version为版本号 package_name为包名
                     * */
                    data.putField(ReportField.crash_type, "java");
                    data.putField(ReportField.sdk_version, config.sdkVersion);
                    data.putField(ReportField.package_name, packageName);
                    /**exception_name 异常类型*/
                    try {
                        // Takes the text between "Caused by: " and the next ':' or line end. For example,
                        // "Caused by: java.lang.IllegalStateException: boom" gives
                        // "java.lang.IllegalStateException". With no cause, the literal string
                        // "null" is stored.
                        int index = stackTraceString.lastIndexOf("Caused by");
                        // Searching the full trace finds the same last "Caused by" that the
                        // selection step used.
                        if (index == -1) {
                            exceptionName = "null";
                        } else {
                            /**检查下异常具体信息*/
                            String exceptionInfo = stackTraceString.substring(index + "Caused by: ".length());
                            // "Caused by: " is 11 characters long, so the prefix and the space
                            // after it are skipped before the name is cut at the line end and the
                            // colon.
                            int lineEnd = exceptionInfo.indexOf('\n');
                            if (lineEnd != -1) {
                                exceptionInfo = exceptionInfo.substring(0, lineEnd).trim();
                            }
                            int colonIndex = exceptionInfo.indexOf(":");
                            exceptionName = colonIndex == -1 ? exceptionInfo : exceptionInfo.substring(0, colonIndex);
                        }
                    } catch (Exception e2) {
                        exceptionName = "unknow";
                    }
                    data.putField(ReportField.exception_name, exceptionName);
                    // Each matching package writes its own file.
                    collectReportData(packageName);
                }
            }
        } else {

            /**返回native堆栈信息*/
            ReportData data1 = this.data;
            // The native path needs a backtrace in rawInfo, because contains is called on it for
            // every so name.
            String backtrace = data1.rawInfo.get("backtrace");

            /**
             **     PackageConfig 项目目录
             **         包含ArrayList<String> soNames(so库名)、packageName(包名)、sdkVersion(版本号)、reportUrl(产品url)
             ** **/
            for (PackageConfig packageConfig : PackageConfigRegistry.INSTANCE.configs) {
                /**包名*/
                String packageName = packageConfig.packageName;
                /**复制so名列表*/
                ArrayList<String> soNames = new ArrayList<>(packageConfig.soNames);
                // Each so name found in the backtrace triggers a full report. A backtrace that
                // names two listed libraries of one package gives two calls, both aimed at the
                // same file name within the same second.
                for (String soName : soNames) {
                    /**判断native堆栈信息中是否包含该so名*/
                    if (backtrace.contains(soName)) {
                        Logger.logInfo("CrashReportDataFactory", "CrashReportDataFactory buildNativeReport: packageName = " + packageName + ", soName = " + soName);
                        data1.reportFields.put(ReportField.native_backtrace.name(), backtrace);
                        data1.putField(ReportField.so_name, soName);
                        // The crash type is copied from rawInfo, and collectReportData branches on
                        // this value.
                        data1.putField(ReportField.crash_type, data1.rawInfo.get("crash type"));
                        data1.putField(ReportField.package_name, packageName);
                        data1.putField(ReportField.sdk_version, packageConfig.sdkVersion);
                        data1.putField(ReportField.report_url, packageConfig.reportUrl);
                        collectReportData(packageName);
                    }
                }
            }
        }
    }
}
