/*
 * Collects tournament kind ranks from each reply into TournamentService's tournamentList without
 * duplicates, and counts the replies. Once the count reaches StoreNames.entries.length, or the
 * operation is cancelled, it sets ConnectionState to 2.
 */
package unnamed;

final class TournamentKindsHandler
        implements TournamentKindsListener
{
    private int count;
    
    
    TournamentKindsHandler()
    {
        super();
        this.count = 0;
    }

    public final void onKindsReceived(Ranking[] kindsArr)
    {
        this.count++;
        TournamentService svc = TournamentService.getInstance();
        for (int index = 0; index < kindsArr.length; index++)
        {
            Ranking kind = kindsArr[index];
            int ex = kind.rank;
            // Boxed as Integer because contains compares with equals; example: ranks 3, 5, 3
            // across replies add 3 and 5 once each.
            Integer ox = new Integer(ex);
            if (!svc.tournamentList.contains(ox))
            {
                svc.tournamentList.addElement(ox);
            }
        }
        
        // Uses >= so that any reply past the expected count sets the state again.
        if (this.count >= StoreNames.entries.length)
        {
            ConnectionState.setState(2);
        }
    }
    
    public final void onOperationStarted(Class id)
    {
        System.out.println("TournamentService.TournamentKindsResponseHandler().onAccept()");
    }

    public final void onOperationCancelled(Class id, boolean error)
    {
        System.out.println("TournamentService.TournamentKindsResponseHandler().onReject()");
        ConnectionState.setState(2);
    }
}
