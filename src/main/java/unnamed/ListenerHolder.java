/*
 * Holds one AuthListener2, fixed at construction; CaptchaScreen reads it to deliver the entered
 * captcha.
 */
package unnamed;

public final class ListenerHolder
{
  public final AuthListener2 listener;
  
  public ListenerHolder(AuthListener2 listener)
  {
    this.listener = listener;
  }
}
