/*
 * Binds a list of up-sell and cross-sell items into RecyclerView rows. Each row shows the item
 * code and description, per-unit prices, a unit spinner, the cart quantity, pack size, an image, a
 * promotion badge, favourite state and stock status. onCreateViewHolder picks the row layout from
 * the search block's orientation and stores it in iOrientation, which onBindViewHolder and
 * ViewHolder.onItemClick later read. When isAddButtonActive is set, the increment and decrement
 * buttons load the quantity for the chosen unit into the shared iItemQuantity through
 * getItemQuantity, change it by one, and send the updated per-unit array through
 * doIncrementOrDecrementItem to the listener's onUpdateCart. getFilter narrows the displayed rows
 * by description prefix, while originalUpSellCrossSellDetails keeps the full list.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;
import com.evdenor.xnapp.xnappselfie.structure.UpSellCrossSellDetails;

import java.util.ArrayList;

/**
 * The adapter implements Filterable so a search box can narrow the rows. Rows are always bound
 * from displayUpSellCrossSellDetails; the original list is only the source that the filter draws
 * from.
 */
public class AddItemArrayListAdapter extends RecyclerView.Adapter<AddItemArrayListAdapter.ViewHolder> implements Filterable {
    public Context mContext;
    /**
     * Holds the full, unfiltered list. The filter reads from it, and an empty constraint restores
     * it.
     */
    public ArrayList<UpSellCrossSellDetails> originalUpSellCrossSellDetails;
    /**
     * Holds the list that getItemCount and onBindViewHolder read. After publishResults it is
     * either the original list or a filtered subset of it.
     */
    public ArrayList<UpSellCrossSellDetails> displayUpSellCrossSellDetails;
    public SearchBlockDetails searchBlockDetails;
    /**
     * Written by onCreateViewHolder and read during binding. It is 1 for the recently-viewed
     * layout and 0 for the add-item layout. Because it is a single adapter-wide value, every row
     * is treated the same way.
     */
    public int iOrientation = 0;
    /**
     * Scratch value shared by every row's stepper. getItemQuantity loads it, and the click handler
     * then adjusts it before sending it to the cart.
     */
    public int iItemQuantity = 0;
    public XnappSelfieMain mainApp;
    /**
     * Receives row clicks, image and favourite clicks, and the cart updates made by the plus and
     * minus buttons.
     */
    public Interfaces.IOrderTakingFragWithArrayList itemClickListener;
    public boolean isAddButtonActive;
    /**
     * Search text that went with this result list. The stepper handlers send it to the
     * click-through call when it is non-empty.
     */
    public String strSearchText;

    /**
     * Both list fields start out pointing at the same list passed in by the caller; neither is a
     * copy. The add button and click-through behaviour are fixed here per adapter instance.
     */
    public AddItemArrayListAdapter(Context mContext, ArrayList<UpSellCrossSellDetails> upSellCrossSellDetails, SearchBlockDetails searchBlockDetail, Interfaces.IOrderTakingFragWithArrayList itemClickListener, boolean isAddButtonActive, String strSearchText) {
        this.mContext = mContext;
        this.originalUpSellCrossSellDetails = upSellCrossSellDetails;
        this.displayUpSellCrossSellDetails = this.originalUpSellCrossSellDetails;
        this.searchBlockDetails = searchBlockDetail;
        mainApp = XnappSelfieMain.getInstance();
        this.itemClickListener = itemClickListener;
        this.isAddButtonActive = isAddButtonActive;
        this.strSearchText = strSearchText;

    }
    /**
     * Counts the displayed (possibly filtered) list, not the original.
     */
    @Override
    public int getItemCount() {
        return displayUpSellCrossSellDetails.size();
    }

