/*
 * Tests browsing through the real screens. Each test first runs loggedIn from AppTestBase. It then
 * opens category, brand, product list, product detail, search, scan and sort screens, either from
 * the intents the previous screen recorded or by building the parcelable extras by hand. Lists are
 * checked by reading the Hierarchy_Name or ItemCode column of the adapters' cursors, so assertions
 * compare the queried rows in cursor order rather than rendered text. Side effects are checked in
 * local tables (xoSearchResult, XoRecentActivity, XoHeldOrder) and in the server's srv_click
 * table.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdenor.xnapp.xnappselfie.activities.BrandActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderHierarchyListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.SortDlgFragment;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrowseTest extends AppTestBase {

    /**
     * Extra keys are this prefix followed by "product", "brand" or "customnavitem".
     */
    static final String INTENT = "com.evdenor.xnappselfie.orderlist.";

    static void click(RecyclerView rv, int position) {
        click(row(rv, position));
    }

    static List<String> column(Cursor cursor, String name) {
        List<String> list = new ArrayList<>();
        // The loop stops when moveToPosition returns false past the last row. An empty cursor
        // yields an empty list, and the cursor is left moved, not reset.
        for (int i = 0; cursor.moveToPosition(i); i++)
            list.add(cursor.getString(cursor.getColumnIndex(name)));
        return list;
    }

    static List<String> items(ProductListActivity list) {
        return column(list.mOrdertakingFrag.mOrderTakingAdapter.getCursor(), "ItemCode");
    }

    static ProductListData listData(Intent intent) {
        return intent.getParcelableExtra(INTENT + "product");
    }

    ProductListActivity productList(String code) {
        // Only the hierarchy code selects products here, while names and tag are set to empty
        // strings. An empty code gives the unfiltered list of all four seeded products, which the
        // search, image and sort tests rely on.
        ProductListData data = new ProductListData();
        data.setMstrSelHierarchyCode(code);
        data.setMstrHierarchyNameLevel1("");
        data.setMstrHierarchyNameLevel2("");
        data.setStrSearchTag("");
        ProductListActivity list = start(ProductListActivity.class,
                new Intent(mainApp, ProductListActivity.class).putExtra(INTENT + "product", data));
        idle();
        return list;
    }

    void search(ProductListActivity list, String text) {
        list.mEdtSearch.setText(text);
        // Advancing the main looper clock by 600 ms runs callbacks posted with a delay up to that
        // length. The wait then also passes when no load progress dialog was ever created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> list.progressDialogLoad == null || !list.progressDialogLoad.isShowing());
    }

    // footer -> categories (stays open; a second one closes it) -> brand -> product list of the sub-category
    @Test
    public void categoryBrandAndProductList() {
        PrincipleHomeScreenActivity home = loggedIn();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_footer_shopByCategory);
        OrderHierarchyListActivity categories = next(home, OrderHierarchyListActivity.class);
        idle();
        assertFalse("stays open on its own broadcast", categories.isFinishing());
        // The filtered list keeps "All" as row 0, ahead of the categories.
        assertEquals(Arrays.asList("All", "Beverages", "Snacks"), column(categories.mOrderHierarchyListAdapter.getCursor(), "Hierarchy_Name"));
        // Position 1 is Beverages. Its brand extra carries code A1 at level 2, which the brand
        // screen then lists.
        click(categories.recyclerView, 1);
        Intent intent = shadowOf(categories).peekNextStartedActivity();
        BrandData brandData = intent.getParcelableExtra(INTENT + "brand");
        assertEquals("A1", brandData.getMstrSelHierarchyCode());
        assertEquals(2, brandData.getMiHierarchyLevel());
        BrandActivity brand = next(categories, BrandActivity.class);
        assertEquals(Arrays.asList("All", "Coffee", "Juice"), column(brand.mOrderHierarchyListBrandAdapter.getCursor(), "Hierarchy_Name"));
        click(brand.recyclerView, 1);
        assertEquals("Coffee", listData(shadowOf(brand).peekNextStartedActivity()).getMstrHierarchyNameLevel2());
        ProductListActivity list = next(brand, ProductListActivity.class);
        // Tapping Coffee (row 1 of the brand list) opens the list for code A101, which holds the
        // two coffee items.
        assertEquals("A101", list.mstrSelHierarchyCode);
        assertEquals(Arrays.asList("A-COF-200", "A-COF-3IN1"), items(list));
        assertEquals(2, ((Spinner) row(list.mOrdertakingFrag.mlvOrderItemList, 1).findViewById(R.id.rvSpinner)).getAdapter().getCount());
        OrderHierarchyListActivity second = start(OrderHierarchyListActivity.class);
        idle();
        assertTrue("a second one closes the first", categories.isFinishing());
        assertFalse(second.isFinishing());
    }

    // searching categories and brands, Back clears the search, "All" rows open the whole list
    @Test
    public void categoryAndBrandSearchAndAllRows() {
        loggedIn();
        OrderHierarchyListActivity categories = start(OrderHierarchyListActivity.class);
        categories.mEdtSearch.setText("Snack");
        // The search keeps the "All" row and drops non-matching categories, so "Snack" leaves two
        // rows.
        assertEquals(Arrays.asList("All", "Snacks"), column(categories.mOrderHierarchyListAdapter.getCursor(), "Hierarchy_Name"));
        // onKeyDown returning true means Back was consumed to clear the search instead of closing
        // the screen. The list then returns to its three rows.
        assertTrue(categories.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(3, categories.mOrderHierarchyListAdapter.getItemCount());
        // Row 0 ("All") at the category level opens all four products.
        click(categories.recyclerView, 0);
        ProductListActivity all = next(categories, ProductListActivity.class);
        assertEquals(Arrays.asList("A-COF-200", "A-COF-3IN1", "A-JUI-1L", "A-CHP-60"), items(all));

        BrandData data = new BrandData();
        // The extra is built as the category screen would build it for Beverages: mode 2, level 2,
        // code A1.
        data.setMiHierarchyMode(2);
        data.setMiHierarchyLevel(2);
        data.setMstrSelHierarchyCode("A1");
        data.setMstrHierarchyNameLevel1("Beverages");
        BrandActivity brand = start(BrandActivity.class,
                new Intent(mainApp, BrandActivity.class).putExtra(INTENT + "brand", data));
        brand.mEdtSearch.setText("Jui");
        assertEquals(Arrays.asList("All", "Juice"), column(brand.mOrderHierarchyListBrandAdapter.getCursor(), "Hierarchy_Name"));
        // "All" inside a brand list opens every product under A1: the two coffees and the juice,
        // but not the chips under A2.
        click(brand.recyclerView, 0);
        assertEquals(Arrays.asList("A-COF-200", "A-COF-3IN1", "A-JUI-1L"), items(next(brand, ProductListActivity.class)));
    }

    // the category icon list of given hierarchy codes; a level-2 icon opens the product list
    @Test
    public void categoryIconListOfCodes() {
        loggedIn();
        OrderHierarchyListActivity icons = start(OrderHierarchyListActivity.class, new Intent(mainApp, OrderHierarchyListActivity.class)
                .putExtra("com.evdenor.xnapppresales.INTENT_DATA_HIERARCHY_CODE", "'A1','A201'"));
        assertEquals(Arrays.asList("Beverages", "Chips"), column(icons.mOrderHierarchyListAdapter.getCursor(), "Hierarchy_Name"));
        click(icons.recyclerView, 1);
        assertEquals(Arrays.asList("A-CHP-60"), items(next(icons, ProductListActivity.class)));
    }

    // a home search block's list; the hierarchy carousel narrows a category's list
    @Test
    public void productListOfSearchBlockAndCarousel() {
        PrincipleHomeScreenActivity home = loggedIn();
        ProductListActivity newArrivals = start(ProductListActivity.class, new Intent(mainApp, ProductListActivity.class)
                .putExtra(INTENT + "customnavitem", block(home.marrHomeFragments, 5).searchBlockDetails));
        idle();
        assertEquals(Arrays.asList("A-COF-3IN1", "A-JUI-1L"), items(newArrivals));
        ProductListActivity list = productList("A1");
        // For A1 the carousel has three entries, the same as the brand list (All, Coffee, Juice),
        // so position 2 narrows to the juice item.
        assertEquals(3, list.rvHierarchyCarousal.getAdapter().getItemCount());
        click(list.rvHierarchyCarousal, 2);
        assertEquals(Arrays.asList("A-JUI-1L"), items(list));
    }

    // remote search through the search web API (a rejected token is renewed, the search retried); a hit's tap is reported
    @Test
    public void remoteSearchWithTokenRenewal() throws Exception {
        loggedIn();
        ProductListActivity list = productList("");
        search(list, "coffee");
        assertEquals(Arrays.asList("A-COF-200", "A-COF-3IN1"), items(list));
        // Each web-API hit is stored locally, so the two coffee results leave two rows.
        assertEquals(2, count("SELECT COUNT(*) FROM xoSearchResult"));
        // Clearing the server's search token makes the next request be refused. The chips results
        // still arriving then shows the token was renewed and the search retried.
        server.query("UPDATE srv_user SET search_token = NULL WHERE user_name = ?", USER);
        search(list, "chips");
        assertEquals(Arrays.asList("A-CHP-60"), items(list));
        assertEquals(1, count("SELECT COUNT(*) FROM xoSearchResult WHERE ItemCode = 'A-CHP-60'"));
        String clicks = "SELECT COUNT(*) FROM srv_click WHERE SearchTerm = 'chips' AND DocumentID = '1104'";
        // The count is taken before the tap. The server is shared within the class, so the wait
        // must see an increase rather than a fixed value.
        int before = ((Number) remote(clicks)).intValue();
        click(list.mOrdertakingFrag.mlvOrderItemList, 0);
        // The click report is sent in the background, so the test polls the server until the count
        // rises.
        waitFor(() -> ((Number) remote(clicks)).intValue() > before);
    }

    // local search without a search web API: minimum length, every word of a multi-word term counts; clearing shows all
    @Test
    public void localSearch() {
        loggedIn();
        // An empty web API URL switches the list to local search.
        mainApp.getPrincipleParameters().searchWebAPIURLV1 = "";
        ProductListActivity list = productList("");
        // "ju" is two characters and still shows all four products, so a term this short does not
        // filter.
        search(list, "ju");
        assertEquals(4, items(list).size());
        search(list, "juice");
        assertEquals(Arrays.asList("A-JUI-1L"), items(list));
        // Local search stores nothing in xoSearchResult.
        assertEquals(0, count("SELECT COUNT(*) FROM xoSearchResult"));
        // "juice" alone matched one product, but no product contains all four of these words. The
        // list is therefore empty and the no-product toast is shown.
        search(list, "orange alpha coffee 1l");
        assertEquals(0, items(list).size());
        assertEquals(list.getString(R.string.Txt_Msg_Noproduct), ShadowToast.getTextOfLatestToast());
        search(list, "");
        assertEquals(4, items(list).size());
    }

    // a row opens the product detail for result 11; adding there gives RESULT_OK and the cart line
    @Test
    public void productDetailFromListAddsToCart() {
        loggedIn();
        ProductListActivity list = productList("A1");
        // In the A1 list the order is A-COF-200, A-COF-3IN1, A-JUI-1L, so position 2 is the juice.
        click(list.mOrdertakingFrag.mlvOrderItemList, 2);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        TransactionDetails details = started.intent.getParcelableExtra("com.evdenor.xnappselfie.intentdata.inputqty");
        assertEquals("A-JUI-1L", details.getItemCode());
        // The tap also records a recent-activity row for item number 1103.
        assertEquals(1, count("SELECT COUNT(*) FROM XoRecentActivity WHERE ItemNumber = 1103"));
        ProductDetailScreen detail = start(ProductDetailScreen.class, started.intent);
        // Entering 3 in the last quantity field and adding gives a held-order quantity of 3 for
        // item 1103.
        detail.marrQtyFields.get(detail.marrQtyFields.size() - 1).setText("3");
        detail.findViewById(R.id.btnAddToCart).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(3, count("SELECT ItemQuantity FROM XoHeldOrder WHERE ItemNumber = 1103"));
    }

    // an image tap shows the enlarged image; a product without an image gets the toast, on the list and on its detail screen
    @Test
    public void enlargedImage() {
        loggedIn();
        // Blanking the chips image URL makes row 3 of the unfiltered list a product with no image.
        exec("UPDATE xdProductImage SET ProductImageURL = '' WHERE ItemCode = 'A-CHP-60'");
        ProductListActivity list = productList("");
        RecyclerView rv = list.mOrdertakingFrag.mlvOrderItemList;
        click(row(rv, 0).findViewById(R.id.imgCategory));
        ImageViewDlgFragment dialog = (ImageViewDlgFragment) list.getSupportFragmentManager().findFragmentByTag("ImageViewDlg");
        // Row 0 has one image, so the dialog's pager holds one page.
        assertEquals(1, ((ViewPager) dialog.getView().findViewById(R.id.vpImages)).getAdapter().getCount());
        row(rv, 3).findViewById(R.id.imgCategory).performClick();
        assertEquals(list.getString(R.string.TextMsg_For_EnlargedImag), ShadowToast.getTextOfLatestToast());
        click(rv, 3);
        ProductDetailScreen detail = start(ProductDetailScreen.class, shadowOf(list).getNextStartedActivityForResult().intent);
        click(detail.findViewById(R.id.ivProductImage));
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("fragment_image_view"));
        // Two toasts were shown, one from the list and one from the detail screen, and no image
        // fragment was added on the detail.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    ShadowActivity.IntentForResult scan(ProductListActivity list, String code) {
        // Tapping scan starts the scanner for a result. A null code feeds back a cancel without
        // data; otherwise RESULT_OK carries the code. The return value is the next for-result
        // start, which is the detail request, or null if the scan opened nothing.
        list.findViewById(R.id.ibButtonScan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(scanner.intent, code == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                code == null ? null : new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, code));
        return shadowOf(list).getNextStartedActivityForResult();
    }

    // the scanner's result opens the product of the barcode; an unknown code or a cancel only shows a toast
    @Test
    public void barcodeScanOpensProduct() {
        loggedIn();
        ProductListActivity list = productList("");
        ShadowActivity.IntentForResult detail = scan(list, "4800000011127");
        assertEquals(11, detail.requestCode);
        assertEquals("A-COF-3IN1", ((TransactionDetails) detail.intent.getParcelableExtra("com.evdenor.xnappselfie.intentdata.inputqty")).getItemCode());
        assertEquals(1, count("SELECT COUNT(*) FROM XoRecentActivity WHERE ItemNumber = 1102"));
        // An unknown code starts no activity and leaves only the no-product toast.
        assertNull(scan(list, "9999999999999"));
        assertEquals(list.getString(R.string.Txt_Msg_Noproduct), ShadowToast.getTextOfLatestToast());
        assertNull(scan(list, null));
        assertEquals(list.getString(R.string.LblText_Order_Status_Cancelled), ShadowToast.getTextOfLatestToast());
    }

    // the sort dialog's choice reorders the product list
    @Test
    public void sortProductList() {
        loggedIn();
        ProductListActivity list = productList("");
        click(list.findViewById(R.id.ibButtonSort));
        RadioGroup group = ((SortDlgFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SortDlgFragment).findFirst().get()).rgSort;
        // Checking the third radio button stores sort position 2 on the app, and the list is
        // re-queried in that order.
        group.check(group.getChildAt(2).getId());
        idle();
        assertEquals(2, mainApp.getMiSelSortPosition());
        assertEquals(Arrays.asList("A-COF-200", "A-JUI-1L", "A-COF-3IN1", "A-CHP-60"), items(list));
    }

    // home tag groups, category carousel and category icons open product lists and brands
    @Test
    public void homeCategoryBlocks() {
        PrincipleHomeScreenActivity home = loggedIn();
        // The home blocks are looked up by type: 6 tag groups, 10 category carousel, 17 category
        // icons.
        OrderTakingFrag tags = block(home.marrHomeFragments, 6), carousel = block(home.marrHomeFragments, 10), icons = block(home.marrHomeFragments, 17);
        assertEquals(3, tags.rvCcarousel.getAdapter().getItemCount());
        // The first tag group carries the search tag COFFEE, which selects the two coffee items.
        click(tags.rvCcarousel, 0);
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals("COFFEE", listData(intent).getStrSearchTag());
        assertEquals(Arrays.asList("A-COF-200", "A-COF-3IN1"), items(next(home, ProductListActivity.class)));

        assertEquals(Arrays.asList("All", "Beverages", "Snacks"), column(carousel.mOrderHierarchyListAdapter.getCursor(), "Hierarchy_Name"));
        // In the carousel, position 2 (Snacks, A2) opens a brand screen, while position 0 ("All")
        // opens a product list with an empty code.
        click(carousel.rvCcarousel, 2);
        assertEquals("A2", ((BrandData) shadowOf(home).getNextStartedActivity().getParcelableExtra(INTENT + "brand")).getMstrSelHierarchyCode());
        click(carousel.rvCcarousel, 0);
        assertEquals("", listData(shadowOf(home).getNextStartedActivity()).getMstrSelHierarchyCode());

        assertEquals(Arrays.asList("Beverages", "Chips"), column(icons.mOrderHierarchyListAdapter.getCursor(), "Hierarchy_Name"));
        // The icon block holds the same two codes as categoryIconListOfCodes: Beverages (A1) opens
        // brands, and Chips (A201) opens the product list directly.
        click(icons.rvCcarousel, 0);
        assertEquals("A1", ((BrandData) shadowOf(home).getNextStartedActivity().getParcelableExtra(INTENT + "brand")).getMstrSelHierarchyCode());
        click(icons.rvCcarousel, 1);
        assertEquals("A201", listData(shadowOf(home).getNextStartedActivity()).getMstrSelHierarchyCode());
    }
}
