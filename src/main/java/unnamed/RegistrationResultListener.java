package unnamed;

public abstract interface RegistrationResultListener
  extends AuthListener
{
  public abstract void onResult(ServerResponse response);
}
