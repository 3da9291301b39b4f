/*
 * Lets a player controller check, show, hide and react to its menu.
 */
package com.vivo.vreader.skit.widget;

public interface SkitControlProvider {

    boolean canShowMenu();

    void showMenu();

    void hideMenu();
    void onMenuClick();
}
