/*
 * Renders rows exactly as RowRenderer does, with the given font.
 */
package unnamed;

public final class SimpleRowRenderer extends RowRenderer
{
	public SimpleRowRenderer(CompositeFont f)
	{
		super(f);
	}
}
