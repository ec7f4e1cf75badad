/*
 * Shows the cart lines of an order summary as a scrolling list, one row per TransactionDetails,
 * and turns a confirmed delete into a zero-quantity cart submission. The constructor and
 * updateArrayList fill the adapter's own list, which getItemCount, onBindViewHolder and the click
 * handlers all read by position. On each bind, depending on principal parameters, the row's tax
 * and net amounts are recomputed and written back onto the row object before it is shown.
 * Visibility of delete, checkbox, free-good and out-of-stock views then follows the free-good
 * flag, the reorder and multi-delete flags, history mode and support mode. The public flags
 * bIsClickable, helpDemo, isMultiDelete and bisReorder are shared between binding and click
 * handling.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlTaxCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.HelpOverLay;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.interfaces.OnStartDragListener;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;

public class OrderSummaryAdapter extends RecyclerView.Adapter<OrderSummaryAdapter.ViewHolder> {
    public Context mContext;
    /**
     * The adapter's own list of rows; the row objects are shared with the caller, so the amounts
     * set during binding change the caller's objects too.
     */
    public ArrayList<TransactionDetails> marrListOrderTakenDetailsForSC;
    public XnappSelfieMain mainApp;
    public int iLayout ;
    public final Interfaces.IRecyclerViewArrayListItemClick listener;
    /**
     * Both click handlers in ViewHolder.bind check this before calling the listener; setClickable
     * changes it.
     */
    public boolean bIsClickable = true;
    /**
     * Set only through updateArrayList; it widens which reorder rows show a checkbox and keeps
     * that checkbox for out-of-stock rows.
     */
    public boolean isMultiDelete;
    /**
     * When true, the first bind of position 0 shows the help overlay once; the layout callback
     * resets it to false.
     */
    public boolean helpDemo;
    public boolean bisReorder;
    public final Interfaces.IItemSearch IItemSearchListener;
    public boolean bFromOrderHistory;
    /**
     * A value of 5 picks the other font colour for the separators in getDisplayQtyWithUOM.
     */
    public int iOrderStatus;
    /**
     * Passed to the header tax calculation and to every removal request.
     */
    public int iDistributorID;

    /**
     * dragListener is accepted but not stored; the rows are copied with addAll into a new list, so
     * later structural changes to the caller's list do not reach the adapter until
     * updateArrayList.
     */
    public OrderSummaryAdapter(Context context, int iLayout , Interfaces.IRecyclerViewArrayListItemClick listener,
                               OnStartDragListener dragListener, ArrayList<TransactionDetails> arrListOrderTakenDetailsForShopCart,
                               boolean bIsReorder, boolean fromOrderHistory, Interfaces.IItemSearch search,  int iOrderStatus, int iDistributorID) {
        marrListOrderTakenDetailsForSC = new ArrayList<>();
        this.iLayout=iLayout;
        this.mContext = context;
        mainApp = XnappSelfieMain.getInstance();
        this.listener = listener;
        IItemSearchListener = search;
        bisReorder = bIsReorder;
        bFromOrderHistory = fromOrderHistory;
        marrListOrderTakenDetailsForSC.addAll(arrListOrderTakenDetailsForShopCart);
        this.iOrderStatus = iOrderStatus;
        this.iDistributorID = iDistributorID;
    }

    //Delete Button
    public void showDeleteDialog(final int position) {
        try {

            // Only rows with isFreeGood 0 can be deleted; for a free good, only a non-cancelable
            // notice is shown.
            if(marrListOrderTakenDetailsForSC.get(position).getIsFreeGood() == 0)
            {

                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setMessage(mContext.getResources().getString(R.string.LblText_DelectConfirm))
                        .setPositiveButton(mContext.getResources().getString(R.string.LblText_Yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is looked up again by the captured position at the
                                // moment Yes is tapped.
                                final TransactionDetails dbOrderData = marrListOrderTakenDetailsForSC.get(position);
                                try
                                {
                                    // The old quantity is saved as the initial quantity before it
                                    // is zeroed and add mode 3 is set, so the event helper below
                                    // receives the row in its deleted state.
                                    dbOrderData.setdInitialQty(dbOrderData.getItemQuantity());
                                    dbOrderData.setItemQuantity(0.0);
                                    dbOrderData.setiAddMode(3);
                                    CommonMethods.setAddtoCartFirebaseEvent(dbOrderData);
                                }
                                catch (Exception e)
                                {
                                    XnappLog.logException("showDeleteDialog", e, "OrderSummary");
                                }
                                dialog.cancel();
                                // Runs even if the event step threw, since that catch only logs
                                // the exception.
                                removeFromCartParam(dbOrderData, iDistributorID);
                                notifyItemRemoved(position);
                            }
                        })
                        .setNegativeButton(mContext.getResources().getString(R.string.Msg_No), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

                CommonMethods.applyCustomFontToDialog(alertDialog);
            }

            else
            {
                // OK only dismisses; setCancelable(false) means the notice cannot be closed with
                // back or an outside tap.
                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                        .setMessage(mContext.getResources().getString(R.string.Msg_FreeGoodRemoveToast))
                        .setCancelable(false)
                        .setPositiveButton(mContext.getResources().getString(R.string.Msg_Ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();

                CommonMethods.applyCustomFontToDialog(alertDialog);
            }

        } catch (Exception e) {
            // Any failure, such as a position past the end of the list, is logged and no dialog is
            // shown.
            XnappLog.logException("showDismissDialog ", e, OrderSummaryAdapter.class.getSimpleName());
        }
    }

    /**
     * Builds an add-to-cart request with total quantity, total value and display strings cleared,
     * copies the row's identity, hierarchy and analytics source fields, and submits it through the
     * shared OnAddItemToCartSubmitModel instance; exceptions are logged and swallowed.
     */
    public void removeFromCartParam(TransactionDetails cartItem, int distributorID)
    {
        try
        {
            AddToCartParameters obj_AddToCart = new AddToCartParameters();

            obj_AddToCart.setItemNumber(cartItem.getItemNumber());
            obj_AddToCart.setItemCode(cartItem.getItemCode());
            obj_AddToCart.setItemDesc(cartItem.getItemDescription());
            obj_AddToCart.setTotalQty(0.0);
            obj_AddToCart.setDisplayQty("");
            obj_AddToCart.setDisplayQtyUOM("");
            obj_AddToCart.setTotalValue(0.0);
            obj_AddToCart.setFireBaseSearchBlockCode("");
            obj_AddToCart.setFireBaseSourceType(cartItem.getFirebaseSourceType());
            obj_AddToCart.setFireBaseSourceCode(cartItem.getFirebaseSourceCode());
            obj_AddToCart.setFireBaseIsSeeMore(cartItem.getFirebaseSeeMore());
            obj_AddToCart.setItemTypeCode(cartItem.getItemTypecode());
            obj_AddToCart.setDistributorId(distributorID);
            obj_AddToCart.setStrItemHierarchyCode(cartItem.getHierarchyCode());
            obj_AddToCart.setStrSourceItemCode(cartItem.getStrSourceItemCode());

            OnAddItemToCartSubmitModel afterAddItemToCart = OnAddItemToCartSubmitModel.getInstance();
            afterAddItemToCart.AddItemToCart(obj_AddToCart);
        }
        catch (Exception e)
        {
            XnappLog.logException("removeFromCartParam ", e, OrderSummaryAdapter.class.getSimpleName());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the one layout given to the constructor; attachToRoot is false
        // because the RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).
                inflate(iLayout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {

            if (position == 0 && helpDemo) {
                // Waits for a layout pass so the target views are measured before the overlay
                // points at them.
                holder.tvItemQty.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @Override
                            public void onGlobalLayout() {
                                if (position == 0 && helpDemo) {
                                    // removeOnGlobalLayoutListener exists from API 16; older
                                    // devices use the deprecated name.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        holder.tvItemQty.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else
                                        holder.tvItemQty.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    // Cleared and unregistered first, so later layout passes or
                                    // rebinds do not open the overlay again.
                                    helpDemo = false;
                                    // The tags are set before HelpOverLay is built with the three
                                    // views, so they are already present when the overlay receives
                                    // the views.
                                    holder.tvItemTotalGrossValue.setTag("XS_GROSS");
                                    holder.tvTotalLineDiscount.setTag("XS_DISCOUNT");
                                    holder.tvItemTotalTax.setTag("XS_TAX");
                                    new HelpOverLay((AppCompatActivity) mContext, "XS_SHOPCART",
                                            new View[]{holder.tvItemTotalGrossValue, holder.tvTotalLineDiscount,
                                            holder.tvItemTotalTax});
                                }
                            }
                        });

            }

            final TransactionDetails dbOrderData = marrListOrderTakenDetailsForSC.get(position);

            holder.bind(marrListOrderTakenDetailsForSC, listener, position);
            String itemDescription = dbOrderData.getItemDescription();
            holder.tvItemDescription.setText(itemDescription);

            String strPackSize = dbOrderData.getPackSize();
            holder.tvItemQty.setText(strPackSize);

            // Cascade mode: the unit tax is computed on the price minus item and header promotion.
            // The line tax is unit tax times quantity, and net is quantity by UOM times (price
            // plus deposit minus item promotion plus tax). Example: price 10, item promo 1, header
            // promo 0.5, unit tax 0.85, both quantities 2 and no deposit give line tax 1.70 and
            // net 2 × 9.85 = 19.70.
            if(XnappSelfieMain.getInstance().getPrincipleParameters().getCascadeHeaderLevelTaxtoLineLevel() == 1)
            {
                BlTaxCalculation taxCalculation  = new BlTaxCalculation(mContext);

                dbOrderData.setItemExciseTax(taxCalculation.calculateHeaderTax(dbOrderData.getItemPrice() -
                        (dbOrderData.getItemTotalPromotion() + dbOrderData.getHeaderPromotionComponent()), iDistributorID));
                dbOrderData.setTotalLineTax(CommonMethods.formatDoubleToString(dbOrderData.getItemExciseTax() *
                        dbOrderData.getItemQuantity(), mainApp.getPrincipleParameters().getDecimalPlaces()));
                dbOrderData.setNetAmount((dbOrderData.getLdtcQtywrtUOM() * (dbOrderData.getItemPrice() +
                        dbOrderData.getItemDeposit() - dbOrderData.getItemTotalPromotion() +
                        dbOrderData.getItemExciseTax())));
                dbOrderData.setTotalLineValue(CommonMethods.formatDoubleToString(dbOrderData.getNetAmount(),
                        mainApp.getPrincipleParameters().getDecimalPlaces()));
            }

            // This overrides the net from the block above and also subtracts the header promotion,
            // using whatever excise tax is stored. With the same numbers, net is 2 × (10 − 1.5 +
            // 0.85) = 18.70.
            if (mainApp.getPrincipleParameters().getHeaderPromoToLineLevelMode() == 1)
            {
                dbOrderData.setNetAmount(dbOrderData.getLdtcQtywrtUOM() *
                        (dbOrderData.getItemPrice() + dbOrderData.getItemDeposit() -
                                (dbOrderData.getItemTotalPromotion() +
                                        dbOrderData.getHeaderPromotionComponent()) +
                                dbOrderData.getItemExciseTax()));
                dbOrderData.setTotalLineValue(CommonMethods
                        .formatDoubleToString(dbOrderData.getNetAmount(),
                                mainApp.getPrincipleParameters().getDecimalPlaces()));
            }

            // A null total is shown as a zero formatted to the configured decimal places, prefixed
            // by the currency symbol and a space; the three lines below follow the same rule.
            holder.tvItemTotalValue.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " +
                    ((dbOrderData.getTotalLineValue() != null) ? dbOrderData.getTotalLineValue() :
                            CommonMethods.formatDoubleToString(0.00, mainApp.getPrincipleParameters().getDecimalPlaces())));

            holder.tvTotalLineDiscount.setText(mainApp.getLocationDetails().getCurrencySymbol() + " "
                    + ((dbOrderData.getTotalLinePromotion()!=null)? dbOrderData.getTotalLinePromotion():
                    CommonMethods.formatDoubleToString(0.00, mainApp.getPrincipleParameters().getDecimalPlaces())));

            holder.tvItemTotalTax.setText(mainApp.getLocationDetails().getCurrencySymbol() + " "
                    + ((dbOrderData.getTotalLineTax()!=null)? dbOrderData.getTotalLineTax():
                    CommonMethods.formatDoubleToString(0.00, mainApp.getPrincipleParameters().getDecimalPlaces())));

            holder.tvItemTotalGrossValue.setText(mainApp.getLocationDetails().getCurrencySymbol() + " "
                    + ((dbOrderData.getTotalLineGrossValue()!=null)? dbOrderData.getTotalLineGrossValue() :
                    CommonMethods.formatDoubleToString(0.00, mainApp.getPrincipleParameters().getDecimalPlaces())));


            // Edit visibility is decided only here; delete and border visibility are decided again
            // further down, after the support-mode check.
            if(dbOrderData.getIsFreeGood() == 1 || bFromOrderHistory) {

                holder.tvDelete.setVisibility(View.GONE);
                holder.tvEdit.setVisibility(View.GONE);
                holder.vBoarder.setVisibility(View.GONE);
            }
            else {
                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.tvEdit.setVisibility(View.VISIBLE);
                holder.vBoarder.setVisibility(View.VISIBLE);
            }

            // In reorder mode, the checkbox shows for non-free rows that are active (isActive >
            // 0), or for any non-free row during multi-delete, with the tick image following
            // getItemChecked; otherwise it is hidden.
            if(bisReorder) {
                holder.imgCheckBox.setVisibility(View.VISIBLE);

                if ((dbOrderData.getIsFreeGood() == 0 && dbOrderData.getIsActive() > 0) || (isMultiDelete && dbOrderData.getIsFreeGood() == 0)) {
                    holder.imgCheckBox.setVisibility(View.VISIBLE);
                    {
                        if (dbOrderData.getItemChecked()) {
                            holder.imgCheckBox.setImageResource(R.drawable.tick_green);
                        } else
                            holder.imgCheckBox.setImageResource(R.drawable.tick_grey);
                    }
                } else
                    holder.imgCheckBox.setVisibility(View.GONE);
            }
            else
                holder.imgCheckBox.setVisibility(View.GONE);

            // Free goods hide the value and total sections and show the free-good label instead.
            if(dbOrderData.getIsFreeGood() == 1) {
                holder.llValDetails.setVisibility(View.GONE);
                holder.llTemplateTotal.setVisibility(View.GONE);
                holder.vBottom.setVisibility(View.GONE);
                holder.llFree.setVisibility(View.VISIBLE);
                holder.tvItemTotalPromotion.setVisibility(View.VISIBLE);
                holder.tvItemTotalPromotion.setText(mContext.getResources().getString(R.string.LblText_FreeGood));
            }
            else {
                holder.llValDetails.setVisibility(View.VISIBLE);
                holder.llTemplateTotal.setVisibility(View.VISIBLE);
                holder.vBottom.setVisibility(View.VISIBLE);
                holder.llFree.setVisibility(View.GONE);
            }

            // The modified timestamp is used as the Glide cache signature, so a changed item loads
            // a fresh image rather than the cached one.
            if(dbOrderData.getThumbnail_ProductImageURL() != null && !dbOrderData.getThumbnail_ProductImageURL().isEmpty()) {

                try {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.category_default);
                    options.dontAnimate();
                    options.signature(new ObjectKey(dbOrderData.getModifiedDateTime()));
                    Glide.with(mContext).load(dbOrderData.getThumbnail_ProductImageURL()).apply(options).into(holder.imgCategory);
                } catch (Exception ex) {
                    XnappLog.logException("onBindViewHolder glide ", ex, OrderSummaryAdapter.this.getClass().getSimpleName());
                }

            }
            else {
                // A null or empty URL shows the default drawable directly, without Glide.
                holder.imgCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.category_default));
            }

            // A null, empty or English language uses the primary UOM labels; any other language
            // uses the alternate UOMA labels.
            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                holder.tvUnits.setText(Html.fromHtml(getDisplayQtyWithUOM(dbOrderData.getDisplayQty(), dbOrderData.getDisplayQtyUOM())));
            } else {
                holder.tvUnits.setText(Html.fromHtml(getDisplayQtyWithUOM(dbOrderData.getDisplayQty(), dbOrderData.getDisplayQtyUOMA())));
            }

            //checking for OOS case
            if (mainApp.getPrincipleParameters().getEnableOOStockCheck() == 1) {
                double dInventoryThreshold = dbOrderData.getInventoryThreshold();
                double dOOSIndex = dbOrderData.getOosIndex();
                double dCurrentInventory = dbOrderData.getInventoryStock();
                if ((dCurrentInventory == 0 || (dCurrentInventory < (dOOSIndex * dInventoryThreshold))) && dbOrderData.getIsFreeGood() == 0) {
                    holder.tvOutOfStock.setVisibility(View.VISIBLE);
                    CommonMethods.dimImage(holder.imgCategory);
                    if(bisReorder && !isMultiDelete) {
                        holder.imgCheckBox.setVisibility(View.GONE);

                    }
                } else {
                    holder.tvOutOfStock.setVisibility(View.GONE);
                    // The colour is reverted so a rebound view does not keep an earlier dimmed
                    // state.
                    CommonMethods.revertImageColor(holder.imgCategory);
                }
            } else {
                holder.tvOutOfStock.setVisibility(View.GONE);
                CommonMethods.revertImageColor(holder.imgCategory);
            }

            // Support mode 2 marks who added the item. A non-zero userId gets the admin icon, else
            // a non-zero salesmanId gets the salesman icon, else the retailer icon. Modes other
            // than 1 and 2 leave this view untouched.
            if (mainApp.getSupportMode() == 2) {
                if (dbOrderData.getUserId() != 0) {
                    holder.imgSalesmanAddedItem.setVisibility(View.VISIBLE);
                    holder.imgSalesmanAddedItem.setImageResource(R.mipmap.ic_admin_item);
                } else if (dbOrderData.getSalesmanId() != 0) {
                    holder.imgSalesmanAddedItem.setVisibility(View.VISIBLE);
                    holder.imgSalesmanAddedItem.setImageResource(R.mipmap.ic_salesman_item);
                } else if (dbOrderData.getSalesmanId() == 0) {
                    holder.imgSalesmanAddedItem.setVisibility(View.VISIBLE);
                    holder.imgSalesmanAddedItem.setImageResource(R.mipmap.ic_retailer_item);
                }
                else {
                    holder.imgSalesmanAddedItem.setVisibility(View.GONE);
                }
            }
            else if (mainApp.getSupportMode() == 1) {
                if (dbOrderData.getSalesmanId() == 0) {
                    holder.imgSalesmanAddedItem.setVisibility(View.VISIBLE);
                    holder.imgSalesmanAddedItem.setImageResource(R.mipmap.ic_retailer_item);
                }
                else {
                    holder.imgSalesmanAddedItem.setVisibility(View.GONE);
                }

            }

            // Final say on delete and border: they are hidden in history mode, or in support mode
            // 1 for retailer-added rows (salesmanId 0). Otherwise they are shown, even for free
            // goods hidden earlier.
            if((mainApp.getSupportMode() == 1 && dbOrderData.getSalesmanId()==0) || bFromOrderHistory) {
                holder.tvDelete.setVisibility(View.GONE);
                holder.vBoarder.setVisibility(View.GONE);
            }
            else {
                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.vBoarder.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e)
        {
            // A failure part-way leaves the row partly bound; it is only logged.
            XnappLog.logException("onBindViewHolder ", e, OrderSummaryAdapter.class.getSimpleName());
        }
    }

    @Override
    public int getItemCount() {
        return marrListOrderTakenDetailsForSC.size();
    }

    /**
     * Sets the reorder and multi-delete flags before replacing the rows, reports the new count and
     * isShow to the search listener, then redraws every row.
     */
    public void updateArrayList(ArrayList<TransactionDetails> orderDetails, boolean bChkValue, boolean isShow, boolean isMultiDelete) {
        bisReorder = bChkValue;
        this.isMultiDelete = isMultiDelete;
        marrListOrderTakenDetailsForSC.clear();
        marrListOrderTakenDetailsForSC.addAll(orderDetails);
        IItemSearchListener.itemSearch(marrListOrderTakenDetailsForSC.size(), isShow);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvItemDescription;
        public ImageView imgCategory;
        public TextView tvItemQty;
        public TextView tvItemTotalValue;
        public TextView tvTotalLineDiscount;
        public TextView tvItemTotalPromotion;
        public TextView tvItemTotalGrossValue;
        public LinearLayout llFree;
        public LinearLayout llValDetails;
        public LinearLayout llTemplateTotal;
        public TextView tvItemTotalTax;
        public TextView tvUnits;
        public ImageView imgCheckBox;
        public TextView tvDelete;
        public TextView tvEdit;
        public View vBottom;
        public TextView tvOutOfStock;
        public View vBoarder;
        public ImageView imgSalesmanAddedItem;

        public ViewHolder(View itemView) {
            super(itemView);

            tvItemDescription=itemView.findViewById(R.id.tvItemDescription);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            tvItemQty = itemView.findViewById(R.id.tvItemQty);
            tvItemTotalValue = itemView.findViewById(R.id.tvItemTotalValue);
            tvTotalLineDiscount = itemView.findViewById(R.id.tvTotalLineDiscount);
            tvItemTotalPromotion = itemView.findViewById(R.id.tvItemTotalPromotion);
            // Several fields read ids under other names (tvTotalLineGross, tvItemTax, tvUnits1,
            // imgcheckboxOrdItem, tv_outOfStock), so check the id when editing the layout.
            tvItemTotalGrossValue = itemView.findViewById(R.id.tvTotalLineGross);
            llFree = itemView.findViewById(R.id.llFree);
            llValDetails = itemView.findViewById(R.id.llValDetails);
            llTemplateTotal = itemView.findViewById(R.id.llTemplateTotal);
            tvItemTotalTax = itemView.findViewById(R.id.tvItemTax);
            tvUnits = itemView.findViewById(R.id.tvUnits1);
            imgCheckBox = itemView.findViewById(R.id.imgcheckboxOrdItem);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            vBottom = itemView.findViewById(R.id.vBottom);
            tvOutOfStock = itemView.findViewById(R.id.tv_outOfStock);
            vBoarder = itemView.findViewById(R.id.vBoarder);
            imgSalesmanAddedItem = itemView.findViewById(R.id.imgSalesmanAddedItem);
        }

        /**
         * Both handlers pass the adapter's current list and the position captured at bind time to
         * the listener.
         */
        public void bind(final ArrayList<TransactionDetails> cartList,
                         final Interfaces.IRecyclerViewArrayListItemClick listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // The tap is logged with device RAM details before the clickable check, so it
                    // is logged even when clicks are disabled.
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+ " -itemView click", "OrderSummary", 1, "NAV", false);
                    if (bIsClickable) {
                        listener.onItemClick(marrListOrderTakenDetailsForSC, position);
                    }
                }
            });

            tvDelete.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext)+ " -btnDelete click", "OrderSummary", 1, "NAV", false);
                    if (bIsClickable) {
                        // The delete button only notifies the listener; it does not open
                        // showDeleteDialog itself.
                        listener.onItemButtonClick(marrListOrderTakenDetailsForSC, position);
                    }
                }
            });
        }
    }



    public boolean isClickable() {
        return bIsClickable;
    }

    public void setClickable(boolean clickable) {
        bIsClickable = clickable;
    }

    /**
     * Splits the quantities and UOM labels on "/" and pairs them by index. Entries equal to "0"
     * are skipped, and each kept pair is padded with three spaces and followed by an HTML comma.
     * The last three-space run is then cut, which drops the trailing padding and comma. Example:
     * "2/0/5" with "CS/PK/EA" gives "   2 CS   " then a comma, then "   5 EA".
     */
    public final String getDisplayQtyWithUOM(String displayQty, String displayQtyUOM) {
        String rvstr = "";

        try {
            // A null argument, or fewer UOM entries than quantities, throws; the empty catch then
            // returns whatever was built so far, untrimmed.
            String[] qtyarr = displayQty.split("/");
            String[] uomarr = displayQtyUOM.split("/");

            for (int i = 0; i < qtyarr.length; i++) {
                if (!qtyarr[i].equals("0")) {
                    rvstr = rvstr + "   " + qtyarr[i] + " " + uomarr[i] + "   ";

                    if (iOrderStatus == 5) {
                        rvstr = rvstr + "<font color=#FF0000>,</font>";
                    } else {
                        rvstr = rvstr + "<font color=#595959>,</font>";
                    }
                }
            }

            // The cut only runs when something was added, so an all-zero or empty quantity returns
            // an empty string.
            if (!rvstr.isEmpty()) {
                rvstr = rvstr.substring(0, rvstr.lastIndexOf("   "));
            }
        }
        catch (Exception e)
        {
        }

        return rvstr;
    }

}
