/*
 * Backs a sticky-header list of the events EventDao returns for one selected month, with one
 * header and section per start-date day. The constructor loads the events, then finds where each
 * day begins and then the day label for each section, which must come second because it reads
 * events at those positions. A day is identified by the start-date string from index 8 onward,
 * used as section label, header text and, parsed as a number, header id. getView shows title, type
 * and, when start and end days differ, a day range; rows and headers reuse recycled views through
 * holder tags.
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
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.FunctionUtils;

@SuppressWarnings("deprecation")
public class HlistViewAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
	private LayoutInflater mInflater;
	private List<Event> listEvents = null;
 
	private int[] mSectionDayIndices;
	private Character[] mSectionLetters;
	private int[] mSectionIndices;
	private String[] mSectionsDays;
	private String[] mEvents;
	private String[] mCountries;

	@SuppressWarnings("unused")
	private Context mContext;
	private EventDao eventDao;

	public HlistViewAdapter(Context context, int selectedMonth) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		eventDao = new EventDao(context); 
		 
		// The section builders treat consecutive events with the same day tail as one group, so
		// all events of a day must be adjacent in this list.
		listEvents = eventDao.getAllEventsByMonth(selectedMonth);
		
		mSectionDayIndices = getDaySectionsIndices();
		mSectionsDays = getSectionsDays();

	}

	private int[] getDaySectionsIndices() {
		
		// a month without events has no sections
		if (listEvents == null || listEvents.isEmpty()) {
			return new int[0];
		}
		
		ArrayList<Integer> sectionDayIndexes = new ArrayList<Integer>();
		
		// substring(8) keeps everything from the ninth character on; events are compared by this
		// tail only.
		String lastFirstDay = listEvents.get(0).getStartDate().substring(8);
		
		sectionDayIndexes.add(0);
		
		for (int i = 1; i < listEvents.size(); i++) {
			
			// Example: tails 03, 03, 10, 12 give section starts [0, 2, 3].
			if (!listEvents.get(i).getStartDate().substring(8).equals(lastFirstDay)) {
				
				lastFirstDay = listEvents.get(i).getStartDate().substring(8);
				
				sectionDayIndexes.add(i);
				 
			}
			
		}
		int[] sections = new int[sectionDayIndexes.size()];
		for (int i = 0; i < sectionDayIndexes.size(); i++) {
			sections[i] = sectionDayIndexes.get(i);
		}
		return sections;
	}
	
	/**
	 * Pairs each section start with its day tail, so with [0, 2, 3] and tails 03, 03, 10, 12 the
	 * labels are 03, 10, 12.
	 */
	private String[] getSectionsDays() {
		String[] days = new String[mSectionDayIndices.length];
		
		for (int i = 0; i < mSectionDayIndices.length; i++) {
			days[i] = listEvents.get(mSectionDayIndices[i]).getStartDate().substring(8);
		}
		return days;
	}

	@Override
	public int getCount() {
		return listEvents.size();
	}

	@Override
	public Object getItem(int position) {
		return listEvents.get(position);
	}
 
	@Override
	public long getItemId(int position) {
		return position;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.list_item_layout, parent, false);
			holder.textEvent = (TextView) convertView
					.findViewById(R.id.textEvent);
			holder.textTypeEvent = (TextView) convertView
					.findViewById(R.id.textTypeEvent);
			holder.textPeriod = (TextView) convertView
					.findViewById(R.id.textPeriod);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Event event = listEvents.get(position);
		String typeEvent = event.getTypeEvent();
		
		holder.textEvent.setText(event.getTitle());
		holder.textTypeEvent.setText(typeEvent);

		
		// Both dates go through the same formatter and are compared by their first two characters,
		// so a period text such as "05 a 07" appears only when those differ; otherwise the text is
		// cleared because the row view may be recycled from one that showed a period.
		String startDay = FunctionUtils.getDateFomated(event.getStartDate()).substring(0, 2);
		String endDay = FunctionUtils.getDateFomated(event.getEndDate()).substring(0, 2);
		
		if(!startDay.equals(endDay)){
			holder.textPeriod.setText(startDay+" a "+endDay);
		}else{
			holder.textPeriod.setText("");
		}
		
		// Only "Igreja" and "Pessoal" set a specific type text color.
		if(typeEvent.equals("Igreja")){
			holder.textTypeEvent.setTextColor(Color.parseColor("#FF9A00"));
		}if(typeEvent.equals("Pessoal")){
			holder.textTypeEvent.setTextColor(Color.parseColor("#00B4A4"));
		}
		

		return convertView;
	}
 
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(
					R.layout.list_item_header, parent, false);
			holder.textNumberDay = (TextView) convertView.findViewById(R.id.textDayNumber);
			holder.textDescDay = (TextView) convertView.findViewById(R.id.textDayDesc);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// The header takes the day number from the start date's tail and a day description from
		// FunctionUtils.getDay applied to the full date.
		String dayStr = listEvents.get(position).getStartDate();
		
		String headerChar = dayStr.substring(8);
		String dayDesc = FunctionUtils.getDay(dayStr);
		
		holder.textNumberDay.setText(headerChar);
		holder.textDescDay.setText(dayDesc);
		return convertView;

	}
 
	@SuppressWarnings("unused")
	class HeaderViewHolder {
		TextView text;
		TextView textNumberDay;
		TextView textDescDay;
	}
	
	class ViewHolder {
	        TextView text;
	        TextView textEvent;
	        TextView textTypeEvent;
	        TextView textPeriod;
	    }

	@Override
	public long getHeaderId(int position) {
		// Long.parseLong throws NumberFormatException if the tail is not all digits; a tail of 07
		// gives id 7, shared by every event on that day.
		return Long.parseLong(listEvents.get(position).getStartDate().substring(8));
	}

	@Override
	public Object[] getSections() {
		return mSectionsDays;
	}

	/**
	 * Clamps out-of-range sections to the nearest end: with three sections, -2 maps to section 0
	 * and 9 maps to section 2.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (mSectionDayIndices.length == 0) {
			return 0;
		}

		if (section >= mSectionDayIndices.length) {
			section = mSectionDayIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionDayIndices[section];
	}

	/**
	 * Scans for the first section starting after the position and returns the one before it; a
	 * position at or past the last start falls through to the final section.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mSectionDayIndices.length; i++) {
			if (position < mSectionDayIndices[i]) {
				return i - 1;
			}
		}
		return mSectionDayIndices.length - 1;
	}

}
