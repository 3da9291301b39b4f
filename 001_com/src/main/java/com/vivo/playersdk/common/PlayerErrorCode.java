/*
 * Maps an ExoPlayer failure to a numeric player error code by testing the exception against a
 * fixed order of known types, where the first match wins. Source failures go through
 * getErrorCodeFromSourceExcetion, renderer failures through getErrorCodeFromRenderExcetion and
 * runtime failures through getErrorCodeFromUnexceptedExcetion. The three methods keep no state, so
 * they can be called in any order and from any thread. Several branches add an integer field of
 * the exception to their base, so the detail digits carry that field's value.
 */
package com.vivo.playersdk.common;

import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.NotProvisionedException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.drm.DecryptionException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashManifestStaleException;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.UdpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.util.EGLSurfaceTexture;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import javax.crypto.NoSuchPaddingException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Player error codes of an ExoPlayer failure: a category base plus a detail offset. 2xxxxx is a
 * source error, 3xxxxx a renderer error and 4xxxxx an unexpected error; x99999 is the catch-all
 * of its category. For example, an HTTP 404 gives 203404.
 */
public class PlayerErrorCode {

    /**
     * Tests the exception's own class and reads getCause only for extra detail in a few branches.
     * A null argument fails every instanceof test, and the short-circuit stops getClass from
     * running, so null yields 299999.
     */
    public static int getErrorCodeFromSourceExcetion(IOException cause) {
        int internalCode;
        if (cause instanceof RawResourceDataSource.RawResourceDataSourceException) {
            internalCode = 201100;
        } else if (cause instanceof FileDataSource.FileDataSourceException) {
            internalCode = 201200;
        } else if (cause instanceof AssetDataSource.AssetDataSourceException) {
            internalCode = 201300;
        } else if (cause instanceof UdpDataSource.UdpDataSourceException) {
            internalCode = 201400;
        } else if (cause instanceof ContentDataSource.ContentDataSourceException) {
            internalCode = 201500;
        } else if (cause instanceof HttpDataSource.HttpDataSourceException
        && cause.getClass().equals(HttpDataSource.HttpDataSourceException.class)) {
            // The cause checks come before the type offset, so a no-route or protocol cause
            // overrides the type.
            if (cause.getCause() instanceof NoRouteToHostException) {
                internalCode = 202100;
            } else if (cause.getCause() instanceof ProtocolException) {
                internalCode = 202400;
            } else {
                // Adds the exception's type field to the base; for example, type 2 gives 201602.
                internalCode = 201600 + ((HttpDataSource.HttpDataSourceException) cause).type;
            }
        } else if (cause instanceof HttpDataSource.InvalidContentTypeException) {
            internalCode = 202200;
        } else if (cause instanceof DataSourceException
        && ((DataSourceException)cause).reason == DataSourceException.POSITION_OUT_OF_RANGE) {
            internalCode = 202300;
        } else if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
            // The HTTP status fills the last three digits: 403 gives 203403, and 503 gives 203503.
            internalCode = 203000 + ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
        } else if (cause instanceof AdsMediaSource.AdLoadException) {
            // The ad load type adds to the base; for example, type 3 gives 204103.
            internalCode = 204100 + ((AdsMediaSource.AdLoadException) cause).type;
        } else if (cause instanceof Loader.UnexpectedLoaderException) {
            internalCode = 204200;
        } else if (cause instanceof UnrecognizedInputFormatException) {
            internalCode = 205100;
        } else if (cause instanceof ParserException
        && !(cause.getCause() instanceof SsManifestParser.MissingFieldException)) {
            // Starts at the parser catch-all and is refined by the cause type. A null cause or any
            // unlisted cause keeps 205900; for example, a wrapped NumberFormatException gives
            // 205200.
            internalCode = 205900;
            Throwable baseCause = cause.getCause();
            if (baseCause != null) {
                if (baseCause instanceof NumberFormatException) {
                    internalCode = 205200;
                } else if (baseCause instanceof UnsupportedEncodingException) {
                    internalCode = 205300;
                } else if (baseCause instanceof XmlPullParserException) {
                    internalCode = 205500;
                }
            }
        } else if (cause instanceof Cache.CacheException) {
            internalCode = 206000;
        } else if (cause instanceof CacheDataSink.CacheDataSinkException) {
            internalCode = 206100;
        } else if (cause instanceof MergingMediaSource.IllegalMergeException) {
            internalCode = 207100;
        } else if (cause instanceof ClippingMediaSource.IllegalClippingException) {
            // The clipping reason adds to the base; for example, reason 2 gives 207202.
            internalCode = 207200 + ((ClippingMediaSource.IllegalClippingException) cause).reason;
        } else if (cause instanceof SampleQueueMappingException) {
            internalCode = 207300;
        } else if (cause instanceof HlsPlaylistTracker.PlaylistStuckException) {
            internalCode = 208100;
        } else if (cause instanceof HlsPlaylistTracker.PlaylistResetException) {
            internalCode = 208200;
        } else if (cause instanceof ParserException
        && cause.getCause() instanceof SsManifestParser.MissingFieldException) {
            internalCode = 208300;
        } else if (cause instanceof BehindLiveWindowException) {
            internalCode = 208400;
        } else if (cause instanceof DashManifestStaleException) {
            internalCode = 208500;
        } else if (cause instanceof PriorityTaskManager.PriorityTooLowException) {
            internalCode = 209100;
        } else if (cause instanceof DownloadException) {
            internalCode = 209200;
        } else if (cause instanceof EOFException) {
            internalCode = 209300;
        } else if (cause instanceof FileNotFoundException) {
            internalCode = 209400;
        } else {
            internalCode = 299999;
        }
        return internalCode;
    }

    /**
     * Uses the same first-match scheme over DRM (3011xx to 3018xx), decoder (3021xx to 3025xx) and
     * audio (3031xx to 3034xx) failures. Anything else, including null, gives 399999.
     */
    public static int getErrorCodeFromRenderExcetion(Exception cause) {
        int internalCode;
        if (cause instanceof DefaultDrmSessionManager.MissingSchemeDataException) {
            internalCode = 301100;
        } else if (cause instanceof DecryptionException) {
            internalCode = 301200;
        } else if (cause instanceof DrmSession.DrmSessionException) {
            internalCode = 301300;
        } else if (cause instanceof KeysExpiredException) {
            internalCode = 301400;
        } else if (cause instanceof MediaCodec.CryptoException) {
            internalCode = 301500;
        } else if (cause instanceof NotProvisionedException) {
            internalCode = 301600;
        } else if (cause instanceof DeniedByServerException) {
            internalCode = 301700;
        } else if (cause instanceof UnsupportedDrmException) {
            // The reason field adds to 301800; for example, reason 1 gives 301801.
            internalCode = ((UnsupportedDrmException) cause).reason + 301800;
        } else if (cause instanceof MediaCodecUtil.DecoderQueryException) {
            internalCode = 302100;
        } else if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
            internalCode = 302200;
        } else if (cause instanceof DecoderException) {
            internalCode = 302400;
        } else if (cause instanceof SubtitleDecoderException) {
            internalCode = 302500;
        } else if (cause instanceof AudioProcessor.UnhandledAudioFormatException) {
            internalCode = 303100;
        } else if (cause instanceof AudioSink.ConfigurationException) {
            internalCode = 303200;
        } else if (cause instanceof AudioSink.InitializationException) {
            internalCode = 303300;
        } else if (cause instanceof AudioSink.WriteException) {
            internalCode = 303400;
        } else {
            internalCode = 399999;
        }
        return internalCode;
    }

    /**
     * Walks the cause chain starting at the exception itself. Each link is tested against every
     * listed type before the walk moves on, and the first link that matches decides the code.
     * Every path sets a code, so the -1 start value is never returned.
     */
    public static int getErrorCodeFromUnexceptedExcetion(RuntimeException exception) {
        int internalCode = -1;
        Throwable cause = exception;
        while (cause != null) {
            // IllegalSeekPositionException is a subclass of IllegalStateException in ExoPlayer, so
            // it must be tested first or it would get 401001.
            if (cause instanceof IllegalSeekPositionException) {
                internalCode = 401002;
                break;
            } else if (cause instanceof IllegalStateException) {
                internalCode = 401001;
                break;
            } else if (cause instanceof EGLSurfaceTexture.GlException) {
                internalCode = 401003;
                break;
            } else if (cause instanceof DefaultAudioSink.InvalidAudioTrackTimestampException) {
                internalCode = 401004;
                break;
            } else if (cause instanceof NoSuchAlgorithmException) {
                internalCode = 401005;
                break;
            } else if (cause instanceof NoSuchPaddingException) {
                internalCode = 401006;
                break;
            } else if (cause instanceof InvalidKeyException) {
                internalCode = 401007;
                break;
            } else if (cause instanceof InvalidAlgorithmParameterException) {
                internalCode = 401008;
                break;
            } else if (cause instanceof IndexOutOfBoundsException) {
                internalCode = 401009;
                break;
            } else if (cause instanceof UnsupportedOperationException) {
                internalCode = 401010;
                break;
            } else if (cause instanceof NumberFormatException) {
                internalCode = 401011;
                break;
            } else if (cause instanceof IllegalArgumentException) {
                internalCode = 401012;
                break;
            } else if (cause instanceof XmlPullParserException) {
                internalCode = 401013;
                break;
            }
            // Moves one link down the chain; for example, a RuntimeException wrapping an
            // InvalidKeyException matches on the second pass and gives 401007.
            cause = cause.getCause();
        }
        // Cause is null here only when the chain ran out with no match, or when the argument was
        // null; both give the catch-all 499999.
        if (cause == null) {
            internalCode = 499999;
        }
        return internalCode;
    }
}
