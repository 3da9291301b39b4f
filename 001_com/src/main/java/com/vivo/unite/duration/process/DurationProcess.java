/*
 * Holds nothing beyond the reportKeys constant inherited from DurationKeys.
 */
package com.vivo.unite.duration.process;

import com.vivo.unite.duration.common.DurationKeys;

public class DurationProcess implements DurationKeys {
}
