/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex;

import org.apache.weex.adapter.IDrawableLoader;
import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.performance.IApmGenerator;

public class InitConfig {
    public IWXHttpAdapter httpAdapter;
    public IWXImgLoaderAdapter imgAdapter;
    public IDrawableLoader drawableLoader;
    public IApmGenerator apmGenerator;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setDrawableLoader(IDrawableLoader loader) {
            config.drawableLoader = loader;
            return this;
        }

        public Builder setApmGenerater(IApmGenerator generator) {
            config.apmGenerator = generator;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
