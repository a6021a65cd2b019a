package unnamed;

public abstract interface NoopListener
        extends AuthListener
{
    
}
