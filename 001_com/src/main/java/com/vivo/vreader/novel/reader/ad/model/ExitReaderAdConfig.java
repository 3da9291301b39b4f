/*
 * Serializable holder for the exit-reader ad: an on/off status, position ids, an interval and a
 * show limit.
 */
package com.vivo.vreader.novel.reader.ad.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ExitReaderAdConfig implements Serializable {
    public boolean status;
    public List<PositionDetail> positionIds;
    public int interval;
    public int showLimit;
}
