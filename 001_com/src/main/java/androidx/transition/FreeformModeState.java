package androidx.transition;

/**
 * Whether the last activity that asked is in freeform mode (UiUtils.isInFreeformMode), as
 * BaseActivity and BaseFragment store it.
 */
public class FreeformModeState {

    /** Whether the last activity that asked is in freeform (small window) mode. */
    public static boolean inFreeformMode;
}
