/*
 * Sends requests of the command service and decodes its replies. sendMessage wraps a request body
 * as the field numbered by its op and hands it to the router. dispatch walks the fields of an
 * incoming message and passes each reply op to decodeReply. decodeReply collects the status node
 * and that op's values, then calls one CommandDispatcher method chosen by the op.
 */
package unnamed;

import java.util.Vector;

/**
 * Codec of the command service (8: the cash desk's payments). The payload is one message whose
 * field number is the op and whose value is the op's message. Replies (op N answers request N-1)
 * nest their status TreeNode {1 int32 status, 2 string message} as field 1:
 * op 2 {1 repeated TreeItem}; op 4 {1 TreeNode, 2 repeated TreeUpdate};
 * op 6 {1 TreeNode, 2 repeated TreeEntry, 3 TreeItem, 4 bool, 5 string};
 * op 8 {1 TreeNode, 2 string, 3 string, 4 string}; op 10 {1 TreeNode}; op 12 {1 TreeNode, 2 int32};
 * op 14 {1 TreeNode}.
 */
public final class CommandHandler implements FrameHandler {

    private final MessageRouter router;

    private final CommandDispatcher listener;

    public CommandHandler(MessageRouter router, CommandDispatcher listener) {
        this.router = router;
        this.listener = listener;
    }

    /**
     * The body goes out as a length-delimited field numbered op, which is the same outer shape
     * dispatch reads on the way back.
     */
    public final void sendMessage(int op, byte[] payload) {
        MessageWriter writer = MessageWriter.newInstance();
        writer.writeByteArray(op, payload);
        router.send(this, writer.toByteArray());
    }

    public final void dispatch(byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            // The low three bits of a tag are the wire type, so tag 34 (4 << 3 | 2) gives op 4.
            int op = tag >>> 3;
            // Only the even ops from 2 to 14 are replies. Any other field is skipped, so an
            // unknown op does not stop the loop.
            if (op >= 2 && op <= 14 && op % 2 == 0) {
                decodeReply(op, reader.readByteArray());
            } else {
                reader.skipField(tag);
            }
        }
    }

    private void decodeReply(int op, byte[] data) throws ProtocolException {
        MessageReader reader = MessageReader.wrap(data);
        TreeNode node = new TreeNode();
        Vector list = new Vector();
        TreeItem item = null;
        Boolean flag = null;
        // Indexed by field - 1: op 8 fills slots 1 to 3 from fields 2 to 4, and op 6 fills slot 4
        // from field 5. Slot 0 stays unused because field 1 is taken by an earlier branch.
        String[] texts = new String[5];
        Integer value = null;
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            int field = tag >>> 3;
            // For op 2, field 1 carries list items instead of the status node, so this test has to
            // come before the general field 1 branch.
            if (op == 2 && field == 1) {
                TreeItem listItem = new TreeItem();
                listItem.mergeFrom(reader.readByteArray());
                list.addElement(listItem);
            } else if (field == 1) {
                node.mergeFrom(reader.readByteArray());
            } else if (field == 2 && (op == 4 || op == 6)) {
                Object element = op == 4 ? (Object) new TreeUpdate() : new TreeEntry();
                byte[] bytes = reader.readByteArray();
                if (op == 4) ((TreeUpdate) element).mergeFrom(bytes);
                else ((TreeEntry) element).mergeFrom(bytes);
                list.addElement(element);
            } else if (op == 6 && field == 3) {
                item = new TreeItem();
                item.mergeFrom(reader.readByteArray());
            } else if (op == 6 && field == 4) {
                // flag, and likewise value for op 12, stays null when its field is absent, so the
                // dispatcher gets null rather than false or 0.
                flag = new Boolean(reader.readBool());
            } else if ((op == 6 && field == 5) || (op == 8 && field <= 4)) {
                texts[field - 1] = reader.readString();
            } else if (op == 12 && field == 2) {
                value = new Integer(reader.readInt32());
            } else {
                reader.skipField(tag);
            }
        }
        switch (op) {
        case 2:
            TreeItem[] items = new TreeItem[list.size()];
            list.copyInto(items);
            listener.dispatchTreeItems(items);
            break;
        case 4:
            TreeUpdate[] updates = new TreeUpdate[list.size()];
            list.copyInto(updates);
            listener.dispatchUpdate(node, updates);
            break;
        case 6:
            TreeEntry[] entries = new TreeEntry[list.size()];
            list.copyInto(entries);
            listener.dispatchSelectList(node, entries, item, flag, texts[4]);
            break;
        case 8:
            listener.dispatchText(node, texts[1], texts[2], texts[3]);
            break;
        case 10:
            listener.dispatchSelect(node);
            break;
        case 12:
            listener.dispatchValue(node, value);
            break;
        // Only op 14 reaches here, and it carries nothing but the status node.
        default:
            listener.dispatchNode(node);
            break;
        }
    }
}
