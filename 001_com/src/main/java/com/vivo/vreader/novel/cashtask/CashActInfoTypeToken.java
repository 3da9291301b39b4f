/*
 * Captures the full CashActInfo type so Gson can deserialize JSON into it.
 */
package com.vivo.vreader.novel.cashtask;

import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.novel.cashtask.bean.CashActInfo;

public class CashActInfoTypeToken extends TypeToken<CashActInfo> {
}
