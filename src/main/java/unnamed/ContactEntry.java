/*
 * An immutable holder that pairs a contact's name with one phone number and that number's PIM
 * attribute bits.
 */
package unnamed;

public final class ContactEntry
{
  public final String value;

  public final String name;

  public final int attributes;

  public ContactEntry(String name, String value, int attributes)
  {
    this.value = value;
    this.name = name;
    this.attributes = attributes;
  }
}
