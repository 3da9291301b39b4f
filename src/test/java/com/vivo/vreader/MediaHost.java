package com.vivo.vreader;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's media as a device has it, for the launcher and the tests that play (Robolectric
 * leaves these out): install() lists a VP8 video decoder (Robolectric's pass-through codec), and
 * the shadows below, given with @Config(shadows = {...}, instrumentedPackages =
 * "com.google.android.exoplayer2") (so ExoPlayer's System.nanoTime is the host's clock too), make
 * <ul>
 * <li>an audio track's playback head follow the host's clock (Robolectric counts every written
 * frame as played at once), its buffer take no more than it has room for;</li>
 * <li>a TextureView get its SurfaceTexture once attached to a window, as a device's first draw
 * gives it (Robolectric never makes one);</li>
 * <li>a video buffer that a codec renders to a Surface of that texture tell the texture that a
 * frame is there, as the device's compositor does.</li>
 * </ul>
 * The clock then runs with run(ms).
 */
public final class MediaHost {

    /** The textures made for attached TextureViews, by name (a Surface made on one takes its name). */
    private static final Map<String, WeakReference<SurfaceTexture>> TEXTURES = new HashMap<>();

    private MediaHost() {
    }

    /**
     * Lets the host's clock run ms milliseconds, a tenth of a second at a time with a moment
     * between for the player's threads (they run on real time), as the time of a device passes.
     */
    public static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    public static void install() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.vp8.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_VP8, 1920, 1080))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .build())
                .build());
    }

    /**
     * The playback head moves at the track's sample rate while it plays, up to what was written;
     * a write takes no more than the track's buffer has room for.
     */
    @Implements(AudioTrack.class)
    public static class ClockAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long played;
        private long since = -1;

        /** Plays what the clock says since the last look, no further than the frames written. */
        private int advance() {
            long written = super.getPlaybackHeadPosition();
            if (since >= 0) {
                long now = SystemClock.uptimeMillis();
                played = Math.min(played + (now - since) * track.getSampleRate() / 1000, written);
                since = now;
            }
            return (int) played;
        }

        /** The bytes of a write of size that fit in the buffer (a blocking write waits: all). */
        private int room(int size, boolean blocking) {
            long free = track.getBufferSizeInFrames() - (super.getPlaybackHeadPosition() - advance());
            int frame = track.getChannelCount() * (track.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1
                    : track.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2);
            return blocking ? size : (int) Math.max(0, Math.min(size, free * frame));
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            return advance();
        }

        @Implementation
        @Override
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            return super.native_write_byte(data, offset, room(size, blocking), format, blocking);
        }

        @Implementation
        @Override
        protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
            return super.native_write_native_bytes(data, position, room(size, blocking), format, blocking);
        }

        @Implementation
        @Override
        protected void play() {
            super.play();
            if (since < 0) {
                since = SystemClock.uptimeMillis();
            }
        }

        @Implementation
        protected void native_pause() {
            advance();
            since = -1;
        }

        @Implementation
        @Override
        protected void flush() {
            super.flush();
            played = 0;
        }
    }

    /** Attached to a window, the view gets its texture, as TextureView.getTextureLayer makes it. */
    @Implements(TextureView.class)
    public static class HostTextureView extends ShadowTextureView {

        @Implementation
        protected void onAttachedToWindow() {
            TextureView view = (TextureView) realView;
            TextureViewReflector texture = reflector(TextureViewReflector.class, view);
            texture.onAttachedToWindow();
            SurfaceTexture surface = texture.getSurface();
            if (surface != null) {
                return;
            }
            surface = new SurfaceTexture(false);
            texture.setSurface(surface);
            synchronized (TEXTURES) {
                TEXTURES.put(surface.toString(), new WeakReference<>(surface));
            }
            // A frame goes to the view's update listener (one the app may hook in the meantime).
            surface.setOnFrameAvailableListener(frame -> texture.getUpdateListener().onFrameAvailable(frame),
                    new Handler(Looper.getMainLooper()));
            if (view.getSurfaceTextureListener() != null) {
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            }
        }
    }

    /** Each buffer rendered to a Surface made on a view's texture is a frame of that texture. */
    @Implements(MediaCodec.class)
    public static class HostMediaCodec extends ShadowMediaCodec {
        @RealObject
        private MediaCodec codec;
        private Surface surface;

        @Implementation
        protected void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            this.surface = surface;
            reflector(MediaCodecReflector.class, codec).configure(format, surface, crypto, flags);
        }

        @Implementation
        protected void native_setSurface(Surface surface) {
            this.surface = surface;
        }

        @Implementation
        @Override
        protected void releaseOutputBuffer(int index, boolean render) {
            super.releaseOutputBuffer(index, render);
            if (render) {
                frame();
            }
        }

        @Implementation
        @Override
        protected void releaseOutputBuffer(int index, long renderTimestampNs) {
            super.releaseOutputBuffer(index, renderTimestampNs);
            frame();
        }

        private void frame() {
            WeakReference<SurfaceTexture> texture;
            synchronized (TEXTURES) {
                texture = surface == null ? null : TEXTURES.get(reflector(SurfaceReflector.class, surface).getName());
            }
            if (texture != null && texture.get() != null) {
                // What the native side does when a frame is queued to the texture.
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ReflectionHelpers.ClassParameter.from(WeakReference.class, texture));
            }
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();

        @Accessor("mSurface")
        SurfaceTexture getSurface();

        @Accessor("mSurface")
        void setSurface(SurfaceTexture surface);

        @Accessor("mUpdateListener")
        SurfaceTexture.OnFrameAvailableListener getUpdateListener();
    }

    @ForType(MediaCodec.class)
    interface MediaCodecReflector {
        @Direct
        void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);
    }

    @ForType(Surface.class)
    interface SurfaceReflector {
        @Accessor("mName")
        String getName();
    }
}
