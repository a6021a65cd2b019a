/*
 * Holds an integer kept inside [minValue, maxValue] and steps it up or down by `step`. Each change
 * goes through setValue, which clamps the value and then asks the attached RefreshableWidget to
 * refresh. With `wrap` on, a step past one bound lands on the other bound.
 */
package unnamed;

public final class BoundedValue implements AuthListener
{
    private int value;
    private int minValue;
    private int maxValue;
    private int step;
    /**
     * Chooses wrapping over clamping in getIncrement and getDecrement; isEditable returns this
     * same flag.
     */
    private boolean wrap;
    private RefreshableWidget listener;

    public BoundedValue(final int min, final int max, final boolean wrap)
    {
        step = 1;
        minValue = min;
        maxValue = max;
        step = 1;
        this.wrap = wrap;
        this.setValue(min);
    }

    public final int getValue()
    {
        return value;
    }

    public final void setValue(final int value)
    {
        this.value = ClipUtil.clamp(value, minValue, maxValue);
        if (listener != null)
        {
            listener.refresh();
        }
    }

    public final int getMinValue()
    {
        return minValue;
    }

    /**
     * The current value is not re-clamped here, so it can sit outside the new bounds until the
     * next setValue or step.
     */
    public final void setMinValue(final int minValue)
    {
        this.minValue = minValue;
    }

    public final int getMaxValue()
    {
        return maxValue;
    }

    public final void setMaxValue(final int maxValue)
    {
        this.maxValue = maxValue;
    }

    public final int getStoredValue()
    {
        return step;
    }

    public final void setStoredValue(final int step)
    {
        this.step = step;
    }

    public final boolean isEditable()
    {
        return wrap;
    }

    /**
     * With min 0, max 9, step 1 and value 9, wrapping gives 10 > 9 and then 0, while clamping
     * keeps 9; the listener is refreshed in both cases.
     */
    public final int getIncrement()
    {
        value += step;

        if (wrap)
        {
            if (value > maxValue)
            {
                value = minValue;
            }

            setValue(value);
        }
        else
        {
            setValue(ClipUtil.clamp(value, minValue, maxValue));
        }

        return value;
    }

    public final int getDecrement()
    {
        // Wrapping mirrors getIncrement: with min 0, max 9 and value 0, the result is -1 < 0 and
        // so 9.
        value -= step;
        
        if (wrap)
        {
            if (value < minValue)
            {
                value = maxValue;
            }

            setValue(value);
        }
        else
        {
            setValue(ClipUtil.clamp(value, minValue, maxValue));
        }
        
        return value;
    }

    public final void setListener(final RefreshableWidget listener)
    {
        this.listener = listener;
    }
}
