/*
 * Binds a list of ItemCheckData to checkbox rows. Each row's checkbox carries its item as a tag,
 * and a click flips that item's selected flag and switches the text between bold and normal. The
 * selection state lives in the items, not in the views, so a recycled row is redrawn from its
 * item. setListItems must run before the list is shown, because getCount reads the list.
 */
package ralvolor.intervirtualdoc.presentacion;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import ralvolor.intervirtualdoc.R;

import java.util.List;

public class CheckBoxListAdapter extends BaseAdapter implements View.OnClickListener  {
    
	private LayoutInflater inflator;
	/**
	 * Expected to hold only ItemCheckData, since getItem casts each element.
	 */
	private List dataList;
	
	public CheckBoxListAdapter(LayoutInflater inflater) {	
        inflator = inflater;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public ItemCheckData getItem(int position) {
		return (ItemCheckData) dataList.get(position);		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private CheckBox chkView;
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
            convertView = inflator.inflate(R.layout.element_checkbox, null);
		
		//Hookup the listener
		convertView.findViewById(R.id.checkBox1).setOnClickListener(this);
		
		//Grab the data item and set the checkbox and content text from it
		ItemCheckData item = getItem(position);
		chkView = ((CheckBox)convertView.findViewById(R.id.checkBox1));
		chkView.setChecked(item.isSelected());
		chkView.setText(item.getName());
		// The tag lets onClick find this row's item, whatever position a recycled view showed
		// before.
		chkView.setTag(item);

		// Selected items are shown in bold, and unselected ones in normal text.
		if (!item.isSelected()){
			chkView.setTypeface(null, Typeface.NORMAL);
		}
		else{
			chkView.setTypeface(null, Typeface.BOLD);
		}
			
		return convertView;
	}

		@Override
		public void onClick(View v) {
			ItemCheckData item = (ItemCheckData)v.getTag();
			// The CheckBox flips its own checked state when clicked, so flipping the item here
			// keeps the two in step.
			item.setSelected(!item.isSelected());
			if (item.isSelected()){
				((CheckBox)v).setTypeface(null, Typeface.BOLD);
			}
			else{
				((CheckBox)v).setTypeface(null, Typeface.NORMAL);
			}								
		}

		public void setListItems(List list) {
			dataList = list;
		}	
}
