/*
 * Callbacks an adapter uses to report edit, refresh, click, delete and long-click actions on a
 * row, each with the touched View and its adapter position.
 */
package com.talbevel.app.interfaces;

import android.view.View;
import android.widget.SeekBar;

import com.talbevel.app.animation.CustomAnimatedTextView;

public interface AdapterItemClickListner {

    void onItemEdit(View view, int position);

    void onItemRefresh(View view, int position);

    void onItemClick(View view, int position);

    void onItemDelete(View view, int position);

    void onItemLongClick(View view, int position);

    void onSeekBarClick(View view, int position,SeekBar seekBrm,CustomAnimatedTextView txtPercentage);

}
