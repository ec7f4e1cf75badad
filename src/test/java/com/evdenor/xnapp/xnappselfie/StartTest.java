package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evdenor.xnapp.xnappselfie.activities.CartSelectionActivity;
import com.evdenor.xnapp.xnappselfie.activities.ContactusActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderHierarchyListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.SettingActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

/** J41-J43 and the start: the launcher, the login, the download, the home blocks and the navigation. */
public class StartTest extends AppTestBase {

    @Test
    public void loginFromLauncherReachesHomeBlocksAndNavigation() throws Exception {
        PrincipleHomeScreenActivity home = startAndLogin();
        assertEquals(2, mainApp.getArrOutletMappingDetails().size());
        assertTrue(mainApp.getDistributorId() != 0);
        assertTrue(mainApp.getXSDBAdapter().executeScalarLong("SELECT COUNT(*) FROM RtProduct WHERE DistributorId = " + mainApp.getDistributorId()) > 0);
        LinearLayout blocks = home.findViewById(R.id.llHomeBlocks);
        assertTrue("home blocks shown", blocks.getChildCount() > 1);

        NavigationView navigation = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_shopByCategory, R.id.nav_cart, R.id.nav_settings, R.id.nav_contactus};
        Class<?>[] screens = {OrderHierarchyListActivity.class, CartSelectionActivity.class, SettingActivity.class, ContactusActivity.class};
        for (int i = 0; i < items.length; i++) {
            MenuItem item = navigation.getMenu().findItem(items[i]);
            home.onNavItemSelected(item);
            next(home, screens[i].asSubclass(android.app.Activity.class));
        }
    }
}
