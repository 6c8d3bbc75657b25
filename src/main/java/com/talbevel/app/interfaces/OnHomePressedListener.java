package com.talbevel.app.interfaces;

/**
 * Told when the device home key is pressed or held.
 */
public interface OnHomePressedListener {

	public void onHomePressed();

	public void onHomeLongPressed();
}
