package com.talbevel.app.uilib;

import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.apache.log4j.Logger;

import app.log.AppLogger;
import app.util.text.TextHelpers;

/**
 * A screen that Home hosts (a Fragment, whatever the name says). On start it registers
 * itself with the host as the selected screen, so Home can ask it about back presses, drawer
 * clicks and analytics.
 */
public class ModuleActivity extends TalbevelDirectionHelpImplActivity {

    /**
     * Implemented by the host activity.
     */
    public interface BackHandlerInterface {
        void setSelectedFragment(ModuleActivity selectedFragment);

        void refreshOrganisationLogo(String partnerImageLogo, String entryOrganization);
    }

    public Logger MLog = Logger.getLogger(ApplicationUtil.class);
    public AppLogger printLog = TextHelpers.createSink();

    /**
     * Whether a back press goes through to the host's cases; true unless a screen clears it.
     */
    public boolean backTrue = true;

    /**
     * The right drawer handed over by the last filter click, and whether it was a click.
     */
    public DrawerLayout filterDrawer;
    public boolean filterClicked;

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }

    /**
     * Called by the host on a back press, up to three times in one press. False lets the host go back
     * as usual; a screen that handles the press itself returns false with one of the host's one-press
     * flags set (ApplicationUtil.DISABLE_BACK_PRESS), so the host does nothing more on that press.
     */
    public boolean onBackPressedFragment() {
        return false;
    }

    public boolean isBackTrue() {
        return backTrue;
    }

    @Override
    public void onLeftDrawerClicked(boolean isClicked) {
        super.onLeftDrawerClicked(isClicked);
        if (isClicked && filterDrawer != null) {
            filterDrawer.closeDrawer(GravityCompat.END);
        }
    }

    /**
     * The filter panel of the right drawer was clicked; the drawer is kept for onLeftDrawerClicked.
     */
    public void onfilterclicked(boolean isClicked, DrawerLayout drawerLayout) {
        filterClicked = isClicked;
        filterDrawer = drawerLayout;
    }

    /**
     * Logs an analytics event named eventName, in client release mode only.
     */
    public void sendAnalyticEventDataFireBase(String itemName, String screenName, String category, String action, String eventName) {
        if (!ApplicationConstantBase.CLIENT_RELEASE_MODE || getActivity() == null) {
            return;
        }
        try {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString("screen_name", screenName);
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            params.putString("action", action);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
            analytics.setUserId(ApplicationUtil.userId);
            analytics.setUserProperty("App Info", ApplicationConstant.CLIENT_NAME_STUDENT);
            analytics.logEvent(eventName, params);
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    public void sendAnalyticEventData(String screenName, String category, String action, String label) {
        sendAnalyticEventDataFireBase(label, screenName, category, action, "action_performed");
    }
}
