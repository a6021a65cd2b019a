/*
 * Receives the country list. If the list is non-empty, it opens a selection screen preselected to
 * the session's country, and a SelectedCountryListener handles that screen's closing. A null or
 * empty list opens nothing.
 */
package unnamed;

final class CountryListLoader
  implements ProfileArrayListener
{
  public final void onProfiles(PlayerProfile[] countries)
  {
    if ((countries != null) && (countries.length > 0))
    {
      CountrySelectScreen screen = new CountrySelectScreen(countries, UserSession.getCountry());
      Alerts.setScreenListener(screen, new SelectedCountryListener(screen));
      Alerts.showScreen(screen, true, Alerts.defaultMode, true);
    }
  }
  
  public final void onOperationStarted(Class requestClass) {}
  
  public final void onOperationCancelled(Class requestClass, boolean success) {}
}
