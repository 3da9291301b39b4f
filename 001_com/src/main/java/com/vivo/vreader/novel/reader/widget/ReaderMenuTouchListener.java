/*
 * Catches touches on the overlay of the open reader menu. On touch down it closes whichever menu
 * panel is showing, and it passes the touch through to the page view underneath. The touch-down
 * coordinates are kept on the ReaderMenuView and compared on later moves and lifts. The listener
 * returns true, so the overlay consumes every event itself.
 */
package com.vivo.vreader.novel.reader.widget;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.vreader.novel.reader.page.PageViewTouchHandler;

public class ReaderMenuTouchListener implements View.OnTouchListener {

    public final ReaderMenuView menuView;

    public ReaderMenuTouchListener(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // MOVE and UP are forwarded only when raw X or raw Y differs from the down point.
                if (event.getRawX() != menuView. touchDownX
                        || event.getRawY() != menuView. touchDownY) {
                    // Y is shifted down by the top menu's height before forwarding. For example,
                    // raw (100, 500) with a 120-pixel top menu reaches the page view as (100,
                    // 620).
                    event.setLocation(event.getRawX(),
                            event.getRawY() + menuView. topMenuView.getHeight());
                    ((PageViewTouchHandler) menuView.touchEventListener).pageView.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Stored before anything else, so the MOVE and UP checks compare against this
                // press.
                menuView. touchDownX = event.getRawX();
                menuView. touchDownY = event.getRawY();
                // Only one panel is closed per press, checked in the order brightness, font,
                // settings, main menu. Only the main menu also closes the top menu, and the
                // numbers name the panel for hideBottomMenu.
                if (menuView. bottomBrightnessMenu.getVisibility() == View.VISIBLE) {
                    menuView. hideBottomMenu(1);
                } else if (menuView. bottomSelectFontMenu.getVisibility() == View.VISIBLE) {
                    menuView. hideBottomMenu(3);
                } else if (menuView.bottomSettingContent.getVisibility() == View.VISIBLE) {
                    menuView. hideBottomMenu(2);
                } else if (menuView. bottomMenuContent.getVisibility() == View.VISIBLE) {
                    menuView. hideBottomMenu(0);
                    menuView. hideTopMenu();
                }
                // The bottom menu's exit animation gets the more-settings listener again on every
                // press.
                menuView. bottomMenuOutAnim.setAnimationListener(menuView. moreSettingsAnimListener);

                // The down event is forwarded even when a panel was just closed, so the page view
                // sees the start of every gesture.
                event.setLocation(event.getRawX(),
                        event.getRawY() + menuView. topMenuView.getHeight());
                ((PageViewTouchHandler) menuView.touchEventListener).pageView.onTouchEvent(event);
                break;
            default:
                break;
        }
        return true;
    }
}
