/*
 * A Runnable that reads one integer from Settings.System on whatever thread runs it. It hands the
 * value to its listener on the main thread through ThreadManager, using -1 when the setting does
 * not exist.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;
import android.provider.Settings;

/** 读取系统设置值，并在主线程回调 */
public class SettingReader implements Runnable {

  public final Context context;
  public final String settingName;
  public final SettingChangeListener listener;

  public SettingReader(Context context, String name, SettingChangeListener listener) {
    this.context = context;
    this.settingName = name;
    this.listener = listener;
  }

  @Override
  public void run() {
    // With no context nothing is read and the listener is never called.
    if (context == null) {
      return;
    }

    int value = -1;
    try {
      value = Settings.System.getInt(context.getContentResolver(), settingName);
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }

    // A final copy so the main-thread task can capture it.
    final int finalValue = value;
    ThreadManager.getInstance().postToMainThread(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          // Any listener implementation receives the value on the main thread.
          listener.onValueReaded(finalValue);
        }
      }
    });
  }
}
