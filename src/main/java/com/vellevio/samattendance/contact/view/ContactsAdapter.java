/*
 * Binds colleague maps to rows and shows an initial-letter header above a row only when its letter
 * differs from the row above. The letter is the first character of "py", upper-cased, or "#" when
 * "py" is missing or empty, so the list must be sorted by "py" for each letter to head one block.
 */
package com.vellevio.samattendance.contact.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellevio.samattendance.action.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the colleague list (maps with "name", "id" and "py"); the first row of each initial
 * letter shows the letter above the name.
 */
public class ContactsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;

	public ContactsAdapter(Context context, List<Map<String, Object>> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must.
	 */
	public void setData(List<Map<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and every field is set again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_item, parent, false);
		}
		String letter = initial(position);
		TextView alpha = (TextView) convertView.findViewById(R.id.alpha);
		alpha.setText(letter);
		// For "py" values "LISI" then "LIU", both rows get "L", so only the first shows the
		// header.
		alpha.setVisibility(position == 0 || !letter.equals(initial(position - 1)) ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.name)).setText((String) list.get(position).get("name"));
		return convertView;
	}

	private String initial(int position) {
		String py = (String) list.get(position).get("py");
		// "zhang" gives "Z", and a null or empty "py" gives "#".
		return py == null || py.length() == 0 ? "#" : py.substring(0, 1).toUpperCase();
	}
}
