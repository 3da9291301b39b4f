/*
 * Paints a press highlight as a filled rectangle over its bounds, fading it in on press and out on
 * release. onStateChange decides when the drawable counts as highlighted. A new highlight becomes
 * activeItem with a 60 ms fade-in, and a released one moves into exitingItems with a 300 ms
 * fade-out. Each opacity step redraws through OpacityProperty. draw drops finished items, then
 * paints the remaining exiting items and the active one in the current press color. setPressColor
 * sets that color and the peak alpha of both fades, and the system color callback may replace it
 * later.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.SystemColorSettings;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ListViewSelectorDrawable extends LayerDrawable {
    /**
     * Highlight that is fading in or being held. It is null until the first press, and release
     * hands it to exitingItems and clears it.
     */
    public SelectorItem activeItem;
    public ColorStateList baseColor;
    public boolean initialized;
    /**
     * Peak opacity of both fades, taken from the pressed-state alpha in setPressColor.
     */
    public int pressAlpha = 0;
    public Paint paint;
    /**
     * Last result computed by onStateChange, so repeated state sets with the same outcome start no
     * new animation.
     */
    public boolean pressed = false;
    public ColorStateList pressColor = ColorStateList.valueOf(-921103);
    /**
     * Fading-out items. The array is created with room for 10 on the first release, and only its
     * first exitingCount slots are live.
     */
    public SelectorItem[] exitingItems;
    public int exitingCount = 0;

    /**
     * Cancels every exiting fade and empties the list. If the array was never created,
     * exitingCount is 0, so the loop runs no times and the null check skips the fill.
     */
    public final void clearItems() {
        int count = this.exitingCount;
        SelectorItem[] items = this.exitingItems;
        for (int i = 0; i < count; i++) {
            items[i].cancel();
        }
        if (items != null) {
            Arrays.fill(items, 0, count, null);
        }
        this.exitingCount = 0;
        super.invalidateSelf();
    }

    public void redraw() {
        super.invalidateSelf();
    }

    public void setPressColor(ColorStateList pressColor2) {
        if (pressColor2 != null) {
            this.pressColor = pressColor2;
            // Takes the color for the same state value that onStateChange treats as pressed,
            // falling back to the default color. Its alpha becomes the peak of both fades.
            int pressColorInt = pressColor2.getColorForState(new int[]{16842919}, pressColor2.getDefaultColor());
            this.pressAlpha = Color.alpha(pressColorInt);
            LogUtils.debug("ListViewSelectorDrawable", "pressColor:" + pressColorInt + "  mPressAlpha:" + this.pressAlpha);
            super.invalidateSelf();
            return;
        }
        // Rejecting null means draw can always read pressColor.
        throw new IllegalArgumentException("color cannot be null");
    }

    public ListViewSelectorDrawable(Context context) {
        this(context, ResourceUtils.getColor(context, VClickResourceIds.torviria_vclickdrawable_background_rom13_5));
    }

    public ListViewSelectorDrawable(Context context, int color) {
        // draw never calls super.draw, so this layer is not painted by this class.
        super(new Drawable[]{new ColorDrawable()});
        this.initialized = true;
        ColorStateList tintList = ColorStateList.valueOf(color);
        if (tintList != null) {
            setPressColor(tintList);
            // Kept so SelectorColorCallback.setViewDefaultColor can restore it.
            this.baseColor = tintList;
            // Runs after pressColor and baseColor are set, because the callback may call
            // setPressColor or fall back to baseColor.
            SystemColorSettings.applySystemColor(context, this.initialized, new SelectorColorCallback(this, context), 0);
            return;
        }
        throw new IllegalArgumentException("ListViewSelectorDrawable requires a non-null color");
    }

    public final void startPressAnimation() {
        // With 10 items already fading out, no highlight starts. A later release then has no
        // activeItem to push into the full 10-slot array.
        if (this.exitingCount < 10) {
            if (this.activeItem == null) {
                this.activeItem = new FadeSelectorItem(this, false);
            }
            SelectorItem selectorItem = this.activeItem;
            FadeSelectorItem fadeItem = (FadeSelectorItem) selectorItem;
            fadeItem.owner.redraw();
            // Start time that onStateChange uses to keep the highlight visible for a minimum time.
            fadeItem.startTime = AnimationUtils.currentAnimationTimeMillis();
            // Cancelling leaves opacity wherever it stopped, but the new animator restarts from 0
            // anyway.
            for (int i = 0; i < fadeItem.animators.size(); i++) {
                fadeItem.animators.get(i).cancel();
            }
            fadeItem.animators.clear();
            // Each frame goes through OpacityProperty.set, which stores the value and calls
            // redraw.
            ObjectAnimator animator = ObjectAnimator.ofInt(fadeItem, FadeSelectorItem.OPACITY, new int[]{0, fadeItem.owner.pressAlpha});
            animator.setDuration(60L);
            animator.setInterpolator(FadeSelectorItem.showInterpolator);
            animator.start();
            fadeItem.animators.add(animator);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        SelectorItem[] items = this.exitingItems;
        int itemCount = this.exitingCount;
        int newCount = 0;
        // Compacts exitingItems in place while keeping order. For example, [A done, B, C done, D]
        // becomes [B, D] with count 2, and the freed slots are nulled below.
        for (int i = 0; i < itemCount; i++) {
            if (!items[i].finished) {
                items[newCount] = items[i];
                newCount++;
            }
        }
        for (int i2 = newCount; i2 < itemCount; i2++) {
            items[i2] = null;
        }
        this.exitingCount = newCount;
        if (this.activeItem == null && newCount <= 0) {
            return;
        }
        // Created lazily here or in setColorFilter, so a color filter set earlier stays on the
        // same Paint.
        if (this.paint == null) {
            Paint paint2 = new Paint();
            this.paint = paint2;
            paint2.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }
        int color = this.pressColor.getColorForState(getState(), -921103);
        Paint p = this.paint;
        p.setColor(color);
        // Exiting items are painted first and the active item last, so the active one lies on top.
        // Each covers the full bounds with its own alpha.
        if (newCount > 0) {
            SelectorItem[] exitingItems2 = this.exitingItems;
            for (int i3 = 0; i3 < newCount; i3++) {
                FadeSelectorItem fadeItem = (FadeSelectorItem) exitingItems2[i3];
                fadeItem.removeFinishedAnimators();
                // setAlpha replaces the state color's alpha, so only the item's opacity sets how
                // strong the rectangle is.
                p.setAlpha(fadeItem.opacity);
                canvas.drawRect(fadeItem.owner.getBounds(), p);
            }
        }
        SelectorItem selectorItem = this.activeItem;
        if (selectorItem != null) {
            FadeSelectorItem fadeItem2 = (FadeSelectorItem) selectorItem;
            fadeItem2.removeFinishedAnimators();
            p.setAlpha(fadeItem2.opacity);
            canvas.drawRect(fadeItem2.owner.getBounds(), p);
        }
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRect(getBounds());
        // Alpha is scaled from 0–255 to 0–1; for example, 255 gives 1.0.
        outline.setAlpha(((float) getAlpha()) / 255.0f);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // A theme, when present, lets the attribute resolve theme references.
        TypedArray a;
        if (theme == null) {
            a = r.obtainAttributes(attrs, ColorDrawableStyleable.ColorDrawable);
        } else {
            a = theme.obtainStyledAttributes(attrs, ColorDrawableStyleable.ColorDrawable, 0, 0);
        }
        super.setPaddingMode(1);
        super.inflate(r, parser, attrs, theme);
        // Read after super.inflate; without the attribute, the constructor's press color stays.
        ColorStateList colorStateList = a.getColorStateList(ColorDrawableStyleable.ColorDrawable_click_color);
        if (colorStateList != null) {
            // pressAlpha is recomputed from the inflated color.
            setPressColor(colorStateList);
        }
        // Recycled only after the click color has been read.
        a.recycle();
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public void jumpToCurrentState() {
        // Ends all fades at once. The active item's animators jump to their final values, and
        // every exiting item is cancelled and removed. activeItem itself is kept.
        super.jumpToCurrentState();
        SelectorItem selectorItem = this.activeItem;
        if (selectorItem != null) {
            selectorItem.cancel();
        }
        clearItems();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        SelectorItem selectorItem = this.activeItem;
        if (selectorItem != null) {
            // Each item's owner is this drawable, so these calls only request a repaint at the new
            // bounds.
            FadeSelectorItem fadeItem = (FadeSelectorItem) selectorItem;
            fadeItem.owner.invalidateSelf();
        }
        int count = this.exitingCount;
        if (count > 0) {
            SelectorItem[] exitingItems2 = this.exitingItems;
            for (int i = 0; i < count; i++) {
                SelectorItem selectorItem2 = exitingItems2[i];
                FadeSelectorItem fadeItem2 = (FadeSelectorItem) selectorItem2;
                fadeItem2.owner.invalidateSelf();
            }
        }
        super.invalidateSelf();
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean enabled = false;
        boolean pressed2 = false;
        boolean selected = false;
        boolean activated = false;
        // Sets four flags from the state set; two different state values both count as selected.
        for (int state : stateSet) {
            if (state == 16842910) {
                enabled = true;
            } else if (state == 16842919) {
                pressed2 = true;
            } else if (state == 16842913 || state == 16842914) {
                selected = true;
            } else if (state == 16843518) {
                activated = true;
            }
        }
        // Highlighted while enabled and pressed, selected/active or activated
        boolean pressed3 = enabled && (pressed2 || selected || activated);
        // Acts only on a change between highlighted and not highlighted.
        if (this.pressed != pressed3) {
            this.pressed = pressed3;
            if (pressed3) {
                startPressAnimation();
            } else if (this.activeItem != null) {
                if (this.exitingItems == null) {
                    this.exitingItems = new SelectorItem[10];
                }
                // The active item moves to the exiting list and fades from pressAlpha to 0 over
                // 300 ms. endListener then marks it finished so a later draw compacts it away.
                this.exitingItems[this.exitingCount] = this.activeItem;
                this.exitingCount++;
                FadeSelectorItem fadeItem = (FadeSelectorItem) this.activeItem;
                ObjectAnimator animator = ObjectAnimator.ofInt(fadeItem, FadeSelectorItem.OPACITY, new int[]{fadeItem.owner.pressAlpha, 0});
                animator.setDuration(300L);
                animator.setInterpolator(FadeSelectorItem.hideInterpolator);
                animator.addListener(fadeItem.endListener);
                // Keep the highlight visible for at least 100 ms after it started
                long elapsed = AnimationUtils.currentAnimationTimeMillis() - fadeItem.startTime;
                // Example: a release 40 ms after the start gives a 60 ms delay. A release at 150
                // ms, or with 0 ms elapsed, gives no delay.
                animator.setStartDelay(elapsed > 0L && elapsed < 100L ? 100L - elapsed : 0L);
                animator.start();
                fadeItem.animators.add(animator);
                // Cleared so the next press builds a fresh item instead of reusing the fading one.
                this.activeItem = null;
            }
        }
        // The return value comes from LayerDrawable alone, not from whether the highlight changed.
        return super.onStateChange(stateSet);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }
        // Applies to every rectangle draw paints, because all items share this Paint.
        this.paint.setColorFilter(colorFilter);
        super.invalidateSelf();
    }

    @Override
    public boolean setDrawableByLayerId(int id, Drawable drawable) {
        if (super.setDrawableByLayerId(id, drawable)) {
            return true;
        }
        return false;
    }

    @Override
    public void setPaddingMode(int mode) {
        super.setPaddingMode(mode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Hiding cancels the active fade, resets pressed and clears the exiting items. Reset
        // happens only if an active item existed. When showing changes visibility and pressed is
        // still set, the fade-in restarts, and jumpToCurrentState ends it at full pressAlpha.
        boolean p = super.setVisible(visible, restart);
        if (!visible) {
            SelectorItem selectorItem = this.activeItem;
            if (selectorItem != null) {
                selectorItem.cancel();
                this.activeItem = null;
                this.pressed = false;
            }
            clearItems();
        } else if (p) {
            if (this.pressed) {
                startPressAnimation();
            }
            jumpToCurrentState();
        }
        return p;
    }
}
