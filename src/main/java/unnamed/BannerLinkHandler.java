/*
 * Handles the ads dialog built by AdsService.onTableData. A chosen row's link either opens a game
 * screen or an external URL, and closing the dialog asks AdsService for the list again.
 */
package unnamed;

final class BannerLinkHandler implements ItemEventListener
{
	private final SeatInfo rows[];
	private final AdsService owner;

	BannerLinkHandler(AdsService owner1, SeatInfo rows1[]) {
		owner = owner1;
		rows = rows1;
	}

	public final void onItemEvent(int type, Widget source, Widget target) {
		switch(type) {
			case 9:
				final BaseScreen2 dialog = (MenuPanel)target;
				final int result;
				// A negative result closes the dialog with result 0 and follows no link.
				if((result = dialog.result) < 0) {
					dialog.closeWithResult(0);
					return;
				}
				String link;
				// A result past the last row, or a row with no link, does nothing and leaves the
				// dialog open.
				if(result < rows.length && (link = rows[result].nickname) != null)
					if(TextScanner.startsWithIgnoreCase(link, "game://")) {
						dialog.closeWithResult(0);
						int start = "game://".length();
						int end;
						if((end = link.indexOf("?")) < 0) {
							end = link.length();
						}
						final String loc = link.substring(start, end);
						if("cashier".equalsIgnoreCase(loc)) {
							Alerts.openScreen(115, null, true);
						} else if("cashier/buyjm".equalsIgnoreCase(loc)) {
							ScreenFactory.openBuyJmPage();
						} else if("cashier/buyvip".equalsIgnoreCase(loc)) {
							ScreenFactory.openBuyJmDialog();
						} else if("cashier/buyvip/vip".equalsIgnoreCase(loc)) {
							if(CommandDispatcher.getInstance().isReady()) {
								ScreenFactory.openUrlScreen("Vip".toLowerCase());
							} else {
								ScreenFactory.openBuyVipScreen();
							}
						} else if("cashier/buyvip/goldvip".equalsIgnoreCase(loc)) {
							if(CommandDispatcher.getInstance().isReady()) {
								ScreenFactory.openUrlScreen("GoldVip".toLowerCase());
							} else {
								ScreenFactory.openAddChipsScreen();
							}
						} else {
							Shell.getLogger().warn("unsupported game uri: "+link);
						}
					} else {
						// Links without the game scheme open externally and leave the dialog open.
						Shell.openUrl(link.toString(), false);
					}
				break;
			case 2:
				// Clearing bannerShown lets ensureBannerShown request again, and the list is also
				// requested right away.
				AdsService.resetBannerShown();
				owner.requestAdsParams();
				break;
		}
	}
}
