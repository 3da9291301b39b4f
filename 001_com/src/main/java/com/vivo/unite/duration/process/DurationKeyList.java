/*
 * Ordered list of key names chosen from DurationKeys.reportKeys by position.
 */
package com.vivo.unite.duration.process;

import com.vivo.unite.duration.common.DurationKeys;

import java.util.ArrayList;

public class DurationKeyList extends ArrayList<String> {
    public DurationProcess process;
    public DurationKeyList(DurationProcess process) {
        super();
        // Yields unique_id, v_req_id, lp, percent, sec_duration, tot_duration: index 4 comes
        // before 3, and reordering reportKeys changes which names end up here.
        add(DurationKeys.reportKeys[0]);
        add(DurationKeys.reportKeys[1]);
        add(DurationKeys.reportKeys[4]);
        add(DurationKeys.reportKeys[3]);
        add(DurationKeys.reportKeys[6]);
        add(DurationKeys.reportKeys[7]);
    }
}
