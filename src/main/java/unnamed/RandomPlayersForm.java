package unnamed;

public final class   RandomPlayersForm extends PlayerListForm implements	AuthListener, ej, el {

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

	private static Class elClass;
	private static Class ejClass;

	public final void onSeats(ProfileInfo[] rafs) {

		synchronized( FrameManager.getLock( ) ) {

			// debug message, not logged
			new StringBuffer().append( "randomOnlinePlayersResponse() randomOnlinePlayers.length=" ).append( rafs.length ).toString(); 
			resultList.removeAll( );
			setItems( rafs );		
			for( int i = 0, size = items.size( ); i < size; ++i ) {
				resultList.addChild( getItem( i ).widget );
			}
			
			setDataViewLayout2( menu );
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
			String info = TextFormatter.format("_totalplayersonline", 
					new String[] { (   tpo == null  ? "" : "(" + tpo +")")} ).trim();
							this.getInfoLabel().setText(info);
		}								

	}	

	public final void onOperationStarted(Class component) {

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
			infoLabel = new Label((byte)0);
			infoLabel.textColor = 16776960;
			infoLabel.setFont(CompositeFont.getSmall());
			infoLabel.setAlign(1);
		}
		return infoLabel;
	}	

	public final void handleCommand( int command, Widget component, Widget source ) {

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
			super.handleCommand( command, component, source );
		}
	}
	public final void refresh () {
		if( menu == null ) {
			RandomPlayersForm rpi = this;
			if( this.menu == null ) {
				rpi.resultList = ScreenFactory.createContainer( );	
				rpi.menu = new GridLayout( new int[]{ -200 }, new int[]{ -200, -201 } );
				rpi.menu.drawBackground = false;
				ActionButton button = ScreenFactory.createButton( "_rfrsh", -2, 3 );
				button.setListener( rpi );
				Indicator2 bar = new Indicator2( );
				bar.initLayout( );
				bar.backgroundColor = -11771289;
				bar.setLayoutAlign( 16 );
				bar.append( rpi.getInfoLabel( ) ).addChild( button );
				rpi.menu.put( new ScrollPane( rpi.resultList ), 0, 0 );
				rpi.menu.put( bar, 0, 1 );
			}
			setDataViewLayout2( this.menu );
		}

		if( !this.elRegistered ) {
			GameServiceManager.requestRandomPlayers( ( el )this );
		}
		if( !this.ejRegistered ) {
			GameServiceManager.requestTotalPlayers( ( ej )this );
		}



	}

	private static Class loadClass( String s )	{
		try {
			return Class.forName( s );
		} catch( ClassNotFoundException ex ) {
			throw new NoClassDefFoundError( ex.getMessage( ) );
		}
	}
}
