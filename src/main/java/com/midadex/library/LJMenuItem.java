package com.midadex.library;

/**
 * One entry of the menus that native code builds with addMenu.
 */
class LJMenuItem
{
	/**
	 * Only ids above zero appear in the options menu or the popup, as the menu tests show.
	 */
	int id;
	String text;
	boolean enabled = true;

	LJMenuItem(int id, String text) {
		this.id = id;
		this.text = text;
	}
}
