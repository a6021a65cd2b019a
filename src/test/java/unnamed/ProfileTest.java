package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Edit the profile from the main menu's profile window: the birthday is picked by keys in the
 * date picker, a city before a country is refused, then a country, a city and a time zone are
 * chosen and saved; the stand-in keeps them and the profile
 * window reads them back.
 */
public class ProfileTest {
    @Test(timeout = 60000)
    public void editTheProfileAndReadItBack() throws Exception {
        Phone.start(new String[0], "447911123456:123456:Alice");
        Phone.toMainMenu();
        Phone.logIn("7911123456", "123456");
        Phone.key(Phone.SOFT_RIGHT);
        Phone.choose(0, 21);
        Phone.waitForWindow(111, 5000);
        Phone.menu("_editprfl");
        Phone.waitForWindow(13, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // the birthday's picker: a year and a month back, a day of the grid
        Phone.waitFor("the date picker", 3000, () -> Alerts.getCurrent() instanceof DatePickerDialog);
        java.util.Calendar picker = (java.util.Calendar) Phone.field(((DatePickerDialog) Alerts.getCurrent()).calendarPanel, "calendar");
        int year = picker.get(java.util.Calendar.YEAR) - 1, month = (picker.get(java.util.Calendar.MONTH) + 11) % 12;
        for (int key : new int[] {Phone.LEFT, Phone.DOWN, Phone.LEFT, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.FIRE}) {
            Phone.key(key);
        }
        int day = FrameManager.getFocusedChild().getId();
        Phone.key(Phone.SOFT_LEFT);

        press(4); // the city first: refused
        Phone.waitFor("the error", 3000, () -> Alerts.isTopWindowById(2) && "_err".equals(Alerts.getCurrent().title));
        Phone.key(Phone.SOFT_LEFT);
        press(1);
        Phone.waitForWindow(15, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        press(4);
        Phone.waitForWindow(37, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SOFT_LEFT);
        press(2);
        Phone.waitForWindow(36, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(13, 3000);
        Phone.key(Phone.SOFT_LEFT); // save
        Phone.waitFor("saved", 5000, () -> Alerts.isTopWindowById(2) && "_prflupdateok".equals(Alerts.getCurrent().title));

        final stubs.server.Profile saved = Phone.server.account("447911123456").profile;
        assertEquals(UserSession.getCountry().region, saved.country);
        assertNotNull(saved.cityId);
        assertNotNull(saved.timezone);
        java.util.Calendar birth = TimeFormat.newCalendar();
        birth.setTime(new java.util.Date(saved.birthDate.longValue()));
        assertEquals(year + "-" + month + "-" + day, birth.get(java.util.Calendar.YEAR) + "-" + birth.get(java.util.Calendar.MONTH) + "-" + birth.get(java.util.Calendar.DAY_OF_MONTH));
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitForWindow(111, 3000);
        final java.lang.reflect.Field shown = ProfileForm.class.getDeclaredField("profile");
        shown.setAccessible(true);
        Phone.waitFor("the profile read back", 5000, () -> {
            ProfileData profile = (ProfileData) shown.get(Alerts.findWindowById(111));
            return profile != null && saved.city.equals(profile.city) && saved.country.equals(profile.country)
                    && saved.birthDate.equals(profile.birthDate);
        });
    }

    /** Moves the focus to the edit screen's button with this id and presses it. */
    private static void press(int id) throws Exception {
        Phone.waitForWindow(13, 3000);
        for (int i = 0; i < 12 && Alerts.findWindowById(13).getFocusedId() != id; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }
}
