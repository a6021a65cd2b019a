package unnamed;

public abstract interface ErrorListener
  extends AuthListener2
{
  public abstract void onError(ServerResponse response, String text);
}
