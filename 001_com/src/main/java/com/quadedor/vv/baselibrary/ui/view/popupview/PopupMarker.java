/*
 * Marker interface with no members; code can only test whether a type implements it.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

public interface PopupMarker {

}
