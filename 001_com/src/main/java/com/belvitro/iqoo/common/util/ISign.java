/*
 * Contract for producing a signature from a version or key string, a value array and an own key.
 */
package com.belvitro.iqoo.common.util;

public interface ISign {
    String getSign(String str, String[] strArr, String str2);
}
