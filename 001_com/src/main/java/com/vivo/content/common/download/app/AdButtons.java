/*
 * Serializable holder for one ad button's area, status and text.
 */
package com.vivo.content.common.download.app;

import java.io.Serializable;

public class AdButtons implements Serializable {
    public int area;
    public int status;
    public String text;
}
