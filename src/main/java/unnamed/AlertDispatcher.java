/*
 * Queues text messages for on-screen display in one shared static vector, with FrameManager's lock
 * guarding each append. showMessage and showAlert build an item through createMessage with flags 0
 * or 1, and enqueue appends it.
 */
package unnamed;

public final class AlertDispatcher {
  
  private static ObjectVector queue = new ObjectVector();
  
  private static AlertPopup popup;
  
  public static final void ensurePopup() {
    if (popup == null) {
      popup = new AlertPopup();
    }
  }
  
  public static final void showMessage(String message) {
    // Обычное текстовое сообщение
    enqueueMessage(message, 0);    
  }
  
  public static final void showAlert(String message) {
    // Аларм
    enqueueMessage(message, 1);
  }
  
  private static final void enqueueMessage(String message, int color) {
    ComponentSlot item = createMessage(message, 0, (long) -1, color);
    enqueue(item);
  }
  
  public static final void enqueue(ComponentSlot item) {
    synchronized (FrameManager.getLock()) {
      queue.addElement(item);
    }
  }
  
  /**
   * The duration argument is passed to TextScanner.truncate, and the timestamp argument is always
   * overwritten.
   */
  public static final ComponentSlot createMessage(String message, int duration, long timestamp, int color) {
    // Время показа всегда вычисляется по длине текста
    int length = Math.min(message.length(), 100);
    // Display time grows with text length, counting at most 100 characters. For 50 characters the
    // expression gives 3000*50/100 + 1000 = 2500, which then goes through ClipUtil.clamp with
    // bounds 1000 and 4000.
    timestamp = ClipUtil.clamp((3 * 1000 * length / 100) + 1000 , 1000, 4 * 1000);
    MultiLineText text = new MultiLineText(TextScanner.truncate(message, duration), CompositeFont.getSmall(), false);
    ComponentSlot item = new ComponentSlot(text);
    item.timestamp = timestamp;
    item.flags = color;
    return item;
  }
  
  static final ObjectVector getQueue() {
    return queue;
  }
  
}
