/*
 * Shows either the live shopping cart or a past order as a list under a header of totals, and runs
 * the confirm, reorder, multi-delete and coupon flows from that screen. Each load runs
 * BlOrderTransaction on a worker thread and then posts two runnables to the main thread. The first
 * fills the header and builds or refreshes OrderSummaryAdapter; the second dismisses the spinner,
 * rebuilds the suggestion blocks and re-enables the screen. Confirming passes through
 * confirmOrderClicked, an AlertDlgFragment, doOkClick and onConfirmOrder, which starts a download
 * sync or a salesman upload. The resulting broadcasts come back to handleBroadcastedMessages,
 * which saves and uploads the order and reports the outcome. The lines live in the shared
 * mainApp.marrListOrderTakenDetails, and the static appliedCouponNumber, strCoupanMsg and
 * isShoppingCartOpen are read across instances.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.adapter.OrderSummaryAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.comms.DownloadSyncTask;
import com.evdenor.xnapp.xnappselfie.comms.PdfGenerationTask;
import com.evdenor.xnapp.xnappselfie.comms.UploadOrderTask;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbCoupon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.dialog.AlertDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.ConfOrdrDlgFragment;
import com.evdenor.xnapp.xnappselfie.dialog.FeedbackDlgFragment;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFragWithArrayList;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.interfaces.OnStartDragListener;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.model.OnRefreshViewsModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.PreUploadSyncDetails;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UpSellCrossSellDetails;
import com.evdenor.xnapp.xnappselfie.enums.PromoEnums;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Several parties call back into this activity: the adapter, the dialogs, the suggestion
 * fragments, and OnAddItemToCartSubmitModel, which onCreate registers this activity with. The
 * alert callbacks doOkClick and doCancel receive the same type number that showAlert or the
 * broadcast handler gave the dialog, and they branch on that number.
 */
