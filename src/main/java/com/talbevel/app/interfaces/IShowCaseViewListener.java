package com.talbevel.app.interfaces;

/**
 * A screen that shows a guided tour and reacts to the drawer and to key presses.
 */
public interface IShowCaseViewListener {

	/**
	 * Called when a drawer of the screen with the given number opens (true) or closes (false).
	 */
	public void getShowCaseDrawerEvent(int visibleFragment, boolean isOpened);

	public void onFragmentKeyDown();
}
