package unnamed;

public abstract interface RankListener
        extends AuthListener
{
    public abstract void onRankChanged(int index);
}
