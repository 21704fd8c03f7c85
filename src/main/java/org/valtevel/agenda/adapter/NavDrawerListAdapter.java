package org.valtevel.agenda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.model.ItemMenu;
import org.valtevel.agenda.model.NavDrawerItem;

/**
 * The drawer's rows, each an icon and a title, drawn as drawer_list_item.
 */
public class NavDrawerListAdapter extends ItemMenuAdapter {

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		// The copy is needed because Java generics do not accept an ArrayList of NavDrawerItem as
		// an ArrayList of ItemMenu; the new list holds the same item objects.
		super(context, new ArrayList<ItemMenu>(navDrawerItems));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled row is passed in; a recycled row keeps its views
		// and only gets new contents below.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
		}
		ItemMenu item = (ItemMenu) getItem(position);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());

		return convertView;
	}
}
