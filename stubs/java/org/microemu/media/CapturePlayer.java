/*
 * Device stand-in: the camera's capture player ("capture://video"), which MicroEmulator's
 * Manager does not create. VideoCapture.createPlayer falls back to it. Its VideoControl takes the
 * "snapshot" from a picture file given to it by the system property camera.snapshot (a PNG or JPEG
 * path); without it, or when the file cannot be read, getSnapshot fails like a camera that cannot
 * take one. The player only keeps its state.
 */
package org.microemu.media;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class CapturePlayer implements Player, VideoControl {
    private int state = UNREALIZED;
    private boolean visible;
    // where the preview is shown on the screen (the stand-in draws no preview; it keeps the place)
    private int displayX, displayY, displayWidth, displayHeight;
    private final Vector listeners = new Vector();

    public void realize() throws MediaException {
        check();
        if (state < REALIZED) state = REALIZED;
    }

    public void prefetch() throws MediaException {
        realize();
        if (state < PREFETCHED) state = PREFETCHED;
    }

    public void start() throws MediaException {
        prefetch();
        state = STARTED;
    }

    public void stop() throws MediaException {
        if (state == STARTED) state = PREFETCHED;
    }

    public void deallocate() {
        if (state > REALIZED && state != STARTED) state = REALIZED;
    }

    public void close() {
        state = CLOSED;
    }

    private void check() {
        if (state == CLOSED) throw new IllegalStateException("player closed");
    }

    public long setMediaTime(long now) throws MediaException {
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video/x-capture";
    }

    public void setLoopCount(int count) {
    }

    public void addPlayerListener(PlayerListener l) {
        listeners.addElement(l);
    }

    public void removePlayerListener(PlayerListener l) {
        listeners.removeElement(l);
    }

    public Control[] getControls() {
        return new Control[]{this};
    }

    public Control getControl(String type) {
        return "VideoControl".equals(type) || "javax.microedition.media.control.VideoControl".equals(type) ? this : null;
    }

    public Object initDisplayMode(int mode, Object arg) {
        return null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getDisplayX() {
        return displayX;
    }

    public int getDisplayY() {
        return displayY;
    }

    public void setDisplayLocation(int x, int y) {
        displayX = x;
        displayY = y;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setDisplaySize(int width, int height) throws MediaException {
        displayWidth = width;
        displayHeight = height;
    }

    public byte[] getSnapshot(String imageType) throws MediaException {
        if (state != STARTED) throw new IllegalStateException("camera not started");
        String path = System.getProperty("camera.snapshot");
        if (path == null) throw new MediaException("no picture given (camera.snapshot)");
        try {
            InputStream in = new FileInputStream(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new MediaException("cannot read " + path + ": " + e.getMessage());
        }
    }
}
