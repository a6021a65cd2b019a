package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * A picture the stand-in game server draws and encodes as PNG bytes (truecolour, 8 bits): the
 * captcha of the registration service and the banner of the ad service. Text is drawn with a 3x5
 * pixel font of digits, capital letters and a few signs, scaled up.
 */
final class Png {
    private static final String GLYPHS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ !?.,:-+'";
    /** Rows of 3 bits per glyph, top row first. */
    private static final int[][] FONT = {
        {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
        {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7},
        {2, 5, 7, 5, 5}, {6, 5, 6, 5, 6}, {3, 4, 4, 4, 3}, {6, 5, 5, 5, 6}, {7, 4, 6, 4, 7},
        {7, 4, 6, 4, 4}, {3, 4, 5, 5, 3}, {5, 5, 7, 5, 5}, {7, 2, 2, 2, 7}, {1, 1, 1, 5, 2},
        {5, 5, 6, 5, 5}, {4, 4, 4, 4, 7}, {5, 7, 7, 5, 5}, {6, 5, 5, 5, 5}, {2, 5, 5, 5, 2},
        {6, 5, 6, 4, 4}, {2, 5, 5, 6, 3}, {6, 5, 6, 5, 5}, {3, 4, 2, 1, 6}, {7, 2, 2, 2, 2},
        {5, 5, 5, 5, 7}, {5, 5, 5, 5, 2}, {5, 5, 7, 7, 5}, {5, 5, 2, 5, 5}, {5, 5, 2, 2, 2},
        {7, 1, 2, 4, 7}, {0, 0, 0, 0, 0}, {2, 2, 2, 0, 2}, {7, 1, 2, 0, 2}, {0, 0, 0, 0, 2},
        {0, 0, 0, 2, 4}, {0, 2, 0, 2, 0}, {0, 0, 7, 0, 0}, {0, 2, 7, 2, 0}, {2, 2, 0, 0, 0},
    };

    final int width;
    final int height;
    private final int[] pixels;

    Png(int width, int height, int background) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
        fill(0, 0, width, height, background);
    }

    void fill(int x, int y, int w, int h, int rgb) {
        for (int j = Math.max(0, y); j < Math.min(height, y + h); j++) {
            for (int i = Math.max(0, x); i < Math.min(width, x + w); i++) {
                pixels[j * width + i] = rgb;
            }
        }
    }

    /** Draws one character with its top left at (x, y), each font pixel scale x scale. */
    void drawChar(char c, int x, int y, int scale, int rgb) {
        int glyph = GLYPHS.indexOf(Character.toUpperCase(c));
        if (glyph < 0) {
            glyph = GLYPHS.indexOf('?');
        }
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 3; col++) {
                if ((FONT[glyph][row] & (4 >> col)) != 0) {
                    fill(x + col * scale, y + row * scale, scale, scale, rgb);
                }
            }
        }
    }

    /** Width of a text drawn with drawText at the scale. */
    static int textWidth(String text, int scale) {
        return text.length() * 4 * scale - scale;
    }

    void drawText(String text, int x, int y, int scale, int rgb) {
        for (int i = 0; i < text.length(); i++) {
            drawChar(text.charAt(i), x + i * 4 * scale, y, scale, rgb);
        }
    }

    byte[] encode() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    int rgb = pixels[y * width + x];
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) {
                packed.write(buffer, 0, deflater.deflate(buffer));
            }
            deflater.end();

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
