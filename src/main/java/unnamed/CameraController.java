/*
 * Drives the camera preview and snapshot through the MIDP media API for a CameraScreen, which the
 * constructor creates and shows. startCamera builds and starts one Player and reuses it while
 * player is non-null, and stopCamera releases both the player and the VideoControl. CameraScreen
 * reads the package-visible player and videoControl fields directly. takeSnapshot fills
 * snapshotData, and deliverSnapshot passes it to the listener and then clears it, so a snapshot
 * reaches the listener at most once.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class CameraController implements CommandListener {
  
  private AuthListener listener;
  
  Player player;
  
  VideoControl videoControl;
  
  private byte[] snapshotData;
  
  // ----------------------------------------------------------------------------------
  
  public CameraController(AuthListener listener) {
    this.listener = listener;
    CameraScreen screen = new CameraScreen(this);
    Alerts.show(screen, null);
    Alerts.show(screen, true, Alerts.displayHandle, true);
  }
  
  // ----------------------------------------------------------------------------------
  
  public final boolean startCamera() {
    boolean success = false;
    // If either capability check fails, no player is created and success stays false.
    if (VideoCapture.supportsVideoCapture() && VideoCapture.supportsSnapshotEncodings()) {
      if (player == null) {
        try {
          try {
            player = VideoCapture.createPlayer(AppConfig.videoCaptureUrl);
          } catch (MediaException e) {
            // If the configured capture URL raises MediaException, the generic video capture
            // locator is tried instead.
            player = VideoCapture.createPlayer("capture://video");
          }
          player.realize();
          player.prefetch();
          videoControl = (VideoControl) ((Controllable) player).getControl("VideoControl");
          videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, Shell.getCanvas());
          player.start();
          success = true;
        } catch (IOException e) {
          reportError(e);
        } catch (MediaException e) {
          reportError(e);
        }
      } else {
        success = true;        
      }
    }
    // The preview is made visible whenever a control exists, including when an existing player is
    // reused.
    if (videoControl != null) {
      videoControl.setVisible(true);
    }
    return success;
  }
  
  public final void hidePreview() {
    if (videoControl != null) {
      videoControl.setVisible(false);
    }
  }
  
  public final void stopCamera() {
    hidePreview();
    videoControl = null;
    if (player != null) {
      player.deallocate();
      try {
        // A MediaException from stop is ignored so that close and the reset of player to null
        // still run.
        player.stop();
      } catch (MediaException e) {}
      player.close();
      player = null;
    }
  }
  
  final void deliverSnapshot() {
    // The listener must also be a SnapshotListener, or the cast throws ClassCastException.
    if (listener != null) {
      ((SnapshotListener) listener).onResult(snapshotData);
    }
    // Clearing the data here stops a second deliverSnapshot call from passing the same image
    // again.
    snapshotData = null;
  }
  
  public final void takeSnapshot() {
    // Скрин надо сделать
    // Подготавливаемся к созданию скрина
    snapshotData = null;
    try {
      String caps = System.getProperty("video.snapshot.encodings");
      System.out.println(new StringBuffer().append("video.snapshot.encodings=").append(caps).toString());
      String[] capsArray = TextScanner.splitWords(caps);
      // Предпочитаем JPEG, затем PNG
      String encoding = VideoCapture.findMatching(capsArray, "jpeg");
      if (encoding == null) {
        encoding = VideoCapture.findMatching(capsArray, "jpg");      
      }
      if (encoding == null) {
        encoding = VideoCapture.findMatching(capsArray, "png");      
      }
      // If no listed encoding matches, a PNG request is sent anyway.
      if (encoding == null) {
        encoding = "encoding=png";      
      }
      String quotedEncoding = encoding;
      Shell.getLogger().info(new StringBuffer().append("[SnapshotHelper] chosen snapshot encoding: ").append(ClipUtil.debugString(quotedEncoding)).toString());
      // Получаем скрин с камеры
      snapshotData = videoControl.getSnapshot(quotedEncoding);
    } catch (MediaException e) {
      // On a snapshot failure snapshotData stays null, so a later delivery passes null.
      reportError(e);
    }
  }
  
  private static void reportError(Exception e) {
    // The translation key is the prefix followed by the exception's text.
    Alerts.show(Strings.translate(new StringBuffer().append("_camnotinitialized:").append(e).toString()), null);
  }
  
  public final void commandAction(Command cmd, Displayable displayable) {
    if (cmd == null) {
      // Under FrameManager's lock, the camera is stopped before the previous displayable is
      // restored and the snapshot is delivered.
      synchronized (FrameManager.getLock()) {
        // Выход
        stopCamera();
        FrameManager.restoreDisplayable();
        deliverSnapshot();
      }
    } else if (cmd == null) {   
      takeSnapshot();
    }
  }

}
