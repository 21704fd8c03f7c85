/*
 * Moves event data between the event form and an Event. The date and time pickers are read as
 * button labels, joined and turned into the stored date-time form, and the reverse path turns a
 * stored date back into a label. When an event is shown, its title and location are also copied
 * into two extra text views.
 */
package org.valtevel.agenda.helper;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.valtevel.agenda.activity.EventActivity;
import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.FunctionUtils;

public class EventHelper {
	private EditText eventName;
	private TextView eventName2;
	private EditText location;
	private TextView location2;
	private Button startDate;
	private Button endDate;
	private Button startTime;
	private Button finishTime;
	private EditText notes;
	private EditText typeEvent;

	/**
	 * Reused Event: each getEventFromView call overwrites and returns this same object.
	 */
	private Event event = new Event();

	public EventHelper(EventActivity eventView) {
		eventName = (EditText) eventView.findViewById(R.id.eventName);
		eventName2 = (TextView) eventView.findViewById(R.id.eventName2);
		location = (EditText) eventView.findViewById(R.id.eventLocal);
		location2 = (TextView) eventView.findViewById(R.id.eventLocal2);
		startDate = (Button) eventView.findViewById(R.id.btnStartDate);
		endDate = (Button) eventView.findViewById(R.id.btnFinishDate);
		startTime = (Button) eventView.findViewById(R.id.btnStartTime);
		finishTime = (Button) eventView.findViewById(R.id.btnFinishTime);
		notes = (EditText) eventView.findViewById(R.id.eventDetailNotes);
	}

	public Event getEventFromView() {
		this.event.setTitle(eventName.getEditableText().toString());
		this.event.setLocation(location.getEditableText().toString());
		this.event.setNote(notes.getEditableText().toString());
		String startDate = this.startDate.getText().toString();
		String finishDate = this.endDate.getText().toString();
		String starttime = this.startTime.getText().toString();
		String finishtime = this.finishTime.getText().toString();

		// Joining date and time gives the input getDateTimeSqlFormated expects: "05/03/2024" and
		// "14:30" become "05/03/2024 14:30", stored as "2024-03-05 14:30"; a label in any other
		// form yields null.
		startDate += " " + starttime;
		finishDate += " " + finishtime;
		
		startDate = FunctionUtils.getDateTimeSqlFormated(startDate);
		finishDate = FunctionUtils.getDateTimeSqlFormated(finishDate);
		
		// The raw time labels are stored as well, since setViewFromEvent restores the time buttons
		// from these fields rather than from the dates.
		this.event.setStartTime(this.startTime.getText().toString());
		this.event.setFinishTime(this.finishTime.getText().toString());
		this.event.setStartDate(startDate);
		this.event.setEndDate(finishDate);
		this.event.setTypeEvent("Pessoal");
		this.event.setSqllocal(true);
		return this.event;
	}

	public void setViewFromEvent(Event eventObj) {
		this.eventName.setText(eventObj.getTitle());
		this.eventName2.setText(eventObj.getTitle());
		this.location.setText(eventObj.getLocation());
		this.location2.setText(eventObj.getLocation());
		// getStartDate keeps the first ten characters, so "2024-03-05 14:30" shows as
		// "05/03/2024", the form getEventFromView reads back.
		this.startDate.setText(FunctionUtils.getDateFomated(eventObj.getStartDate()));
		this.endDate.setText(FunctionUtils.getDateFomated(eventObj.getEndDate()));
		this.startTime.setText(eventObj.getStartTime());
		this.finishTime.setText(eventObj.getFinishTime());
		this.notes.setText(eventObj.getNote());
	}
}