public class OrderSummaryActivity extends BaseNavigationActivity
    implements Interfaces.IInputQtyListener,
        OnStartDragListener,
        Interfaces.ISortListener,
        Interfaces.IAlertDialogClicks,
        Interfaces.IFeedBackOnSuccess,
        Interfaces.IOrderTakingFragCompleteListener,
        Interfaces.IIMultiItemDeleted {

    public ItemTouchHelper mItemTouchHelper;
    /**
     * Created once, by setOrderSummaryAdapter, on the first completed load. Later loads call
     * updateArrayList on this same instance. enableOrderSummary, the select-all control, the help
     * demo and the tap handlers all rely on it, so it must exist before those run.
     */
    public OrderSummaryAdapter mOrderSummaryAdapter = null;
    public RecyclerView mlvOrderSummary = null;
    /**
     * Request code for ProductDetailScreen when it is opened from a tapped line. onActivityResult
     * reloads the cart on RESULT_OK. On RESULT_CANCELED it closes the screen if the cart has
     * become empty.
     */
    public static final int REQUEST_ITEM_EDIT_FROM_SC = 3;
    /**
     * Created along with the activity on the main thread. Runnables that the load thread posts to
     * it therefore run on the UI thread, queued behind the runOnUiThread block that the load posts
     * just before.
     */
    public Handler handler = new Handler();
    /**
     * Read from the intent before initVariables runs. It selects history loading over cart
     * loading. It also turns off coupons, suggestion blocks, free-goods adjustment and line
     * editing for past orders.
     */
    public boolean bFromOrderHistory = false;
    public int iInternalDocNo = 0;
    /**
     * Set by populateOrderHeaderDetails only when delivery dates are displayed. It is then passed
     * to the feedback dialog.
     */
    public String strDeliveryDate;

    public String strSapNo = "";
    /**
     * Header order number: the document prefix alone while the document number is 0, otherwise the
     * prefix, a dash and the number.
     */
    public String mstrOrderNo = "";
    /**
     * Balance due with the currency symbol, for display and for the confirmation dialog.
     */
    public String mstrTotalValue = "";
    /**
     * The same balance without symbol or grouping commas, so it can be parsed for the minimum and
     * maximum checks and for analytics values.
     */
    public String msTotalValue = "";
    public int miTotalLines = 0;
    /**
     * Given to mblOrderTransaction in onCreate together with iInternalDocNo, before the first load
     * starts.
     */
    public int miRefTransactionKey = 0;
    /**
     * True while lines carry tick boxes, either for reorder or for multi-delete.
     * showReOrderCheckBox and doOkClick set it; the back key clears it together with
     * isMultiDelete.
     */
    public boolean isReorder = false;
    /**
     * Set by the delete menu entry and kept by onMultiItemDelete while lines remain. It makes
     * select-all tick any line, labels the button Delete(n), and sends the button to alert 16
     * instead of 3.
     */
    public boolean isMultiDelete = false;
    public boolean isReorderAnyItemSelected = false;
    /**
     * Stays true until the first load's UI runnable creates the adapter.
     * populateOrderHeaderDetails still sees it as true on that first pass, so begin_checkout is
     * logged only once per screen.
     */
    public boolean bFirstTime = true;
    /**
     * Change codes read from the download-sync broadcast. mbOrderDataChanged, when set, makes the
     * next completed load show the changed-data alert instead of saving the order.
     */
    public String mstrOrderDataChanged = "";
    public boolean mbOrderDataChanged = false;
    /**
     * Kept on the activity so that mSharePDF can later read the file this task produced.
     */
    public PdfGenerationTask PdfGenerationTask;


    public ArrayList<SearchBlockDetails> arrLstCartBlockDetails;
    public ArrayList<UpSellCrossSellDetails> arrayListUpsellCrossSellDetails;
    public Interfaces.IItemSearch IItemSearchListener;
    public BlAddItems blAddItems;
    public OrderTakingFragWithArrayList mFragCustomize;
    public Interfaces.IRecyclerViewArrayListItemClick listner;
    /**
     * Scratch list that deleteSingleOrMultiProducts fills and clears within one call.
     */
    public ArrayList<TransactionDetails> marrListOrderDelete;
    public ArrayList<AddToCartParameters> arrListAddToCartParameters;
    /**
     * Holds the global add-to-cart flag while a reload runs. Callers copy mainApp.isMbAddToCart()
     * into this field and clear the global flag. The load's UI runnable then sets the flag back
     * and logs update_cart_detail.
     */
    public boolean isEditOrder = false;

    public static ArrayList<UpSellCrossSellDetails> arrayListUpSellCrossSellDetailsCompare = new ArrayList<>();

    /**
     * iDocumentSource 1 with a non-empty strSapNo enables order comparison and the
     * reorder-selection step. iOrderStatus 1 with an iFeedBackStatus other than 2 adds the
     * feedback menu entry.
     */
    public int iDocumentSource, iOrderStatus, iFeedBackStatus;
    public String strHHTOrderNo;
    public Button btnConfirmOrder, btnCompare;

    public TextView tvOrderNo, tvSelectAll;
    public TextView tvDistributorName, tvTotalQuantity, tvTotal, tvTax, tvGross, tvVolDiscount, tvDiscount;
    public TextView tvDate, tvDeliveryDate;
    /**
     * Set for history orders that don't take the compare path. The first reorder press only
     * reveals the tick boxes and clears this flag; the next press opens the confirm alert.
     */
    public boolean showBtnReOrder;
    public LinearLayout llinReorderCheckBox, llCouponApplied;
    public NestedScrollView svRecyclerView;
    public ImageView imgcheckBoxAll;
    public ImageView ivWarning;
    /**
     * Whether the on-screen help demo has already run, read from the XS_SHOPCART preference. The
     * first load that has lines sets it and starts the demo.
     */
    public boolean shown;
    public boolean isAllItemChecked;
    /**
     * Screen name for analytics. It is "Shopping Cart" unless the intent supplies
     * firebase_event_screen.
     */
    public String currentScreen;

    public LinearLayout llinDrawer;
    public DrawerLayout drawer;

    public LinearLayout layoutVolumeDiscount;

    public TextView tvApplyCoupon, tvRemoveCoupon;
    public TextView tvCouponAmount;
    public LinearLayout llApplyCoupon;
    public XnappSelfieMain mainApp;
    /**
     * Static message shown once as a toast when the next load completes, then emptied.
     */
    public static String strCoupanMsg = "";
    public CouponDetails couponApplied;
    public View vCouponDivider;
    /**
     * Static coupon number, with -1 meaning no coupon. Being static, it outlives any one instance:
     * initVariables resets it, and onActivityResult reads it after the coupon list returns.
     */
    public static int appliedCouponNumber = -1;
    /**
     * Static flag that is true while this screen is showing as the cart. It is cleared when a
     * product screen is opened, on back and on destroy, and set again in onResume.
     */
    public static boolean isShoppingCartOpen;
    /**
     * Holds the loaded order, its totals, coupon and promotion figures. Every header value, and
     * every save and upload step, reads from this object.
     */
    public BlOrderTransaction mblOrderTransaction;

    /**
     * mProgressBar is the horizontal bar from 0 to 100 handed to DownloadSyncTask.
     * mProgressSpinner is the indeterminate dialog used for loads and syncs.
     */
    public ProgressDialog mProgressBar, mProgressSpinner;

    /**
     * Request code for the see-more product list. onActivityResult treats it the same as request
     * 11 and reloads the cart.
     */
    public int REQUEST_UPSEL_CROSSSEL_UPDATE = 1;
    public LinearLayout llMainFrags;

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_summary;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "OrderSummary", 1, "NAV", false);
            XnappLog.logWrite("OnCreate start", "OrderSummary", 2, "NAV", false);

            bFirstTime = true;
            currentScreen = "Shopping Cart";
            // The extras must be read before initVariables, because that method checks
            // bFromOrderHistory and looks up the feedback status from strHHTOrderNo.
            if (getIntent().getExtras() != null) {
                bFromOrderHistory = getIntent().getExtras().getBoolean("com.evdenor.xnappselfie.intentdata.fromorderhistory", false);
                iInternalDocNo = getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.internaldocno", 0);
                miRefTransactionKey = getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.transactionkey", 0);
                strSapNo = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.sapno");
                currentScreen = getIntent().getExtras().getString("firebase_event_screen", currentScreen);
                iDocumentSource = getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.documentsource", 0);
                iOrderStatus = getIntent().getExtras().getInt("com.evdenor.xnappselfie.intentdata.orderstatus", 0);
                strHHTOrderNo = getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.hhtOrderNo", "");
            }
            // initVariables has to come first: it sets mainApp, which initProgressDlg and every
            // step after it use.
            initVariables();
            initProgressDlg();
            // Order-value calculation stays off while the cart is open; onKeyDown and onDestroy
            // turn it back on.
            mainApp.setWaitingForDownloadSync(false);
            mainApp.setEnableCalculateOrderValue(false);
            if (bFromOrderHistory) {
                XnappLog.logWrite("Load from Order history", "OrderSummary", 2, "NAV", false);
                // History orders from source 1 that have a strSapNo get the compare button. All
                // other history orders are marked through showBtnReOrder for the two-step reorder
                // press.
                if (strSapNo != null && strSapNo.length() > 0 && iDocumentSource == 1) {
                    // The menu set adds share-PDF when document sharing is enabled, and feedback
                    // when iOrderStatus is 1 and iFeedBackStatus is not 2, so there are four
                    // possible sets. This branch passes false where the else branch passes true.
                    this.setActionBar(true, XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableOrderDocumentShare() == 1 ? (iOrderStatus == 1 && iFeedBackStatus != 2 ? new int[]{R.id.action_help, R.id.action_feedback, R.id.action_sort, R.id.action_share_pdf, R.id.action_chat} : new int[]{R.id.action_help, R.id.action_sort, R.id.action_share_pdf, R.id.action_chat}) : (iOrderStatus == 1 && iFeedBackStatus != 2 ? new int[]{R.id.action_help, R.id.action_feedback, R.id.action_sort, R.id.action_chat} : new int[]{R.id.action_help, R.id.action_sort, R.id.action_chat}), false, null, false, getString(R.string.title_activity_order_summary), new int[]{R.id.nav_help}, null);
                    btnCompare.setVisibility(View.VISIBLE);
                    btnCompare.setText(getResources().getString(R.string.LBTxtOrder_Comparison));
                } else {
                    this.setActionBar(true, XnappSelfieMain.getInstance().getPrincipleParameters().getiEnableOrderDocumentShare() == 1 ? (iOrderStatus == 1 && iFeedBackStatus != 2 ? new int[]{R.id.action_help, R.id.action_feedback, R.id.action_sort, R.id.action_share_pdf, R.id.action_chat} : new int[]{R.id.action_help, R.id.action_sort, R.id.action_share_pdf, R.id.action_chat}) : (iOrderStatus == 1 && iFeedBackStatus != 2 ? new int[]{R.id.action_help, R.id.action_feedback, R.id.action_sort, R.id.action_chat} : new int[]{R.id.action_help, R.id.action_sort, R.id.action_chat}), false, null, true, getString(R.string.title_activity_order_summary), new int[]{R.id.nav_help}, null);
                    showBtnReOrder = true;
                }

                // In history mode the confirm button becomes the reorder button, and the
                // remove-coupon link and its divider are hidden.
                btnConfirmOrder.setVisibility(View.VISIBLE);
                btnConfirmOrder.setText(getResources().getString(R.string.btnText_ReOrder));
                tvRemoveCoupon.setVisibility(View.GONE);
                vCouponDivider.setVisibility(View.GONE);
            } else {
                XnappLog.logWrite("Shopping Cart", "OrderSummary", 2, "NAV", false);
                // The cart menu adds entries for delete, promotion details and add items, on top
                // of help, sort and chat.
                this.setActionBar(true, new int[]{R.id.action_product_delete, R.id.action_promo_details,R.id.action_add, R.id.action_help, R.id.action_sort, R.id.action_chat}, false, null, true, getString(R.string.title_activity_shopping_cart), new int[]{R.id.nav_help}, null);
                tvRemoveCoupon.setVisibility(View.VISIBLE);
                vCouponDivider.setVisibility(View.VISIBLE);
            }

            btnConfirmOrder.setOnClickListener(new OnCustomViewClickListener() {
                @SuppressLint("StringFormatInvalid")
                @Override
                public void onCustomViewClick(View v) {
                    try {
                        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(OrderSummaryActivity.this) +" -btnConfirmOrder click", "OrderSummary", 1, "NAV", false);
                        // The list and button are disabled first. Later steps re-enable them: a
                        // cancelled dialog, a failed check, or a finished sync.
                        enableOrderSummary(false);
                        // A positive qualification gap means the cart is short of the loyalty
                        // promotion amount. Outside history and multi-delete, the user is offered
                        // the choice to add items before confirming.
                        if (!bFromOrderHistory && mblOrderTransaction.getdQualificationGap()>0.0 && !isMultiDelete)
                        {

                            View layout = LayoutInflater.from(OrderSummaryActivity.this).inflate(R.layout.dlg_frag_ordrtake_withoutaddtocart, null);

                            ((TextView) layout.findViewById(R.id.tvTitle)).setText(Html.fromHtml( "<b>" + getString(R.string.LblText_LPOrderNotQualified, CommonMethods.formatDoubleToString(mblOrderTransaction.getdLPPromoAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()), CommonMethods.formatDoubleToString(mblOrderTransaction.getdQualificationGap(), mainApp.getPrincipleParameters().getDecimalPlaces()))
                                    + "</b><br><br>" + getString(R.string.LblText_LPOrderAddItems)));

                            final AlertDialog alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                            // The buttons are relabelled: btnNo confirms anyway and btnYes goes to
                            // add items.
                            Button btnCancel = layout.findViewById(R.id.btnNo);
                            btnCancel.setText(R.string.LBTxtConfirmOrder);

                            Button btnBrowse = layout.findViewById(R.id.btnYes);
                            btnBrowse.setText(R.string.LBTxtAddItems);
                            layout.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                                @Override

                                public void onClick(View v) {
                                    // Re-enables before addItem, which opens the product list and
                                    // finishes this screen.
                                    enableOrderSummary(true);
                                    alertDialog.dismiss();
                                    addItem();
                                }
                            });
                            layout.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirms without closing the gap; the confirm flow
                                    // re-enables the screen when it needs to.
                                    confirmOrderClicked();
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.setView(layout);
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                        }
                        else
                        {
                            confirmOrderClicked();
                        }
                    } catch (Exception e) {
                        XnappLog.logException("btnConfirmOrder click", e, "OrderSummary");
                    }
                }
            });
            btnCompare.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(OrderSummaryActivity.this) + " -btnCompare click", "OrderSummary", 1, "NAV",  false);
                    startOrderComparisonActivity();
                }
            });
            // The internal document number and reference key must be on the business object before
            // processOrderSummaryLoad starts the first load.
            mblOrderTransaction.setInternalDocNo(iInternalDocNo);
            mblOrderTransaction.setRefTransactionKey(miRefTransactionKey);
            processOrderSummaryLoad();
            // Toggles by the current label text. The deselect label unticks every paid line; the
            // select label ticks eligible lines. Free-good lines are never changed by this
            // control.
            imgcheckBoxAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tvSelectAll.getText().toString().equalsIgnoreCase(getString(R.string.LblText_deSelectAll))) {
                        XnappLog.logWrite("btnSelectAll - Deleting all item from the cart", "OrderSummary", 2, "NAV", false);
                        isAllItemChecked = false;
                        imgcheckBoxAll.setImageDrawable(getResources().getDrawable(R.drawable.deselect));
                        for (int i = 0; i < mainApp.marrListOrderTakenDetails.size(); i++) {
                            if (mainApp.marrListOrderTakenDetails.get(i).getIsFreeGood() == 0) {
                                mainApp.marrListOrderTakenDetails.get(i).setItemChecked(false);
                            }
                        }
                        tvSelectAll.setText(getString(R.string.LblText_SelectAll));
                    } else if (tvSelectAll.getText().toString().equalsIgnoreCase(getString(R.string.LblText_SelectAll))) {
                        if (!isMultiDelete)
                            Toast.makeText(OrderSummaryActivity.this, getResources().getString(R.string.Txt_Adding_Item_to_Cart), Toast.LENGTH_LONG).show();
                        XnappLog.logWrite("btnSelectAll - Adding all item to the cart.", "OrderSummary", 2, "NAV", false);
                        isAllItemChecked = true;

                        imgcheckBoxAll.setImageDrawable(getResources().getDrawable(R.drawable.select_all));

                        for (int i = 0; i < mainApp.marrListOrderTakenDetails.size(); i++) {
                            // A line is eligible when it is paid and, if the stock check is on,
                            // its stock exceeds index times threshold. condCheck1 and condCheck2
                            // differ only in requiring a positive or a zero active flag. Example:
                            // stock 2, index 1 and threshold 3 give 2 > 3 false, so the line stays
                            // unticked.
                            boolean condCheck1=(mainApp.marrListOrderTakenDetails.get(i).getIsFreeGood() == 0 && mainApp.marrListOrderTakenDetails.get(i).getIsActive() > 0 &&
                                    (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 0 || mainApp.marrListOrderTakenDetails.get(i).getInventoryStock() > mainApp.marrListOrderTakenDetails.get(i).getOosIndex() * mainApp.marrListOrderTakenDetails.get(i).getInventoryThreshold()));
                            boolean condCheck2=(mainApp.marrListOrderTakenDetails.get(i).getIsFreeGood() == 0 && mainApp.marrListOrderTakenDetails.get(i).getIsActive() == 0 && (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 0 ||
                                    (mainApp.marrListOrderTakenDetails.get(i).getInventoryStock() > mainApp.marrListOrderTakenDetails.get(i).getOosIndex() * mainApp.marrListOrderTakenDetails.get(i).getInventoryThreshold())));

                            // Multi-delete ticks any line regardless of stock, but excluded item
                            // numbers are never ticked.
                            if ((condCheck1 || isMultiDelete || condCheck2) && !mblOrderTransaction.isExclusion(mainApp.marrListOrderTakenDetails.get(i).getItemNumber())) {
                                mainApp.marrListOrderTakenDetails.get(i).setItemChecked(true);
                            }
                        }
                        tvSelectAll.setText(getString(R.string.LblText_deSelectAll));
                    }

                    // The count includes every ticked line. Zero hides the button and resets the
                    // label; otherwise the button reads Delete(n) or Done(n), for example Done(3)
                    // for three ticked lines.
                    int count = 0;
                    for (TransactionDetails transactionDetails : mainApp.marrListOrderTakenDetails) {
                        if (transactionDetails.getItemChecked())
                            count++;
                    }
                    if (count == 0) {
                        btnConfirmOrder.setVisibility(View.GONE);
                        tvSelectAll.setText(getString(R.string.LblText_SelectAll));
                    } else {
                        btnConfirmOrder.setVisibility(View.VISIBLE);
                        btnConfirmOrder.setText((getResources().getString(isMultiDelete ? R.string.LblText_ItemDelete : R.string.LblText_Done) + "(" + count + ")"));
                    }
                    mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, true, false, isMultiDelete);
                }
            });
            // Registers this activity for cart submissions and multi-deletes made on the shared
            // model. onActivityResult registers it again after each return.
            OnAddItemToCartSubmitModel.getInstance().setListener(this);
            OnAddItemToCartSubmitModel.getInstance().setMultiDeleteListener(this);
            // These three actions are the ones handleBroadcastedMessages handles itself;
            // everything else goes to the base class.
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.downloadsynccomplete");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.uploadorder");
            intentFilter.addAction("com.evdenor.xnappselfie.intentaction.uploadsalesmanorder");

            // Both fields are set on the base class before super.initActivity runs.
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ordersummary";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("OrderSummary");
            // Broadcasts a country-details update unless a version-update reminder is pending.
            if (!mainApp.isbRemindVersionUpdate()) {
                Intent mIntent = new Intent("com.evdenor.xnappselfie.intentaction.CountryDetailsUpdated");
                this.sendBroadcast(mIntent);
            }
            AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_SHOPCART");
            isShoppingCartOpen = true;
            XnappLog.logWrite("OnCreate end", "OrderSummary", 2, "NAV", false);
            // Read last. The load started above reads shown only inside its UI runnables, and
            // those are queued on the main thread behind onCreate.
            shown = AppConfig.getPreference(this, "XS_SHOPCART");

        } catch (Exception e) {

            XnappLog.logException("OnCreate", e, "OrderSummary");
        }
    }

    /**
     * Reads the suggestion-block rows for the current distributor into SearchBlockDetails, in
     * cursor order. A null cursor gives an empty list, and an exception returns the rows read so
     * far. The cursor is closed either way.
     */
    public final ArrayList<SearchBlockDetails> getCartBlockDetails() {
        ArrayList<SearchBlockDetails> lstSearchBlockDetails = new ArrayList<>();
        Cursor cursor = null;
        try {
            XnappLog.logWrite("getCartBlockDetails", "OrderSummary", 1, "NAV", false);
            cursor = blAddItems.getCartScreenBlocks(mainApp.getDistributorId());
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        SearchBlockDetails searchBlockDetails = new SearchBlockDetails();
                        searchBlockDetails.setSearchBlockType(cursor.getInt(cursor.getColumnIndex("AppScreenBlockType")));
                        searchBlockDetails.setSearchBlockDescription(cursor.getString(cursor.getColumnIndex("AppScreenBlockDescription")));
                        searchBlockDetails.setSearchBlockDescriptionA(cursor.getString(cursor.getColumnIndex("AppScreenBlockDescriptionA")));
                        int itemLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                        // A limit of 0 or below falls back to 5: an ItemLimit of 0 becomes 5,
                        // while 8 stays 8.
                        itemLimit = itemLimit > 0 ? itemLimit : 5;
                        searchBlockDetails.setItemLimit(itemLimit);
                        searchBlockDetails.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
                        searchBlockDetails.setNavigationMenuSequence(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                        searchBlockDetails.setFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseAppScreenBlockCode")));
                        lstSearchBlockDetails.add(searchBlockDetails);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            XnappLog.logException("getCartBlockDetails", e, "OrderSummary");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lstSearchBlockDetails;
    }

    /**
     * Builds one titled block per entry of arrLstCartBlockDetails: a title row with a see-more
     * link, then a FrameLayout that hosts an OrderTakingFragWithArrayList. An empty or null list
     * leaves the previous blocks in place.
     */
    public final void CustomLists() {
        try {
            XnappLog.logWrite("CustomLists", "OrderSummary", 1, "NAV", false);
            if (arrLstCartBlockDetails != null && arrLstCartBlockDetails.size() > 0) {
                // Container ids start at 1000 and rise by one per block, so three blocks use 1000,
                // 1001 and 1002. Each fragment is added into the container with its block's id.
                int iId = 1000;
                // Clears the views and block fragments from the previous build, since this runs
                // after every cart load.
                llMainFrags.removeAllViews();
                // Every OrderTakingFragWithArrayList held by the fragment manager is removed
                // before the new ones are added.
                for (Fragment oldFrag : getSupportFragmentManager().getFragments()) {
                    if (oldFrag instanceof OrderTakingFragWithArrayList)
                        getSupportFragmentManager().beginTransaction().remove(oldFrag).commit();
                }

                for (SearchBlockDetails searchBlockDetails : arrLstCartBlockDetails) {

                    // Fetches this block's items. The field is overwritten for each block, and
                    // each fragment receives its own list when it is created.
                    arrayListUpsellCrossSellDetails = DbOrderTransaction.getUpASellCrossSellDataArrayList(searchBlockDetails, false);

                    FrameLayout frag = new FrameLayout(OrderSummaryActivity.this);
                    frag.setId(iId);
                    FrameLayout.LayoutParams fragParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                    frag.setLayoutParams(fragParams);
                    // The frame, fragment, title and link are all stored on the block, so
                    // onCompleteFrag can later hide or show them.
                    searchBlockDetails.setFrameLayout(frag);
                    iId++;

                    mFragCustomize = OrderTakingFragWithArrayList.newInstance(arrayListUpsellCrossSellDetails, searchBlockDetails, false);
                    getSupportFragmentManager().beginTransaction().add(frag.getId(), mFragCustomize).commit();
                    searchBlockDetails.setCustomFragWithArrayList(mFragCustomize);
                    LinearLayout llTitle = CommonMethods.getTitleLayout();
                    llTitle.setBackgroundColor(getResources().getColor(R.color.graylight));
                    TextView tvTitle = CommonMethods.getTextView(this);
                    searchBlockDetails.setTvTitle(tvTitle);

                    // An empty, missing or English language setting shows
                    // getSearchBlockDescription; any other language shows
                    // getSearchBlockDescriptionA.
                    if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                        tvTitle.setText(searchBlockDetails.getSearchBlockDescription());
                    } else {
                        tvTitle.setText(searchBlockDetails.getSearchBlockDescriptionA());
                    }
                    LinearLayout.LayoutParams ctrlParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ctrlParam.setMargins(0, 20, 0, 10);
                    tvTitle.setLayoutParams(ctrlParam);
                    TextView tvSeeMore = new TextView(this);
                    tvSeeMore.setTextColor(getResources().getColor(R.color.clr_SkyBlue));
                    // The block travels on the view tag, so the one click handler below knows
                    // which block was tapped.
                    tvSeeMore.setTag(searchBlockDetails);
                    tvSeeMore.setText(getResources().getString(R.string.LblText_SeeMore));
                    tvSeeMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0);
                    tvSeeMore.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    tvSeeMore.setLayoutParams(fragParams);
                    searchBlockDetails.setIbMore(tvSeeMore);


                    llTitle.addView(tvTitle);
                    llTitle.addView(tvSeeMore);
                    llMainFrags.addView(llTitle);
                    searchBlockDetails.setLlTitleRaw(llTitle);
                    llMainFrags.addView(frag);
                    tvSeeMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cleared because the product list opens on top of this screen;
                            // onResume sets it again.
                            isShoppingCartOpen = false;
                            SearchBlockDetails ordersearchBlockDetails = (SearchBlockDetails) v.getTag();
                            Intent intent = new Intent(OrderSummaryActivity.this, ProductListActivity.class);
                            intent.putExtra("com.evdenor.xnappselfie.orderlist.isProductScreen", true);
                            intent.putExtra("com.evdenor.xnappselfie.orderlist.customnavitem", ordersearchBlockDetails);
                            intent.putExtra("is_see_more", 1);
                            intent.putExtra("com.evdenor.xnappselfie.intentdata.isFromCart", true);
                            // Uses REQUEST_UPSEL_CROSSSEL_UPDATE, so onActivityResult reloads the
                            // cart on return.
                            startActivityForResult(intent, REQUEST_UPSEL_CROSSSEL_UPDATE);
                            // A failure while logging analytics is only logged; the navigation
                            // already started goes ahead.
                            try {
                                String source = ordersearchBlockDetails.getFirebaseSearchBlockCode();
                                Bundle b = new Bundle();
                                b.putString("content", ordersearchBlockDetails.getSearchBlockDescription());
                                b.putString("content_type", ordersearchBlockDetails.getSearchBlockDescription() + "_see_more");
                                b.putString("search_block", source);
                                FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(OrderSummaryActivity.this);
                                firebase.logEvent("select_content", b);

                            } catch (Exception e) {
                                XnappLog.logException("firebase event", e, "OrderSummary");
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            XnappLog.logException("CustomLists", e, "OrderSummary");
        }
    }


    /**
     * Builds an AlertDlgFragment for the given type. The type stored in the fragment comes back
     * through doOkClick or doCancel. Unknown types show no dialog.
     */
    public final void showAlert(final int iAltertype) {
        FragmentManager fm = getSupportFragmentManager();
        DialogFragment dialogFragment = null;
        String device_details = CommonMethods.getDeviceRAMDetails(this);
        XnappLog.logWrite(device_details + " -showAlert", "OrderSummary", 1, "NAV", false);
        switch (iAltertype) {
            // confirm order
            case 0:
                dialogFragment = AlertDlgFragment.newInstance(getString(R.string.LblText_ConfirmOrder), iAltertype, true, false, false);
                break;
            // reorder; the answer is handled as a confirm-order click
            case 3:
                // Both messages use type 0, so the answer follows the confirm branch of doOkClick,
                // which then decides by isReorder.
                if (isReorder)
                    dialogFragment = AlertDlgFragment.newInstance(getString(R.string.LblText_AddToCart), 0, true, false, false);
                else
                    dialogFragment = AlertDlgFragment.newInstance(getString(R.string.MsgText_reorder), 0, true, false, false);
                break;
            // ordering disabled
            case 14:
                dialogFragment = AlertDlgFragment.newInstance(getString(R.string.LblText_OrderEnable), iAltertype, false, true, false);
                break;
            // out-of-stock items in the cart
            case 5:
                dialogFragment = AlertDlgFragment.newInstance(getString(R.string.MsgText_Remove_Out_Of_Stock), iAltertype, false, true, true);
                break;
            // multi delete
            case 16:
                dialogFragment = AlertDlgFragment.newInstance(getString(R.string.LblText_multiDelete), iAltertype, false, false, false);
                break;
            default:
                break;
        }
        if (dialogFragment != null)
            dialogFragment.show(fm, "dialog");
    }

    /**
     * Puts the list into tick-box mode and sets isReorder. The select-all row is hidden only when
     * the stock check is on, some paid line is out of stock and multi-delete is off. The confirm
     * button stays hidden until a line is ticked.
     */
    public final void showReOrderCheckBox() {
        try {
            isReorder = true;
            if (!(mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1
                    && !isProductIsOutOfStock(false) && !isMultiDelete)) {
                llinReorderCheckBox.setVisibility(View.VISIBLE);
            } else {
                llinReorderCheckBox.setVisibility(View.GONE);
            }
            XnappLog.logWrite("showReOrderCheckBox", "OrderSummary", 2, "NAV", false);
            mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, true, false, isMultiDelete);
            btnConfirmOrder.setVisibility(View.GONE);
        } catch (Exception e) {
            XnappLog.logException("showReOrderCheckBox", e, "OrderSummary");
        }
    }


    /**
     * Drops lines that have zero stock, stock below index times threshold, or a free-good flag. In
     * history mode only the in-memory list shrinks; in cart mode the lines are deleted in the
     * database and the cart reloads. Example: stock 3, index 2 and threshold 2 give 3 < 4, so the
     * line is dropped.
     */
    public final void removeOutOfStockItem(boolean isFromOrderHistory) {
        try {
            if (isFromOrderHistory) {
                // An Iterator is used so that lines can be removed while walking the shared list.
                for (Iterator<TransactionDetails> it = mainApp.marrListOrderTakenDetails.iterator(); it.hasNext(); ) {
                    TransactionDetails transactionDetails = it.next();
                    if (transactionDetails.getInventoryStock() == 0 || transactionDetails.getInventoryStock() < transactionDetails.getOosIndex() * transactionDetails.getInventoryThreshold() || transactionDetails.getIsFreeGood() == 1) {
                        it.remove();
                    }
                }
            } else {
                // Collects the matching item numbers as a comma list, and records each such line
                // through updateHeldOrderUpload before the delete.
                String itemNo = "";
                for (Iterator<TransactionDetails> it = mainApp.marrListOrderTakenDetails.iterator(); it.hasNext(); ) {
                    TransactionDetails transactionDetails = it.next();
                    if (transactionDetails.getInventoryStock() == 0 || transactionDetails.getInventoryStock() < transactionDetails.getOosIndex() * transactionDetails.getInventoryThreshold() || transactionDetails.getIsFreeGood() == 1) {
                        itemNo = itemNo + transactionDetails.getItemNumber() + ",";
                        DbOrderTransaction.updateHeldOrderUpload(transactionDetails);
                    }
                }
                // Strips the trailing comma: items 12 and 40 build "12,40," and are passed on as
                // "12,40".
                DbOrderTransaction.deleteOOSItemsFromCart(itemNo.substring(0, itemNo.length() - 1));
                // The assignment inside the test moves the global add-to-cart flag into
                // isEditOrder and clears it; the reload's UI runnable sets the flag back.
                if (isEditOrder = mainApp.isMbAddToCart()) {
                    mainApp.setMbAddToCart(false);
                }
                // Reloads with the applied coupon, if one is set, so the discount is recalculated
                // on the smaller cart.
                loadViewInThread(appliedCouponNumber != -1 ? couponApplied : null);
            }
        } catch (Exception e) {
            XnappLog.logException("removeOutOfStockItem", e, "OrderSummary");
        }
    }

    /**
     * Starts the first load with no coupon; initVariables has already reset any coupon left from a
     * previous instance.
     */
    public final void processOrderSummaryLoad() {
        try {
            XnappLog.logWrite("processOrderSummaryLoad With FromOrderHistory:" + bFromOrderHistory + ", InternalDocNo:" + mblOrderTransaction.getInternalDocNo(), "OrderSummary", 2, "TRACE", false);
            loadViewInThread(null);
        } catch (Exception e) {
            XnappLog.logException("processOrderSummaryLoad", e, "OrderSummary");
        }
    }

    /**
     * Writes a zero quantity for each item through updateItemQty and logs remove_item for each one
     * whose total quantity is below 1, then reloads. The lists built by removeFromCartParam carry
     * 0.0, so each of their items is logged. If lines remain, the screen stays in multi-delete
     * with select-all reset.
     */
    @Override
    public void onMultiItemDelete(ArrayList<AddToCartParameters> deleteArrListAddToCartParameters) {
        try {
            XnappLog.logWrite("onMultiItemDelete ::", "OrderSummary");
            for (AddToCartParameters addtoCartParam : deleteArrListAddToCartParameters) {
                DbOrderTransaction.updateItemQty(addtoCartParam, 0);
                if (addtoCartParam.getTotalQty() < 1) {
                    Map<String, Object> eventValue = new HashMap<>();
                    CommonMethods.logAnalyticsEvent(eventValue, "remove_item", false, true);
                }
            }
            loadOrderSummaryAfterCartUpdate();
            if (mainApp.marrListOrderTakenDetails.size() > 0) {
                imgcheckBoxAll.setImageDrawable(getResources().getDrawable(R.drawable.deselect));
                tvSelectAll.setText((getString(R.string.LblText_SelectAll)));
                isMultiDelete = true;
            }
        } catch (Exception e) {
            XnappLog.logException("onMultiItemDelete", e, "OrderSummary");
        }
    }

    /**
     * Saves one changed line, then reloads. A total quantity below 1, such as 0.0, is logged as
     * remove_item.
     */
    @Override
    public void onAddItemToCartSubmit(AddToCartParameters addToCartParameters) {
        try {
            DbOrderTransaction.updateItemQty(addToCartParameters, 0);
            if (addToCartParameters.getTotalQty() < 1) {
                Map<String, Object> eventValue = new HashMap<>();
                CommonMethods.logAnalyticsEvent(eventValue, "remove_item", false, true);
            }
            loadOrderSummaryAfterCartUpdate();
        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit", e, "OrderSummary");
        }
    }

    /**
     * Counts the cart lines. An empty cart closes the screen with RESULT_OK, first recalculating
     * the order value when the add-to-cart flag is set; otherwise the cart reloads. The sync reset
     * event is set on both paths, even after finish.
     */
    public final void loadOrderSummaryAfterCartUpdate() {
        try {
            XnappLog.logWrite("loadOrderSummaryAfterCartUpdate ::", "OrderSummary");
            int count = DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 1);
            if (count == 0) {
                XnappLog.logWrite("add items screen loaded due to zero items in cart", "OrderSummary", 2, "TRACE", false);
                if (mainApp.isMbAddToCart()) {
                    mainApp.setEnableCalculateOrderValue(true);
                    // Uses a fresh BlOrderTransaction, separate from mblOrderTransaction, for the
                    // recalculation.
                    BlOrderTransaction blOrderTransaction = new BlOrderTransaction(this);
                    blOrderTransaction.calculateOrderValue(mainApp.getDistributorId());
                }
                setResult(Activity.RESULT_OK, null);
                finish();
            } else {
                // Same flag hand-off as in removeOutOfStockItem, followed by a reload that keeps
                // the coupon if one is applied.
                if (isEditOrder = mainApp.isMbAddToCart()) {
                    mainApp.setMbAddToCart(false);
                }
                loadViewInThread(appliedCouponNumber != -1 ? couponApplied : null);
            }
            mainApp.getSyncResetEvent().set();
        } catch (Exception e) {
            XnappLog.logException("loadOrderSummaryAfterCartUpdate", e, "OrderSummary");
        }
    }


    /**
     * Re-applies the state that leaving this screen clears: the screen-view analytics, the history
     * flag (cleared again in onStop), the help key and the cart-open flag. Order-value calculation
     * stays off.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "OrderSummary");
            CommonMethods.recordScreenView(currentScreen, this);
            mainApp.setIsFromOrderHistory(bFromOrderHistory);
            AppConfig.updateSharedPreference(this, "HELP_KEY", "XS_SHOPCART");
            isShoppingCartOpen = true;
            mainApp.setEnableCalculateOrderValue(false);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "OrderSummary");
        }
    }

    /**
     * Undoes the history flag that onResume set on mainApp.
     */
    @Override
    public void onStop() {
        super.onStop();
        mainApp.setIsFromOrderHistory(false);
    }

    /**
     * Reached from doOkClick once the customer is active and not reordering. It checks the cart
     * count, the whitespace-outlet maximum and the customer minimum. It then starts a download
     * sync in support mode 2 or a salesman upload in mode 1, and the broadcasts from both come
     * back to handleBroadcastedMessages.
     */
    @SuppressLint("StringFormatInvalid")
    public void onConfirmOrder() {
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) +" -onConfirmOrder", "OrderSummary", 1, "NAV", false);
            // Re-enables first, so each rejection below leaves the screen usable. The screen is
            // disabled again only when a sync or upload actually starts.
            enableOrderSummary(true);
            int count = DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 0);
            if (count > 0) {

                XnappLog.logWrite("onConfirmOrder Click ", "OrderSummary", 2, "TRACE", false);
                // A prospect status of 1 caps the total at the whitespace-outlet maximum.
                // msTotalValue has no commas, so 1,234.50 is compared as 1234.50.
                if (DbOrderTransaction.getProspectStatus() == 1 && CommonMethods.convertStringToDouble(msTotalValue) > mainApp.getPrincipleParameters().getWhiteSpaceOutletMaxOrderValue()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Msg_Order_taking_Msg_max, mainApp.getLocationDetails().getCurrencySymbol()
                            + " " + CommonMethods.formatDoubleToString(mainApp.getPrincipleParameters().getWhiteSpaceOutletMaxOrderValue(), mainApp.getPrincipleParameters().getDecimalPlaces())), Toast.LENGTH_LONG).show();
                    XnappLog.logWrite("OrderTaking - Finish: should be at max WhiteSpaceOutletMaxOrderValue to Continue", "OrderSummary", 4, "TRACE", false);
                    return;
                }

                // A total equal to the minimum passes: with a minimum of 500, a total of 500.00
                // goes ahead and 499.99 shows the minimum toast.
                if (CommonMethods.convertStringToDouble(msTotalValue) >= mainApp.getCustomerInfo().getdMinimumXOOrderValue()) {

                    enableOrderSummary(false);
                    // support mode 2: online sync, 1: salesman
                    if (mainApp.getSupportMode() == 2) {
                        // Zeroes the last master-data download time of the current distributor
                        // before the sync starts.
                        for (DistributorSync distributorSync : mainApp.getArrDistributorSync()) {
                            if (distributorSync.getDistributorId() == mainApp.getDistributorId())
                                distributorSync.setLastMasterDataDownloadTime(0L);
                        }
                        // The first app_sync_start event takes the mode held before the reset
                        // below; the FirebaseAnalytics event after it carries mode 2.
                        mProgressSpinner.setMessage(getString(R.string.LbTxt_refresh_sync));
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("app_sync_mode", mainApp.getSyncTimesLog().getSyncUIMode());
                        CommonMethods.logAnalyticsEvent(eventValue, "app_sync_start");
                        mainApp.getSyncTimesLog().resetData();
                        mainApp.getSyncTimesLog().setSyncStartTime(System.currentTimeMillis());
                        mainApp.getSyncTimesLog().setSyncUIMode(2);
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                        Bundle args = new Bundle();
                        args.putInt("app_sync_mode", mainApp.getSyncTimesLog().getSyncUIMode());
                        if (mFirebaseAnalytics != null)
                            mFirebaseAnalytics.logEvent("app_sync_start", args);
                        // The coupon number, coupon amount, quota type and location-quota flag are
                        // handed to DownloadSyncTask along with the completion action that
                        // handleBroadcastedMessages handles.
                        PreUploadSyncDetails preUploadSyncDetails = new PreUploadSyncDetails(mblOrderTransaction.getCouponNumber(),
                                mblOrderTransaction.getCouponAmount(), mblOrderTransaction.getOrderQuotaType(),
                                mblOrderTransaction.getHasLocationQuota());
                        new DownloadSyncTask(OrderSummaryActivity.this, mProgressBar, mProgressSpinner, "com.evdenor.xnappselfie.intentaction.downloadsynccomplete", preUploadSyncDetails).execute();
                    } else if (mainApp.getSupportMode() == 1) {
                        XnappLog.logWrite("Upload Cart Details from Salesman", "OrderSummary", 4, "TRACE", false);
                        // Salesman mode uploads the cart for the retailer; the result arrives as
                        // the uploadsalesmanorder broadcast.
                        new UploadOrderTask(OrderSummaryActivity.this, true, getResources().getString(R.string.Txt_Uploading_Order_in_Progress), "", 0, 1, "com.evdenor.xnappselfie.intentaction.uploadsalesmanorder").execute();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Msg_Order_taking_Mgs_min, mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(mainApp.getCustomerInfo().getdMinimumXOOrderValue(), mainApp.getPrincipleParameters().getDecimalPlaces())), Toast.LENGTH_LONG).show();
                    XnappLog.logWrite("OrderTaking - Finish: should be at least MinimumSOOrderValue to Continue", "OrderSummary", 4, "TRACE", false);
                }


            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.Msg_Order_taking_failed), Toast.LENGTH_LONG).show();
                XnappLog.logWrite("OrderTaking - Finish: Zero Items", "OrderSummary", 4, "TRACE", false);
            }
        } catch (Exception e) {
            XnappLog.logException("onConfirmOrder", e, "OrderSummary");
        }
    }

    /**
     * Handles this screen's toolbar entries and passes the rest to the base class. If an exception
     * occurs, it is logged and the item still counts as handled.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onToolBarMenuItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case R.id.action_add: {
                    addItem();
                    break;
                }

                case R.id.action_view: {

                    // strPdfPath is set only through mGetPdfPath; until it is set, view and share
                    // do nothing.
                    if (strPdfPath != null && !strPdfPath.isEmpty()) {
                        mViewPDF(strPdfPath);
                    }

                    break;
                }

                case R.id.action_share: {
                    // Share reads the file from the PdfGenerationTask instance, so it depends on
                    // the share-PDF entry having run before.
                    if (strPdfPath != null && !strPdfPath.isEmpty()) {
                        mSharePDF();
                    }
                    break;
                }

                case R.id.action_product_delete: {
                    XnappLog.logWrite("MENU_ITEM_PRODUCT_DELETE::isMultiDelete ::" + isMultiDelete, "BaseNavigation", 2, "NAV", false);
                    // Entering multi-delete unticks every line first, so the delete count starts
                    // at zero. Pressing delete again while already in the mode does nothing.
                    if (!isMultiDelete) {
                        for (TransactionDetails transactionDetails : mainApp.marrListOrderTakenDetails) {
                            transactionDetails.setItemChecked(false);
                        }
                        imgcheckBoxAll.setImageDrawable(getResources().getDrawable(R.drawable.deselect));
                        tvSelectAll.setText((getString(R.string.LblText_SelectAll)));
                        isMultiDelete = true;
                        showReOrderCheckBox();
                    }
                    break;
                }

                case R.id.action_share_pdf: {
                    // Generates the PDF in the background from the current lines, the business
                    // object and both order numbers.
                    PdfGenerationTask = new PdfGenerationTask(OrderSummaryActivity.this, mainApp.marrListOrderTakenDetails, mblOrderTransaction, mstrOrderNo, strSapNo);
                    PdfGenerationTask.execute();
                    break;

                }
                case R.id.action_promo_details: {
                    // The header text is passed exactly as shown, so the details screen matches
                    // what the user sees.
                    Intent intent = new Intent(OrderSummaryActivity.this, PromotionAppliedDetailsActivity.class);
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.orderNo", mstrOrderNo);
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.orderLines", tvTotalQuantity.getText().toString());
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.orderDate", tvDate.getText().toString());
                    startActivity(intent);
                    break;
                }
                case R.id.action_feedback: {
                    FragmentManager fm = getSupportFragmentManager();
                    XnappLog.logWrite("CheckAndDisplayOrderFeedback::", "BaseNavigation", 2, "NAV", false);
                    // The totals, date and line count are read from the header views and trimmed
                    // before being passed.
                    FeedbackDlgFragment.newInstance(true, mstrOrderNo, tvTotalQuantity.getText().toString().trim(), tvDate.getText().toString().trim(), strDeliveryDate, tvTotal.getText().toString().trim(), strHHTOrderNo).show(fm,
                            "fragment_feedback");
                    break;
                }
                default:
                    return super.onToolBarMenuItemSelected(item);
            }
        } catch (Exception e) {
            XnappLog.logException("onToolBarMenuItemSelected", e, "OrderSummary");
        }
        return true;
    }

    /**
     * Binds the views, creates mblOrderTransaction and wires the coupon, close and drawer
     * controls. It has to run after the intent extras are read, because it checks
     * bFromOrderHistory and strHHTOrderNo.
     */
    public final void initVariables() {
        try {
            btnConfirmOrder = findViewById(R.id.btnConfirmOrder);
            btnConfirmOrder.setBackgroundColor(resources.getColor(R.color.btn_bg_postive));
            btnCompare = findViewById(R.id.btnCompare);
            svRecyclerView = findViewById(R.id.svRecyclerView);
            tvOrderNo = findViewById(R.id.tvOrderNo);
            tvDistributorName = findViewById(R.id.tvDistributorName);
            tvSelectAll = findViewById(R.id.tvSelectAll);
            tvTax = this.findViewById(R.id.tvTax);
            tvGross = this.findViewById(R.id.tvGross);
            tvDiscount = this.findViewById(R.id.tvDiscount);
            tvVolDiscount = findViewById(R.id.tvVolumeDiscount);
            tvTotal = this.findViewById(R.id.tvTotal);
            tvDate = findViewById(R.id.tvDate);
            tvTotalQuantity = this.findViewById(R.id.tvTotalQuantity);
            tvDeliveryDate = findViewById(R.id.tvDeliveryDate);
            imgcheckBoxAll = findViewById(R.id.imgcheckBoxAll);

            // mainApp is set partway through the method; the view lookups above don't need it, but
            // everything after this line does.
            mainApp = XnappSelfieMain.getInstance();
            llinDrawer = findViewById(R.id.llinDrawer);
            llinReorderCheckBox = findViewById(R.id.llinReOrderSelection);
            llCouponApplied = findViewById(R.id.llCouponApplied);
            tvCouponAmount = findViewById(R.id.tvCouponAmount);
            tvApplyCoupon = findViewById(R.id.tvApplyCoupon);
            llApplyCoupon = findViewById(R.id.llApplyCoupon);
            vCouponDivider = findViewById(R.id.vCouponDivider);
            tvRemoveCoupon = findViewById(R.id.tvRemoveCoupon);
            ivWarning = findViewById(R.id.ivWarning);
            llMainFrags = findViewById(R.id.llMainFrags);
            couponApplied = new CouponDetails();
            tvApplyCoupon.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(OrderSummaryActivity.this) +" -tvApplyCoupon click", "OrderSummary", 1, "NAV", false);
                    Intent intent = new Intent(OrderSummaryActivity.this, CouponsListActivity.class);
                    // Request code 4 is handled in onActivityResult, which loads the chosen coupon
                    // and reloads with it.
                    startActivityForResult(intent, 4);

                }
            });

            tvRemoveCoupon.setOnClickListener(new OnCustomViewClickListener() {

                @Override
                public void onCustomViewClick(View v) {

                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(OrderSummaryActivity.this) +" -tvRemoveCoupon click", "OrderSummary", 1, "NAV", false);
                    // Clears the coupon fields first, so the reload recalculates the order without
                    // the coupon.
                    removeCoupon();
                    loadViewInThread(null);
                }
            });
            findViewById(R.id.imgClose).setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    findViewById(R.id.rlLPLayout).setVisibility(View.GONE);

                }
            });
            drawer = findViewById(R.id.drawer_layout);
            // The toggle is built without a toolbar and only follows the drawer's state; onKeyDown
            // closes an open drawer on back.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            ImageView imgView = findViewById(R.id.showinvoice);
            imgView.setImageResource(R.drawable.btnuparrow);
            toggle.syncState();
            // An empty location name hides the distributor label.
            if (mainApp.getLocationDetails().getLocationName().length() > 0) {
                tvDistributorName.setText(mainApp.getLocationDetails().getLocationName());
            } else {
                tvDistributorName.setVisibility(View.GONE);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            mlvOrderSummary = findViewById(R.id.rvOrderSummary);
            mlvOrderSummary.setLayoutManager(layoutManager);

            // Created here, before processOrderSummaryLoad, which depends on it.
            mblOrderTransaction = new BlOrderTransaction(this);

            BitmapDrawable bmpPrincipleLogo = CommonMethods.getPrincipleWaterMarkDrawable();
            if (bmpPrincipleLogo != null) {
                mlvOrderSummary.setBackgroundDrawable(bmpPrincipleLogo);
            }
            layoutVolumeDiscount = findViewById(R.id.layoutVolumeDiscount);

            // History orders hide the volume discount and relabel the discount line as the total
            // discount, matching how populateOrderHeaderDetails sums it for past orders.
            if (bFromOrderHistory) {
                layoutVolumeDiscount.setVisibility(View.GONE);
                TextView tvDiscountText = findViewById(R.id.tvDiscountLabel);
                tvDiscountText.setText(getString(R.string.LbText_totalDiscount));
            }

            mlvOrderSummary.setNestedScrollingEnabled(false);

            // The static value may still hold a coupon from an earlier instance, so each new
            // screen starts without one.
            if (appliedCouponNumber != -1) {
                appliedCouponNumber = -1;
            }

            initScrollViewAnim();

            // salesman support mode
            if (mainApp.getSupportMode() == 1) {
                // Support mode 1 relabels the confirm button and disables it; the first load's
                // enableOrderSummary(true) enables it again.
                btnConfirmOrder.setText(getResources().getString(R.string.MsgText_Send_To_Retailer));
                btnConfirmOrder.setEnabled(false);
            }
            // Needs strHHTOrderNo from the intent; onCreate uses the result to decide whether to
            // show the feedback menu entry.
            iFeedBackStatus = CommonMethods.getOrderSummaryFeedBackStatus(strHHTOrderNo);
            marrListOrderDelete = new ArrayList<>();
        } catch (Exception e) {
            XnappLog.logException("initVariables", e, "OrderSummary");
        }

    }

    /**
     * Offers two ways to collapse and expand the showcartinvoice header: tapping the arrow toggles
     * it, scrolling down collapses it, and returning to the top expands it. The header becomes
     * GONE only when the slide-out ends, so it stays visible while the animation plays.
     */
    public final void initScrollViewAnim() {
        try {
            findViewById(R.id.showinvoice).setOnClickListener((view) -> {
                // The tap path also animates the list itself, while the scroll path below moves
                // only the header parts.
                if (findViewById(R.id.showcartinvoice).getVisibility() == View.VISIBLE) {
                    ImageView imgView = findViewById(R.id.showinvoice);
                    imgView.setImageResource(R.drawable.btndownarrow);
                    Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.anim_slide_out_up);
                    findViewById(R.id.llCart).startAnimation(animSlideUp);
                    findViewById(R.id.rlDevDateBar).startAnimation(animSlideUp);
                    svRecyclerView.startAnimation(animSlideUp);
                    animSlideUp.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            findViewById(R.id.showcartinvoice).setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    findViewById(R.id.showcartinvoice).setVisibility(View.VISIBLE);
                    Animation animSlideDown = AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.anim_slide_in_down);
                    findViewById(R.id.llCart).startAnimation(animSlideDown);
                    findViewById(R.id.rlDevDateBar).startAnimation(animSlideDown);
                    svRecyclerView.startAnimation(animSlideDown);
                    ImageView imgView = findViewById(R.id.showinvoice);
                    imgView.setImageResource(R.drawable.btnuparrow);
                }
            });
            svRecyclerView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Any downward movement while the header is expanded collapses it. Scrolling up
                // changes nothing until scrollY reaches 0.
                if (scrollY > oldScrollY) {
                    if (findViewById(R.id.showcartinvoice).getVisibility() == View.VISIBLE) {
                        ImageView imgView = findViewById(R.id.showinvoice);
                        imgView.setImageResource(R.drawable.btndownarrow);
                        Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.anim_slide_out_up);
                        findViewById(R.id.llCart).startAnimation(animSlideUp);
                        findViewById(R.id.rlDevDateBar).startAnimation(animSlideUp);
                        animSlideUp.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                findViewById(R.id.showcartinvoice).setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }
                if (scrollY == 0) {
                    if (findViewById(R.id.showcartinvoice).getVisibility() == View.GONE) {
                        findViewById(R.id.showcartinvoice).setVisibility(View.VISIBLE);
                        Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.anim_slide_in_down);
                        findViewById(R.id.llCart).startAnimation(animSlideDown);
                        findViewById(R.id.rlDevDateBar).startAnimation(animSlideDown);
                        ImageView imgView = findViewById(R.id.showinvoice);
                        imgView.setImageResource(R.drawable.btnuparrow);
                    }
                }
                int contentHeight = view.getMeasuredHeight();
                int completeHeight = view.getChildAt(0).getMeasuredHeight();
            });

        } catch (Exception e) {
            XnappLog.logException("initScrollViewAnim", e, "OrderSummary");
        }
    }


    /**
     * Runs after each cart load but not for history orders: it re-reads the block rows and
     * rebuilds the blocks through CustomLists.
     */
    public final void initUpSellCrossSellData() {
        try {
            XnappLog.logWrite("initUpSellCrossSellData", "OrderSummary", 2, "NAV", false);
            blAddItems = new BlAddItems();
            arrLstCartBlockDetails = getCartBlockDetails();
            CustomLists();

        } catch (Exception e) {
            XnappLog.logException("initUpSellCrossSellData", e, "OrderSummary");
        }
    }

    /**
     * Leaves the cart for the product list. It recalculates the order value when the add-to-cart
     * flag is set, runs handleOrderFailed on the screen's order, refreshes shared views, clears
     * the ProductListData filters and finishes this screen.
     */
    public final void addItem() {
        try {

            if (mainApp.isMbAddToCart()) {
                BlOrderTransaction blOrderTransaction = new BlOrderTransaction(this);
                blOrderTransaction.calculateOrderValue(mainApp.getDistributorId());
            }
            isShoppingCartOpen = false;
            XnappLog.logWrite("MENU_ITEM_ADD", "OrderSummary", 2, "NAV", false);

            mblOrderTransaction.handleOrderFailed();
            OnRefreshViewsModel onRefreshViewsModel = OnRefreshViewsModel.getInstance();
            onRefreshViewsModel.refreshViews();
            Intent intent = new Intent(OrderSummaryActivity.this, ProductListActivity.class);
            // ProductListData is a shared instance; emptying the hierarchy, tag and search fields
            // keeps any earlier selection out of the intent.
            ProductListData productListData = ProductListData.getInstance();
            productListData.setMstrSelHierarchyCode("");
            productListData.setMstrHierarchyNameLevel1("");
            productListData.setMstrHierarchyNameLevel2("");
            productListData.setStrSearchTag("");
            productListData.setSearchClick(false);
            intent.putExtra("com.evdenor.xnappselfie.orderlist.product", productListData);
            startActivity(intent);

            // finish comes after startActivity, so the product list replaces the cart instead of
            // stacking on it.
            finish();
        } catch (Exception e) {
            XnappLog.logException("addItem", e, "OrderSummary");
        }
    }

    /**
     * Runs the cart or history load on a new thread while the spinner shows, then posts two
     * runnables to the main thread. The first fills the header and builds or refreshes the
     * adapter; the second shows any coupon message, dismisses the spinner, runs the help demo,
     * raises the changed-data alert, rebuilds the blocks and re-enables the screen. Both land on
     * the main queue in that order, so the adapter exists before enableOrderSummary uses it.
     */
    public final void loadViewInThread(final CouponDetails couponDetails) {
        try {
            // The spinner is shown only if it isn't already showing, so loads that overlap share
            // one spinner.
            if (mProgressSpinner != null && !mProgressSpinner.isShowing()) {
                mProgressSpinner.setMessage(getString(R.string.Msg_Loading));
                mProgressSpinner.show();
            }
            Thread loadViewThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Cart loads apply couponDetails, where null means no coupon. History loads
                    // use strSapNo, the document source and the order status.
                    if (!bFromOrderHistory)
                        mblOrderTransaction.processLoadShoppingCart(couponDetails, mainApp.getDistributorId());
                    else
                        mblOrderTransaction.loadOrderHistoryDetails(strSapNo, iDocumentSource, iOrderStatus, mainApp.getDistributorId());
                    try {
                        // Called from this worker thread, runOnUiThread posts its block rather
                        // than running it, so the block waits its turn on the main queue.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isEditOrder) {
                                    mainApp.setMbAddToCart(true);
                                    Map<String, Object> paramsList = CommonMethods.getCartItemParamsList(mainApp.marrListOrderTakenDetails, mblOrderTransaction.getBalanceDueAmount());
                                    CommonMethods.logAnalyticsEvent(paramsList, "update_cart_detail", true, false);
                                    isEditOrder = false;
                                }
                                populateOrderHeaderDetails();
                                // The first pass creates the adapter; later passes refresh the
                                // same instance.
                                if (bFirstTime) {
                                    bFirstTime = false;
                                    setOrderSummaryAdapter(mainApp.marrListOrderTakenDetails, true);
                                } else
                                    mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, false, true, false);
                                if (!bFromOrderHistory) {
                                    // A non-empty static free-goods promotion list opens the
                                    // adjustment screen; its result, request 2, refreshes the
                                    // list.
                                    if (BlPromotionCalculation.marrListFreeGoodPromotions.size() > 0) {
                                        Intent intent = new Intent(OrderSummaryActivity.this, FreeGoodsAdjustmentActivity.class);
                                        startActivityForResult(intent, 2);
                                    }

                                }
                                // Restores the tick boxes after a reload while multi-delete is on.
                                if (isMultiDelete)
                                    showReOrderCheckBox();
                            }
                        });
                        // Posted after the block above to the same main queue, so it runs only
                        // after the adapter exists.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // This runs only if isEditOrder was set again after the first
                                    // runnable cleared it.
                                    if (isEditOrder) {
                                        mainApp.setMbAddToCart(true);
                                        isEditOrder = false;
                                    }
                                    if (strCoupanMsg.length() > 0) {
                                        Toast.makeText(OrderSummaryActivity.this, strCoupanMsg, Toast.LENGTH_LONG).show();
                                        strCoupanMsg = "";
                                    }

                                    if (mProgressSpinner != null && mProgressSpinner.isShowing()) {
                                        mProgressSpinner.dismiss();
                                    }

                                    // Runs the help demo once, on the first load that has lines,
                                    // and records that in preferences.
                                    if (mOrderSummaryAdapter.getItemCount() > 0 && shown == false) {
                                        AppConfig.updateSharedPreference(OrderSummaryActivity.this, "XS_SHOPCART", true);
                                        shown = true;
                                        mOrderSummaryAdapter.helpDemo = true;
                                        mOrderSummaryAdapter.notifyDataSetChanged();
                                    }
                                    // handleBroadcastedMessages sets this when the sync reported
                                    // changed data. The alert uses type 3, which has no branch in
                                    // doOkClick, so the order is not saved until the user confirms
                                    // again.
                                    if (mbOrderDataChanged) {
                                        mbOrderDataChanged = false;
                                        XnappLog.logWrite("Order Data Changed", "OrderSummary");
                                        String strMessage = getString(R.string.LblText_Sync_Order_Data_Changed);
                                        FragmentManager fm = getSupportFragmentManager();
                                        DialogFragment dialogFragment = AlertDlgFragment.newInstance(strMessage, 3, false, true, true);
                                        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                        dialogFragment.setCancelable(false);
                                        dialogFragment.show(fm, "dialog");
                                    }
                                    // Suggestion blocks are rebuilt after every cart load, but
                                    // never in history mode.
                                    if (!bFromOrderHistory)
                                        initUpSellCrossSellData();

                                    enableOrderSummary(true);
                                } catch (Exception e) {
                                    XnappLog.logException("loadViewInThread - run", e, "OrderSummary");
                                }
                            }
                        });
                    } catch (Exception e) {
                        XnappLog.logException("loadViewInThread - run", e, "OrderSummary");
                    }
                }
            });
            loadViewThread.start();
        } catch (Exception e) {
            XnappLog.logException("loadViewInThread", e, "OrderSummary");
        }
    }

    /**
     * Creates the adapter with its click and search listeners and attaches it to the list. The
     * isReorder and bFromOrderHistory values are passed only at creation; later changes reach the
     * adapter through updateArrayList.
     */
    public final void setOrderSummaryAdapter(ArrayList<TransactionDetails> arrTransDetails, boolean isOrderReTaken) {
        try {
            listner = new Interfaces.IRecyclerViewArrayListItemClick() {
                @Override
                public void onItemClick(ArrayList<TransactionDetails> arrTransactions, int position) {
                    // In normal cart mode a tap opens the line in ProductDetailScreen for editing.
                    // In reorder or multi-delete mode a tap toggles the line's tick.
                    if (!(bFromOrderHistory) && !isMultiDelete) {
                        // A position past the end of the list is ignored.
                        if (position < arrTransactions.size()) {
                            TransactionDetails transactionDetails = arrTransactions.get(position);
                            // Free-good lines can't be edited; a toast explains this.
                            if (transactionDetails.getIsFreeGood() == 1) {
                                Toast.makeText(OrderSummaryActivity.this, getResources().getString(R.string.MgsTxt_FreeGood_Edit), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent(OrderSummaryActivity.this, ProductDetailScreen.class);
                            String strImageURL = transactionDetails.getStrProductImageURL();
                            // Image URLs are split on semicolons together with any surrounding
                            // spaces, so "a.jpg ; b.jpg" gives two entries. A null URL gives null.
                            String[] strProductURL = strImageURL != null ? strImageURL.split("\\s*;\\s*") : null;
                            XnappLog.logWrite("setOrderSummaryAdapter - OnItemClick with ItemNumber  : " + transactionDetails.getItemNumber() + " ItemCode : " + transactionDetails.getItemCode(), "OrderSummary", 2, "NAV", false);
                            transactionDetails.setHierarchyCode(transactionDetails.getHierarchyCode());
                            transactionDetails.setPromotionPlanNumber(transactionDetails.getPromotionPlanNumber());
                            transactionDetails.setDistributorID(mainApp.getDistributorId());
                            transactionDetails.setStrArrayProductImageURL(strProductURL);
                            boolean isOutofstock = false;
                            // A line counts as out of stock only when the stock check is on, and
                            // its stock is 0 or below index times threshold. Example: stock 5,
                            // index 2 and threshold 3 give 5 < 6, so it is out of stock.
                            if (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1) {
                                double dInventoryThreshold = transactionDetails.getInventoryThreshold();
                                double dInvIndex = transactionDetails.getOosIndex();
                                double dInventoryStock = transactionDetails.getInventoryStock();
                                if (dInventoryStock == 0 || dInventoryStock < dInvIndex * dInventoryThreshold) {
                                    isOutofstock = true;
                                }
                            }
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("item_id", transactionDetails.getItemCode());
                            eventValue.put("item_name", transactionDetails.getItemDescription());
                            eventValue.put("quantity", (long) transactionDetails.getItemQuantity());
                            eventValue.put("price", transactionDetails.getItemPrice());
                            eventValue.put("value", transactionDetails.getItemPrice());
                            eventValue.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                            eventValue.put("item_category", transactionDetails.getFirebaseSearchBlockCode());
                            eventValue.put("search_block", transactionDetails.getFirebaseSearchBlockCode());
                            eventValue.put("source_type", transactionDetails.getFirebaseSourceType());
                            eventValue.put("source_code", transactionDetails.getFirebaseSourceCode());
                            eventValue.put("is_see_more", transactionDetails.getFirebaseSeeMore());
                            eventValue.put("category_id", transactionDetails.getStrCategoryId());
                            eventValue.put("category_name", transactionDetails.getStrCategoryName());
                            eventValue.put("subcategory_id", transactionDetails.getStrSubCategoryId());
                            eventValue.put("subcategory_name", transactionDetails.getStrSubCategoryName());
                            eventValue.put("item_image", transactionDetails.getStrProductImageURL());
                            eventValue.put("item_tags", transactionDetails.getStrSearchTags());
                            eventValue.put("item_promotion_desc", transactionDetails.getStrItemPromotionDesc());
                            eventValue.put("deep_link", "https://retailer.example/product/" + transactionDetails.getItemCode());
                            eventValue.put("retailer_norm", transactionDetails.getSmartBasketText());
                            CommonMethods.logAnalyticsEvent(eventValue, "view_item");
                            transactionDetails.setOutOfStock(isOutofstock);
                            intent.putExtra("com.evdenor.xnappselfie.intentdata.inputqty", transactionDetails);
                            intent.putExtra("com.evdenor.xnappselfie.intentdata.fromordersummary", true);
                            // Request 3: RESULT_OK reloads the cart, and RESULT_CANCELED with an
                            // empty cart closes the screen.
                            startActivityForResult(intent, REQUEST_ITEM_EDIT_FROM_SC);
                        }
                    } else {

                        try {
                            // Reorder ticking skips free, inactive, out-of-stock and excluded
                            // lines. Only an exclusion shows a toast; the other cases ignore the
                            // tap silently.
                            if ((isReorder) && !isMultiDelete) {
                                if (arrTransactions.get(position).getIsFreeGood() == 1 || arrTransactions.get(position).getIsActive() == 0)
                                    return;
                                if ((mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1 && (arrTransactions.get(position).getInventoryStock() == 0 || arrTransactions.get(position).getInventoryStock() < arrTransactions.get(position).getOosIndex() * arrTransactions.get(position).getInventoryThreshold())))
                                    return;
                                if (mblOrderTransaction.isExclusion(arrTransactions.get(position).getItemNumber())) {
                                    Toast.makeText(OrderSummaryActivity.this, getResources().getString(R.string.Txt_InactiveItem), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (arrTransactions.get(position).getItemChecked()) {
                                    arrTransactions.get(position).setItemChecked(false);
                                } else {
                                    arrTransactions.get(position).setItemChecked(true);
                                }

                                // Counts the ticked paid lines. The button shows Done(n), and is
                                // hidden when the count is 0.
                                int count = 0;
                                for (TransactionDetails transactionDetails : arrTransactions) {
                                    if (transactionDetails.getItemChecked() && transactionDetails.getIsFreeGood() == 0)
                                        count++;
                                }
                                if (count == 0)
                                    btnConfirmOrder.setVisibility(View.GONE);
                                else {
                                    btnConfirmOrder.setVisibility(View.VISIBLE);
                                    btnConfirmOrder.setText(getString(R.string.LblText_Done) + "(" + count + ")");
                                }
                                mOrderSummaryAdapter.notifyItemChanged(position);
                            } else if (isMultiDelete){
                                if (arrTransactions.get(position).getItemChecked()) {
                                    arrTransactions.get(position).setItemChecked(false);
                                } else {
                                    arrTransactions.get(position).setItemChecked(true);
                                }

                                // Counts the ticked paid lines. Select-all switches to deselect
                                // only when the count equals the full list size, and that size
                                // includes free-good lines.
                                int count = 0;
                                for (TransactionDetails transactionDetails : arrTransactions) {
                                    if (transactionDetails.getItemChecked() && transactionDetails.getIsFreeGood() == 0)
                                        count++;
                                }
                                if (count == 0) {
                                    btnConfirmOrder.setVisibility(View.GONE);
                                    imgcheckBoxAll.setImageDrawable(getResources().getDrawable(R.drawable.deselect));
                                    tvSelectAll.setText(getString(R.string.LblText_SelectAll));
                                } else if (count == arrTransactions.size()) {
                                    imgcheckBoxAll.setImageDrawable(getResources().getDrawable(R.drawable.select_all));
                                    tvSelectAll.setText(getString(R.string.LblText_deSelectAll));
                                    btnConfirmOrder.setVisibility(View.VISIBLE);
                                    btnConfirmOrder.setText(getString(R.string.LblText_ItemDelete) + "(" + count + ")");
                                } else {
                                    btnConfirmOrder.setVisibility(View.VISIBLE);
                                    btnConfirmOrder.setText(getString(R.string.LblText_ItemDelete) + "(" + count + ")");
                                }
                                mOrderSummaryAdapter.notifyItemChanged(position);
                            }

                        } catch (Exception e) {
                            XnappLog.logException("setOnItemClickListener", e, "OrderTaking");
                        }
                    }
                }

                @Override
                public void onItemButtonClick(ArrayList<TransactionDetails> arrOrderTakenDetails, int position) {
                    try {
                        XnappLog.logWrite("Remove From Cart item: " + arrOrderTakenDetails.get(position).getItemCode(), "OrderSummary");
                        // Deleting a single line goes through the adapter's own confirmation
                        // dialog.
                        mOrderSummaryAdapter.showDeleteDialog(position);
                    } catch (Exception e) {
                        XnappLog.logException("onItemButtonClick", e, "OrderTaking");
                    }
                }
            };

            IItemSearchListener = new Interfaces.IItemSearch() {
                @Override
                public void itemSearch(int cntResults, boolean querySize ) {
                    try {
                        XnappLog.logWrite("itemSearch", "OrderSummary");
                        // Shows a toast only when the search found nothing and querySize is false.
                        if (cntResults == 0 && !querySize) {
                            Toast t = Toast.makeText(OrderSummaryActivity.this, getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_SHORT);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                        }
                    } catch (Exception e) {
                        XnappLog.logException("itemSearch", e, "OrderTaking");
                    }
                }
            };
            mOrderSummaryAdapter = new OrderSummaryAdapter(this, R.layout.lv_row_order_summary_v2, listner, this, arrTransDetails, isReorder, bFromOrderHistory, IItemSearchListener, iOrderStatus, mainApp.getDistributorId());
            mlvOrderSummary.setAdapter(mOrderSummaryAdapter);
        } catch (Exception e) {
            XnappLog.logException("setOrderSummaryAdapter", e, "OrderSummary");
        }
    }

    /**
     * Fills the header from mblOrderTransaction after each load: coupon rows, totals, tax, gross,
     * discounts, delivery date, loyalty promotion and points, plus the stock and promotion
     * warnings. History orders also log view_previous_order, and the first cart pass logs the
     * begin_checkout events.
     */
    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    public final void populateOrderHeaderDetails() {
        try {

            // The apply-coupon row shows when a coupon is available at the current time for the
            // current coupon number, and only in cart mode.
            if (DbCoupon.isCouponAvailable(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true), appliedCouponNumber) && (!bFromOrderHistory)) {
                llApplyCoupon.setVisibility(View.VISIBLE);
            } else {
                llApplyCoupon.setVisibility(View.GONE);
            }

            if (appliedCouponNumber != -1 && !bFromOrderHistory) {
                // An applied coupon that yields no amount on this load is removed.
                if (mblOrderTransaction.getCouponAmount() > 0) {
                    tvCouponAmount.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(mblOrderTransaction.getCouponAmount()));
                    llCouponApplied.setVisibility(View.VISIBLE);
                } else {
                    removeCoupon();
                }
                OnRefreshViewsModel onRefreshViewsModel = OnRefreshViewsModel.getInstance();
                onRefreshViewsModel.refreshViews();
            }

            mstrTotalValue = (mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(mblOrderTransaction
                    .getBalanceDueAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
            msTotalValue = CommonMethods.formatDoubleToString(mblOrderTransaction.getBalanceDueAmount(), mainApp.getPrincipleParameters().getDecimalPlaces());
            // Grouping commas are stripped so the value can be parsed: formatted text such as
            // 1,234.50 is stored as 1234.50.
            msTotalValue = msTotalValue.replaceAll(",","");
            miTotalLines = mblOrderTransaction.getTotalLineCount();
            // For example, prefix SO with number 17 gives SO-17, and with number 0 gives just SO.
            if (mblOrderTransaction.getDocumentNo() == 0) {
                mstrOrderNo = mblOrderTransaction.getDocumentPrefix();
            } else {
                mstrOrderNo = mblOrderTransaction.getDocumentPrefix() + "-" + mblOrderTransaction.getDocumentNo();
            }

            // When cascade is set to 1, only header taxes count; otherwise line tax is added. Line
            // tax 5 with header tax 2 gives 2 in the first case and 7 in the second.
            double dTotalTax = XnappSelfieMain.getInstance().getPrincipleParameters().getCascadeHeaderLevelTaxtoLineLevel() == 1 ? mblOrderTransaction.getTotalTaxes() : (mblOrderTransaction.getTotalLineTax() + mblOrderTransaction.getTotalTaxes());

            tvDate.setText(CommonMethods.convertDateToStr(mblOrderTransaction.getTransactionDateTime(), "dd MMM yyyy"));
            tvTotal.setText(" " + Html.fromHtml("<b>" + mstrTotalValue + "</b> "));
            tvTax.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(dTotalTax, mainApp.getPrincipleParameters().getDecimalPlaces()));
            tvGross.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(mblOrderTransaction.getTotalGrossAmt(), mainApp.getPrincipleParameters().getDecimalPlaces()));
            tvTotalQuantity.setText("( " + miTotalLines + " " + getResources().getString(R.string.Text_Items) + " )");
            if (bFromOrderHistory == false) {
                if (mainApp.getPrincipleParameters().getEnableCombinedDiscount() == 1) {
                    layoutVolumeDiscount.setVisibility(View.GONE);
                    tvDiscount.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString((mblOrderTransaction.getAmountOffTransaction() >= mblOrderTransaction.getdLPPromoAmount() ? (mblOrderTransaction.getAmountOffTransaction() - mblOrderTransaction.getdLPPromoAmount()) : mblOrderTransaction.getAmountOffTransaction()) + mblOrderTransaction.getTotalLineDiscount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                } else {
                    // Separate mode shows that same invoice-level figure as the volume discount,
                    // and the line discounts alone as the discount.
                    tvVolDiscount.setText("" + mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(mblOrderTransaction.getAmountOffTransaction() >= mblOrderTransaction.getdLPPromoAmount() ? (mblOrderTransaction.getAmountOffTransaction() - mblOrderTransaction.getdLPPromoAmount()) : mblOrderTransaction.getAmountOffTransaction(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    tvDiscount.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(mblOrderTransaction.getTotalLineDiscount(), mainApp.getPrincipleParameters().getDecimalPlaces()));

                }
                if (mainApp.getPrincipleParameters().getDisplayDeliveryDate() == 1) {

                    // In the cart the delivery date is the default from DbCommon; history orders
                    // use the stored scheduled date instead.
                    strDeliveryDate = DbCommon.getDefaultDeliveryDate("d MMM yyyy");
                    tvDeliveryDate.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.blacklight) + ">" + getResources().getString(R.string.LbTxt_Delivery) + "</font><font color=" + getResources().getColor(R.color.blackdark) + "> " + strDeliveryDate + "</font>"));
                }
            } else {
                double discountApplied;
                // A history order with a strSapNo whose include-line-discount flag isn't 1 shows
                // only the invoice-level amount off; otherwise the line discounts are added. In
                // both cases the loyalty promotion is subtracted when the amount off is at least
                // that amount.
                if (strSapNo != null && !strSapNo.isEmpty() && mainApp.getPrincipleParameters().getIncludeLineDiscountInTotalDiscount() != 1) {
                    discountApplied = mblOrderTransaction.getAmountOffTransaction();
                    if (mblOrderTransaction.getAmountOffTransaction() >= mblOrderTransaction.getdLPPromoAmount())
                        discountApplied = mblOrderTransaction.getAmountOffTransaction() - mblOrderTransaction.getdLPPromoAmount();
                } else {
                    discountApplied = mblOrderTransaction.getTotalLineDiscount() + mblOrderTransaction.getAmountOffTransaction();
                    if (mblOrderTransaction.getAmountOffTransaction() >= mblOrderTransaction.getdLPPromoAmount())
                        discountApplied = mblOrderTransaction.getTotalLineDiscount() + mblOrderTransaction.getAmountOffTransaction() - mblOrderTransaction.getdLPPromoAmount();
                }
                tvDiscount.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + CommonMethods.formatDoubleToString(discountApplied, mainApp.getPrincipleParameters().getDecimalPlaces()));
                if (mainApp.getPrincipleParameters().getDisplayDeliveryDate() == 1) {
                    strDeliveryDate = CommonMethods.convertDateFormat(mblOrderTransaction.getScheduledDeliveryDate(), "yyyy-MM-dd HH:mm:ss", "d MMM yyyy");
                    tvDeliveryDate.setText(Html.fromHtml("<font color=" + getResources().getColor(R.color.blacklight) + ">" + getResources().getString(R.string.LbTxt_Delivery) + "</font><font color=" + getResources().getColor(R.color.blackdark) + "> " + strDeliveryDate + "</font>"));
                }
                // Any non-zero coupon amount shows, without a currency symbol. tvCouponDiscount
                // appears only for orders that have a strSapNo.
                if (mblOrderTransaction.getCouponAmount() != 0) {
                    tvCouponAmount.setText(CommonMethods.formatDoubleToString(mblOrderTransaction.getCouponAmount()));
                    llCouponApplied.setVisibility(View.VISIBLE);
                    if (strSapNo != null && strSapNo.length() > 0)
                        findViewById(R.id.tvCouponDiscount).setVisibility(View.VISIBLE);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                params.put("transaction_id", mstrOrderNo);
                // The tax is parsed back from its formatted text with commas removed, so analytics
                // receive the value rounded to the configured decimal places.
                params.put("tax", Double.parseDouble(CommonMethods.formatDoubleToString(dTotalTax, mainApp.getPrincipleParameters().getDecimalPlaces()).replace(",", "")));
                params.put("value", Double.parseDouble(msTotalValue));
                CommonMethods.logAnalyticsEvent(params,"view_previous_order");
            }
            tvOrderNo.setText(mstrOrderNo);

            // Both loyalty rows start hidden. A gap of 0 shows the applied amount; a positive gap
            // shows the offer, in cart mode only.
            findViewById(R.id.llLPApplied).setVisibility(View.GONE);
            findViewById(R.id.llLPDetails).setVisibility(View.GONE);
            if (mblOrderTransaction.getdLPPromoAmount() > 0) {
                if (mblOrderTransaction.getdQualificationGap() == 0) {
                    ((TextView) findViewById(R.id.tvLPAmount)).setText(CommonMethods.formatDoubleToString(mblOrderTransaction.getdLPPromoAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    findViewById(R.id.llLPApplied).setVisibility(View.VISIBLE);
                } else if (!bFromOrderHistory) {
                    ((TextView) findViewById(R.id.tvLPPromoText)).setText(getResources().getString(R.string.Msg_LPAvailable, CommonMethods.formatDoubleToString(mblOrderTransaction.getdLPPromoAmount(), mainApp.getPrincipleParameters().getDecimalPlaces())));
                    findViewById(R.id.llLPDetails).setVisibility(View.VISIBLE);
                }
            }
            // bFirstTime is still true on the first load, because the UI runnable clears it only
            // after this method returns.
            if (bFirstTime && !bFromOrderHistory) {
                Map<String, Object> eventValue = new HashMap<>();
                eventValue.put("value", Double.parseDouble(msTotalValue));
                eventValue.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                eventValue.put("item_count", miTotalLines);
                eventValue.put("tax",
                        Double.parseDouble(CommonMethods
                                .formatDoubleToString(dTotalTax,
                                        mainApp.getPrincipleParameters().getDecimalPlaces()).replace(",", "")));
                Parcelable[] itemsList2 = CommonMethods.getCartItemParamsList(XnappSelfieMain.getInstance().marrListOrderTakenDetails, "begin_checkout");
                if (itemsList2 != null && itemsList2.length > 0)
                    eventValue.put("items", itemsList2);
                CommonMethods.logAnalyticsEvent(eventValue, "begin_checkout");
                eventValue.clear();
                Map<String, Object> paramsList = CommonMethods.getCartItemParamsList(XnappSelfieMain.getInstance().marrListOrderTakenDetails, Double.parseDouble(msTotalValue));
                paramsList.put("tax", CommonMethods.roundDecimal(mblOrderTransaction.getTotalTaxes(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                paramsList.put("initial_cart_value", CommonMethods.roundDecimal(mblOrderTransaction.getTotalGrossAmt(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                paramsList.put("discount", CommonMethods.roundDecimal(mblOrderTransaction.getTotalLineDiscount() + mblOrderTransaction.getAmountOffTransaction(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                paramsList.put("promotions_applied", mblOrderTransaction.getAppliedPromoCodes());
                CommonMethods.logAnalyticsEvent(paramsList, "begin_checkout_details", true, false);
            }
            // The confirm button hides when the stock check is on and no paid line is in stock.
            if (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1
                    && !isProductIsOutOfStock(true)) {
                btnConfirmOrder.setVisibility(View.GONE);
            }

            if (mainApp.getPrincipleParameters().getEnableLoyaltyPoints() != 0) {
                findViewById(R.id.llPoints).setVisibility(View.VISIBLE);
                TextView vPoints = findViewById(R.id.vPoints);
                // Points are cast to a whole number, so 12.9 shows as 12.
                vPoints.setText("* " + getResources().getString(R.string.LblText_Expected_Points) + " " + ((long) mainApp.dLoyaltyPoint));
            } else
                findViewById(R.id.llPoints).setVisibility(View.GONE);

            displayPromoWarning();
        } catch (Exception e) {
            XnappLog.logException("populateOrderHeaderDetails", e, "OrderSummary");
        }
    }

    /**
     * Dispatches on the request code: 3 for a line edit, 2 for free goods, 4 for the coupon list,
     * 1 or 11 for the product list, and 5 for help. It then checks for a barcode scan result and
     * finally passes the result to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Re-registers this activity on the shared model, so submissions made after returning
            // from another screen reach it again.
            OnAddItemToCartSubmitModel.getInstance().setListener(this);
            if (requestCode == REQUEST_ITEM_EDIT_FROM_SC) {
                if (resultCode == RESULT_OK) {
                    loadViewInThread(null);
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled edit that left the cart empty resets the application status to 0
                    // and closes the screen.
                    int count = DbOrderTransaction.getCartItemCount(mainApp.getDistributorId(), 0);
                    if (count == 0) {
                        mainApp.setApplicationStatus(0);
                        finish();
                    }
                }
            } else if (requestCode == 2) {
                // free goods adjustment
                if (resultCode == RESULT_OK) {
                    displayPromoWarning();
                    mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, false, false, false);
                }
            } else if (requestCode == 4) {
                // coupon list
                if (resultCode == RESULT_OK && appliedCouponNumber != -1 && (!bFromOrderHistory)) {
                    // Applies only when the static field holds a coupon number other than -1, and
                    // only in cart mode.
                    loadAppliedCoupon(appliedCouponNumber);
                    loadViewInThread(couponApplied);
                }
            } else if (requestCode == REQUEST_UPSEL_CROSSSEL_UPDATE || requestCode == 11) {
                // Same flag hand-off as after a cart update, so the reload restores the flag and
                // logs the cart change.
                if (isEditOrder = mainApp.isMbAddToCart()) {
                    mainApp.setMbAddToCart(false);
                }
                loadViewInThread(null);
            }
            // on-screen help
            if (requestCode == 5 && resultCode == RESULT_OK) {
                // The help demo needs lines to show; with an empty list an error dialog appears
                // instead, and its OK button only closes it.
                if (mOrderSummaryAdapter.getItemCount() > 0) {
                    mOrderSummaryAdapter.helpDemo = true;
                    mOrderSummaryAdapter.notifyDataSetChanged();
                } else {
                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
                    alertDialog.setTitle(getResources().getString(R.string.LblTxtError));
                    alertDialog.setMessage(getResources().getString(R.string.LblTxtOn_Screen_Help_Not_Available));
                    alertDialog.setButton(getResources().getString(R.string.Msg_Ok), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }
            }
            // IntentIntegrator.parseActivityResult returns null for any request code other than
            // its own scan code, so the toast appears only for a cancelled scan.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,
                    resultCode, data);
            if (scanResult != null) {
                //we have a result

                if (scanResult.getContents() == null) {
                    Toast.makeText(this, getResources().getString(R.string.LblText_Order_Status_Cancelled), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onActivityResult", e, "OrderSummary");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles back, on the first press only (no auto-repeat). It closes an open drawer, leaves
     * multi-delete, or leaves the screen with RESULT_OK if items were added to the cart and
     * RESULT_CANCELED otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    if (isMultiDelete) {
                        isMultiDelete = false;
                        isReorder = false;
                        llinReorderCheckBox.setVisibility(View.GONE);
                        mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, false, false, isMultiDelete);
                        btnConfirmOrder.setVisibility(View.VISIBLE);
                        btnConfirmOrder.setText(getResources().getString(mainApp.getSupportMode() == 1 ? R.string.MsgText_Send_To_Retailer : R.string.LblTxt_confirmorder));
                        // Returning before super.onKeyDown stops this back press from closing the
                        // screen.
                        return false;
                    }

                    if (mainApp.isMbAddToCart())
                        setResult(RESULT_OK, null);
                    else
                        setResult(RESULT_CANCELED, null);
                    super.onBackPressed();
                }
                // These resets run after both the drawer-close path and the leave path.
                isShoppingCartOpen = false;
                mainApp.setEnableCalculateOrderValue(true);
                mainApp.setApplicationStatus(0);
                OnRefreshViewsModel onRefreshViewsModel = OnRefreshViewsModel.getInstance();
                onRefreshViewsModel.refreshViews();
                AppConfig.updateSharedPreference(this, "HELP_KEY", "");
                // Once the screen is left with the add-to-cart flag set, the order value is
                // recalculated with a fresh business object.
                if (mainApp.isMbAddToCart()) {
                    BlOrderTransaction blOrderTransaction = new BlOrderTransaction(this);
                    blOrderTransaction.calculateOrderValue(mainApp.getDistributorId());
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onKeyDown", e, "OrderSummary");
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Dismisses both dialogs so they don't outlive the window, and turns order-value calculation
     * back on for other screens.
     */
    @Override
    public void onDestroy() {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
            mProgressBar = null;
        }
        if (mProgressSpinner != null) {
            mProgressSpinner.dismiss();
            mProgressSpinner = null;
        }
        isShoppingCartOpen = false;
        mainApp.setEnableCalculateOrderValue(true);
        super.onDestroy();
    }

    /**
     * Hands the dragged row to mItemTouchHelper; any exception is logged.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            mItemTouchHelper.startDrag(viewHolder);
        } catch (Exception e) {
            XnappLog.logException("onStartDrag", e, "OrderSummary");
        }
    }


    /**
     * Sorts the search results if there are any, otherwise the full line list, using the sort
     * position stored on mainApp. It then refreshes the adapter with whichever list it sorted.
     */
    @Override
    public void SortList() {
        try {
            XnappLog.logWrite("SortList", "OrderSummary");

            if (mainApp.marrListOrderTakenDetailsSearch.size() > 0) {
                Collections.sort(mainApp.marrListOrderTakenDetailsSearch, new OrderSummaryActivity.CustomComparator(XnappSelfieMain.getInstance().getMiSelSortPosition()));
                mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetailsSearch, false, false, false);
            } else {
                Collections.sort(mainApp.marrListOrderTakenDetails, new OrderSummaryActivity.CustomComparator(XnappSelfieMain.getInstance().getMiSelSortPosition()));
                mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, false, false, false);
            }

        } catch (Exception e) {
            XnappLog.logException("SortList", e, "OrderSummary");
        }
    }


    /**
     * Runs the OK action for the given alert type: 1 opens the system date settings, 4 broadcasts
     * a logout, 0 continues the confirm or reorder flow, 5 removes out-of-stock lines, and 16
     * deletes the ticked lines. Types without a branch do nothing here.
     */
    @Override
    public void doOkClick(int iAltertype) {
        try {

            if (iAltertype == 1) {
                XnappLog.logWrite("doDateChangeClick - DATE_SETTINGS", "OrderSummary");
                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);

            } else if (iAltertype == 4) {
                Intent mIntent = new Intent("com.evdenor.xnappselfie.intentaction.msg.logout");
                mIntent.putExtra("com.evdenor.xnappselfie.intentdata.logoffmode", 1);
                this.sendBroadcast(mIntent);
            } else if (iAltertype == 0) {
                // When ordering is switched off, alert 14 is shown; its OK has no branch here, so
                // nothing further happens.
                if (mainApp.getPrincipleParameters().getEnableOrder() == 0) {
                    enableOrderSummary(true);
                    showAlert(14);
                } else if (strSapNo != null && strSapNo.length() > 0 && iDocumentSource == 1 && !isReorder) {
                    // The first OK on a source-1 history order enters reorder selection: tick
                    // boxes appear, and the confirm button, compare button and drawer are hidden.
                    enableOrderSummary(true);
                    isReorder = true;
                    XnappLog.logWrite("ALERTMSGTYPE_CONFIRMORDER", "OrderSummary", 2, "NAV", false);
                    mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, true, false, false);
                    btnConfirmOrder.setVisibility(View.GONE);
                    btnCompare.setVisibility(View.GONE);
                    llinDrawer.setVisibility(View.GONE);
                    llinReorderCheckBox.setVisibility(View.VISIBLE);
                } else {
                    // The customer status is read fresh from the outlet mapping; only status 1 may
                    // reorder or confirm.
                    CustomerDetails customerDetails = new CustomerDetails();
                    customerDetails = DbOutletMapping.getCustomerDetails(mainApp.getCustomerId(), mainApp.getDistributorId(), customerDetails);
                    if (customerDetails.getCustomerStatus() == 1) {
                        if (isReorder) {
                            // If any line is ticked, the ticked lines are copied into the cart and
                            // the screen closes, returning strSapNo under SAPNO.
                            for (Object o : mainApp.marrListOrderTakenDetails) {
                                TransactionDetails transactionDetails = (TransactionDetails) o;
                                if (transactionDetails.getItemChecked())
                                    isReorderAnyItemSelected = true;
                            }
                            if (isReorderAnyItemSelected) {
                                mblOrderTransaction.copyItemsToCartFromReorder(mainApp.marrListOrderTakenDetails);
                                Toast.makeText(this, getString(R.string.Txt_Items_Added_to_the_Cart), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.putExtra("SAPNO", strSapNo);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(this, "Please select atleast one item.", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            onConfirmOrder();
                        }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.TextMsg_InactiveOutlet), Toast.LENGTH_LONG).show();
                        enableOrderSummary(true);
                    }
                }
            } else if (iAltertype == 5) {
                // Type 5 comes from the out-of-stock alert that confirmOrderClicked raises.
                enableOrderSummary(true);
                removeOutOfStockItem(bFromOrderHistory);
                if (bFromOrderHistory) {
                    mOrderSummaryAdapter.updateArrayList(mainApp.marrListOrderTakenDetails, true, false, false);
                    showReOrderCheckBox();
                    showBtnReOrder = false;
                }
                if (isMultiDelete) {
                    imgcheckBoxAll.setImageDrawable(getResources().getDrawable(R.drawable.deselect));
                    tvSelectAll.setText((getString(R.string.LblText_SelectAll)));
                }
            }else if(iAltertype== 16){
                deleteSingleOrMultiProducts();
            }

        } catch (Exception e) {
            XnappLog.logException("doOkClick", e, "OrderSummary");
        }
    }

    /**
     * Turns every ticked line into a zero-quantity change and submits them all together through
     * removeFromCartParam. It walks a copy of the shared list.
     */
    public final void deleteSingleOrMultiProducts() {
        try {
            XnappLog.logWrite("deleteSingleOrMultiProducts", "OrderSummary", 2, "NAV", false);
            ArrayList<TransactionDetails> deleteTransactionDetails = new ArrayList<>(mainApp.marrListOrderTakenDetails);
            for (TransactionDetails transactionDetails : deleteTransactionDetails) {
                if (transactionDetails.getItemChecked() ){
                    // The original quantity is kept as the initial quantity before the quantity is
                    // set to 0 and add mode 3 is set, ahead of the add-to-cart analytics call.
                    transactionDetails.setdInitialQty(transactionDetails.getItemQuantity());
                    transactionDetails.setItemQuantity(0.0);
                    transactionDetails.setiAddMode(3);
                    CommonMethods.setAddtoCartFirebaseEvent(transactionDetails);
                    marrListOrderDelete.add(transactionDetails);
                }
            }
            removeFromCartParam(marrListOrderDelete,mainApp.getDistributorId());
            // Cleared so the field starts empty for the next delete.
            marrListOrderDelete.clear();
        } catch (Exception e) {
            XnappLog.logException("deleteSingleOrMultiProducts", e, "OrderSummary");
        }

    }
    /**
     * Maps each line to AddToCartParameters with zero quantity and value and empty display fields,
     * keeping the item, hierarchy and source identifiers. The list goes to
     * OnAddItemToCartSubmitModel, on which onCreate registered this activity as the multi-delete
     * listener.
     */
    public final void removeFromCartParam(ArrayList<TransactionDetails> marrListOrderDelete,int distributorId) {

        try {
            arrListAddToCartParameters = new ArrayList<>();
            for (TransactionDetails transactionDetail : marrListOrderDelete) {
                AddToCartParameters addToCartParameters = new AddToCartParameters();
                addToCartParameters.setItemNumber(transactionDetail.getItemNumber());
                addToCartParameters.setItemCode(transactionDetail.getItemCode());
                addToCartParameters.setItemDesc(transactionDetail.getItemDescription());
                addToCartParameters.setTotalQty(0.0);
                addToCartParameters.setDisplayQty("");
                addToCartParameters.setDisplayQtyUOM("");
                addToCartParameters.setTotalValue(0.0);
                addToCartParameters.setFireBaseSearchBlockCode("");
                addToCartParameters.setFireBaseSourceType(transactionDetail.getFirebaseSourceType());
                addToCartParameters.setFireBaseSourceCode(transactionDetail.getFirebaseSourceCode());
                addToCartParameters.setFireBaseIsSeeMore(transactionDetail.getFirebaseSeeMore());
                addToCartParameters.setItemTypeCode(transactionDetail.getItemTypecode());
                addToCartParameters.setDistributorId(distributorId);
                addToCartParameters.setStrItemHierarchyCode(transactionDetail.getHierarchyCode());
                addToCartParameters.setStrSourceItemCode(transactionDetail.getStrSourceItemCode());
                arrListAddToCartParameters.add(addToCartParameters);

            }

            OnAddItemToCartSubmitModel.getInstance().arrListAddItemToCart(arrListAddToCartParameters);
        } catch (Exception ex) {
            XnappLog.logException("removeFromCartParam ", ex, OrderSummaryActivity.class.getSimpleName());
        }
    }

    /**
     * Any cancel re-enables the list and the confirm button that the confirm click disabled.
     */
    @Override
    public void doCancel(int iAltertype) {
        try {
            enableOrderSummary(true);
        } catch (Exception e) {
            XnappLog.logException("doCancel", e, "OrderSummary");
        }
    }

    /**
     * Removes the feedback entry once feedback has been sent, so it can't be offered again on this
     * screen.
     */
    @Override
    public void FeedBackSuccess() {
        try {
            toolbarHeader.getMenu().removeItem(R.id.action_feedback);
        } catch (Exception e) {
            XnappLog.logException("FeedBackSuccess", e, "OrderSummary");
        }
    }

    /**
     * Called when a suggestion fragment has loaded. An empty block hides its title and frame, and
     * see-more shows only when the block holds more items than its limit. Example: limit 5 with 7
     * items shows the link; with 5 items the link is invisible but still takes up space.
     */
    @Override
     public void onCompleteFrag(SearchBlockDetails searchBlockDetails) {
        try {
            XnappLog.logWrite("onCompleteFrag - >", "OrderSummary", 2, "NAV", false);
            if (searchBlockDetails != null) {
                // Nothing changes until the fragment's adapter exists.
                if (searchBlockDetails.getCustomFragWithArrayList().addItemArrayListAdapter != null) {
                    if (searchBlockDetails.getCustomFragWithArrayList().addItemArrayListAdapter.getItemCount() == 0) {
                        searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                        searchBlockDetails.getFrameLayout().setVisibility(View.GONE);
                    } else {
                        searchBlockDetails.getLlTitleRaw().setVisibility(View.VISIBLE);
                        searchBlockDetails.getFrameLayout().setVisibility(View.VISIBLE);
                    }

                    if (searchBlockDetails.getItemLimit() < searchBlockDetails.getItemCountForSeeMore())
                        searchBlockDetails.getIbMore().setVisibility(View.VISIBLE);
                    else
                        searchBlockDetails.getIbMore().setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("onCompleteFrag", e, "OrderSummary");
        }
    }


    /**
     * Orders lines by sortType: 0 by sequence number high to low, 1 by price low to high, 2 by
     * price high to low, 3 by description A to Z and 4 by description Z to A, ignoring case. For
     * types 0 to 4, paid lines always come before free goods. Other types, and any exception,
     * compare as equal, which leaves the list order unchanged because Collections.sort is stable.
     */
    public class CustomComparator implements Comparator<TransactionDetails> {
        public int sortType;

        public CustomComparator(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(TransactionDetails transactionDetails1, TransactionDetails transactionDetails2) {
            try {
                // Writes a log entry for every single comparison.
                XnappLog.logWrite("sort type: " + sortType, "OrderSummary");
                if (sortType >= 0 && sortType <= 4 && transactionDetails1.getIsFreeGood() == 0 &&
                        transactionDetails2.getIsFreeGood() == 1)
                    return -1;
                if (sortType == 0) {
                    if (transactionDetails1.getIsFreeGood() == 1 &&
                            transactionDetails2.getIsFreeGood() == 0)
                        return 1;
                    else
                        return Integer.compare(transactionDetails2.getSequenceNumber(), transactionDetails1.getSequenceNumber());
                } else if (sortType == 1) {
                    if (transactionDetails1.getIsFreeGood() == 1 &&
                            transactionDetails2.getIsFreeGood() == 0)
                        return 1;
                    else if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                        // The selling-UOM price is used instead of the item price when a selling
                        // UOM is configured.
                        return Double.compare(transactionDetails1.getItemPrice(), transactionDetails2.getItemPrice());
                    } else {
                        return Double.compare(transactionDetails1.getSellingUOMItemPrice(), transactionDetails2.getSellingUOMItemPrice());
                    }
                } else if (sortType == 2) {
                    if (transactionDetails1.getIsFreeGood() == 1 &&
                            transactionDetails2.getIsFreeGood() == 0)
                        return 1;
                    else if (XnappSelfieMain.getInstance().getPrincipleParameters().getSellingUOM().isEmpty()) {
                        return Double.compare(transactionDetails2.getItemPrice(), transactionDetails1.getItemPrice());
                    } else {
                        return Double.compare(transactionDetails2.getSellingUOMItemPrice(), transactionDetails1.getSellingUOMItemPrice());
                    }
                }
                else if (sortType == 3) {
                    // An English or unset language compares getItemDescription; any other language
                    // compares getItemDescriptionA.
                    if (transactionDetails1.getIsFreeGood() == 1 &&
                            transactionDetails2.getIsFreeGood() == 0)
                        return 1;
                    else if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                        return transactionDetails1.getItemDescription().toUpperCase().compareTo(transactionDetails2.getItemDescription().toUpperCase());
                    else
                        return transactionDetails1.getItemDescriptionA().toUpperCase().compareTo(transactionDetails2.getItemDescriptionA().toUpperCase());
                } else if (sortType == 4) {
                    if (transactionDetails1.getIsFreeGood() == 1 &&
                            transactionDetails2.getIsFreeGood() == 0)
                        return 1;
                    else if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                        return transactionDetails2.getItemDescription().toUpperCase().compareTo(transactionDetails1.getItemDescription().toUpperCase());
                    else
                        return transactionDetails2.getItemDescriptionA().toUpperCase().compareTo(transactionDetails1.getItemDescriptionA().toUpperCase());
                }
            } catch (Exception e) {
                XnappLog.logException("compare", e, "OrderSummary");
            }
            return 0;
        }

    }




    /**
     * Picks the confirm button's next step. If the stock check finds a paid line out of stock
     * (outside multi-delete), alert 5 appears. In reorder mode, the tick boxes appear first, then
     * alert 16 for delete or 3 for reorder. Otherwise the maximum order value is checked and alert
     * 0 appears.
     */
    public final void confirmOrderClicked() {
        try {
            if (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1 && !isProductIsOutOfStock(false)
                    && !isMultiDelete)
                showAlert(5);
            else if (isReorder || btnConfirmOrder.getText().toString().equalsIgnoreCase(getResources().getString(R.string.btnText_ReOrder))) {
                // Re-enabled here because this path shows either the tick boxes or a dialog whose
                // answer decides the next step.
                enableOrderSummary(true);
                if (showBtnReOrder) {
                    showReOrderCheckBox();
                    showBtnReOrder = false;
                } else
                    showAlert(isMultiDelete ? 16 : 3);
            } else {
                // A maximum of 0 turns this check off. With a maximum of 1000, a total of 1000.01
                // stops here and 1000.00 passes.
                if (mainApp.getPrincipleParameters().getMaxOrderValue() > 0 && CommonMethods.convertStringToDouble(msTotalValue) > mainApp.getPrincipleParameters().getMaxOrderValue()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Msg_Order_taking_Msg_max, mainApp.getLocationDetails().getCurrencySymbol()
                            + " " + CommonMethods.formatDoubleToString(mainApp.getPrincipleParameters().getMaxOrderValue(), mainApp.getPrincipleParameters().getDecimalPlaces())), Toast.LENGTH_LONG).show();
                    XnappLog.logWrite("OrderTaking - Finish: should be at max OrderValue to Continue", "OrderSummary", 4, "TRACE", false);
                    enableOrderSummary(true);
                    return;
                }
                showAlert(0);
            }
        } catch (Exception ex) {
            XnappLog.logException("confirmOrderClicked", ex, "OrderSummary");
        }

    }

    /**
     * Copies the coupon row into couponApplied, rounding the amounts to the configured decimal
     * places but keeping Balance unrounded. If no row matches, couponApplied keeps its previous
     * values.
     */
    public final void loadAppliedCoupon(int nCouponNumber) {
        Cursor cursor = null;
        try {
            cursor = DbCoupon.getCouponByCouponNumber(nCouponNumber);
            if (cursor != null && cursor.moveToFirst()) {
                couponApplied.setQualificationValue(CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("QualificationValue")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                couponApplied.setMaxCouponAmount(CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("MaxCouponAmount")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                couponApplied.setCouponAmount(CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("CouponAmount")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                couponApplied.setAmountBasis(cursor.getInt(cursor.getColumnIndex("AmountBasis")));
                couponApplied.setCouponNumber(cursor.getInt(cursor.getColumnIndex("CouponNumber")));
                couponApplied.setCouponTypeCode(cursor.getInt(cursor.getColumnIndex("CouponTypeCode")));
                couponApplied.setCouponCode(cursor.getString(cursor.getColumnIndex("CouponCode")));
                couponApplied.setQuotaValueAchieved(CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("QuotaValueAchieved")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                couponApplied.setQuotaCountAchieved(CommonMethods.roundDecimal(cursor.getDouble(cursor.getColumnIndex("QuotaCountAchieved")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                couponApplied.setBalance(cursor.getDouble(cursor.getColumnIndex("Balance")));
            }
        } catch (Exception e) {
            XnappLog.logException("loadAppliedCoupon", e, "OrderSummary");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Clears the coupon from the header and from mblOrderTransaction. appliedCouponNumber becomes
     * -1 before the availability check, so the apply row reflects the coupons open to an order
     * that has none.
     */
    public final void removeCoupon() {
        try {
            tvCouponAmount.setText(CommonMethods.formatDoubleToString(0.0));
            appliedCouponNumber = -1;
            llCouponApplied.setVisibility(View.GONE);
            if (!DbCoupon.isCouponAvailable(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true), appliedCouponNumber)) {
                llApplyCoupon.setVisibility(View.GONE);
            } else {
                llApplyCoupon.setVisibility(View.VISIBLE);
            }
            mblOrderTransaction.setCouponCode("");
            mblOrderTransaction.setCouponAmount(0.0);
            mblOrderTransaction.setCouponNumber(0);
        } catch (Exception e) {
            XnappLog.logException("removeCoupon", e, "OrderSummary");
        }

    }

    /**
     * Creates the two dialogs, neither of them cancellable. It needs mainApp, so it runs after
     * initVariables.
     */
    public final void initProgressDlg() {
        try {
            mProgressBar = new ProgressDialog(this);
            mProgressBar.setCancelable(false);
            mProgressBar.setMessage(getResources().getString(R.string.Msg_downloading_File));
            mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressBar.setProgress(0);
            mProgressBar.setMax(100);
            Drawable progressDrawable = getResources().getDrawable(R.drawable.custom_progressbar);
            mProgressBar.setProgressDrawable(progressDrawable);
            mProgressSpinner = new ProgressDialog(this);
            mProgressSpinner.setCancelable(false);
            // A non-zero outlet-mapping download time gives the refresh-sync message; otherwise
            // the first-sync message is used.
            if (mainApp.getLastOutletMappingDownloadTime() != 0) mProgressSpinner.setMessage(getString(R.string.LbTxt_refresh_sync));
            else mProgressSpinner.setMessage(getString(R.string.LbTxt_sync));
            mProgressSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressSpinner.setIndeterminate(true);
            Drawable progressDrawableImg = getResources().getDrawable(R.drawable.progressbar_spinner);
            mProgressSpinner.setIndeterminateDrawable(progressDrawableImg);
        } catch (Exception e) {
            XnappLog.logException("initProgressDlg", e, "PrincipleList");
        }

    }

    /**
     * Handles the download-sync completion, order upload and salesman upload broadcasts, then
     * always passes the intent on to the base class.
     */
    @Override
    public void handleBroadcastedMessages(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals("com.evdenor.xnappselfie.intentaction.downloadsynccomplete")) {
            // Sync is re-enabled whatever the result was.
            mainApp.setSyncEnabled(true);
            // A missing result reads as 5, which falls into the failure branch.
            int iResult = intent.getExtras().getInt("com.evdenor.xnappselfie.intentdata.result", 5);
            if (iResult == 1) {
                mstrOrderDataChanged = intent.getExtras().getString("com.evdenor.xnappselfie.intentdata.syncorderdatachanged", "");
                // Only the first matching change is acted on: a coupon that is no longer valid, a
                // failed location-quota check, or any promotion change. A flagged change reloads
                // the cart and shows the changed-data alert instead of saving; with no flagged
                // change, the order is saved and uploaded.
                if (!mstrOrderDataChanged.isEmpty()) {
                    // "2": coupon, "3": location quota, "1": promotion
                    if (mstrOrderDataChanged.contains("2")
                            && appliedCouponNumber != -1
                            && !DbCoupon.isCouponValid(CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true), appliedCouponNumber, mblOrderTransaction.getCouponAmount())) {
                        removeCoupon();
                        mbOrderDataChanged = true;
                    }
                    else if(mblOrderTransaction.getHasLocationQuota() && mstrOrderDataChanged.contains("3") && !mblOrderTransaction.checkLocationQuota(mainApp.getDistributorId()))
                    {
                        mbOrderDataChanged = true;
                    }
                    else if(mstrOrderDataChanged.contains("1"))
                    {
                        mbOrderDataChanged = true;
                    }
                    // The reload keeps the coupon if it is still applied.
                    if (mbOrderDataChanged) {
                        loadViewInThread(appliedCouponNumber != -1 ?couponApplied:null);
                    } else {
                        saveOrderAndUpload();
                    }
                } else
                    saveOrderAndUpload();
            } else {
                // Sync failure: the screen is enabled again and the error code chooses the
                // message.
                enableOrderSummary(true);
                int compReqId = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.syncresultid", 5);
                // Code 47 shows a network toast, 30 the date alert (type 1, whose OK opens date
                // settings) and 48 a logout broadcast. Other codes show the message from
                // getRSResponseErrMsg.
                if (compReqId == 47) {
                    Toast.makeText(this, getResources().getString(R.string.Text_Msg_NetWorkAvailability), Toast.LENGTH_LONG).show();
                } else if (compReqId == 30) {
                    XnappLog.logWrite("SYNCSTATUS_REQUEST_EXPIRED", "OrderSummary");
                    String strMessage = getString(R.string.LblText_Order_Failed_Invalid_Date);
                    FragmentManager fm = getSupportFragmentManager();
                    DialogFragment dialogFragment = AlertDlgFragment.newInstance(strMessage, 1, false, true, false);
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialogFragment.show(fm, "dialog");
                    enableOrderSummary(true);
                } else if (compReqId == 48) {
                    XnappLog.logWrite("SYNCSTATUS_TOKENID_PUBLICKEY_ERROR", "OrderSummary");
                    Intent mIntent = new Intent("com.evdenor.xnappselfie.intentaction.msg.logout");
                    mIntent.putExtra("com.evdenor.xnappselfie.intentdata.logoffmode", 1);
                    this.sendBroadcast(mIntent);
                } else {
                    Toast.makeText(this, CommonMethods.getRSResponseErrMsg(compReqId), Toast.LENGTH_LONG).show();
                }
            }
        } else if (intent.getAction().equals("com.evdenor.xnappselfie.intentaction.uploadorder")) {
            // The upload status defaults to 5 when there are no extras, which leads to the failure
            // alert.
            int iResult = 5;
            if (intent.getExtras() != null) {
                iResult = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
            }
            // On success, purchase analytics are logged, applied promotions are marked,
            // held-upload rows are deleted, and the confirmation dialog shows the server document
            // number.
            if (iResult == 1) {
                XnappLog.logWrite(" SYNCSTATUS_SUCCESS", "OrderSummary");
                try {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("value", CommonMethods.roundDecimal(mblOrderTransaction.getBalanceDueAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    eventValue.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                    eventValue.put("item_count", mblOrderTransaction.getTotalLineCount());
                    eventValue.put("item_quantity", mblOrderTransaction.getTotalQuantity());
                    eventValue.put("tax", CommonMethods.roundDecimal(mblOrderTransaction.getTotalTaxes(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    eventValue.put("transaction_id", mainApp.getOrderDocumentNo());
                    eventValue.put("gross_amount", CommonMethods.roundDecimal(mblOrderTransaction.getTotalGrossAmt(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    eventValue.put("total_promotion", CommonMethods.roundDecimal(mblOrderTransaction.getTotalLineDiscount() + mblOrderTransaction.getAmountOffTransaction(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    eventValue.put("coupon_amount", CommonMethods.roundDecimal(mblOrderTransaction.getCouponAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    eventValue.put("coupon", mblOrderTransaction.getCouponCode());
                    CommonMethods.logAnalyticsEvent(eventValue, "ecommerce_purchase");
                    // The item-level purchase event is logged only when item parameters were
                    // built.
                    Parcelable[] itemsList2 = CommonMethods.getCartItemParamsList(XnappSelfieMain.getInstance().marrListOrderTakenDetails, "purchase");
                    if (itemsList2 != null && itemsList2.length > 0) {
                        eventValue.put("items", itemsList2);
                        CommonMethods.logAnalyticsEvent(eventValue, "purchase");
                    }
                    eventValue.clear();
                    Map<String, Object> paramsList = CommonMethods.getCartItemParamsList(mainApp.marrListOrderTakenDetails, mblOrderTransaction.getBalanceDueAmount());
                    paramsList.put("tax", CommonMethods.roundDecimal(mblOrderTransaction.getTotalTaxes(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    paramsList.put("initial_cart_value", CommonMethods.roundDecimal(mblOrderTransaction.getTotalGrossAmt(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    paramsList.put("discount", CommonMethods.roundDecimal(mblOrderTransaction.getTotalLineDiscount() + mblOrderTransaction.getAmountOffTransaction(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                    paramsList.put("promotions_applied", mblOrderTransaction.getAppliedPromoCodes());
                    CommonMethods.logAnalyticsEvent(paramsList, "ecommerce_purchase_detail", true, false);
                    paramsList.clear();
                    // Lines that have a search-block code are summed per code, and then one
                    // purchase event is logged per block. Two lines in block X with values 10.50
                    // and 4.50 give a value of 15.00 and an item_count of 2.
                    Map<String, Map> groupFirebaseParams = new HashMap<>();
                    for (TransactionDetails transactionDetails : mainApp.marrListOrderTakenDetails) {
                        paramsList.clear();
                        paramsList.put("item_id", transactionDetails.getItemCode());
                        paramsList.put("item_name", transactionDetails.getItemDescription());
                        paramsList.put("quantity", (long) transactionDetails.getItemQuantity());
                        paramsList.put("price", transactionDetails.getItemPrice());
                        // Line values are stored as strings; commas are removed before parsing, so
                        // 1,250.00 becomes 1250.0.
                        paramsList.put("value", CommonMethods.roundDecimal(Double.parseDouble(transactionDetails.getTotalLineValue().replace(",", "")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                        paramsList.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                        paramsList.put("transaction_id", mainApp.getOrderDocumentNo());
                        paramsList.put("search_block", transactionDetails.getFirebaseSearchBlockCode());
                        paramsList.put("source_code", transactionDetails.getFirebaseSourceCode());
                        paramsList.put("source_type", transactionDetails.getFirebaseSourceType());
                        paramsList.put("is_see_more", transactionDetails.getFirebaseSeeMore());
                        paramsList.put("source_item", transactionDetails.getStrSourceItemCode());
                        // Lines with a block code also get a block-specific purchase_item event;
                        // every line gets the generic one.
                        if (transactionDetails.getFirebaseSearchBlockCode() != null && !transactionDetails.getFirebaseSearchBlockCode().isEmpty()) {
                            CommonMethods.logAnalyticsEvent(paramsList, CommonMethods.getValidFirebaseEvent(transactionDetails.getFirebaseSearchBlockCode(), "purchase_item"), false, true);
                        }
                        CommonMethods.logAnalyticsEvent(paramsList, "purchase_item");
                        if (transactionDetails.getFirebaseSearchBlockCode() != null && !transactionDetails.getFirebaseSearchBlockCode().isEmpty()) {
                            if (groupFirebaseParams.containsKey(transactionDetails.getFirebaseSearchBlockCode())) {
                                Map<String, Object> updatePamas = groupFirebaseParams.get(transactionDetails.getFirebaseSearchBlockCode());
                                updatePamas.put("value", (double) updatePamas.get("value") + CommonMethods.roundDecimal(Double.parseDouble(transactionDetails.getTotalLineValue().replace(",", "")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                                updatePamas.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                                updatePamas.put("item_count", (int) updatePamas.get("item_count") + 1);
                                updatePamas.put("item_quantity", (double) updatePamas.get("item_quantity") + transactionDetails.getItemQuantity());
                                updatePamas.put("tax", (double) updatePamas.get("tax") + CommonMethods.roundDecimal(Double.parseDouble(transactionDetails.getTotalLineTax().replace(",", "")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                                updatePamas.put("transaction_id", mainApp.getOrderDocumentNo());
                                updatePamas.put("gross_amount", (double) updatePamas.get("gross_amount") + Double.parseDouble(transactionDetails.getTotalLineGrossValue().replace(",", "")));
                                updatePamas.put("item_category", transactionDetails.getFirebaseSearchBlockCode());
                                updatePamas.put("coupon_amount", CommonMethods.roundDecimal(mblOrderTransaction.getCouponAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                                updatePamas.put("coupon", mblOrderTransaction.getCouponCode());
                                groupFirebaseParams.put(transactionDetails.getFirebaseSearchBlockCode(), updatePamas);
                            } else {
                                Map<String, Object> params1 = new HashMap<>();
                                params1.put("value", CommonMethods.roundDecimal(Double.parseDouble(transactionDetails.getTotalLineValue().replace(",", "")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                                params1.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                                params1.put("item_count", 1);
                                params1.put("item_quantity", transactionDetails.getItemQuantity());
                                params1.put("tax", CommonMethods.roundDecimal(Double.parseDouble(transactionDetails.getTotalLineTax().replace(",", "")), mainApp.getPrincipleParameters().getDecimalPlaces()));
                                params1.put("transaction_id", mainApp.getOrderDocumentNo());
                                params1.put("gross_amount", Double.parseDouble(transactionDetails.getTotalLineGrossValue().replace(",", "")));
                                params1.put("item_category", transactionDetails.getFirebaseSearchBlockCode());
                                params1.put("coupon_amount", CommonMethods.roundDecimal(mblOrderTransaction.getCouponAmount(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                                params1.put("coupon", mblOrderTransaction.getCouponCode());
                                groupFirebaseParams.put(transactionDetails.getFirebaseSearchBlockCode(), params1);
                            }
                        }

                    }
                    for (Map.Entry<String, Map> entry : groupFirebaseParams.entrySet()) {
                        CommonMethods.logAnalyticsEvent(entry.getValue(), CommonMethods.getValidFirebaseEvent(entry.getKey(), "purchase"), false, true);

                    }
                    // These two steps share the try block with the analytics, so they run only if
                    // the analytics didn't throw.
                    DbOrderTransaction.Update_PromotionApplied();
                    // Passes null as the condition, clearing every row of xoHeldOrderUpload.
                    XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords(null, "xoHeldOrderUpload");
                } catch (Exception e) {
                    XnappLog.logException("handleBroadcastedMessages", e, "OrderSummary");
                }
                FragmentManager fm = getSupportFragmentManager();
                // The order date is today, and the delivery date is the default from DbCommon.
                DialogFragment dialogFragment = ConfOrdrDlgFragment.newInstance(mainApp.getOrderDocumentNo(), CommonMethods.convertDateToStr(new Date(), "dd MMM yyyy"), DbCommon.getDefaultDeliveryDate("yyyy-MM-dd HH:mm:ss"), mstrTotalValue, miTotalLines);
                dialogFragment.setCancelable(false);
                dialogFragment.show(fm, "fragment_conf_ordr");
                OnRefreshViewsModel onRefreshViewsModel = OnRefreshViewsModel.getInstance();
                onRefreshViewsModel.refreshViews();
                mainApp.setCheckChangedTables(false);
            } else if (iResult == 25) {
                XnappLog.logWrite("SYNCSTATUS_NETWORK_ERROR", "OrderSummary");
                FragmentManager fm = getSupportFragmentManager();
                // Status 25 still shows the confirmation, but with the local mstrOrderNo instead
                // of the server document number.
                DialogFragment dialogFragment = ConfOrdrDlgFragment.newInstance(mstrOrderNo, CommonMethods.convertDateToStr(new Date(), "dd MMM yyyy"), DbCommon.getDefaultDeliveryDate("yyyy-MM-dd HH:mm:ss"), mstrTotalValue, miTotalLines);
                dialogFragment.setCancelable(false);
                dialogFragment.show(fm, "fragment_conf_ordr");
                OnRefreshViewsModel onRefreshViewsModel = OnRefreshViewsModel.getInstance();
                onRefreshViewsModel.refreshViews();
            } else if (iResult == 30) {
                XnappLog.logWrite("SYNCSTATUS_REQUEST_EXPIRED", "OrderSummary");
                String strMessage = getString(R.string.LblText_Order_Failed_Invalid_Date);
                FragmentManager fm = getSupportFragmentManager();
                // Type 1 alert: its OK opens the date settings through doOkClick.
                DialogFragment dialogFragment = AlertDlgFragment.newInstance(strMessage, 1, false, true, false);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                dialogFragment.show(fm, "dialog");
                enableOrderSummary(true);
            } else if (iResult == 48) {
                XnappLog.logWrite("SYNCSTATUS_TOKENID_PUBLICKEY_ERROR", "OrderSummary");
                Intent mIntent = new Intent("com.evdenor.xnappselfie.intentaction.msg.logout");
                mIntent.putExtra("com.evdenor.xnappselfie.intentdata.logoffmode", 1);
                this.sendBroadcast(mIntent);
            } else {
                XnappLog.logWrite(" Order Sync Failed,Response:" + iResult, "OrderSummary");
                String strMessage = getString(R.string.LblText_Order_Failed);
                FragmentManager fm = getSupportFragmentManager();
                // Type 0 alert: its OK re-runs the confirm branch of doOkClick, which lets the
                // user retry.
                DialogFragment dialogFragment = AlertDlgFragment.newInstance(strMessage, 0, false, false, true);
                dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                dialogFragment.show(fm, "dialog");
                enableOrderSummary(true);
            }
        }
        else if(intent.getAction().equals("com.evdenor.xnappselfie.intentaction.uploadsalesmanorder")) {
            XnappLog.logWrite("Intent Action upload Salesman Order ", "OrderSummary", 4, "TRACE", false);
            int iResult = 5;
            if (intent.getExtras() != null) {
                iResult = intent.getExtras().getInt("com.evdenor.latitude247.myride247.intentdata.restservice.status");
            }
            if (iResult == 1) {
                XnappLog.logWrite(" SYNCSTATUS_SUCCESS", "OrderSummary");
                // The success dialog's OK clears the held order for the current outlet and closes
                // the screen. The total order value is reset right away, before the dialog is
                // answered.
                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
                alertDialog.setTitle(getResources().getString(R.string.Msg_Upload_success));
                alertDialog.setMessage(getResources().getString(R.string.MsgText_OrderSenttoRetailer));
                alertDialog.setButton(getResources().getString(R.string.Msg_Ok), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        DbOrderTransaction.clearHeldOrder(mainApp.getCurrOutletMappingDetails().getDistributorId(), mainApp.getCurrOutletMappingDetails().getCustomerId());
                        finish();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
                XnappSelfieMain.getInstance().setTotalOrderValue(0.0);
            }else{
                // On failure the dialog only closes, and the screen is re-enabled so the user can
                // send again.
                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
                alertDialog.setTitle("Upload Failed");
                alertDialog.setMessage("Order Details Failed to Sent to Retailer. Please try again");
                alertDialog.setButton(getResources().getString(R.string.Msg_Ok), new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
                enableOrderSummary(true);
            }
        }
        super.handleBroadcastedMessages(context, intent);
    }

    /**
     * Saves the order and starts its upload, in support mode 2 only. It requires a positive
     * balance and at least one line, and stamps the transaction with the current time. After a
     * successful save it records any applied coupon, then hands off to UploadOrderTask, whose
     * uploadorder broadcast comes back here.
     */
    public final void saveOrderAndUpload() {
        try {
            if (mainApp.getSupportMode() == 2) {
                mainApp.getSyncResetEvent().set();
                mblOrderTransaction.setTransactionDateTime(new Date(System.currentTimeMillis()));
                CommonMethods.checkDivisionId(this);
                if (mblOrderTransaction.getBalanceDueAmount() > 0 && mblOrderTransaction.getTotalLineCount() > 0) {
                    if (mblOrderTransaction.saveOrder()) {
                        // The coupon is recorded only for a cart with a coupon number set and a
                        // positive coupon amount, against mstrOrderNo and the saved transaction
                        // key.
                        if (appliedCouponNumber != -1 && mblOrderTransaction.getCouponAmount() > 0 && !bFromOrderHistory) {
                            DbCoupon.updateCouponApplied(appliedCouponNumber, mblOrderTransaction.getCouponAmount(), mstrOrderNo, couponApplied, mblOrderTransaction.getiTransactionKey());
                            XnappLog.logWrite(" Db enrty appliedCouponNumber : " + appliedCouponNumber, "OrderSummary", 2, "NAV", false);
                        }
                        XnappLog.logWrite("Order Taken Success", "OrderSummary", 2, "TRACE", false);
                        mainApp.setApplicationStatus(0);
                        new UploadOrderTask(OrderSummaryActivity.this, true, getResources().getString(R.string.Txt_Uploading_Order_in_Progress), mblOrderTransaction.getDocumentPrefix(), mblOrderTransaction.getDocumentNo(), 0, "com.evdenor.xnappselfie.intentaction.uploadorder").execute();
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.Msg_Order_taking_failed), Toast.LENGTH_LONG).show();
                        // A failed save resets the order state and re-enables the screen.
                        mblOrderTransaction.handleOrderFailed();
                        XnappLog.logWrite("OrderTaking - Finish: Ordertaking Failed", "OrderSummary", 4, "TRACE", false);
                        enableOrderSummary(true);
                    }
                }
                else{
                    Toast.makeText(this, getResources().getString(R.string.MsgText_Cannot_PlaceOdr), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            XnappLog.logException("saveOrderAndUpload", e, "PrincipleList");
        }
    }

    /**
     * Toggles taps on the list and the confirm button together. It uses mOrderSummaryAdapter,
     * which exists once the first load's UI runnable has run.
     */
    public final void enableOrderSummary(boolean bEnabled) {
        mOrderSummaryAdapter.setClickable(bEnabled);
        btnConfirmOrder.setEnabled(bEnabled);
    }
    /**
     * Shares the generated PDF through a content URI from FileProvider, whose authority must match
     * a provider declared in the manifest. The read-grant flag lets the receiving app open the
     * file.
     */
    public final void mSharePDF() {
        try {
            File pdf = PdfGenerationTask.filePath;
            Uri uri = FileProvider.getUriForFile(this, "com.evdenor.xnapp.tindahanclub.support.provider", pdf);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("application/pdf");
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(sendIntent);
        } catch (Exception e) {
            XnappLog.logException("mSharePDF", e, "OrderSummary");
        }
    }

    /**
     * Opens the PDF at the given path in a viewer, through the same FileProvider authority and
     * read grant as sharing uses.
     */
    public final void mViewPDF(String filePath) {
        try {
            File file = new File(filePath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.evdenor.xnapp.tindahanclub.support.provider", file);
            intent.setDataAndType(uri, "application/pdf");
            startActivity(intent);
        } catch (Exception e) {
            XnappLog.logException("mViewPDF", e, "OrderSummary");
        }
    }

    public String strPdfPath;

    /**
     * Receives the path that the view and share entries check before acting.
     */
    public void mGetPdfPath(String str) {
        strPdfPath = str;
    }
    /**
     * Shows the warning icon when any assigned promotion pays out more than its limit, but only
     * when cart promotion details are enabled. The icon is hidden first, and the loop stops at the
     * first breach.
     */
    public final void displayPromoWarning(){
        try{
            ivWarning.setVisibility(View.GONE);
            if(mainApp.getPrincipleParameters().getDisplayCartPromotionDetails()==1) {
                for (PromoAssignedDetails promoAssignedDetails : BlPromotionCalculation.marrListPromoAssignedDetails) {
                    // promotion type 8 is not checked; type 4 compares quantities, 5 and 6 plain amounts, the rest amount per quantity
                    if(promoAssignedDetails.getPromotionTypeCode()==PromoEnums.PromotionType.LoyaltyPromotion)
                        continue;
                    if(promoAssignedDetails.getPromotionTypeCode()==PromoEnums.PromotionType.FreeGoodsExclusive)
                    {
                        // Compares the quantity actually given with the promoted quantity: 4
                        // against 3 raises the warning.
                        if(promoAssignedDetails.getActualPromoQty() > promoAssignedDetails.getPromotionQuantity()) {
                            ivWarning.setVisibility(View.VISIBLE);
                            break;
                        }
                    }else if(promoAssignedDetails.getPromotionTypeCode()==PromoEnums.PromotionType.PercentOffInvoice || promoAssignedDetails.getPromotionTypeCode()==PromoEnums.PromotionType.AmountOffInvoice)
                    {
                        // A plain amount cap: with an amount of 50, an actual of 50 passes and
                        // 50.01 raises the warning. An amount of 0 never does.
                        if(promoAssignedDetails.getPromotionAmount() > 0  &&  promoAssignedDetails.getActualPromoAmt() > promoAssignedDetails.getPromotionAmount())
                        {
                            ivWarning.setVisibility(View.VISIBLE);
                            break;
                        }
                    }else   if(promoAssignedDetails.getPromotionAmount() > 0  &&  promoAssignedDetails.getActualPromoAmt() > promoAssignedDetails. getPromotionAmount() * promoAssignedDetails.getPromotionQuantity()) {
                        // Other types cap at amount times quantity: an amount of 10 and a quantity
                        // of 3 give 30, so an actual of 31 raises the warning.
                        ivWarning.setVisibility(View.VISIBLE);
                        break;
                    }

                }
            }
        } catch(Exception e) {
            XnappLog.logException("displayPromoWarning", e, "OrderSummary");
        }

    }
    /**
     * Opens the comparison screen for this history order, passing its identifiers and the date and
     * line-count text shown in the header.
     */
    public final void startOrderComparisonActivity(){
        Intent intentEvent = new Intent(OrderSummaryActivity.this, OrderComparisonActivity.class);
        intentEvent.putExtra("com.evdenor.xnappselfie.intentdata.sapno", strSapNo);
        intentEvent.putExtra("com.evdenor.xnappselfie.intentdata.orderNo", mstrOrderNo);
        intentEvent.putExtra("com.evdenor.xnappselfie.intentdata.orderLines", tvTotalQuantity.getText().toString());
        intentEvent.putExtra("com.evdenor.xnappselfie.intentdata.orderDate", tvDate.getText().toString());
        intentEvent.putExtra("com.evdenor.xnappselfie.intentdata.orderstatus", iOrderStatus);
        intentEvent.putExtra("com.evdenor.xnappselfie.intentdata.internaldocno", iInternalDocNo);
        intentEvent.putExtra("com.evdenor.xnappselfie.intentdata.documentsource", iDocumentSource);
        startActivity(intentEvent);
    }


    // With isInStock: true if any paid line is in stock.
    // Without: false as soon as a paid line is out of stock, true if every line is in stock or free.
    public final boolean isProductIsOutOfStock(Boolean isInStock) {
        // Both modes return false for an empty list. The boundary differs between them: stock 4
        // with index 2 and threshold 2 is not in stock for the true mode (4 > 4 fails), but is in
        // stock for the false mode (4 < 4 fails).
        boolean inStockOrFreeGood=false;
        for (Object o : mainApp.marrListOrderTakenDetails) {
            TransactionDetails transactionDetails = (TransactionDetails) o;
            if(isInStock) {
                if ((transactionDetails.getInventoryStock() > transactionDetails.getOosIndex() * transactionDetails.getInventoryThreshold()) && transactionDetails.getIsFreeGood() == 0 ) {
                    return true;
                }
            }else {
                if ((transactionDetails.getInventoryStock() != 0 && !(transactionDetails.getInventoryStock() < (transactionDetails.getOosIndex() * transactionDetails.getInventoryThreshold()))) || transactionDetails.getIsFreeGood() != 0 ) {
                    inStockOrFreeGood = true;
                } else {
                    return false;
                }
            }
        }
        return inStockOrFreeGood;
    }
}
