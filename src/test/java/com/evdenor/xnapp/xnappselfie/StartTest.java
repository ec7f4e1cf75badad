/*
 * Drives the app from login to the home screen and checks that the outlet mappings and products
 * arrived, that the home blocks and footer are shown, and that each footer and drawer entry opens
 * its screen.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.evdenor.xnapp.xnappselfie.activities.CartSelectionActivity;
import com.evdenor.xnapp.xnappselfie.activities.ContactusActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderHierarchyListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.SettingActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test // the start: the launcher, the login, the download, the home blocks, the footer and the navigation
    public void loginFromLauncherReachesHomeBlocksAndNavigation() {
        PrincipleHomeScreenActivity home = loggedIn();
        assertEquals(2, mainApp.getArrOutletMappingDetails().size());
        assertTrue(mainApp.getDistributorId() != 0);
        // A nonzero distributor is not enough on its own: that distributor's products must already
        // be in the local database, which shows the download has finished.
        assertTrue(count("SELECT COUNT(*) FROM RtProduct WHERE DistributorId = " + mainApp.getDistributorId()) > 0);
        assertTrue("home blocks shown", ((LinearLayout) home.findViewById(R.id.llHomeBlocks)).getChildCount() > 1);
        assertEquals("footer parameter 46 is 1", View.VISIBLE, home.findViewById(R.id.bottom_navigation).getVisibility());

        // a footer item opens its screen on every tap, and the footer keeps marking this screen
        BottomNavigationView footer = home.findViewById(R.id.bottom_navigation);
        // Tapping twice checks that a second tap on the already chosen item still opens the
        // screen, and that the selection goes back to home each time.
        for (int i = 0; i < 2; i++) {
            footer.setSelectedItemId(R.id.nav_footer_settings);
            next(home, SettingActivity.class);
            assertEquals(R.id.nav_footer_home, footer.getSelectedItemId());
        }

        NavigationView navigation = home.findViewById(R.id.nav_view);
        // items and screens are parallel arrays, so entry i of one is opened by entry i of the
        // other and both must change together.
        int[] items = {R.id.nav_shopByCategory, R.id.nav_cart, R.id.nav_settings, R.id.nav_contactus};
        Class<?>[] screens = {OrderHierarchyListActivity.class, CartSelectionActivity.class, SettingActivity.class, ContactusActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.onNavItemSelected(navigation.getMenu().findItem(items[i]));
            // asSubclass narrows the type for next and throws ClassCastException if a listed class
            // is not an Activity.
            next(home, screens[i].asSubclass(android.app.Activity.class));
        }
    }
}
