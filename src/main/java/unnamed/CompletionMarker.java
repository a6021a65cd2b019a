package unnamed;

public abstract interface CompletionMarker
        extends AuthListener
{
    
}
