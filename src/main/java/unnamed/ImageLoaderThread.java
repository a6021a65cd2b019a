/*
 * Decodes the form's image bytes off the UI thread and scales them to the image view's available
 * width while a progress indicator shows, making UI calls only under FrameManager's lock.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageLoaderThread extends Thread
{
	private final SnapshotPreviewForm form;

	ImageLoaderThread(SnapshotPreviewForm form)
	{
		this.form = form;
	}

	public final void run()
	{
		synchronized (FrameManager.getLock())
		{
			Alerts.showProgress("", null);
		}

		Image pic = Image.createImage(form.imageData, 0, form.imageData.length);
		pic = ClipUtil.scaleImage(pic, form.imageView.getAvailableWidth(), -1);
		synchronized (FrameManager.getLock())
		{
			Alerts.hideProgress();
			form.imageView.setImage(pic);
		}
	}
}
