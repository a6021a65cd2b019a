package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/**
 * Help (combinations, rules, the other help texts), about (the version from the app properties)
 * and the site link from the main menu's header, which asks first and is followed only on "yes".
 */
public class HelpTest {
    /** Opens the help item, sees its text window and goes back to the help menu. */
    static void read(int item, String caption) throws Exception {
        Phone.choose(item);
        Phone.waitForWindow(401, 3000);
        assertEquals(caption, Alerts.getCurrent().title);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(400, 3000);
    }

    @Test(timeout = 60000)
    public void helpTextsAboutWithTheVersionAndTheSiteLinkAfterTheConfirmation() throws Exception {
        final Vector<String> requests = new Vector<String>();
        Phone.start(new String[0]);
        Phone.toMainMenu();
        final MicroEmulator device = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("platformRequest")) {
                            requests.add((String) args[0]);
                        }
                        return method.invoke(device, args);
                    }
                }));

        Phone.choose(4);
        Phone.waitForWindow(400, 3000);
        read(1101, "_combinations");
        read(1102, "_rules");
        read(32, "_inetgame");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(0, 3000);

        Phone.choose(7);
        Phone.waitForWindow(600, 3000);
        Indicator2 text = (Indicator2) ((SiteForm) Alerts.getCurrent()).content.child;
        assertTrue(((MultiLineText) text.getChildAt(0)).text.startsWith("\n_abt1 1.0.0_abt2\n\nBuild timestamp: 2026-12-18"));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(0, 3000);

        // the header (the logo) is the site link: "no" (right soft key) follows nothing, "yes" (left) hands the JAD's Site-URL to the phone
        for (int i = 0; i < 12 && Alerts.getCurrent().getFocusedId() != 0; i++) {
            Phone.key(Phone.UP);
        }
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the link question", 3000, () -> Alerts.getCurrent().getId() != 0);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitForWindow(0, 3000);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the link question", 3000, () -> Alerts.getCurrent().getId() != 0);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitFor("the platform request", 3000, () -> requests.size() > 0);
        assertEquals("[http://127.0.0.1:7780/]", requests.toString());
    }
}
