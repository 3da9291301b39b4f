/*
 * Empty marker type that DefaultScrollBlur.applyInitialBlur only checks against null.
 */
package com.vivo.content.widgets.ext.blur;

public class BlurTrigger {
}
