package com.vivo.ic.dm.datareport;

import java.util.HashMap;

/** Download library stand-in: told each download event with its parameters. */
public interface DataReportListener {
    void reportNewDownloadTask(String event, HashMap<String, String> params);

    void reportDownloadPause(String event, HashMap<String, String> params);

    void reportDownloadContinue(String event, HashMap<String, String> params);

    void reportDownloadSuccess(String event, HashMap<String, String> params);

    void reportDownloadFailed(String event, HashMap<String, String> params);

    void reportDownloadInterrupt(String event, HashMap<String, String> params);

    void reportDownloadDelete(String event, HashMap<String, String> params);

    void reportDownloadSpeed(String event, HashMap<String, String> params);
}
