package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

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

            String java = System.getProperty("java.home") + "/bin/java";
            Process second = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                    StartTest.class.getName(), id).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(second.getInputStream()));
            String seen = null;
            for (String line; (line = out.readLine()) != null; ) {
                if (line.startsWith("second start:")) {
                    seen = line;
                }
            }
            assertEquals("second start: main menu true, first-launch false", seen);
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

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }
}
