/*
 * Drives MainActivity and MenuActivity under Robolectric after a field code is picked, and checks
 * what the user sees. The tests cover the navigation drawer and its title, the one-time import of
 * the field's bundled events and contacts, and the pages shown for drawer entries, including after
 * a state restore. They also check the menu screen's list and its bar. Drawer motion advances only
 * as frames are drawn, so tests that open or close the drawer call slide before checking it.
 */
package org.valtevel.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.valtevel.agenda.activity.MainActivity;
import org.valtevel.agenda.activity.MenuActivity;
import org.valtevel.agenda.activity.R;
import org.valtevel.agenda.dao.ContactDao;
import org.valtevel.agenda.dao.EventDao;
import org.valtevel.agenda.model.Contact;
import org.valtevel.agenda.model.ItemMenu;
import org.valtevel.agenda.util.Configs;

public class MainScreenTest extends AppTestCase {

	@Test
	public void homeButtonOpensAndClosesTheDrawerTitledWithTheField() {
		pickField("ab");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View list = main.findViewById(R.id.left_drawer);

		// The drawer lists 13 entries. The first home press opens it and switches the bar title
		// from Agenda to the field's name; the second press closes it and brings Agenda back.
		assertEquals(13, ((ListView) list).getAdapter().getCount());
		main.onOptionsItemSelected(item(main, android.R.id.home));
		slide(main);
		assertTrue(drawer.isDrawerOpen(list));
		assertEquals("Associação Bahia", main.getSupportActionBar().getTitle());

		main.onOptionsItemSelected(item(main, android.R.id.home));
		slide(main);
		assertFalse(drawer.isDrawerOpen(list));
		assertEquals("Agenda", main.getSupportActionBar().getTitle());
	}

	/** The drawer slides as the screen is drawn, which the host does not do by itself. */
	private static void slide(MainActivity main) {
		// An off-screen 480 by 800 bitmap gives the decor view somewhere to draw. The 30 rounds of
		// idling and drawing let the drawer's animation settle; with too few rounds, isDrawerOpen
		// would be checked while the drawer is still mid-slide.
		Canvas screen = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 30; frame++) {
			idle();
			main.getWindow().getDecorView().draw(screen);
		}
	}

	@Test
	public void firstOpenImportsTheFieldsBundledEventsAndContactsOnce() throws Exception {
		pickField("abac");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The import finishes asynchronously, so the test waits for the imported flag in
		// preferences. The second launch then shows that a finished import is not repeated,
		// because the counts stay at three events and three contacts.
		waitFor(() -> prefs().getBoolean(Configs.PREF_IMPORTED_DB, false));
		Robolectric.buildActivity(MainActivity.class).setup();

		EventDao events = new EventDao(app);
		assertEquals(3, events.getAllEvents().size());
		// Each bundled event falls in its own month, so each month query returns exactly one
		// title.
		assertEquals(Arrays.asList("Encontro de Anciãos"), WelcomeTest.titles(events.getAllEventsByMonth(1)));
		assertEquals(Arrays.asList("Dia da Família"), WelcomeTest.titles(events.getAllEventsByMonth(4)));
		assertEquals(Arrays.asList("Campal de Jovens"), WelcomeTest.titles(events.getAllEventsByMonth(9)));
		List<Contact> contacts = new ContactDao(app).getAllContacts();
		assertEquals(3, contacts.size());
		assertEquals("Presidente Associação Bahia Central", contacts.get(0).getName());
		assertEquals("Administração", contacts.get(0).getCategory());
	}

	@Test
	public void drawerEntriesShowTheFieldsPages() throws Exception {
		pickField("mbn");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);

		// Position 4 loads the field's msg.html from the assets folder named root_ plus the field
		// code, while position 12 loads a drawable image instead. Each click replaces the content
		// fragment rather than stacking a new one, so a single child remains.
		drawer.performItemClick(null, 4, 4);
		idle();
		assertEquals("file:///android_asset/root_mbn/msg.html", shownUrl(main));
		assertEquals("Mensagem", main.getSupportActionBar().getTitle());
		drawer.performItemClick(null, 12, 12);
		idle();
		assertEquals("file:///android_res/drawable/contra_capa.png", shownUrl(main));
		assertEquals("Contracapa", main.getSupportActionBar().getTitle());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.content)).getChildCount());
		// Recreating the activity from the saved bundle must bring back the last page shown, not
		// the default page, so the restored screen reports the same image URL.
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		MainActivity restored = Robolectric.buildActivity(MainActivity.class).create(state).start().get();
		idle();
		assertEquals("file:///android_res/drawable/contra_capa.png", shownUrl(restored));

		// Opening and closing every page asset for all six field codes throws if any listed HTML
		// file is missing. This covers drawer pages for fields never clicked in this test.
		for (String field : Arrays.asList("ab", "abac", "abs", "mbn", "mbs", "mse")) {
			for (String page : Arrays.asList("dados", "mapa", "msg", "metas", "calendario",
					"eventos", "instituicoes", "sobre", "folha-rosto")) {
				app.getAssets().open("root_" + field + "/" + page + ".html").close();
			}
		}
	}

	private static String shownUrl(MainActivity main) {
		// Takes whatever fragment sits in the content frame and reads the URL its WebView last
		// loaded through the Robolectric shadow, which works even though nothing renders.
		View page = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
		return shadowOf((WebView) page.findViewById(R.id.mwebview)).getLastLoadedUrl();
	}

	@Test
	public void menuScreenListsTenEntriesWithIconsUnderATransparentBar() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		ListView list = menu.findViewById(R.id.menu_listview);

		// The menu has ten entries, the last being Sobre with its own icon. The window requests an
		// overlaid action bar and the title display bit is cleared, so the bar sits over the
		// content with no text.
		assertEquals(10, list.getAdapter().getCount());
		ItemMenu sobre = (ItemMenu) list.getAdapter().getItem(9);
		assertEquals("Sobre", sobre.getTitle());
		assertEquals(R.drawable.ic_menu_sobre, sobre.getIcon());
		assertTrue(menu.getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY));
		assertEquals(0, menu.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
	}
}
