/*
 * Pops the fragment back stack once on any dialog click, whichever button was pressed.
 */
package app.activity;

import android.content.DialogInterface;

import com.talbevel.app.util.ApplicationUtil;

public final class DialogDismissListener implements
		DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApplicationUtil.getFragmentManager().popBackStack();
	
	}

}
