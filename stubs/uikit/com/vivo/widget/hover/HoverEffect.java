package com.vivo.widget.hover;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.scene.SingleScene;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the phone maker's hover-pointer effect library (not served by any registry): it
 * keeps the views registered as hover targets with their scene, size in dp and corner radius, and
 * their on-screen position. Nothing is drawn; a plain Android system shows no hover light.
 */
public class HoverEffect {

    /** One registered target. */
    public static class Target {
        public final SingleScene scene;
        public final int widthDp;
        public final int heightDp;
        public final int radiusDp;
        public final Rect position = new Rect();

        public Target(SingleScene scene, int widthDp, int heightDp, int radiusDp) {
            this.scene = scene;
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            this.radiusDp = radiusDp;
        }
    }

    public final Map<View, Target> targets = new LinkedHashMap<>();

    public void addHoverTarget(View view, SingleScene scene, int widthDp, int heightDp, int radiusDp) {
        if (view != null) {
            targets.put(view, new Target(scene, widthDp, heightDp, radiusDp));
            updateTargetsPosition(view);
        }
    }

    /** Drops the targets of the view and of the views inside it. */
    public void clearTargetsByParent(View parent) {
        targets.keySet().removeIf(v -> isInside(v, parent));
    }

    /** Reads the screen position of the view's targets again. */
    public void updateTargetsPosition(View parent) {
        int[] location = new int[2];
        for (Map.Entry<View, Target> e : targets.entrySet()) {
            View v = e.getKey();
            if (isInside(v, parent)) {
                v.getLocationOnScreen(location);
                e.getValue().position.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
            }
        }
    }

    public static boolean isInside(View view, View parent) {
        Object p = view;
        while (p instanceof View) {
            if (p == parent) {
                return true;
            }
            p = ((View) p).getParent();
        }
        return false;
    }
}
