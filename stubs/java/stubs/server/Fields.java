package stubs.server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.MessageReader;

/**
 * The fields of one message a client sent to the stand-in game server, by field number: varints
 * as numbers, length-delimited fields as bytes (strings and nested messages). A repeated field
 * keeps every value in order; the single-value getters give the last one.
 */
final class Fields {
    private final Hashtable<Integer, Vector<Object>> values = new Hashtable<Integer, Vector<Object>>();

    private Fields() {
    }

    static Fields of(byte[] body) throws IOException {
        Fields fields = new Fields();
        MessageReader reader = MessageReader.wrap(body);
        for (int tag = reader.readTag(); tag != 0; tag = reader.readTag()) {
            Object value;
            if ((tag & 7) == 0) {
                value = Long.valueOf(reader.readRawVarint64());
            } else if ((tag & 7) == 2) {
                value = reader.readBytes();
            } else {
                reader.skipField(tag);
                continue;
            }
            Vector<Object> list = fields.values.get(tag >>> 3);
            if (list == null) {
                list = new Vector<Object>();
                fields.values.put(tag >>> 3, list);
            }
            list.addElement(value);
        }
        return fields;
    }

    boolean has(int number) {
        return values.containsKey(number);
    }

    private Object last(int number) {
        Vector<Object> list = values.get(number);
        return list == null ? null : list.lastElement();
    }

    Long number(int number) {
        Object value = last(number);
        return value instanceof Long ? (Long) value : null;
    }

    int integer(int number, int absent) {
        Long value = number(number);
        return value == null ? absent : (int) value.longValue();
    }

    Integer integer(int number) {
        Long value = number(number);
        return value == null ? null : Integer.valueOf((int) value.longValue());
    }

    boolean flag(int number) {
        Long value = number(number);
        return value != null && value.longValue() != 0;
    }

    byte[] bytes(int number) {
        Object value = last(number);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    String string(int number) {
        return text(bytes(number));
    }

    Vector<String> strings(int number) {
        Vector<String> texts = new Vector<String>();
        Vector<Object> list = values.get(number);
        if (list != null) {
            for (Object value : list) {
                if (value instanceof byte[]) {
                    texts.addElement(text((byte[]) value));
                }
            }
        }
        return texts;
    }

    private static String text(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
