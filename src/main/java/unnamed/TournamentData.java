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
        data.members = new ObjectVector(tournamentInfo.memberList.length, (byte) 0);
        System.out.println(new StringBuffer().append("TournamentData.parseFrom()tInfo.memberList.length= ").append(tournamentInfo.memberList.length).toString());
        for (int i = 0; i < tournamentInfo.memberList.length; i++) {
            data.members.addElement(tournamentInfo.memberList[i]);
        }

        // prizes
        data.prizes = new ObjectVector(tournamentInfo.prizeInfo.length, (byte) 0);
        System.out.println(new StringBuffer().append("TournamentData.parseFrom()tInfo.prizeInfo.length= ").append(tournamentInfo.prizeInfo.length).toString());
        for (int i = 0; i < tournamentInfo.prizeInfo.length; i++) {
            data.prizes.addElement(tournamentInfo.prizeInfo[i]);
        }

        // tables
        data.tables = new ObjectVector(tournamentInfo.tableList.length, (byte) 0);
        System.out.println(new StringBuffer().append("TournamentData.parseFrom()tInfo.tableList.length= ").append(tournamentInfo.tableList.length).toString());
        for (int i = 0; i < tournamentInfo.tableList.length; i++) {
            data.tables.addElement(ResponseWrapper.wrap(tournamentInfo.tableList[i]));
        }

        // settings
        data.profiles = new ObjectVector(tournamentInfo.tournamentProfile.length,
                (byte) 0);
        System.out.println(new StringBuffer().append("TournamentData.parseFrom()tInfo.tournamentProfile.length= ").append(tournamentInfo.tournamentProfile.length).toString());
        for (int i = 0; i < tournamentInfo.tournamentProfile.length; i++) {
            data.profiles.addElement(tournamentInfo.tournamentProfile[i]);
        }

        // keep the source, but release its arrays
        data.source = tournamentInfo;
        tournamentInfo.memberList = null;
        tournamentInfo.prizeInfo = null;
        tournamentInfo.tableList = null;
        tournamentInfo.tournamentProfile = null;
        return data;
    }
}
