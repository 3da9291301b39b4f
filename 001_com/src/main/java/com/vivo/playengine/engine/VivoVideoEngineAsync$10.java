/*
 * Fills, once at class load, a lookup from each Constants.PlayerState ordinal to a case number
 * from 1 to 13 (ERROR 1, IDLE 2, up to PLAYBACK_COMPLETED 13), so a switch on a player state can
 * select a branch by int. It holds the same mapping as the table in VivoVideoEngine$7.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.common.Constants;

public class VivoVideoEngineAsync$10 {
    /**
     * Look up a state by its ordinal(); a result of 0 means no case number was assigned.
     */
    public static final int[] $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState;

    static {
        // Only loads the PlayerState enum; the array it returns is not kept.
        Constants.PlayerState.values();
        // 15 slots hold ordinals 0 to 14, and the 13 listed states fill that many of them. A
        // larger ordinal would raise an uncaught ArrayIndexOutOfBoundsException.
        $SwitchMap$com$vivo$playersdk$common$Constants$PlayerState = new int[15];
        // A separate try per state means a NoSuchFieldError for one missing constant skips only
        // that slot. For example, IDLE with ordinal 0 would set slot 0 to 2.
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
