/*
 * Reads the device contact list read-only on its own thread through the JSR-75 PIM API and appends
 * one ContactEntry per phone number to the caller's results vector. Contacts without numbers are
 * skipped. The name comes from FORMATTED_NAME when the list supports it, otherwise from the NAME
 * array, otherwise it is empty. An exception is logged to the TextLog and ends the scan, the
 * finally block closes the list and calls Alerts.releaseBusy, and the callback, cast to
 * ContactListListener, then receives the possibly partial results.
 */
package unnamed;

import com.jagplay.client.j2me.helpers.PIMHelper;

import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMList;

public final class ContactListLoader extends Thread {
  
  private final TextLog ui;
  
  private final ObjectVector results;
  
  private final AuthListener callback;
  
  //--------------------------------------------------------------------------------
  
  public ContactListLoader(TextLog ui, ObjectVector results, AuthListener callback) {
    this.ui = ui;
    this.results = results;
    this.callback = callback;
  }
  
  public final void run() {
    PIM pim = PIM.getInstance();
    PIMList contactList = null;
    try {
      contactList = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
      // Обрабатываем все контакты
      Enumeration enumeration = contactList.items();
      // Support for FORMATTED_NAME is checked once for the whole list rather than per contact.
      boolean supportsFormatedName = contactList.isSupportedField(Contact.FORMATTED_NAME);
      while (enumeration.hasMoreElements()) {
        Contact contact = (Contact) enumeration.nextElement();
        // Необходимо получить все телефонные номера из контакта
        int count = contact.countValues(Contact.TEL);
        if (count <= 0) {
          continue;
        }
        
        String name = null;
        if (supportsFormatedName) {
          try {
            // An IndexOutOfBoundsException leaves name null, so the NAME array fallback runs.
            name = contact.getString(Contact.FORMATTED_NAME, 0);
          } catch (IndexOutOfBoundsException e) {}
        }
        
        // Имя берём из контакта, если не получилось - берём из PIM_NAME
        if (name == null) {
          try {
            // The result is built as names[1], a space, then names[0]. For example, {"A","B"}
            // gives "B A", and a one-element {"A"} gives "A" after an error line is logged.
            String[] names = contact.getStringArray(Contact.NAME, 0);
            String first = "";
            String last = "";
            if (names.length == 0) {
              ui.error("PIM, retrieveContactList(): names is empty!");
              first = "";
            } else {
              if (names[0] == null) {
                first = "";
              } else {
                first = names[0];
              }
              if (names.length < 2) {
                ui.error("PIM, retrieveContactList(): names contains 1 field only!");
              } else if (names[1] == null) {
                last = "";
              } else {
                last = names[1];
              }
            }
            // The space is added only when both parts are non-empty, so {"A", null} gives "A" with
            // no trailing space.
            if (last != null && last.length() > 0 && first.length() > 0) {
              last += " ";
            }
            name = new StringBuffer().append(last).append(first).toString();
          } catch (IndexOutOfBoundsException e) {}
        }
        
        // Both lookups can fail and leave name null, so it is replaced with an empty string before
        // entries are built.
        if (name == null) {
          name = "";
        }
        
        // Each number of the contact becomes its own entry, and all of them repeat the same name.
        for (int i = 0; i < count; i++) {
          int attributes = contact.getAttributes(Contact.TEL, i);
          String number = contact.getString(Contact.TEL, i);
          // Запрашиваем подпись первого подходящего атрибута номера
          if (PIMHelper.hasAttribute(attributes, 8)) {
            contactList.getAttributeLabel(8);
          } else if (PIMHelper.hasAttribute(attributes, 4)) {
            contactList.getAttributeLabel(4);
          } else if (PIMHelper.hasAttribute(attributes, 16)) {
            contactList.getAttributeLabel(16);
          } else if (PIMHelper.hasAttribute(attributes, 512)) {
            contactList.getAttributeLabel(512);
          } else if (PIMHelper.hasAttribute(attributes, 2)) {
            contactList.getAttributeLabel(2);
          } else if (PIMHelper.hasAttribute(attributes, 1)) {
            contactList.getAttributeLabel(1);
          } else if (PIMHelper.hasAttribute(attributes, 64)) {
            contactList.getAttributeLabel(64);
          }
          // The raw attribute bits are stored whichever branch above matched, including when none
          // did.
          results.addElement(new ContactEntry(name, number, attributes));
        }
      }
    } catch (PIMException e) {
      // The catch order matters: PIMException and SecurityException get their own messages before
      // the general Exception handler.
      ui.error(new StringBuffer().append("Contact List not available! ").append(e.toString()).toString());
    }  catch (SecurityException e) {
      ui.error(new StringBuffer().append("The application is not allowed to access the contact list! ").append(e.toString()).toString());
    } catch (Exception e) {
      ui.error(new StringBuffer().append("Some exeption occurs while retrieve Contact List! ").append(e.toString()).toString());
      e.printStackTrace();
    } finally {
      if (contactList != null) {
        try {
          contactList.close();
        } catch (PIMException e) {}
      }
      // releaseBusy runs even after an error, and the results are handed to the callback after
      // this block.
      Alerts.releaseBusy();
    }
    ((ContactListListener) callback).onResult(results);
  }

}
