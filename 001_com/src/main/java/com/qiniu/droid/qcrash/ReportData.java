/*
 * Carries one crash through reporting. putField stores a value under the ReportField's name and
 * returns this, so calls can be chained; getField returns null for any field that has not been
 * set.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ReportData {
    public Throwable throwable;
    public Thread thread;
    /**Map<String, String>数据存储信息
     * rawInfo:解析日志文件获取到的crash信息，需要进行解析才能使用
     * reportFields:上传给应用服务的日志信息*/
    public Map<String, String> rawInfo = new HashMap<>();
    public Map<String, String> reportFields = new HashMap<>();
    public Context context;

    /**
     * 构造方法
     * */
    public ReportData(Context context) {
        this.context = context;
    }

    public ReportData putField(ReportField field, String value) {
        this.reportFields.put(field.name(), value);
        return this;
    }

    public String getField(ReportField field) {
        return this.reportFields.get(field.name());
    }
}
