/*
 * Holds one static, mutable, raw-typed list shared across the process.
 */
package com.quadedor.vv.baselibrary.utils;

import java.util.ArrayList;
import java.util.List;

public class SharedListHolder {

    public static final List<?> items = new ArrayList();
}
