/*
 * Binds product rows from a database cursor into a RecyclerView list used for order taking. Each
 * row shows the product name, image, per-unit prices with a unit spinner, cart quantity, promotion
 * ribbon and badges, norm icon and stock state. The query inputs are kept in fields: hierarchy,
 * search text, filter list, filter mode and search block. The constructor or
 * setParams/setParamsMore sets them, and the runQuery methods hand them to BlAddItems to get the
 * cursor this adapter binds. onCreateViewHolder picks a vertical or horizontal row layout and
 * records it in iOrientation, which onBindViewHolder and ViewHolder.onItemClick both read, so a
 * holder must be created before it is bound. The plus and minus buttons load the current count for
 * the selected unit into the shared iItemQuantity field, change it, and pass the new per-unit
 * quantities to the fragment listener through onUpdateCart.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.UnitCustomSort;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.UnitDetails;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Cursor-backed adapter whose fields hold both the query parameters and state shared by every row,
 * such as iOrientation and iItemQuantity.
 */
public class AddItemAdapter extends CursorRecyclerViewAdapter<AddItemAdapter.ViewHolder> {

    /**
     * Business-logic object that every runQueryOnBackgroundThread variant calls to build the
     * product cursor.
     */
    public BlAddItems mblAddItems;
    /**
     * Search text passed to the product query; while it is non-empty, the stepper buttons also
     * report a click-through for the row's DocumentID.
     */
    public String mstrSearchText = "";
    public XnappSelfieMain mainApp;
    public Context mContext;
    /**
     * Fragment callback that receives cart updates, row clicks, favourite toggles and image
     * clicks.
     */
    public final Interfaces.IOrderTakingFrag listener;

    public String mstrHierarchyCode;
    public String mstrSearchTag = "";
    public String mstrItemFilterList = "";
    /**
     * Query filter mode; -2 marks the promotional-item query and -3 the up-sell/cross-sell query,
     * and both values also steer layout and ribbon choices.
     */
    public int iFilterMode = 0;
    /**
     * Layout orientation chosen in onCreateViewHolder: 0 is the vertical row, 1 the horizontal
     * row; it is read later while binding and when wiring clicks.
     */
    public int iOrientation = 0;
    /**
     * Scratch count shared by all rows: each plus or minus click reloads it from the row's
     * displayed quantities before changing it.
     */
    public int iItemQuantity = 0;
    public SearchBlockDetails searchBlockDetails;
    public String strSuppCompCode = "";

    /**
     * Search API selector forwarded unchanged to every getProductItemsList call.
     */
    public int miSearchApi = 0;


