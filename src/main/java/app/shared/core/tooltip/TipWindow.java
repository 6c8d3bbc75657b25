/*
 * Builds a popup of white text on a dark grey strip and owns the Handler that closes it. The
 * dismissal runs on the main thread, whichever thread sends the message.
 */
package app.shared.core.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup that shows one line of text. The caller fills messageView, places popupWindow,
 * and sends message 100 to handler after displayTime milliseconds, which dismisses the popup.
 */
public class TipWindow {

	public static final int MSG_DISMISS_TOOLTIP = 100;

	public PopupWindow popupWindow;
	/**
	 * The dark layout that wraps messageView; the constructor only builds it and does not hand it
	 * to popupWindow.
	 */
	public View contentView;
	public TextView messageView;
	/**
	 * Milliseconds; this class only stores the value, and the sender of the dismiss message uses
	 * it.
	 */
	public int displayTime = 2000;
	public Handler handler;

	public TipWindow(Context context) {
		popupWindow = new PopupWindow(context);
		// Converts 8 dp to pixels for the current screen; at a density of 2.0 this gives 16 px,
		// and the cast drops any fraction.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setPadding(padding, padding, padding, padding);
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.DKGRAY);
		layout.addView(messageView);
		contentView = layout;
		// Bound to the main looper, so handleMessage may touch the popup even when a background
		// thread posts the message.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any other message code is ignored, and a message that arrives after the popup
				// has already closed does nothing.
				if (msg.what == MSG_DISMISS_TOOLTIP && popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		};
	}
}
