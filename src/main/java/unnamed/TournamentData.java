package unnamed;

/**
 * Holds the lists of a tournament info message as vectors.
 */
public final class TournamentData {
    
    public TournamentInfo source;
    
    /** a list of {@link TournamentMemberInfo}s */
    public ObjectVector members;
    
    /** a list of prizes */
    public ObjectVector prizes;
    
    /** a list of {@link ResponseWrapper}s */
    public ObjectVector tables;
    
    /** a list of {@link Attribute}s */
    ObjectVector profiles;

    /**
     * Copies the lists out of the given tournament info and releases its
     * arrays.
     */
    public static TournamentData fromMessage(TournamentInfo tournamentInfo) {
        final TournamentData data = new TournamentData();

        // members
        data.members = new ObjectVector(tournamentInfo.rules.length, (byte) 0);
        System.out.println(new StringBuffer().append("TournamentData.parseFrom()tInfo.rules.length= ").append(tournamentInfo.rules.length).toString());
        for (int i = 0; i < tournamentInfo.rules.length; i++) {
            data.members.addElement(tournamentInfo.rules[i]);
        }

        // prizes
        data.prizes = new ObjectVector(tournamentInfo.rounds.length, (byte) 0);
        System.out.println(new StringBuffer().append("TournamentData.parseFrom()tInfo.rounds.length= ").append(tournamentInfo.rounds.length).toString());
        for (int i = 0; i < tournamentInfo.rounds.length; i++) {
            data.prizes.addElement(tournamentInfo.rounds[i]);
        }

        // tables
        data.tables = new ObjectVector(tournamentInfo.players.length, (byte) 0);
        System.out.println(new StringBuffer().append("TournamentData.parseFrom()tInfo.players.length= ").append(tournamentInfo.players.length).toString());
        for (int i = 0; i < tournamentInfo.players.length; i++) {
            data.tables.addElement(ResponseWrapper.wrap(tournamentInfo.players[i]));
        }

        // settings
        data.profiles = new ObjectVector(tournamentInfo.entries.length,
                (byte) 0);
        System.out.println(new StringBuffer().append("TournamentData.parseFrom()tInfo.entries.length= ").append(tournamentInfo.entries.length).toString());
        for (int i = 0; i < tournamentInfo.entries.length; i++) {
            data.profiles.addElement(tournamentInfo.entries[i]);
        }

        // keep the source, but release its arrays
        data.source = tournamentInfo;
        tournamentInfo.rules = null;
        tournamentInfo.rounds = null;
        tournamentInfo.players = null;
        tournamentInfo.entries = null;
        return data;
    }
}
