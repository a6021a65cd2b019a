package unnamed;

import java.util.Random;

import javax.microedition.rms.RecordStore;

public final class RotatorUrl {
	private final char digits[] = {'0', '1', '2', '3', 
			'4', '5', '6', '7', 
			'8', '9', 'a', 'b',
			'c', 'd', 'e', 'f'};

	private static String pageId = "";

	private String clientSession = "";

	private int siteId;

	public final RotatorUrl useDefaultSite() {
		siteId = 4121; 
		return this;
	}

	public final String toString() {
		if(pageId.length() == 0) pageId = generateSessionId();

		if(clientSession.length() <= 0) {
			clientSession = loadStoredSession();
			if(clientSession.length() == 0) {
				// generate non-RMS session id
				clientSession = generateSessionId();
				// create/update RMS session id
				storeSession(clientSession);
			}
		}
		
		return 
		rotatorBase() + "?area=application&site="
		+ siteId
		+ "&pageId=" + pageId
		+ "&clientSession=" + TextScanner.urlEncode(clientSession)
		+ "&userAgent=" + TextScanner.urlEncode(getUserAgent());
	}

	/**
	 * The rotator's address: the app property Ad-Rotator-URL (the stand-in on this machine in the
	 * test JAD), else the ad network's own host.
	 */
	static String rotatorBase() {
		return AppConfig.getAppProperty("Ad-Rotator-URL", "http://ro.plus1.wapstart.ru/");
	}

	public static String getUserAgent() {
		return Shell.getPlatformName();
	}

	private String generateSessionId() {
		String out = "";
		Random rnd = new Random();
		while(out.length() < 40) out += digits[rnd.nextInt(digits.length)];
		return out;
	}

	private static String loadStoredSession() {
		String ret = "";

		try {
			RecordStore rs;
			rs = RecordStore.openRecordStore("plus1SessionStorage", true);
			try {
				byte[] bytes;
				bytes = rs.getRecord(42);
				ret = new String(bytes, 0, bytes.length);
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
		}

		return ret;
	}

	private static void storeSession(final String session) {
		try {
			RecordStore rs;
			rs = RecordStore.openRecordStore("plus1SessionStorage", true);
			try {
				byte[] data = session.getBytes();
				// record ids are assigned in sequence, so pad with empty records up to id 42
				while(rs.getNextRecordID() < 42) rs.addRecord(null, 0, 0);
				if(rs.getNextRecordID() == 42) rs.addRecord(data, 0, data.length);
				else rs.setRecord(42, data, 0, data.length);
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}
}
