/*
 * Per-stream fields that getTrackInfo fills from the system track list.
 */
package tv.danmaku.ijk.media.player;

import java.util.ArrayList;

/**
 * Stand-in: the stream table of the opened media.
 */
public class IjkMediaMeta {
    public final ArrayList<IjkStreamMeta> mStreams = new ArrayList<>();

    public static class IjkStreamMeta {
        public final int mIndex;
        public String mType;
        public String mCodecName;
        public long mBitrate;
        public int mWidth;
        public int mHeight;
        public String mLanguage;

        public IjkStreamMeta(int index) {
            mIndex = index;
        }
    }
}
