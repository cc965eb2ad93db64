// Replacement for the app's backend server (not available): plain generated PNGs standing in for the server's pictures (avatars, logos, covers, splash), one colour per name.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class Images {
    private static final Map<String, byte[]> CACHE = new HashMap<>();

    private Images() {
    }

    /** A 96x96 PNG (720x1280 for splash_*) filled with a colour taken from the name. */
    static synchronized byte[] png(String name) {
        byte[] cached = CACHE.get(name);
        if (cached != null) return cached;
        boolean splash = name.startsWith("splash");
        int w = splash ? 720 : 96, h = splash ? 1280 : 96;
        int hash = name.hashCode();
        int rgb = 0x404040 | (hash & 0xBFBFBF);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // A lighter band across the middle, so pictures are not one flat block.
                img.setRGB(x, y, Math.abs(y - h / 2) < h / 8 ? (rgb | 0x202020) : rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] data = out.toByteArray();
        CACHE.put(name, data);
        return data;
    }
}
