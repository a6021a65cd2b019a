package unnamed;

/**
 * One entry of a popup menu (Request): a text key, the font it is shown in, an optional control
 * (a check box) shown before the text, and whether choosing it closes the menu (enabled).
 */
public class MenuAction {
    public String name;
    public CompositeFont font;
    public byte kind;
    public Widget control;
    public boolean enabled = true;

    public MenuAction(String name, CompositeFont font, byte kind) {
        this.name = name;
        this.font = font;
        this.kind = kind;
    }

    public MenuAction(String name, CompositeFont font) {
        this(name, font, (byte) 0);
    }

    public MenuAction(Widget control, String name, CompositeFont font) {
        this(name, font, (byte) 0);
        this.control = control;
    }
}
