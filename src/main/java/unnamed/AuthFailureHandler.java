/*
 * Reports a failed captcha: when the captcha screen sends event 2 with result 0, the listener's
 * onCaptchaFailed runs.
 */
package unnamed;

final class AuthFailureHandler implements ItemEventListener
{
	private final AuthListener2 authListener;

	AuthFailureHandler(AuthListener2 authListener1) {
		authListener = authListener1;
	}

	public final void onItemEvent(int type, Widget source, Widget target) {
		if(type == 2) {
			BaseScreen2 screen = (BaseScreen2)target;
			// A close with result 1, as BaseService.notifyHandlerRemoved does, is not reported as
			// a failure.
			if(screen.result == 0) {
				authListener.onCaptchaFailed();
			}
		}
	}
}
