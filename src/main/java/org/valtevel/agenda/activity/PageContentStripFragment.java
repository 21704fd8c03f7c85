/*
 * Shows one month's events as a sticky-header list inside a paged strip, or a centered "no events"
 * card when the month has no rows. The page index comes from the arguments set by newInstance, and
 * onCreateView turns it into the month number given to EventDao and HlistViewAdapter. A tap opens
 * EventActivity in edit mode. A long press records the event, and then the context menu built from
 * that event's type offers edit, delete or view. Deleting asks for confirmation, removes the row
 * on a background task and rebuilds the adapter to reload the list.
 */
package org.valtevel.agenda.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import org.valtevel.agenda.adapter.HlistViewAdapter;
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.Constants;

public class PageContentStripFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		StickyListHeadersListView.OnHeaderClickListener {

	/**
	 * Argument key for the page index. It is kept in the arguments so a page re-created by the
	 * framework keeps its index.
	 */
	private static final String ARG_POSITION = "position";

	private static EventDao eventDao;

	private int mPosition;
	private HlistViewAdapter mAdapter;

	/**
	 * Holds the event from the last tap or long press. onCreateContextMenu and
	 * onContextItemSelected both read it, so the long-press listener must run before the menu is
	 * built.
	 */
	private Event eventSelected;
	private static Context mContext;
	// The page whose list opened the context menu: every kept page is offered its items.
	private static PageContentStripFragment sMenuOwner;

	public static PageContentStripFragment newInstance(int position) {

		PageContentStripFragment f = new PageContentStripFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the raw page index only until onCreateView replaces it with the month number.
		mPosition = getArguments().getInt(ARG_POSITION);
		// eventDao is static, so every page shares it. Each page makes it here, also when the
		// framework re-creates the page without newInstance.
		mContext = getActivity().getApplicationContext();
		eventDao = new EventDao(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;
		// The DAO and adapter get the page index plus one, e.g. page 0 queries 1 and page 11
		// queries 12. It is read from the arguments, so a rebuilt view queries the same month.
		mPosition = getArguments().getInt(ARG_POSITION) + 1;

		// An empty month gets no list and no registered context menu, so none of the click or menu
		// callbacks below fire for it.
		if (eventDao.getExistRowsInMonth(mPosition)) {

			view = inflater.inflate(R.layout.fragment_test, container, false);
			StickyListHeadersListView stickyList = (StickyListHeadersListView) view
					.findViewById(R.id.list);
			stickyList.setOnItemClickListener(this);
			stickyList.setOnHeaderClickListener(this);
			stickyList.setOnItemLongClickListener(this);

			mAdapter = new HlistViewAdapter(getActivity(), mPosition);
			stickyList.setAdapter(mAdapter);

			// Long presses on list rows now open the context menu built in onCreateContextMenu.
			registerForContextMenu(stickyList);

		} else {

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			FrameLayout fl = new FrameLayout(getActivity());
			fl.setLayoutParams(params);

			TextView v = new TextView(getActivity());
			v.setLayoutParams(params);
			v.setLayoutParams(params);
			v.setGravity(Gravity.CENTER);
			v.setBackgroundResource(R.drawable.background_card);
			v.setText("Nenhuma Data Agendada");
			fl.addView(v);

			view = fl;
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Builds the same intent as the context menu's edit and view items: the event, "EditMode"
		// and the event's type.
		eventSelected = (Event) adapter.getItemAtPosition(position);

		Intent i = new Intent(getActivity(), EventActivity.class);
		i.putExtra("event", eventSelected);
		i.putExtra("eventMode", "EditMode");
		i.putExtra("type", eventSelected.getTypeEvent());

		startActivity(i);

		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * Header taps are accepted and ignored.
	 */
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed, so the list goes on to open the
		// context menu. eventSelected is therefore set before onCreateContextMenu reads it.
		eventSelected = (Event) adapter.getItemAtPosition(position);

		return false;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		sMenuOwner = this;

		// Which items appear depends on the type. "Pessoal" gets Editar and Excluir, and "Igreja"
		// gets Visualizar. Any other type shows only the header.
		if (eventSelected != null) {

			menu.setHeaderTitle("Evento: " + eventSelected.getTitle());
			if (eventSelected.getTypeEvent().equals("Pessoal")) {
				menu.add(ContextMenu.NONE, Constants.CONTEXTMENU_EDIT, 1, "Editar");
				menu.add(ContextMenu.NONE, Constants.CONTEXTMENU_DELETE, 2, "Excluir");
			}

			if (eventSelected.getTypeEvent().equals("Igreja")) {
				menu.add(ContextMenu.NONE, Constants.CONTEXTMENU_VIEW, 1, "Visualizar");
			}

		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// Context item selections reach every attached fragment. A page that did not build the
		// menu returns false so the call passes on to the page that did.
		if (sMenuOwner != this) {
			return false;
		}

		if (eventSelected != null) {

			if (eventSelected.getTypeEvent().equals("Pessoal")) {

				// For a "Pessoal" event, ids other than edit and delete go to super. A matched id
				// breaks out of the switch and ends at the final return true.
				switch (item.getItemId()) {

				case Constants.CONTEXTMENU_EDIT: {
					Intent i = new Intent(getActivity(), EventActivity.class);
					i.putExtra("event", eventSelected);
					i.putExtra("eventMode", "EditMode");
					i.putExtra("type", eventSelected.getTypeEvent());

					startActivity(i);

					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
					break;
				case Constants.CONTEXTMENU_DELETE: {

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("Confirmar exclusão");
					builder.setMessage("Deseja excluir o evento ?");

					builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					// The delete runs off the UI thread with its own EventDao. doInBackground sets
					// rowEffected, and onPostExecute reads it back on the UI thread.
					new AsyncTask<Void, Void, Void>() {

					private boolean rowEffected = false;

					@Override
					protected void onPostExecute(Void result) {
						if (rowEffected) {
							// mPosition already holds the month number, so the new adapter reloads
							// the same month without the removed event. When no row was deleted,
							// the list is left as it is.
							mAdapter = new HlistViewAdapter(getActivity(), mPosition);
							((StickyListHeadersListView) getView().findViewById(R.id.list))
									.setAdapter(mAdapter);
						}
						}

					@Override
					protected Void doInBackground(Void... params) {

					EventDao database = new EventDao(getActivity());
					String idEvent = eventSelected.getId_event().toString();
					if (database.delete(idEvent) > 0) {
						rowEffected = true;
					}

					return null;
					}
					}.execute();


					dialog.dismiss();
					}
					});



					// Cancel only closes the dialog, and nothing is deleted.
					builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					}
					});

					builder.show();

					break;
				}
				default:
					return super.onContextItemSelected(item);

				}// Fim Switch
			}

			// This check is also reached after the "Pessoal" branch breaks, but the two type
			// checks exclude each other, so at most one switch runs.
			if (eventSelected.getTypeEvent().equals("Igreja")) {

				switch (item.getItemId()) {

				case Constants.CONTEXTMENU_VIEW: {
					Intent i = new Intent(getActivity(), EventActivity.class);
					i.putExtra("event", eventSelected);
					i.putExtra("eventMode", "EditMode");
					i.putExtra("type", eventSelected.getTypeEvent());

					startActivity(i);

					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
					break;

				default:
					return super.onContextItemSelected(item);

				}// Fim Switch
			}

		}// end if

		// Also reached when eventSelected is null or its type is neither value, so those
		// selections are reported as handled.
		return true;
	}
}
