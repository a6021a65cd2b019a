package unnamed;

final class CountryListLoader
  implements CountryListListener
{
  public final void onCountriesLoaded(PlayerProfile[] countries)
  {
    if ((countries != null) && (countries.length > 0))
    {
      CountrySelectScreen screen = new CountrySelectScreen(countries, UserSession.getCountry());
      Alerts.setScreenListener(screen, new SelectedCountryListener(screen));
      Alerts.showScreen(screen, true, Alerts.defaultMode, true);
    }
  }
  
  public final void onRequestStarted(Class requestClass) {}
  
  public final void onRequestFinished(Class requestClass, boolean success) {}
}
