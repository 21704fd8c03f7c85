/*
 * Builds the pages of the welcome pager: positions 0 to 2 show static layouts, and position 3
 * shows a menu of fields with a start button. Picking a row maps it to a field code and enables
 * the button. Pressing the button stores the code in Configs, marks the welcome as done, opens
 * MainActivity with that code and closes the welcome screen.
 */
package org.valtevel.agenda.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valtevel.agenda.adapter.ItemMenuAdapter;
import org.valtevel.agenda.model.ItemMenu;
import org.valtevel.agenda.util.Configs;

/**
 * Fragment com conteúdo para a Activity do WelcomeActivity
 * 
 * @see WelcomeActivity
 */
public final class WelcomeFragment extends Fragment {

	private static final String KEY_CONTENT = "TestFragment:Content";

	ListView mListMenu;

	private ArrayList<ItemMenu> vItemMenu;
	private ItemMenuAdapter adapter;
	private Button mButton;
	private TypedArray menuIcons;
	private String[] menuTitles;
	/**
	 * Field codes indexed by row id, so the order of start_menu_array must match this list. For
	 * example, row id 0 is "ab" and row id 2 is "abs".
	 */
	private static final List<String> FIELD_CODES = Arrays.asList("ab", "abac",
			"abs", "mbn", "mbs", "mse");

	private String mfield;

	private static final String ARG_POSITION = "position";
	private int mPosition;

	public static WelcomeFragment newInstance(int position) {

		WelcomeFragment fragment = new WelcomeFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		fragment.setArguments(b);

		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Page index from newInstance, which picks the layout in onCreateView.
		mPosition = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only page 3 creates mListMenu, so the other pages skip this. onStart follows
		// onCreateView, so the list already exists by now.
		if (mListMenu != null) {
			mListMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;

		// Positions other than 0 to 3 inflate nothing and return a null view.
		if (mPosition == 0)
			view = inflater.inflate(R.layout.fragment_welcome1, container,
					false);

		if (mPosition == 1)
			view = inflater.inflate(R.layout.fragment_welcome2, container,
					false);

		if (mPosition == 2)
			view = inflater.inflate(R.layout.fragment_welcome3, container,
					false);

		if (mPosition == 3) {
			view = inflater.inflate(R.layout.fragment_welcome4, container,
					false);

			mButton = (Button) view.findViewById(R.id.button_start);

			menuTitles = view.getResources().getStringArray(
					R.array.start_menu_array);

			mListMenu = (ListView) view.findViewById(R.id.menu_list_campos);

			vItemMenu = new ArrayList<ItemMenu>();

			menuIcons = getResources()
					.obtainTypedArray(R.array.start_menu_icons);

			for (int i = 0; i < menuTitles.length; i++) {
				// Icons pair with titles by index, and a title with no matching entry in
				// start_menu_icons gets -1.
				vItemMenu.add(new ItemMenu(menuTitles[i], menuIcons
						.getResourceId(i, -1)));
			}
			// Recycled right after the loop, since the resource ids have already been copied into
			// the items.
			menuIcons.recycle();

			// Capturando Item selecionado
			mListMenu.setOnItemClickListener(new MenuItemClickListener());
			mListMenu.setAdapter(new ArrayAdapter<String>(getActivity(),
					R.layout.start_menu_item, menuTitles));

			adapter = new ItemMenuAdapter(getActivity(), vItemMenu);
			// The list shows vItemMenu through this adapter, and the click listener marks the
			// chosen row through its setSelectedIndex.
			mListMenu.setAdapter(adapter);

		}

		return view;
	}

	private class MenuItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (mListMenu != null) {
				mListMenu.setItemChecked(position, true);
				mListMenu.setSelection(position);
				adapter.setSelectedIndex(position);
				// A row id past the sixth code throws IndexOutOfBoundsException.
				mfield = FIELD_CODES.get((int) id);
				mButton.setEnabled(true);
				mButton.setTextColor(Color.WHITE);

				// A new listener is set on every pick, but it reads mfield when pressed, so the
				// latest selection is the one that gets saved.
				mButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent i = new Intent(getActivity(), MainActivity.class);
						i.putExtra("field", mfield);
						// Configs is updated before MainActivity starts, and finish removes the
						// welcome screen so Back does not return to it.
						Configs.getInstance(getActivity()).saveImportedDB(
								mfield, false);
						Configs.getInstance(getActivity()).saveWelcomeRan();
						startActivity(i);
						getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
						getActivity().finish();
					}
				});

			}

		}

	}

}
