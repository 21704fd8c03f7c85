/*
 * Wraps a platform DatePickerDialog and returns the user's pick to EventActivity through its
 * listener. newInstance is the only place the three fields are set, and onCreateDialog reads all
 * of them, so the dialog must be made through it.
 */
package org.valtevel.agenda.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

import org.valtevel.agenda.activity.EventActivity;

/**
 * A date picker that opens at the given Calendar and hands the chosen date, its month zero-based,
 * to the listener's updateChangedDate.
 */
public class DateDialogFragment extends DialogFragment {

	private Context mContext;
	private EventActivity.DateDialogFragmentListener mListener;
	private Calendar mDate;

	public static DateDialogFragment newInstance(Context context,
			EventActivity.DateDialogFragmentListener listener, Calendar date) {
		DateDialogFragment dialog = new DateDialogFragment();
		dialog.mContext = context;
		dialog.mListener = listener;
		dialog.mDate = date;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The month is passed on as the picker gives it, zero-based like Calendar.MONTH in
				// the preset, so a pick of 20 May 2015 arrives as (2015, 4, 20).
				mListener.updateChangedDate(year, month, day);
			}
		}, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DATE));
	}
}
