/*
 * Robolectric tests of the order flow: sending a salesman's cart, the minimum order value, saving
 * and uploading an order, and, for a past order opened from the history, reorder, comparison,
 * feedback and PDF sharing. Each test logs in through the base class and fills the cart with
 * CartTest's helpers. It then drives OrderSummaryActivity by clicks and menu items and checks the
 * result in local tables (scalar, count), on the test server (server.query) and in the last
 * broadcast. Network work finishes on other threads, so the tests poll with waitFor before they
 * assert anything that depends on it.
 */
package com.evdenor.xnapp.xnappselfie;

import static com.evdenor.xnapp.xnappselfie.CartTest.cart;
import static com.evdenor.xnapp.xnappselfie.CartTest.menu;
import static com.evdenor.xnapp.xnappselfie.CartTest.okAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.evdenor.xnapp.xnappselfie.activities.CartSelectionActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderComparisonActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderHistoryActivity;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.comms.UploadOrderTask;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public class OrderTest extends AppTestBase {

    /**
     * Logs in and opens the order history from the navigation drawer; the tests below expect its
     * first row to be order SOA901.
     */
    OrderHistoryActivity history() {
        return nav(loggedIn(), R.id.nav_orderhistory, OrderHistoryActivity.class);
    }

    /**
     * Clicks the first history row and starts the summary screen from the intent the history sent
     * for a result, so the screen shows that past order rather than the current cart.
     */
    OrderSummaryActivity pastOrder() {
        OrderHistoryActivity h = history();
        ((ListView) h.findViewById(R.id.lvItems)).performItemClick(null, 0, 0);
        return openCart(shadowOf(h).getNextStartedActivityForResult().intent);
    }

    @Test // the salesman's cart (its lines offer Delete) goes to the retailer with his id (uploadsalesmanordersync), again after "Upload Failed" while the server is out of reach; OK on the answer clears the cart
    public void cartSentToRetailerIsStoredOnServer() throws Exception {
        loggedIn();
        cart(1101, "A-COF-200", 3);
        cart(1104, "A-CHP-60", 2);
        OrderSummaryActivity s = openCart();
        // A visible Delete on the first line shows the cart can still be edited before it is sent.
        assertEquals(View.VISIBLE, row(s.mlvOrderSummary, 0).findViewById(R.id.tvDelete).getVisibility());
        OutletMappingDetails outlet = mainApp.getCurrOutletMappingDetails();
        String url = outlet.getServiceURL();
        // Port 1 on the loopback address has nothing listening, so the first confirm fails quickly
        // and shows Upload Failed; the real URL is restored before the retry.
        outlet.setServiceURL("http://127.0.0.1:1/");
        s.btnConfirmOrder.performClick();
        okAlert(s);
        // The upload answers on another thread; waitFor polls AppTestBase.answered so the dialog
        // checks below see that answer.
        waitFor(AppTestBase::answered);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upload Failed", shadowOf(failed).getTitle().toString());
        click(failed.getButton(DialogInterface.BUTTON_POSITIVE));
        outlet.setServiceURL(url);
        // After the failure the confirm button is enabled again, which is what makes the retry
        // possible.
        assertTrue(s.btnConfirmOrder.isEnabled());
        s.btnConfirmOrder.performClick();
        okAlert(s);
        waitFor(AppTestBase::answered);
        Intent answer = lastBroadcast();
        assertEquals("com.evdenor.xnappselfie.intentaction.uploadsalesmanorder", answer.getAction());
        assertEquals(1, answer.getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", 0));
        // The held order reaches the server under distributor 11 and customer 1001, one row per
        // item carrying the salesman id 501; quantities come back as doubles, hence 3.0 and 2.0.
        List<Map<String, Object>> rows = server.query("SELECT ItemNumber, ItemQuantity, SalesmanId FROM XoHeldOrder WHERE DistributorId = 11 AND CustomerId = 1001 ORDER BY ItemNumber");
        assertEquals("[{ItemNumber=1101, ItemQuantity=3.0, SalesmanId=501}, {ItemNumber=1104, ItemQuantity=2.0, SalesmanId=501}]", rows.toString());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.MsgText_OrderSenttoRetailer), shadowOf(done).getMessage().toString());
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        // OK on the answer dialog closes the screen and empties the local cart.
        assertTrue(s.isFinishing());
        assertEquals(0, DbOrderTransaction.getCartItemCount(11, 1));
    }

    @Test // a cart under the customer's minimum order value is not sent
    public void cartBelowMinimumOrderValueIsNotSent() throws Exception {
        loggedIn();
        cart(1104, "A-CHP-60", 2);
        OrderSummaryActivity s = openCart();
        s.btnConfirmOrder.performClick();
        okAlert(s);
        // The cart holds only 2 × 35.0 = 70.0 for A-CHP-60, below the 100.00 minimum named in the
        // toast, so nothing is sent, the button stays enabled and the cart line remains.
        assertEquals(s.getString(R.string.Msg_Order_taking_Mgs_min, "₱ 100.00"), ShadowToast.getTextOfLatestToast());
        assertTrue(s.btnConfirmOrder.isEnabled());
        assertEquals(1, DbOrderTransaction.getCartItemCount(11, 1));
    }

    @Test // the saved order's rows, its uploadsync through UploadOrderTask, the confirmation it hands back
    public void savedOrderRowsAreUploadedAndConfirmed() throws Exception {
        loggedIn();
        cart(1101, "A-COF-200", 3);
        cart(1104, "A-CHP-60", 2);
        OrderSummaryActivity s = openCart();
        BlOrderTransaction order = s.mblOrderTransaction;
        // saveOrder writes the order locally with no network; the checks below trace one
        // consistent set of totals.
        assertTrue(order.saveOrder());
        int key = order.getiTransactionKey();
        // Header: 3 × 115.0 + 2 × 35.0 = 415.0 debit sales, less the 30.0 promotion, plus 46.2 tax
        // gives 431.2 due; OrderStatus is -1 at this point.
        assertEquals("PRA|902|415.0|30.0|46.2|431.2|-1", scalar("SELECT DocumentPrefix || '|' || DocumentNumber || '|' || TotalDebitSales || '|' || DiscountAmount || '|' || ROUND(TotalTaxes, 2)"
                + " || '|' || ROUND(BalanceDueAmount, 2) || '|' || OrderStatus FROM XoSOHeader WHERE TransactionKey = " + key));
        // Per-unit excise matches the line taxes checked further down: 12.6 × 3 = 37.8 for 1101
        // and 4.2 × 2 = 8.4 for 1104.
        assertEquals("1101:3.0:115.0:10.0:12.6,1104:2.0:35.0:0.0:4.2", scalar("SELECT GROUP_CONCAT(ItemNumber || ':' || ItemQuantity || ':' || ItemPrice || ':' || ItemTotalPromotion"
                + " || ':' || ROUND(ItemExciseTax, 2)) FROM (SELECT * FROM XoSODetail WHERE TransactionKey = " + key + " ORDER BY ItemNumber)"));
        // The single promotion row for plan 7001 carries the whole 30.0 discount.
        assertEquals("7001:1:30.0", scalar("SELECT PromotionPlanNumber || ':' || PromotionTypeCode || ':' || PromotionAmount FROM XoSOPromoDetail WHERE TransactionKey = " + key));
        // Tax is 12% of each line after promotion: 1101 is taxed 37.8 on 345.0 − 30.0 = 315.0, and
        // 1104 is taxed 8.4 on 70.0, which sums to the header's 46.2.
        assertEquals("1101:315.0:37.8,1104:70.0:8.4", scalar("SELECT GROUP_CONCAT(ItemNumber || ':' || ROUND(TaxableAmount, 2) || ':' || ROUND(TaxAmount, 2)) FROM"
                + " (SELECT * FROM XoSOTaxDetail WHERE TransactionKey = " + key + " ORDER BY ItemNumber)"));
        // Saving empties the cart and updates both quota tables of plan 7001, the route's and the
        // location's.
        assertEquals(0, DbOrderTransaction.getCartItemCount(11, 1));
        assertEquals(42, count("SELECT PromotionAchieved FROM RtRoutePromotionQuota WHERE PromotionPlanNumber = 7001"));
        assertEquals(70, count("SELECT PromotionAchieved FROM xdLocationPromotionQuota WHERE PromotionPlanNumber = 7001"));

        // The upload is keyed by the saved document prefix and number; the test then waits for the
        // confirmation fragment it adds.
        new UploadOrderTask(s, true, "", order.getDocumentPrefix(), order.getDocumentNo(), 0, "com.evdenor.xnappselfie.intentaction.uploadorder").execute();
        waitFor(() -> s.getSupportFragmentManager().findFragmentByTag("fragment_conf_ordr") != null);
        assertEquals(1, lastBroadcast().getIntExtra("com.evdenor.latitude247.myride247.intentdata.restservice.status", 0));
        // The local SyncKey ties the local header to exactly one server order, which must carry
        // the same 415.0 total and both lines.
        String syncKey = scalar("SELECT SyncKey FROM XoSOHeader WHERE TransactionKey = " + key);
        List<Map<String, Object>> stored = server.query("SELECT DocumentPrefix || '-' || DocumentNumber AS No, TotalDebitSales, (SELECT COUNT(*) FROM srv_order_line L"
                + " WHERE L.DocumentPrefix = O.DocumentPrefix AND L.DocumentNumber = O.DocumentNumber) AS Lines FROM srv_order O WHERE SyncKey = ?", syncKey);
        assertEquals(1, stored.size());
        assertEquals(415.0, stored.get(0).get("TotalDebitSales"));
        assertEquals(2, stored.get(0).get("Lines"));
        // The document number stored on the server is also kept on the application object and
        // begins the confirmation text.
        assertEquals(stored.get(0).get("No"), mainApp.getOrderDocumentNo());
        DialogFragment confirmation = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("fragment_conf_ordr");
        assertTrue(text(confirmation.getView().findViewById(R.id.tvOrderDetails))
                .startsWith(s.getString(R.string.ui_order_no, mainApp.getOrderDocumentNo())));
        // OK on the confirmation finishes the screen with RESULT_OK.
        confirmation.getView().findViewById(R.id.btnOK).performClick();
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test // a past order from the order history shows its lines' quantities and is reordered; the lines reach the cart and the history opens the cart
    public void pastOrderReorderedIntoCart() {
        OrderHistoryActivity h = history();
        // The history row title shows the order number SOA901, while the intent it starts carries
        // the SAP number SAP901.
        assertEquals(h.getString(R.string.ui_order_no, "SOA901"), h.marrRows.get(0).get("title"));
        ((ListView) h.findViewById(R.id.lvItems)).performItemClick(null, 0, 0);
        IntentForResult req = shadowOf(h).getNextStartedActivityForResult();
        assertEquals("SAP901", req.intent.getStringExtra("com.evdenor.xnappselfie.intentdata.sapno"));
        OrderSummaryActivity s = openCart(req.intent);
        assertEquals("₱ 448.00", text(s, R.id.tvTotal));
        assertEquals("3 Piece", text(row(s.mlvOrderSummary, 0).findViewById(R.id.tvUnits1)).trim());
        // On a past order the confirm button reads Reorder, and its first click, after the alert,
        // shows per-line checkboxes instead of sending anything.
        assertEquals(h.getString(R.string.btnText_ReOrder), s.btnConfirmOrder.getText().toString());
        s.btnConfirmOrder.performClick();
        okAlert(s);
        assertEquals(View.VISIBLE, s.llinReorderCheckBox.getVisibility());
        row(s.mlvOrderSummary, 0).performClick();
        row(s.mlvOrderSummary, 1).performClick();
        // Picking both lines puts their count in the button label, Done(2); the next click closes
        // the screen with the SAP number as the result extra.
        assertEquals(s.getString(R.string.LblText_Done) + "(2)", s.btnConfirmOrder.getText().toString());
        s.btnConfirmOrder.performClick();
        okAlert(s);
        assertTrue(s.isFinishing());
        assertEquals("SAP901", shadowOf(s).getResultIntent().getStringExtra("SAPNO"));
        // The picked lines land in the local cart at the past order's quantities.
        assertEquals("1101:3.0,1103:1.0", scalar("SELECT GROUP_CONCAT(ItemNumber || ':' || ItemQuantity) FROM (SELECT * FROM XoHeldOrder ORDER BY ItemNumber)"));
        // The summary's result is passed to the history through receiveResult, after which the
        // history opens CartSelectionActivity.
        shadowOf(h).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        next(h, CartSelectionActivity.class);
    }

    @Test // the past order's comparison lists ordered against invoiced quantities
    public void comparisonShowsOrderedAgainstInvoiced() {
        OrderSummaryActivity s = pastOrder();
        // On a past order the Compare button is visible and opens OrderComparisonActivity.
        assertEquals(View.VISIBLE, s.btnCompare.getVisibility());
        s.btnCompare.performClick();
        OrderComparisonActivity c = next(s, OrderComparisonActivity.class);
        String[] status = c.getResources().getStringArray(R.array.scr_comparison_status);
        // Each of the two lines formats ordered and invoiced amounts as Case/Piece pairs and
        // appends a status from scr_comparison_status; here the two lines end in status 0 and
        // status 2.
        assertEquals(2, c.marrRows.size());
        assertEquals(c.getString(R.string.scr_lbl_compare_line, "0/3", "0/3", "Case/Piece") + " - " + status[0], c.marrRows.get(0).get("text"));
        assertEquals(c.getString(R.string.scr_lbl_compare_line, "0/2", "0/1", "Case/Piece") + " - " + status[2], c.marrRows.get(1).get("text"));
    }

    @Test // feedback on a past order is stored on its order-history row; the screen drops the feedback item, also when reopened
    public void feedbackIsStoredAndItemRemoved() {
        OrderSummaryActivity s = pastOrder();
        menu(s, R.id.action_feedback);
        DialogFragment feedback = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("fragment_feedback");
        ((RatingBar) feedback.getView().findViewById(R.id.rbFeedback)).setRating(4);
        click(feedback.getView().findViewById(R.id.btnSubmit));
        // The rating of 4 is stored as FeedbackScore on history row SOA901, with FeedbackStatus 2.
        assertEquals("2:4", scalar("SELECT FeedbackStatus || ':' || FeedbackScore FROM RtOrderHistory WHERE HHTOrderNo = 'SOA901'"));
        // The open screen removes the menu item entirely, while a newly opened screen still
        // inflates it but hides it; hence the null check here and the visibility check below.
        assertNull(s.toolbarHeader.getMenu().findItem(R.id.action_feedback));
        assertFalse(openCart(s.getIntent()).toolbarHeader.getMenu().findItem(R.id.action_feedback).isVisible());
    }

    /** Stands in for PdfDocument's native calls, which Robolectric lacks; the file it writes holds a PDF header only. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * The returned handle only flows into the other stubbed calls here, which ignore it.
         */
        @Implementation
        protected long nativeCreateDocument() {
            return 1;
        }

        /**
         * Page handles are likewise fixed, and none of these stubs reads them.
         */
        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
            return 1;
        }

        /**
         * Writes the same header bytes whatever was drawn, so the test can only check that the
         * file exists, not its pages.
         */
        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            out.write("%PDF-1.4".getBytes());
        }
    }

    @Test // share PDF writes the file (PdfDocument's native calls stood in); the Share and View items then show and send it through the FileProvider
    @Config(shadows = ShadowPdfDocument.class)
    public void orderPdfViewedAndSharedThroughProvider() {
        OrderSummaryActivity s = pastOrder();
        // View stays hidden until a PDF has been written.
        assertFalse(s.toolbarHeader.getMenu().findItem(R.id.action_view).isVisible());
        menu(s, R.id.action_share_pdf);
        // PDF generation runs as an AsyncTask, so the test polls its status until FINISHED before
        // checking the file at strPdfPath.
        waitFor(() -> s.PdfGenerationTask.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(new File(s.strPdfPath).exists());
        menu(s, R.id.action_view);
        Intent view = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        // The file is exposed through the app's FileProvider authority as a content URI rather
        // than a file path.
        assertEquals("content://com.evdenor.xnapp.tindahanclub.support.provider", uri.getScheme() + "://" + uri.getAuthority());
        menu(s, R.id.action_share);
        Intent share = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share sends the same URI as the stream extra, and neither menu item closes the screen.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(s.isFinishing());
    }
}
