/*
 * Plain holder for an ad id and the two bounds of its validity window, filled only through
 * setters.
 */
package com.vivo.adsdk.common.model;

import java.io.Serializable;

public class ADIntervalModel implements Serializable {
    /**
     * All three fields start at 0 until set; nothing here checks that the start comes before the
     * end or fixes the unit of the bounds.
     */
    private long mADValidateFrom;
    private long mADValidateEnd;
    private long mADID;

    public long getADID() {
        return mADID;
    }

    public long getADValidateEnd() {
        return mADValidateEnd;
    }

    public long getADValidateFrom() {
        return mADValidateFrom;
    }

    public void setADID(long id) {
        this.mADID = id;
    }

    public void setADValidateEnd(long ADValidateEnd) {
        this.mADValidateEnd = ADValidateEnd;
    }

    public void setADValidateFrom(long ADValidateFrom) {
        this.mADValidateFrom = ADValidateFrom;
    }

    @Override
    public String toString() {
        return "ADIntervalModel{"
            + "mADID=" + mADID
            + ", mADValidateFrom=" + mADValidateFrom
            + ", mADValidateEnd=" + mADValidateEnd
            + '}';
    }
}
