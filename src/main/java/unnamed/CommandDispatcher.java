/*
 * Singleton service for a set of request and reply exchanges sent through a CommandHandler. Each
 * static request method registers its listener under the listener's interface. Only when that
 * registration returns true does it encode its arguments as numbered MessageWriter fields and send
 * them under its own message id. The matching dispatch method, called with the decoded reply,
 * removes the listener waiting under that interface and passes the values on, dropping the reply
 * when none is waiting. reportError shows a reply node's message in an alert.
 */
package unnamed;

public final class CommandDispatcher extends BaseService implements AuthListener {

    /**
     * Shared DefaultNodeListener that can be passed to execute; it shows a wait dialog, then the
     * reply's message as info or as an error.
     */
    public static NodeListener addChipsAction = new DefaultNodeListener();

    private static CommandDispatcher instance;

    private CommandDispatcher() {
        super(8, true);
    }

    public static CommandDispatcher getInstance() {
        if (instance == null) {
            instance = new CommandDispatcher();
        }
        return instance;
    }

    protected final boolean canActivate() {
        return true;
    }

    /**
     * The request methods cast the handler field back to CommandHandler, so the object built here
     * must stay a CommandHandler.
     */
    protected final AuthListener createHandler() {
        return new CommandHandler(NetworkManager.getMessageRouter(), this);
    }

    /**
     * Sends message 1 with text as field 1, or with no fields when text is null; the reply comes
     * back through dispatchTreeItems.
     */
    public static void requestTreeItems(final TreeItemListener l, final String text) {
        CommandDispatcher controller = getInstance();
        if (controller.addOperation(TreeItemListener.class, l)) {
            CommandHandler handler = (CommandHandler)controller.handler;
            MessageWriter writer = MessageWriter.newInstance();
            if (text != null) {
                writer.writeString(1, text);
            }
            handler.sendMessage(1, writer.toByteArray());
        }
    }

    public final void dispatchTreeItems(TreeItem[] items) {
        TreeItemListener service = (TreeItemListener) removeHandler(TreeItemListener.class);
        if (service != null) {
            service.onItems(items);
        }
    }


    /**
     * Message 13 carries no fields; its reply TreeNode reaches the listener through dispatchNode.
     */
    public static void execute(final NodeListener l) {
        CommandDispatcher controller = getInstance();
        if (controller.addOperation(NodeListener.class, l)) {
            ((CommandHandler)controller.handler).sendMessage(13, MessageWriter.newInstance().toByteArray());
        }
    }

    public final void dispatchNode(TreeNode nd) {
        NodeListener service = (NodeListener) removeHandler(NodeListener.class);
        if (service != null) {
            service.onNode(nd);
        }
    }


    /**
     * Message 7 always carries key, text and detail as fields 1, 3 and 4 and number as field 5;
     * optionalText (field 2) and extra (field 6) are left out when null. Fields are written in
     * field-number order, not parameter order.
     */
    public static void requestText(final StringQuadListener l, final String text, final String optionalText,
                               final String key, final String detail, final int number, final String extra) {
        CommandDispatcher controller = getInstance();
        if (controller.addOperation(StringQuadListener.class, l)) {
            CommandHandler handler = (CommandHandler)controller.handler;
            MessageWriter writer = MessageWriter.newInstance();
            writer.writeString(1, key);
            if (optionalText != null) {
                writer.writeString(2, optionalText);
            }
            writer.writeString(3, text);
            writer.writeString(4, detail);
            writer.writeInt32(5, number);
            if (extra != null) {
                writer.writeString(6, extra);
            }
            handler.sendMessage(7, writer.toByteArray());
        }
    }

    /**
     * Hands the reply node and its three strings to the StringQuadListener registered by
     * requestText.
     */
    public final void dispatchText(TreeNode nd, String text, String text1, String text2) {
        StringQuadListener service = (StringQuadListener) removeHandler(StringQuadListener.class);
        if (service != null) {
            service.onText(nd, text, text1, text2);
        }
    }


