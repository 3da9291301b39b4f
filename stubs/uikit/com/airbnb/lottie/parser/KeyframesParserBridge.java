package com.airbnb.lottie.parser;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.Keyframe;

import java.io.IOException;
import java.util.List;

/**
 * Bridge into the lottie library's package: its keyframe parser and value parsers are not public,
 * and androidx.transition.UiUtils parses keyframes with them. valueParser must be one of lottie's
 * value parsers (FloatParser.INSTANCE, PointFParser.INSTANCE, ...).
 */
public final class KeyframesParserBridge {
    private KeyframesParserBridge() {
    }

    @SuppressWarnings("unchecked")
    public static <T> List<Keyframe<T>> parse(JsonReader reader, LottieComposition composition, float scale,
                                              Object valueParser, boolean multiDimensional) throws IOException {
        return KeyframesParser.parse(reader, composition, scale, (ValueParser<T>) valueParser, multiDimensional);
    }
}
