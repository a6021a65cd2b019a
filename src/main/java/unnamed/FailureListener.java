package unnamed;

public abstract interface FailureListener
  extends AuthListener
{
  public abstract void onFailure(ServerResponse response);
}
