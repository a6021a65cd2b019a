/*
 * Shows a random set of online players with a total-online count and a refresh button. refresh
 * builds the grid once, with the result box above and a bar holding the info label and the button
 * below. It then subscribes for seat arrays and the online count unless a flag says a request is
 * already active. The operation callbacks set and clear those two flags. The refresh button clears
 * both and calls refresh, which forces new subscriptions. onSeats and onTableId update the list
 * and the label under the frame lock.
 */
package unnamed;

public final class   RandomPlayersForm extends PlayerListForm implements	AuthListener, TableIdListener, SeatArrayListener {

	/**
	 * Slot that contains result list.
	 */
	private Indicator2 resultList;

	/**
	 * Menu is the base component of this screen.
	 */
	private GridLayout menu;

	/**
	 * Flag that indicates whether el is registered.
	 */
	private boolean elRegistered = false;

	/**
	 * Flag that indicates whether ej is registered.
	 *
	 */
	private boolean ejRegistered = false;

	/**
	 * Label that displays the statistics info.
	 */
	private Label infoLabel = null;

	/**
	 * Cached Class objects, filled the first time loadClass is called for them.
	 */
	private static Class elClass;
	private static Class ejClass;

	public final void onSeats(ProfileInfo[] rafs) {

		synchronized( FrameManager.getLock( ) ) {

			// debug message, not logged
			new StringBuffer().append( "randomOnlinePlayersResponse() randomOnlinePlayers.length=" ).append( rafs.length ).toString(); 
			// Old rows are removed before setItems, so each answer replaces the list.
			resultList.removeAllChildren( );
			setItems( rafs );		
			for( int i = 0, size = items.size( ); i < size; ++i ) {
				resultList.addChild( getItem( i ).widget );
			}
			
			setDataViewLayout( menu );
			if( items.size( ) > 0 ) {
				FrameManager.isUnhandled( getItem( 0 ).widget );
			}
		}
	}

	public final void onTableId(Integer playersOnline) {

		synchronized( FrameManager.getLock( ) ) {

			// debug message, not logged
			new StringBuffer().append( "gameModuleInfoResponse() totalPlayersOnline=" ).append( playersOnline ).toString(); 

			Integer tpo = playersOnline;
			// A null count gives an empty argument; a count of 42 gives "(42)". trim removes
			// surrounding whitespace from the result.
			String info = MessageTemplate.format("_totalplayersonline", 
					new String[] { (   tpo == null  ? "" : "(" + tpo +")")} ).trim();
							this.getInfoLabel().setText(info);
		}								

	}	

	public final void onOperationStarted(Class component) {

		// The ternary loads and caches the class on first use. The component's Class decides which
		// flag is set.
		if( component.equals( elClass == null ? ( elClass = loadClass( "el" )  ) : elClass ) ) {
			this.elRegistered = true;
		} else if( component.equals( ejClass == null ? ( ejClass = loadClass( "ej" )  ) : ejClass ) ) {
			this.ejRegistered = true;
		}



	}

	public final void onOperationCancelled(Class component,boolean remove) {

		if( component.equals( elClass == null ? ( elClass = loadClass( "el" )  ) : elClass ) ) {
			this.elRegistered = false;
		} else if( component.equals( ejClass == null ? ( ejClass = loadClass( "ej" )  ) : ejClass ) ) {
			this.ejRegistered = false;
		}
	}

	public RandomPlayersForm() {
	}

	private Label getInfoLabel() {
		if (infoLabel == null) {
			// The label is created on demand, so onTableId can set its text even before refresh
			// has built the grid.
			infoLabel = new Label((byte)0);
			infoLabel.textColor = 16776960;
			infoLabel.setLayout(CompositeFont.getSmall());
			infoLabel.setAlign(1);
		}
		return infoLabel;
	}	

	public final void onItemEvent( int command, Widget component, Widget source ) {

		// b records whether this screen handled the event. Unhandled events go to the superclass.
		boolean b = false;
		switch( command ) {
			case 1: {
				switch( source.getId( ) ) {
					case -2: {
						b = true;
						this.elRegistered = false;
						this.ejRegistered = false;
						this.refresh( );
						break;
					}
				}

				break;
			}
		}
		if( !b ) {
			super.onItemEvent( command, component, source );
		}
	}
	public final void refresh () {
		if( menu == null ) {
			RandomPlayersForm rpi = this;
			if( this.menu == null ) {
				rpi.resultList = ScreenFactory.createBox( );	
				rpi.menu = new GridLayout( new int[]{ -200 }, new int[]{ -200, -201 } );
				rpi.menu.fillBackground = false;
				ActionButton button = ScreenFactory.createActionButton( "_rfrsh", -2, 3 );
				button.setKeyListener( rpi );
				Indicator2 bar = new Indicator2( );
				bar.enableDividers( );
				bar.setBackgroundColor( -11771289 );
				bar.setAlign( 16 );
				bar.appendChild( rpi.getInfoLabel( ) ).addChild( button );
				rpi.menu.setCell( new ScrollPane( rpi.resultList ), 0, 0 );
				rpi.menu.setCell( bar, 0, 1 );
			}
			setDataViewLayout( this.menu );
		}

		// A false flag means no request is active, so a new subscription is made.
		if( !this.elRegistered ) {
			GameServiceManager.subscribeSeatArray( this );
		}
		if( !this.ejRegistered ) {
			GameServiceManager.subscribeTableId( this );
		}



	}

	private static Class loadClass( String s )	{
		// the request roles are named by their short names: el = SeatArrayListener, ej = TableIdListener
		if( s.equals( "el" ) ) {
			return SeatArrayListener.class;
		} else if( s.equals( "ej" ) ) {
			return TableIdListener.class;
		}
		// Other names are looked up in this package. A missing class is rethrown as
		// NoClassDefFoundError.
		try {
			return Class.forName( "unnamed." + s );
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( ex.getMessage( ) );
		}
	}
}
