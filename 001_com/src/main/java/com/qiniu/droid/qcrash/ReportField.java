package com.qiniu.droid.qcrash;

/**
 * The fields of one crash report; ReportData stores each under its constant name, which is the
 * key the report JSON carries.
 */
public enum ReportField {
    crash_time,
    crash_type,
    crash_version,
    phone_brand,
    phone_model,
    os_platform,
    os_version,
    bundle_id,
    app_name,
    app_version,
    device_id,
    gl_version,
    java_stacktrace,
    exception_location,
    exception_name,
    build_id,
    native_stack,
    native_backtrace,
    so_name,
    signal,
    code,
    fault_addr,
    dropbox,
    thread_name,
    logcat,
    package_name,
    sdk_version,
    report_url
}
