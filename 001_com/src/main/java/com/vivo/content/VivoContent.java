/*
 * Process-wide static holders for the application, resource manager and font size and weight
 * providers; only the font providers have defaults, and the other two stay null until assigned.
 */
package com.vivo.content;

import android.app.Application;

import com.vivo.content.fontsize.DefaultFontSize;
import com.vivo.content.fontsize.FontScaleProvider;
import com.vivo.content.fontweight.DefaultWeightListener;
import com.vivo.content.fontweight.WeightListener;
import com.vivo.content.resources.ResourceManager;

public class VivoContent {
    public static Application application;
    public static ResourceManager resources;

    public static FontScaleProvider fontSize = new DefaultFontSize();
    public static WeightListener fontWeight = new DefaultWeightListener();

}
