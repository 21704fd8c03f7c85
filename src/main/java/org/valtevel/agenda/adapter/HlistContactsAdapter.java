/*
 * Backs a sticky-header list of every contact returned by ContactDao, grouped by the first
 * character of each contact's category. The constructor loads the list once and, when it is
 * non-empty, derives the section start positions and then the section letters from them, in that
 * order because the letters are read at those positions. getView and getHeaderView inflate rows
 * and headers, reusing recycled views through holder objects stored as view tags. getHeaderId,
 * getSections and the two section lookups all read the same loaded list and section arrays.
 */
package org.valtevel.agenda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.valtevel.agenda.activity.Hlistview.StickyListHeadersAdapter;
import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.dao.ContactDao;
import org.valtevel.agenda.model.Contact;

@SuppressWarnings("deprecation")
public class HlistContactsAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private LayoutInflater mInflater;
	private List<Contact> listContacts = null;
 
	private int[] mSectionIndices;
	private Character[] mSectionLetters;
	private String[] mEvents;

	@SuppressWarnings("unused")
	private Context mContext;
	private ContactDao contactDao;

	public HlistContactsAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		contactDao = new ContactDao(context); 
		 
		listContacts = contactDao.getAllContacts();
		
		// The section arrays are built only for a non-empty list, since both builders start by
		// reading the element at index 0.
		if (listContacts != null && listContacts.size() > 0) {
			mSectionIndices = getSectionIndices();
			mSectionLetters = getSectionLetters();
		}
	}

	/**
	 * Records the index where each run of equal category first characters begins; a new section
	 * starts whenever the character differs from the previous row's, so the list must already be
	 * grouped by it. Example: first characters A, A, B, C give [0, 2, 3].
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		char lastFirstChar = listContacts.get(0).getCategory().charAt(0);
		sectionIndices.add(0);
		for (int i = 1; i < listContacts.size(); i++) {
			if (listContacts.get(i).getCategory().charAt(0) != lastFirstChar) {
				lastFirstChar = listContacts.get(i).getCategory().charAt(0);
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Takes the letter at each section start, so letters[i] labels the section beginning at
	 * mSectionIndices[i]; with [0, 2, 3] above this yields A, B, C.
	 */
	private Character[] getSectionLetters() {
		Character[] letters = new Character[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			letters[i] = listContacts.get(mSectionIndices[i]).getCategory().charAt(0);
		}
		return letters;
	}

	@Override
	public int getCount() {
		return listContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return listContacts.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row: inflate one and cache its text views
		// in a holder tag so later calls skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.list_item_contact_layout, parent, false);
			holder.name = (TextView) convertView
					.findViewById(R.id.textContact);
			holder.type = (TextView) convertView
					.findViewById(R.id.textTypeContact);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Contact contact = listContacts.get(position);
		String typeContact = contact.getType();
		
		holder.name.setText(contact.getName());
		holder.type.setText(contact.getType());
		// Only the "Igreja" and "Pessoal" types get a specific text color.
		if(typeContact.equals("Igreja")){
			holder.type.setTextColor(Color.parseColor("#FF9A00"));
		}if(typeContact.equals("Pessoal")){
			holder.type.setTextColor(Color.parseColor("#00B4A4"));
		}
		

		return convertView;
	}
 
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.list_header_contact_layout, parent, false);
			holder.category = (TextView) convertView.findViewById(R.id.textCategory);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The header shows the full category of the row at this position, while getHeaderId uses
		// only its first character.
		String category = listContacts.get(position).getCategory();
		
		holder.category.setText(category);
		
		return convertView;

	}
 
	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	/**
	 * Clamps the section into range before the lookup: with indices [0, 2, 3], section 7 becomes 2
	 * and returns position 3, and section -1 becomes 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}

		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	/**
	 * Returns the last section whose start is not after the position: with [0, 2, 3], position 1
	 * stops at i = 1 and returns 0, and position 5 runs past the end and returns 2.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	@Override
	public long getHeaderId(int position) {
		// The char code of the first category character, so every row whose category starts with
		// 'A' gets id 65 and shares one header.
		return listContacts.get(position).getCategory().charAt(0);
	}
	
	class HeaderViewHolder {
		TextView category;
	}
	
	class ViewHolder {
			TextView name;
			TextView type;
	}
}
