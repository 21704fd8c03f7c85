/*
 * Shared string keys for three view modes and two event types, and item ids 1 to 3 for the view,
 * edit and delete context-menu actions.
 */
package org.valtevel.agenda.util;

public class Constants {

	public static final String VIEW_EDIT_MODE = "EditMode";

	public static final String VIEW_READONLY_MODE = "ReadOnlyMode";

	public static final String VIEW_INSERT_MODE = "InsertMode";

	public static final String TYPEEVENT_PESSOAL = "Pessoal";

	public static final String TYPEEVENT_IGREJA = "Igreja";
	
	public static final int CONTEXTMENU_VIEW = 1;
	
	public static final int CONTEXTMENU_EDIT = 2;
	
	public static final int CONTEXTMENU_DELETE = 3;

}
