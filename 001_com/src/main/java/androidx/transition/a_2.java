package androidx.transition;

/**
 * Whether the last activity that asked is in freeform mode (UiUtils.isInFreeformMode), as
 * BaseActivity and BaseFragment store it.
 */
public class a_2 {

    /** Whether the last activity that asked is in freeform (small window) mode. */
    public static boolean d_3;
}
