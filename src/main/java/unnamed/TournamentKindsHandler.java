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

    public final void onKindsReceived(TournamentKind[] kindsArr)
    {
        this.count++;
        TournamentService svc = TournamentService.getInstance();
        for (int index = 0; index < kindsArr.length; index++)
        {
            TournamentKind kind = kindsArr[index];
            int ex = kind.kindId;
            Integer ox = new Integer(ex);
            if (!svc.tournamentList.contains(ox))
            {
                svc.tournamentList.addElement(ox);
            }
        }
        
        if (this.count >= Colors2.entries.length)
        {
            TournamentState.setState(2);
        }
    }
    
    public final void onAcceptClass(Class id)
    {
        System.out.println("TournamentService.TournamentKindsResponseHandler().onAccept()");
    }

    public final void onRejectClass(Class id, boolean error)
    {
        System.out.println("TournamentService.TournamentKindsResponseHandler().onReject()");
        TournamentState.setState(2);
    }
}
