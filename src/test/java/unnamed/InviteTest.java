package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Invite friends from the main menu: the form lists the phone book's contacts that have a phone
 * number, inviting with none chosen is refused, and two chosen contacts are invited at the
 * stand-in, which reports each of them invited.
 */
public class InviteTest {
    @Test(timeout = 40000)
    public void inviteTwoContactsFromThePhoneBook() throws Exception {
        File contacts = new File("target/contacts-invite.txt");
        Files.write(contacts.toPath(), "Smith;Ann;+447911000002\nBrown;Bob;+447911000003\nNonum;Carl\nShort;Dan;12345\n".getBytes("UTF-8"));
        System.setProperty("microedition.pim.version", "1.0");
        System.setProperty("pim.contacts", contacts.getAbsolutePath());
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toMainMenu();
        AppConfig.setLoginName("447911123456");
        AppConfig.savePassword("123456");
        Phone.choose(6); // invite friends: logs in first
        Phone.waitForWindow(230, 5000);
        final InviteForm form = (InviteForm) Alerts.getCurrent();
        Phone.waitFor("the contacts with a phone number", 5000, () -> form.rows != null && form.rows.length == 2);
        Phone.key(Phone.SOFT_LEFT); // invite, none chosen
        assertEquals("_invfriendsneedselectcntcts", text());
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(230, 3000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // Ann
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // Bob
        Phone.key(Phone.SOFT_LEFT); // invite: asks to confirm
        Phone.key(Phone.FIRE); // send the invitations
        Phone.waitFor("the report", 5000, () -> "_invfriendsreportcaption".equals(Alerts.getCurrent().title));
        assertEquals("+447911000002 (Ann Smith) - _friendisinvited\n+447911000003 (Bob Brown) - _friendisinvited", text());
    }

    /** The text of the message on top. */
    private static String text() throws Exception {
        return ((Label) Phone.field(Alerts.getCurrent(), "content")).text;
    }
}
