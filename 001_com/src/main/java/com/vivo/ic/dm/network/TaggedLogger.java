package com.vivo.ic.dm.network;

import com.vivo.ic.VLog;

/*
 * Logs messages under a tag, prefixed with the current thread id and the task id.
 * 
 * An integer logCode can also be specified during construction to be logged 
 * along with each message; -100 means no code.
 */
public class TaggedLogger {
  private String tag;
  /**
   * -100 marks "no code". A real code of -100 cannot be printed by the single-argument methods,
   * because it reads as unset.
   */
  private int logCode = -100;
  private long taskId;

  /**
   * logCode stays -100 here, so messages carry no code.
   */
  public TaggedLogger(String tag, long taskId) {
    this.tag = tag;
    this.taskId = taskId;
  }

  public TaggedLogger(String tag, long taskId, int code) {
    this.tag = tag;
    this.taskId = taskId;
    this.logCode = code;
  }

  /*
   * Log a debug message, along with the logCode if one was set.
   */
  public void debug(String message) {
      // With tid 1234, task 7 and code 5, this logs "1234 [7](5) message". Without a code it logs
      // "1234 [7] message".
      if(logCode == -100)
          VLog.d(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" +" "+ message);
      else
          VLog.d(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" + "(" + logCode +")"+" "+ message);
  }
  
  /**
   * The given code replaces logCode for this call only and is printed even when it is -100.
   */
  public void debug(int code,String message) {
	  VLog.d(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" + "(" + code +")"+" "+ message);
  }
  
  /*
   * Log an information message, along with the logCode if one was set.
   */
  public void info(String message) {
      if(logCode == -100)
          VLog.i(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" +" "+ message);
      else
          VLog.i(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" + "(" + logCode +")"+" "+ message);
  }
  
  public void info(int code, String message) {
      VLog.i(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" + "(" + code +")"+" "+ message);
  }
  
  /*
   * Log a warning message, along with the logCode if one was set.
   */
  public void warn(String message) {
      if(logCode == -100)
          VLog.w(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" +" "+ message);
      else
          VLog.w(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" + "(" + logCode +")" + " " + message);
  }
  
  /**
   * The throwable is handed to VLog alongside the formatted text.
   */
  public void warn(String message, Throwable tr) {
      if(logCode == -100)
          VLog.w(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" +" "+ message,tr);
      else
          VLog.w(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" + "(" + logCode +")" + " " + message,tr);
  }
  
  /*
   * Log an error message, along with the logCode if one was set.
   */
  public void error(String message, Throwable tr) {
      if(logCode == -100)
          VLog.e(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" +" "+ message,tr);
      else
          VLog.e(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" + "(" + logCode +")"+" "+ message,tr);
  }
  
  public void error(int code, String message, Throwable tr) {
	  VLog.e(tag,"" + android.os.Process.myTid() + " [" + taskId + "]" + "(" + code +")"+" "+ message,tr);
  }
}
