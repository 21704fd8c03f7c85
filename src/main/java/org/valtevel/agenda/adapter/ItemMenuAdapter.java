/*
 * Feeds a menu list where each row shows an ItemMenu icon and title, and the row chosen by
 * setSelectedIndex is highlighted with a white background. The adapter holds the caller's list and
 * a selected index that starts at -1, meaning no row is highlighted.
 */
package org.valtevel.agenda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.model.ItemMenu;

public class ItemMenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ItemMenu> mItemsMenu;
	private int selectedIndex;
	private int selectedColor = Color.WHITE;
	
	public ItemMenuAdapter(Context context, ArrayList<ItemMenu> menuItens) {
		this.context = context;
		this.mItemsMenu = menuItens;
		selectedIndex = -1;
	}
	
	/**
	 * Storing the index alone changes nothing on screen; notifyDataSetChanged makes the list call
	 * getView again so the highlight moves.
	 */
	public void setSelectedIndex(int ind){
		
		selectedIndex = ind;
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return mItemsMenu.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemsMenu.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		
		if (convertView == null) {
			// New rows are inflated without a parent and cache their two views in a holder tag for
			// reuse.
			convertView = mInflater.inflate(R.layout.start_menu_item, null);

			holder = new ViewHolder();

			holder.iconField = (ImageView) convertView.findViewById(R.id.icon_field);
			holder.txtField = (TextView) convertView.findViewById(R.id.txt_field);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set the background because a recycled row may still carry the highlight of
		// the row it showed before.
		if(selectedIndex != -1 && position == selectedIndex){
			holder.txtField.setBackgroundColor(selectedColor);
			holder.iconField.setBackgroundColor(selectedColor);
		}else{
			holder.txtField.setBackgroundColor(Color.TRANSPARENT);
			holder.iconField.setBackgroundColor(Color.TRANSPARENT);
		}

		holder.iconField.setImageResource(mItemsMenu.get(position).getIcon());
		holder.txtField.setText(mItemsMenu.get(position).getTitle());
		
		return convertView;
	}

	static class ViewHolder {
		ImageView iconField;
		TextView txtField;
	}

}
