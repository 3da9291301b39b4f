/*
 * Serves as a singleton query layer over the MediaStore video table that turns its rows into
 * VideoBean objects. Each lookup builds a projection, a selection, its arguments and a sort order,
 * then passes them to the inherited find. find either reports results through a ListDataCallBack
 * or returns the list directly. The single-item lookups return the first row, or null when nothing
 * matches. extractData overrides the base-class hook that maps one cursor row to a bean, filling
 * in -1 or null for any column the cursor does not carry.
 */
package com.vivo.playengine.engine.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.tools.r8.a_2;

import java.util.ArrayList;
import java.util.List;

public class VideoProvider extends BaseProvider<VideoBean> {

    private static VideoProvider mInstance;

    private VideoProvider() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock means two threads that
     * both pass the first check still create only one instance.
     */
    public static VideoProvider getInstance() {
        if (mInstance == null) {
            synchronized (VideoProvider.class) {
                if (mInstance == null) {
                    mInstance = new VideoProvider();
                }
            }
        }
        return mInstance;
    }

    /**
     * findDifTypeVideoListAsyn，请求数据通过异步回调callback获取。
     *
     * @param ctx    context
     * @param type   type
     * @param dataCallBack dataCallBack
     */
    public void findDifTypeVideoListAsyn(Context ctx, int type,
            ListDataCallBack<VideoBean> dataCallBack) {
        // The selection arguments are null, so the clause built for the given type is used as it
        // stands; the false flag is passed straight to the clause builder.
        find(ctx, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoOrignalUtil.findVideoProjection(),
                VideoOrignalUtil.findVideoWhereClause(type, false), null,
                VideoOrignalUtil.convertVideoSortOrderToStr(), dataCallBack);
    }

    /**
     * findDifTypeVideoListSyn，请求数据直接返回。
     *
     * @param ctx  context
     * @param type type
     */
    public List<VideoBean> findDifTypeVideoListSyn(Context ctx, int type) {
        // Same query as the asynchronous variant, but it runs on the calling thread and hands back
        // the list.
        List<VideoBean> list = find(ctx, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VideoOrignalUtil.findVideoProjection(),
                VideoOrignalUtil.findVideoWhereClause(type, false), null,
                VideoOrignalUtil.convertVideoSortOrderToStr());
        return (ArrayList<VideoBean>) list;
    }

    /**
     * findSingleVideoByIdAsyn，请求数据异步回调callback获取。
     *
     * @param ctx      context
     * @param vid      vid
     * @param callBack callBack
     */
    public void findSingleVideoByIdAsyn(Context ctx, String vid, ListDataCallBack<VideoBean> callBack) {
        String where = "_id" + "=?";
        // The id is bound to the "?" placeholder instead of being concatenated, so any characters
        // in vid go in as plain data.
        find(ctx, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI,
                VideoOrignalUtil.findVideoProjection(), "" + where, new String[]{String.valueOf(vid)},
                VideoOrignalUtil.convertVideoSortOrderToStr(), callBack);
    }

