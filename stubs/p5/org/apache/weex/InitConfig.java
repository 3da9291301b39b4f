package org.apache.weex;

import org.apache.weex.adapter.IDrawableLoader;
import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.performance.IApmGenerator;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry). It runs no
 * JavaScript and draws nothing: it keeps what the app registers and sets, and a render request is
 * answered with onException to the render listener, so the app takes its fallback path.
 */
public class InitConfig {
    public IWXImgLoaderAdapter imgAdapter;
    public IWXHttpAdapter httpAdapter;
    public IDrawableLoader drawableLoader;
    public IApmGenerator apmGenerator;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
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