    /**
     * Orientation 0 and 1 choose different row layouts. Any other value inflates the add-item row
     * and leaves iOrientation at whatever it held before.
     */
    @NonNull
    @Override
    public AddItemArrayListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (searchBlockDetails.getOrientation()) {
            case 0:
                iOrientation = 0;
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_item_view_row, parent, false);
                break;
            case 1:
                iOrientation = 1;
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_view_row, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_item_view_row, parent, false);
                break;

        }
        return new ViewHolder(view);
    }

    /**
     * Points both lists at the new data, which discards any active filter. It does not notify the
     * RecyclerView, so the caller must trigger a redraw itself.
     */
    public void setDataChanges(ArrayList<UpSellCrossSellDetails> upSellCrossSellDetails) {
        try {
            this.originalUpSellCrossSellDetails = upSellCrossSellDetails;
            this.displayUpSellCrossSellDetails = this.originalUpSellCrossSellDetails;


        } catch (Exception ex) {
            XnappLog.logException("setDataChanges", ex, "AddItemArrayListAdapter");

        }
    }

    /**
     * Fills one row from displayUpSellCrossSellDetails at this position. Any exception is logged
     * and the row stays partly bound.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        XnappLog.logWrite("AddItemArrayListAdapter::onBindViewHolder "+position,"OrderTaking");

        try {


            String strItemDescription = displayUpSellCrossSellDetails.get(position).getStrItemDesc();
            String strItemCode = displayUpSellCrossSellDetails.get(position).getStrItemCode();
            final double dblUnitBasePrice = displayUpSellCrossSellDetails.get(position).getUnitPrice();
            ArrayList<UnitDetails> unitDetailsArrayList = displayUpSellCrossSellDetails.get(position).getArrUnitDetails();

            String strUnitPriceText = "";
            double itemPriceBasedOnQualificationUOM = 0d;
            String qualificationUOM = "";

            // Recycled rows keep the unit views added by their last bind. Clearing both containers
            // first stops price and unit entries from piling up across scrolls.
            holder.linInputDisplayPrice.removeAllViewsInLayout();
            holder.linInputDisplayUnitDesc.removeAllViewsInLayout();

            // In the recently-viewed layout, the headline price is the base unit price per the
            // last unit in the item's unit list. In explore mode the price is blanked.
            if(iOrientation == 1)
            {
                if(mainApp.getIsExploreMode() == 1){
                    holder.tvDisplayPrice.setText("");
                }
                else {
                    holder.tvDisplayPrice.setText(
                            mainApp.getLocationDetails().getCurrencySymbol() + CommonMethods.formatDoubleToString(dblUnitBasePrice) + " / " + unitDetailsArrayList.get(unitDetailsArrayList.size() - 1).getUnitsOfMeasure()
                    );
                }
            }

            // Starts from the plain item price. The unit loop below scales it when a unit matches
            // the qualification UOM, and the result feeds the promotion badge.
            itemPriceBasedOnQualificationUOM = displayUpSellCrossSellDetails.get(position).getItemPrice();

            String[] arrUnitsOfMeasure = new String[unitDetailsArrayList.size()];
            UnitDetails unitDetails;

            // Adds one price view and one unit-label view per unit, and collects the unit names
            // for the spinner.
            for (int i = 0; i < unitDetailsArrayList.size(); i++) {
                unitDetails = unitDetailsArrayList.get(i);
                // Unit price is base price times numerator over denominator. For example, a base
                // of 10 with 12/1 gives 120, formatted to the principal's decimal places.
                strUnitPriceText = CommonMethods.formatDoubleToString(dblUnitBasePrice * unitDetails.getNumerator() / unitDetails.getDenominator(), mainApp.getPrincipleParameters().getDecimalPlaces());

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each pass inflates a fresh ll_input_qty layout with no parent, and only its text
                // views are moved into the row.
                View layout = inflater.inflate(R.layout.ll_input_qty, null);
                TextView txtUnitPrice = layout.findViewById(R.id.txtUnitPrice);
                TextView txtUnitDesc = layout.findViewById(R.id.txtUnitDesc);
                TextView txtSingleUnit = layout.findViewById(R.id.txtSingleUnit);
                // txtSingleUnit is hidden and never added to the row; it is only given layout
                // params.
                txtSingleUnit.setVisibility(View.INVISIBLE);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                /* Set layout margin bottom */
                float scale = mContext.getResources().getDisplayMetrics().density;
                // Converts a 5dp bottom margin to pixels, rounding to the nearest whole pixel. At
                // density 2.0, 5 * 2.0 + 0.5 = 10.5, which becomes 10 px.
                layoutParams.setMargins(0, 0, 0, (int) (5 * scale + 0.5f));
                txtUnitPrice.setLayoutParams(layoutParams);
                txtUnitDesc.setLayoutParams(layoutParams);
                txtUnitDesc.setTextColor(mContext.getResources().getColor(R.color.grayblackdark));
                txtSingleUnit.setLayoutParams(layoutParams);

                arrUnitsOfMeasure[i] = unitDetails.getUnitsOfMeasure();
                if(mainApp.getIsExploreMode() == 1){
                    txtUnitPrice.setText("");
                }
                else {
                    txtUnitPrice.setText(mainApp.getLocationDetails().getCurrencySymbol() + " " + strUnitPriceText);

                }
                txtUnitPrice.setTypeface(txtUnitPrice.getTypeface(), Typeface.NORMAL);
                // Adds a pack multiplier when numerator over denominator exceeds 1. Numerator 12
                // and denominator 1 give the unit name followed by (1x12), while a ratio of 1 adds
                // nothing.
                txtUnitDesc.setText(unitDetails.getUnitsOfMeasure() + (unitDetails.getNumerator() / unitDetails.getDenominator() > 1 ? "(1x" + unitDetails.getNumerator() / unitDetails.getDenominator() + ")" : ""));

                // A view can have only one parent, and addView throws if the child is still
                // attached. The views are therefore detached from the inflated layout first.
                if (txtUnitPrice.getParent() != null) {
                    ((ViewGroup)txtUnitPrice.getParent()).removeView(txtUnitPrice);
                }
                if (txtUnitDesc.getParent() != null) {
                    ((ViewGroup)txtUnitDesc.getParent()).removeView(txtUnitDesc);
                }
                if (txtSingleUnit.getParent() != null) {
                    ((ViewGroup)txtSingleUnit.getParent()).removeView(txtSingleUnit);
                }

                holder.linInputDisplayPrice.addView(txtUnitPrice, layoutParams);
                holder.linInputDisplayUnitDesc.addView(txtUnitDesc, layoutParams);

                // English uses the primary qualification UOM and any other language uses the
                // alternate one. The match against the unit name below is case-sensitive.
                qualificationUOM = AppConfig.language.equalsIgnoreCase("English")? displayUpSellCrossSellDetails.get(position).getQualificationUOM():displayUpSellCrossSellDetails.get(position).getQualificationUOMA();

                if (qualificationUOM.equals(unitDetails.getUnitsOfMeasure())) {
                    // For example, an item price of 2 with a matching 24/1 unit gives 48, the
                    // price at qualification-unit level.
                    itemPriceBasedOnQualificationUOM = displayUpSellCrossSellDetails.get(position).getItemPrice() * unitDetails.getNumerator() / unitDetails.getDenominator();
                }
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_layout, arrUnitsOfMeasure);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The spinner offers the unit names in the same order as unitDetailsArrayList. That
            // shared order keeps spinner choices and display-quantity slots aligned by index.
            holder.rvSpinner.setAdapter(arrayAdapter);
            // Selects the unit last chosen in this holder or the customer's default UOM. The loop
            // does not stop at the first match, so the last matching index in the array wins.
            for (int i = 0; i < arrUnitsOfMeasure.length; i++) {
                if ((holder.ItemSelected != null && holder.ItemSelected.equalsIgnoreCase(arrUnitsOfMeasure[i])) || (!mainApp.getCustomerInfo().getDefaultUom().isEmpty() && mainApp.getCustomerInfo().getDefaultUom().equalsIgnoreCase(arrUnitsOfMeasure[i]))) {
                    holder.rvSpinner.setSelection(i);
                }
            }

            String strItemDisplayQty = displayUpSellCrossSellDetails.get(position).getStrItemDisplayQty();
            String strDisplayQtyUOM = displayUpSellCrossSellDetails.get(position).getStrDisplayQtyUOM();

            // The display quantity and UOM strings are slash-separated and aligned by index, one
            // slot per unit. sArrDisplayQty is kept for the stepper handlers below.
            String[] sArrDisplayQty = strItemDisplayQty.split("/");
            String[] sArrDisplayUOM = strDisplayQtyUOM.split("/");

            strItemDisplayQty = "";

            // Skips zero slots and pairs each quantity with its unit. "2/0/5" with "CS/BX/PC"
            // becomes "2 CS/5 PC/", and the trailing slash is removed below. Empty quantity and
            // UOM strings each split to one empty slot, which yields " " after trimming.
            for (int i = 0; i < sArrDisplayQty.length; i++) {
                if (!sArrDisplayQty[i].equals("0")) {
                    strItemDisplayQty = strItemDisplayQty + sArrDisplayQty[i] + " " + (sArrDisplayUOM.length > i ? sArrDisplayUOM[i] : "") + "/";
                }
            }
            if (!strItemDisplayQty.isEmpty()) {
                strItemDisplayQty = strItemDisplayQty.substring(0, strItemDisplayQty.length() - 1);
            }

            if(displayUpSellCrossSellDetails.get(position).getFavourite() > 0){
                holder.imgFavourite.setBackgroundResource(R.mipmap.ic_favourite);
            }else{
                holder.imgFavourite.setBackgroundResource(R.mipmap.ic_favourite_default);
            }

            // The recently-viewed layout shows the bare quantity text; the other layout wraps it
            // in the added-to-cart string resource.
            holder.tvDisplayQty.setText(iOrientation == 1 ? strItemDisplayQty : mContext.getResources().getString(R.string.LblText_AddedToCart, strItemDisplayQty));

            // The pack-size label shows only when a non-empty pack size exists; otherwise it is
            // removed from the layout with GONE.
            if (displayUpSellCrossSellDetails.get(position).getStrPackSize() != null && !displayUpSellCrossSellDetails.get(position).getStrPackSize().isEmpty()) {
                holder.tvItemQty.setVisibility(View.VISIBLE);
                holder.tvItemQty.setText(displayUpSellCrossSellDetails.get(position).getStrPackSize());
            } else {
                holder.tvItemQty.setVisibility(View.GONE);
            }

            String thumbnailImageURL = displayUpSellCrossSellDetails.get(position).getStrThumbnailImageURL();

            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.category_default);

            String strHierarchyCode = displayUpSellCrossSellDetails.get(position).getStrHierarchyCode();
            // The modified timestamp is used as the Glide signature, so a changed item image gets
            // a new cache key instead of a stale cached bitmap.
            if (thumbnailImageURL != null && !thumbnailImageURL.isEmpty()) {
                options.signature(new ObjectKey(displayUpSellCrossSellDetails.get(position).getStrModifiedDateTime()));
                options.dontAnimate();
                options.fitCenter();
                Glide.with(mContext).load(thumbnailImageURL).apply(options).into(holder.imgCategory);
            } else {
                // With no thumbnail, the item falls back to its hierarchy image. Entry 0 is used
                // as the URL and entry 1 as the cache signature, and a missing or empty URL shows
                // the default drawable.
                ArrayList<String> arrProductHierarchyImageURL = DbOrderTransaction.getProductHierarchyImageURL(strHierarchyCode, displayUpSellCrossSellDetails.get(position).getDistributorId(), mainApp.getLocationDetails().getPrincipleID());
                if (arrProductHierarchyImageURL.size() > 0 && !arrProductHierarchyImageURL.get(0).equals("")) {
                    options.signature(new ObjectKey(arrProductHierarchyImageURL.get(1)));
                    Glide.with(mContext).load(arrProductHierarchyImageURL.get(0)).apply(options).into(holder.imgCategory);
                } else {
                    holder.imgCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.category_default));
                }
            }

            // The badge uses the qualification-unit price computed in the unit loop, not the raw
            // item price.
            CommonMethods.getPromoTypeImage(displayUpSellCrossSellDetails.get(position).getPromotionTypeCode(),
                    displayUpSellCrossSellDetails.get(position).getPromotionAmount(), itemPriceBasedOnQualificationUOM,
                    displayUpSellCrossSellDetails.get(position).getQualificationValue(),
                    holder.promoTypeImg, holder.tvPromoPercentage,
                    false);



            holder.tvItemDescription.setText(strItemCode + "-" + strItemDescription);
            // Click listeners are rebound on every bind so they capture this row's position and
            // list.
            holder.onItemClick(displayUpSellCrossSellDetails, itemClickListener, position);

            // The quantity block and cart icon stay hidden only when the quantity is zero or less
            // and either the layout is not recently-viewed or the display text is blank (including
            // the lone " " from empty data). For example, recently-viewed with quantity 0 and text
            // "2 CS" still shows them.
            if (displayUpSellCrossSellDetails.get(position).getItemQuantity() <= 0 && (!(iOrientation == 1) || TextUtils.isEmpty(strItemDisplayQty) || strItemDisplayQty.equals(" "))) {
                holder.llDisplayQty.setVisibility(View.GONE);
                holder.imgCart.setVisibility(View.GONE);
                holder.tvDisplayPrice.setVisibility(View.VISIBLE);
            } else {
                holder.llDisplayQty.setVisibility(View.VISIBLE);
                holder.imgCart.setVisibility(View.VISIBLE);
                holder.tvDisplayPrice.setVisibility(View.GONE);
            }

            String strDistributorId = String.valueOf(displayUpSellCrossSellDetails.get(position).getDistributorId());
            // The stock check runs only when the item's distributor enables it. The threshold is
            // percentage times OOS index: 0.2 * 50 = 10, so a stock of 8 marks the item out of
            // stock.
            if(CommonMethods.getParameterList(strDistributorId).getEnableOOStockCheck() == 1){
                final double dblInventoryThresholdPercentage = displayUpSellCrossSellDetails.get(position).getInventoryThreshold();
                final double dblOOSIndex = displayUpSellCrossSellDetails.get(position).getOosIndex();
                final double dblInventoryStock = displayUpSellCrossSellDetails.get(position).getInventoryStock();
                double dblInventoryThreshold = dblInventoryThresholdPercentage * dblOOSIndex;
                if (dblInventoryStock == 0 || dblInventoryStock < dblInventoryThreshold) {
                    CommonMethods.dimImage(holder.imgCategory);
                    holder.tvOutOfStock.setVisibility(View.VISIBLE);
                    holder.llItemCount.setVisibility(View.GONE);
                    holder.btnAdd.setVisibility(View.INVISIBLE);
                    holder.llItemCount.setVisibility(View.GONE);

                } else {
                    CommonMethods.revertImageColor(holder.imgCategory);
                    // In stock, the add button shows only when the quantity stepper is hidden, so
                    // the two never appear together.
                    holder.btnAdd.setVisibility(holder.llItemCount.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    holder.tvOutOfStock.setVisibility(View.GONE);
                }
            }
            else{
                // Without the stock check, the image colour is restored and the out-of-stock label
                // is removed. This matters because recycled rows may carry both from an earlier
                // out-of-stock bind.
                CommonMethods.revertImageColor(holder.imgCategory);
                holder.btnAdd.setVisibility(holder.llItemCount.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                holder.tvOutOfStock.setVisibility(View.GONE);

            }

            // This runs after the stock checks and overrides them. When adding is inactive the
            // button is always GONE. When active, an out-of-stock item keeps it INVISIBLE, and
            // otherwise it depends on the stepper.
            holder.btnAdd.setVisibility(isAddButtonActive ? View.VISIBLE : View.GONE);
            if (isAddButtonActive) {
                holder.btnAdd.setVisibility(holder.tvOutOfStock.getVisibility() == View.VISIBLE ? View.INVISIBLE : holder.llItemCount.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

                // These final copies let the click handlers capture this bind's unit names,
                // display quantities and position. sArrDisplayQty is the array that
                // doIncrementOrDecrementItem updates in place.
                final String[] finalArrUnitsOfMeasure = arrUnitsOfMeasure;
                final String[] finalArrDisplayQty = sArrDisplayQty;
                final int position1 = position;
                holder.btnIncrement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext), "QuickAdd-Increment", 1, "NAV",false);
                        long nStart = System.currentTimeMillis();
                        // The quantity for the spinner's current unit is loaded at click time,
                        // then increased by one before the cart update.
                        getItemQuantity(finalArrUnitsOfMeasure, holder.ItemSelected, finalArrDisplayQty);
                        iItemQuantity += 1;
                        doIncrementOrDecrementItem(finalArrUnitsOfMeasure, holder.ItemSelected, iItemQuantity, finalArrDisplayQty, position1, displayUpSellCrossSellDetails);
                        long nEnd = System.currentTimeMillis();
                        XnappLog.logWrite("QuickAdd-Increment: " + (nEnd - nStart));
                        try
                        {
                            // The click-through call fires only when there is search text and the
                            // item has a document id; any failure is logged so the quantity change
                            // still stands.
                            if(!strSearchText.isEmpty() && !displayUpSellCrossSellDetails.get(position1).getStrDocId().isEmpty())
                                CommonMethods.callClickThroughApi(strSearchText, CommonMethods.getPrincipleCodeByDistributor(displayUpSellCrossSellDetails.get(position1).getDistributorId()), displayUpSellCrossSellDetails.get(position1).getStrDocId());
                        }
                        catch (Exception ex)
                        {XnappLog.logException("QuickAdd-Increment", ex, "AddItemArrayListAdapter");}
                    }
                });

                holder.btnDecrement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext), "QuickAdd-Decrement", 1, "NAV",false);
                        long nStart = System.currentTimeMillis();
                        getItemQuantity(finalArrUnitsOfMeasure, holder.ItemSelected, finalArrDisplayQty);
                        // A zero quantity for the chosen unit cannot go lower. The toast is shown
                        // and the handler returns before any cart update or timing log.
                        if (iItemQuantity == 0) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_Add_UOM), Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            iItemQuantity -= 1;
                            doIncrementOrDecrementItem(finalArrUnitsOfMeasure, holder.ItemSelected, iItemQuantity, finalArrDisplayQty, position1, displayUpSellCrossSellDetails);
                        }
                        long nEnd = System.currentTimeMillis();
                        XnappLog.logWrite("QuickAdd-Decrement: " + (nEnd - nStart));
                        try
                        {
                            if(!strSearchText.isEmpty() && !displayUpSellCrossSellDetails.get(position1).getStrDocId().isEmpty())
                                CommonMethods.callClickThroughApi(strSearchText, CommonMethods.getPrincipleCodeByDistributor(displayUpSellCrossSellDetails.get(position1).getDistributorId()), displayUpSellCrossSellDetails.get(position1).getStrDocId());
                        }
                        catch (Exception ex)
                        {XnappLog.logException("QuickAdd-Decrement", ex, "AddItemArrayListAdapter");}
                    }
                });

                // Keeps holder.ItemSelected in step with the spinner, which is how the stepper and
                // the next bind know which unit is chosen. This listener is attached only when the
                // add button is active.
                holder.rvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        holder.ItemSelected = parent.getItemAtPosition(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            // The ribbon is hidden only when dynamic banners are off; otherwise its visibility is
            // left as the layout or an earlier bind set it.
            if(mainApp.getPrincipleParameters().getEnableDynamicBanner() == 0){
                holder.tvPromoRibbon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            XnappLog.logException("onBindViewHolder", ex, "AddItemArrayListAdapter");
        }
    }

    /**
     * Finds the slot matching the selected unit, ignoring case. A missing or empty slot counts as
     * 0: for units CS and PC, a selection of "pc" and quantities "3" and "7", iItemQuantity
     * becomes 7. With no match, or when parsing fails and the exception is logged, iItemQuantity
     * keeps its previous value.
     */
    public final void getItemQuantity(String[] finalArrUnitsOfMeasure, String ItemSelected, String[] finalArrDisplayQty) {
        try {
            for (int i = 0; i < finalArrUnitsOfMeasure.length; i++) {
                if (ItemSelected.equalsIgnoreCase(finalArrUnitsOfMeasure[i])) {
                    String quantity = i < finalArrDisplayQty.length ? (finalArrDisplayQty[i].isEmpty() ? "0" : finalArrDisplayQty[i]) : "0";
                    iItemQuantity = Integer.parseInt(quantity);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("getItemQuantity", ex, "AddItemArrayListAdapter");
        }
    }

    /**
     * An empty first slot means the item had no display quantity. In that case a new array is
     * built with the quantity in the selected unit's slot and "0" elsewhere. Otherwise the
     * captured array is changed in place, so later clicks on the same bound row see the new value.
     * Either way the array goes to onUpdateCart with mode 1.
     */
    public final void doIncrementOrDecrementItem(String[] finalArrUnitsOfMeasure, String ItemSelected, int quantity, String[] finalArrDisplayQty, int position, ArrayList<UpSellCrossSellDetails> upSellCrossSellDetails) {
        try {
            if (finalArrDisplayQty[0].isEmpty()) {
                String[] updatedDisplayQty = new String[finalArrUnitsOfMeasure.length];
                for (int i = 0; i < finalArrUnitsOfMeasure.length; i++) {
                    if (ItemSelected.equalsIgnoreCase(finalArrUnitsOfMeasure[i])) {
                        updatedDisplayQty[i] = String.valueOf(quantity);
                    }else{
                        updatedDisplayQty[i] = "0";
                    }
                }
                itemClickListener.onUpdateCart(upSellCrossSellDetails, position, updatedDisplayQty, 1);
            } else {
                for (int i = 0; i < finalArrUnitsOfMeasure.length; i++) {
                    if (ItemSelected.equalsIgnoreCase(finalArrUnitsOfMeasure[i])) {
                        finalArrDisplayQty[i] = String.valueOf(quantity);
                    }
                }
                itemClickListener.onUpdateCart(upSellCrossSellDetails, position, finalArrDisplayQty, 1);
            }
        } catch (Exception ex) {
            XnappLog.logException("doIncrementOrDecrementItem", ex, "AddItemArrayListAdapter");
        }
    }

    @Override
    public Filter getFilter() {


        // Each call returns a new Filter. performFiltering builds the result from the original
        // list and publishResults swaps it into the displayed list.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<UpSellCrossSellDetails> FilteredArrList = new ArrayList<UpSellCrossSellDetails>();
                if (originalUpSellCrossSellDetails == null) {
                    // If the original list was cleared, the current displayed rows are copied to
                    // become the new original before filtering.
                    originalUpSellCrossSellDetails = new ArrayList<UpSellCrossSellDetails>(displayUpSellCrossSellDetails); // saves the original data in originalUpSellCrossSellDetails
                }
                /********
                 *
                 * If constraint(CharSequence that is received) is null or empty returns originalUpSellCrossSellDetails
                 * (Original) else does the Filtering and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (charSequence == null || charSequence.length() == 0) {
                    // set the Original result to return
                    results.count = originalUpSellCrossSellDetails.size();
                    results.values = originalUpSellCrossSellDetails;
                } else {
                    // Matching is a case-insensitive prefix test on the description. Constraint
                    // "ch" keeps "Chocolate" but drops "Milk chocolate".
                    charSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < originalUpSellCrossSellDetails.size(); i++) {
                        String data = originalUpSellCrossSellDetails.get(i).getStrItemDesc();
                        if (data.toLowerCase().startsWith(charSequence.toString())) {
                            FilteredArrList.add(originalUpSellCrossSellDetails.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults results) {
                // Replaces the displayed list with the filter result, which is the original list
                // itself when the constraint was empty, and then redraws all rows.
                displayUpSellCrossSellDetails = (ArrayList<UpSellCrossSellDetails>) results.values;
                notifyDataSetChanged();
            }

        };
    }

    /**
     * Holds the row's views. Some are looked up only in one layout, so lookups missing from the
     * inflated layout return null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvItemQty;
        public TextView tvItemDescription;
        public ImageView imgCart, ivSOQBalance, imGiftCash;
        public TextView tvDisplayQty;
        public ImageView imgCategory;
        public TextView tvPromoRibbon;
        public Spinner rvSpinner;
        public TextView tvQtyWithUOM;
        public LinearLayout llDisplayQty;
        public TextView tvDisplayPrice;
        public LinearLayout linInputDisplayPrice;
        public LinearLayout linInputDisplayUnitDesc;
        public LinearLayout llItemQty;
        public ImageView imgFavourite;
        public LinearLayout llAddItemView, llSQBalance;
        public TextView tvOutOfStock;
        public Button btnAdd;
        public LinearLayout llItemCount;
        public Button btnIncrement, btnDecrement;
        /**
         * The unit name chosen in this row's spinner. It persists on the holder, so a recycled row
         * reuses its last choice when the same name exists in the new item's units.
         */
        public String ItemSelected;
        public ImageView imgSmartbasket;
        public LinearLayout llSmartbasket;
        public ImageView promoTypeImg;
        public TextView tvPromoPercentage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvItemQty = itemView.findViewById(R.id.tv_itemQty);
            tvItemDescription = itemView.findViewById(R.id.tv_itemDescription);
            imgCart = itemView.findViewById(R.id.img_cart);
            ivSOQBalance = itemView.findViewById(R.id.ivSOQBalance);
            tvDisplayQty = itemView.findViewById(R.id.tvDisplayQty);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            tvPromoRibbon = itemView.findViewById(R.id.tvPromoRibbon);
            tvQtyWithUOM = itemView.findViewById(R.id.tvQtyWithUOM);
            llDisplayQty = itemView.findViewById(R.id.llDisplayQty);
            tvDisplayPrice = itemView.findViewById(R.id.tvDisplayPricePerPC);
            linInputDisplayPrice = itemView.findViewById(R.id.linInputDisplayPrice);
            linInputDisplayUnitDesc = itemView.findViewById(R.id.linInputDisplayUnitDesc);
            llItemQty = itemView.findViewById(R.id.llItemQty);
            imgFavourite = itemView.findViewById(R.id.btnFavourite);
            imGiftCash = itemView.findViewById(R.id.ivGiftCash);
            tvOutOfStock = itemView.findViewById(R.id.tv_outOfStock);
            llAddItemView = itemView.findViewById(R.id.llAddItemView);
            btnAdd = itemView.findViewById(R.id.btnAdd);
            llItemCount = itemView.findViewById(R.id.llItemCount);
            rvSpinner = itemView.findViewById(R.id.rvSpinner);
            btnIncrement = itemView.findViewById(R.id.btnIncrement);
            btnDecrement = itemView.findViewById(R.id.btnDecrement);
            llSQBalance = itemView.findViewById(R.id.llSQBalance);
            imgSmartbasket = itemView.findViewById(R.id.imgSmartBasket);
            llSmartbasket = itemView.findViewById(R.id.llSmartBasket);
            promoTypeImg = itemView.findViewById(R.id.promoTypeImg);
            tvPromoPercentage = itemView.findViewById(R.id.tvPromoPercentage);

        }
        /**
         * Attaches the row's click behaviour for one bind. Tapping the row while the stepper is
         * open closes it and restores the add button; otherwise the tap opens the item through the
         * listener.
         */
        public void onItemClick(final ArrayList<UpSellCrossSellDetails> upSellCrossSellDetails, final Interfaces.IOrderTakingFragWithArrayList itemClickListener, final int position) {

            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    if (llItemCount.getVisibility() == View.VISIBLE) {
                        btnAdd.setVisibility(View.VISIBLE);
                        llItemCount.setVisibility(View.GONE);
                        llSmartbasket.setVisibility(View.VISIBLE);
                    } else {
                        itemClickListener.onItemClick(upSellCrossSellDetails, position);
                    }
                }
            });
            // In explore mode a guest-mode toast is shown instead. Otherwise the add button gives
            // way to the quantity stepper and the smart-basket block is hidden, the reverse of the
            // row-tap toggle above.
            btnAdd.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View view) {
                    if(mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        btnAdd.setVisibility(View.GONE);
                        llItemCount.setVisibility(View.VISIBLE);
                        llSmartbasket.setVisibility(View.GONE);
                    }
                }
            });
            // The image opens its own click path only in the add-item layout (orientation 0).
            if (iOrientation == 0) {
                imgCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onImageClickClick(upSellCrossSellDetails, position);
                    }
                });
            }
            // Guests in explore mode get a toast; other users have the favourite click passed to
            // the listener with this row's list and position.
            imgFavourite.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    if (mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                    }else{
                        itemClickListener.onFavouriteClickClick(upSellCrossSellDetails, position);
                    }
                }
            });

        }
    }
}