    /**
     * findSingleVideoByIdSyn，请求数据直接返回。
     *
     * @param ctx context
     * @param vid vid
     */
    public VideoBean findSingleVideoByIdSyn(Context ctx, String vid) {
        String where = "_id" + "=?";
        // A null projection asks for every column; extractData copes because it looks each column
        // up by name.
        List<VideoBean> list = find(ctx, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI,
                null, "" + where, new String[]{String.valueOf(vid)},
                VideoOrignalUtil.convertVideoSortOrderToStr());
        // A null or empty result gives null, so callers must handle a missing video.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * findSingleVideoByPathSyn，请求数据直接返回。
     *
     * @param ctx  context
     * @param path path
     */
    public VideoBean findSingleVideoByPathSyn(Context ctx, String path) {
        // Matches the stored file path exactly, so a path that differs only by a trailing slash or
        // by encoding finds nothing.
        String where = "_data=?";
        List<VideoBean> list = find(ctx, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI,
                VideoOrignalUtil.findVideoProjection(), "" + where, new String[]{String.valueOf(path)},
                VideoOrignalUtil.convertVideoSortOrderToStr());
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 去掉第一个'/'(从下标1开始查找)之前的部分，解码后按_data字段的结尾匹配查询
     *
     * @param ctx context
     */
    public VideoBean findSingleVideoByProviderPath(Context ctx, String proxy) {
        // A null or empty proxy returns null without querying.
        if (TextUtils.isEmpty(proxy)) {
            return null;
        }
        // Starting the search at index 1 skips a leading slash; for "/authority/storage/a.mp4"
        // index is 10, leaving "storage/a.mp4". If no further slash exists, index is -1 and
        // substring(0) keeps the whole string.
        int index = proxy.indexOf('/', 1);
        proxy = proxy.substring(index + 1);

        String[] arg = new String[1];
        // Uri.decode turns percent escapes back into characters (for example "%20" into a space)
        // so the pattern compares against raw file paths.
        arg[0] = a_2.Q("%", Uri.decode(proxy));

        String sel = "_data like ?";
        // No sort order is given, so when several paths match, the first one in the provider's
        // default order wins.
        List<VideoBean> videos = this.find(ctx, VideoOrignalUtil.VideoStore.EXTERNAL_CONTENT_URI,
                null, sel, arg, null);
        if (videos != null && videos.size() > 0) {
            return videos.get(0);
        }
        return null;
    }

    /**
     * findSingleVideoByUri，请求数据直接返回。
     *
     * @param ctx context
     * @param uri uri
     */
    public VideoBean findSingleVideoByUri(Context ctx, Uri uri) {
        // There is no selection, so a collection URI returns its first row in the shared sort
        // order, while an item URI returns that item.
        List<VideoBean> list = find(ctx, uri, null, null, null,
                VideoOrignalUtil.convertVideoSortOrderToStr());
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public VideoBean extractData(Context ctx, Cursor cursor) {
        // Every column is looked up by name because callers pass either a full projection or null.
        // A column that is absent yields -1 for numbers and null for text, not an exception.
        VideoBean videoBean = new VideoBean();
        int indexId = cursor.getColumnIndex(MediaStore.Video.Media._ID);
        if (indexId != -1) {
            videoBean.setVideoId(cursor.getInt(indexId));
        } else {
            videoBean.setVideoId(-1);
        }

        int indexSize = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
        if (indexSize != -1) {
            videoBean.setVideoSize(cursor.getLong(indexSize));
        } else {
            videoBean.setVideoSize(-1);
        }

        int indexData = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
        if (indexData != -1) {
            videoBean.setData(cursor.getString(indexData));
        } else {
            videoBean.setData(null);
        }

        int indexResolution = cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION);
        if (indexResolution != -1) {
            videoBean.setResolution(cursor.getString(indexResolution));
        } else {
            videoBean.setResolution(null);
        }

        int indexDisplayName = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
        if (indexDisplayName != -1) {
            videoBean.setDiaplayName(cursor.getString(indexDisplayName));
        } else {
            videoBean.setDiaplayName(null);
        }

        int indexDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
        if (indexDuration != -1) {
            videoBean.setDuration(cursor.getInt(indexDuration));
        } else {
            videoBean.setDuration(-1L);
        }

        int indexMimetype = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
        if (indexMimetype != -1) {
            videoBean.setMimeType(cursor.getString(indexMimetype));
        } else {
            videoBean.setMimeType(null);
        }

        // "live_photo" and "quanpin" are not MediaStore constants, so these fields are filled only
        // when the provider exposes columns with exactly these names.
        int indexLivePhoto = cursor.getColumnIndex("live_photo");
        if (indexLivePhoto != -1) {
            videoBean.setLivePhoto(cursor.getString(indexLivePhoto));
        } else {
            videoBean.setLivePhoto(null);
        }

        int indexOrientation = cursor.getColumnIndex(MediaStore.Video.Media.ORIENTATION);
        if (indexOrientation != -1) {
            videoBean.setOrientation(cursor.getInt(indexOrientation));
        } else {
            videoBean.setOrientation(-1);
        }

        int indexQuanPin = cursor.getColumnIndex("quanpin");
        if (indexQuanPin != -1) {
            videoBean.setQuanPin(cursor.getString(indexQuanPin));
        } else {
            videoBean.setQuanPin(null);
        }

        return videoBean;
    }
}
