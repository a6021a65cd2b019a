/*
 * Lists country titles. The chosen country is returned through the public selectedCountry field
 * with result 1; event 8 returns null with result 0. Initial focus goes to the first country whose
 * region matches the current one, ignoring case.
 */
package unnamed;

public final class CountrySelectScreen
  extends Window
{
  private PlayerProfile[] countries;
  public PlayerProfile selectedCountry = null;
  
  public CountrySelectScreen(PlayerProfile[] countries, PlayerProfile current)
  {
    this.countries = countries;
    PlayerProfile[] list = countries;
    String[] titles = new String[countries.length];
    for (int i = 0; i < list.length; i++)
    {
      PlayerProfile country = list[i];
      // A null entry gets a null title, which keeps titles aligned with countries by index.
      titles[i] = (country == null ? null : country.title);
    }
    Indicator2 layout = ScreenFactory.createItemList(titles, false);
    if ((current != null) && (current.region != null))
    {
      String region;
      for (int i = 0; i < countries.length; i++)
      {
        // A null country yields a null region, which equalsIgnoreCase treats as no match.
        region = countries[i] == null ? null : countries[i].region;
        if (current.region.equalsIgnoreCase(region))
        {
          this.selectedId = i;
          break;
        }
      }
    }
    ScreenFactory.getScreenButtons(-11);
    createButton(layout, "_selectcountryscreencaption", 15, -11, true);
  }
  
  protected final void onKey(int index)
  {
    // The focused index maps straight into countries because the titles were built in the same
    // order; the index argument is not used.
    this.selectedCountry = this.countries[getFocusedId()];
    closeWithResult(1);
  }
  
  public final void onItemEvent(int event, Widget source, Widget target)
  {
    super.onItemEvent(event, source, target);
    switch (event)
    {
    // Event 7 picks the focused country the same way a key press does.
    case 7: 
      onKey(getFocusedId());
      break;
    case 8: 
      this.selectedCountry = null;
      closeWithResult(0);
    }
  }
}
