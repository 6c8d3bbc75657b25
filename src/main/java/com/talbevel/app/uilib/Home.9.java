package com.talbevel.app.uilib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedImageViewLayout;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import app.core.common.adapters.CustomToggleListener;
import app.log.AppLogger;
import app.model.TextBundle;
import app.core.common.widget.TipWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

    public DrawerLayout drawer;
    public ModuleActivity selectedFragment;
    public Boolean isRightDrawerOpened;
    public DrawerLayout drawerLayoutRight;
    public LinearLayout coursetTypeFilter, promotionLinear;
    public ArrayList<String> moduleCheckboxList;
    public String serverUrl;
    public CustomToggleListener myCustomToggleListener;
    public Context context;
    public Handler errorhandler;
    public View view;
    public ImageView imgTalbevelHeader;
    public ImageButton fab;
    public CustomAnimatedImageViewLayout settingNav, activityNav;
    public CustomAnimatedImageButton searchSettingBtn;
    public NavigationView navigationView;
    public Boolean navigationItemSelected;
    public SimpleWebView webView;
    public Logger MLog;
    public Handler handlerSome,searchHandler;
    public ImageView unversityLogo;

    public AppLogger printLog;
    public TalbevelProgressDialog progressDialog;
    public SimpleAlphaAnimatedTextView topHeaderText;
    public TipWindow tipWindow;

    //region GlobalSearch

    public Boolean selectedTopicFlag,selectedQuizFlag,selectedAssignFlag,selectedSurveyFlag,selectedForumFlag,selectedCourseFlag,selectedMessageFlag,selectedAdminMessageFlag,selectedParticipantNameFlag,selectedAdminParticipantNameFlag;
    public ViewSwitcher viewSwitcher;
    public SearchView searchView;
    public List<TextBundle> searchDataMainList;

    //endregion

    // Keeps every link inside the web view
    public class ClientWebView extends WebViewClient {

        private ClientWebView() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load the URL itself.
            return false;
        }
    }

    private void setListners() {

        promotionLinear.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                ApplicationUtil.openClass(TalbevelPromotionalFragment.newInstance(TalbevelPromotionalFragment.class.getName(), null), Home.this);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Clears the shared DISABLE_BACK_PRESS flag before the dialog opens. The settings,
                // activity and search-settings handlers do the same.
                if (ApplicationUtil.DISABLE_BACK_PRESS) {

                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                 showDialog();
            }
        });

        settingNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ApplicationUtil.DISABLE_BACK_PRESS) {

                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                // Lets the current fragment react before the screen changes. No fragment may be
                // selected yet, hence the null check.
                if (selectedFragment != null) {

                    selectedFragment.onLeftDrawerClicked(true);
                }

                ApplicationUtil.openClass(TalbevelSettingActivity.newInstance(TalbevelSettingActivity.class.getName(), null), Home.this);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        activityNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ApplicationUtil.DISABLE_BACK_PRESS) {

                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                if (selectedFragment != null) {

                    selectedFragment.onLeftDrawerClicked(true);
                }

                if (ApplicationUtil.checkApplicationPackage(context)) {

                    ApplicationUtil.openClass(ActivityWallMainActivity.newInstance(ActivityWallMainActivity.class.getName(), null), Home.this);

                } else {

                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "ActivityWallList", null);
                }

                drawer.closeDrawer(GravityCompat.START);
            }
        });

        if (coursetTypeFilter != null) {

            coursetTypeFilter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // isRightDrawerOpened must be set before the first click; a null value throws
                    // on unboxing.
                    if (isRightDrawerOpened){

                        drawerLayoutRight.closeDrawer(Gravity.RIGHT);

                    }else {

                        // Hides the navigation view and locks the left drawer closed before the
                        // right drawer opens.
                        navigationView.setVisibility(View.GONE);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        openDrawer(v.getId());
                    }
                }
            });
        }

        webView.setWebViewClient(new ClientWebView());

        // navigationItemSelected must be non-null here for the same unboxing reason. After this it
        // is always true.
        if (!navigationItemSelected) {

            navigationItemSelected = true;
        }
    }

    private void setOrganisationLogo(String organisationLogoUrl) {

        // The path is stored before anything is shown, whether empty or not, and apply writes it
        // asynchronously. A null path throws NullPointerException at equalsIgnoreCase below.
        SharedPreferences sharedPreferences = getSharedPreferences("UniversityLogo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("logoPath",organisationLogoUrl);
        editor.apply();
            // With BUILD_CONFIG 0 and EMAIL_LOGIN 1, the image always comes from the university
            // logo file, whatever path was passed, and stays unchanged when that file is missing.
            // Otherwise an empty path gives the bundled header logo and a non-empty one is decoded
            // from disk.
            if (organisationLogoUrl.equalsIgnoreCase("")) {
                if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                        File imgFile = ApplicationUtil.checkUniveristyLogoPath();

                        if (imgFile.exists()) {
                            // decodeFile returns null for an unreadable image, which clears the
                            // view.
                            Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                            unversityLogo.setImageBitmap(myBitmap);
                        }
                    } else {
                        unversityLogo.setImageResource(R.drawable.universityheaderlogo);
                    }

                } else {
                    unversityLogo.setImageResource(R.drawable.universityheaderlogo);
                }

            } else {

                if (ApplicationConstantBase.BUILD_CONFIG == 0) {
                    if (ApplicationConstantBase.EMAIL_LOGIN == 1) {
                        File imgFile =ApplicationUtil.checkUniveristyLogoPath();
                        if (imgFile.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                            unversityLogo.setImageBitmap(myBitmap);
                        }
                    } else {
                        unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
                        Bitmap myBitmap = BitmapFactory.decodeFile(organisationLogoUrl);
                        // Layout params are in pixels, so the header logo becomes 100 px high.
                        // requestLayout applies the new height.
                        unversityLogo.getLayoutParams().height = 100;
                        unversityLogo.requestLayout();
                        unversityLogo.setImageBitmap(myBitmap);
                    }

                } else {

                    unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
                    Bitmap myBitmap = BitmapFactory.decodeFile(organisationLogoUrl);
                    unversityLogo.getLayoutParams().height = 100;
                    unversityLogo.requestLayout();
                    unversityLogo.setImageBitmap(myBitmap);
                }
            }
    }

    private void setSearchView() {

        CustomAnimatedImageButton searchButton=(CustomAnimatedImageButton) findViewById(R.id.searchbtnmain);
        topHeaderText=(SimpleAlphaAnimatedTextView) findViewById(R.id.topHeaderText);
        // Key 4 switches the header and search controls to the _kid drawables.
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==4)
        {
            // The MAVERICKS check wins over the bundle check, so the order of these tests matters.
            if(ApplicationConstantBase.SERVICE_URL.contains(ApplicationConstantBase.MAVERICKS))
            {
                topHeaderText.setTextColor(getResources().getColor(R.color.mav_color));
            }
            else if(ApplicationUtil.checkApplicationBundle(context)==2||
                    ApplicationUtil.checkApplicationBundle(context)==3||
                    ApplicationUtil.checkApplicationBundle(context)==4||
                    ApplicationUtil.checkApplicationBundle(context)==5)
            {
                topHeaderText.setTextColor(getResources().getColor(R.color.edcoach_dark));
            }
            else
            {
                topHeaderText.setTextColor(getResources().getColor(R.color.color_orange));
            }
            searchButton.setBackgroundResource(R.drawable.search_header_top_kid);
        }
        else {
            topHeaderText.setTextColor(getResources().getColor(R.color.white));
        }

        CustomAnimatedImageButton backButton=(CustomAnimatedImageButton) findViewById(R.id.searchBackbtn);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        ApplicationUtil.getInstance().setViewSwitcher(viewSwitcher);
        searchView = (SearchView) findViewById(R.id.searchViewInCourseList);
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==4) {

            searchView.setQueryHint(Html.fromHtml(new StringBuilder("<font color = #6a6a6a>")
                    .append(getResources().getString(R.string.your_str))
                    .append("</font>")
                    .toString()));
            backButton.setBackgroundResource(R.drawable.back_in_search_kid);
            // Looks up the platform's internal SearchView text and close-button ids by name. The
            // casts assume both views exist in the SearchView layout.
            int searchIconId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView search_text = (TextView) searchView.findViewById(searchIconId);
            search_text.setTextColor(Color.BLACK);

            int close_button_id = getResources().getIdentifier("android:id/search_close_btn", null, null);
            ImageView search_close=(ImageView) searchView.findViewById(close_button_id);
            search_close.setImageResource(R.drawable.close_button_search_kid);
        }

        searchView.setQueryHint(Html.fromHtml(new StringBuilder("<font color = #6a6a6a>")
                .append(getResources().getString(R.string.your_str))
                .append("</font>")
                .toString()));
        ApplicationUtil.getInstance().setGlobalSearchView(searchView);
        viewSwitcher.setOutAnimation(context, R.anim.right_to_left);
        viewSwitcher.setInAnimation(context, R.anim.left_to_right);

        // Binds to the looper of the thread that runs setSearchView. Returning false lets
        // Handler.handleMessage run after the callback as well.
        searchHandler =new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                printLog.logValue("home screen","search handler called");
                // A null or empty result list shows the invalid-search alert. The progress dialog
                // is dismissed here only on this branch.
                if(searchDataMainList!=null &&  !searchDataMainList.isEmpty()) {

                    showSelectedSearchList();
                }
                else {

                    String operationMessage =getResources().getString(R.string.INVALID_SEARCH_ALERT);
                    displayBlankSerchAlert(operationMessage);
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                }
                return false;
            }
        });

        errorhandler =new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                printLog.logValue("home screen","error handler called");
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
                ApplicationUtil.showAlertDialog(context, getString(R.string.APPLICATION_ERROR));

                return false;
            }
        });

        // Shows the full header text in a tooltip below the header, or hides it again
        topHeaderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tipWindow = new TipWindow(Home.this);
                tipWindow.displayTime = 4000;
                tipWindow.messageView.setText(topHeaderText.getText());
                if (tipWindow.popupWindow == null || !tipWindow.popupWindow.isShowing()) {
                    tipWindow.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipWindow.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    tipWindow.popupWindow.setOutsideTouchable(true);
                    tipWindow.popupWindow.setTouchable(true);
                    tipWindow.popupWindow.setFocusable(true);
                    tipWindow.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    tipWindow.popupWindow.setContentView(tipWindow.contentView);
                    int[] location = new int[2];

                    v.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    int xRight = location[0] + v.getWidth();
                    int yBottom = location[1] + v.getHeight();
                    Rect anchorRect = new Rect(x, y, xRight, yBottom);

                    tipWindow.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int popupHeight = tipWindow.contentView.getMeasuredHeight();
                    int popupWidth = tipWindow.contentView.getMeasuredWidth();
                    // Centres the tip horizontally on the header and puts its top at the header's
                    // vertical middle. Example: a header at x 40, y 50, 200 wide and 40 high has
                    // centerX 140, so a 120 px wide tip lands at x 80. Its y is 90 minus 20, which
                    // is 70.
                    x = anchorRect.centerX() -popupWidth / 2;
                    y = anchorRect.bottom -anchorRect.height() / 2;
                    tipWindow.popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
                    // After displayTime (4000 ms), the tip window's own handler receives message
                    // 100.
                    tipWindow.handler.sendEmptyMessageDelayed(100, tipWindow.displayTime);
                } else {
                    if (tipWindow.popupWindow != null && tipWindow.popupWindow.isShowing()) {
                        tipWindow.popupWindow.dismiss();
                    }
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("View Switcher", "clickedIn");
                // Any open drawer is hidden before the header switches to the search bar.
                if(myCustomToggleListener.isAnyDrawerVisible()) {
                    myCustomToggleListener.hideDrawer();
                }
                // Moves to the search child. The back button's showPrevious returns to the header,
                // using the animations set above.
                viewSwitcher.showNext();
                // Clears any old query, then un-iconifies and focuses the field so it opens ready
                // for typing. setIconifiedByDefault comes before setIconified(false) so the
                // expanded state is kept.
                searchView.setQuery("", false);
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewSwitcher.showPrevious();
            }
        });

        searchSettingBtn=(CustomAnimatedImageButton) findViewById(R.id.settingbtn);
        if(ApplicationUtil.checkApplicationDifferenceKey(context)==4) {

            searchSettingBtn.setBackgroundResource(R.drawable.setting_topic_menu_kid);
        }

        // moduleCheckboxList must already exist. Each call appends these three entries again.
        moduleCheckboxList.add("Course");
        moduleCheckboxList.add("Quiz");
        moduleCheckboxList.add("Forum");

        // Every search category starts switched on.
        selectedTopicFlag = true;
        selectedQuizFlag = true;
        selectedAssignFlag = true;
        selectedSurveyFlag = true;
        selectedForumFlag = true;
        selectedCourseFlag = true;
        selectedMessageFlag = true;
        selectedAdminMessageFlag = true;
        selectedParticipantNameFlag = true;
        selectedAdminParticipantNameFlag = true;

        searchSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationUtil.DISABLE_BACK_PRESS) {

                    ApplicationUtil.DISABLE_BACK_PRESS = false;
                }

                showCustomSearchDialog();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                // Returning true marks the submit as handled, so SearchView does not fire its
                // default search intent. The search runs only on submit; text changes do nothing.
                return true;
            }

            public void callSearch(String query) {

                searchValidRecords(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }

    private void setServiceUrlFromDB() {

        // Must be assigned before the thread starts, since the worker posts to it. It binds to the
        // looper of the thread running this method, so the logo and theme updates run there rather
        // than on the worker.
        handlerSome = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // Prefers the stored university logo file when it exists.
                if(ApplicationUtil.checkUniveristyLogoPath().exists()) {
                    setUniversityLogo(ApplicationUtil.checkUniveristyLogoPath().getAbsolutePath());
                } else {
                    setUniversityLogo("");
                }

                setUniversityTheme();
                return false;
            }
        });

        MLog.warn("Fetching the server url from DB");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Runs on the worker thread, so the database read stays off the thread that
                    // called this method. Entries 0 to 3 are read by position. A list with one to
                    // three entries throws IndexOutOfBoundsException partway; the catch below
                    // swallows it after the earlier constants were already overwritten, and no
                    // message is sent.
                    ArrayList<String> universityUserDetails = new UserEntity().universityUserCheck(context);

                    if (universityUserDetails.size() > 0) {

                        // An empty first entry keeps the current SERVICE_URL, yet serverUrl below
                        // still takes that empty value.
                        if (!universityUserDetails.get(0).isEmpty()) {

                            ApplicationConstantBase.SERVICE_URL = universityUserDetails.get(0);
                        }

                        ApplicationConstantBase.TO_EMAIL_ID = universityUserDetails.get(1);
                        // A null third entry throws NullPointerException on trim, which ends the
                        // update through the catch.
                        ApplicationConstantBase.APPLICATION_COLOR_THEME = universityUserDetails.get(2).trim();

                        // A null fourth entry keeps the previous SUBMISSION_MODE.
                        if (universityUserDetails.get(3) != null) {

                            ApplicationConstantBase.SUBMISSION_MODE = universityUserDetails.get(3);
                        }

                        serverUrl =universityUserDetails.get(0);
                        // Reached only when every read succeeded. An empty list or an exception
                        // means the logo and theme are never refreshed.
                        handlerSome.sendEmptyMessage(0);
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();
                    ApplicationUtil.loggerInfo(ex);
                    MLog.warn("Exception while fetching the server url from DB");
                }
            }
        });

        thread.start();
    }

    private void setUniversityLogo(String imagePath) {

        // Outside EMAIL_LOGIN 1 neither image changes; only the menu icons are tinted.
        if (ApplicationConstantBase.EMAIL_LOGIN == 1) {

            unversityLogo = (ImageView) view.findViewById(R.id.university_header_logo);
            File imgFile = new  File(imagePath);
            // A missing file falls back to the bundled logos for both imgTalbevelHeader and the
            // university header logo.
            if(imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
                // The same bitmap is shown in both views.
                imgTalbevelHeader.setImageBitmap(myBitmap);
                unversityLogo.setImageBitmap(myBitmap);
            } else {
                imgTalbevelHeader.setImageResource(R.drawable.universitylogo);
                unversityLogo.setImageResource(R.drawable.universityheaderlogo);
            }
        }

        tintNavigationMenuIcon();
    }
}
