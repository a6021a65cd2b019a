/*
 * Handles the choices on the security alert shown by AdsService.handleSecurityFailure.
 */
package unnamed;

final class ExitHandler implements ItemEventListener
{
	public final void onItemEvent(int type, Widget source, Widget target) {
		final BaseScreen2 dialog = (MenuPanel)target;
		switch(type) {
			default:
				return;

			case 9:
				// Result 1 opens screen 115; any other result exits.
				if(dialog.result == 1)
					Alerts.openScreen(115, null, true);
				else
					Shell.exit();
				break;

			case 5:
				// Event 5 closes the alert with result 1 once the user has Vip.
				if(UserSession.hasVip("Vip"))
					dialog.closeWithResult(1);
				break;
		}
	}
}
