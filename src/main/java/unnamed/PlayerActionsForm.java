/*
 * Lists the users at a table in two groups, seated players and spectators, and offers a kick
 * action to the table's owner. refresh registers this form as a listener on the Table once. It
 * then either requests the user list from the server or, when the table already has params, calls
 * onParamsChanged directly. That call rebuilds the items and the grouped content. onActivate
 * removes the listener again, so the next refresh registers and loads anew.
 */
package unnamed;

import java.util.Vector;

public final class   PlayerActionsForm extends PlayerListForm implements TableParamsListener {
	
	private Table owner;
	
	public PlayerActionsForm(Table owner) {
		this.owner = owner;
	}
	
	/**
	 * Adds the kick action when the current user owns the table.
	 */
	public final void getActionsList(Vector doctrees, String sitem) {
		
		// debug message, not logged
		new StringBuffer().append( "getActionsList() selectedItemName=" ).append( sitem ).toString(); 
		// An empty selection offers nothing. Kick is added only when the session nick equals the
		// table description and the selected player is someone else.
		if (sitem.length() > 0) {
			boolean bit = sitem.equals(UserSession.getNick());
			if (owner != null && owner.tableInfo.description.equals( UserSession.getNick() ) == true && !bit) {
				doctrees.addElement("_kick");
			}
		}
	}	

	/**
	 * Handles the kick action by sending the request to the server.
	 */
	public final boolean  handleActionItem(MenuAction obj, String sitem) {
		
		boolean resolved = false;
		
		if (obj.name.equals("_kick")) {
			// The selected name and the table id are sent. Returning true tells the caller that
			// the action was handled.
			GameServiceManager.kickPlayer(sitem, this.owner.tableInfo.id);
			resolved = true;
		}
		// debug message, not logged
		new StringBuffer().append( "handleActionItem() selectedItemName=" ).append( sitem ).append( " isHandled=" ).append( resolved ).toString(); 
		return resolved;
	}	
	
	public final void onParamsChanged(Vector playersInfo) {				
		// debug message, not logged
		new StringBuffer().append( "onUsersListChanged() playersInfo.size()=" ).append( playersInfo.size( ) ).toString(); 
		setPlayers(playersInfo);
                         // The content is rebuilt on every update, so grouping follows the current
                         // places.
                         setDataViewLayout(createContent());
	}

	
	protected final Widget createContent() {
		ViewGroup sect1;

		sect1 = ScreenFactory.createBox();		
		ViewGroup sect2;
        ViewGroup sect3 = null;

		boolean even = false;

		ViewGroup sect = sect1;
                sect2=ScreenFactory.createBox();
                sect3=ScreenFactory.createBox();
		
		// check whether the player occupies a place at the table
		for (int i = 0; i < items.size(); i++) {
			
			Widget item = getItem(i).widget;
			String sitem = getItem(i).name;
			
			boolean playing = false;

			if(sitem != null){
				Spectator place = null;

				spotLoop:
				for ( int j = 0; j < owner.places.size(); j++ ) {
					
					place= (Spectator) owner.places.elementAt(j);

					boolean playerExists = sitem.equals(place.name);

					// A name match counts as playing only if the place has a parent; otherwise the
					// scan goes on through the remaining places.
					if(  playerExists && place.parent != null ) {
						playing = true;
						break spotLoop;
					}
				}
			}


			if(playing){
				sect2.addChild(getItem(i).widget);
				// even is true when the section's count after adding is odd, so the first row of
				// each section gets the same style. Striping restarts in each section.
				even = (sect2.getChildCount()&1) != 0;
				FormBuilder.setPanelStyle( item, even );

			}else{
				sect3.addChild(getItem(i).widget);
				even = (sect3.getChildCount()&1) != 0;
				FormBuilder.setPanelStyle( item, even );


			}

			
		}

		// A header is added only for a non-empty section. If both sections are empty, the box is
		// returned empty.
		if(sect2.getChildCount()!=0){

			
			sect.addChild(createHeader("_plrsingame"));
			sect.addChild(sect2);
		}
		
		
		if(sect3.getChildCount()!=0){

			sect.addChild(createHeader("_spectators"));
			sect.addChild(sect3);

			
		}

		return sect;
	}
	
	private static Label createHeader(String resid) {

		Label title = new Label(resid);
		title.textColor = -15304;
		title.setAlign(3);
		title.setLayout(CompositeFont.getBoldMedium());
		return title;
	}
	
	public final void refresh() {
		TableParamsListener listener = this;
		
		Table t = owner;		
		if (listener == null) {
			return;
		}
		if (t.listeners == null) {
			t.listeners = new Vector();
		}
		// The contains check stops duplicate registration and a repeated server request when
		// refresh is called again.
		if (t.listeners.contains(listener)) {
			return;
		}
		t.listeners.addElement(listener);	
		
		// Null params means the list has not been loaded yet. Otherwise the cached params are
		// applied at once.
		if (t.tableParams == null) {
			
			int tableId =  owner.tableInfo.id.intValue();
			GameServiceManager.requestTableUsers(tableId);
			
		} else {
			listener.onParamsChanged(t.tableParams);
		}
	}	
	
	
	
	public final void onActivate() {
		if (owner != null) {
			this.remove(this,owner);
		}
	}	

	private void remove(AuthListener listener,Table t) {
		if (listener != null && t.listeners != null) {
			t.listeners.removeElement(listener);
		}
	}	
}
