package unnamed;

/**
 * Listener of a chat session (ChatSession.addListener): the chat views, the chat window and the
 * tab headers are told of new lines, of the session being read or cleared, of occupant changes in a
 * room, of the status line and of the room going on or off line.
 */
public interface ChatListener extends AuthListener {
    void onRoomMessage(ChatSession session, LogEntry entry);

    void onRoomCleared(ChatSession session);

    void onRoomSwitched(ChatSession session);

    void onRoomEvent(String jid, RoomEvent event);

    void addStatus(String status);

    void onOnline();

    void onOffline();
}
