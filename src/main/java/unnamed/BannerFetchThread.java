/*
 * Background worker that AdsService wakes after handing it a banner system. Each round fetches the
 * rotator response, parses it into a Banner, draws the banner image once, and passes the result,
 * or null for no change, to AdsService.dispatchBanner. It keeps waiting for work while banners are
 * requested and returns once AdsService.stop clears that flag.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class BannerFetchThread extends Thread
{
	Plus1BannerSystem banner;

	BannerFetchThread() {
	}

	public final void run() {
		synchronized(this) {
			notifyAll(); // start() waits for this signal
			while(AdsService.isBannerRequested()) {
				try {
					wait();
				} catch(InterruptedException _ex) {
				}
				// A wake with no system, after stop, or while the service is not ready performs no
				// fetch.
				if(banner != null && AdsService.isBannerRequested() && AdsService.peekInstance().isReady()) {
					AdsService.logMessage("fetching banner from FetchBannerThread");
					final Plus1BannerSystem adsSystem = banner;
					final BannerListener listener = AdsService.peekInstance();
					Shell.getLogger().debug("fetchBanner() request:\n" + adsSystem.rotatorUrl);
					final String response = adsSystem.fetchRotatorResponse();
					Shell.getLogger().debug("fetchBanner() response:\n" + response);
					// A response containing this fixed marker dispatches null, which ends the
					// fetch without changing the banner.
					if(response.indexOf("<!-- i4jgij4pfd4ssd -->") != -1) {
						listener.dispatchBanner(null);
					} else {
						try {
							final Banner customBanner = Plus1BannerSystem.parseBanner(response);
							// A banner equal to the current one is neither redrawn nor forwarded;
							// null is dispatched instead.
							if(!customBanner.equals(AdsService.getCurrentBanner())) {
								// ready is set before drawing, so each banner object is drawn at
								// most once.
								if(customBanner.image == null && !customBanner.ready) {
									customBanner.ready = true;
									Image vImage = null;
									if(customBanner.pictureUrl != null) {
										vImage = customBanner.loadImage();
									}
									final CompositeFont font = Fonts.getFont(2);
									final CompositeFont bfont = Fonts.getFont(2);
									int bheight = 0;
									// text width: banner width minus delimiter, logo and margins
									final int tw = 234 - (3 + customBanner.getLogo().getWidth() + 1 + 1);
									if(customBanner.title.length() > 0) {
										bheight += bfont.getMaxCharHeight() * TextScanner.wrapText(customBanner.title, bfont, tw).size();
									}
									if(customBanner.content.length() > 0) {
										bheight += font.getMaxCharHeight() * TextScanner.wrapText(customBanner.content, font, tw).size();
									}
									if(vImage != null) {
										bheight += vImage.getHeight();
									}
									bheight += 4;
									// Example: a two-line title and three-line content at 12 px
									// per line, a 40 px picture and a 30 px logo give 24+36+40+4 =
									// 104, then max(104, 30)+2 = 106, drawn at least
									// getBannerHeight() tall.
									final int contentHeight = Math.max(bheight, customBanner.getLogo().getHeight()) + 2;
									customBanner.image = customBanner.drawBanner(234, Math.max(AdsService.getBannerHeight(), contentHeight), vImage);
								}
								listener.dispatchBanner(customBanner);
							} else {
								Shell.getLogger().debug("Skipping the same banner");
								listener.dispatchBanner(null);
							}
						} catch(Throwable ex) {
							// Any failure while parsing or drawing is only logged, and nothing is
							// dispatched.
							Shell.getLogger().warn(ex.toString());
						}
					}
				}
				// Clearing the system means a later wake without a new handover performs no fetch.
				banner = null;
			}
		}
	}
}
