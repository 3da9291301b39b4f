/*
 * Stands in for the font host of the reader's typeface list (test-fonts.example): each font file the
 * list names is served from stubs/server/data/fonts, under the same file name (copies of fonts of
 * this machine: DejaVu Serif for the serif face, DejaVu Sans Mono Bold for the sans one); byte
 * ranges are served as the download manager resumes them. Other names are not found.
 */
package stubserver;

import java.io.File;
import java.nio.file.Files;

final class FontArea implements StubServer.Area {

    @Override
    public void register(StubServer s) {
        s.route("test-fonts.example", "/*", FontArea::font);
    }

    static StubServer.Response font(StubServer.Request r) throws Exception {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        File file = new File(new File(System.getProperty("stub.server.data", "stubs/server/data"), "fonts"), name);
        if (name.isEmpty() || !file.isFile()) {
            return StubServer.Response.text(404, "text/plain", "no font " + name);
        }
        return SkitArea.ranged(r, "font/otf", Files.readAllBytes(file.toPath()));
    }
}
