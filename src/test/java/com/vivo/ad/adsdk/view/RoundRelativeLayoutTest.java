/*
 * Robolectric tests of rounded-corner layouts and a round image view. The drawn() helper measures
 * a view exactly, lays it out at the origin and draws it into a new ARGB_8888 bitmap.
 * filledChild() supplies a full-size red child, so a red pixel shows unclipped content and a
 * transparent one shows a corner that was clipped. drawnInParent() nests the layout in a
 * FrameLayout, which has no background, so the layout is drawn as a child.
 */
package com.vivo.ad.adsdk.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.adsdk.AdStyleableAttrs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs with a plain Application instead of the one the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundRelativeLayoutTest {

    /** The corner radius comes from the dimen that DimenResourceIds pins at its fixed id. */
    @Test
    public void radiusComesFromTheFixedDimenId() {
        Context context = RuntimeEnvironment.getApplication();
        RoundRelativeLayout layout = new RoundRelativeLayout(context, null);
        // 6 dp rounded to pixels. At Robolectric's default density of 1.0 this is 6; at 2.0 it
        // would be 12.
        int expected = Math.round(6 * context.getResources().getDisplayMetrics().density);
        assertEquals(expected, layout.radiusPx);
        // Checks the first and the last entry of the eight-value corner array, so every corner is
        // expected to use the same radius.
        assertEquals(expected, layout.radii[0], 0f);
        assertEquals(expected, layout.radii[7], 0f);
    }

    /** A border set on a round image view stays visible over an image that fills the view. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundImageViewBorderIsDrawnOverTheImage() {
        Context context = RuntimeEnvironment.getApplication();
        // The attribute is named through the styleable index. This sets a 10 px border width.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(AdStyleableAttrs.RoundImageView[AdStyleableAttrs.RoundImageView_border_width], "10px")
                .build();
        RoundImageView view = new RoundImageView(context, attrs);
        // FIT_XY stretches the blue ColorDrawable over the whole 100x100 view. Pixel (2, 50) lies
        // inside the 10 px left border, halfway down and away from the corners, so red there means
        // the border was drawn after the image.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageDrawable(new ColorDrawable(Color.BLUE));
        view.setBorderColor(Color.RED);
        assertEquals(Color.RED, drawn(view, 100, 100).getPixel(2, 50));
    }

    /** The older SDK's round layout clips its children to its new size after a resize. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderRoundLayoutClipFollowsANewSize() {
        Context context = RuntimeEnvironment.getApplication();
        com.vivo.adsdk.view.RoundRelativeLayout layout = new com.vivo.adsdk.view.RoundRelativeLayout(context);
        layout.addView(filledChild(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The first draw at 100x100 sets up the clip for that size. Pixel (150, 75) of the 200x150
        // draw lies outside the old clip, so it is red only if the clip was rebuilt for the new
        // size.
        drawn(layout, 100, 100);
        assertEquals(Color.RED, drawn(layout, 200, 150).getPixel(150, 75));
    }

    /** New corner radii take effect on the next draw, though the size stays the same. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stretchableLayoutRadiiSetAfterADrawTakeEffect() {
        Context context = RuntimeEnvironment.getApplication();
        com.vivo.adsdk.view.StretchableRoundRelativeLayout layout =
                new com.vivo.adsdk.view.StretchableRoundRelativeLayout(context);
        layout.addView(filledChild(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pixel (8, 8) is red under the default radius. After radius 40 it lies about 45.3 px from
        // the corner arc's centre (40, 40), which is beyond 40, so it must be cut away and read
        // transparent.
        assertEquals(Color.RED, drawn(layout, 100, 100).getPixel(8, 8));
        layout.setRoundRadius(40, 40, 40, 40);
        assertEquals(Color.TRANSPARENT, drawn(layout, 100, 100).getPixel(8, 8));
    }

    /** Inside a parent, the round layout without a background still rounds its child's corners. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundLayoutWithoutBackgroundClipsItsChildInAParent() {
        Context context = RuntimeEnvironment.getApplication();
        RoundRelativeLayout layout = new RoundRelativeLayout(context, null);
        // The parent has no background, so a red (0, 0) would mean the child's corner went
        // unclipped.
        assertEquals(Color.TRANSPARENT, drawnInParent(context, layout).getPixel(0, 0));
    }

    /** The older SDK's round layout without a background rounds its child's corners in a parent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderRoundLayoutWithoutBackgroundClipsItsChildInAParent() {
        Context context = RuntimeEnvironment.getApplication();
        com.vivo.adsdk.view.RoundRelativeLayout layout = new com.vivo.adsdk.view.RoundRelativeLayout(context);
        assertEquals(Color.TRANSPARENT, drawnInParent(context, layout).getPixel(0, 0));
    }

    /** Both stretchable round layouts without a background round their child's corners in a parent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stretchableLayoutsWithoutBackgroundClipTheirChildInAParent() {
        Context context = RuntimeEnvironment.getApplication();
        ViewGroup older = new com.vivo.adsdk.view.StretchableRoundRelativeLayout(context);
        assertEquals(Color.TRANSPARENT, drawnInParent(context, older).getPixel(0, 0));
        ViewGroup live = new StretchableRoundRelativeLayout(context, null);
        assertEquals(Color.TRANSPARENT, drawnInParent(context, live).getPixel(0, 0));
    }

    /**
     * The layout and the parent both match their parent, so the layout fills the 100x100 area and
     * its corner pixel is the window's (0, 0).
     */
    private static Bitmap drawnInParent(Context context, ViewGroup layout) {
        layout.addView(filledChild(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout parent = new FrameLayout(context);
        parent.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return drawn(parent, 100, 100);
    }

    private static View filledChild(Context context) {
        View child = new View(context);
        child.setBackgroundColor(Color.RED);
        return child;
    }

    /**
     * EXACTLY specs force the given size whatever the view asks for. A new bitmap starts fully
     * transparent, so pixels nothing draws read as Color.TRANSPARENT.
     */
    private static Bitmap drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
