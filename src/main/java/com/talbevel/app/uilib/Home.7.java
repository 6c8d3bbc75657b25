package com.talbevel.app.uilib;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.lib.base.adapters.DrawerToggleListener;
import app.log.AppLogger;
import java.util.ArrayList;

/**
 * Main home screen of the app, with the left and right navigation drawers.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface, View.OnTouchListener,
        TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

    // Display log
    public AppLogger printLog;

    // Textview to display the menubadge
    public TextView assignTextView;

    public Context context;

    // View for the Home activity
    public View view;

    public Toolbar toolbar;
    public DrawerLayout drawer;

    // Drawer toggle listener
    public DrawerToggleListener myCustomToggleListener;
    // Navigation drawer view
    public NavigationView navigationView;
    // Navigation on right side drawer view
    public DrawerLayout drawerLayoutRight;

    public Handler menuBadgeHandler;

    /**
     * Each inner list is read as a key and a count string by the badge handler.
     */
    public ArrayList<ArrayList<String>> countMenuData;
    public LinearLayout leftForPro;


    /**
     * Method to customise the toggle listener for drawers which will show the menu badge counts
     */
    @SuppressWarnings("deprecation")
    private void setDrawerToggleListener() {
        // printLog, drawer, toolbar, navigationView and leftForPro must all be set before this
        // method is called.
        printLog.logValue("module set listener", " toggle listener called");
        // This constructor binds the handler to the calling thread's looper, so the method has to
        // run on the UI thread that owns the menu views.
        menuBadgeHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // A null or empty list leaves every badge unchanged. A group whose total is
                    // zero also keeps its old text, because it is never cleared.
                    if (countMenuData != null && countMenuData.size() > 0) {
                        int assignBadgeCount = 0;
                        int forumBadgeCount = 0;
                        int chatBadgeCount = 0;
                        int messageBadgeCount = 0;
                        int surveyBadgeCount = 0;
                        // sum the badge counts of each menu group over all entries
                        for (int k = 0; k < countMenuData.size(); k++) {
                            // Each entry holds a key at index 0 and a count string at index 1. For
                            // example, ("assign","2") and ("quiz","3") add up to 5 for item 26.
                            if (countMenuData.get(k).get(0).equals("assign") || countMenuData.get(k).get(0).equals("quiz")) {
                                // A count that is not a plain integer throws
                                // NumberFormatException, which skips every badge update after this
                                // entry.
                                assignBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }
                            if (countMenuData.get(k).get(0).equals("forum") || countMenuData.get(k).get(0).equals("discussionpost") || countMenuData.get(k).get(0).equals("forumdiscussion")) {
                                forumBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }
                            if (countMenuData.get(k).get(0).equals("chat")
                                    || countMenuData.get(k).get(0).equals("chatpost")) {
                                chatBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }
                            if (countMenuData.get(k).get(0).equals("message")
                                    || countMenuData.get(k).get(0).equals("participant")) {
                                messageBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }
                            if (countMenuData.get(k).get(0).equals("survey")
                                    || countMenuData.get(k).get(0).equals("questionnaire")) {
                                surveyBadgeCount += Integer.parseInt(countMenuData.get(k).get(1));
                            }

                            switch (countMenuData.get(k).get(0)) {
                                case "course":
                                    assignTextView = (TextView) navigationView.getMenu().findItem(26).getActionView();
                                    assignTextView.setText(countMenuData.get(k).get(1));
                                    break;
                            }
                        }
                        // Runs after the loop, so a positive assign and quiz total replaces any
                        // text a "course" entry wrote into the item 26 view.
                        if (assignBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(26).getActionView();
                            assignTextView.setText(String.valueOf(assignBadgeCount));
                        }
                        if (forumBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(22).getActionView();
                            assignTextView.setText(String.valueOf(forumBadgeCount));
                        }
                        if (chatBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(21).getActionView();
                            assignTextView.setText(String.valueOf(chatBadgeCount));
                        }
                        if (messageBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(23).getActionView();
                            assignTextView.setText(String.valueOf(messageBadgeCount));
                        }
                        if (surveyBadgeCount > 0) {
                            assignTextView = (TextView) navigationView.getMenu().findItem(19).getActionView();
                            assignTextView.setText(String.valueOf(surveyBadgeCount));
                        }
                    }
                } catch (Exception e) {

                    // Null menu items, missing action views, short entries and bad counts all end
                    // here, leaving the badges as they were.
                    ApplicationUtil.loggerInfo(e);

                }
                // Returning false also lets the Handler's own handleMessage run.
                return false;
            }
        });
        myCustomToggleListener = new DrawerToggleListener(this, drawer,
                drawerLayoutRight, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // when drawer is opened then we are hiding the keyboard.
                ApplicationUtil.hideSoftKeyboard((Activity) Home.this.context);
                // the menu item 29 is shown only to course creators.
                if (ApplicationUtil.checkApplicationPackage(Home.this.context)) {
                    // Visibility is set again on every open, so a change to the creator flag shows
                    // up the next time the drawer opens.
                    if (ApplicationConstantBase.IS_COURSE_CREATOR) {
                        MenuItem agreeDisagree = navigationView.getMenu().findItem(29);
                        if (agreeDisagree != null) {
                            agreeDisagree.setVisible(true);
                        }
                    } else {
                        MenuItem agreeDisagree = navigationView.getMenu().findItem(29);
                        if (agreeDisagree != null) {
                            agreeDisagree.setVisible(false);
                        }
                    }

                }
                checkAddBadgeCountOnMenuItem();
                // The left-drawer flag is set only while leftForPro is not visible.
                if (leftForPro.getVisibility() != View.VISIBLE) {
                    ApplicationUtil.isLeftNavigationDrawerOpened = true;
                    NavigationView navigationView = (NavigationView) drawerView.findViewById(R.id.nav_view);
                    ArrayList<MenuItem> menuItemArrayList = new ArrayList<>();
                }
            }
        };
        // setDrawerListener replaces any listener already set on the drawer, not adding to it.
        drawer.setDrawerListener(myCustomToggleListener);
        ApplicationUtil.getInstance().setDrawer(drawer);
        ApplicationUtil.getInstance().setContentToggle(myCustomToggleListener);
        ApplicationUtil.setHomeInstance(this);
        // Called after the listener is registered so the toggle indicator matches the drawer's
        // current state.
        myCustomToggleListener.syncState();
    }
}
