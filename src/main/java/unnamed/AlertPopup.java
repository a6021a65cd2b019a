package unnamed;

import javax.microedition.lcdui.Graphics;

final class AlertPopup extends Widget {
  
  private ComponentSlot current = null;
  
  private ViewGroup messageView;
  
  private final ComponentSlot idleEntry = new ComponentSlot(null);
  
  //--------------------------------------------------------------------------------
  
  public AlertPopup() {
    super();
    FrameManager.pushWindow(this, -119, 1);
    setVisible(false);
    messageView = new AlertLabel();
    messageView.setAlign(1);
    messageView.setPosition(0, 25);
    messageView.setPadding(2, 2, 2, 2);
    messageView.setFillWidth(true);
    messageView.setFillHeight(false);
    messageView.setVisible(false);
    FrameManager.getOffscreenBuffer().addChild(messageView);
  }
  
  public final void onPaint(Graphics g) {
    
  }
  
  protected final void onEvent(int ms) {
    if (FrameManager.isObscured()) {
      return;
    }
    ComponentSlot next = idleEntry;
    if ((current == null) ) {
      // Контейнер пустой - ищем новое сообщение, если нет - ничего не делаем
      next = pollNext();
    } else {      
      current.timestamp -= ms;
      if (current.timestamp <= 0) {
        // Вышло время показа сообщения - ищем следующее сообщение, если нет - убираем текущее
        next = pollNext();
      }
    }
        
    if (next != idleEntry) {
      ComponentSlot item = next;
      AlertPopup popup = this;
      // Производим смену сообщений
      if (popup.current != null) {
        // Предыдущее сообщение убираем
        popup.messageView.removeChild(popup.current.component);
        popup.messageView.setVisible(false);
      }
      popup.current = item;
      if (item != null) {
        // Если получили нормальное сообщение - устанавливаем его
        popup.messageView.addChild(item.component);
        popup.messageView.setVisible(true);
      }
    }
  }
  
  private static final ComponentSlot pollNext() {
    // Сообщения в очереди, если очередь пуста - обнуляемся, они нам не нужны
    if (AlertDispatcher.getQueue().isEmpty()) {
      return null;
    }
    // Определяем самое важное сообщение из очереди
    ComponentSlot max = (ComponentSlot) AlertDispatcher.getQueue().firstElement();
    for (int i = 1; i < AlertDispatcher.getQueue().size(); i++) {
      ComponentSlot next = (ComponentSlot) AlertDispatcher.getQueue().elementAt(i);
      if (next.flags > max.flags) {
        max = next;
      }
    }
    AlertDispatcher.getQueue().removeElement(max);
    return max;
  }

}
