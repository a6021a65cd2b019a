package unnamed;

public abstract interface CompletionListener
  extends AuthListener
{
  public abstract void onComplete(ServerResponse response);
}
