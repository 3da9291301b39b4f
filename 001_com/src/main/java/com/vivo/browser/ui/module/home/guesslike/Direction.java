/*
 * Classifies the movement between two touch points as up, down, left or right by its angle;
 * getDirection chains getAngle, which yields degrees, and fromAngle, which picks a quarter of the
 * circle.
 */
package com.vivo.browser.ui.module.home.guesslike;

/**
 * 判断触控方向
 */

public enum Direction {

    up,

    down,

    left,

    right;

    public static Direction fromAngle(double angle) {

        if (inRange(angle, 45, 135)) {

            return up;

        } else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {

            return right;

        } else if (inRange(angle, 225, 315)) {

            return down;

        } else {
            // Covers [135, 225) and any angle outside [0, 360).
            return left;
        }
    }

    public static double getAngle(float x1, float y1, float x2, float y2) {

        // y1 - y2 makes upward movement positive on screen, and the two 180° shifts add 360°, so
        // the result is atan2's angle mapped onto [0, 360). From (0, 100) to (0, 0) gives 90°,
        // which is up.
        double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;

        return (rad * 180 / Math.PI + 180) % 360;
    }

    public static Direction getDirection(float x1, float y1, float x2, float y2) {

        double angle = getAngle(x1, y1, x2, y2);

        return Direction.fromAngle(angle);
    }

    public static boolean inRange(double angle, float init, float end) {

        return (angle >= init) && (angle < end);
    }
}
