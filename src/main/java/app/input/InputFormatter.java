package app.input;

import com.talbevel.app.animation.CustomEditText;

/**
 * Fills edit fields.
 */
public final class InputFormatter {

	private InputFormatter() {
	}

	/**
	 * Shows the text (nothing for null) and puts the cursor after it.
	 */
	public static void setText(CustomEditText editText, String text) {
		editText.setText(text == null ? "" : text);
		editText.setSelection(editText.getText().length());
	}
}
