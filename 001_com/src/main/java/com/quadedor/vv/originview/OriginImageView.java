/*
 * Image view that reads a drawable resource and a loop flag from XML attributes and shows that
 * drawable during construction. An animated vector drawable is started, and its looping is set by
 * reflectively calling setRepeat(boolean). That method is cached in a static field shared by all
 * instances, and a static flag turns off the reflective path for later views once a call fails.
 */
package com.quadedor.vv.originview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.transition.UiUtils;

import com.quadedor.vv.base.StyleableResIds;
import com.quadedor.vv.baselibrary.common.view.KxkImageView;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

public class OriginImageView extends KxkImageView {

    public OriginImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableResIds.OriginImageView,
                defStyleAttr, 0);
        if (typedArray != null) {
            // A value of 0 means the attribute is absent, and nothing is loaded.
            resourceId = typedArray.getResourceId(StyleableResIds.OriginImageView_origin_image_view_resource, 0);
            //循环播放(默认不循环，即只播放一次，true为循环播放)
            loopEnabled = typedArray.getBoolean(StyleableResIds.OriginImageView_origin_image_view_loop, false);

            typedArray.recycle();
        }

        if (resourceId != 0) {
            Drawable drawable = UiUtils.getDrawableSafe(resourceId);
            if (drawable != null) {
                // Non-animated drawables, and every drawable once the shared flag is set, are
                // shown from a second load of the resource and never started.
                if (!(drawable instanceof AnimatedVectorDrawable) || repeatUnsupported) {
                    setImageDrawable(UiUtils.getDrawableSafe(resourceId));
                } else {
                    AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
                    setImageDrawable(animatedVectorDrawable);
                    try {
                        // The lookup uses the drawable's runtime class, so getDeclaredMethod finds
                        // setRepeat only if that exact class declares it.
                        if (repeatMethod == null) {
                            repeatMethod = animatedVectorDrawable.getClass().getDeclaredMethod("setRepeat", Boolean.TYPE);
                        }
                        repeatMethod.invoke(animatedVectorDrawable, loopEnabled);
                    } catch (Exception ex) {
                        // A missing method or a failed invoke sets the shared flag, so views built
                        // later skip the animated branch.
                        repeatUnsupported = true;
                        VideoLog.logCallStack(ex.getMessage());
                    }

                    try {
                        animatedVectorDrawable.start();
                    } catch (Exception ex) {
                        // A failure to start also sets the flag, although this view keeps the
                        // drawable it already set.
                        repeatUnsupported = true;
                        VideoLog.logThrowable(ex);
                    }
                }
            }
        }
    }

    public int resourceId;
    public boolean loopEnabled;
    public volatile static Method repeatMethod;
    public volatile static boolean repeatUnsupported;
}
