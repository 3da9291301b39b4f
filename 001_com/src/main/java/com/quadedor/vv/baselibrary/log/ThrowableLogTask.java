/*
 * Turns a throwable into its stack-trace text, cut to at most 1024 characters when not blank, then
 * makes sure the shared InstanceHolder singleton exists; VideoLog.reportThrowable queues it on a
 * background executor.
 */
package com.quadedor.vv.baselibrary.log;

import android.util.Log;

import com.quadedor.vv.baselibrary.manager.InstanceHolder;

import java.util.Objects;

/**
 * 截取异常堆栈并确保 InstanceHolder 单例已创建的异步任务
 */
public final class ThrowableLogTask implements Runnable {

    public final Throwable throwable;

    public final int priority;

    public final String tag;

    @Override
    public final void run() {
      String str2 = Log.getStackTraceString(this.throwable);
      String str1;
      if (!androidx.transition.UiUtils.isBlankString(str2)) {
        if (str2.length() > 1024) {
          str1 = str2.substring(0, 1024);
        } else {
          str1 = str2;
        }
        str1.trim();
      }
      // Double-checked locking: the outer null test skips the lock once the instance exists, the
      // inner test under the class lock stops two threads from each creating one, and the volatile
      // field publishes the object fully built.
      if (InstanceHolder.instance == null) {
        synchronized (InstanceHolder.class) {
          if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new InstanceHolder();
          }
        }
      }
      Objects.requireNonNull(InstanceHolder.instance);
    }

    public ThrowableLogTask(Throwable param1Throwable, int param1Int, String param1String) {
      this.throwable = param1Throwable;
      this.priority = param1Int;
      this.tag = param1String;
    }
}
