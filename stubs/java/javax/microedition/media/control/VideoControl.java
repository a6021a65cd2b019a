/*
 * Device stand-in: the JSR-135 VideoControl (camera view and snapshot). MicroEmulator ships no
 * JSR-135 video API and Maven Central serves none, so this holds only the members the client
 * calls (CameraController, CameraScreen). The capture player of this folder (org.microemu.media.CapturePlayer)
 * implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_GUI_PRIMITIVE = 0;
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;

    int getDisplayX();

    int getDisplayY();

    void setDisplayLocation(int x, int y);

    int getDisplayWidth();

    int getDisplayHeight();

    void setDisplaySize(int width, int height) throws MediaException;
}
