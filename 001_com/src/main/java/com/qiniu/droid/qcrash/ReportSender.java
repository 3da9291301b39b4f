/*
 * Uploads stored crash reports. run lists the qcrash_approved directory once and handles each file
 * on its own. It reads the file's single JSON line, takes report_url out of the first __logs__
 * entry, and POSTs the rest of that entry, wrapped again as {"__logs__":[entry]}, to that URL. A
 * file is deleted only after an HTTP 200 reply; any other code, a missing URL or an exception
 * leaves it for a later run.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportSender implements Runnable {
    public ReportSender(ReportToken token) {
    }

    /**
     * 此方法是异常上传的方法
     * 1.读取文件夹qcrash_approved文件
     * 2.构建上传数据，并解析为json格式
     * 3.如果报告成功删除文件
     * 重要逻辑 捕获异常之后
     * 这里会上传异常数据到服务端
     * */
    @Override
    public void run() {
        /**1.读取文件夹qcrash_approved文件*/
        File[] approvedFiles = AppContextHolder.getInstance().appContext.getDir("qcrash_approved", Context.MODE_PRIVATE).listFiles();
        // listFiles returns null when the directory cannot be listed, and then nothing is sent.
        if (approvedFiles == null) {
            return;
        }
        /**2.构建上传数据*/
        for (File file : approvedFiles) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String firstLine;
                try {
                    // Only the first line is read, because ReportBuilder writes each report as a
                    // single line.
                    firstLine = reader.readLine();
                } finally {
                    reader.close();
                }
                JSONArray inputJsonArray = new JSONObject(firstLine).getJSONArray("__logs__");
                JSONObject reportData = inputJsonArray.getJSONObject(0);
                /**移除reportData中key为"report_url"的JSONObject存入String reportUrl，同时修改reportData*/
                String reportUrl = (String) reportData.remove("report_url");
                // remove returns the URL and also deletes it from the entry, so the URL is not
                // part of the uploaded body.
                JSONObject logJson = new JSONObject().put("__logs__", new JSONArray().put(reportData));
                if (reportUrl != null) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(reportUrl).openConnection();
                    int responseStatusCode;
                    try {
                        // setDoOutput must be set before getOutputStream can write a request body.
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("x-log-apiversion", "0.6.0");
                        conn.setRequestProperty("x-log-bodyrawsize", "1234");
                        PrintWriter printWriter = new PrintWriter(new BufferedOutputStream(conn.getOutputStream()));
                        try {
                            /**3.写数据*/
                            printWriter.write(logJson.toString());
                            printWriter.flush();
                        } finally {
                            printWriter.close();
                        }
                        // getResponseCode waits for the server's reply, and the finally block
                        // still disconnects if writing throws first.
                        responseStatusCode = conn.getResponseCode();
                        Logger.logInfo("HttpSender", "HttpSender call success, responseCode = " + responseStatusCode);
                    } finally {
                        conn.disconnect();
                    }
                    // Only status 200 counts as success; the return value of delete is not
                    // checked.
                    if (responseStatusCode == 200) {
                        Logger.logInfo("ApplicationStartupProcessor", "sendReport" + file.getName() + " success");
                        file.delete();
                    } else {
                        Logger.logWarning("ApplicationStartupProcessor", "sendReport " + file.getName() + " failed, responseCode = " + responseStatusCode);
                    }
                } else {
                    Logger.logWarning("ApplicationStartupProcessor", "sendReport failed," + file.getName() + " not found report_url");
                }
            } catch (Exception e) {
                Logger.logWarning("ApplicationStartupProcessor", "sendReport " + file.getName() + " failed " + e);
            }
        }
    }
}
