/*
 * Lists the contacts under sticky category headers and opens ContactActivity for them. A tap sends
 * VIEW_EDIT_MODE with the tapped Contact and its type, and the action bar's new-contact item sends
 * VIEW_INSERT_MODE with no contact. onCreateView finds the list and registers the click listener.
 * onResume, which runs after it, gives the list a new HlistContactsAdapter, so each return from
 * the form reloads the rows.
 */
package org.valtevel.agenda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.valtevel.agenda.adapter.HlistContactsAdapter;
import org.valtevel.agenda.model.Contact;
import org.valtevel.agenda.util.Constants;

/**
 * The contacts under their category headers. A tap opens the contact, and the action bar offers a
 * new one.
 */
public class ContactsFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener {

	private StickyListHeadersListView mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the host never calls onCreateOptionsMenu, so the new-contact action would
		// not be shown.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_test, container, false);
		// mList is set here and read in onResume, which the fragment lifecycle runs after
		// onCreateView.
		mList = (StickyListHeadersListView) view.findViewById(R.id.list);
		mList.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on every return, so a contact saved or deleted meanwhile shows.
		mList.setAdapter(new HlistContactsAdapter(getActivity()));
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The cast holds because every row the adapter supplies is a Contact; the Contact is
		// Serializable, so it can travel as an extra.
		Contact contact = (Contact) adapter.getItemAtPosition(position);

		Intent i = new Intent(getActivity(), ContactActivity.class);
		i.putExtra("contactMode", Constants.VIEW_EDIT_MODE);
		i.putExtra("contact", contact);
		i.putExtra("type", contact.getType());
		startActivity(i);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.contacts, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_new_contact) {
			Intent i = new Intent(getActivity(), ContactActivity.class);
			i.putExtra("contactMode", Constants.VIEW_INSERT_MODE);
			startActivity(i);
			return true;
		}
		// Any other item goes on to the default handling and is not reported as consumed here.
		return super.onOptionsItemSelected(item);
	}
}
