package unnamed;

public abstract interface MarkerListener
        extends AuthListener
{
    
}
