/*
 * Empty type; ReportSender's constructor accepts an instance but keeps no reference to it.
 */
package com.qiniu.droid.qcrash;

public class ReportToken {
}