    /**
     * Sends value as field 1 of message 11; the reply reaches the listener through dispatchValue.
     */
    public static void requestValue(final IntegerListener l, final int value) {
        CommandDispatcher controller = getInstance();
        if (controller.addOperation(IntegerListener.class, l)) {
            CommandHandler handler = (CommandHandler)controller.handler;
            MessageWriter writer = MessageWriter.newInstance();
            writer.writeInt32(1, value);
            handler.sendMessage(11, writer.toByteArray());
        }
    }

    public final void dispatchValue(TreeNode nd, Integer i) {
        IntegerListener service = (IntegerListener) removeHandler(IntegerListener.class);
        if (service != null) {
            service.onValue(nd, i);
        }
    }


    /**
     * Sends text as field 1 and value as field 2 of message 9; dispatchSelect delivers the reply
     * node.
     */
    public static void requestSelect(final SelectListener l, final String text, final int value) {
        CommandDispatcher controller = getInstance();
        if (controller.addOperation(SelectListener.class, l)) {
            CommandHandler handler = (CommandHandler)controller.handler;
            MessageWriter writer = MessageWriter.newInstance();
            writer.writeString(1, text);
            writer.writeInt32(2, value);
            handler.sendMessage(9, writer.toByteArray());
        }
    }

    public final void dispatchSelect(TreeNode item) {
        SelectListener service = (SelectListener) removeHandler(SelectListener.class);
        if (service != null) {
            service.onSelect(item);
        }
    }


    /**
     * The first three strings are always written as fields 1 to 3 of message 5, and optionalFourth
     * is written as field 4 only when it is not null.
     */
    public static void requestSelectList(final SelectListListener l, final String first, 
                                                    final String second,
                                                    final String third, final String optionalFourth) {
        CommandDispatcher controller = getInstance();
        if (controller.addOperation(SelectListListener.class, l)) {
            CommandHandler handler = (CommandHandler)controller.handler;
            MessageWriter writer = MessageWriter.newInstance();
            writer.writeString(1, first);
            writer.writeString(2, second);
            writer.writeString(3, third);
            if (optionalFourth != null) {
                writer.writeString(4, optionalFourth);
            }
            handler.sendMessage(5, writer.toByteArray());
        }
    }

    public final void dispatchSelectList(TreeNode nd, TreeEntry[] entries, TreeItem item, Boolean b, 
                                       String code) {
        SelectListListener service = (SelectListListener) removeHandler(SelectListListener.class);
        if (service != null) {
            // A reply without the Boolean reaches the listener as false, so the listener never
            // receives null here.
            service.onSelectList(nd, 
                                              entries, 
                                              item, 
                                              (b == null)?false:b.booleanValue(), 
                                              code);
        }
    }


    public static void requestUpdate(final UpdateListener l, final String first, 
                                                  final String second) {
        CommandDispatcher controller = getInstance();
        // Unlike the other requests in this class, this one registers through
        // addHandlerWithProgress with true; it then sends first and second as fields 1 and 2 of
        // message 3.
        if (controller.addHandlerWithProgress(UpdateListener.class, l, true)) {
            CommandHandler handler = (CommandHandler)controller.handler;

            MessageWriter writer = MessageWriter.newInstance();

            writer.writeString(1, first);
            writer.writeString(2, second);

            handler.sendMessage(3, writer.toByteArray());
        }
    }

    public final void dispatchUpdate(TreeNode nd, TreeUpdate[] updates) {
        UpdateListener service = (UpdateListener) removeHandler(UpdateListener.class);
        if (service != null) {
            service.onUpdate(nd, updates);
        }
    }


    /**
     * The "_err" alert appears only when the node has a message; nd itself must not be null, or
     * reading its message throws.
     */
    public static void reportError(TreeNode nd) {
        if (nd.message != null) {
            Alerts.show("_err", nd.message, null);
        }
    }
}
