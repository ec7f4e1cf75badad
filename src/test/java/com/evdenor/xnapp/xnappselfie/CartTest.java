/*
 * Robolectric tests that drive the cart screens end to end against the seeded database. Each test
 * logs in and writes cart lines straight into the held order with cart(). It then opens the cart
 * and checks totals and row text, and lines() reads rows back from mainApp's order-taken list.
 * Child screens are chained the same way each time: take the next activity started for result and
 * check its request code. Then start that activity with the same intent, act on it, and hand its
 * result code back through receiveResult, so the cart reloads as it would on a device.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.activities.BaseNavigationActivity;
import com.evdenor.xnapp.xnappselfie.activities.CartSelectionActivity;
import com.evdenor.xnapp.xnappselfie.activities.CouponsListActivity;
import com.evdenor.xnapp.xnappselfie.activities.FreeGoodsAdjustmentActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.activities.PrincipleHomeScreenActivity;
import com.evdenor.xnapp.xnappselfie.activities.PromotionAppliedDetailsActivity;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.SortDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class CartTest extends AppTestBase {

    /**
     * Writes one cart line for the current distributor, bypassing the product screens. The
     * quantity goes in as pieces, so the display reads zero cases and qty pieces under the
     * "Case/Piece" label. For example, qty 3 gives "0/3", and the int cast drops any fraction, so
     * 2.5 would show "0/2". The description is set to the code so rows can be matched by code
     * alone.
     */
    static void cart(int item, String code, double qty) {
        AddToCartParameters p = new AddToCartParameters();
        p.setItemNumber(item);
        p.setItemCode(code);
        p.setItemDesc(code);
        p.setItemTypeCode(1);
        p.setDistributorId(XnappSelfieMain.getInstance().getDistributorId());
        p.setTotalQty(qty);
        p.setDisplayQty("0/" + (int) qty);
        p.setDisplayQtyUOM("Case/Piece");
        DbOrderTransaction.updateItemQty(p, 0);
    }

    /**
     * Lists the rows in the order the app holds them, as "code displayQty", with " free" appended
     * for free goods, e.g. "A-CHP-60 1 free". Because tests compare whole lists, this also checks
     * row order after a sort or reload.
     */
    List<String> lines() {
        List<String> l = new ArrayList<>();
        for (TransactionDetails t : mainApp.marrListOrderTakenDetails)
            l.add(t.getItemCode() + " " + t.getDisplayQty() + (t.getIsFreeGood() == 1 ? " free" : ""));
        return l;
    }

    static void menu(BaseNavigationActivity a, int id) {
        // Asserting visibility first makes a hidden action fail the test instead of being invoked
        // directly anyway.
        assertTrue(a.toolbarHeader.getMenu().findItem(id).isVisible());
        a.onOptionsItemSelected(a.toolbarHeader.getMenu().findItem(id));
        idle();
    }

    static void okAlert(BaseNavigationActivity a) {
        // Idling first lets the fragment transaction run, so the dialog tagged "dialog" is
        // attached before it is looked up; without it the lookup would return null.
        idle();
        click(((AlertDlgFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btnOK));
    }

    @Test // an empty outlet's cart is refused; the tapped cart opens, its last line deleted ends in the provider switch
    public void cartSelectionOpensCartAndSwitchesProviderWhenEmptied() {
        loggedIn();
        // The one line goes to the logged-in distributor, which the later checks treat as 11.
        cart(1101, "A-COF-200", 2);
        CartSelectionActivity sel = start(CartSelectionActivity.class);
        waitFor(() -> sel.cartSelectionAdapter != null);
        // Two carts are listed: the one just filled at row 0 and an empty one at row 1, which the
        // next tap uses to show the refusal toast.
        assertEquals(2, sel.cartSelectionAdapter.getItemCount());
        assertEquals("1 items in cart", text(row(sel.rvCartSelection, 0).findViewById(R.id.tvCartCount)));
        row(sel.rvCartSelection, 1).performClick();
        assertEquals(sel.getString(R.string.TextMsg_cartEmpty), ShadowToast.getTextOfLatestToast());
        row(sel.rvCartSelection, 0).performClick();
        // Only the filled cart starts an activity, with request code 1, and tapping it makes its
        // distributor the current one.
        IntentForResult req = shadowOf(sel).getNextStartedActivityForResult();
        assertEquals(1, req.requestCode);
        assertEquals(11, mainApp.getDistributorId());
        OrderSummaryActivity s = openCart(req.intent);
        row(s.mlvOrderSummary, 0).findViewById(R.id.tvDelete).performClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting the only line finishes the cart with RESULT_OK and leaves no held lines for
        // distributor 11.
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals(0, DbOrderTransaction.getCartItemCount(11, 1));
        // Handing that result back closes the selection screen, and the last broadcast asks to
        // switch the provider to 11.
        shadowOf(sel).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertTrue(sel.isFinishing());
        Intent last = lastBroadcast();
        assertEquals("com.evdenor.xnappselfie.intentaction.msg.switchProvider", last.getAction());
        assertEquals(11, last.getIntExtra("com.evdenor.xnappselfie.intentdata.providerSelected", 0));
    }

    @Test // the cart's totals with the line promotion and the item tax, shown with the currency
    public void cartTotalsApplyPromotionAndTax() {
        loggedIn();
        cart(1101, "A-COF-200", 3);
        cart(1104, "A-CHP-60", 2);
        OrderSummaryActivity s = openCart();
        // Worked totals: coffee 3 × 115 = 345 plus chips 2 × 35 = 70 gives a gross of 415. The
        // promotion takes 30, and 12% tax on 385 is 46.20, so the total is 415 − 30 + 46.20 =
        // 431.20.
        assertEquals("₱ 415.00", text(s, R.id.tvGross));
        assertEquals("₱ 30.00", text(s, R.id.tvDiscount));
        assertEquals("₱ 46.20", text(s, R.id.tvTax));
        assertEquals("₱ 431.20", text(s, R.id.tvTotal));
        assertEquals("( 2 Items )", text(s, R.id.tvTotalQuantity));
        // The coffee line carries its own share: (345 − 30) × 1.12 = 352.80.
        assertEquals("₱ 352.80", text(row(s.mlvOrderSummary, 0).findViewById(R.id.tvItemTotalValue)));
        assertEquals(s.getString(R.string.MsgText_Send_To_Retailer), s.btnConfirmOrder.getText().toString());
        assertTrue(s.btnConfirmOrder.isEnabled());
    }

    @Test // the DT promotion is capped by the route quota left; tax mode 1 takes the customer's header tax, not the item tax
    public void cartTotalsFollowQuotaAndHeaderTaxMode() {
        loggedIn();
        // Raising the achieved amount leaves less room on the route quota, and the line discount
        // falls from 30 to 5.
        exec("UPDATE RtRoutePromotionQuota SET PromotionAchieved = 95 WHERE PromotionPlanNumber = 7001");
        // Principle parameter 11 set to '1' switches tax to the customer's header tax, here the 5%
        // VAT row inserted below for TaxID 2.
        exec("UPDATE xoPrincipleParameters SET ParameterValue = '1' WHERE ParameterID = 11 AND PrincipleNumber = 1");
        exec("UPDATE RtCustomer SET TaxID = 2 WHERE DistributorID = 11");
        exec("INSERT INTO RtTAXMaster VALUES (11, 2, 'VAT 5%', 5, 0, 0)");
        cart(1101, "A-COF-200", 3);
        OrderSummaryActivity s = openCart();
        // With the cap applied, 345 − 5 = 340, which at 5% gives 17 tax and a total of 357.
        assertEquals("₱ 5.00", text(s, R.id.tvDiscount));
        assertEquals("₱ 17.00", text(s, R.id.tvTax));
        assertEquals("₱ 357.00", text(s, R.id.tvTotal));
    }

    @Test // a tapped line opens the product detail (request 3); its new quantity comes back and reloads the cart
    public void lineEditedInProductDetailReloadsCart() {
        loggedIn();
        cart(1101, "A-COF-200", 3);
        OrderSummaryActivity s = openCart();
        row(s.mlvOrderSummary, 0).performClick();
        IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(OrderSummaryActivity.REQUEST_ITEM_EDIT_FROM_SC, req.requestCode);
        assertTrue(req.intent.getBooleanExtra("com.evdenor.xnappselfie.intentdata.fromordersummary", false));
        ProductDetailScreen d = start(ProductDetailScreen.class, req.intent);
        // The last quantity field holds pieces; it starts at the cart's 3 and is changed to 5.
        EditText pieces = d.marrQtyFields.get(d.marrQtyFields.size() - 1);
        assertEquals("3", pieces.getText().toString());
        pieces.setText("5");
        d.findViewById(R.id.btnAddToCart).performClick();
        assertTrue(d.isFinishing());
        // The product detail's own result code is handed back, so the cart reloads from the
        // updated held order: 5 × 115 = 575 gross.
        shadowOf(s).receiveResult(req.intent, shadowOf(d).getResultCode(), null);
        loaded(s);
        assertEquals(5, count("SELECT ItemQuantity FROM XoHeldOrder WHERE ItemNumber = 1101"));
        assertEquals("₱ 575.00", text(s, R.id.tvGross));
    }

    @Test // the cart's Sort reorders the lines; multi-delete removes only the checked lines, also after a deleted line is added back (up-sell block, product detail); back leaves the mode
    public void multiDeleteRemovesCheckedLines() {
        loggedIn();
        cart(1101, "A-COF-200", 3);
        cart(1102, "A-COF-3IN1", 1);
        OrderSummaryActivity s = openCart();
        // Sort option 4 lists A-COF-200 first and option 3 lists A-COF-3IN1 first; each pass
        // checks the order of the reloaded list.
        for (int sort : new int[]{3, 4}) {
            menu(s, R.id.action_sort);
            RadioGroup group = ((SortDlgFragment) s.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SortDlgFragment).findFirst().get()).rgSort;
            click(group.getChildAt(sort));
            assertEquals(sort == 4 ? List.of("A-COF-200 0/3", "A-COF-3IN1 0/1") : List.of("A-COF-3IN1 0/1", "A-COF-200 0/3"), lines());
        }
        // Delete mode shows the check boxes, and the confirm button then counts the checked rows,
        // e.g. "(1)" after one tap.
        menu(s, R.id.action_product_delete);
        assertEquals(View.VISIBLE, s.llinReorderCheckBox.getVisibility());
        // The row is found by its text because the sort has just changed the order.
        row(s.mlvOrderSummary, lines().indexOf("A-COF-3IN1 0/1")).performClick();
        assertEquals(s.getString(R.string.LblText_ItemDelete) + "(1)", s.btnConfirmOrder.getText().toString());
        s.btnConfirmOrder.performClick();
        okAlert(s);
        loaded(s);
        assertEquals(1, DbOrderTransaction.getCartItemCount(11, 1));
        assertEquals(List.of("A-COF-200 0/3"), lines());
        SearchBlockDetails block = s.arrLstCartBlockDetails.get(0);
        // The up-sell block fills its adapter asynchronously, so the test waits before tapping its
        // first row to add A-COF-3IN1 back through product detail.
        waitFor(() -> block.getCustomFragWithArrayList().addItemArrayListAdapter != null);
        row(block.getCustomFragWithArrayList().mlvOrderItemList, 0).performClick();
        IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        ProductDetailScreen d = start(ProductDetailScreen.class, req.intent);
        d.marrQtyFields.get(d.marrQtyFields.size() - 1).setText("1");
        d.findViewById(R.id.btnAddToCart).performClick();
        shadowOf(s).receiveResult(req.intent, shadowOf(d).getResultCode(), null);
        loaded(s);
        assertEquals(List.of("A-COF-200 0/3", "A-COF-3IN1 0/1"), lines());
        // Delete mode is still on after the reload, so this tap checks A-COF-200, and only that
        // line is then removed.
        row(s.mlvOrderSummary, 0).performClick();
        s.btnConfirmOrder.performClick();
        okAlert(s);
        loaded(s);
        assertEquals(List.of("A-COF-3IN1 0/1"), lines());
        // Back leaves delete mode, hiding the check boxes and restoring the send button label,
        // instead of closing the cart.
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, s.llinReorderCheckBox.getVisibility());
        assertEquals(s.getString(R.string.MsgText_Send_To_Retailer), s.btnConfirmOrder.getText().toString());
    }

    @Test // the cart's up-sell block shows a recommended item; see more opens the list (request 1), whose sort reloads it, and its result reloads the cart
    public void upSellBlockShowsRecommendedItemsAndSeeMore() {
        loggedIn();
        cart(1101, "A-COF-200", 1);
        cart(1103, "A-JUI-1L", 1);
        OrderSummaryActivity s = openCart();
        SearchBlockDetails block = s.arrLstCartBlockDetails.get(0);
        waitFor(() -> block.getCustomFragWithArrayList().addItemArrayListAdapter != null);
        assertEquals("You may also like", block.tvTitle.getText().toString());
        // The block shows one recommended item while its see-more count is 2, so the more button
        // is visible.
        assertEquals(1, block.getCustomFragWithArrayList().addItemArrayListAdapter.getItemCount());
        assertEquals(2, block.getItemCountForSeeMore());
        assertEquals(View.VISIBLE, block.getIbMore().getVisibility());
        block.getIbMore().performClick();
        IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(ProductListActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(s.REQUEST_UPSEL_CROSSSEL_UPDATE, req.requestCode);
        assertTrue(req.intent.getBooleanExtra("com.evdenor.xnappselfie.intentdata.isFromCart", false));
        ProductListActivity list = start(ProductListActivity.class, req.intent);
        // A line is written while the list is open, so the sort below must reread the database and
        // shows quantity 1 on the first up-sell row.
        cart(1102, "A-COF-3IN1", 1);
        click(list.findViewById(R.id.ibButtonSort));
        click(((SortDlgFragment) list.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SortDlgFragment).findFirst().get()).rgSort.getChildAt(3));
        assertEquals(1, list.mOrderTakingArrayListFrg.arrayListUpSellCrossSellDetails.get(0).getItemQuantity());
        // The list's result reloads the cart, which now counts the three items 1101, 1103 and
        // 1102.
        shadowOf(s).receiveResult(req.intent, Activity.RESULT_OK, null);
        loaded(s);
        assertEquals("( 3 Items )", text(s, R.id.tvTotalQuantity));
    }

    @Test // a free-good choice (request 2) adds the free line; the applied promotions list it and the cash discount; the reopened cart keeps it, asking nothing; after a send or a logout the same lines ask again
    public void freeGoodChosenAndAppliedPromotionsListed() {
        PrincipleHomeScreenActivity home = loggedIn();
        cart(1102, "A-COF-3IN1", 2);
        OrderSummaryActivity s = openCart();
        pickFreeGood(s);
        assertEquals(List.of("A-COF-3IN1 0/2", "A-CHP-60 1 free"), lines());
        assertEquals(2, s.mOrderSummaryAdapter.getItemCount());
        // Free lines cannot be edited; tapping one only shows the toast.
        row(s.mlvOrderSummary, 1).performClick();
        assertEquals(s.getString(R.string.MgsTxt_FreeGood_Edit), ShadowToast.getTextOfLatestToast());
        menu(s, R.id.action_promo_details);
        PromotionAppliedDetailsActivity p = next(s, PromotionAppliedDetailsActivity.class);
        RecyclerView promos = p.findViewById(R.id.recycler_view);
        // Four applied promotions are listed, among them the free chips at row 1 and a cash
        // discount of 20 at row 3.
        assertEquals(4, promos.getAdapter().getItemCount());
        assertEquals("A-CHP-60 x 1.00", text(row(promos, 1).findViewById(R.id.tvPromotionValue)));
        assertEquals("₱ 20.00", text(row(promos, 3).findViewById(R.id.tvPromotionValue)));
        p.findViewById(R.id.btnContinue).performClick();
        assertTrue(p.isFinishing());
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(s.isFinishing());
        // Clearing started activities makes the null check below see only what the reopened cart
        // starts, showing the chosen free good is kept without asking again.
        shadowOf(s).clearNextStartedActivities();
        s = openCart();
        assertNull(shadowOf(s).getNextStartedActivityForResult());
        assertEquals(List.of("A-COF-3IN1 0/2", "A-CHP-60 1 free"), lines());
        s.btnConfirmOrder.performClick();
        okAlert(s);
        // The send only finishes after the answer arrives, so the test waits for answered() before
        // confirming the platform dialog.
        waitFor(AppTestBase::answered);
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(s.isFinishing());
        // After a send, the same lines ask for a free good again, which pickFreeGood asserts
        // through request 2.
        cart(1102, "A-COF-3IN1", 2);
        pickFreeGood(openCart());
        // Logging out and back in also clears the choice, so the same lines ask once more.
        home.onNavItemSelected(new RoboMenuItem(R.id.nav_logout));
        idle();
        logIn(home, shadowOf(home).getNextStartedActivityForResult());
        waitFor(() -> !home.marrHomeFragments.isEmpty());
        cart(1102, "A-COF-3IN1", 2);
        pickFreeGood(openCart());
    }

    // The cart asks which free good (request 2); the second choice is picked and the cart takes it.
    void pickFreeGood(OrderSummaryActivity s) {
        IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        // Request 2 carries two choices; the second row's text names the chips, and picking it
        // finishes the screen.
        assertEquals(2, req.requestCode);
        FreeGoodsAdjustmentActivity f = start(FreeGoodsAdjustmentActivity.class, req.intent);
        ListView choices = f.findViewById(R.id.lvItems);
        assertEquals(2, choices.getAdapter().getCount());
        assertEquals("Alpha Potato Chips 60g: 1 Piece", f.marrRows.get(1).get("text"));
        choices.performItemClick(null, 1, 1);
        assertTrue(f.isFinishing());
        shadowOf(s).receiveResult(req.intent, shadowOf(f).getResultCode(), null);
    }

    // Apply on the first coupon of the coupon list (request 4); the cart reloads with it.
    CouponsListActivity applyCoupon(OrderSummaryActivity s) {
        // Request 4 opens the coupon list. Tapping its first row shows the details fragment, which
        // needs the idle below before it can be found by tag. Apply finishes the list, and its
        // result reloads the cart.
        s.tvApplyCoupon.performClick();
        IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(4, req.requestCode);
        CouponsListActivity list = start(CouponsListActivity.class, req.intent);
        ((ListView) list.findViewById(R.id.lvItems)).performItemClick(null, 0, 0);
        idle();
        list.getSupportFragmentManager().findFragmentByTag("fragment_coupon_details").getView().findViewById(R.id.btnCouponApply).performClick();
        assertTrue(list.isFinishing());
        shadowOf(s).receiveResult(req.intent, shadowOf(list).getResultCode(), null);
        loaded(s);
        return list;
    }

    @Test // a coupon applied from the coupon list lowers the total; removing it restores the total; a cart edited below its minimum drops it with the reason
    public void couponFromListAppliesAndRemoves() {
        loggedIn();
        cart(1101, "A-COF-200", 3);
        cart(1104, "A-CHP-60", 4);
        OrderSummaryActivity s = openCart();
        // 3 coffee at 352.80 plus 4 chips at 4 × 35 × 1.12 = 156.80 gives 509.60, above the 500
        // minimum the coupon needs.
        assertEquals("₱ 509.60", text(s, R.id.tvTotal));
        CouponsListActivity list = applyCoupon(s);
        assertEquals(1, list.marrRows.size());
        assertTrue(list.marrRows.get(0).get("title").startsWith("SAVE50"));
        assertEquals("₱ 50.00", text(s, R.id.tvCouponAmount));
        // SAVE50 takes its 50 from the total: 509.60 − 50 = 459.60.
        assertEquals("₱ 459.60", text(s, R.id.tvTotal));
        s.tvRemoveCoupon.performClick();
        loaded(s);
        assertEquals(View.GONE, s.llCouponApplied.getVisibility());
        assertEquals("₱ 509.60", text(s, R.id.tvTotal));
        applyCoupon(s);
        // Deleting the chips line leaves 352.80, under the 500 minimum, so the reload drops the
        // coupon and the toast names the code and the minimum.
        row(s.mlvOrderSummary, lines().indexOf("A-CHP-60 0/4")).findViewById(R.id.tvDelete).performClick();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        loaded(s);
        assertEquals(s.getString(R.string.scr_msg_coupon_minimum, "SAVE50", "₱ 500.00"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.llCouponApplied.getVisibility());
        assertEquals("₱ 352.80", text(s, R.id.tvTotal));
    }
}
