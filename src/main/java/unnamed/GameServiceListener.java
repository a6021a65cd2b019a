/*
 * Declares the callbacks for service 2 (game, tables). Most of them take a PlayersUpdate first,
 * but detailReceived, reasonReceived, allReceived and completeReceived take none, and
 * orderReceived and sortReceived take it second. Implementors also inherit the AuthListener
 * methods. Boxed Integer, Long and Boolean parameters can be null, unlike the int ones, so they
 * must be checked before unboxing.
 */
package unnamed;

/**
 * Hears the replies and pushes of service 2 (game, tables) that MessageDispatcher decodes.
 */
public interface GameServiceListener extends AuthListener {
    void valuesReceived(PlayersUpdate update, int[] tableIds, int[] leaveTableIds);

    void resetReceived(PlayersUpdate update);

    void updateReceived(PlayersUpdate update, Record[] tables, Integer version);

    void setReceived(PlayersUpdate update, Record table);

    /**
     * The widest callback: two plain ints (type and timerType) sit beside many boxed or object
     * arguments, any of which can be null.
     */
    void detailReceived(int type, Integer tableId, String nick, Integer place, Long time, Record table, SeatSet state, SeatInfo2[] seats, ProfileInfo player, Integer inviteId, String text, int timerType, byte[] move, Long timestamp, Attribute parameter, Integer buyIn, String vipMessage);

    void countReceived(PlayersUpdate update, Integer tableId);

    void bulkReceived(PlayersUpdate update, ProfileInfo[] players, Integer tableId);

    void removeReceived(PlayersUpdate update, Record table);

    void listReceived(PlayersUpdate update, FilterParam[] filters);

    void deleteReceived(PlayersUpdate update, Record table);

    void mergeReceived(PlayersUpdate update, Record table, SeatSet state);

    void dropReceived(PlayersUpdate update, Integer tableId);

    void configureReceived(PlayersUpdate update, Integer tableId, Integer place, Boolean sittingOut);

    void configureAllReceived(PlayersUpdate update, Integer tableId, Integer place, Boolean sitOut, Boolean sitOutOnBigBlind);

    void clearReceived(PlayersUpdate update, Integer tableId);

    void skipReceived(PlayersUpdate update, Integer tableId);

    void batchReceived(PlayersUpdate update, SeatSet[] games);

    void finishReceived(PlayersUpdate update);

    void noticeReceived(PlayersUpdate update, int type, String text);

    void pingReceived(PlayersUpdate update);

    void labelReceived(PlayersUpdate update, String nick);

    /**
     * Takes filters before the update, the reverse of listReceived and reorderReceived; keep the
     * argument order in mind when implementing it.
     */
    void orderReceived(FilterParam[] filters, PlayersUpdate update);

    void sortReceived(FilterParam[] filters, PlayersUpdate update, Integer version);

    void groupReceived(PlayersUpdate update, ProfileInfo[] players);

    void flagsReceived(PlayersUpdate update, Integer tableId, Integer amount, Boolean deferred);

    void attachReceived(PlayersUpdate update, Integer tableId, Attribute parameter);

    /**
     * The table id here is a Long, not the Integer that the other table callbacks use.
     */
    void timestampReceived(PlayersUpdate update, Long tableId);

    void reorderReceived(PlayersUpdate update, FilterParam[] filters);

    void endReceived(PlayersUpdate update);

    void titledReceived(PlayersUpdate update, Record[] tables, String nick);

    /**
     * Like allReceived and completeReceived, this takes no PlayersUpdate.
     */
    void reasonReceived(Integer count);

    void allReceived(ProfileInfo[] players);

    void completeReceived();

    void extraReceived(PlayersUpdate update, UserInfo[] infos);
}
