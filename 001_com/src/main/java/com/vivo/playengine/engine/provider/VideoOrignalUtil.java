package com.vivo.playengine.engine.provider;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * The media-store query parts VideoProvider uses: the columns it reads, the filter of a video
 * list type and the sort order (newest first).
 */
public class VideoOrignalUtil {
    /** Every video. */
    public static final int TYPE_ALL = 0;
    /** Videos the camera took (under DCIM/Camera). */
    public static final int TYPE_CAMERA = 1;
    /** Videos saved in the Download folder. */
    public static final int TYPE_DOWNLOAD = 2;

    public static class VideoStore {
        public static final Uri EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    public static String[] findVideoProjection() {
        return new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.ORIENTATION};
    }

    /**
     * Non-empty videos of the type; files in hidden folders (a path part starting with '.') only
     * when includeHidden.
     */
    public static String findVideoWhereClause(int type, boolean includeHidden) {
        StringBuilder where = new StringBuilder(MediaStore.Video.Media.SIZE + ">0");
        if (type == TYPE_CAMERA) {
            where.append(" AND ").append(MediaStore.Video.Media.DATA).append(" LIKE '%/DCIM/Camera/%'");
        } else if (type == TYPE_DOWNLOAD) {
            where.append(" AND ").append(MediaStore.Video.Media.DATA).append(" LIKE '%/Download/%'");
        }
        if (!includeHidden) {
            where.append(" AND ").append(MediaStore.Video.Media.DATA).append(" NOT LIKE '%/.%'");
        }
        return where.toString();
    }

    public static String convertVideoSortOrderToStr() {
        return MediaStore.Video.Media.DATE_MODIFIED + " DESC";
    }
}
