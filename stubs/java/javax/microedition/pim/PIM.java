/*
 * Device stand-in: JSR-75 PIM. MicroEmulator has no contact list, so this one reads the phone book
 * from a text file given by the system property pim.contacts: one contact a line,
 * "Family;Given;number[:attributes];number[:attributes]..." (attributes as Contact.ATTR_* bits,
 * default ATTR_MOBILE); lines starting with # are skipped. Without the property the phone book is
 * empty; an unreadable file gives PIMException. The list is read-only, as the client opens it.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int EVENT_LIST = 2;
    public static final int TODO_LIST = 3;
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;
    public static final int READ_WRITE = 3;

    private static final PIM instance = new PIM();

    protected PIM() {
    }

    public static PIM getInstance() {
        return instance;
    }

    public PIMList openPIMList(int type, int mode) throws PIMException {
        // Only CONTACT_LIST opens here, and any other type gives PIMException; the JSR-75 PIM can
        // also open event and to-do lists where the device has them.
        if (type != CONTACT_LIST) throw new PIMException("only the contact list is there");
        // Any mode other than READ_ONLY gives SecurityException here, whatever the permissions; in
        // JSR-75 that exception is only for a mode the application is not allowed.
        if (mode != READ_ONLY) throw new SecurityException("the contact list is read-only");
        Vector contacts = new Vector();
        String path = System.getProperty("pim.contacts");
        if (path != null) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(path));
                try {
                    for (String line; (line = in.readLine()) != null; ) {
                        line = line.trim();
                        if (line.length() == 0 || line.startsWith("#")) continue;
                        contacts.addElement(parse(line));
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new PIMException("cannot read " + path + ": " + e.getMessage());
            }
        }
        return new FileContactList(contacts);
    }

    private static FileContact parse(String line) {
        String[] parts = line.split(";", -1);
        String family = parts.length > 0 ? parts[0].trim() : "";
        String given = parts.length > 1 ? parts[1].trim() : "";
        Vector numbers = new Vector();
        Vector attributes = new Vector();
        for (int i = 2; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() == 0) continue;
            int colon = p.indexOf(':');
            int attr = Contact.ATTR_MOBILE;
            if (colon >= 0) {
                attr = Integer.parseInt(p.substring(colon + 1).trim());
                p = p.substring(0, colon).trim();
            }
            numbers.addElement(p);
            attributes.addElement(new Integer(attr));
        }
        return new FileContact(family, given, numbers, attributes);
    }

    static final class FileContactList implements ContactList {
        private final Vector contacts;
        private boolean closed;

        FileContactList(Vector contacts) {
            this.contacts = contacts;
        }

        public Enumeration items() throws PIMException {
            if (closed) throw new PIMException("list closed");
            return contacts.elements();
        }

        public boolean isSupportedField(int field) {
            return field == Contact.NAME || field == Contact.TEL;
        }

        public String getAttributeLabel(int attribute) {
            switch (attribute) {
                case Contact.ATTR_HOME: return "Home";
                case Contact.ATTR_WORK: return "Work";
                case Contact.ATTR_MOBILE: return "Mobile";
                case Contact.ATTR_FAX: return "Fax";
                case Contact.ATTR_PAGER: return "Pager";
                case Contact.ATTR_AUTO: return "Car";
                case Contact.ATTR_ASST: return "Assistant";
                // Every other value gets "Other" here, even one that is no attribute at all, where
                // the JSR-75 list throws IllegalArgumentException for an invalid attribute.
                default: return "Other";
            }
        }

        public void close() {
            closed = true;
        }
    }

    static final class FileContact implements Contact {
        private final String family;
        private final String given;
        private final Vector numbers;
        private final Vector attributes;

        FileContact(String family, String given, Vector numbers, Vector attributes) {
            this.family = family;
            this.given = given;
            this.numbers = numbers;
            this.attributes = attributes;
        }

        public int countValues(int field) {
            if (field == TEL) return numbers.size();
            if (field == NAME) return 1;
            return 0;
        }

        public String getString(int field, int index) {
            if (field == TEL) return (String) numbers.elementAt(index);
            throw new IndexOutOfBoundsException("no value " + index + " of field " + field);
        }

        public String[] getStringArray(int field, int index) {
            if (field == NAME && index == 0) return new String[]{family, given};
            throw new IndexOutOfBoundsException("no value " + index + " of field " + field);
        }

        public int getAttributes(int field, int index) {
            if (field == TEL) return ((Integer) attributes.elementAt(index)).intValue();
            return 0;
        }
    }
}
