/*
 * Class with no fields, built through a constructor taking a boolean.
 */
package com.vivo.vreader.novel.eventbus;

public class FlagEvent {

    public FlagEvent(boolean n) {
    }
}
