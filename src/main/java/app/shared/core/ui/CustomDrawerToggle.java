package app.shared.core.ui;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's drawer toggle of Home. Home has a left drawer and, inside it, a right one; the
 * toggle drives the left and can tell whether either is open and close both.
 */
public class CustomDrawerToggle extends ActionBarDrawerToggle {

    public final DrawerLayout drawer;
    public final DrawerLayout rightDrawer;

    public CustomDrawerToggle(Activity activity, DrawerLayout drawer, DrawerLayout rightDrawer, Toolbar toolbar,
                              int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawer, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawer = drawer;
        this.rightDrawer = rightDrawer;
    }

    public boolean isAnyDrawerVisible() {
        return drawer.isDrawerOpen(GravityCompat.START) || rightDrawer.isDrawerOpen(GravityCompat.END);
    }

    public void hideDrawer() {
        drawer.closeDrawer(GravityCompat.START);
        rightDrawer.closeDrawer(GravityCompat.END);
    }
}
