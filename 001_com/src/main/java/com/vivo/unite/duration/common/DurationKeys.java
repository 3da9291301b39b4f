/*
 * Ordered array of report field names; other classes pick entries by index.
 */
package com.vivo.unite.duration.common;

import com.vivo.unite.duration.NoProGuard;

@NoProGuard
public interface DurationKeys {
    public static final String[] reportKeys = {"unique_id", "v_req_id", "vol", "percent","lp","ref_status","sec_duration","tot_duration","cur_status","end_type"};
}
