package com.talbevel.app.uilib;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.SimpleWebView;
import com.talbevel.app.interfaces.IShowCaseViewListener;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.DrawerToggle;
import java.util.ArrayList;

public class Home extends AppCompatActivity
        implements ISyncWorkerSubscriber,
        NavigationView.OnNavigationItemSelectedListener,
        ModuleActivity.BackHandlerInterface,
        View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    public ModuleActivity selectedFragment;
    public NavigationView navigationView;
    public DrawerToggle mtoggle, myCustomToggleListener;
    public DrawerLayout drawerLayoutRight;
    public ImageView webViewFragmentButton, settingCourseButton;
    public Boolean isRightDrawerOpened;
    public Toolbar toolbar;
    public DrawerLayout drawer;
    public Context context;
    public IShowCaseViewListener iShowCaseViewListener;
    public int visibleFragment;
    public SimpleWebView webView;
    public ArrayList<ArrayList<String>> listCourses;
    public ExpandableListView coursetypeexpandview;
    public View view;
    public ListView courseListView;
    public FrameLayout fragment_view, frameContent;

    /**
     * Tints the navigation menu icons with the theme colour, or with the header colour when no
     * theme is set.
     */
    public void tintNavigationMenuIcon() {
        try {
            // ColorStateList takes the first state set that matches. The empty set at the end
            // matches any state, so it covers everything else.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            int[] colors;
            // Color.parseColor throws on a malformed string. The catch below then logs it and
            // leaves the icon tint unchanged.
            if (ApplicationConstantBase.APPLICATION_COLOR_THEME != null && !ApplicationConstantBase.APPLICATION_COLOR_THEME.isEmpty()) {
                // All three entries are the same colour, so checked and unchecked items get the
                // same tint.
                colors = new int[]{
                        Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME),
                        Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME),
                        Color.parseColor(ApplicationConstantBase.APPLICATION_COLOR_THEME)
                };
            } else {
                // Used when the theme string is null or empty.
                int headerColor = ContextCompat.getColor(this, R.color.nav_header_apex_color);
                colors = new int[]{
                        headerColor,
                        headerColor,
                        headerColor
                };
            }
            ColorStateList myList = new ColorStateList(states, colors);
            // When the key is 4, the tint list is cleared and the icons keep their own colours.
            if (ApplicationUtil.checkApplicationDifferenceKey(context) != 4) {
                navigationView.setItemIconTintList(myList);
            } else {
                navigationView.setItemIconTintList(null);
            }
        } catch (Exception e) {
            // Any failure here is only logged, so the menu is left with its previous tint.
            ApplicationUtil.loggerInfo(e);

        }
    }

    /**
     * Shows the right-drawer panel that matches the button id, unlocks the right drawer, and
     * installs a new toggle whose callbacks remember that id.
     */
    private void openDrawer(final int id) {
        if (id == R.id.webView_fragment_button) {
            courseListView.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.GONE);
            // Screens 1 and 50 use fragment_view in place of the web view; the same rule is
            // repeated in the close, open and slide callbacks.
            if (visibleFragment != 1 && visibleFragment != 50) {
                webView.setVisibility(View.VISIBLE);
                fragment_view.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.GONE);
                fragment_view.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.setting_course_button) {
            courseListView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            fragment_view.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.GONE);
        } else if (id == R.id.coursetypefilter) {
            webView.setVisibility(View.GONE);
            courseListView.setVisibility(View.GONE);
            fragment_view.setVisibility(View.GONE);
            coursetypeexpandview.setVisibility(View.VISIBLE);
            // The filter panel tells the selected fragment it was clicked and passes the right
            // drawer along.
            selectedFragment.onfilterclicked(true, drawerLayoutRight);
        }
        // Only a positive id unlocks the right drawer; onDrawerClosed locks it closed again.
        if (id > 0) {
            drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        // id is captured here, so every callback acts for the button that opened the drawer and
        // not for any later one.
        mtoggle = new DrawerToggle(this, drawer, drawerLayoutRight, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Closing always hides the web button first. The branches below show it again
                // where it applies.
                webViewFragmentButton.setVisibility(View.GONE);
                drawerLayoutRight.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (visibleFragment != 21 || visibleFragment != 172 || visibleFragment != 56 || visibleFragment != 57) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
                // screens on which the main drawer stays locked
                if ((visibleFragment == 33) || (visibleFragment == 44) || (visibleFragment == 40)
                        || (visibleFragment == 41) || (visibleFragment == 62) || (visibleFragment == 57) ||
                        (visibleFragment == 56) || (visibleFragment == 53) || (visibleFragment == 68) || (visibleFragment == 67)
                        || (visibleFragment == 51)) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                // On the first profile edit, screen 28 keeps the main drawer locked and the
                // hamburger hidden.
                if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    myCustomToggleListener.setDrawerIndicatorEnabled(false);

                }
                // While an update is pending, screen 39 keeps the main drawer locked.
                if (ApplicationUtil.IsApplicationUpdate && visibleFragment == 39) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (id == R.id.webView_fragment_button) {
                    if (visibleFragment != 1 && visibleFragment != 50) {
                        if (visibleFragment != 15 && visibleFragment != 36 && visibleFragment != 81
                                && visibleFragment != 14 && visibleFragment != 11 && visibleFragment != 6
                                && visibleFragment != 185 && visibleFragment != 8 && visibleFragment != 150
                                && visibleFragment != 12 && visibleFragment != 16 && visibleFragment != 17
                                && visibleFragment != 19 && visibleFragment != 18) {
                            // On web-button close, the course button stays visible only on the
                            // screens listed here.
                            settingCourseButton.setVisibility(View.GONE);
                        } else {
                            settingCourseButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        settingCourseButton.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                    }

                    // Screen 150 is in the list above, so this hides the button again after that
                    // branch has shown it.
                    if (visibleFragment == 150) {
                        settingCourseButton.setVisibility(View.GONE);
                    }
                    // An empty course list hides the button. A null list leaves it as the branches
                    // above set it.
                    if ((listCourses != null) && (listCourses.size() == 0)) {
                        settingCourseButton.setVisibility(View.GONE);
                    }
                } else if (id == R.id.setting_course_button) {
                    if ((visibleFragment != 42) && (visibleFragment != 94) && (visibleFragment != 95)) {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    if (visibleFragment == 174) {
                        courseListView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        webViewFragmentButton.setVisibility(View.GONE);
                    } else if (visibleFragment == 175) {
                        fragment_view.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.GONE);
                        courseListView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                    } else if ((visibleFragment == 81) || (visibleFragment == 179)) {
                        fragment_view.setVisibility(View.GONE);
                        webViewFragmentButton.setVisibility(View.GONE);
                    } else if (visibleFragment == 1) {
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                    } else {
                        courseListView.setVisibility(View.GONE);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.GONE);
                        coursetypeexpandview.setVisibility(View.GONE);
                    }

                    if (visibleFragment != 2 && visibleFragment == 1) {
                        iShowCaseViewListener.getShowCaseDrawerEvent(visibleFragment, true);
                    }
                } else if (id == R.id.coursetypefilter) {
                    webViewFragmentButton.setVisibility(View.VISIBLE);
                    coursetypeexpandview.setVisibility(View.GONE);
                }
                // onDrawerSlide reads this flag to decide whether to unlock the main drawer.
                isRightDrawerOpened = false;
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                if (id == R.id.webView_fragment_button) {
                    coursetypeexpandview.setVisibility(View.GONE);

                    settingCourseButton.setVisibility(View.GONE);
                    if (visibleFragment != 1 && visibleFragment != 50) {
                        webView.setVisibility(View.VISIBLE);
                        fragment_view.setVisibility(View.GONE);
                    } else {
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.VISIBLE);
                    }
                    // While the right drawer is open, the main drawer is locked closed so the two
                    // cannot open together.
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if (id == R.id.setting_course_button) {
                    coursetypeexpandview.setVisibility(View.GONE);
                    if (visibleFragment == 1) {
                        webViewFragmentButton.setVisibility(View.VISIBLE);
                    } else {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    courseListView.setVisibility(View.VISIBLE);
                    if (visibleFragment != 2 && visibleFragment == 1) {
                        iShowCaseViewListener.getShowCaseDrawerEvent(visibleFragment, false);
                    } else if (visibleFragment == 174) {
                        if (selectedFragment != null) {
                            webViewFragmentButton.setVisibility(View.GONE);
                        }
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        settingCourseButton.setVisibility(View.VISIBLE);
                        selectedFragment.onfilterclicked(true, drawerLayoutRight);
                    }if (visibleFragment == 175) {
                        if (selectedFragment != null) {
                            webViewFragmentButton.setVisibility(View.GONE);
                        }
                        coursetypeexpandview.setVisibility(View.VISIBLE);
                        courseListView.setVisibility(View.GONE);
                        settingCourseButton.setVisibility(View.VISIBLE);
                        selectedFragment.onfilterclicked(true, drawerLayoutRight);
                        webView.setVisibility(View.GONE);
                        fragment_view.setVisibility(View.VISIBLE);
                    }
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else if (id == R.id.coursetypefilter) {
                    if (selectedFragment != null) {
                        webViewFragmentButton.setVisibility(View.GONE);
                    }
                    coursetypeexpandview.setVisibility(View.VISIBLE);
                    // The filter view takes the drawer's place and the course list is hidden.
                    courseListView.setVisibility(View.GONE);
                    settingCourseButton.setVisibility(View.GONE);
                    selectedFragment.onfilterclicked(true, drawerLayoutRight);
                }
                isRightDrawerOpened = true;
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {
                super.onDrawerSlide(view, slideOffset);
                // The content moves left by the open panel's width times the slide offset. For
                // example, a 300 px panel at offset 0.5 moves it by -150.
                float moveFactor = 0;
                if (id == R.id.webView_fragment_button) {
                    if (visibleFragment != 1 && visibleFragment != 50) {
                        moveFactor = (webView.getWidth() * slideOffset);
                    } else {
                        moveFactor = (fragment_view.getWidth() * slideOffset);
                    }
                } else if (id == R.id.setting_course_button) {
                    moveFactor = (courseListView.getWidth() * slideOffset);
                } else if (id == R.id.coursetypefilter) {
                    moveFactor = (coursetypeexpandview.getWidth() * slideOffset);
                }
                frameContent.setTranslationX(-moveFactor);
                // isRightDrawerOpened must be set before the first slide, because unboxing a null
                // Boolean throws.
                if (!isRightDrawerOpened) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        };
        // Replaces any listener set before, so only the newest toggle's callbacks run on later
        // drawer events.
        drawerLayoutRight.setDrawerListener(mtoggle);
        // The drawer and toggle are stored in the shared ApplicationUtil instance, so code outside
        // this activity uses the newest pair.
        ApplicationUtil.getInstance().setContentDrawer(drawerLayoutRight);
        ApplicationUtil.getInstance().setDrawerToggle(mtoggle);
        // Matches the indicator to the drawer's current open or closed state after the new toggle
        // is attached.
        mtoggle.syncState();
        // These screens hide the hamburger indicator. The drawer itself can still be locked in
        // onDrawerClosed.
        if (visibleFragment == 21 || visibleFragment == 172 || visibleFragment == 44 ||
                visibleFragment == 33 || visibleFragment == 40 || visibleFragment == 41 ||
                visibleFragment == 62 || visibleFragment == 57 || visibleFragment == 53 || visibleFragment == 68
                || visibleFragment == 67 || visibleFragment == 51) {
            mtoggle.setDrawerIndicatorEnabled(false);
        }
        // The first-time profile edit is checked first. The update rule for screen 39 applies only
        // when the profile edit is not active.
        if (ApplicationUtil.isProfleEditFirstTime) {
            if (visibleFragment == 28 || visibleFragment == 46) {
                mtoggle.setDrawerIndicatorEnabled(false);
            }
        } else if (ApplicationUtil.IsApplicationUpdate && visibleFragment == 39) {
            mtoggle.setDrawerIndicatorEnabled(false);
        }
        // Screen 28 on the first profile edit also locks the main drawer and removes the toolbar
        // navigation icon.
        if (ApplicationUtil.isProfleEditFirstTime && visibleFragment == 28) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            myCustomToggleListener.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(null);
        }
    }

}
