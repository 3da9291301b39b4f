/*
 * Stands in for the text-to-speech servers: the HTTP one (/fy/tts) answers raw 16-bit mono PCM
 * ("audio/L16;rate=..." as asked in auf) whose length follows the text (base64 in "text") and the
 * asked speed: a soft tone per character, silence at punctuation. The websocket one
 * (wss://tts-server.example/tts, the speech engine's host) computes the same audio for each
 * request message it gets (text, vcn, speed, auf, aue, reqId) and answers it in frames of a few
 * characters (base64 "audio", "status" 0 first / 1 next / 2 last with "is_last", "slice" from 1,
 * "progress" characters-so-far-total), as 16-bit PCM whatever aue asks (the Opus library's
 * stand-in passes frames through). It speaks no words (no voice engine here).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

final class SpeechArea implements StubServer.Area {
    /** Characters of text in one websocket audio frame. */
    private static final int FRAME_CHARS = 8;
    private static final AtomicInteger SESSIONS = new AtomicInteger();

    @Override
    public void register(StubServer s) {
        s.route("speech-api.example", "/fy/tts", SpeechArea::tts);
        s.socket("tts-server.example", "/tts", TtsSocket::new);
    }

    static StubServer.Response tts(StubServer.Request r) throws Exception {
        String text = text(r.param("text", ""));
        if (text.isEmpty()) {
            return StubServer.Response.json(new JSONObject().put("error_code", 40001)
                    .put("error_msg", "empty text").toString());
        }
        String auf = r.param("auf", "audio/L16;rate=16000");
        return new StubServer.Response(200, auf, pcm(text, rate(auf), r.intParam("speed", 50)));
    }

    /** The text sent in base64 (or, failing that, as it is). */
    private static String text(String sent) {
        try {
            return new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return sent;
        }
    }

    private static int rate(String auf) {
        try {
            return Integer.parseInt(auf.replaceAll(".*rate=(\\d+).*", "$1"));
        } catch (NumberFormatException e) {
            return 16000;
        }
    }

    /** Samples a character lasts: speed 50 is normal, 150 ms a character, shorter as speed grows. */
    private static int perChar(int rate, int speed) {
        speed = Math.max(1, Math.min(100, speed));
        return rate * 150 / 1000 * 50 / (25 + speed / 2);
    }

    /** 16-bit little-endian mono PCM: a soft tone per character, silence at punctuation. */
    static byte[] pcm(String text, int rate, int speed) {
        int perChar = perChar(rate, speed);
        byte[] pcm = new byte[text.length() * perChar * 2];
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            boolean silent = !Character.isLetterOrDigit(ch);
            double hz = 180 + (ch % 24) * 10;
            for (int i = 0; i < perChar; i++) {
                double env = Math.sin(Math.PI * i / perChar);
                short v = silent ? 0 : (short) (Math.sin(2 * Math.PI * hz * i / rate) * 3000 * env);
                int at = 2 * (c * perChar + i);
                pcm[at] = (byte) v;
                pcm[at + 1] = (byte) (v >> 8);
            }
        }
        return pcm;
    }

    /** One websocket connection of the speech engine; it may carry one request after another. */
    static final class TtsSocket extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, String message) {
            try {
                answer(socket, new JSONObject(message));
            } catch (Exception e) {
                socket.close(1011, "bad request");
            }
        }

        private static void answer(WebSocket socket, JSONObject request) throws Exception {
            String sid = "tts-" + request.optLong("reqId") + "-" + SESSIONS.incrementAndGet();
            String text = text(request.optString("text"));
            if (text.isEmpty()) {
                socket.send(new JSONObject().put("action", "result").put("error_code", 40001)
                        .put("error_msg", "empty text").put("sid", sid).toString());
                return;
            }
            int rate = rate(request.optString("auf", "audio/L16;rate=16000"));
            int bytesPerChar = perChar(rate, request.optInt("speed", 50)) * 2;
            byte[] pcm = pcm(text, rate, request.optInt("speed", 50));
            int frames = (text.length() + FRAME_CHARS - 1) / FRAME_CHARS;
            for (int f = 0; f < frames; f++) {
                int to = Math.min(text.length(), (f + 1) * FRAME_CHARS);
                int status = f == frames - 1 ? 2 : f == 0 ? 0 : 1;
                byte[] audio = Arrays.copyOfRange(pcm, f * FRAME_CHARS * bytesPerChar, to * bytesPerChar);
                JSONObject data = new JSONObject().put("status", status).put("slice", f + 1)
                        .put("progress", to + "-" + text.length())
                        .put("audio", Base64.getEncoder().encodeToString(audio)).put("is_last", status == 2);
                socket.send(new JSONObject().put("action", "result").put("error_code", 0)
                        .put("error_msg", "success").put("sid", sid).put("data", data).toString());
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
        }
    }
}
