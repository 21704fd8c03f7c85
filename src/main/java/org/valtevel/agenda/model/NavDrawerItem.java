package org.valtevel.agenda.model;

/**
 * A row of MainActivity's drawer.
 */
public class NavDrawerItem extends ItemMenu {

	public NavDrawerItem(String title, int icon) {
		super(title, icon);
	}
}
