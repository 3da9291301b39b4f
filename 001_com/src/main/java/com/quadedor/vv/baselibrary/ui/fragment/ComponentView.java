package com.quadedor.vv.baselibrary.ui.fragment;

import android.os.Bundle;

/**
 * A page part (fragment or view) whose content is built by a ComponentDelegate: the layouts it
 * uses and the hooks run while it is built.
 */
public interface ComponentView {
    boolean isContentReadyApi();

    void onInitView();

    void onLoadFinished();

    void onRefreshBtnClick();

    void inflateContainer();

    void onIntentData(Bundle savedInstanceState);

    String getComponentTag();

    boolean isRefreshEnabled();

    int getContentLayoutApi();

    int getErrorLayoutApi();

    void getIntentDataApi();

    int getNetErrorPageIdApi();

    int getRefreshIdApi();

    int getRefreshLayoutApi();

    String getUserVisibleChangePath();

    void onRetry();
}
