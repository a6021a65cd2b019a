/*
 * Renders player-room rows into widgets that share one font. createCell builds a single cell for a
 * column of a Table. addRow builds all four cells of a SeatSet row into a LayoutForm and records
 * the row as a PlayerRow. buildPlayerList gives the full name list for either kind of record. Both
 * row builders show at most three names followed by "..." and pick the bet column from the node
 * group's name, but column 3 differs: occupied over total places for a Table, and the player count
 * for a SeatSet.
 */
package unnamed;

import java.util.Vector;

public class RowRenderer
{
	public CompositeFont font;
	
	public RowRenderer(CompositeFont f)
	{
		this.font = f;
	}
	
	/**
	 * Fills every slot with -201, the same filler TableRowLayout.newFilledArray uses.
	 */
	public static int[] newFilledArray(int size)
	{
		int[] al = new int[size];
		for(int ii = 0; ii < al.length; ii++)
			al[ii] = -201;
		return al;
	}

	public final Widget createCell(final Table row, final int i)
	{
		final Record tableInfo = row.tableInfo;
		String localValue;
		
		localValue = "";
		
		final Label f;
		f = new Label(""); 
		f.setAlign(2);
		

		switch( i )
		{
		case 0:
			final StringBuffer sb = new StringBuffer();
            int added = 0; // added to buffer
            int j;
            Spectator pi; // players info
            String pname;
            final int limit = 3;
                        
            // Empty names are skipped, and the loop stops once three names are written.
            for (j = 0; j < row.places.size(); j++) {
                pi = (Spectator) row.places.elementAt(j);
                pname = pi.name;
                if ( pname.length() > 0 ) {
                    if (added > 0) sb.append(", ");
                    sb.append(pname);
                    added++;
                    
                    if ( added >= limit ) {
                        break;
                    }
                }
            }
                        
            // Occupied places are all places minus countFreePlaces(), so 5 places with 1 free and
            // three names shown append "..." because 3 < 4.
            if(added < row.places.size() - row.countFreePlaces())
                sb.append("..."); //$NON-NLS-1$
            Table.logInfo("players: " + sb); //$NON-NLS-1$
			
			final MultiLineText cmll = new MultiLineText(sb.toString());
			cmll.setLayout(font);
			return cmll;

		case 1:
			if(tableInfo == null) localValue = "-"; //$NON-NLS-1$
			else {
				final NodeGroup ng = tableInfo.details;
				
				final Integer lp_minrating;
				final String ng_name = PropertyUtil.getName(ng);
            	
				// The node group's name selects the value: the minimum rating, the stake plus its
				// currency label, or "-" for "ordinary". A missing rating or stake shows "ERROR",
				// and an unlisted name gives an empty text.
				if(ng_name.equals("rating")) { //$NON-NLS-1$
				    lp_minrating = PropertyUtil.getMinRating(ng);
					if(lp_minrating != null) {
					    localValue = String.valueOf(lp_minrating.intValue());
					}
					else localValue = "ERROR";
				}
				else if(ng_name.equals("jagmoney") || ng_name.equals("chips")) { //$NON-NLS-1$ //$NON-NLS-2$
				    Integer iStake = PropertyUtil.getStake(ng);
				    if(iStake != null) {
				    		localValue = String.valueOf(new StringBuffer().
				    			append(iStake.intValue()).
				    			append(" ").
				    			append(Table.currencyLabelOf(ng)).toString());
					}
					else localValue = "ERROR";

				}
				else if(ng_name.equals("ordinary")) { //$NON-NLS-1$
						localValue = "-"; //$NON-NLS-1$
				}

			}
			f.setText(localValue);
			break;

		case 2:
			if(tableInfo == null) {
				localValue = "-"; //$NON-NLS-1$
			}
			else {
				localValue = PropertyUtil.getTimeText(tableInfo.details);
			}
			f.setText(localValue);
			break;
			
		case 3:
			final int placesFree = row.countFreePlaces();
			final int allPlaces = row.places.size();
			// Occupied over total, e.g. 6 places with 2 free show "4/6"; indexes above 3 return
			// the empty label.
			localValue = new StringBuffer().append(allPlaces - placesFree).append("/") //$NON-NLS-1$
				.append(allPlaces).toString();
			
			f.setText(localValue);
			break;
		}
		
		return f;
	}
	
