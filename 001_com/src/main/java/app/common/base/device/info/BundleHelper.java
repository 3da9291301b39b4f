package app.common.base.device.info;

/**
 * Device facts kept for the process: screenSize ("width*height", set on first use), and the last
 * known location and its place name (null until something sets them).
 */
public class BundleHelper {
    public static volatile String screenSize;
    public static volatile String location;
    public static volatile String locationName;
}
