/*
 * A window that hosts the camera preview in a two-row grid. The top cell holds either a stub
 * widget for the video or a "not available" text, and the bottom cell holds the snapshot button.
 * onShow starts the camera through CameraController while no player exists, and paint moves and
 * resizes the controller's VideoControl to match the widget it is given. The snapshot button takes
 * a snapshot and closes the window, and onClosed stops the camera and delivers the result.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;

final class CameraScreen extends Window implements WidgetPainter {
  
  private GridLayout menu;
  
  private ActionButton snapshotItem;
  
  // Контроллер
  private final CameraController controller;
  
  // ----------------------------------------------------------------------------------
 
  public CameraScreen(CameraController controller) {
    super();
    this.controller = controller;
    ScreenFactory.getScreenButtons(-14);
  
    // Row 0 receives the preview or the error text, and row 1 receives the snapshot button.
    menu = new GridLayout(new int[] { -200 }, new int[] { -200, -201 });
    snapshotItem = ScreenFactory.createActionButton("_makesnapshot", 1, 3);
    menu.setCell(snapshotItem, 0, 1);
    addButton(menu, "_snapshotcaption", 33, -14);
  }
  
  public final void onShow(boolean refresh) {
    super.onShow(refresh);
    // Если камера показана адекватно - показываем, иначе - сообщаем, что недоступно
    boolean initialized = true;
    // Setups camera
    if (controller.player == null) {
      // The camera only starts when no player exists, so showing the window again reuses the
      // running player.
      initialized = controller.startCamera();      
      if (initialized) {
        Widget stub = new ViewGroup();
        stub.setFillSize(true);
        stub.setOwner(this);
        menu.setCell(stub, 0, 0);   
      } else {
        // When the camera fails, the button is disabled and detached, so no snapshot can be
        // requested without a video control.
        MultiLineText m = new MultiLineText("_cameranotavailable");
        m.setAlign(3);
        menu.setCell(m, 0, 0);
        snapshotItem.setEnabled(false);
        snapshotItem.setAttached(false);
      }
    }    
  }
  
  protected final void onShown() {
    // Hides the video overlay through the controller.
    controller.hidePreview();
  }
  
  public final void onClosed() {
    controller.stopCamera();
    controller.deliverSnapshot();
  }

  public final void onItemEvent(int id, Widget sender, Widget item) {
    if (id == 8) {
      // Назад
      closeWithResult(0);
    } else if (id == 1 && item.getId() == 1) {
      // Скриним
      controller.takeSnapshot();
      // The snapshot is taken before the window is closed with result 1.
      closeWithResult(1);
    }
  }
  
  protected final void onKey(int key) {
    
  }
  
  public final void paint(Widget sender, Graphics g) {
    if (sender.isOnScreen(g)) {
      VideoControl vc = controller.videoControl;
      // No drawing happens until startCamera has produced a control.
      if (vc == null) {
        return;
      }
      int x = sender.getAbsoluteX();
      int y = sender.getAbsoluteY();
      // Location and size are set only when they differ from the control's current values, which
      // avoids repeated calls on every paint.
      if (vc.getDisplayX() != x
          || vc.getDisplayY() != y) {
        vc.setDisplayLocation(x, y);
      }
      if (vc.getDisplayWidth() != sender.getMeasuredWidth()
          || vc.getDisplayHeight() != sender.getMeasuredHeight()) {
        try {
          vc.setDisplaySize(sender.getMeasuredWidth(), sender.getMeasuredHeight());
        } catch (MediaException e) {
          // A resize failure is only printed, and the location change made above stays in place.
          e.printStackTrace();
        }
      }
    }
  }

}
