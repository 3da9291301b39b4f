/*
 * Supplies a range-fetch configuration that always enables the range fetcher, with connect and
 * read timeouts fixed at 4000 each. The holder is ignored.
 */
package com.quadedor.pure;

import com.vivo.popcorn.export.settings.RangeFetchConfig;

public class RangeFetchSettings implements RangeFetchConfig {

    public RangeFetchSettings(PureHolder pureHolder) {}

    @Override
    public boolean useRangeFetcher() {
        return true;
    }

    @Override
    public int connTimeout() {
        return 4000;
    }

    @Override
    public int readTimeOut() {
        return 4000;
    }
}
