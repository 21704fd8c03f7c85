/*
 * Shows a contact form that is either blank for a new contact or filled from a Contact passed in
 * the launching intent. The contactMode and type extras pick the state. In edit mode a contact of
 * type "Igreja" is shown read-only, and any other type is editable and can be deleted. Saving from
 * the action bar only inserts, and only in InsertMode, by reading the views back through
 * ContactHelper. Deleting asks for confirmation, removes the row through ContactDao and closes the
 * screen.
 */
package org.valtevel.agenda.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import org.valtevel.agenda.dao.ContactDao;
import org.valtevel.agenda.helper.ContactHelper;
import org.valtevel.agenda.model.Contact;

public class ContactActivity extends SherlockFragmentActivity {

	private EditText edtNome, edtFunction, edtEmail, edtCelular, edtFacebook,
			edtTwitter, edtYoutube;
	private Button btnActionDelete;
	/**
	 * modeView holds the contactMode extra, compared with "EditMode" and "InsertMode".
	 * mTypeContact holds the type extra, where "Igreja" selects the read-only view.
	 */
	String modeView, mTypeContact;
	private ContactHelper helper;
	/**
	 * Set only in edit mode from the contact extra. The delete handler reads its id.
	 */
	private Contact mContact;
	private TextView txtCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_agenda);

		// get action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		txtCategory = (TextView) findViewById(R.id.lblCategory);
		edtFunction = (EditText) findViewById(R.id.edtFunction);
		edtNome = (EditText) findViewById(R.id.edtName);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtCelular = (EditText) findViewById(R.id.edtCelular);
		edtFacebook = (EditText) findViewById(R.id.edtFacebook);
		edtTwitter = (EditText) findViewById(R.id.edtTwitter);
		edtYoutube = (EditText) findViewById(R.id.edtYoutube);
		btnActionDelete = (Button) findViewById(R.id.buttonDelete);
		// The listener only opens a confirmation dialog. The actual delete happens in the positive
		// button's handler.
		btnActionDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ContactActivity.this);
				builder.setTitle("Confirmar exclusão");
				builder.setMessage("Deseja excluir o contato ?");
				builder.setPositiveButton("Excluir", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete runs directly on the UI thread, keyed by the id as a string.
						// After that the dialog is dismissed and the activity finishes, returning
						// to the previous screen.
						new ContactDao(getApplicationContext()).delete(String.valueOf(mContact.getId_contact()));
						dialog.dismiss();
						finish();
					}
				});
				builder.setNegativeButton("Cancelar", null);
				builder.show();
			}
		});

		Intent i = getIntent();

		// Both extras must be present. Calling equals on a missing (null) value would throw here.
		modeView = i.getStringExtra("contactMode");
		mTypeContact = i.getStringExtra("type");

		if (modeView.equals("EditMode")) {

			mContact = (Contact) i.getSerializableExtra("contact");

			if (mContact != null) {

				// The "Igreja" type hides the keyboard and disables every field and the delete
				// button, so the contact can only be viewed. Other types resize for the keyboard
				// and keep everything editable.
				if (mTypeContact.equals("Igreja")) {
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					txtCategory.setText(mContact.getCategory());
					disableControls();
					actionBar.setTitle("Contatos - Visualizar");
				} else {
					getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					txtCategory.setText(mContact.getCategory());
					enableControls();
					actionBar.setTitle("Contatos - Editar");
				}

				// Created only for an existing contact. It copies the contact's fields into the
				// form views.
				helper = new ContactHelper(this);
				helper.setViewFromContact(mContact);
			}

		} else {
			actionBar.setTitle("Contato - Novo");
			// A new contact is always shown under the "Meus Contatos" category. Without a contact
			// there is nothing to delete, so the delete button is removed.
			txtCategory.setText("Meus Contatos");
			// set visibility button
			btnActionDelete.setVisibility(View.GONE);
		}

	}

	/**
	 * Used only for read-only contacts. Hiding the delete button keeps such contacts from being
	 * removed here.
	 */
	private void disableControls() {
		edtFunction.setEnabled(false);
		edtNome.setEnabled(false);
		edtEmail.setEnabled(false);
		edtCelular.setEnabled(false);
		edtFacebook.setEnabled(false);
		edtTwitter.setEnabled(false);
		edtYoutube.setEnabled(false);
		btnActionDelete.setVisibility(View.GONE);

	}

	private void enableControls() {
		edtFunction.setEnabled(true);
		edtNome.setEnabled(true);
		edtEmail.setEnabled(true);
		edtCelular.setEnabled(true);
		edtFacebook.setEnabled(true);
		edtTwitter.setEnabled(true);
		edtYoutube.setEnabled(true);
		btnActionDelete.setVisibility(View.VISIBLE);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.contact, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}

		// Save acts only in InsertMode. In edit mode this check fails and the item falls through
		// to the home check and then the superclass. A fresh helper reads the entered values, so
		// it does not depend on the field set in onCreate.
		if (id == R.id.saveContact && modeView.equals("InsertMode")) {
			ContactDao dao = new ContactDao(getApplicationContext());
			ContactHelper helper = new ContactHelper(this);
			Contact contactNew = helper.getContactFromView();
			dao.insert(contactNew);

			finish();

			return true;
		}

		// The action bar's up/home button simply closes the screen.
		if (id==android.R.id.home)
		{
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
