/*
 * Stands in for the HTTP text-to-speech server (/fy/tts): it answers raw 16-bit mono PCM
 * ("audio/L16;rate=..." as asked in auf) whose length follows the text (base64 in "text") and the
 * asked speed: a soft tone per character, silence at punctuation. It speaks no words (no voice
 * engine here); the websocket TTS (wss://.../tts) is not served.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

final class SpeechArea implements StubServer.Area {
    @Override
    public void register(StubServer s) {
        s.route("speech-api.example", "/fy/tts", SpeechArea::tts);
    }

    static StubServer.Response tts(StubServer.Request r) throws Exception {
        String text;
        try {
            text = new String(Base64.getDecoder().decode(r.param("text", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            text = r.param("text", "");
        }
        if (text.isEmpty()) {
            return StubServer.Response.json(new JSONObject().put("error_code", 40001)
                    .put("error_msg", "empty text").toString());
        }
        String auf = r.param("auf", "audio/L16;rate=16000");
        int rate = 16000;
        try {
            rate = Integer.parseInt(auf.replaceAll(".*rate=(\\d+).*", "$1"));
        } catch (NumberFormatException ignored) {
        }
        // speed 50 is normal: 150 ms a character, shorter as speed grows.
        int speed = Math.max(1, Math.min(100, r.intParam("speed", 50)));
        int perChar = rate * 150 / 1000 * 50 / (25 + speed / 2);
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
        return new StubServer.Response(200, auf, pcm);
    }
}
