/*
 * Holds one syndicated ad, whose fields Plus1BannerSystem.parseBanner fills from the rotator XML,
 * and renders it. drawBanner paints a fixed 234-pixel-wide image with a frame, the logo, the
 * wrapped title and content text and an optional picture, and loadImage downloads that picture
 * from pictureUrl. equals compares banners field by field but ignores the rsId parameter in their
 * links, so the same ad served with another rsId counts as equal.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// syndicated banner ad 

final public class Banner implements AuthListener {

	// object id
	public int id;

	// ad title
	public String title;

	// ad text
	public String content;

	// link to advertised content
	public String link;

	// banner image
	public Image image = null;

	// logo image
	private TiledImage logo = null;

	// object is fully loaded
	public boolean ready = false;

	// banner image url
	public String pictureUrl;

	public final Image getImage() {
		return image;
	}

	public final TiledImage getLogo() {
		// The logo is fetched on the first call only and then kept in the field, so later calls
		// return the same TiledImage.
		if(logo == null) {
			logo = Fonts.get(25);
		}

		return logo;
	}

	// convert &amp; into &
	public static String unescapeAmp(String text){
		// Each pass replaces the first remaining "&amp;" until none is left, so nested escapes
		// unfold completely: "a&amp;amp;b" becomes "a&amp;b" and then "a&b".
		final String escapedAmp = "&amp;";
		while(text.indexOf(escapedAmp) != -1) text = text.substring(0, text.indexOf(escapedAmp)) + "&" + text.substring(text.indexOf(escapedAmp) + escapedAmp.length());
		return text;
	}

	/**
	 * The canvas is always 234 pixels wide and height tall, whatever width is passed; fullBanner
	 * may be null, and then only frame, logo and text are drawn.
	 */
	public final Image drawBanner(int width, int height, Image fullBanner) {
		Image bannerImage = Image.createImage(234, height);
		Graphics g = bannerImage.getGraphics();

		// fill with white
		ClipUtil.fillRect(g, 0, 0, bannerImage.getWidth(), bannerImage.getHeight(), 0xffffffff);

		final CompositeFont title_font = Fonts.getFont(2);
		final CompositeFont plain_font = Fonts.getFont(2);

		int border;

		// border color
		int color = 0xff0e568d;

		{
			// draw rectangle

			border = 1;

			ClipUtil.drawFrame(g, border, border, 232, height - 2 * border, color);

			// fill logo underside with background color
			final int[] transparent = new int[1];
			logo.image.getRGB(transparent, 0, 1, 0, logo.image.getHeight() - 1, 1, 1); // read logo's bottom left pixel

			// Height of the framed area left under the logo: height 60 and a 40-pixel logo give 60
			// - 2 - 40 = 18, so the strip starts at y = 1 + 58 - 18 = 41, right below the logo.
			final int exposedHeight = height - 2 * border - getLogo().getHeight();
			if(exposedHeight > 0) {
				ClipUtil.fillRect(
						g,
						1, // x
						1 + (height - 2 * border) - exposedHeight, // y
						getLogo().getWidth(), // width
						exposedHeight,
						transparent[0]
				);
			}

			// paint logo
			logo.draw(g, border + 0, border + 0);

			final int logoLeft = logo.getWidth() + 1;

			int textLeft = border + logoLeft;

			int lineTop = 3;

			// With a 50-pixel logo, textLeft is 1 + 51 = 52 and textWidth is 234 - 52 - 3 = 179,
			// which keeps the text off the right frame edge.
			final int textWidth = 234 - textLeft - 1 - 1 - 1;

			if(title.length() > 0) {
				ObjectVector lines = TextScanner.wrapText(title, title_font, textWidth);
				for(int idx = 0;idx < lines.size();idx++){
					TextRange item = (TextRange)lines.elementAt(idx);
					// A null line is skipped, but lineTop still advances so the following lines
					// keep their rows.
					if(item != null){
						g.setColor(0xff3366ff);
						title_font.drawSubRange(g, textLeft, lineTop, title, item.start, item.end);
					}
					lineTop += title_font.getMaxCharHeight();
				}
			}

			// lineTop carries over from the title loop, so the content starts directly under the
			// last title line.
			if(content.length() > 0) {
				ObjectVector lines = TextScanner.wrapText(content, plain_font, textWidth);

				for(int idx = 0;idx < lines.size();idx++){
					TextRange item = (TextRange)lines.elementAt(idx);
					if(item != null){
						g.setColor(0xffff3300);
						plain_font.drawSubRange(g, textLeft, lineTop, content, item.start, item.end);
					}
					lineTop += plain_font.getMaxCharHeight();
				}
			}

			// paint the banner picture centered below the text
			if(fullBanner != null) {
				// The clip limits the picture to the text column: a 200-pixel picture in a
				// 179-pixel column gets x = 52 + (179 - 200) / 2 = 42, and its first 10 columns
				// are cut.
				g.setClip(textLeft, lineTop, textWidth, fullBanner.getHeight());
				g.drawImage(fullBanner, textLeft + (textWidth - fullBanner.getWidth()) / 2, lineTop, 0);
			}

		}

		return bannerImage;
	}

	/**
	 * The whole response is collected in 1024-byte chunks first, because Image.createImage needs
	 * the complete byte array; any failure while connecting, reading or decoding returns null.
	 */
	public final Image loadImage(){
		HttpConnection c = null;
		InputStream is = null;

		Image img = null;

		try {

			c = (HttpConnection) Connector.open(pictureUrl);

			is = new DataInputStream(c.openInputStream());

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			int n;
			while((n = is.read(chunk)) != -1) {
				bos.write(chunk, 0, n);
			}

			byte[] b = bos.toByteArray();

			img = Image.createImage(b, 0, b.length);

		} catch (Exception me) {
		} finally {
			if(c != null) try { c.close();} catch (IOException ioe) {
			};
			if(is!=null) try { is.close(); } catch (IOException ioe) {};
		}

		return img;
	}

	public final String getURL() {
		return link;
	}

	/**
	 * Cuts the first occurrence of name, with its value and one separator, out of an
	 * "&amp;"-separated URL. For "a=1&amp;rsId=5&amp;b=2" the leading "&amp;" at index 3 goes,
	 * giving "a=1&amp;b=2", and for "rsId=5&amp;b=2" the trailing one goes, giving "b=2". A URL
	 * without name comes back unchanged.
	 */
	private static String removeParam(String url, String name) {
		int partStart = url.indexOf(name);
		int partEnd;

		if(partStart != -1) {
			int paramStart = partStart;
			// Only a separator standing exactly five characters before name is removed with it,
			// compared without regard to case.
			if(partStart >= "&amp;".length()) if(url.substring(partStart - "&amp;".length(), partStart).equalsIgnoreCase("&amp;")) partStart -= "&amp;".length();
			// a removed leading separator keeps the trailing one
			if((partEnd = url.indexOf("&amp;", paramStart)) == -1) partEnd = url.length(); else if(partStart == paramStart) partEnd += "&amp;".length();
			url = url.substring(0, partStart) + url.substring(partEnd);
		}

		return url;
	}

	/**
	 * Banners are equal when id, title, content and pictureUrl match through safeEquals and their
	 * links match once rsId is cut out; anything that is not a Banner falls back to Object's
	 * identity check.
	 */
	public final boolean equals(Object o) {
		if(o instanceof Banner) {
			final Banner b = (Banner)o;
			return (this.id == b.id)
			&& TextScanner.safeEquals(this.title, b.title)
			&& TextScanner.safeEquals(this.content, b.content)
			&& TextScanner.safeEquals(this.pictureUrl, b.pictureUrl)
			&& TextScanner.safeEquals(removeParam(this.link, "rsId"), removeParam(b.link, "rsId"))
			;
		} else return super.equals(o);
	}
}
