package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * The program's start: the first start shows the first-launch window, then the greeting over the
 * main menu; a second start on the same record stores (a second device JVM) goes straight to the
 * main menu.
 */
public class StartTest {
    @Test(timeout = 60000)
    public void firstStartShowsTheWelcomeAndTheGreetingTheNextGoesStraightToTheMainMenu() throws Exception {
        String id = "starttest-" + System.nanoTime();
        File records = new File(System.getProperty("user.home"), ".microemulator/" + id);
        try {
            Phone.rms = new String[] {"--rms", "file", "--id", id};
            Phone.start(new String[0]);
            Phone.toMainMenu();

            assertEquals("second start: main menu true, first-launch false", Phone.secondStart(StartTest.class, id));
        } finally {
            delete(records);
        }
    }

    /** The second start: on the records of the first, tells which window came up. */
    public static void main(String[] args) throws Exception {
        Phone.rms = new String[] {"--rms", "file", "--id", args[0]};
        Phone.start(new String[0]);
        Phone.waitFor("the first window", 15000, () -> Alerts.isTopWindowById(0) || Alerts.findWindowById(3) != null);
        System.out.println("second start: main menu " + Alerts.isTopWindowById(0) + ", first-launch " + (Alerts.findWindowById(3) != null));
        System.exit(0);
    }

    static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }
}
