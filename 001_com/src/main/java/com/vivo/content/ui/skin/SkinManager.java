/*
 * Process-wide registry: one static instance holds the SkinSupport plugins that have
 * autoChangeSkin on, added by SkinSupport.attach and removed by SkinSupport.detach.
 */
package com.vivo.content.ui.skin;

import java.util.ArrayList;
import java.util.List;

/**
 * 作为本地管理器，保存所有需要换肤的对象
 */
public class SkinManager {
    public final static SkinManager instance = new SkinManager();
    public final List<SkinSupport> skinViews;

    public SkinManager() {
        this.skinViews = new ArrayList<>();
    }
}
