/*
 * Declares a no-argument run method; the reminder tasks shown implement Runnable instead.
 */
package com.vivo.vreader.novel.reminder.model;

public interface Task {
    void run();
}
