/*
 * Base list of players. setItems turns ProfileInfo records into one row per player (an optional
 * picture, a VIP icon and a name line) and stores each row under the player's name. refresh builds
 * the content panel once and reuses it. setItems clears the initialized flag, so the next refresh
 * rebuilds the panel. setPlayers lets subclasses pass a Vector, and createContent can be
 * overridden.
 */
package unnamed;

import java.util.Vector;

public class  PlayerListForm extends AbstractItemList {

        private boolean showVipColors = false;
	public static final AuthListener nameComparator = new NameComparator();
	private Widget cachedForm;
	private boolean initialized = false;

	public PlayerListForm() {
	}

	public final void setItems(ProfileInfo[] playersInfo) {
		
		this.initialized = false;
		super.items.removeAllElements();
		
		// When recordsHandler is set, the array is sorted in place, which also reorders the
		// caller's array.
		if (recordsHandler != null) {
			MathUtil.sort(playersInfo, recordsHandler);
		}
		
		for (int i = 0; i < playersInfo.length; i++) {
			
			ProfileInfo player = playersInfo[i];
			String key = player.name;
			
			ViewGroup cont = new ButtonBar(5);
			
			String locale = player.locale;
			Widget vip;
			if (locale != null) {
				// A null locale gives icon 15 set inactive. "Vip" gives icon 14, and any other
				// non-null locale gives icon 15 active.
				int code = 15;
				
				if (locale.equals("GoldVip")) {
					code = 15;
				} else if (locale.equals("Vip")) {
					code = 14;
				}				
				vip = new Indicator(Fonts.getIcon(code));
				
			} else {
				vip = new Indicator(Fonts.getIcon(15));
				((Indicator)vip).setActive(false);
			}			
			// Player (VIP) symbol
			vip.setAlign(2);
			// Player name
			StringBuffer name = new StringBuffer(player.name);
			// For example, name "Ann", sequence 3 and category "x" give "Ann 3 (x)".
			if (player.sequence != null) {
				name.append(" " + player.sequence);
			}
			if (player.category != null) {
				name.append(" (" + player.category + ")");
			}			
			Label plrField = FormBuilder.createHeader(name.toString());
			plrField.setFillWidth(true);
			
			// With VIP colors on, enabled players get one color and all others get the default
			// color used when colors are off.
			if (showVipColors) {
				// Set font color according to the player state
				plrField.textColor = null != player && null != player.enabled && player.enabled.booleanValue()
				    ?  10790052 
				    :  16777215;				
				
			} else {
				plrField.textColor =  16777215;
			}
			
			Widget nickImg = null;
			IconRef img = FormBuilder.createOptionalLabel(player.name);
			
			if (img != null) {
				nickImg = (Widget)img;
				cont.addChild(nickImg);
			}
			cont.addChild(vip);
			cont.addChild(plrField);
			
			// wrapPanel receives the row's position after sorting.
			addItem(key, FormBuilder.wrapPanel(cont, i));
		}	
	}
	
	protected final void setPlayers(Vector playersInfo) {
		// debug message, not logged
		new StringBuffer().append( "setPlayerInfoList() playersInfo.size()" ).append( playersInfo.size( ) ).toString(); 
		
		// copyInto needs every element of the Vector to be a ProfileInfo.
		ProfileInfo [] aOut = new ProfileInfo[playersInfo.size()];			
		playersInfo.copyInto( aOut );
		setItems(aOut);
	}	
	
	public void refresh() {
		if( !initialized ) {
			cachedForm = this.createContent( );
			initialized = true;
		}
		setDataViewLayout(cachedForm);
	}
	
	protected Widget createContent() {
		return FormBuilder.buildContentPanel(this);
	}

	public final void enableVipColors() {
		showVipColors = true;
	}
}
