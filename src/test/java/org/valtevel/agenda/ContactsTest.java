/*
 * Robolectric tests of the contacts screen and the contact form, reached through MainActivity's
 * drawer. The tests cover the field's contacts under category headers, read-only Igreja contacts,
 * a new personal contact added from the action bar, and deleting a personal contact after
 * confirmation. A last test writes an EventDetail through EventDetailDao and checks the
 * eventdetail row with raw SQL. Because EventDetail has no setters, its fields are set by
 * reflection through set.
 */
package org.valtevel.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.valtevel.agenda.activity.ContactActivity;
import org.valtevel.agenda.activity.MainActivity;
import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.dao.ContactDao;
import org.valtevel.agenda.dao.DatabaseManager;
import org.valtevel.agenda.dao.EventDetailDao;
import org.valtevel.agenda.model.Contact;
import org.valtevel.agenda.model.EventDetail;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactsTest extends AppTestCase {

	/**
	 * Drawer row 1 puts the contacts fragment into R.id.content; idle lets that transaction run
	 * before the fragment is looked up.
	 */
	private static StickyListHeadersListView openContacts(MainActivity main) {
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		idle();
		View contacts = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
		return (StickyListHeadersListView) contacts.findViewById(R.id.list);
	}

	@Test
	public void contactsListUnderCategoriesAndOpenIgrejaReadOnly() {
		pickField("ab");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StickyListHeadersListView list = openContacts(main);

		// Field "ab" supplies three contacts, and the one at position 2 falls under Departamentos.
		assertEquals(3, list.getAdapter().getCount());
		View header = list.getAdapter().getHeaderView(2, null, list);
		assertEquals("Departamentos", ((TextView) header.findViewById(R.id.textCategory)).getText());
		list.getWrappedList().performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		// A tap sends VIEW_EDIT_MODE, which this assertion fixes as "EditMode".
		assertEquals("EditMode", open.getStringExtra("contactMode"));
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, open).setup().get();
		TextView name = (TextView) contact.findViewById(R.id.edtName);
		assertEquals("Presidente Associação Bahia", name.getText().toString());
		// An Igreja contact opens read-only, with a disabled name field and no delete button.
		assertFalse(name.isEnabled());
		assertEquals(View.GONE, contact.findViewById(R.id.buttonDelete).getVisibility());
	}

	@Test
	public void newContactFromTheListsActionBarShowsInTheList() {
		pickField("ab");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		StickyListHeadersListView list = openContacts(main);
		MenuBuilder menu = new MenuBuilder(main);
		// With contacts shown, the activity's menu lacks the event action_new, and selecting
		// action_new_contact through the activity reaches ContactsFragment's handler.
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		assertNull(menu.findItem(R.id.action_new));
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_new_contact));

		Intent insert = shadowOf(main).getNextStartedActivity();
		ContactActivity form = Robolectric.buildActivity(ContactActivity.class, insert).setup().get();
		((TextView) form.findViewById(R.id.edtName)).setText("Irmã Ana");
		form.onOptionsItemSelected(item(form, R.id.saveContact));
		assertTrue(form.isFinishing());
		// Pause and resume make ContactsFragment.onResume set a new adapter on the same list, so
		// the saved contact appears: 3 + 1 = 4 rows.
		controller.pause().resume();
		idle();

		assertEquals(4, list.getAdapter().getCount());
		Contact ana = (Contact) list.getAdapter().getItem(3);
		assertEquals("Irmã Ana", ana.getName());
		// A contact saved from the form gets category Meus Contatos and type Pessoal, and it sorts
		// last at position 3.
		assertEquals("Meus Contatos", ana.getCategory());
		assertEquals("Pessoal", ana.getType());
	}

	@Test
	public void personalContactIsDeletedAfterConfirmation() throws Exception {
		ContactDao dao = new ContactDao(app);
		// The parse gives type Igreja and "" for the missing fields; the type is then changed to
		// Pessoal so the form offers deletion.
		Contact contact = Contact.getObjectsFromArray(new JSONArray(
				"[{\"category\": \"Meus Contatos\", \"Detail\": [{\"name\": \"Irmã Ana\"}]}]")).get(0);
		contact.setType("Pessoal");
		dao.insert(contact);
		Intent edit = new Intent().putExtra("contactMode", "EditMode").putExtra("type", "Pessoal")
				.putExtra("contact", dao.getAllContacts().get(0));
		ContactActivity form = Robolectric.buildActivity(ContactActivity.class, edit).setup().get();

		form.findViewById(R.id.buttonDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(form.isFinishing());
		// The deletion is checked with no waitFor, so it must be done by the time the dialog's
		// click returns.
		assertTrue(dao.getAllContacts().isEmpty());
	}

	@Test
	public void eventDetailInsertAndUpdateWriteTheRow() throws Exception {
		EventDetail detail = new EventDetail();
		set(detail, "id_event", 7L);
		set(detail, "title", "Culto");
		set(detail, "type", "Igreja");
		EventDetailDao dao = new EventDetailDao(app);

		dao.insert(detail);
		List<String> row = row();
		// Columns come in the order id_event_detail, id_event, title, type, so the stored 7 reads
		// back as "7".
		assertEquals("7", row.get(1));
		assertEquals("Culto", row.get(2));
		set(detail, "id_event_detail", Long.valueOf(row.get(0)));
		set(detail, "title", "Culto Jovem");
		dao.update(detail);
		assertEquals("Culto Jovem", row().get(2));
		// delete matches on id_event "7" and returns the number of rows removed, here 1.
		assertEquals(1, dao.delete("7"));
	}

	private List<String> row() {
		Cursor c = DatabaseManager.getInstance(app).getReadableDatabase()
				.rawQuery("select id_event_detail, id_event, title, type from eventdetail", null);
		// Exactly one row after both insert and update shows that update changed the row in place
		// instead of adding one.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// List.of rejects null elements, so a null column ends the test here.
		List<String> row = List.of(c.getString(0), c.getString(1), c.getString(2), c.getString(3));
		c.close();
		return row;
	}

	private static void set(EventDetail detail, String field, Object value) throws Exception {
		// getDeclaredField reaches private fields, and setAccessible lets set write them.
		Field f = EventDetail.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(detail, value);
	}
}
