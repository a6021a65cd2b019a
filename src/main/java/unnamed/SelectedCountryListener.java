/*
 * Saves the country picked on its CountrySelectScreen into the user session when that screen
 * closes with result 1. Cancelling or a null choice leaves the session's country unchanged.
 */
package unnamed;

final class SelectedCountryListener
  implements ItemEventListener
{
  private final CountrySelectScreen country;
  
  SelectedCountryListener(CountrySelectScreen screen)
  {
    this.country = screen;
  }
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    if ((event == 2) && (this.country == target) && (this.country.result == 1))
    {
      PlayerProfile selected = this.country.selectedCountry;
      if (selected != null) {
        UserSession.setCountry(selected);
      }
    }
  }
}
