/*
 * Robolectric tests that drive the home screen's content blocks, each picked out of a fragment
 * list by block type through block(), and check what a tap writes to the local database or what it
 * starts. The helpers wrap the recurring gestures: tapBanner jumps a banner pager to a page and
 * clicks it, held sums one item's held-order quantity, and step switches the first product row's
 * unit spinner before pressing a button. Every test starts from loggedIn(), and many first edit
 * seed rows with exec() and then refresh a block or the whole home, so the order of edit, refresh
 * and tap matters. Assertions read the held-order table, the cart total text, the next started
 * activity or a fragment found by tag.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdenor.xnapp.xnappselfie.activities.CartSelectionActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionDetailsActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionListActivity;
import com.evdenor.xnapp.xnappselfie.dialog.CouponDetailsDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.MinimumOrderFactorFragment;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.fragments.ProductRichDescription1Frag;
import com.evdenor.xnapp.xnappselfie.fragments.ProductRichDescription2Frag;
import com.evdenor.xnapp.xnappselfie.fragments.PromotionDetailsFrag;
import com.evdenor.xnapp.xnappselfie.fragments.VideoFragment;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class HomeBlocksTest extends AppTestBase {
    /**
     * Extra key that carries the promotion number; tests read it back with getIntExtra and a
     * default of 0.
     */
    static final String PROMO = "com.evdenor.xnappselfie.intentdata.promotionnumber";

    /**
     * Passing false for smooth scroll moves straight to the page, so the click that follows lands
     * on that banner without waiting for an animation.
     */
    static void tapBanner(OrderTakingFrag block, int position) {
        block.mViewPager.setCurrentItem(position, false);
        click(block.mViewPager);
    }

    /**
     * COALESCE turns "no held row at all" into -1, so the tests can tell an item that was removed
     * apart from one that is held with a sum of 0.
     */
    long held(int item) {
        return count("SELECT COALESCE(SUM(ItemQuantity), -1) FROM XoHeldOrder WHERE ItemNumber = " + item);
    }

    /**
     * Always works on row 0 of the type-4 block's list; unit is the spinner position to select,
     * and button is the view id to click after it.
     */
    static void step(PrincipleHomeScreenActivity home, int unit, int button) {
        View row = row(block(home.marrHomeFragments, 4).mlvOrderItemList, 0);
        ((Spinner) row.findViewById(R.id.rvSpinner)).setSelection(unit);
        // Runs pending main-looper work so that the row has applied the new unit before the button
        // is clicked.
        idle();
        click(row.findViewById(button));
    }

    @Test
    public void quickAddOnHomeRowChangesHeldOrderAndCartTotal() {
        PrincipleHomeScreenActivity home = loggedIn();
        TextView total = home.findViewById(R.id.tvTotalOrderValue);
        click(row(block(home.marrHomeFragments, 4).mlvOrderItemList, 0).findViewById(R.id.btnAdd));
        step(home, 1, R.id.btnIncrement);
        assertEquals(1, held(1101));
        assertEquals("₱ 115.00", total.getText().toString());
        step(home, 0, R.id.btnIncrement);
        assertEquals(13, held(1101));
        assertEquals("₱ 1,495.00", total.getText().toString());
        step(home, 0, R.id.btnDecrement);
        step(home, 1, R.id.btnDecrement);
        assertEquals(-1, held(1101));
        assertEquals("₱ 0.00", total.getText().toString());
    }

    @Test // a line deleted on the cart screen is gone from the home's row and total after Back
    public void cartChangedOnCartScreenShowsOnHome() {
        PrincipleHomeScreenActivity home = loggedIn();
        TextView total = home.findViewById(R.id.tvTotalOrderValue);
        step(home, 0, R.id.btnAdd);
        step(home, 0, R.id.btnIncrement);
        // Row 1 gets one Add and one increment without a unit change. With the final assertions
        // this gives ₱ 1,415.00 − ₱ 35.00 = ₱ 1,380.00 from row 0's item.
        click(row(block(home.marrHomeFragments, 4).mlvOrderItemList, 1).findViewById(R.id.btnAdd));
        click(row(block(home.marrHomeFragments, 4).mlvOrderItemList, 1).findViewById(R.id.btnIncrement));
        assertEquals("₱ 1,415.00", total.getText().toString());
        OrderSummaryActivity cart = openCart();
        // The summary's row order is not assumed: the code picks row 0 when the first taken-order
        // detail is item 1101, and row 1 otherwise, then presses Delete on that row.
        row(cart.mlvOrderSummary, mainApp.marrListOrderTakenDetails.get(0).getItemNumber() == 1101 ? 0 : 1).findViewById(R.id.tvDelete).performClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Back is sent to the loaded cart through onKeyDown, and idle() then lets the home refresh
        // its rows and total before they are read.
        loaded(cart).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(-1, held(1101));
        assertFalse(row(block(home.marrHomeFragments, 4).mlvOrderItemList, 0).findViewById(R.id.llDisplayQty).isShown());
        assertEquals("1 Piece added to cart", text(row(block(home.marrHomeFragments, 4).mlvOrderItemList, 1).findViewById(R.id.tvDisplayQty)));
        assertEquals("₱ 35.00", total.getText().toString());
    }

    @Test // MinimumOrderFactorFragment rounds up (result 1) or down (result 2) to the case
    public void minimumOrderFactorDialogRoundsQuantity() {
        PrincipleHomeScreenActivity home = loggedIn();
        // Giving the item a case minimum-order unit makes a single step in unit 1 open the
        // rounding dialog instead of writing the held order. refreshViews(false) rebuilds the rows
        // so they pick up the changed product row.
        exec("UPDATE RtProduct SET MinimumXOOrderFactorUOM = 'CS' WHERE ItemCode = 'A-COF-200'");
        block(home.marrHomeFragments, 4).refreshViews(false);
        step(home, 1, R.id.btnIncrement);
        MinimumOrderFactorFragment mof = (MinimumOrderFactorFragment) home.getSupportFragmentManager().findFragmentByTag("Frag_Mof");
        assertEquals(-1, held(1101));
        // A request of 1 offers +11, to reach 12, or −1, to reach 0. Choosing add holds 12.
        assertEquals(11, mof.miAddQty);
        assertEquals(1, mof.miSubtractQty);
        click(mof.getView().findViewById(R.id.btnAddQty));
        assertEquals(12, held(1101));
        // The next step asks for 13. Subtracting rounds back down to 12, and the dialog is then
        // gone or being removed.
        step(home, 1, R.id.btnIncrement);
        mof = (MinimumOrderFactorFragment) home.getSupportFragmentManager().findFragmentByTag("Frag_Mof");
        click(mof.getView().findViewById(R.id.btnSubtractQty));
        assertEquals(12, held(1101));
        assertTrue(mof.isRemoving() || !mof.isAdded());
    }

    @Test
    public void favouriteToggleOnHomeRowQueuesTheChange() {
        PrincipleHomeScreenActivity home = loggedIn();
        RecyclerView list = block(home.marrHomeFragments, 4).mlvOrderItemList;
        // The first tap writes the favourite for distributor 11 and customer 1001 and queues a
        // change row with UpdateStatus 1. The second tap deletes the favourite and keeps the queue
        // row, now with UpdateStatus 0. count() is used here to read a column value as a number,
        // not just row counts.
        click(row(list, 0).findViewById(R.id.btnFavourite));
        assertEquals(1, count("SELECT COUNT(*) FROM XoCustomerFavourites WHERE ItemNumber = 1101 AND DistributorID = 11 AND CustomerID = 1001"));
        assertEquals(1, count("SELECT UpdateStatus FROM XoAddChgCustomerFavourites WHERE ItemNumber = 1101"));
        click(row(list, 0).findViewById(R.id.btnFavourite));
        assertEquals(0, count("SELECT COUNT(*) FROM XoCustomerFavourites WHERE ItemNumber = 1101"));
        assertEquals(0, count("SELECT UpdateStatus FROM XoAddChgCustomerFavourites WHERE ItemNumber = 1101"));
        assertEquals(1, count("SELECT COUNT(*) FROM XoAddChgCustomerFavourites WHERE ItemNumber = 1101"));
    }

    @Test // the tag group banner lists only promotions of items with its tag (here the mix deal's 3-in-1 is not COFFEE)
    public void bannerTapsOpenPromotionCouponAndPromotionTagGroup() {
        PrincipleHomeScreenActivity home = loggedIn();
        // Lists the PROMO-MIX promotion and retags its 3-in-1 item as NEW, so the COFFEE tag-group
        // banner has a second promotion that it must leave out.
        exec("INSERT INTO xdPromotionControlImage (DistributorId, PromotionCode, IncludeInPromotionList, IsPromotionQuotaCode, ProductAvailability) VALUES (11, 'PROMO-MIX', 1, 0, 1)");
        exec("UPDATE xdProductImage SET SearchTags = ';NEW;' WHERE ItemCode = 'A-COF-3IN1'");
        tapBanner(block(home.marrHomeFragments, 1), 0);
        PromotionDetailsActivity details = next(home, PromotionDetailsActivity.class);
        assertEquals(7001, details.getIntent().getIntExtra(PROMO, 0));
        assertTrue(text(details.findViewById(R.id.tvPromotionDesc)).startsWith("Buy 2 or more Alpha coffee"));
        // Type 14 is a coupon banner: it opens the coupon dialog instead of an activity, and when
        // opened from the home it hides the Apply button.
        tapBanner(block(home.marrHomeFragments, 14), 0);
        CouponDetailsDlgFragment coupon = (CouponDetailsDlgFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_coupon_details");
        assertEquals(8001, coupon.mstrCouponNo);
        assertEquals("PHP 50 off orders of PHP 500 or more", coupon.tvCouponDesc.getText().toString());
        assertTrue(coupon.isFromHomeScreen && coupon.btnCouponApply.getVisibility() != View.VISIBLE);
        // Type 15 opens the promotion list filtered by the banner's tag group. Only plan 7001
        // qualifies.
        tapBanner(block(home.marrHomeFragments, 15), 0);
        PromotionListActivity promotions = next(home, PromotionListActivity.class);
        assertEquals("COFFEE", promotions.getIntent().getStringExtra("PROMOTAGGROUPCODE"));
        assertEquals(1, promotions.marrRows.size());
        assertEquals("7001", promotions.marrRows.get(0).get("plan"));
    }

    @Test // a merged block's banner follows its own child type
    public void mergedBannersFollowTheirChildType() {
        PrincipleHomeScreenActivity home = loggedIn();
        OrderTakingFrag merged = block(home.marrHomeFragments, 16);
        // The merged type-16 block holds four banners of different child types; each page is
        // tapped in turn and checked against its own target.
        assertEquals(4, merged.mCustomPagerAdapter.getCount());
        tapBanner(merged, 0);
        assertEquals(7001, shadowOf(home).getNextStartedActivity().getIntExtra(PROMO, 0));
        tapBanner(merged, 1);
        assertEquals(8001, ((CouponDetailsDlgFragment) home.getSupportFragmentManager().findFragmentByTag("fragment_coupon_details")).mstrCouponNo);
        tapBanner(merged, 2);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // Page 2 is a product banner: it starts the product list with parcelled search data whose
        // tag is BESTSELLER.
        assertEquals("BESTSELLER", ((ProductListData) list.getParcelableExtra("com.evdenor.xnappselfie.orderlist.product")).getStrSearchTag());
        tapBanner(merged, 3);
        assertEquals("NEW", next(home, PromotionListActivity.class).getIntent().getStringExtra("PROMOTAGGROUPCODE"));
    }

    @Test // a used-up coupon quota, or a route quota below its threshold, leaves the banner out (an empty block hides its title)
    public void usedUpQuotasHideTheirBanners() {
        PrincipleHomeScreenActivity home = loggedIn();
        // Marking every coupon quota as fully used empties the coupon block. showHomeBlocks()
        // rebuilds all blocks from the edited tables.
        exec("UPDATE RtCouponQuota SET QuotaCountAchieved = CouponQuotaCount");
        // With PromotionAchieved at 19 the promotion block still has one banner; at 20 it has
        // none. The merged block drops from four banners to two.
        exec("UPDATE RtRoutePromotionQuota SET PromotionAchieved = 19");
        home.showHomeBlocks();
        assertEquals(1, block(home.marrHomeFragments, 1).bannerDetails.size());
        exec("UPDATE RtRoutePromotionQuota SET PromotionAchieved = 20");
        home.showHomeBlocks();
        for (int type : new int[]{1, 14}) {
            OrderTakingFrag empty = block(home.marrHomeFragments, type);
            assertEquals(0, empty.bannerDetails.size());
            assertEquals(View.GONE, empty.searchBlockDetails.getLlTitleRaw().getVisibility());
        }
        assertEquals(2, block(home.marrHomeFragments, 16).bannerDetails.size());
    }

    @Test // an item out of stock has no Add button
    public void outOfStockRowHasNoAddButton() {
        PrincipleHomeScreenActivity home = loggedIn();
        // Zero warehouse stock for the item, followed by a refresh, shows the out-of-stock label
        // in row 0 in place of the Add button.
        exec("UPDATE RtWarehouseInventory SET Quantity = 0 WHERE ItemNumber = 1101");
        block(home.marrHomeFragments, 4).refreshViews(false);
        View row = row(block(home.marrHomeFragments, 4).mlvOrderItemList, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_outOfStock).getVisibility());
        assertTrue(row.findViewById(R.id.btnAdd).getVisibility() != View.VISIBLE);
    }

    @Test
    public void videoBlockCreatesPlayerFragmentWithVideoId() {
        PrincipleHomeScreenActivity home = loggedIn();
        // The type-8 video block hosts its player as a child fragment, and the video id comes from
        // the product data.
        List<Fragment> pages = block(home.marrHomeFragments, 8).getChildFragmentManager().getFragments();
        VideoFragment video = (VideoFragment) pages.get(0);
        assertEquals("Alpha200gVd", video.mVideoId);
        assertTrue(video.getView().findViewById(R.id.youtube_player_view) != null);
    }

    @Test // the product detail blocks and the item's promotions
    public void productDetailShowsItsBlocksAndPromotions() {
        PrincipleHomeScreenActivity home = loggedIn();
        // Clicking the row itself, not one of its buttons, opens the product detail screen. idle()
        // lets that screen build its block fragments.
        click(row(block(home.marrHomeFragments, 4).mlvOrderItemList, 0));
        ProductDetailScreen detail = next(home, ProductDetailScreen.class);
        idle();
        List<OrderTakingFrag> blocks = detail.marrBlockFragments;
        assertEquals(4, blocks.size());
        tapBanner(block(blocks, 1), 0);
        assertEquals(7001, shadowOf(detail).getNextStartedActivity().getIntExtra(PROMO, 0));
        // The detail screen holds four blocks, of types 1, 2, 3 and 5. They are checked in turn:
        // the promotion banner, the video, the first rich description and a complementary-items
        // list with one row.
        assertEquals("Alpha200gVd", ((VideoFragment) block(blocks, 2).getChildFragmentManager().getFragments().get(0)).mVideoId);
        assertTrue(block(blocks, 3).getChildFragmentManager().getFragments().get(0) instanceof ProductRichDescription1Frag);
        View complementary = row(block(blocks, 5).mlvOrderItemList, 0);
        assertEquals(1, block(blocks, 5).mOrderTakingAdapter.getItemCount());
        assertTrue(text(complementary.findViewById(R.id.tv_itemDescription)).contains("A-CHP-60"));
        // The item's promotions sit in their own fragment in flPromotions, separate from the block
        // list; a tap on its first row opens promotion 7001.
        PromotionDetailsFrag promotions = (PromotionDetailsFrag) detail.getSupportFragmentManager().findFragmentById(R.id.flPromotions);
        click(row(promotions.rv_PromotionDetails, 0));
        assertEquals(7001, next(detail, PromotionDetailsActivity.class).getIntent().getIntExtra(PROMO, 0));
    }

    @Test // a tab block shows the tab of the second rich description when the product has only that one
    public void tabBlockShowsTheSecondDescription() {
        PrincipleHomeScreenActivity home = loggedIn();
        // Adds a type-7 tab block for template 1 whose child list is "6", pointing at a new type-4
        // block titled 'Pack'. Blanking the first rich description leaves the second as the only
        // tab content.
        exec("INSERT INTO xdProductScreenBlock (DistributorID, ProductBlockID, ProductBlockType, ProductBlockDescription, SequenceNumber, ChildProductBlockList,"
                + " ProductScreenTemplateID) VALUES (11, 5, 7, 'More', 5, '6', 1), (11, 6, 4, 'Pack', 0, '', 0)");
        exec("UPDATE xdProductImage SET ProductRichDescription1 = '' WHERE ItemCode = 'A-COF-200'");
        click(row(block(home.marrHomeFragments, 4).mlvOrderItemList, 0));
        OrderTakingFrag tabs = block(next(home, ProductDetailScreen.class).marrBlockFragments, 7);
        assertEquals(View.VISIBLE, tabs.getView().findViewById(R.id.tabLayoutMain).getVisibility());
        ViewPager pager = tabs.getView().findViewById(R.id.inputPager);
        assertEquals("Pack", pager.getAdapter().getPageTitle(0));
        assertTrue(tabs.getChildFragmentManager().getFragments().get(0) instanceof ProductRichDescription2Frag);
    }

    @Test // the promotion of another outlet's item (opened from that outlet's cart) offers to switch the provider
    public void promotionOfAnotherOutletsItemOffersProviderSwitch() {
        PrincipleHomeScreenActivity home = loggedIn();
        // The item is added while distributor 1 is selected, so it goes into that outlet's cart.
        // The home then switches back to distributor 0 before the carts are opened.
        home.selectDistributor(1);
        click(row(block(home.marrHomeFragments, 4).mlvOrderItemList, 0).findViewById(R.id.btnAdd));
        step(home, 1, R.id.btnIncrement);
        home.selectDistributor(0);
        CartSelectionActivity carts = nav(home, R.id.nav_cart, CartSelectionActivity.class);
        waitFor(() -> carts.cartSelectionAdapter != null);
        // Row 1 of the cart selection is the other outlet's cart. Its forwarded intent opens the
        // order summary, and from there the detail screen.
        click(row(carts.rvCartSelection, 1));
        OrderSummaryActivity summary = openCart(shadowOf(carts).getNextStartedActivityForResult().intent);
        click(row(summary.mlvOrderSummary, 0));
        ProductDetailScreen detail = next(summary, ProductDetailScreen.class);
        PromotionDetailsFrag promotions = (PromotionDetailsFrag) detail.getSupportFragmentManager().findFragmentById(R.id.flPromotions);
        while (shadowOf(detail).getNextStartedActivity() != null) ;
        click(row(promotions.rv_PromotionDetails, 0));
        assertNull(shadowOf(detail).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.findViewById(android.R.id.message)).contains("Beta Home Care"));
        // Accepting the dialog switches the selected distributor to 12 and starts the home screen
        // again.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(12, mainApp.getMiSelectedDistributorId());
        assertEquals(PrincipleHomeScreenActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
