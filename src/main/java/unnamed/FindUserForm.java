/*
 * Builds a user search screen the first time it is refreshed: an input field and a search button
 * in the top cell of a two-row grid, and a scrollable result box below. Pressing the button
 * upper-cases the typed nick. If it has at least three characters, a search is sent with this
 * screen as the listener; shorter input shows an error dialog instead. The server reply arrives in
 * onFilterChanged, which either reports that nothing was found or refills the result box and shows
 * the grid again.
 */
package unnamed;

/**
 * Screen for searching users by nickname.
 */
public final class FindUserForm extends BaseScreen implements ItemEventListener, FilterListener {

	
	private InputItem nickField;
	private Indicator2 resultList;
	private GridLayout form;


	public FindUserForm() {
	}

	public final void refresh() {
		
		// The null check means later refresh calls reuse the same widgets, so the typed nick is
		// kept between visits.
		if (form == null) {
			buildForm();
			setDataViewLayout(form);
		}
	}
	
	public final void onItemEvent( int command, Widget component, Widget source )
	{
		// The id -2 is the one given to the search button in buildForm.
		if( command == 1 && source.getId() == -2 )
		{
			String nick = nickField.editor.getText().toUpperCase( );
			// For example, "ab" has length 2, so the length error is shown and the server is not
			// contacted.
			if(( nick.length() ) < 3 ) {
				showError( "_searchusererrornicklength" );
			} else {
				ServerRequestSender.search( nick, null, null, 0, null, null, true, false, this );
			}
		}
		else
		{
			// Any other command or source goes to the base screen so that its default handling
			// still applies.
			super.onItemEvent( command, component, source );
		}
	}


	public final void onOperationStarted(Class type) {
	}

	public final void onOperationCancelled(Class type, boolean isAdding) {
	}
	private void showError( String errorMessage ) {
                Alerts.showDialog( "_searchusererror", errorMessage, null, null, null, -1, -1, -14, 0 );
		// Focus returns to the nick field so the user can correct the input right after the
		// dialog.
		FrameManager.requestFocus( nickField );
	}
	public final void onFilterChanged(String[] securityToks, UserEntry2[] users) {

		synchronized( FrameManager.getLock( )  ) {
			// A null array and an empty array are both treated as "not found".
			if( users == null || users.length <= 0 ) {
				showError( "_searchusererrornotfound" );
			} else {
				synchronized( FrameManager.getLock( ) ) {
					// debug message, not logged
					new StringBuffer().append( "findUsersResponse() users.length=" ).append( users.length ).toString();
					
					// The old results are cleared first, so a new search replaces the list instead
					// of adding to it.
					resultList.removeAllChildren( );
					loadItems( users );
					for( int i = 0, size = items.size( ); i < size; ++i ) {
						resultList.addChild( getItem( i ).widget );
					}
					
					setDataViewLayout( form );
					
					if( items.size( ) > 0 ) {
						FrameManager.isUnhandled( getItem( 0 ).widget );
					}
				}
			}
		}
	}



	private void buildForm() {
		
		if (form == null) {
			FindUserForm screen = this;
			ViewGroup cont = null;
			
			form = new GridLayout(new int[] {-200}, new int[] {-201, -200});
			form.fillBackground = false;				
			cont = ScreenFactory.createBox(); 
			nickField = ScreenFactory.createInputField(cont, "_findplayerlabel:", true);
			nickField.setInitialFocus( );
			ActionButton button = ScreenFactory.createActionButton("_dosearch", -2, 3);
			button.setKeyListener(screen);
			cont.addChild(button);
			
			resultList = ScreenFactory.createBox();
			form.setCell(cont,0,0);
			form.setCell(new ScrollPane(resultList), 0, 1);			
		}
	}

}
