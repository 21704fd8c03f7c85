/*
 * Checks data rules shared across the agenda by calling them directly, with no screen. The tests
 * cover parsing bundled JSON entries into events and contacts, converting form dates between
 * display and storage formats, grouping one month's events under day headers in HlistViewAdapter,
 * and keeping DAOs usable after another DAO closes the database. Each test uses the app context
 * that the DAOs and the adapter take.
 */
package org.valtevel.agenda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.valtevel.agenda.adapter.HlistViewAdapter;
import org.valtevel.agenda.dao.ContactDao;
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.dao.EventDetailDao;
import org.valtevel.agenda.model.Contact;
import org.valtevel.agenda.model.Event;
import org.valtevel.agenda.util.FunctionUtils;

public class DataRulesTest extends AppTestCase {

	@Test
	public void bundledEntriesNeedTheirKeysWhileAContactsOtherKeysBecomeEmpty() throws Exception {
		// A bundled entry missing a needed key makes the whole array parse return null: here an
		// event detail with no endDate and a contact detail with no name.
		assertNull(Event.getObjectsFromArray(new JSONArray(
				"[{\"startDate\": \"10/01/2015\", \"Detail\": [{\"title\": \"Sem fim\"}]}]")));
		assertNull(Contact.getObjectsFromArray(new JSONArray(
				"[{\"category\": \"Administração\", \"Detail\": [{\"email\": \"a@example.org\"}]}]")));

		// The parent's startDate applies to each detail, so one parent with two details yields two
		// events, and both dates come back in yyyy-MM-dd from the dd/MM/yyyy input.
		List<Event> events = Event.getObjectsFromArray(new JSONArray("[{\"startDate\": \"10/01/2015\","
				+ " \"Detail\": [{\"endDate\": \"11/01/2015\", \"title\": \"A\"}, {\"endDate\": \"10/01/2015\", \"title\": \"B\"}]}]"));
		assertEquals("2015-01-10", events.get(1).getStartDateFull());
		assertEquals("2015-01-11", events.get(0).getEndDateFull());
		// A contact needs only its name. Optional keys read back as empty strings, and getType
		// gives Igreja even though the JSON sets no type.
		Contact contact = Contact.getObjectsFromArray(new JSONArray(
				"[{\"category\": \"Administração\", \"Detail\": [{\"name\": \"Ana\"}]}]")).get(0);
		assertEquals("", contact.getFunction());
		assertEquals("", contact.getYoutube());
		assertEquals("Igreja", contact.getType());
	}

	@Test
	public void formDatesConvertBetweenDisplayAndStorage() {
		// A form date-time in dd/MM/yyyy HH:mm becomes yyyy-MM-dd HH:mm. A bare date given to the
		// date-time converter gives null rather than a partial result, and the date-only
		// converters map each way between the two formats.
		assertEquals("2015-03-05 14:30", FunctionUtils.getDateTimeSqlFormated("05/03/2015 14:30"));
		assertNull(FunctionUtils.getDateTimeSqlFormated("05/03/2015"));
		assertEquals("05/03/2015", FunctionUtils.getDateFomated("2015-03-05 14:30"));
		assertEquals("2015-03-05", FunctionUtils.getDateSqlFormated("05/03/2015"));
	}

	@Test
	public void eventsOfOneDayShareTheirMonthPagesHeader() {
		EventDao dao = new EventDao(app);
		dao.insert(AgendaTest.pessoal("Manhã", "2015-04-07 08:00"));
		dao.insert(AgendaTest.pessoal("Noite", "2015-04-07 19:00"));
		dao.insert(AgendaTest.pessoal("Outro dia", "2015-04-12 19:00"));
		dao.insert(AgendaTest.pessoal("Maio", "2015-05-07 19:00"));
		// The adapter is built for month 4, so only the three April events are counted and the May
		// one is left out.
		HlistViewAdapter april = new HlistViewAdapter(app, 4);

		assertEquals(3, april.getCount());
		// Header ids follow the day of month: both events on day 7 share id 7, and the event on
		// day 12 gets a different id.
		assertEquals(7, april.getHeaderId(0));
		assertEquals(april.getHeaderId(0), april.getHeaderId(1));
		assertNotEquals(april.getHeaderId(1), april.getHeaderId(2));
		// Sections are the distinct days as two-digit strings. Section 1, day 12, starts at
		// position 2, so positions 0 and 1 map back to section 0 and position 2 maps to section 1.
		assertArrayEquals(new Object[] {"07", "12"}, april.getSections());
		assertEquals(2, april.getPositionForSection(1));
		assertEquals(0, april.getSectionForPosition(1));
		assertEquals(1, april.getSectionForPosition(2));
	}

	@Test
	public void eachDaoKeepsWorkingAfterAnotherClosesTheDatabase() {
		EventDao events = new EventDao(app);
		ContactDao contacts = new ContactDao(app);
		EventDetailDao details = new EventDetailDao(app);
		// Separate DAOs are opened and closed here while the first three stay open, so the checks
		// below show that one instance closing does not end the others' use of the database.
		new EventDao(app).close();
		new ContactDao(app).close();
		new EventDetailDao(app).close();

		events.insert(AgendaTest.pessoal("Culto", "2015-04-07 19:00"));
		assertEquals(1, events.getAllEvents().size());
		assertTrue(contacts.isOpen());
		assertTrue(details.isOpen());
	}
}
