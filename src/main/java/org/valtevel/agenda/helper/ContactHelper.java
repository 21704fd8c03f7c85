/*
 * Copies a contact between the form's eight views and a Contact object. The constructor looks each
 * view up once in the given activity, and getContactFromView reads the seven text fields into a
 * Contact. setViewFromContact writes a Contact's values back to the form, including its category
 * label.
 */
package org.valtevel.agenda.helper;

import android.widget.EditText;
import android.widget.TextView;

import org.valtevel.agenda.activity.ContactActivity;
import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.model.Contact;

public class ContactHelper {
	private EditText edtFunction;
	private EditText edtNome;
	private EditText edtEmail;
	private EditText edtCelular;
	private EditText edtFacebook;
	private EditText edtTwitter;
	private EditText edtYoutube;
	private TextView txtCategory;

	/**
	 * One Contact is kept for the helper's lifetime, so each getContactFromView call overwrites
	 * and returns this same object; a caller holding an earlier result sees it change.
	 */
	private Contact contact = new Contact();

	/**
	 * Lookups run only once, here, so the activity's layout must already be set; an id missing
	 * from that layout leaves its field null.
	 */
	public ContactHelper(ContactActivity contactView) {
		edtFunction = (EditText) contactView.findViewById(R.id.edtFunction);
		edtNome = (EditText) contactView.findViewById(R.id.edtName);
		edtEmail = (EditText) contactView.findViewById(R.id.edtEmail);
		edtCelular = (EditText) contactView.findViewById(R.id.edtCelular);
		edtFacebook = (EditText) contactView.findViewById(R.id.edtFacebook);
		edtTwitter = (EditText) contactView.findViewById(R.id.edtTwitter);
		edtYoutube = (EditText) contactView.findViewById(R.id.edtYoutube);
		txtCategory = (TextView) contactView.findViewById(R.id.lblCategory);
	}

	public Contact getContactFromView() {
		this.contact.setFunction(edtFunction.getEditableText().toString());
		this.contact.setName(edtNome.getEditableText().toString());
		this.contact.setEmail(edtEmail.getEditableText().toString());
		this.contact.setCelular(edtCelular.getEditableText().toString());
		this.contact.setFacebook(edtFacebook.getEditableText().toString());
		this.contact.setTwitter(edtTwitter.getEditableText().toString());
		this.contact.setYoutube(edtYoutube.getEditableText().toString());
		// Type and category are fixed to these strings whatever the form shows; the category label
		// is written by setViewFromContact but never read back.
		this.contact.setType("Pessoal");
		this.contact.setCategory("Meus Contatos");
		return this.contact;
	}

	/**
	 * Each view shows the value as it is, so an empty one reads back as "" when the form is
	 * saved.
	 */
	public void setViewFromContact(Contact contact) {
		this.edtFunction.setText(contact.getFunction());
		this.edtNome.setText(contact.getName());
		this.edtEmail.setText(contact.getEmail());
		this.edtCelular.setText(contact.getCelular());
		this.edtFacebook.setText(contact.getFacebook());
		this.edtTwitter.setText(contact.getTwitter());
		this.edtYoutube.setText(contact.getYoutube());
		this.txtCategory.setText(contact.getCategory());
	}
}
