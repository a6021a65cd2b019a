package com.jagplay.client.j2me.helpers;

/** Small helpers over the JSR-75 PIM values. */
public final class PIMHelper {
    private PIMHelper() {
    }

    /** Whether the attribute bits of a contact value (Contact.getAttributes) include attribute. */
    public static boolean hasAttribute(int attributes, int attribute) {
        return (attributes & attribute) != 0;
    }
}
