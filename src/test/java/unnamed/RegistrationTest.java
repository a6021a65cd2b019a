package unnamed;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import stubs.server.Account;

/**
 * A new user registers from the main menu: a new phone number, the agreement, the captcha, the
 * password that comes by SMS, a taken nick refused and a suggested one taken; the new account
 * logs in. A second start on the same record stores (a second device JVM) logs in with it.
 */
public class RegistrationTest {
    @Test(timeout = 90000)
    public void aNewUserRegistersThenLogsInAfterARestart() throws Exception {
        String id = "regtest-" + System.nanoTime();
        File records = new File(System.getProperty("user.home"), ".microemulator/" + id);
        File inbox = new File("target/sms-" + id);
        inbox.mkdirs();
        try {
            System.setProperty("sms.inbox", inbox.getAbsolutePath());
            Phone.rms = new String[] {"--rms", "file", "--id", id};
            Phone.start(new String[] {"--sms", inbox.getAbsolutePath()}, "447911123456:123456:Dan");
            Phone.toMainMenu();
            Phone.enterLogin("7911000001"); // a number nobody registered, after the prefix 44
            Phone.waitForWindow(30, 3000);
            java.util.Vector<String> requests = Phone.platformRequests();
            Phone.key(Phone.DOWN);
            Phone.key(Phone.FIRE); // read the agreement: "yes" hands the JAD's Rules-URL to the phone
            Phone.waitFor("the link question", 3000, () -> Alerts.getCurrent().getId() != 30);
            Phone.key(Phone.SOFT_LEFT);
            Phone.waitFor("the platform request", 3000, () -> requests.size() > 0);
            assertEquals("[http://127.0.0.1:7780/rules]", requests.toString());
            Phone.waitForWindow(30, 3000);
            Phone.key(Phone.UP);
            Phone.key(Phone.FIRE); // accept the agreement
            Phone.waitForWindow(31, 3000);
            Phone.waitFor("the captcha", 3000, () -> Phone.server.captchaOf(Phone.server.sessions()[0]) != null);
            Phone.type(Phone.server.captchaOf(Phone.server.sessions()[0]));
            Thread.sleep(1000);
            Phone.key(Phone.DOWN);
            Phone.key(Phone.DOWN);
            Phone.key(Phone.FIRE); // ok: the password is sent by SMS
            Phone.waitForWindow(11, 3000);
            final String sent = Phone.server.lastText("447911000001").substring("Password: ".length());
            final InputItem password = LoginScreen.getPasswordField((LoginScreen) Alerts.getCurrent());
            Phone.waitFor("the SMS password in its field", 5000, () -> sent.equals(password.editor.getText()));
            Phone.key(Phone.DOWN);
            Phone.key(Phone.FIRE); // next
            Phone.waitForWindow(14, 3000);
            Phone.type("3266"); // "dan": taken
            Thread.sleep(1000);
            Phone.key(Phone.SOFT_LEFT); // next: refused, free nicks offered
            Thread.sleep(1000);
            Phone.key(Phone.DOWN);
            Phone.key(Phone.DOWN);
            assertEquals("the first offered nick", 10, FrameManager.getFocusedChild().getId());
            Phone.key(Phone.FIRE); // take it
            Phone.key(Phone.SOFT_LEFT); // next: registered
            Phone.waitFor("the welcome", 3000, () -> "_regsuccesscaption".equals(Alerts.getCurrent().title));
            Phone.key(Phone.SOFT_LEFT); // ok: logs in
            Phone.waitForWindow(110, 5000);
            Account account = Phone.server.account("447911000001");
            assertEquals("dan1", account.nick);
            assertEquals("dan1", UserSession.getNick());

            assertEquals("second start: logged in as dan1", Phone.secondStart(RegistrationTest.class, id,
                    account.login + ":" + account.password + ":" + account.nick));
        } finally {
            StartTest.delete(records);
        }
    }

    /** The second start: on the records of the first, against a stand-in holding the new account; play logs in. */
    public static void main(String[] args) throws Exception {
        Phone.rms = new String[] {"--rms", "file", "--id", args[0]};
        Phone.start(new String[0], args[1]);
        Phone.waitForWindow(0, 15000);
        Phone.key(Phone.SOFT_LEFT); // play
        Phone.waitForWindow(110, 5000);
        System.out.println("second start: " + (UserSession.isAuthenticated() ? "logged in as " + UserSession.getNick() : "not logged in"));
        System.exit(0);
    }
}
