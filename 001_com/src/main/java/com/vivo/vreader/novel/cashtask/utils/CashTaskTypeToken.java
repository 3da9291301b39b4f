/*
 * Gson TypeToken subclass that captures CashTask as the target type for JSON parsing.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.novel.cashtask.bean.CashTask;

public class CashTaskTypeToken extends TypeToken<CashTask> {
}
