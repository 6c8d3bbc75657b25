package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.util.ApplicationUtil;

/**
 * Root of the screens Home hosts (a Fragment, whatever the name says). Takes the host's guided-help
 * events: a drawer opening over the screen or a key press closes the keyboard and the toolbar search.
 */
public class TalbevelDirectionHelpImplActivity extends Fragment implements IShowCaseViewListener {

    /**
     * Implemented by the host activity; screens report which of them is showing.
     */
    public interface GetSelected {
        void getSelectedFragmentName(int fragment, boolean isDataModified);

        void getSelectedFragmentName(int fragment, TalbevelDirectionHelpImplActivity fragmentInstance);

        void initializeIshowCaseListener(TalbevelDirectionHelpImplActivity fragmentInstance);
    }

    /**
     * Whether the last drawer event reported an open drawer.
     */
    public boolean drawerOpened;

    @Override
    public void getShowCaseDrawerEvent(int visibleFragment, boolean isDrawerOpened) {
        drawerOpened = isDrawerOpened;
        if (isDrawerOpened) {
            hideSoftKeyBoard();
        }
    }

    @Override
    public void onFragmentKeyDown() {
        checkToolbarSearchViewSwitcher();
    }

    /**
     * The user picked an entry of the left drawer while this screen was shown.
     */
    public void onLeftDrawerClicked(boolean isClicked) {
        hideSoftKeyBoard();
    }

    /**
     * Hides the soft keyboard from whatever view has the focus.
     */
    public void hideSoftKeyBoard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Switches the toolbar back from its search bar to the header when the search bar is showing.
     */
    public void checkToolbarSearchViewSwitcher() {
        try {
            ViewSwitcher viewSwitcher = (ViewSwitcher) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.viewswitcher);
            if (viewSwitcher != null && viewSwitcher.getDisplayedChild() != 0) {
                viewSwitcher.setDisplayedChild(0);
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }
}
