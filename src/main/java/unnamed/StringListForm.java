package unnamed;

import java.util.Vector;

public final class  StringListForm extends AbstractItemList {
	
	private Widget cachedForm;
	private boolean initialized = false;
	
	/**
	 * Constructor.
	 */
	public StringListForm() {
	}

	public final void setItems(Vector items) { 	
		String[] items2 = new String[items.size()];
		items.copyInto(items2);
		setItems(items2);
	}	
	
	/**
	 * Replaces the list items with the given strings.
	 */
	public final void setItems(String[] items) {
		
		this.initialized = false;
		this.items.removeAllElements();
		
		if (recordsHandler != null) {
			MathUtil.sort(items, recordsHandler);
		}
		
		for (int i = 0; i < items.length; i++) {
			
			String key = items[i];
			String msgc = items[i];

			String viewString = msgc;
			String labelString = viewString;
			Label lblItem = FormBuilder.createHeader(labelString);
			
			// add the picture in front of the label, if there is one
			
			Widget item = null;
			IconRef img = FormBuilder.createOptionalLabel(viewString);
			
			if (img != null) {
				ButtonBar cont2 = new ButtonBar(5);
				lblItem.setFillWidth(true);
				
				cont2.appendChild(img).addChild(lblItem);
				item = cont2;
			} else {
				item = lblItem;
			}
			
			addItem(key, FormBuilder.wrapPanel(item, i));
		}
	}

	
	/**
	 * Builds the form and inserts it to this screen.
	 */
	public void refresh() {
		if (!initialized) {
			cachedForm = FormBuilder.buildContentPanel(this);
			initialized = true; 
		}
		setDataViewLayout(cachedForm);
	}
}
