package common.ui.text.view.helper;

import android.widget.TextView;

import com.vivo.ad.adsdk.utils.TextStyleUtils;

/** Gives a title-bar text view the regular text style (TextStyleUtils.applyTextStyle). */
public class BundleHelper {
    public static void release(TextView view) {
        TextStyleUtils.applyTextStyle(view);
    }
}
