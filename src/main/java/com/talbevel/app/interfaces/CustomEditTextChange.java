package com.talbevel.app.interfaces;

/*
 * Listener to get custom edit text change
 */
public interface CustomEditTextChange {
    /**
     * Same arguments as TextWatcher.onTextChanged, plus the position of the row whose text
     * changed.
     */
    public void onTextChanged(int position, CharSequence s, int start,
                              int before, int count);
}
