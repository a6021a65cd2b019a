/*
 * Builds a list of user rows from UserEntry2 entries and hands the content to the data view.
 * loadItems rebuilds the items and clears the loaded flag, so the next refresh builds a new
 * content panel from them. Later refreshes reuse that panel until loadItems runs again.
 */
package unnamed;

public class BaseScreen extends AbstractItemList
{
    private Widget content;
    public BaseScreen()
    {
    }
    
    private boolean loaded;
    
    public final void loadItems(final UserEntry2[] array) {
        // Marks the content panel stale, so refresh rebuilds it from the new items.
        this.loaded = false;
        this.items.removeAllElements();
        if (this.recordsHandler != null) {
            MathUtil.sort(array, this.recordsHandler);
        }
        for (int i = 0; i < array.length; ++i) {
            final String title = array[i].title;
            final int n = i;
            final UserEntry2 obj = array[i];
            final ViewGroup viewGroup = new ButtonBar(AppConfig.getCellWidth());
            final StringBuffer sb = new StringBuffer();
            appendPart(sb, obj.count);
            // The subtitle joins count, then a translated gender suffix when offset is nonzero,
            // then summary; for example, count 3, offset 0 and summary "abc" give "3 abc".
            appendPart(sb, (obj.offset != 0) ? Strings.translate(UserSession.genderShortSuffixes[obj.offset]) : null);
            appendPart(sb, obj.summary);
            final Label s3;
            (s3 = FormBuilder.createHeader(obj.title)).setFillWidth(true);
            Label s = null;
            if (sb.length() > 0) {
                (s = new MultiLineText(sb.toString())).textColor = 16776960;
                s.setLayout(CompositeFont.getSmall());
            }
            final IconRef badge = FormBuilder.createOptionalLabel(obj.title);
            Widget s5 = null;
            // A status sprite is shown only when enabled is set: frame 6 for true, frame 5 for
            // false.
            if (obj.enabled != null) {
                final AnimatedSprite sprite = new AnimatedSprite(Fonts.get(27));
                s5 = sprite;
                sprite.setFrameClamped(obj.enabled.booleanValue() ? 6 : 5);
                s5.setAlign(2);
            }
            if (badge != null) {
                viewGroup.addChild((Widget)badge);
            }
            if (s5 != null) {
                viewGroup.addChild(s5);
            }
            // With a subtitle, title and subtitle are stacked in one indicator; without one, the
            // title alone is added after the badge and sprite.
            if (s != null) {
                final Indicator2 indicator;
                (indicator = new Indicator2()).appendChild(s3).addChild(s);
                viewGroup.addChild(indicator);
            }
            else {
                viewGroup.addChild(s3);
            }
            final SelectionGroup panel = FormBuilder.wrapPanel(viewGroup, n);
            this.addItem(title, panel);
        }
    }
    
    /**
     * Null parts are skipped, and a space goes only between parts, so the result has no leading or
     * doubled spaces.
     */
    private static StringBuffer appendPart(final StringBuffer sb, final Object o) {
        if (o != null) {
            if (sb.length() != 0) {
                sb.append(' ');
            }
            sb.append(o);
        }
        return sb;
    }
    
    public static final AuthListener nameComparator = new NameComparator2();
    public void refresh() {
        if (!this.loaded) {
            this.content = FormBuilder.buildContentPanel(this);
            this.loaded = true;
        }
        this.setDataViewLayout(this.content);
    }
}
