package org.valtevel.agenda.activity.Hlistview;

import android.view.View;
import android.view.ViewGroup;

public interface StickyListHeadersAdapter extends se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

	/**
	 * Builds the header shown above the section that holds this position; convertView may be a
	 * recycled header view to reuse.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * you can use whatever ID you want as long as it is unique for other
	 * sections and for a given section it is the same
	 */
	long getHeaderId(int position);
}
