/*
 * Carries one public int, set by the constructor and changeable afterwards.
 */
package com.vivo.vreader.novel.eventbus;

public class ValueEvent {
    public int value;

    public ValueEvent(int value) {
        this.value = value;
    }
}
