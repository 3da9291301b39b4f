package tv.danmaku.ijk.media.player;

/**
 * Stand-in: what the native player tells about the opened media (player and decoder names).
 */
public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
    public IjkMediaMeta mMeta;
}
