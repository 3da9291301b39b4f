/*
 * Empty holder passed to the reminder and its database tasks; it carries no state.
 */
package com.vivo.vreader.novel.reminder.model;

public class ReminderContext {
}
