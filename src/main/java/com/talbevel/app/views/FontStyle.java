package com.talbevel.app.views;

/**
 * Text size steps of the app, in the order the system font scale and the server's font setting
 * index them (0 small, 1 medium, 2 large, 3 extra large). fontSize names the step.
 */
public enum FontStyle {
	Small("Small"),
	Medium("Medium"),
	Large("Large"),
	ExtraLarge("ExtraLarge");

	public final String fontSize;

	FontStyle(String fontSize) {
		this.fontSize = fontSize;
	}
}
