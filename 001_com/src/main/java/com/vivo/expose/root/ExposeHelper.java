/*
 * Holds one host's state: a mutable list of report types, which starts empty, and the host view it
 * was built for.
 */
package com.vivo.expose.root;

import com.vivo.expose.model.ReportType;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个Host对应一个ExposeHelper实例
 */
public class ExposeHelper {
    public List<ReportType> reportTypes = new ArrayList<>();
    /**
     * 根控件
     */
    public ExposeHost host;

    public ExposeHelper(ExposeHost host) {
        this.host = host;
    }
}
