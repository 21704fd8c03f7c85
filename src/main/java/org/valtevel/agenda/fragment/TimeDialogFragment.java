/*
 * Wraps a platform TimePickerDialog and returns the user's pick to EventActivity through the same
 * listener type the date dialog uses. Both fields and the context are set only in newInstance, and
 * onCreateDialog reads them all.
 */
package org.valtevel.agenda.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;

import org.valtevel.agenda.activity.EventActivity;

/**
 * A 24-hour time picker that opens at the given Calendar and hands the chosen time to the
 * listener's updateChangedTime.
 */
public class TimeDialogFragment extends DialogFragment {

	private Context mContext;
	private EventActivity.DateDialogFragmentListener mListener;
	private Calendar mTime;

	public static TimeDialogFragment newInstance(Context context,
			EventActivity.DateDialogFragmentListener listener, Calendar time) {
		TimeDialogFragment dialog = new TimeDialogFragment();
		dialog.mContext = context;
		dialog.mListener = listener;
		dialog.mTime = time;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The final true sets 24-hour mode, so hour runs 0 to 23; a pick of 9:30 pm arrives as
		// (21, 30), matching the HOUR_OF_DAY preset.
		return new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				mListener.updateChangedTime(hour, minute);
			}
		}, mTime.get(Calendar.HOUR_OF_DAY), mTime.get(Calendar.MINUTE), true);
	}
}
