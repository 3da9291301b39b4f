/*
 * Holds the color evaluator and dim color that SmartDragLayout blends its background toward as the
 * content opens.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.animation.ArgbEvaluator;
import android.graphics.Color;

public class DimBackgroundStyle extends BasePopupStyle {
    public ArgbEvaluator evaluator = new ArgbEvaluator();
    public int dimColor = Color.parseColor("#77000000");
}
