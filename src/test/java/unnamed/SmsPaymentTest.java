package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Buying JM by SMS at the cash desk: the user agrees and the phone sends the payment SMS (the
 * text ends with his nick); the user is told whether it went out. Nothing is paid by it.
 */
public class SmsPaymentTest {
    @Test(timeout = 40000)
    public void payBySms() throws Exception {
        File outbox = new File("target/sms-sent-" + System.nanoTime());
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.choose(110, 22); // cash desk
        Phone.choose(115, 24); // buy JM
        Phone.waitForWindow(23, 5000);
        Phone.waitFor("the payment systems", 5000, () -> Alerts.getCurrent().getFocusedId() == 0); // SMS first
        Phone.key(Phone.SOFT_LEFT); // pay by SMS: asks first
        Phone.key(Phone.FIRE); // send: the phone cannot send (no SMS outbox)
        Phone.waitFor("the failure", 5000, () -> "_smssenderror".equals(text()));
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(23, 3000);
        outbox.mkdirs();
        System.setProperty("sms.outbox", outbox.getAbsolutePath());
        Phone.key(Phone.SOFT_LEFT);
        Phone.key(Phone.FIRE); // send
        Phone.waitFor("the SMS sent", 5000, () -> "_smssendsuccess".equals(text()));
        File[] sent = outbox.listFiles();
        assertEquals(1, sent.length);
        assertTrue(new String(Files.readAllBytes(sent[0].toPath()), "UTF-8").endsWith(" Alice"));
        assertEquals(0, Phone.server.account("447911123456").jm);
    }

    private static String text() throws Exception {
        Window top = Alerts.getCurrent();
        return top instanceof MenuPanel ? ((Label) Phone.field(top, "content")).text : null;
    }
}
