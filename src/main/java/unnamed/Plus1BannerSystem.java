/*
 * Fetches ad markup from the banner rotator over HTTP and turns it into a Banner. Constructing an
 * instance stores the RotatorUrl and registers the instance with AdsService under a fixed name.
 * fetchRotatorResponse requests the URL that RotatorUrl.toString builds, and parseBanner pulls the
 * banner fields out of the returned XML text.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class Plus1BannerSystem {
	// plus1 rotator url
	public RotatorUrl rotatorUrl;

	public Plus1BannerSystem(RotatorUrl url) {
		rotatorUrl = url;
		AdsService.registerBannerSystem(this, "plus1");
	}
	
	/**
	 * Returns the body decoded as UTF-8 on HTTP 200 and an "Alarm: response code is: N" text for
	 * any other status. It returns an empty string when anything throws, and a SecurityException
	 * also calls AdsService.handleSecurityFailure.
	 */
	public final String fetchRotatorResponse() {
		Shell.getLogger().log(">>>Plus1BannerSystem.getRotatorResponse()");

		String requestString = rotatorUrl.toString();

		HttpConnection http = null;
		InputStream is = null;
		String ret = "";

		try {
			http = (HttpConnection) Connector.open(requestString);
			http.setRequestMethod(HttpConnection.GET);

			System.out.println(">>>Plus1BannerSystem.getRotatorResponse() requestString: " + requestString); 

			System.out.println(">>>Plus1BannerSystem.getRotatorResponse() property: User-Agent = " + RotatorUrl.getUserAgent());

			// The same platform name also goes into the userAgent query parameter that
			// RotatorUrl.toString appends.
			http.setRequestProperty("User-Agent", RotatorUrl.getUserAgent());

			int respCode = http.getResponseCode();

			ByteArrayOutputStream bos = null;

			if (respCode== HttpConnection.HTTP_OK){
				bos = new ByteArrayOutputStream();
				is = http.openDataInputStream();

				int buf=0;
				// The body is read one byte at a time until read returns -1.
				while((buf=(is.read()))!=-1){
					bos.write(buf);
				}

				byte[] bf = bos.toByteArray();
				ret = new String(bf, "UTF-8");
			} else {
				ret = "Alarm: response code is: " + respCode;
			}

			if(is != null) is.close();
			http.close();
		} catch (SecurityException e) {
			AdsService.handleSecurityFailure();
		} catch(Throwable e) {
			ret = "";
		} finally {
			try { if(is != null) is.close(); } catch(Throwable e) {}
			try { if(http != null) http.close(); } catch(Throwable e) {}
		}

		return ret;
	}

	/**
	 * Throws a RuntimeException when the response has no XML declaration. Otherwise the body is
	 * the response minus its first declaration-length characters, so the declaration is expected
	 * at the very start.
	 */
	public static Banner parseBanner(String response) {
		Banner banner = new Banner();

		String startTag = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

		// array with xml element names
		String[] nameArray = new String[] {
				"id",
				"title",
				"content",
				"link",
				"pictureUrlPng",
		};

		final int bodyStart = startTag.length();

		if(response.indexOf(startTag) != -1) {
			// populate banner object
			String body = response.substring(bodyStart);

			String nameStart;
			String nameEnd;
			String value;

			for(int idx=0; idx < nameArray.length;idx++) {
				nameStart = "<" + nameArray[idx] + ">";
				nameEnd = "</" + nameArray[idx] + ">";

				// For each tag, the first opening and the first closing tag are used; a missing
				// tag leaves its field null or 0, and a non-numeric id makes Integer.parseInt
				// throw NumberFormatException.
				if(body.indexOf(nameStart) != -1 && body.indexOf(nameEnd) != -1) {
					value = body.substring(
							body.indexOf(nameStart) + nameStart.length(),
							body.indexOf(nameEnd)
					);

					String name = nameArray[idx];
					// title and content go through decodeEntities, while link only has "&amp;"
					// unescaped and pictureUrl is kept as written.
					if(name.equals("id")) banner.id = Integer.parseInt(value);
					else if(name.equals("title")) banner.title = TextScanner.decodeEntities(value);
					else if(name.equals("content")) banner.content = TextScanner.decodeEntities(value);
					else if(name.equals("link")) banner.link = Banner.unescapeAmp(value);
					else if(name.equals("pictureUrlPng")) banner.pictureUrl = value;
				}
			}

		} else {
			throw new RuntimeException("Plus1BannerException()");
		}		

		return banner;
	}	
}
