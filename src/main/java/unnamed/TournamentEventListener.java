package unnamed;

/**
 * Hears the tournament list pushes of service 16 (TournamentService.listener): a change of one
 * tournament (event type, id, the tournament when sent, its state, a value such as the members).
 */
public interface TournamentEventListener extends AuthListener {
    void onTournamentListEvent(int eventType, Long tournamentId, TournamentInfo tournament, int state, Integer value);
}
