/*
 * Opens the personal-info collection list, waits for its sections to load, and lays out the nested
 * lists so the entry rows exist. It then clicks the first entry and opens the detail page from the
 * recorded intent. The second test records a device identifier under one time zone and views it
 * under another a day later. It checks that the detail page shows the identifier masked.
 */
package com.vivo.vreader.novel.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.personal.PersonalInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

/** The personal-info collection list shows the bundled categories and opens an entry's details. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationCollectionListActivityTest {

    @Test
    public void listShowsTheCategoriesAndAnEntryOpensItsDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationCollectionListActivity.class)
                .putExtra("PERSONAL_PAGE_TITLE", "Personal info");
        PersonalInformationCollectionListActivity list =
                Robolectric.buildActivity(PersonalInformationCollectionListActivity.class, intent).setup().get();
        // The adapter fills asynchronously, so this polls for up to 5 seconds until it has any
        // items.
        long end = System.nanoTime() + 5_000_000_000L;
        while (list.adapter.getItemCount() == 0 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Two sections are expected, and the first entry of the first section is the device name.
        assertEquals(2, list.adapter.getItemCount());
        assertEquals(list.getString(R.string.pll_device_name), list.adapter.items.get(0).infos.get(0).getName());

        RecyclerView outer = list.findViewById(R.id.info_list);
        // Under Robolectric, view holders only exist after measure and layout. The outer list is
        // laid out first to get the section holder, then that section's inner list so its rows
        // exist.
        layOut(outer);
        RecyclerView inner = ((SectionAdapter.SectionViewHolder) outer.findViewHolderForAdapterPosition(0)).innerRecycler;
        layOut(inner);
        View firstEntry = inner.getLayoutManager().findViewByPosition(0);
        assertNotNull("the first entry is shown", firstEntry);
        firstEntry.performClick();

        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonalInformationDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(list.getString(R.string.pll_device_name), details.getStringExtra("personal_info_title"));
        PersonalInformationDetailActivity detail =
                Robolectric.buildActivity(PersonalInformationDetailActivity.class, details).setup().get();
        // The detail page accepts the intent and does not finish itself during setup.
        assertEquals(false, detail.isFinishing());
    }

    @Test
    public void deviceIdentifiersShowTheIdentifierTheAppRecorded() throws Exception {
        // Recorded as DeviceInfoReporter records it, in a new process west of the date line, then looked at
        // east of it, where it is a day later (the details count the days before today).
        TimeZone zone = TimeZone.getDefault();
        // GMT-12 and GMT+14 are 26 hours apart, so the same instant falls on different calendar
        // days in the two zones.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        try {
            // Clearing the singleton makes getInstance build a fresh model, as a new process
            // would.
            PersonalInfoModel.instance = null;
            PersonalInfoModel.getInstance().saveData("oaid", "0123456789abcdef");
            long end = System.nanoTime() + 5_000_000_000L;
            // Waits up to 5 seconds for the day of the recording to be stored under "oaid". The
            // loop does not idle the looper.
            while (!PersonalInfoModel.getInstance().tagDayTimes.containsKey("oaid") && System.nanoTime() < end) {
                Thread.sleep(20);
            }
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+14:00"));
            // The first four and last four characters are shown, and the middle eight are replaced
            // by asterisks.
            assertEquals("0123********cdef", shownDeviceIdentifier());
        } finally {
            // The default zone is restored even when an assertion fails, so other tests run in
            // their usual zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Opens the list, clicks the first entry, checks that it is the device-name entry and opens
     * its detail page. It then waits up to 5 seconds for the detail text, which fills
     * asynchronously, and returns that text.
     */
    private static String shownDeviceIdentifier() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationCollectionListActivity.class);
        PersonalInformationCollectionListActivity list =
                Robolectric.buildActivity(PersonalInformationCollectionListActivity.class, intent).setup().get();
        long end = System.nanoTime() + 5_000_000_000L;
        while (list.adapter.getItemCount() == 0 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecyclerView outer = list.findViewById(R.id.info_list);
        layOut(outer);
        RecyclerView inner = ((SectionAdapter.SectionViewHolder) outer.findViewHolderForAdapterPosition(0)).innerRecycler;
        layOut(inner);
        inner.getLayoutManager().findViewByPosition(0).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(list.getString(R.string.pll_device_name), details.getStringExtra("personal_info_title"));
        PersonalInformationDetailActivity detail =
                Robolectric.buildActivity(PersonalInformationDetailActivity.class, details).setup().get();
        end = System.nanoTime() + 5_000_000_000L;
        while (detail.contentDocView.getText().length() == 0 && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return detail.contentDocView.getText().toString();
    }

    /**
     * Measures and lays out at a fixed 1080 by 2000 px, then idles the looper so that work posted
     * during layout runs.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
