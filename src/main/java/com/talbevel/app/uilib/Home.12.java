package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationConstantTeacher;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.views.FontStyle;

import app.db.ActivityDbHelper;
import app.fonts.FontLoader;
import app.log.AppLogger;

/**
 * Hosts the module screens. Back presses are routed through visibleFragment, selectedFragment and
 * several static one-shot flags, and the right-hand drawer is opened from the buttons handled in
 * onClick.
 */
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected,
        View.OnClickListener {


    public DrawerLayout drawer;
    public DrawerLayout drawerLayoutRight;


    public AppLogger printLog;




    public ModuleActivity selectedFragment;
    /**
     * Identifies the current screen by number. onBackPressed compares it against fixed values to
     * choose between finishing, popping the back stack, going to the landing screen, or ignoring
     * the press.
     */
    public int visibleFragment;
    public TalbevelProgressDialog progressDialog;
    public Handler logoutProgressHandler;
    public Handler errorhandler;
    public Context context;


    /**
     * Logs the user out: stops sync, resets the local database and notifies the logout handler.
     */
    public void logoutApp() {
        // A second call while the dialog is showing keeps the existing dialog but still starts
        // another logout thread.
        if (progressDialog != null && progressDialog.isShowing())
            printLog.logValue("module activity ", "logout progress dialog is already displayed");
        else
            progressDialog = new TalbevelProgressDialog(context).show(context, "", getString(R.string.LOGOUT_PROGRESS_MSG));
        // Logout runs off the UI thread. The order is fixed: sync is shut down, then the database
        // is reset, then logoutProgressHandler is told. The receiver therefore only hears after
        // the reset has finished.
        Thread logoutUser = new Thread(new Runnable() {
            public void run() {
                ApplicationUtil.shutDownSync(context);
                do {
                    try {
                        // COURSE_FINDER_DONE only decides whether a log line is written; the break
                        // below runs on the first pass either way.
                        if (ApplicationConstantBase.COURSE_FINDER_DONE) {
                            printLog.logValue("module activity ", "user sync course finder done logout user--> " + ApplicationConstantBase.COURSE_FINDER_DONE);
                        }
                        break;
                    } catch (Exception e) {
                        // Only reached if logging throws. errorhandler is sent message 0 and the
                        // loop tries again.
                        ApplicationUtil.loggerInfo(e);
                        errorhandler.sendEmptyMessage(0);
                        e.printStackTrace();
                    }
                } while (true);
                ActivityDbHelper.getInstance().resetDatabase();
                logoutProgressHandler.sendEmptyMessage(0);
            }
        });
        logoutUser.start();
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        printLog.logValue("home activity ", "apk install onActivityResult called---" + requestCode + "--resultCode-" + resultCode + "-data--" + data);
        // The super call is what passes the result on to any fragment that started the request.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        //Here we set the back-press for the Drawer layout.
        try {
            // An open drawer takes priority: both drawers are closed and nothing else happens on
            // this press, even if only one was open.
            if (drawer.isDrawerOpen(GravityCompat.START) || drawerLayoutRight.isDrawerOpen(GravityCompat.END)) {
                drawer.closeDrawer(GravityCompat.START);
                drawerLayoutRight.closeDrawer(GravityCompat.END);
            } else if (selectedFragment != null && (selectedFragment.onBackPressedFragment() || selectedFragment.isBackTrue())) {

                if (visibleFragment == 10 &&
                        ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    super.onBackPressed();
                } else if (visibleFragment == 22) {
                    finish();
                } else if (visibleFragment == 170 &&
                        ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
                    super.onBackPressed();
                } else if (ApplicationUtil.DISABLE_BACK_PRESS) {
                    // Each of these static flags absorbs exactly one back press. It is cleared and
                    // nothing else happens, so the next press falls through to the later branches.
                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                } else if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {
                    ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
                } else if (ApplicationUtil.ASSIGNMENT_SUBMIT_BACK) {
                    ApplicationUtil.ASSIGNMENT_SUBMIT_BACK = false;
                } else if (ApplicationUtil.WHITE_BOARD_DRAWING) {
                    ApplicationUtil.WHITE_BOARD_DRAWING = false;
                } else if (ApplicationUtil.TALBEVEL_TERMS_AND_CONDITIONS_BACK) {
                    ApplicationUtil.TALBEVEL_TERMS_AND_CONDITIONS_BACK = false;
                } else if (ApplicationUtil.QUIZ_SUBMIT_BACK) {
                    ApplicationUtil.QUIZ_SUBMIT_BACK = false;
                } else if (ApplicationUtil.IS_COURSE_LIST_BACKPRESSED) {
                    ApplicationUtil.IS_COURSE_LIST_BACKPRESSED = false;
                    ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                } else if (ApplicationUtil.TALBEVEL_PROFILE_EDIT_BACK) {

                } else if (ApplicationUtil.DISABLE_BACK_PRESS) {

                } else if (ApplicationUtil.TALBEVEL_WELCOME_FRAGMENT) {

                } else if (ApplicationUtil.TALBEVEL_DRAWING_FRAGMENT) {
                    ApplicationUtil.TALBEVEL_DRAWING_FRAGMENT = false;
                } else if (visibleFragment == 76) {
                    navigateLandingScreenBasedOnPackage();
                } else if (selectedFragment != null && ApplicationConstant.FROM_NOTIFICATION && (visibleFragment == 38 || visibleFragment == 10 || visibleFragment == 27 || visibleFragment == 32 || visibleFragment == 26 || visibleFragment == 7 || visibleFragment == 25)) {
                    ApplicationConstant.FROM_NOTIFICATION = false;
                    navigateLandingScreenBasedOnPackage();
                } else if (selectedFragment != null && ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH && visibleFragment == 64) {
                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = false;
                    navigateLandingScreenBasedOnPackage();
                } else if (selectedFragment != null && ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH && visibleFragment == 93) {
                    ApplicationConstant.FIRST_LOGIN_BACK_PRESS_FROM_COURSE_SEARCH = false;
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 65
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Credit")
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Forum")
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Add Chat")
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("E library")
                        && !ApplicationConstantTeacher.EXTERNAL_PAGE_HEADER_TEXT.equalsIgnoreCase("Online Quiz")) {
                    // Reached for screen 65 only when the header text matches none of the five
                    // listed pages, ignoring case. A null header throws, and the outer catch then
                    // swallows the press.
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 155 && ApplicationConstant.FROM_NOTIFICATION) {
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 32) {
                    super.onBackPressed();
                } else if (visibleFragment == 39 && isUpdateFailed()) {
                    finish();
                } else if (visibleFragment == 21) {
                    finish();
                } else if (visibleFragment == 172) {
                    finish();
                } else if (visibleFragment == 85) {
                    finish();
                } else if (visibleFragment == 210) {
                    super.onBackPressed();
                } else if (ApplicationConstantTeacher.BACK_PRESS_FROM__ASSIGNMENT_GRADE_PAGE && visibleFragment == 6) {
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 203 || visibleFragment == 204 || visibleFragment == 208 || visibleFragment == 15) {
                    Log.d("PharasivisibleFragment", visibleFragment + "");
                    navigateLandingScreenBasedOnPackage();
                } else if (visibleFragment == 3) {
                    // With a reference link open, back pops one level and clears the flag;
                    // otherwise the activity finishes.
                    if (ApplicationUtil.IS_REFRENCE_LINK_ACTIVE) {
                        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
                        super.onBackPressed();
                    } else {
                        finish();
                    }
                } else if (visibleFragment == 205) {
                    finish();
                } else if (visibleFragment == 200) {
                    finish();
                } else if (visibleFragment == 211) {
                    finish();
                } else if (visibleFragment == 85) {
                    finish();
                } else if (visibleFragment == 107 && ApplicationUtil.isProfleEditFirstTime) {
                    finish();
                    // finish() does not stop this method, so the flag is still cleared on this
                    // same press.
                    ApplicationUtil.isProfleEditFirstTime = false;
                } else if (selectedFragment != null && selectedFragment.onBackPressedFragment() && selectedFragment.isBackTrue() && visibleFragment == 80) {
                    super.onBackPressed();
                } else if (selectedFragment != null && visibleFragment == 1) {
                    super.onBackPressed();
                } else if (selectedFragment != null && visibleFragment == 45) {
                    super.onBackPressed();
                } else if (selectedFragment != null && visibleFragment == 10) {
                    super.onBackPressed();
                } else {

                    // Launched with extras: notification launches go to the landing screen,
                    // otherwise the back stack or a Facebook-set source application decides
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        // A launch tagged "noti" always returns to the landing screen, whatever is
                        // on the back stack.
                        if (getIntent().getExtras().get("navigation_from") != null && getIntent().getExtras().get("navigation_from").equals("noti")) {
                            navigateLandingScreenBasedOnPackage();
                        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            // Change Fragment to previous Fragment
                            super.onBackPressed();
                        } else {
                            if (getIntent().getExtras().get("_fbSourceApplicationHasBeenSet") != null) {
                                super.onBackPressed();
                            } else {
                                navigateLandingScreenBasedOnPackage();
                            }
                        }
                    } else if (selectedFragment != null && selectedFragment.onBackPressedFragment()) {

                    } else {
                        super.onBackPressed();
                    }
                }

            } else if (visibleFragment == 25 || visibleFragment == 44
                    || visibleFragment == 20 || visibleFragment == 80
                    || visibleFragment == 58 || visibleFragment == 59) {
                // back press is ignored on these screens
            } else {
                // Reached when there is no selected fragment, or when it accepts neither back
                // check and the screen is not one of those listed above.
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception thrown by a fragment check or a navigation call ends up here. The
            // press then has no effect beyond being logged.
            ApplicationUtil.loggerInfo(e);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Picks the font style matching the system font scale
        float scaleFactor = newConfig.fontScale;

        ApplicationUtil.disableSpotlightView();

        // A new loader is built on every configuration change, using the activity's context field.
        FontLoader fontLoader = new FontLoader(context);

        // The font scale is mapped to a style index in FontStyle's declaration order, so that enum
        // needs at least three constants. Up to 0.90 gives index 0, above 0.90 up to 1.18 gives
        // index 1, and above 1.18 gives index 2. For example, 0.85 gives 0, 1.0 and 1.15 give 1,
        // and 1.3 and 1.5 give 2.
        if (scaleFactor <= 0.90) {
            fontLoader.setFontStyle(FontStyle.values()[0]);
        } else if (scaleFactor > 0.90 && scaleFactor <= 1.05) {
            fontLoader.setFontStyle(FontStyle.values()[1]);
        } else if (scaleFactor > 1.05 && scaleFactor <= 1.18) {
            fontLoader.setFontStyle(FontStyle.values()[1]);
        } else if (scaleFactor > 1.18 && scaleFactor <= 1.40) {
            fontLoader.setFontStyle(FontStyle.values()[2]);
        } else if (scaleFactor > 1.40) {
            fontLoader.setFontStyle(FontStyle.values()[2]);
        } else {
            fontLoader.setFontStyle(FontStyle.values()[1]);
        }
    }


    @Override
    public void onClick(View view) {
        // Both buttons do the same thing: openDrawer receives the clicked id, then the right-hand
        // drawer is opened.
        if (view.getId() == R.id.webView_fragment_button) {
            openDrawer(view.getId());
            drawerLayoutRight.openDrawer(Gravity.RIGHT);
        } else if (view.getId() == R.id.setting_course_button) {
            openDrawer(view.getId());
            drawerLayoutRight.openDrawer(Gravity.RIGHT);
        }
    }
}