    // Provide a suitable constructor (depends on the kind of dataset)
    public AddItemAdapter(Context context, Cursor cursor, int flags, BlAddItems blAddItems, String hierarchyCode,
                          String searchText, String strItemFilterList, Interfaces.IOrderTakingFrag listener, SearchBlockDetails searchBlockDetails,
                          int iFilterMode, String strSuppCompToExclude, int searchApi) {

        // The cursor and flags go to the base class, which supplies the rows passed to
        // onBindViewHolder.
        super(context, cursor, flags);
        this.mContext = context;
        this.listener = listener;
        this.mblAddItems = blAddItems;
        this.mainApp = XnappSelfieMain.getInstance();
        mstrHierarchyCode = hierarchyCode;
        mstrSearchText = searchText;
        mstrItemFilterList = strItemFilterList;
        this.searchBlockDetails = searchBlockDetails;
        this.iFilterMode = iFilterMode;
        // The supplier/company code to exclude is stored as strSuppCompCode and later forwarded to
        // the default query.
        strSuppCompCode = strSuppCompToExclude;
        miSearchApi = searchApi;


    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView;
        // Horizontal layout is used only when a search block exists and has orientation 1; a null
        // searchBlockDetails falls through to the promo check and then to the vertical row.
        if (searchBlockDetails != null ? searchBlockDetails.getOrientation() == 1 : false) {
            // Horizontal
            if (iFilterMode == -3) {
                // For UpSell and Cross Sell in Vertical according to design is same as Vertical Search block in case of Horizontal orientation.
                iOrientation = 0;
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_item_view_row, parent, false);

            } else {
                // Recorded here because onBindViewHolder and ViewHolder.onItemClick branch on this
                // adapter-wide field, not on the layout itself.
                iOrientation = 1;
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_view_row, parent, false);
            }

        } else if (searchBlockDetails != null && searchBlockDetails.getSearchBlockType() == 1
                && searchBlockDetails.getDisplayPromoProducts() > 0) {
            // For UpSell and Cross Sell if setting enable for display promo items in Search block.
            iOrientation = 1;
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recently_view_row, parent, false);

        } else {
            // Vertical
            iOrientation = 0;
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_item_view_row, parent, false);
        }

        return new ViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base class so row ids come from the cursor adapter.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final Cursor cursor, final int position) {
        // Any exception while binding is caught at the end and logged, which leaves the row with
        // whatever was set before the failure.
        try {
            String strProductCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
            int strProductNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber"));

            String descriptionColoum = "ItemDescriptions";
            String strProductDetails;
            // Any non-empty language other than English switches the text to the
            // alternate-language description column.
            if (AppConfig.language != null && (AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))) {
                descriptionColoum = "ItemDescriptionAs";
            }

            strProductDetails = cursor.getString(cursor.getColumnIndex(descriptionColoum));
            String strcategoryCode = cursor.getString(cursor.getColumnIndex("HierarchyCode"));
            // Kept as a string so that a null can be checked before the value is parsed as a
            // number in the SQ balance block.
            final String soqBalance = cursor.getString(cursor.getColumnIndex("SOQBalance"));

            double displayPrice = cursor.getDouble(cursor.getColumnIndex("DisplayItemPrice"));

            final int categoryCode = cursor.getInt(cursor.getColumnIndex("ItemTypeCode"));


            ArrayList<UnitDetails> unitDetails = new ArrayList<>();
            // The base unit's item number; a unit slot whose number equals it is flagged as the
            // base unit.
            int ItemNumberBuom = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
            // The cursor carries up to four unit slots, suffixed 1 to 4; a slot with item number 0
            // is unused and skipped.
            for (int j = 1; j < 5; j++) {
                int ItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber" + j));
                if (ItemNumber != 0) {
                    String UnitsOfMeasure = cursor.getString(cursor.getColumnIndex("UnitsOfMeasure" + j));
                    String UnitsOfMeasureA = cursor.getString(cursor.getColumnIndex("UnitsOfMeasureA" + j));
                    int Numerator = cursor.getInt(cursor.getColumnIndex("Numerator" + j));
                    int Denominator = cursor.getInt(cursor.getColumnIndex("Denominator" + j));
                    // In a non-English language the unit name is replaced by its
                    // alternate-language column.
                    if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English")) {
                        UnitsOfMeasure = UnitsOfMeasureA;
                    }
                    Boolean bBuom = false;
                    if (ItemNumberBuom == ItemNumber) {
                        bBuom = true;
                    }

                    // When selling in the base unit is not allowed (0), the base-unit slot is left
                    // out of the list, so the row offers only the larger units.
                    int iAllowBUOM = XnappSelfieMain.getInstance().getLocationParameters().getAllowSellingBUOM();
                    if (iAllowBUOM == 0) {
                        // 0 = No
                        if (!bBuom)
                            unitDetails.add(new UnitDetails(ItemNumber, UnitsOfMeasure, Numerator, Denominator, UnitsOfMeasure, bBuom ? 1 : 0));
                    } else {
                        // 1 = Yes
                        unitDetails.add(new UnitDetails(ItemNumber, UnitsOfMeasure, Numerator, Denominator, UnitsOfMeasure, bBuom ? 1 : 0));
                    }
                }
            }

            // Fixes the unit order that the spinner, the price column and the display-quantity
            // array all share by index.
            Collections.sort(unitDetails, new UnitCustomSort());

            // Clears unit views added by a previous bind so the loop below does not append
            // duplicates.
            viewHolder.linInputDisplayPrice.removeAllViewsInLayout();
            viewHolder.linInputDisplayUnitDesc.removeAllViewsInLayout();
            // Horizontal rows show one headline price; it is labelled with the last unit after
            // sorting, or with no unit when none survived the filter.
            if (iOrientation == 1) {
                // In explore (guest) mode, prices are blanked throughout the row.
                if (mainApp.getIsExploreMode() == 1) {
                    viewHolder.tvDisplayPrice.setText("");
                } else {
                    // If no unit survives the filter above, the price is shown without a unit.
                    viewHolder.tvDisplayPrice.setText(mainApp.getLocationDetails().getCurrencySymbol()
                            + CommonMethods.formatDoubleToString(displayPrice)
                            + (unitDetails.isEmpty() ? "" : " / " + unitDetails.get(unitDetails.size() - 1).getUnitsOfMeasure()));
                }

            }

            String[] strSpinnerArray;
            // Starts as the raw item price and is replaced by the scaled price of the
            // qualification unit if one is found; the result feeds the promo badge.
            double highestDiscount = cursor.getDouble(cursor.getColumnIndex("ItemPrice"));
            strSpinnerArray = new String[unitDetails.size()];
            for (int i = 0; i < unitDetails.size(); i++) {

                UnitDetails unitDetails1 = unitDetails.get(i);
                // Scales the display price by the unit ratio, e.g. 2.5 × 12 / 1 = 30.0 for a unit
                // of twelve pieces.
                double price = displayPrice * unitDetails1.getNumerator() / unitDetails1.getDenominator();
                String dprice = CommonMethods.formatDoubleToString(price, mainApp.getPrincipleParameters().getDecimalPlaces());
                LayoutInflater layoutInflater
                        = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Each unit gets its own inflated price/description pair, which is added to the
                // row's two vertical columns.
                View view = layoutInflater.inflate(R.layout.ll_input_qty, null);
                TextView txtUnitPrice = view.findViewById(R.id.txtUnitPrice);
                TextView txtUnitDesc = view.findViewById(R.id.txtUnitDesc);
                TextView txtSingleUnit = view.findViewById(R.id.txtSingleUnit);
                txtSingleUnit.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Converts 5 dp to pixels with rounding; at density 2.0 this gives (int)(10.5) =
                // 10 px.
                int marginInDp = (int) (5 * mContext.getResources().getDisplayMetrics().density + 0.5f);
                params.setMargins(0, 0, 0, marginInDp);
                txtUnitPrice.setLayoutParams(params);
                txtUnitDesc.setLayoutParams(params);
                txtUnitDesc.setTextColor(mContext.getResources().getColor(R.color.grayblackdark));
                txtSingleUnit.setLayoutParams(params);

                // Spinner entry i and price view i come from the same unit, so spinner positions
                // line up with the sorted unit list.
                strSpinnerArray[i] = unitDetails1.getUnitsOfMeasure();

                if (mainApp.getIsExploreMode() == 1) {
                    txtUnitPrice.setText("");
                } else {
                    txtUnitPrice.setText(mainApp.getLocationDetails().getCurrencySymbol()
                            + " " + dprice);
                }

                txtUnitPrice.setTypeface(txtUnitPrice.getTypeface(), Typeface.NORMAL);
                // The ratio uses integer division: 12/1 gives "(1x12)", while 1/1 and 3/2 both
                // give 1 and add no suffix.
                txtUnitDesc.setText(unitDetails1.getUnitsOfMeasure() + (unitDetails1.getNumerator() / unitDetails1.getDenominator() > 1 ?
                        ("(1x" + unitDetails1.getNumerator() / unitDetails1.getDenominator() + ")") : ""));

                // The views still belong to the inflated ll_input_qty root; Android throws if a
                // view with a parent is added to another group, so they are detached first.
                if (txtUnitPrice.getParent() != null) {
                    ((ViewGroup) txtUnitPrice.getParent()).removeView(txtUnitPrice);
                }
                if (txtUnitDesc.getParent() != null) {
                    ((ViewGroup) txtUnitDesc.getParent()).removeView(txtUnitDesc);
                }
                if (txtSingleUnit.getParent() != null) {
                    ((ViewGroup) txtSingleUnit.getParent()).removeView(txtSingleUnit);
                }
                viewHolder.linInputDisplayPrice.addView(txtUnitPrice, params);
                viewHolder.linInputDisplayUnitDesc.addView(txtUnitDesc, params);
                // Picks the qualification unit column by language so it can be compared with the
                // unit names shown in the spinner.
                String qualificationUOM = AppConfig.language.equalsIgnoreCase("English") ? cursor.getString(cursor.getColumnIndex("QualificationUOM"))
                        : cursor.getString(cursor.getColumnIndex("QualificationUOMA"));
                if (qualificationUOM.equals(unitDetails1.getUnitsOfMeasure())) {
                    // When the promotion qualifies on this unit, the discount base becomes the
                    // item price scaled to that unit, e.g. 2.0 × 24 / 1 = 48.0.
                    highestDiscount = cursor.getDouble(cursor.getColumnIndex("ItemPrice")) * unitDetails1.getNumerator() / unitDetails1.getDenominator();
                }
            }

            // The spinner lists the unit names in sorted order; its selection listener is set
            // further down.
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(mContext, R.layout.spinner_layout, strSpinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            viewHolder.rvSpinner.setAdapter(spinnerArrayAdapter);

            String defaultUOM = "";
            if (AppConfig.language != null && (AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))) {
                defaultUOM = mainApp.getCustomerInfo().getDefaultUomA();
            } else {
                defaultUOM = mainApp.getCustomerInfo().getDefaultUom();
            }

            // The loop does not break, so the last entry that matches either the user's earlier
            // choice or the customer's default unit ends up selected.
            for (int j = 0; j < strSpinnerArray.length; j++) {
                //The below condition checks the user last selected UOM or the default UOM
                if ((viewHolder.ItemSelected != null && viewHolder.ItemSelected.equalsIgnoreCase(strSpinnerArray[j]))
                        || (defaultUOM != null && !defaultUOM.isEmpty() && strSpinnerArray[j].equalsIgnoreCase(defaultUOM))) {
                    viewHolder.rvSpinner.setSelection(j);
                }
            }

            String[] strDisplayQtyArr = null;
            String strDisplayQty = cursor.getString(cursor.getColumnIndex("ItemDisplayQty"));
            String strDisplayQtyUom = "";

            if (AppConfig.language != null && (AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))) {
                strDisplayQtyUom = cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOMA"));
            } else {
                strDisplayQtyUom = cursor.getString(cursor.getColumnIndex("ItemDisplayQtyUOM"));
            }

            // Cart quantities are stored slash-separated, one value per unit in spinner order; the
            // same split array is later updated by the stepper buttons.
            strDisplayQtyArr = strDisplayQty.split("/");
            String[] strDisplayQtyUomArr = strDisplayQtyUom.split("/");
            String strQtyWithUOM = "";

            // Zero quantities are dropped, and a missing unit name becomes empty; "2/0/5" with
            // "CS/PK/PC" yields "2 CS/5 PC" once the trailing slash is removed.
            for (int i = 0; i < strDisplayQtyArr.length; i++) {
                if (!strDisplayQtyArr[i].equals("0")) {
                    strQtyWithUOM = strQtyWithUOM + strDisplayQtyArr[i] + " "
                            + (strDisplayQtyUomArr.length > i ? strDisplayQtyUomArr[i] : "");
                    strQtyWithUOM = strQtyWithUOM + "/";
                }
            }
            if (!strQtyWithUOM.isEmpty()) {
                strQtyWithUOM = strQtyWithUOM.substring(0, strQtyWithUOM.length() - 1);
            }
            final String strDisplayQuantity = strQtyWithUOM;
            // This array is captured by both click listeners, and doIncrementOrDecrementItem
            // writes into it, so later clicks see the updated counts.
            final String[] arrDisplayQty = strDisplayQtyArr;

            if (cursor.getInt(cursor.getColumnIndex("Favourite")) > 0) {
                viewHolder.imgFavourite.setBackgroundResource(R.mipmap.ic_favourite);
            } else {
                viewHolder.imgFavourite.setBackgroundResource(R.mipmap.ic_favourite_default);
            }

            // The horizontal row shows the bare quantity text, while the vertical row wraps it in
            // the "added to cart" label.
            if (iOrientation == 1) {
                viewHolder.tvDisplayQty.setText(strDisplayQuantity);
            } else {
                viewHolder.tvDisplayQty.setText(mContext.getResources().getString(R.string.LblText_AddedToCart, strDisplayQuantity));
            }

            if (cursor.getString(cursor.getColumnIndex("Packsize")) != null && !cursor.getString(cursor.getColumnIndex("Packsize")).isEmpty()) {
                viewHolder.tvItemQty.setVisibility(View.VISIBLE);
                viewHolder.tvItemQty.setText(cursor.getString(cursor.getColumnIndex("Packsize")));
            } else {
                viewHolder.tvItemQty.setVisibility(View.GONE);
            }
            viewHolder.tvItemDescription.setText(strProductCode + "-" + strProductDetails);

            String imgUrl = cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL"));
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.category_default);

            // When a product has no thumbnail, the first hierarchy image is used; element 1 of the
            // result serves as the Glide cache signature.
            if (imgUrl == null || imgUrl.isEmpty()) {
                ArrayList<String> arrImageUrl = DbOrderTransaction.getProductHierarchyImageURL(strcategoryCode,
                        cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId")), mainApp.getLocationDetails().getPrincipleID());

                // Element 1 is read whenever element 0 is non-empty, so the lookup is expected to
                // return the URL and its signature together.
                if (arrImageUrl.size() > 0 && !arrImageUrl.get(0).equals("")) {
                    options.signature(new ObjectKey(arrImageUrl.get(1)));
                    Glide.with(mContext).load(arrImageUrl.get(0)).apply(options).into(viewHolder.imgCategory);
                } else {
                    viewHolder.imgCategory.setImageDrawable(mContext.getResources().getDrawable(R.drawable.category_default));
                }
            } else {
                // Using the modification time as the signature makes Glide load a fresh image when
                // the product record changes, instead of serving a cached copy.
                options.signature(new ObjectKey(cursor.getString(cursor.getColumnIndex("ModifiedDateTime"))));
                options.dontAnimate();
                options.fitCenter();
                Glide.with(mContext).load(imgUrl).apply(options).into(viewHolder.imgCategory);
            }

            // Wires the row, favourite, image and Add clicks; this call must come before the
            // spinner listener set below, which replaces the empty one installed here.
            viewHolder.onItemClick(cursor, listener, position);

            // Hidden by default and shown only when a promotion exists and the banner setting is
            // on, because holders keep visibility between binds.
            viewHolder.tvPromoRibbon.setVisibility(View.GONE);
            String str = "";
            if (cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber")) != 0 &&
                    mainApp.getPrincipleParameters().getEnableDynamicBanner() != 0) {
                // The ribbon is drawn only on vertical rows and never in the promotional-item list
                // (mode -2).
                if (iOrientation == 0 && iFilterMode != -2) {
                    // Banner mode 1 builds a detailed "Buy … Free/Get …" text; mode 2 uses a fixed
                    // special-offer label.
                    if (mainApp.getPrincipleParameters().getEnableDynamicBanner() == 1) {

                        int rangeBasis = cursor.getInt(cursor.getColumnIndex("RangeBasis"));
                        double promoAmount = cursor.getDouble(cursor.getColumnIndex("PromotionAmount"));
                        double qualificationValue = cursor.getDouble(cursor.getColumnIndex("Qualification"));
                        String strBuy = "" + mContext.getResources().getString(R.string.LblTxt_Buy);

                        String qualificationUOM = "";
                        String assignmentUOM = "";
                        try {
                            if (AppConfig.language != null && (AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))) {
                                qualificationUOM = DbCommon.getStringFromCursor(cursor, "QualificationUOMA");
                                assignmentUOM = DbCommon.getStringFromCursor(cursor, "AssignmentUOMA");
                            } else {
                                qualificationUOM = DbCommon.getStringFromCursor(cursor, "QualificationUOM");
                                assignmentUOM = DbCommon.getStringFromCursor(cursor, "AssignmentUOM");
                            }
                        } catch (Exception ex) {
                            XnappLog.logException("PromotionUOMDetails", ex, "AddItemAdapter");
                        }
                        // Range basis 2 qualifies on an amount and shows the currency symbol; any
                        // other basis qualifies on a quantity and shows the qualification unit,
                        // e.g. "Buy 10 CS ".
                        if (rangeBasis == 2) {
                            str = strBuy
                                    + " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(qualificationValue)
                                    + " " + mainApp.getLocationDetails().getCurrencySymbol() + " ";
                        } else {
                            str = strBuy
                                    + " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(qualificationValue) + " "
                                    + qualificationUOM + " ";
                        }

                        int promotionTypeCode = cursor.getInt(cursor.getColumnIndexOrThrow("PromotionTypeCode"));
                        // Type 4 appends free goods in green, type 2 a percentage in red, and type
                        // 1 an amount in red; any other code leaves only the "Buy …" part.
                        switch (promotionTypeCode) {
                            case 4:
                                str += mContext.getResources().getString(R.string.LblTxt_Free);
                                str += " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(promoAmount) + " " + assignmentUOM;
                                viewHolder.tvPromoRibbon.setTextColor(mContext.getResources().getColor(R.color.bg_green));
                                break;
                            case 2:
                                str += mContext.getResources().getString(R.string.LblTxt_Get);
                                str += " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(promoAmount) + "%";
                                viewHolder.tvPromoRibbon.setTextColor(mContext.getResources().getColor(R.color.bg_red));
                                break;
                            case 1:
                                String strProrata = cursor.getString(cursor.getColumnIndex("ProRata"));
                                int qualificationGroup = cursor.getInt(cursor.getColumnIndex("QualificationGroup"));
                                // Returns the numerator/denominator pair of the highest unit in
                                // the qualification group, used only by the pro-rata path.
                                double[] dNumerator = CommonMethods.getHighestNumerator(qualificationGroup);

                                // A pro-rata quantity promotion (ProRata other than "N", range
                                // basis 1) shows the amount scaled either to the highest unit or
                                // by the qualification value.
                                if (strProrata != null && !strProrata.equalsIgnoreCase("N") && rangeBasis == 1) {
                                    //consider highest numerator
                                    if (XnappSelfieMain.getInstance().getPrincipleParameters().
                                            getDisplayGetValueForHighestUOM() == 1) {

                                        // Scales the per-unit amount to the highest unit and
                                        // rounds it to a whole number, e.g. 5 × (24 / 1) = 120.
                                        promoAmount = CommonMethods.getRoundedValue(promoAmount * (dNumerator[0] / dNumerator[1]), 0);
                                    } else {
                                        // Multiplies by the qualification value and rounds to the
                                        // configured decimal places, e.g. 0.5 × 3 = 1.5.
                                        promoAmount = CommonMethods.getRoundedValue(cursor.getDouble(cursor.getColumnIndex("QualificationValue")) * promoAmount
                                                , XnappSelfieMain.getInstance().getPrincipleParameters().getDecimalPlaces());
                                    }
                                }

                                str += mContext.getResources().getString(R.string.LblTxt_Get);
                                str += " " + CommonMethods.convertDoubleToStringWithoutEmptyDecimal(promoAmount) + mainApp.getLocationDetails().getCurrencySymbol();
                                viewHolder.tvPromoRibbon.setTextColor(mContext.getResources().getColor(R.color.bg_red));
                                break;
                        }
                    } else if (mainApp.getPrincipleParameters().getEnableDynamicBanner() == 2) {
                        str = mContext.getResources().getString(R.string.LblTxt_SpeacialOffer);
                    }
                    viewHolder.tvPromoRibbon.setVisibility(View.VISIBLE);
                    viewHolder.tvPromoRibbon.setText(str);
                }
            }
            // Show the SQ balance only when the SQ feature is enabled
            if (mainApp.getSupportMode() == 1) {
                if (soqBalance != null) {
                    viewHolder.llSQBalance.setVisibility(View.VISIBLE);
                    viewHolder.ivSOQBalance.setVisibility(View.VISIBLE);
                    // A positive balance shows the outline star plus the balance converted to
                    // display units; zero or below shows the solid star and hides the text.
                    if (Double.valueOf(soqBalance) > 0) {
                        viewHolder.ivSOQBalance.setBackgroundResource(R.mipmap.ic_star);
                        viewHolder.tvQtyWithUOM.setVisibility(View.VISIBLE);
                        viewHolder.tvQtyWithUOM.setText(displayQtyUOM(DbUOM.getDisplayQty(strProductCode, Double.valueOf(soqBalance),
                                strProductNumber, categoryCode, cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId"))),
                                DbUOM.getDisplayQtyUOM(strProductCode, categoryCode, false, cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId")))));
                    } else {
                        viewHolder.tvQtyWithUOM.setVisibility(View.INVISIBLE);
                        viewHolder.ivSOQBalance.setBackgroundResource(R.mipmap.ic_star_solid);
                    }
                }
            }

            int promoLevel = cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota"));
            boolean isApplyPromoQuotaToGiftCash = false;
            // Promotion quota levels 2 and 3 set the gift/cash flag used in the location quota
            // test below.
            if (promoLevel == 2 || promoLevel == 3) {
                isApplyPromoQuotaToGiftCash = true;
            }

            // For items under location quota, the promo badge is shown only while quota remains;
            // all other items always go through getPromoTypeImage.
            if (cursor.getInt(cursor.getColumnIndex("AllowLocationQuota")) == 1 &&
                    (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 0 ||
                            (XnappSelfieMain.getInstance().getLocationParameters().getDisableLocationQuotaIfCustomerQuotaAvailable() == 1 &&
                                    (!isApplyPromoQuotaToGiftCash || isApplyPromoQuotaToGiftCash))
                    )) {
                // Remaining quota is PromotionQuota minus PromotionAchieved; e.g. 100 − 100 = 0
                // hides both the badge image and the percentage.
                if (cursor.getDouble(cursor.getColumnIndex("PromotionQuota")) - cursor.getDouble(cursor.getColumnIndex("PromotionAchieved")) > 0) {
                    CommonMethods.getPromoTypeImage(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")),
                            cursor.getDouble(cursor.getColumnIndex("PromotionAmount")), highestDiscount,
                            cursor.getDouble(cursor.getColumnIndex("QualificationValue")), viewHolder.promoTypeImg,
                            viewHolder.tvPromoPercentage, false);
                } else {
                    viewHolder.promoTypeImg.setVisibility(View.GONE);
                    viewHolder.tvPromoPercentage.setVisibility(View.GONE);
                }
            } else {
                CommonMethods.getPromoTypeImage(cursor.getInt(cursor.getColumnIndex("PromotionTypeCode")),
                        cursor.getDouble(cursor.getColumnIndex("PromotionAmount")), highestDiscount,
                        cursor.getDouble(cursor.getColumnIndex("QualificationValue")), viewHolder.promoTypeImg,
                        viewHolder.tvPromoPercentage, false);
            }


            //check Retailer Norm Image
            String strImageURL = "";
            // The first retailer norm whose flag column is non-zero supplies the icon; the column
            // name is "RetailerNorm" plus the norm's binary position.
            for (NormDefinition normDefinition : mainApp.getHmRetailerNormIcon()) {
                int normID = normDefinition.getBinaryPosition();
                int normValue = cursor.getInt(cursor.getColumnIndex("RetailerNorm" + normID));
                if (normValue != 0) {
                    strImageURL = normDefinition.getNormIconURL();
                    break;
                }
            }

            //check Norm Image if Retailer Norm not assign
            if (strImageURL.isEmpty() && strImageURL.length() < 1) {
                // Only when no retailer norm matched are the general norms checked, in the same
                // first-match way.
                for (NormDefinition normDefinition : mainApp.getHmNormIcon()) {
                    int normID = normDefinition.getBinaryPosition();
                    int normValue = cursor.getInt(cursor.getColumnIndex("Norm" + normID));
                    if (normValue != 0) {
                        strImageURL = normDefinition.getNormIconURL();
                        break;
                    }
                }
            }

            if (strImageURL != null && !strImageURL.isEmpty()) {
                viewHolder.llSmartbasket.setVisibility(View.VISIBLE);
                // Reuses the product image's RequestOptions, so the placeholder and any signature
                // set earlier also apply to the norm icon.
                options.dontAnimate();
                options.fitCenter();
                Glide.with(mContext).load(strImageURL).apply(options).into(viewHolder.imgSmartbasket);

                // While the quantity stepper is open the norm icon is hidden, matching what the
                // Add and row clicks toggle.
                if (viewHolder.llItemCount.getVisibility() == View.VISIBLE) {
                    viewHolder.llSmartbasket.setVisibility(View.GONE);
                }
            } else {
                viewHolder.llSmartbasket.setVisibility(View.GONE);
                //SmartNorm Image not available then the Add button should be centered horizontally.
                if (iOrientation == 1) {
                    // Without the norm icon, the horizontal row centres the Add button; the rule
                    // stays on the reused layout params.
                    RelativeLayout.LayoutParams lpBtnAdd = (RelativeLayout.LayoutParams) viewHolder.btnAdd.getLayoutParams();
                    lpBtnAdd.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewHolder.btnAdd.setLayoutParams(lpBtnAdd);
                }
            }

            // The cart indicator replaces the price when the item has a cart quantity, or, on
            // horizontal rows, when the display quantity text is non-blank.
            if (cursor.getInt(cursor.getColumnIndex("ItemQuantity")) > 0 || (iOrientation == 1 &&
                    !(TextUtils.isEmpty(strDisplayQuantity)) && !strDisplayQuantity.equals(" "))) {
                viewHolder.llDisplayQty.setVisibility(View.VISIBLE);
                viewHolder.imgCart.setVisibility(View.VISIBLE);
                viewHolder.tvDisplayPrice.setVisibility(View.GONE);

            } else {
                viewHolder.llDisplayQty.setVisibility(View.GONE);
                viewHolder.imgCart.setVisibility(View.GONE);
                viewHolder.tvDisplayPrice.setVisibility(View.VISIBLE);
            }

            // Stock checking is switched on per distributor through that distributor's parameter
            // list.
            if (CommonMethods.getParameterList(cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId"))).getEnableOOStockCheck() == 1) {
                double dblInventoryThreshold = cursor.getDouble(cursor.getColumnIndex("InventoryThreshold"));
                double dblOOSIndex = cursor.getDouble(cursor.getColumnIndex("OOSIndex"));
                double dblInventoryStock = cursor.getDouble(cursor.getColumnIndex("InventoryStock"));

                // Out of stock means no stock or stock below OOSIndex × threshold; e.g. index 1.5
                // and threshold 10 give 15, so a stock of 12 is out.
                if (dblInventoryStock == 0 ||
                        dblInventoryStock < (dblOOSIndex * dblInventoryThreshold)) {
                    CommonMethods.dimImage(viewHolder.imgCategory);
                    viewHolder.tvOutOfStock.setVisibility(View.VISIBLE);
                    viewHolder.llItemCount.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the Add button's space, so the row layout
                    // does not shift when the item is out of stock.
                    viewHolder.btnAdd.setVisibility(View.INVISIBLE);
                    viewHolder.llItemCount.setVisibility(View.GONE);
                } else {
                    CommonMethods.revertImageColor(viewHolder.imgCategory);
                    // The Add button shows only when the stepper is hidden, so the two controls
                    // never appear together.
                    viewHolder.btnAdd.setVisibility(viewHolder.llItemCount.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    viewHolder.tvOutOfStock.setVisibility(View.GONE);
                }
            } else {
                CommonMethods.revertImageColor(viewHolder.imgCategory);
                viewHolder.btnAdd.setVisibility(viewHolder.llItemCount.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                viewHolder.tvOutOfStock.setVisibility(View.GONE);
            }

            // Banner mode 0 turns the ribbon off regardless of the promotion text built above.
            if (mainApp.getPrincipleParameters().getEnableDynamicBanner() == 0) {
                viewHolder.tvPromoRibbon.setVisibility(View.GONE);
            }

            // The document id, captured for the click-through call that follows each stepper
            // change.
            final String strPOSM = DbCommon.getStringFromCursor(cursor, "DocumentID");
            final int finalDistributorId = cursor.getInt(cursor.getColumnIndexOrThrow("DistributorId"));
            viewHolder.btnIncrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs device memory before the change and the elapsed milliseconds after it,
                    // for performance tracing.
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext), "QuickAdd-Increment",
                            1, "NAV", false);
                    long startTimeToken = System.currentTimeMillis();
                    // Loads the current count for the selected unit into iItemQuantity before
                    // incrementing, so the shared field reflects this row and not a previously
                    // clicked one.
                    getItemQuantity(strSpinnerArray, viewHolder.ItemSelected, arrDisplayQty);
                    iItemQuantity++;
                    // Sends the updated per-unit quantities for this row to the fragment through
                    // the listener.
                    doIncrementOrDecrementItem(strSpinnerArray, viewHolder.ItemSelected, iItemQuantity, arrDisplayQty, position, cursor);
                    XnappLog.logWrite("QuickAdd-Increment: " + (System.currentTimeMillis() - startTimeToken));
                    try {
                        // The click-through is reported only for searches with a non-empty
                        // document id; a failure is logged and does not undo the cart change.
                        if (!mstrSearchText.isEmpty() && !strPOSM.isEmpty()) {
                            CommonMethods.callClickThroughApi(mstrSearchText, CommonMethods.getPrincipleCodeByDistributor(finalDistributorId), strPOSM);
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("QuickAdd-Increment", ex, "AddItemAdapter");
                    }
                }
            });

            // Aliases of the same arrays used by the increment listener, so both buttons read and
            // update the same quantities.
            final String[] strSpinnerArray1 = strSpinnerArray;
            final String[] arrDisplayQty1 = arrDisplayQty;
            viewHolder.btnDecrement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext), "QuickAdd-Decrement",
                            1, "NAV", false);
                    long startTimeToken = System.currentTimeMillis();
                    getItemQuantity(strSpinnerArray1, viewHolder.ItemSelected, arrDisplayQty1);
                    // A zero count stops the decrement with a message, so this button never sends
                    // a negative quantity.
                    if (iItemQuantity == 0) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_Add_UOM), Toast.LENGTH_LONG).show();
                        return;
                    }
                    iItemQuantity--;
                    doIncrementOrDecrementItem(strSpinnerArray1, viewHolder.ItemSelected, iItemQuantity, arrDisplayQty1, position, cursor);
                    XnappLog.logWrite("QuickAdd-Decrement: " + (System.currentTimeMillis() - startTimeToken));
                    try {
                        if (!mstrSearchText.isEmpty() && !strPOSM.isEmpty()) {
                            CommonMethods.callClickThroughApi(mstrSearchText, CommonMethods.getPrincipleCodeByDistributor(finalDistributorId), strPOSM);
                        }
                    } catch (Exception ex) {
                        XnappLog.logException("QuickAdd-Decrement", ex, "AddItemAdapter");
                    }
                }
            });

            // Replaces the empty spinner listener installed by onItemClick and records the chosen
            // unit name, which the stepper buttons and the next bind use to find the quantity
            // slot.
            viewHolder.rvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    viewHolder.ItemSelected = parent.getItemAtPosition(position).toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Levels 1 and 3 hide the ribbon and gift/cash icon once the remaining quota falls
            // below the threshold share of the quota.
            if (cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 1 ||
                    cursor.getInt(cursor.getColumnIndex("AllowPromotionQuota")) == 3) {
                double promotionQuota = cursor.getDouble(cursor.getColumnIndex("PromotionQuota"));
                double quotaThreshold = cursor.getDouble(cursor.getColumnIndex("Threshold2"));
                // The threshold is a percentage, e.g. 200 × 10 / 100 = 20, so 15 remaining hides
                // the ribbon.
                double remainingQuota = promotionQuota * (quotaThreshold / 100);
                if (cursor.getDouble(cursor.getColumnIndex("QuotaRemaining")) < remainingQuota) {
                    viewHolder.tvPromoRibbon.setVisibility(View.GONE);
                    if (viewHolder.imGiftCash != null) {
                        viewHolder.imGiftCash.setVisibility(View.GONE);
                    }
                }
            }

            // In the shopping-cart flow, out-of-stock rows are hidden rather than dimmed.
            if (OrderTakingFrag.isFromShoppingCart && viewHolder.tvOutOfStock.getVisibility() == View.VISIBLE) {
                // Visibility is reset in both directions because holders keep their state between
                // binds.
                viewHolder.llAddItemView.setVisibility(View.GONE);
            } else {
                viewHolder.llAddItemView.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            XnappLog.logException("OnBindViewHolder", ex, "AddItemAdapter");
        }
    }

    /**
     * Sets iItemQuantity to the quantity at the index of the matching unit, treating an empty slot
     * or a slot past the array's end as 0. If no unit matches, the field is left unchanged. A null
     * selection or a non-numeric slot throws, and the exception is caught and logged, which also
     * leaves the field unchanged.
     */
    public final void getItemQuantity(String[] strSpinnerArray, String ItemSelected, String[] strDisplayQuantity) {
        try {
            for (int j = 0; j < strSpinnerArray.length; j++) { //The below condition checks the user last selected UOM
                if (ItemSelected.equalsIgnoreCase(strSpinnerArray[j])) {
                    String strQty = strDisplayQuantity.length > j && !strDisplayQuantity[j].isEmpty() ? strDisplayQuantity[j] : "0";
                    iItemQuantity = Integer.parseInt(strQty);
                }
            }
        } catch (Exception ex) {
            XnappLog.logException("getItemQuantity", ex, "AddItemAdapter");
        }
    }

    /**
     * Joins quantities with their unit names the same way onBindViewHolder does, skipping zero
     * entries and trimming the trailing slash, e.g. "1/0/3" with "CS/PK/PC" gives "1 CS/3 PC".
     * Errors are logged and the text built up to that point is returned.
     */
    public final String displayQtyUOM(String strDisplayQty, String strDisplayUOM) {
        String strQtyWithUOM = "";
        try {
            String[] strDisplayQtyArr = strDisplayQty.split("/");
            String[] strDisplayQtyUom = strDisplayUOM.split("/");
            for (int i = 0; i < strDisplayQtyArr.length; i++) {
                if (!strDisplayQtyArr[i].equals("0")) {
                    strQtyWithUOM = strQtyWithUOM + strDisplayQtyArr[i] + " " + strDisplayQtyUom[i];
                    strQtyWithUOM = strQtyWithUOM + "/";
                }
            }
            if (!strQtyWithUOM.isEmpty()) {
                strQtyWithUOM = strQtyWithUOM.substring(0, strQtyWithUOM.length() - 1);
            }
        } catch (Exception ex) {
            XnappLog.logException("displayQtyUOM", ex, "AddItemAdapter");
        }
        return strQtyWithUOM;
    }

    /**
     * Builds the quantity array for the cart update, indexed like the unit spinner, and passes it
     * to the listener.
     */
    public final void doIncrementOrDecrementItem(String[] strUOMSpinnerArray, String ItemSelected, int iItemQuantity,
                                                 String[] strDisplayQuantity, int position, Cursor cursor) {
        try {
            // An empty first slot means the row has no stored quantities, so a fresh array is
            // built with the new count at the selected unit and "0" at every other unit.
            if (strDisplayQuantity[0].isEmpty()) {
                String[] strQuantity = new String[strUOMSpinnerArray.length];
                for (int j = 0; j < strUOMSpinnerArray.length; j++) {
                    if (ItemSelected.equalsIgnoreCase(strUOMSpinnerArray[j])) {
                        strQuantity[j] = String.valueOf(iItemQuantity);
                    } else {
                        strQuantity[j] = "0";
                    }
                }
                listener.onUpdateCart(cursor, position, strQuantity, 1);
            } else {
                // Otherwise the shared display array is updated in place, so later clicks on this
                // row read the new count.
                for (int j = 0; j < strUOMSpinnerArray.length; j++) {
                    if (ItemSelected.equalsIgnoreCase(strUOMSpinnerArray[j])) {
                        strDisplayQuantity[j] = String.valueOf(iItemQuantity);
                    }
                }
                listener.onUpdateCart(cursor, position, strDisplayQuantity, 1);
            }
        } catch (Exception ex) {
            XnappLog.logException("doIncrementOrDecrementItem", ex, "AddItemAdapter");
        }

    }

    @Override
    public int getItemCount() {
        // Delegates to the base class, which counts the cursor rows.
        return super.getItemCount();
    }

    /**
     * Updates the parameters read by the no-argument runQueryOnBackgroundThread; the new values
     * take effect only on the next query.
     */
    public void setParams(String searchText, String hierarchyCode, String searchTag, int searchAPi) {
        mstrHierarchyCode = hierarchyCode;
        mstrSearchText = searchText;
        mstrSearchTag = searchTag;
        miSearchApi = searchAPi;
    }

    /**
     * Also replaces the search block and filter mode, which affect both the next query and the
     * layout picked for holders created afterwards.
     */
    public void setParamsMore(SearchBlockDetails searchBlockDetails, int filterMode, String searchText,
                              int searchApi) {
        mstrSearchText = searchText;
        this.searchBlockDetails = searchBlockDetails;
        this.iFilterMode = filterMode;
        miSearchApi = searchApi;
    }

    /**
     * Runs the product query from the current field values, with no item-code list.
     */
    public Cursor runQueryOnBackgroundThread() {
        return mblAddItems.getProductItemsList(searchBlockDetails, mainApp.getCurrOutletMappingDetails().getDistributorId(),
                mstrHierarchyCode, mstrSearchText, mstrItemFilterList, mstrSearchTag, iFilterMode, strSuppCompCode,
                miSearchApi, "");
    }

    /**
     * Same as the no-argument query, except that the search block comes from the argument rather
     * than the field.
     */
    public Cursor runQueryOnBackgroundThread(SearchBlockDetails searchBlockDetails) {
        return mblAddItems.getProductItemsList(searchBlockDetails, mainApp.getCurrOutletMappingDetails().getDistributorId(),
                mstrHierarchyCode, mstrSearchText, mstrItemFilterList, mstrSearchTag, iFilterMode, strSuppCompCode,
                miSearchApi, "");
    }

    /**
     * This method is used run query from database for promotional item
     */
    public Cursor runQueryOnBackgroundThreadPromoItems() {
        // Mode -2 with the fragment's qualification group as the filter list; mode -2 also
        // suppresses the ribbon when the rows are bound.
        return mblAddItems.getProductItemsList(null, mainApp.getCurrOutletMappingDetails().getDistributorId(),
                "", "", OrderTakingFrag.QualificationGroup, "",
                -2, "", miSearchApi, "");
    }

    /**
     * This method is used run query from database for get upsell and crosssell items
     */
    public Cursor runQueryOnBackgroundThreadUpSellCrossSell(String strSuppCompToExclude, String itemCodes) {
        // Mode -3 with the given item codes and exclusion code; mode -3 also keeps the vertical
        // row layout in horizontal blocks.
        return mblAddItems.getProductItemsList(searchBlockDetails, mainApp.getCurrOutletMappingDetails().getDistributorId(),
                "", "", mstrItemFilterList, "", -3, strSuppCompToExclude,
                miSearchApi, itemCodes);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type means the RecyclerView does not reuse a holder
        // between positions; onCreateViewHolder ignores the type.
        return position;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views of one row plus the unit the user last chose in that row's spinner.
         */
        public Spinner rvSpinner;
        public Button btnIncrement;
        public Button btnDecrement;
        public Button btnAdd;
        public LinearLayout llItemCount;
        public TextView tvPromoRibbon;
        public ImageView imgFavourite;
        public TextView tvItemQty, tvItemDescription, tvDisplayQty;
        public ImageView imgCart, imgCategory;
        public LinearLayout llDisplayQty;
        public TextView tvDisplayPrice;
        public LinearLayout linInputDisplayPrice;
        public LinearLayout linInputDisplayUnitDesc;
        public LinearLayout llItemQty;
        public LinearLayout llSQBalance;
        public ImageView ivSOQBalance;
        public TextView tvQtyWithUOM;
        public ImageView imgSmartbasket;
        public LinearLayout llSmartbasket;
        public TextView tvOutOfStock;
        public ImageView promoTypeImg;
        public TextView tvPromoPercentage;
        public ImageView imGiftCash;
        public LinearLayout llAddItemView;
        /**
         * Null until the spinner reports a selection; the stepper buttons compare it with the unit
         * names.
         */
        public String ItemSelected;

        /**
         * Looks up every row view by id; a view missing from the inflated layout stays null, and
         * only imGiftCash is null-checked before use.
         */
        public ViewHolder(View v) {
            super(v);
            tvItemQty = v.findViewById(R.id.tv_itemQty);
            tvItemDescription = v.findViewById(R.id.tv_itemDescription);

            imgCart = v.findViewById(R.id.img_cart);
            ivSOQBalance = v.findViewById(R.id.ivSOQBalance);
            tvDisplayQty = v.findViewById(R.id.tvDisplayQty);
            imgCategory = v.findViewById(R.id.imgCategory);
            tvPromoRibbon = v.findViewById(R.id.tvPromoRibbon);
            tvQtyWithUOM = v.findViewById(R.id.tvQtyWithUOM);

            llDisplayQty = v.findViewById(R.id.llDisplayQty);
            tvDisplayPrice = v.findViewById(R.id.tvDisplayPricePerPC);

            linInputDisplayPrice = v.findViewById(R.id.linInputDisplayPrice);
            linInputDisplayUnitDesc = v.findViewById(R.id.linInputDisplayUnitDesc);

            llItemQty = v.findViewById(R.id.llItemQty);
            imgFavourite = v.findViewById(R.id.btnFavourite);
            imGiftCash = v.findViewById(R.id.ivGiftCash);
            tvOutOfStock = v.findViewById(R.id.tv_outOfStock);
            llAddItemView = v.findViewById(R.id.llAddItemView);

            btnAdd = v.findViewById(R.id.btnAdd);
            llItemCount = v.findViewById(R.id.llItemCount);
            rvSpinner = v.findViewById(R.id.rvSpinner);
            btnIncrement = v.findViewById(R.id.btnIncrement);
            btnDecrement = v.findViewById(R.id.btnDecrement);
            llSQBalance = v.findViewById(R.id.llSQBalance);
            imgSmartbasket = v.findViewById(R.id.imgSmartBasket);
            llSmartbasket = v.findViewById(R.id.llSmartBasket);
            promoTypeImg = v.findViewById(R.id.promoTypeImg);
            tvPromoPercentage = v.findViewById(R.id.tvPromoPercentage);

        }

        /**
         * Attaches the row's click behaviour for one bind, capturing the cursor and position that
         * the listener receives.
         */
        public void onItemClick(final Cursor cursor, final Interfaces.IOrderTakingFrag listener, final int position) {
            itemView.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // A row click first closes an open stepper, bringing back the Add button and
                    // norm icon; only a click with the stepper closed opens the item through the
                    // listener.
                    if (llItemCount.getVisibility() == View.VISIBLE) {
                        btnAdd.setVisibility(View.VISIBLE);
                        llItemCount.setVisibility(View.GONE);
                        llSmartbasket.setVisibility(View.VISIBLE);
                    } else {
                        listener.onItemClick(cursor, position);
                    }
                }
            });

            imgFavourite.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // Guest mode blocks favourites with a message instead of calling the listener.
                    if (mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                    } else {
                        listener.onFavouriteClickClick(cursor, position);
                    }
                }
            });
            // Image clicks are wired only for vertical rows, using the adapter-wide orientation
            // set when the holder was created.
            if (iOrientation == 0) {
                imgCategory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onImageClickClick(cursor, position);
                    }
                });
            }

            btnAdd.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // Outside guest mode, Add swaps itself for the quantity stepper and hides the
                    // norm icon; the cart changes only when a stepper button is pressed.
                    if (mainApp.getIsExploreMode() == 1) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.TxtMsg_appGuestMode), Toast.LENGTH_SHORT).show();
                    } else {
                        btnAdd.setVisibility(View.GONE);
                        llItemCount.setVisibility(View.VISIBLE);
                        llSmartbasket.setVisibility(View.GONE);
                    }
                }
            });

            // Empty placeholder, replaced during onBindViewHolder by the listener that records
            // ItemSelected.
            rvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }
}
