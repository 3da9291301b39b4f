/*
 * Builds a VButton sized by an integer code, exposes it through the base view field, and forwards
 * size, text and line settings to it. applyColorStyle picks the text and stroke color from an
 * explicit value, the theme or a fixed resource. It also caps the label at one ellipsized line and
 * installs an accessibility delegate that reports the current label. Each setter checks button for
 * null before use.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.widget.button.ButtonColorRes;
import com.torviria.widget.button.ButtonStyleRes;
import com.torviria.widget.button.VButton;

public class BlankVButtonHelper extends BlankButtonBase {
    public VButton button;

    public BlankVButtonHelper(Context context, int buttonSize) {
        super(context, buttonSize);
        // Codes 0 to 4 map to the S, M, L, XL and PAD styles. Any other code, such as 7 or -1,
        // falls back to L, so button is never null after construction.
        switch (buttonSize) {
            case 0:
                button = new VButton(context, null, 0, ButtonStyleRes.VButton_S);
                break;
            case 1:
                button = new VButton(context, null, 0, ButtonStyleRes.VButton_M);
                break;
            case 2:
                button = new VButton(context, null, 0, ButtonStyleRes.VButton_L);
                break;
            case 3:
                button = new VButton(context, null, 0, ButtonStyleRes.VButton_XL);
                break;
            case 4:
                button = new VButton(context, null, 0, ButtonStyleRes.VButton_PAD);
                break;
            default:
                button = new VButton(context, null, 0, ButtonStyleRes.VButton_L);
        }
        // Stores the same button in the base view field so code holding only a BlankButtonBase
        // reaches the widget.
        view = button;
    }

    @Override
    public void setButtonMinLines(int minLine) {
        // Acts on the inner text view rather than the button, and also centers and end-ellipsizes
        // the text. A later applyColorStyle call sets max lines to 1 regardless of this value.
        if (button != null) {
            TextView buttonTextView = button.getButtonTextView();
            if (buttonTextView != null) {
                buttonTextView.setMinLines(minLine);
                buttonTextView.setGravity(Gravity.CENTER);
                buttonTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public void setButtonMaxWidth(int maxWidth) {
        if (button != null) {
            button.setMaxWidth(maxWidth);
        }
    }

    @Override
    public void setButtonMinHeight(int minHeight) {
        if (button != null) {
            button.setMinHeight(minHeight);
        }
    }

    @Override
    public void setButtonMinWidth(int minWidth) {
        if (button != null) {
            button.setMinWidth(minWidth);
        }
    }

    @Override
    public void setButtonText(CharSequence buttonText) {
        if (button != null) {
            button.setText(buttonText);
        }
    }

    public void applyColorStyle(int buttonColor, final float alpha, boolean isFollowSystemColor) {
        if (button != null) {
            button.setFollowFillet(true);
            button.setFollowColor(isFollowSystemColor);
            // Color choice runs in order: a non-zero buttonColor, else a non-zero theme color,
            // else the torviria_button_stroke_color_rom13_0 resource. 0 means unset at each step,
            // so with buttonColor 0 and a theme color of 0, both text and stroke get the resource
            // color.
            if (buttonColor != 0) {
                button.setTextColor(buttonColor);
                button.setStrokeColor(buttonColor);
            } else {
                int accentColor = ThemeColorUtils.getThemeColor(context);
                if (accentColor != 0) {
                    button.setTextColor(accentColor);
                    button.setStrokeColor(accentColor);
                } else {
                    button.setTextColor(context.getResources().getColor(ButtonColorRes.torviria_button_stroke_color_rom13_0));
                    button.setStrokeColor(context.getResources().getColor(ButtonColorRes.torviria_button_stroke_color_rom13_0));
                }
            }
            button.getButtonTextView().setMaxLines(1);
            button.getButtonTextView().setEllipsize(TextUtils.TruncateAt.END);
            // Each call installs a new delegate, replacing any earlier one on this button.
            ViewCompat.setAccessibilityDelegate(button, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Reads the label when the node is built, so accessibility services see text
                    // set later through setButtonText.
                    if (button != null) {
                        TextView textView = button.getButtonTextView();
                        if (textView != null) {
                            CharSequence textString = textView.getText();
                            // Text and state description are set only for a non-empty label, and
                            // state description only on API 30 (R) and above. Content description,
                            // role description and the click action are added whenever the text
                            // view exists.
                            if (!TextUtils.isEmpty(textString)) {
                                info.setText(textString);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    info.setStateDescription(textString);
                                }
                            }
                            info.setContentDescription(textString);
                            info.setRoleDescription(context.getText(BlankStringRes.torviria_blank_button_roledescription));
                            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                    }

                }
            });
        }
    }
}