	/**
	 * The PlayerRow is recorded first, then one row id is taken and the form's content prepared
	 * before four cells go into columns 0 to 3 under that same id.
	 */
	public final void addRow(Vector addedRows, LayoutForm t, SeatSet row)
	{
		PlayerRow tRow = new PlayerRow();
		
		tRow.fromSeats = false;
		tRow.timestamp = row.timestamp;
		tRow.seatSet = row;
		addedRows.addElement(tRow);
		
		final int rowId = t.nextRowId();
        
        t.content.prepare();
        
        // *** player names, at most three of them
        final StringBuffer s = new StringBuffer();
        final int count = row.players.length;
        // At most three names, so five players show the first three followed by "...".
        final int shown = count > 3 ? 3 : count;
        
        for ( int i = 0; i < shown; i++ ) {
        	if ( i > 0 ) s.append(", "); //$NON-NLS-1$
        	s.append(row.players[i].profile.name);
        }
        if ( shown < count ) s.append("..."); //$NON-NLS-1$
        
        Table.logInfo("players: " + s); //$NON-NLS-1$
        
        final MultiLineText f2 = new MultiLineText(s.toString());
        f2.setId(rowId);
        f2.setLayout(font);
        t.putCell(f2, 0, rowId);
        f2.setAlign(2);
        
        final NodeGroup ng = row.details;
        String postfix = "-"; //$NON-NLS-1$
        final String ng_name = PropertyUtil.getName(ng);
        // Unlike createCell, unlisted names show "-", and a missing stake or rating is not
        // replaced by "ERROR".
        if(ng_name.equals("jagmoney") || ng_name.equals("chips")) { //$NON-NLS-1$ //$NON-NLS-2$
        	postfix = String.valueOf(PropertyUtil.getStake(ng)) + " " + Table.currencyLabelOf(ng); //$NON-NLS-1$
        }
        else if(ng_name.equals("rating")) { //$NON-NLS-1$
        	postfix = String.valueOf(PropertyUtil.getMinRating(ng));
        }
        final Label f3 = new Label(postfix);
		f3.setAlign(2);
		f3.setId(rowId);
		f3.setLayout(font);
		t.putCell(f3, 1, rowId);
		
		final Label f4 = new Label(PropertyUtil.getTimeText(ng));
		f4.setAlign(2);
		f4.setId(rowId);
		f4.setLayout(font);
		t.putCell(f4, 2, rowId);

        // This column shows only the number of players, not an occupied/total pair.
        final Label f5 = new Label(String.valueOf(row.players.length));
		f5.setAlign(2);
		f5.setId(rowId);
		f5.setLayout(font);
		
		Table.logInfo("======> setId(" + rowId + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        t.putCell(f5, 3, rowId);
	}
	
	public static String buildPlayerList(PlayerRow row)
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append("_players: "); //$NON-NLS-1$
		
		// fromSeats chooses the source: the Table's places, skipping null and empty names, or the
		// SeatSet's players, with every name listed.
		if(row.fromSeats)
		{
			boolean flag = true;

			for(int i = 0; i < row.row.places.size(); i++)
			{
				Spectator br = (Spectator)row.row.places.elementAt(i);
				String templ = br.name;

				if ( templ != null ) {
					if ( templ.length() > 0 ) {
						// flag stays true until the first name is written, so the separator goes
						// only between names.
						if ( flag == false ) sb.append(", "); //$NON-NLS-1$
						sb.append(templ);
						flag = false;
					}
				}
			}
		}
		else
		{
			for(int i = 0; i < row.seatSet.players.length; i++)
			{
				sb.append(row.seatSet.players[i].profile.name);
				if(i < row.seatSet.players.length-1) sb.append(", "); //$NON-NLS-1$
			}
		}
		
		return sb.toString();
	}
}
