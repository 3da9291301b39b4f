/*
 * Abstract base type with no members; DimBackgroundStyle extends it to carry the background
 * dimming settings.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

public abstract class BasePopupStyle {

}
