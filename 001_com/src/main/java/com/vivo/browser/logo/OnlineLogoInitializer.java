package com.vivo.browser.logo;

import com.airbnb.lottie.LottieCompositionFactory;
import com.vivo.browser.utils.proxy.AppContextProxy;

/**
 * Prepares the online guide before its page is inflated: the guide's animation is parsed into
 * Lottie's cache in the background, so the scene can start it at once.
 */
public class OnlineLogoInitializer {
    public static final String GUIDE_ANIMATION = "news_subscribe_guide.json";

    public static volatile OnlineLogoInitializer instance;

    public static OnlineLogoInitializer getInstance() {
        if (instance == null) {
            synchronized (OnlineLogoInitializer.class) {
                if (instance == null) {
                    instance = new OnlineLogoInitializer();
                }
            }
        }
        return instance;
    }

    public void init() {
        LottieCompositionFactory.fromAsset(AppContextProxy.getContext(), GUIDE_ANIMATION);
    }
}
