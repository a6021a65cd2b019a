/*
 * Callback that receives a status update as an ErrorInfo2 response.
 */
package unnamed;

public abstract interface StatusListener
  extends AuthListener2
{
  public abstract void onStatus(ErrorInfo2 response);
}
