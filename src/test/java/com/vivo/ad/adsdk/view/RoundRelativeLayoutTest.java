package com.vivo.ad.adsdk.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundRelativeLayoutTest {

    /** The corner radius comes from the dimen that DimenResourceIds pins at its fixed id. */
    @Test
    public void radiusComesFromTheFixedDimenId() {
        Context context = RuntimeEnvironment.getApplication();
        RoundRelativeLayout layout = new RoundRelativeLayout(context, null);
        int expected = Math.round(6 * context.getResources().getDisplayMetrics().density);
        assertEquals(expected, layout.radiusPx);
        assertEquals(expected, layout.radii[0], 0f);
        assertEquals(expected, layout.radii[7], 0f);
    }
}
