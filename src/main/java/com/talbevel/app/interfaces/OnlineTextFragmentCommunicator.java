/*
 * A single method through which an implementer returns a String of text.
 */
package com.talbevel.app.interfaces;

public interface OnlineTextFragmentCommunicator {
	public String getText();
}
