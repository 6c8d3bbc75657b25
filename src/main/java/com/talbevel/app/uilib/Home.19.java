package com.talbevel.app.uilib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAlphaAnimatedTextView;
import com.talbevel.app.animation.CustomAnimatedRelativeLayout;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.SyncStripHandler;

import app.log.AppLogger;
import app.core.common.widgets.CustomToggleListener;
import app.core.common.widgets.RightNavigationCourseListAdapter;
import app.util.text.TextHelpers;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class Home extends AppCompatActivity
        implements ISyncWorkerSubscriber,
        NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface, View.OnTouchListener,
        TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

    public SyncStripHandler syncStripHandler;

    @Override
    public void refreshOrganisationLogo(String partnerImageLogo, String entryOrganization) {

    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean notifySyncStrip) {

    }

    @Override
    public void workerFailed(ISyncWorkerService service) {

    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {

    }


    /**
     * Returning false lets the WebView load every URL itself.
     */
    public class ClientWebView extends WebViewClient {
        private ClientWebView() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String request) {
            return false;
        }
    }

    /**
     * Loads course names off the main thread and builds the right-navigation course adapter from
     * them.
     */
    public class GetCourseData extends AsyncTask<Void, Void, ArrayList<ArrayList<String>>> {
        private GetCourseData() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Set before the background query starts so that a second call to
            // getSelectedFragmentName cannot start another fetch while this one runs.
            // onPostExecute clears it.
            isRightNavigationCourseFetchStarted = true;

        }


        @Override
        public synchronized ArrayList<ArrayList<String>> doInBackground(Void... voids) {
            // The field is reset to an empty list first, so if the query throws, listCourses ends
            // up empty rather than keeping the previous result. An empty list later hides
            // settingCourseButton. A null result from getAllCoursesName leaves the field null.
            listCourses = new ArrayList<ArrayList<String>>();
            try {
                CoursesEntity coursesEntity = new CoursesEntity(context);
                listCourses = coursesEntity.getAllCoursesName();

                // The "All" entry, a label followed by "-1", is added at index 0 only when at
                // least one course came back. An empty list stays empty and a null list stays
                // null.
                if (listCourses != null && listCourses.size() > 0) {
                    // Prepend the "All" entry to the course list
                    ArrayList<String> tempList = new ArrayList<String>();
                    tempList.add("All");
                    tempList.add("-1");
                    listCourses.add(0, tempList);
                }

                Log.e("DBlistCoursed", "" + listCourses);
            } catch (Exception je) {
                je.printStackTrace();
                printLog.logValue("course list exception", je.toString());
                ApplicationUtil.loggerInfo(je);
            }

            return listCourses;
        }


        @Override
        public synchronized void onPostExecute(ArrayList<ArrayList<String>> courseList) {
            super.onPostExecute(courseList);
            // This reads the field, not the parameter. When the list is null or empty, the earlier
            // adapter is kept as it was.
            if (listCourses != null && listCourses.size() > 0)
                rightNavigationCourseListAdapter = new RightNavigationCourseListAdapter(Home.this, listCourses);

            // Cleared whatever the outcome, because exceptions are caught in doInBackground. The
            // next visit to fragment 3 or 93 can then fetch again.
            isRightNavigationCourseFetchStarted = false;
            Log.e("DBlistCoursed", "" + listCourses);
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            isRightNavigationCourseFetchStarted = true;
        }
    }
    public SharedPreferences prefs;
    public Context context;
    public Logger MLog;

    public LinearLayout leftForPro;
    public AppLogger printLog;

    /**
     * Updates toolbar, drawer, FAB and sync-strip state for the fragment that just became visible.
     * Later steps override earlier ones, so the order of the blocks matters.
     */
    @Override
    public void getSelectedFragmentName(int fragmentName, boolean isDataModified) {

        // Stored first because every check below reads the field, not the parameter.
        visibleFragment = fragmentName;
        webViewFragmentButton.setVisibility(View.INVISIBLE);

        // The handler is created on first use and reused on later calls.
        if (syncStripHandler != null) {
            syncStripHandler.selectedFragment(fragmentName);
        } else {
            syncStripHandler = SyncStripHandler.getSyncStripHandler(this);
            syncStripHandler.selectedFragment(fragmentName);
        }
        // notNavigated must be assigned before this runs, since unboxing a null Boolean throws.
        if (notNavigated) {
            if (progressDialogZ != null)
                progressDialogZ.dismiss();
        }


        if ((visibleFragment == 44 || visibleFragment == 21 || visibleFragment == 172 || visibleFragment == 47 || visibleFragment == 7 || visibleFragment == 38)
                && ApplicationUtil.getMessagerSyncStrip() != null) {
            // Any exception from sending the message is logged, and the rest of the update still
            // runs.
            try {
                Message msg = new Message();
                msg.what = 11;
                ApplicationUtil.getMessagerSyncStrip().send(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
                ApplicationUtil.loggerInfo(ex);
            }
        }

        MLog.warn("The current visible fragment constantValue is :- " + String.valueOf(visibleFragment));
        printLog.logValue("The current visible fragment constantValue is :- ",
                String.valueOf(visibleFragment));


        // The fetch starts only on fragments 3 and 93, and only when no fetch is in flight.
        if ((visibleFragment == 3 || visibleFragment == 93) && !isRightNavigationCourseFetchStarted)
            new GetCourseData().execute();


        // For zero or negative values, only the steps above run. Toolbar and drawer are left
        // unchanged.
        if (visibleFragment > 0) {

            if (visibleFragment == 21 || visibleFragment == 172 || visibleFragment == 59 || visibleFragment == 58 || visibleFragment == 44 || visibleFragment == 33 ||
                    visibleFragment == 40 || visibleFragment == 41 || visibleFragment == 47 || visibleFragment == 20 || visibleFragment == 62 || visibleFragment == 57 || visibleFragment == 56
                    || visibleFragment == 53 || visibleFragment == 68 || visibleFragment == 67 || visibleFragment == 51 ||
                    visibleFragment == 85 || visibleFragment == 100) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            } else {

                // While the first-time profile edit flag is set, the drawer is locked on every
                // fragment outside the list above.
                if (ApplicationUtil.isProfleEditFirstTime) {

                    myCustomToggleListener.setDrawerIndicatorEnabled(false);
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                }


                // Only fragment 46 clears the flag. On that call the header swap in the else
                // branch does not run; it happens on the next call.
                if (ApplicationUtil.isProfleEditFirstTime) {
                    if (visibleFragment == 46) {
                        ApplicationUtil.isProfleEditFirstTime = false;
                        myCustomToggleListener.setDrawerIndicatorEnabled(false);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                } else {


                    try {
                        toolbar.findViewById(R.id.login_header).setVisibility(View.GONE);
                        toolbar.findViewById(R.id.all_header).setVisibility(View.VISIBLE);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
            }
            // This is the same list as the lock list plus 166. Fragment 166 hides the drawer
            // indicator without locking the drawer.
            if (visibleFragment == 21 || visibleFragment == 172 || visibleFragment == 59 || visibleFragment == 58 || visibleFragment == 44 || visibleFragment == 33 ||
                    visibleFragment == 40 || visibleFragment == 41 || visibleFragment == 47 || visibleFragment == 20 || visibleFragment == 56 || visibleFragment == 62 || visibleFragment == 57
                    || visibleFragment == 53 || visibleFragment == 68 || visibleFragment == 67 || visibleFragment == 51 || visibleFragment == 85 ||
                    visibleFragment == 100 || visibleFragment == 166) {

                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);

            } else {
                myCustomToggleListener.setDrawerIndicatorEnabled(true);


            }
            // Placed after the general toggle so it overrides the enable at 221 for fragment 39.
            if (ApplicationUtil.IsApplicationUpdate && visibleFragment == 39) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                toolbar.setNavigationIcon(null);
            }


            if (visibleFragment == 3 || visibleFragment == 4 || visibleFragment == 50 || visibleFragment == 6 || visibleFragment == 8 || visibleFragment == 11 || visibleFragment == 12 || visibleFragment == 14 || visibleFragment == 15
                    || visibleFragment == 17 || visibleFragment == 18 || visibleFragment == 19 || visibleFragment == 27 || visibleFragment == 30 || visibleFragment == 36 || visibleFragment == 38 || visibleFragment == 45
                    || visibleFragment == 43) {

                // A missing preference reads as 0, so the FAB is shown only when a non-zero
                // counter is stored and the difference key is not 3.
                if (prefs.getInt("notification_counter", 0) != 0 &&
                        ApplicationUtil.checkApplicationDifferenceKey(context) != 3) {
                    TextHelpers.setFabVisibility(View.VISIBLE);
                } else {
                    TextHelpers.setFabVisibility(View.INVISIBLE);
                }
            } else {


                TextHelpers.setFabVisibility(View.INVISIBLE);
            }

            if (visibleFragment == 15 && visibleFragment == 1) {
                if (visibleFragment == 36) {
                    ((ImageView) toolbar.findViewById(R.id.topHeaderImageView1)).setVisibility(View.VISIBLE);
                    ((ImageView) toolbar.findViewById(R.id.topHeaderEventList)).setVisibility(View.VISIBLE);
                }
            } else {
                ((ImageView) toolbar.findViewById(R.id.topHeaderImageView1)).setVisibility(View.GONE);
                ((ImageView) toolbar.findViewById(R.id.topHeaderEventList)).setVisibility(View.GONE);
                settingCourseButton.setVisibility(View.INVISIBLE);
            }

            if (visibleFragment != 16 || visibleFragment != 30 || visibleFragment != 22) {
                ((ImageButton) toolbar.findViewById(R.id.topHeaderButton1)).setVisibility(View.GONE);

            }


            // The create-course header shows only on fragments 96 and 155. The course-type filter
            // stays visible only on fragment 3.
            if (visibleFragment != 3) {

                if (visibleFragment == 4 && ApplicationConstantBase.BUILD_CONFIG == 1) {
                    ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse)).setVisibility(View.GONE);
                } else {
                    if (visibleFragment == 96 || visibleFragment == 155) {
                        ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse)).setVisibility(View.VISIBLE);
                    } else {
                        ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeadercreatecourse)).setVisibility(View.GONE);
                    }
                }
                coursetTypeFilterLayout.setVisibility(View.GONE);
            }
            if (visibleFragment != 1) {
                ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderpublish)).setVisibility(View.GONE);
                ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topHeaderAddConcept)).setVisibility(View.GONE);

            }

            if (visibleFragment != 96) {

                ApplicationUtil.getMainNavigationView().b(0).setVisibility(View.VISIBLE);
                ApplicationUtil.getMainNavigationView().getMenu().setGroupVisible(0, true);
                leftForPro.setVisibility(View.GONE);

            }

            if (visibleFragment != 110) {
                ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendSheet)).setVisibility(View.GONE);

            }
            if (visibleFragment != 111) {
                ((CustomAlphaAnimatedTextView) toolbar.findViewById(R.id.topAttendRecord)).setVisibility(View.GONE);

            }


            // Runs after the toggle step, so on fragment 28 it overrides the indicator enable.
            if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {

                myCustomToggleListener.setDrawerIndicatorEnabled(false);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                toolbar.setNavigationIcon(null);
            }

            settingCourseButton.setContentDescription(getString(R.string.course_filter));


            // Difference key 4 dispatches to kidsSwitchFunction; every other key goes to
            // switchFunction.
            if(ApplicationUtil.checkApplicationDifferenceKey(context) == 4)
            {
                kidsSwitchFunction(fragmentName, isDataModified);
            }
            else {
                switchFunction(fragmentName, isDataModified);
            }


            // Runs after the switch functions, so an empty course list hides the settings button
            // whatever they set. A null list, meaning nothing has been fetched, leaves the button
            // as it is.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 2) {
                if (listCourses != null && listCourses.size() == 0)
                    settingCourseButton.setVisibility(View.GONE);

            }
        }
    }

    public TalbevelProgressDialog progressDialogZ;

    public ArrayList<ArrayList<String>> listCourses;

    public RightNavigationCourseListAdapter rightNavigationCourseListAdapter;
    public View view;

    public ImageView settingCourseButton;
    public Boolean isRightNavigationCourseFetchStarted = false;

    public Toolbar toolbar;

    public DrawerLayout drawer;


    public CustomToggleListener myCustomToggleListener;

    public ImageView webViewFragmentButton;

    public Boolean notNavigated;

    public CustomAnimatedRelativeLayout coursetTypeFilterLayout;

    public int visibleFragment;
}
