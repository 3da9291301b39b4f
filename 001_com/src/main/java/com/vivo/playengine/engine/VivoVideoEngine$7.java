/*
 * Builds a table, once when the class loads, that maps each Constants.PlayerState ordinal to a
 * case number from 1 to 13, so a switch over a player state can branch on a plain int (ERROR 1,
 * IDLE 2, on to PLAYBACK_COMPLETED 13). Ordinals not listed keep 0.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.common.Constants;

public class VivoVideoEngine$7 {
    /**
     * Indexed by PlayerState.ordinal(); a value of 0 means the state has no case number.
     */
    public static final int[] $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState;

    static {
        // The returned array is discarded; the call only loads the PlayerState enum before its
        // ordinals are read.
        Constants.PlayerState.values();
        // Fixed at 15 slots, so ordinals 0 to 14 fit; 13 are assigned and the rest stay 0. An
        // ordinal of 15 or more would throw ArrayIndexOutOfBoundsException, which is not caught.
        $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState = new int[15];
        // Each entry has its own try, so a constant missing from the enum at run time
        // (NoSuchFieldError) leaves only that slot at 0. For example, if ERROR has ordinal 3, slot
        // 3 becomes 1.
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.IDLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.INITIALIZED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.PREPARING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.END.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.STOPPED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.BUFFERING_START.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.BUFFERING_END.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.PREPARED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.RENDER_STARTED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.STARTED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.PAUSED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState[Constants.PlayerState.PLAYBACK_COMPLETED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
    }
}
