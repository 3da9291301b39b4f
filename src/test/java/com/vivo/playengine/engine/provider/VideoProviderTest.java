/*
 * Builds one row in the media store's video columns and checks that extractData copies its id,
 * size and path into a VideoBean.
 */
package com.vivo.playengine.engine.provider;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows of the media store's video table, as VideoProvider reads them. */
@RunWith(RobolectricTestRunner.class)
public class VideoProviderTest {

    @Test
    public void theSizeOfAVideoOfThreeGigabytesIsReadWhole() {
        MatrixCursor cursor = new MatrixCursor(new String[] {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATA});
        // 3,000,000,000 exceeds Integer.MAX_VALUE (2,147,483,647), so the size must be read as a
        // long to come back unchanged.
        cursor.addRow(new Object[] {7, 3_000_000_000L, "/sdcard/Movies/film.mp4"});
        // A new cursor sits before its first row, so it must be moved onto the row before
        // extractData reads it.
        cursor.moveToFirst();

        VideoBean video = VideoProvider.getInstance().extractData(RuntimeEnvironment.getApplication(), cursor);

        assertEquals(7, video.videoId);
        assertEquals(3_000_000_000L, video.videoSize);
        assertEquals("/sdcard/Movies/film.mp4", video.data);
    }
}
