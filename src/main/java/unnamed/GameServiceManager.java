/*
 * Connects the table screens to the remote game service, which is registered under service id 2.
 * The static request methods encode their arguments into numbered fields with MessageWriter and
 * hand the bytes to the shared MessageDispatcher under a numeric message id. The single instance
 * receives the replies through its *Received callbacks, and most of those forward to TableManager.
 * Requests go out only after bindHandler has created the dispatcher and both the
 * user-authentication and service-authorization flags are set. The handlers table allows one
 * pending listener per role class, added by addHandler and cleared by the matching callback or by
 * unbindHandler.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class GameServiceManager implements GameServiceListener, ConnectionListener, ServiceListener, AuthStateListener {
  /**
   * The only instance is registered for every listener interface in init. The static methods reach
   * the shared flags and handler table through it, and its monitor is what isServiceReady waits on
   * and valuesReceived notifies.
   */
  private static GameServiceManager instance = new GameServiceManager();
  /**
   * This is null until bindHandler runs, so bindHandler must precede any static send;
   * unbindHandler unregisters it but leaves the field set.
   */
  private static MessageDispatcher sender;
  /**
   * Set from the service's auth reply in valuesReceived, where code 1 gives true, and cleared by
   * resetReceived.
   */
  private boolean authorized = false;
  /**
   * Tracks the user-level authentication state pushed by AuthenticateManager through resume and
   * pause.
   */
  private boolean userAuthenticated = false;
  /**
   * True once service id 2 is reported started or listed as available, and false after it stops.
   */
  private boolean serviceAvailable = false;
  /**
   * Holds the id of the table that was current when unbindHandler last ran, returned by
   * getLastPlayedTable.
   */
  private static Integer userId;
  /**
   * This counter has no lower bound: two expectTableRestore calls followed by three tableRestored
   * calls give -1, and isRestoringTables then returns false. unbindHandler resets it to 0.
   */
  private static int reconnectRequests;
  /**
   * Maps a role class to the listener waiting for that role's reply, so at most one request per
   * role is outstanding.
   */
  private Hashtable handlers = new Hashtable();
  /**
   * These role classes are resolved lazily through loadClass on first use and cached in these
   * fields for later calls.
   */
  private static Class elClass;
  private static Class ejClass;
  private static Class eiClass;
  private static Class emClass;
  private static Class ekClass;
  
  /**
   * Must run before any connection, service or auth callback can reach the instance, since those
   * callbacks drive every flag that gates sending.
   */
  public static void init() {
    NetworkManager.addConnectionListener(instance);
    AuthenticateManager.addListener(instance);
    NetworkManager.addServiceListener(instance);
  }
  
  public static Integer getLastPlayedTable() {
    return userId;
  }
  
  /**
   * True while at least one expected table restore is still outstanding.
   */
  public static boolean isRestoringTables() {
    if(reconnectRequests > 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Logs the count before decrementing, so the log shows the value prior to this restore.
   */
  public static void tableRestored() {
    Table.logInfo("CompleteReconnectRequest: " + reconnectRequests);
    reconnectRequests--;
  }
  
  public static void expectTableRestore() {
    reconnectRequests++;
    Table.logInfo("increaseReconnectRequests: " + reconnectRequests);
  }
  
  /**
   * On the fast path it returns immediately. Otherwise it blocks the calling thread for up to 300
   * ms on the instance monitor, where valuesReceived's notifyAll can wake it early; an interrupt
   * or any other exception is swallowed, and the flags are checked again either way.
   */
  public static boolean isServiceReady() {
    if (!isActive()) {
      Table.logInfo("GameServiceManager.isServiceActive() - waiting");
      try {
        synchronized (instance) {
          instance.wait(300);
        }
      } catch(Exception e) {
      }
      boolean b = isActive();
      if (!b) {
        Table.logError("GameServiceManager.isServiceActive() - false!");
      } else {
        Table.logInfo("GameServiceManager.isServiceActive() - service became available");
      }
      return b;
    }
    return true;
  }
  
  /**
   * Each filter value is written as a repeated field 1, and a null filter sends an empty body
   * under message id 1. There is no readiness check here because this request is what makes the
   * service ready.
   */
  private static void sendAuthRequest(int[] filter) {
    MessageWriter message = MessageWriter.newInstance();
    
    if (filter != null) {
      for (int i = 0; i < filter.length; i ++) {
        message.writeInt32(1, filter[i]);
      }
    }
    
    sender.send(1, message.toByteArray());
  }
  
  /**
   * This shows the pattern most UI-driven requests follow. The wait dialog goes up first, null
   * arguments leave their field out, and when the service is not ready the dialog is dismissed and
   * the "_gamemodulestopped" message is shown instead.
   */
  public static void sendBuyIn(Integer tableId, Integer leaveTableId) {
    Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (leaveTableId != null) {
        message.writeInt32(2, leaveTableId);
      }
      
      sender.send(45, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  /**
   * defaultFlag is fixed at FALSE, so field 4 is always written as false. Each Attribute is
   * encoded into a repeated field 3. No wait dialog is shown, so the failure path only shows the
   * message.
   */
  public static void requestTables(Integer tableId, Attribute[] limit,
                                           Boolean changes, Integer count) {
    Table.logInfo("tablesListRequest()");
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      Boolean defaultFlag = Boolean.FALSE;
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (limit != null) {
        for (int i = 0; i < limit.length; i ++) {
          message.writeByteArray(3, limit[i].encode());
        }
      }
      if (defaultFlag != null) {
        message.writeBool(4, defaultFlag);
      }
      if (changes != null) {
        message.writeBool(5, changes);
      }
      if (count != null) {
        message.writeInt32(7, count);
      }
      
      sender.send(9, message.toByteArray());
    } else {
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  /**
   * Always returns one of the two shared Boolean constants and never null, so the null checks in
   * requestTableInfo always pass.
   */
  private static Boolean toBooleanObject(boolean value) {
    if (value) {
      return Boolean.TRUE;
    }
    else {
      return Boolean.FALSE;
    }
  }
  
  /**
   * The listener is registered under the StatusListener2 role with localReq true, so it is
   * accepted only when isActive holds. The request is sent only if registration succeeds, with no
   * isServiceReady wait, and the reply arrives through setReceived.
   */
  public static void requestTableInfo(Integer tableId, StatusListener2 listener) {
    boolean added = instance.addHandler(emClass == null ? (emClass = loadClass("em")): emClass, listener, true);
    if (added) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      Boolean moneyInfo = toBooleanObject(false);
      if (moneyInfo != null) {
        message.writeBool(2, moneyInfo);
      }
      Boolean subscribe = toBooleanObject(true);
      if (subscribe != null) {
        message.writeBool(3, subscribe);
      }
      Boolean setAsCurrent = toBooleanObject(true);
      if (setAsCurrent != null) {
        message.writeBool(4, setAsCurrent);
      }
      
      sender.send(11, message.toByteArray());
    }
  }
  
  /**
   * Returns without notifying anyone when no listener is pending, for example after unbindHandler
   * has already cancelled it.
   */
  public final void setReceived(PlayersUpdate response, Record tabInfo) {
    StatusListener2 listener = 
        (StatusListener2) removeHandler(emClass == null ? (emClass = loadClass("em")): emClass);
    if (listener != null) {
      listener.onStatus(response, tabInfo);
    }
  }
  
  /**
   * Sends an empty body under id 8 and does nothing at all when the service is not ready.
   */
  public static void unsubscribeTables() {
    Table.logInfo("tablesEventsUnsubscribe()");
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      sender.send(8, message.toByteArray());
    }
  }
  
  /**
   * Passes a null user id, so field 3 is omitted from the message.
   */
  public static void sendTableEvent(Integer tableId, byte[] event) {
    sendPlayerAction(tableId, event, null);
  }
  
  public static void sendPlayerAction(Integer tableId, byte[] event, Long userId) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (event != null) {
        message.writeBytes(2, event);
      }
      if (userId != null) {
        message.writeInt64(3,userId.longValue());
      }
      
      sender.send(6, message.toByteArray());
    }
  }
  
  public static void requestTableUsers(Integer tableId) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      
      sender.send(27, message.toByteArray());
    }
  }
  
  /**
   * Same attribute encoding as the other requestTables overload, but without fields 4, 5 and 7,
   * under message id 31, and with the wait dialog.
   */
  public static void requestTables(Integer tableId, Attribute[] param) {
    Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (param != null) {
        for (int i = 0; i < param.length; i ++) {
          message.writeByteArray(3, param[i].encode());
        }
      }
      
      sender.send(31, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  public static void requestFilters(Integer seatId) {
    Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (seatId != null) {
        message.writeInt32(1, seatId);
      }
      
      sender.send(33, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  /**
   * createGame and updateGame build identical messages and differ only in the message id, 13
   * versus 17.
   */
  public static void createGame(Integer tableId,
                                     NodeGroup playerGroup) {
    Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (playerGroup != null) {
        message.writeByteArray(2, playerGroup.encode());
      }
      
      sender.send(13, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  public static void updateGame(Integer tableId,
                                           NodeGroup playerGroup) {
    Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (playerGroup != null) {
        message.writeByteArray(2, playerGroup.encode());
      }
      
      sender.send(17, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  /**
   * filters must not be null, because the loop reads filters.length. The first attribute named
   * "gametype" sets TableManager.selectedGameType from its credential token. This request goes
   * through the dispatcher's structured send overload with the tlf version rather than through
   * MessageWriter, and nothing is shown when the service is not ready.
   */
  public static void openGameModule(Integer tableId, Attribute[] filters) {
    if (isServiceReady()) {
      Attribute gameType = null;
      String desc = "gametype";
      for (int i = 0; i < filters.length; i++) {
        if(filters[i].name.equals(desc)) {
          gameType = filters[i];
          break;
        }
      }
      if(null != gameType) {
        TableManager.selectedGameType = gameType.credential.token;
      }
      QuickGameJoinProgress screen = new QuickGameJoinProgress("_matchingtable");
      screen.label.setProgressVisible(false);
      Alerts.showScreen(screen, null);
      Alerts.showScreen(screen, false, 
            0, true);
      
      sender.send(tableId, filters, new Integer(TableManager.tlfVersion));
    }
  }
  
  /**
   * Here the wait dialog is raised only on the ready path, while the failure path still calls
   * dismissDialogs.
   */
  public static void sendTableClose(Integer tableId) {
    if (isServiceReady()) {
      Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      
      sender.send(55, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  public static void sendRequest(Integer tableId) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      
      sender.send(59, message.toByteArray());
    }
  }
  
  /**
   * The message parameter is the wait-dialog text and wait is the dialog's listener. Both the
   * dialog and the failure message appear only when parentWait is true, so with false a stopped
   * service fails silently.
   */
  public static void comeUp(Integer tableId, String invitee,
                                    String message, boolean parentWait, AuthListener wait) {
    
    if (parentWait) {
      Alerts.showWaitDialog(message, wait);
    }
    
    if (isServiceReady()) {
      MessageWriter m = MessageWriter.newInstance();
      
      if (tableId != null) {
        m.writeInt32(1, tableId);
      }
      if (invitee != null) {
        m.writeString(2, invitee);
      }
      
      sender.send(19, m.toByteArray());
    } else if (parentWait) {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  public static void sendLeaveTable(Integer tableId) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      
      sender.send(21, message.toByteArray());
    }
  }
  
  public static void selectPlace(Integer tableId, Integer seatId) {
    Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (seatId != null) {
        message.writeInt32(2, seatId);
      }
      
      sender.send(23, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  public static void sendSitOut(Integer tableId,
                                   Integer seatId, Boolean ready) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (seatId != null) {
        message.writeInt32(2, seatId);
      }
      if (ready != null) {
        message.writeBool(3, ready);
      }
      
      sender.send(49, message.toByteArray());
    }
  }
  
  public static void sendStandUp(Integer tableId) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      
      sender.send(25, message.toByteArray());
    }
  }
  
  /**
   * A tableMode of 0 leaves field 1 out: changeStatus(5, 0) sends only field 2 with value 5.
   */
  public static void changeStatus(Integer tableId, int tableMode) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableMode != 0) {
        message.writeEnum(1, tableMode);
      }
      if (tableId != null) {
        message.writeInt32(2, tableId);
      }
      
      sender.send(29, message.toByteArray());
    }
  }
  
  public static void sendInvite(String name, Integer type) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (name != null) {
        message.writeString(1, name);
      }
      if (type != null) {
        message.writeInt32(2, type);
      }
      
      sender.send(39, message.toByteArray());
    }
  }
  
  public final void noticeReceived(PlayersUpdate response, int type, String status) {
    TableManager.handleInviteMessage(response, type, status);
  }
  
  /**
   * m and message refer to the same writer; the bytes sent are exactly what was written into m.
   */
  public static void declineInvite(Integer tableId,Boolean type, String status, boolean parentWait) {
    if (parentWait) {
      Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    }
    if (isServiceReady()) {

      MessageWriter message;
      MessageWriter m = MessageWriter.newInstance();
      
      if (tableId != null) {
        m.writeInt32(1, tableId);
      }
      if (type != null) {
        m.writeBool(2, type);
      }
      if (status != null) {
        m.writeString(3, status);
      }
      message = m;
      
      sender.send(53, message.toByteArray());
    } else if (parentWait) {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  public static void kickPlayer(String name, Integer type) {
    Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (name != null) {
        message.writeString(1, name);
      }
      if (type != null) {
        message.writeInt32(2, type);
      }
      
      sender.send(41, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  /**
   * Field 1 always carries the fixed value 11. This method never raises a wait dialog, yet its
   * failure path dismisses any open dialogs.
   */
  public static void sendProfileRequest() {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      Integer newid = new Integer(11);
      message.writeInt32(1, newid);
      
      sender.send(35, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  /**
   * Same as sendProfileRequest plus the profile id as int64 field 2, under message id 37, with a
   * wait dialog.
   */
  public static void sendProfileRequestById(Long profileId) {
    Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      Integer newid = new Integer(11);
      message.writeInt32(1, newid);
      
      if (profileId != null) {
        message.writeInt64(2,profileId.longValue());
      }
      
      sender.send(37, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  /**
   * With localReq false the listener is accepted when Dealer is connected and the service is
   * available, even before authorization. The current table's Integer id is widened to a Long for
   * int64 field 2, and the reply comes back through groupReceived.
   */
  public static void requestOnlinePlayers(TableListListener listener) {
    boolean added = instance.addHandler(eiClass == null ? (eiClass = loadClass("ei")): eiClass, listener, false);
    if (added) {
      Long tableId = null;
      Table table = TableManager.getCurrentTable();
      if (table != null) {
        tableId = new Long(table.tableInfo.id.intValue());
      }
      MessageWriter message = MessageWriter.newInstance();
      
      Integer newid = new Integer(11);
      message.writeInt32(1, newid);
      
      if (tableId != null) {
        message.writeInt64(2,tableId.longValue());
      }
      
      sender.send(43, message.toByteArray());
    }
  }
  
  /**
   * Takes the pending TableListListener out of the table before calling it, so a second reply
   * finds nothing and is dropped.
   */
  public final void groupReceived(PlayersUpdate response, ProfileInfo[] tables) {
    TableListListener listener = (TableListListener) removeHandler(
        eiClass == null ? (eiClass = loadClass("ei")): eiClass);
    if (listener != null) {
      listener.onTableUpdate(response, tables);
    }
  }
  
  public static void sendAttribute(Integer tableId, Attribute attribute) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (tableId != null) {
        message.writeInt32(1, tableId);
      }
      if (attribute != null) {
        message.writeByteArray(2, attribute.encode());
      }
      
      sender.send(47, message.toByteArray());
    }
  }
  
  public static void submitValue(Long id, String name) {
    if (isServiceReady()) {
      MessageWriter message = MessageWriter.newInstance();
      
      if (id != null) {
        message.writeInt64(1,id.longValue());
      }
      if (name != null) {
        message.writeString(2, name);
      }
      
      sender.send(51, message.toByteArray());
    }
  }
  
  public final void removeReceived(PlayersUpdate response, Record tabInfo) {
    TableManager.handleCreateTableError(response, tabInfo);
  }
  
  /**
   * Only code 1 counts as authorized. Restored tables are handed to TableManager, and then message
   * 69 is sent whatever the code. authorized is assigned before notifyAll, so a thread woken in
   * isServiceReady sees the new value when it checks again.
   */
  public final void valuesReceived(PlayersUpdate response, int[] tableId, int[] leaveTableId) {
    Table.logInfo("gameService auth response: result = " + response.code + " msg = " + response.message);
    if(response.code == 1) {
      authorized = true;
    } else {
      authorized = false;
    }
    
    TableManager.handleRestoreTables(response, tableId, leaveTableId);
    MessageWriter message = MessageWriter.newInstance();
    Integer newid = new Integer(11);
    message.writeInt32(1, newid);
    
    sender.send(69, message.toByteArray());
    
    synchronized (instance) {
      instance.notifyAll();
    }
    
  }
  
  /**
   * Clearing authorized makes isServiceReady fail until the next auth reply arrives through
   * valuesReceived.
   */
  public final void resetReceived(PlayersUpdate response) {
    TableManager.closeAllTables(response);
    authorized = false;
  }
  
  public final void skipReceived(PlayersUpdate response, Integer seatId) {
    TableManager.handleStandUpResponse(response, seatId);
  }
  
  public final void updateReceived(PlayersUpdate response, Record[] tables,
                                        Integer index) {
    Table.logInfo("TableListResponse");
    TableManager.handleTableListUpdate(response, tables, index);
  }
  
  public final void dropReceived(PlayersUpdate response, Integer tableId) {
    TableManager.handleLeaveTableResponse(response, tableId);
  }
  
  public final void finishReceived(PlayersUpdate response) {
    TableManager.handleGameLoadResponse(response);
  }
  
  public final void batchReceived(PlayersUpdate response, SeatSet[] tableProfiles) {
    TableManager.handleTableProfiles(response, tableProfiles);
  }
  
  public final void configureReceived(PlayersUpdate response, Integer seatId, 
                                               Integer tableId, Boolean stopSpectating) {
    TableManager.handleSitDownSpectatorResponse(response, seatId, tableId, stopSpectating);
  }
  
  public final void configureAllReceived(PlayersUpdate response, Integer newBid, 
                                           Integer roundsCount, Boolean sitOutPlayer, Boolean sitOutOnBigBlind) {
    TableManager.handleChangeSitOutResponse(response, newBid, roundsCount, sitOutPlayer, sitOutOnBigBlind);
  }
  
  public final void clearReceived(PlayersUpdate response, Integer newBid) {
    TableManager.handleBuyInResponse(response, newBid);
  }
  
  public final void mergeReceived(PlayersUpdate response, Record tableInfo, 
                                         SeatSet tableProfile) {
    TableManager.handleEnterTableResponse(response, tableInfo, tableProfile);
  }
  
  public final void bulkReceived(PlayersUpdate response, ProfileInfo[] tlProfs, Integer playersOnTableCount) {
    TableManager.updateTablePlayers(response, tlProfs, playersOnTableCount);
  }
  
  public final void endReceived(PlayersUpdate response) {
    TableManager.handleTableStatus(response);
  }
  
  public final void labelReceived(PlayersUpdate response, String message) {
    TableManager.showKickedMessage(response, message);
  }
  
  /**
   * orderReceived, listReceived and reorderReceived all go to handleTableListResponse with 2 as
   * the third argument. They differ only in the last argument: 1, 2 and 3.
   */
  public final void orderReceived(FilterParam[] filters, PlayersUpdate response) {
    TableManager.handleTableListResponse(filters, response, 2, 1);
  }
  
  public final void sortReceived(FilterParam[] filters, PlayersUpdate response,
                                        Integer updateTime) {
    TableManager.storeTableFilters(response, filters, updateTime);
  }
  
  public final void countReceived(PlayersUpdate response, Integer tableId) {
    TableManager.showMoveError(tableId, response);
  }
  
  public final void listReceived(PlayersUpdate response, FilterParam[] filters) {
    TableManager.handleTableListResponse(filters, response, 2, 2);
  }
  
  public final void deleteReceived(PlayersUpdate response, Record tableProfile) {
    TableManager.handleUpdateTableProfile(response, tableProfile);
  }
  
  /**
   * Unregisters the dispatcher, records the current table id for getLastPlayedTable, and zeroes
   * the restore counter. It then cancels each pending listener with onOperationCancelled(role,
   * true), under the FrameManager lock that addHandler and removeHandler also hold.
   */
  public final void unbindHandler() {
    NetworkManager.removeHandler(sender);
    Table table = TableManager.getCurrentTable();
    if (table != null) {
      if (table.tableInfo != null) {
        userId = table.tableInfo.id;
      }
    }
    reconnectRequests = 0;
    
    synchronized (FrameManager.getLock()) {
      Enumeration opRequestsEnum = handlers.keys();
      while (opRequestsEnum.hasMoreElements()) {
        Class opClass = (Class) opRequestsEnum.nextElement();
        synchronized (FrameManager.getLock()) {
          if (hasHandler(opClass)) {
            OperationHandler currentOpRequest = (OperationHandler) handlers.remove(opClass);
            if (currentOpRequest != null) {
              currentOpRequest.onOperationCancelled(opClass, true);
            }
          }
        }
      }
    }
  }
  
  /**
   * A fresh dispatcher is built on each call with this instance as the reply target, and it is
   * registered under service id 2, the same id checked in onServiceStarted.
   */
  public final void bindHandler() {
    sender = new MessageDispatcher(NetworkManager.getMessageRouter(), this);
    NetworkManager.registerHandler(2, sender);
  }
  
  /**
   * The auth request goes out here only if the service is already known to be available. Otherwise
   * the send happens in onServiceStarted once service 2 starts.
   */
  public final void resume() {
    userAuthenticated = true;
    if (serviceAvailable) {
      Table.logInfo("sending auth request in game service ");
      sendAuthRequest(new int[] {11});
    } else {
      Table.logError("Game Service is not available - can't send autorization");
    }
  }
  
  /**
   * Only userAuthenticated is cleared, so authorized keeps its value; isActive still turns false.
   * errClassId is only received, not read.
   */
  public final void pause(int errClassId) {
    Table.logInfo("game service: user not autentificated ");
    userAuthenticated = false;
  }
  
  /**
   * Passes every argument unchanged and in the same order to TableManager.queueTableRequest.
   */
  public final void detailReceived(int howMuch, Integer tableId, 
                                          String tablePass, Integer movePlayer, Long uniqueInstanceId, Record tabInfo, SeatSet tableProfile,
                                          SeatInfo2[] seatInf, ProfileInfo seatIdenProf, Integer copyInstanceId, 
                                          String checkSign, int variantId, byte[] event, Long userId, Attribute attr, 
                                          Integer opSpecId, String connectionClientId) {
    
    TableManager.queueTableRequest(howMuch, tableId, tablePass, movePlayer, uniqueInstanceId, tabInfo,
                                   tableProfile, seatInf, seatIdenProf, copyInstanceId, checkSign,
                                   variantId, event, userId, attr, opSpecId, connectionClientId);
  }
  
  public final void flagsReceived(PlayersUpdate response, Integer seat, 
                                      Integer bid, Boolean isTempSeat) {
    TableManager.handleSetSeatResponse(response, seat, bid, isTempSeat);
  }
  
  public final void attachReceived(PlayersUpdate response, Integer tableId,
                                   Attribute kind) {
    TableManager.handleTableRequest(response, tableId, kind);
  }
  
  /**
   * Sends the auth request as soon as service 2 starts, without checking userAuthenticated.
   */
  public final void onServiceStarted(int id) {
    if (id == 2) {
      Table.logInfo("Game Service becomes available");
      serviceAvailable = true;
      sendAuthRequest(new int[] {11});
    }
  }
  
  public final void onServiceStopped(int id) {
    if (id == 2) {
      Table.logInfo("Game Service becomes unavailable");
      serviceAvailable = false;
    }
  }
  
  /**
   * Stops at the first entry equal to 2, so entries after it are not logged. A list without 2
   * leaves serviceAvailable unchanged rather than clearing it, and no auth request is sent from
   * here.
   */
  public final void onAvailableServices(int[] availableServicesList) {
    for (int i = 0; i < availableServicesList.length; i++) {
      Table.logInfo("availableServicesList - " + availableServicesList[i]);
      if (availableServicesList[i] == 2) {
        serviceAvailable = true;
        return;
      }
    }
  }
  
  public final void timestampReceived(PlayersUpdate response, Long operationId) {
    TableManager.handleTableTimer(response, operationId);
  }
  
  public final void pingReceived(PlayersUpdate response) {
    TableManager.handleTableError(response);
  }
  
  public final void reorderReceived(PlayersUpdate response, FilterParam[] events) {
    TableManager.handleTableListResponse(events, response, 2, 3);
  }
  
  public static void showPlayerLocation(String status) {
    if (isServiceReady()) {
      Alerts.showWaitDialog(AppConfig.sendingSuffix, null);
      MessageWriter message = MessageWriter.newInstance();
    
      if (status != null) {
        message.writeString(1, status);
      }
    
      sender.send(61, message.toByteArray());
    } else {
      Alerts.dismissDialogs();
      Alerts.showMessage("_info", "_gamemodulestopped", null, null, null, -1, -1, -14, 0);
    }
  }
  
  /**
   * A reply with a null message shows nothing.
   */
  public static void showServerError(PlayersUpdate response) {
    if (response.message != null) {
      Alerts.showMessage("_err", response.message, null);
    }
  }
  
  /**
   * Dialogs are dismissed first in every case. On code 1, an empty list refreshes the open screen
   * 118 if there is one and reports that the named player is not playing. A non-empty list creates
   * the screen if needed, refreshes it and brings it forward. Any other code goes to
   * showServerError.
   */
  public final void titledReceived(PlayersUpdate response, Record[] tables, String name) {
      Alerts.dismissDialogs();
      if (response.code == 1) {
        FriendGamesList screen = (FriendGamesList) Alerts.getScreen(118);
          if (tables.length == 0) {
            if (screen != null) {
              screen.refresh(tables);
            }
            Alerts.showMessage("_info", MessageTemplate.format("_playerisnotplaying", new String[] {name}), null); 
          } else {
              if (screen == null) {
                screen = new FriendGamesList(tables, name);
                Alerts.showScreen(screen, null);
              }
              screen.refresh(tables);
              Alerts.showScreen(screen, true, Alerts.transitionType, true);
          }
      } else {
            showServerError(response);
      }
  }
  
  /**
   * Registered with localReq false, like requestOnlinePlayers; the reply is delivered through
   * reasonReceived.
   */
  public static void subscribeTableId(TableIdListener listener) {
    boolean added = instance.addHandler(ejClass == null ? (ejClass = loadClass("ej")): ejClass, listener, false);
    if(added) {
      MessageWriter message = MessageWriter.newInstance();
    
      Integer newid = new Integer(11);
      message.writeInt32(1, newid);
    
      sender.send(63, message.toByteArray());
    }
  }
  
  public final void reasonReceived(Integer id) {
    TableIdListener listener = (TableIdListener) removeHandler(
        ejClass == null ? (ejClass = loadClass("ej")): ejClass);
    if (listener != null) {
      listener.onTableId(id);
    }
  }
  
  /**
   * Whatever is pending under this role is discarded without being notified.
   */
  public final void completeReceived() {
    removeHandler(ekClass == null ? (ekClass = loadClass("ek")): ekClass);
  }
  
  /**
   * Registered with localReq false; the reply arrives through allReceived.
   */
  public static void subscribeSeatArray(SeatArrayListener listener) {
    boolean added = instance.addHandler(elClass == null ? (elClass = loadClass("el")): elClass, listener, false);
    if(added) {
      MessageWriter message = MessageWriter.newInstance();
    
      Integer newid = new Integer(11);
      message.writeInt32(1, newid);
    
      sender.send(65, message.toByteArray());
    }
  }
  
  public final void allReceived(ProfileInfo[] seats) {
    SeatArrayListener listener = (SeatArrayListener) removeHandler(
        elClass == null ? (elClass = loadClass("el")): elClass);
    if (listener != null) {
      listener.onSeats(seats);
    }
  }
  
  /**
   * Requires both the user-level authentication and the service's own authorization reply.
   */
  private static boolean isActive() {
    if(instance.userAuthenticated && instance.authorized) {
      return true;
    }
    return false;
  }
  
  /**
   * opHandler must be an instance of opCl and must also implement OperationHandler, or the casts
   * throw ClassCastException. A local request needs isActive; any other request needs a live
   * connection and an available service. If the request is refused, or a listener for the role is
   * already pending, only the new listener is cancelled with false and the old one stays. A
   * listener of the wrong class is only logged and gets no callback.
   */
  private boolean addHandler(Class opCl, AuthListener opHandler, boolean localReq) {
    synchronized (FrameManager.getLock()) {
      boolean added = false;
      if (opCl.isAssignableFrom(opHandler.getClass())) {
        boolean requestsAllowed = (localReq && isActive()) || (!localReq && Dealer.isConnected() && serviceAvailable);
        if (requestsAllowed && !hasHandler(opCl)) {
          handlers.put(opCl, opHandler);
          added = true;
          ((OperationHandler) opHandler).onOperationStarted(opCl);
        } else { // not allowed now, or a handler for this class is already pending
          ((OperationHandler) opHandler).onOperationCancelled(opCl, false);
        }
      } else {
        Shell.getLogger().logError(
            "Operation handler is not instance of the operation class (opCl=" + opCl + " opHandlerClass=" + opHandler.getClass());
      }
      return added;
    }
  }
  
  /**
   * Returns null when nothing is pending for the role, which the callers treat as "nobody to
   * notify".
   */
  private AuthListener removeHandler(Class opCl) {
    AuthListener listener = null;
    synchronized (FrameManager.getLock()) {
      listener = (AuthListener) handlers.remove(opCl);
    }
    return listener;
  }
  
  /**
   * Does no locking itself; both callers already hold the FrameManager lock.
   */
  private boolean hasHandler(Class opCl) {
    return handlers.containsKey(opCl);
  }
  
  /**
   * Only a successful reply is processed, and info must then be non-null. Each entry notifies
   * UserSession with its rank, and a null name is reported as "user".
   */
  public final void extraReceived(PlayersUpdate response, UserInfo[] info) {
    if(response != null && response.code == 1) {
      for (int i = 0; i < info.length; i++) {
        String accType = info[i].name;
        if (accType == null) {
          accType = "user";
        }
        UserSession.notifyListeners(accType, info[i].rank);
      }
    }
  }
  
  /**
   * The five short names resolve directly to listener interfaces. Any other name is looked up with
   * the "unnamed." prefix, and a missing class is rethrown as NoClassDefFoundError, an Error that
   * callers are not forced to catch.
   */
  private static Class loadClass(String combinedClassAndPackageName) {
      try {
          // the short names are the request handler roles of the game service; "ek" has no request
          String[] names = { "em", "ei", "ej", "el", "ek" };
          Class[] roles = { StatusListener2.class, TableListListener.class, TableIdListener.class, SeatArrayListener.class, OperationHandler.class };
          for (int i = 0; i < names.length; i++)
              if (names[i].equals(combinedClassAndPackageName))
                  return roles[i];
          return Class.forName("unnamed." + combinedClassAndPackageName);
      } catch (ClassNotFoundException cnfe) {
          throw new NoClassDefFoundError(cnfe.getMessage());
      }
  }
}
