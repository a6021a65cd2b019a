/*
 * An image indicator showing a badge for the user's VIP level: GoldVip is checked before Vip, and
 * with neither there is no image and it measures 0 by 0. The constructor subscribes a
 * VipExpiryListener so expiry changes re-run refreshVipText; detach and onReset unsubscribe it.
 */
package unnamed;

public final class VipLabel extends Indicator
{
    private AuthListener listener = new VipExpiryListener(this);

    public VipLabel()
    {
        super((TiledImage) null);

        refreshVipText();
        markAlive();
        UserSession.addUserPropertiesListener(listener);
    }

    final void refreshVipText()
    {
        synchronized (FrameManager.getLock())
        {
            if (UserSession.hasVip("GoldVip"))
            {
                setSource(Fonts.get(17));
            }
            else if (UserSession.hasVip("Vip"))
            {
                setSource(Fonts.get(16));
            }
            else
            {
                setSource((TiledImage) null);
            }
        }
    }

    public final void setSource(TiledImage metrics)
    {
        // Same source: no padding reset and no relayout.
        if (imageSource == metrics)
        {
            return;
        }

        super.setImage(metrics);

        setPadding(2, 0, 4, 0);
        requestLayout();
    }

    protected final void onMeasure2(int width, int height)
    {
        // Nothing to draw when both image and imageSource are null, or when only imageSource is
        // set and its image is null.
        Object font = image == null && imageSource == null ? null : image != null ? image : imageSource.image;

        if (font == null)
        {
            setMeasuredDimension2(0, 0);
        }
        else
        {
            super.onMeasure2(width, height);
        }
    }

    public final void detach()
    {
        UserSession.removeUserPropertiesListener(listener);
        super.detach();
    }

    public final void onReset()
    {
        UserSession.removeUserPropertiesListener(listener);
    }
}
