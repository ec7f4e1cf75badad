/*
 * Computes a shopping cart's totals for one distributor, loads past orders, writes a cart out as a
 * pending order, and copies a past order back into the cart, keeping every total in this object's
 * fields. processLoadShoppingCart reads the held lines, zeroes the totals, runs
 * BlPromotionCalculation, then calculateTotals and applyCoupon, and puts the lines into the shared
 * list mainApp.marrListOrderTakenDetails. saveOrder writes that shared list, these fields and
 * BlPromotionCalculation's static lists, so it has to follow a load of the same cart.
 * handleOrderFailed uses the transaction key that saveOrder stored. loadOrderHistoryDetails
 * chooses its source from miInternalDocNo and miRefTransactionKey, so the matching setter has to
 * be called first.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.OrderSummaryActivity;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.database.DbTaxCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.CouponDetails;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.SOHeaderDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * Order of the cart screen: loads the cart (prices, promotions, taxes, coupon, totals) or a past
 * order into XnappSelfieMain.marrListOrderTakenDetails, saves the order and copies a past order
 * back into the cart.
 */
public class BlOrderTransaction {
    /**
     * Kept for the BlTaxCalculation instance that calculateTotals creates.
     */
    public Context mContext;
    /**
     * Application singleton that supplies customer, outlet and principle settings and the shared
     * line list that loads fill and saveOrder reads.
     */
    public XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
    /**
     * miInternalDocNo and miRefTransactionKey are inputs to loadOrderHistoryDetails and are set
     * through their setters. saveOrder sets miTransactionKey and handleOrderFailed clears it.
     * miTotalLineCount counts paid lines only.
     */
    public int miInternalDocNo, miRefTransactionKey, miTransactionKey, miDocumentNo, miCouponNumber, miOrderQuotaType, miTotalLineCount;
    public String mstrDocumentPrefix = "", mstrCouponCode = "", mstrScheduledDeliveryDate = "";
    /**
     * mdTotalGrossAmt and mdTotalLineDiscount are sums over paid lines of unit value times
     * quantity. mdAmountOffTransaction is the invoice-level discount that is spread over lines.
     * mdTotalLineTax and mdTotalTaxes hold line tax and header tax, and every total is zeroed by
     * resetTotals.
     */
    public double mdTotalGrossAmt, mdTotalLineDiscount, mdAmountOffTransaction, mdTotalLineTax, mdTotalTaxes, mdCouponAmount,
            mdBalanceDueAmount, mdTotalQuantity, mdLPPromoAmount, mdQualificationGap;
    /**
     * mbOrderSaved becomes true only once saveOrder has finished every write, and
     * handleOrderFailed checks it before deleting.
     */
    public boolean mbHasLocationQuota, mbOrderSaved;
    /**
     * Defaults to when the object was created, and each cart load or history load with a readable
     * date replaces it.
     */
    public Date mTransactionDateTime = new Date();

    public BlOrderTransaction(Context context) {
        mContext = context;
    }

    /**
     * Loads the held order of the distributor with promotions, taxes and the coupon, and computes
     * the totals. The order number is the principle code and the next document number.
     */
    public final void processLoadShoppingCart(CouponDetails couponDetails, int iDistributorId) {
        // When anything throws, the exception is logged and the shared list keeps its earlier
        // contents, because the list is replaced only in the last two steps. The totals may still
        // be partly recomputed.
        try {
            XnappLog.logWrite("processLoadShoppingCart with Distributor:" + iDistributorId, "BlOrderTransaction");
            // Chooses which description column becomes the primary description and which becomes
            // the alternate.
            boolean bEnglish = isEnglish();
            // Price level 0 reads the DefaultDebitPrice column, and any other level reads
            // "PriceLevel" plus the number, so level 3 reads PriceLevel3.
            byte bPriceLevel = mainApp.getCustomerDetails().getCustomerPriceLevel();
            ArrayList<TransactionDetails> arrLines = DbOrderTransaction.getOrderTakenList(iDistributorId, "",
                    bPriceLevel == 0 ? "DefaultDebitPrice" : "PriceLevel" + bPriceLevel, mainApp.getCustomerDetails().getCustomerPricingKey(),
                    "CategoryCode1", "CategoryCode2", bEnglish ? "ItemDescription" : "ItemDescriptionA", bEnglish ? "ItemDescriptionA" : "ItemDescription", this);
            // The totals accumulate with +=, so they must be zeroed before promotions and totals
            // run, or a second load would double every sum.
            resetTotals();
            // calculateTotals reads each line's promotion and mdAmountOffTransaction, so the
            // promotion step, which receives this object, runs first.
            BlPromotionCalculation.calculatePromotions(arrLines, iDistributorId, this);
            calculateTotals(arrLines, iDistributorId);
            // The coupon is checked against and taken from mdBalanceDueAmount, so it has to come
            // after calculateTotals.
            applyCoupon(couponDetails);
            mstrDocumentPrefix = CommonMethods.checkNullStrings(mainApp.getCurrOutletMappingDetails().getPrincipleCode());
            // The next number is the last one plus one, so a last number of 41 gives 42. Nothing
            // reserves it before saveOrder writes it.
            miDocumentNo = DbOrderTransaction.getLastDocumentNo(iDistributorId) + 1;
            mTransactionDateTime = new Date();
            // The shared list is cleared and refilled in place, so anything holding the same list
            // reference sees the new lines.
            mainApp.marrListOrderTakenDetails.clear();
            mainApp.marrListOrderTakenDetails.addAll(arrLines);
        } catch (Exception e) {
            XnappLog.logException("processLoadShoppingCart", e, "BlOrderTransaction");
        }
    }

    /**
     * Completes a held-order line as it is read.
     */
    public final TransactionDetails initOrderDetails(TransactionDetails transactionDetails) {
        transactionDetails.setIsActive(1);
        // setLineTotals multiplies by this UOM quantity, so it starts equal to the item quantity.
        transactionDetails.setLdtcQtywrtUOM(transactionDetails.getItemQuantity());
        transactionDetails.setDistributorID(mainApp.getDistributorId());
        return transactionDetails;
    }

    /**
     * Gross, line discounts and quantity of the paid lines; the invoice discount spread over the
     * lines (HeaderPromotionComponent); the taxes of the principle's tax mode (parameter 11, as
     * the display prices): 1 the customer's header tax, cascaded per line when parameter 12 says
     * so, else the item's line tax; the balance due.
     */
    public final void calculateTotals(ArrayList<TransactionDetails> arrLines, int iDistributorId) {
        // Built for each call, and it computes header tax amounts for the distributor.
        BlTaxCalculation blTaxCalculation = new BlTaxCalculation(mContext);
        boolean bCascade = mainApp.getPrincipleParameters().getCascadeHeaderLevelTaxtoLineLevel() == 1;
        // Header-tax mode is on when principle parameter 11 is the string "1". Comparing from the
        // literal side returns false when the value is null.
        boolean bHeaderTax = "1".equals(DbParameters.getPrincipleParameterValue(mainApp.getCurrOutletMappingDetails().getPrincipleNumber(), 11));
        // The first pass fills the gross and line-discount sums, and the second pass needs the net
        // they give before it can spread the invoice discount.
        for (TransactionDetails transactionDetails : arrLines)
            addPaidLine(transactionDetails);
        // Order net after line discounts but before the invoice discount.
        double dNet = mdTotalGrossAmt - mdTotalLineDiscount;
        for (TransactionDetails transactionDetails : arrLines) {
            // This is a per-unit value, so every tax computed from it below is per unit and is
            // multiplied by quantity afterwards.
            double dUnitNet = transactionDetails.getItemPrice() - transactionDetails.getItemTotalPromotion();
            double dTax = 0;
            // Free goods get no share of the invoice discount and a tax of 0.
            if (transactionDetails.getIsFreeGood() == 0) {
                // Each paid unit carries invoice discount in proportion to its net. With an
                // invoice discount of 10, dNet of 200 and a unit net of 20, the share is 1 per
                // unit, and summed over every unit the shares add up to 10. When dNet is 0 the
                // share is 0, which avoids dividing by zero.
                transactionDetails.setHeaderPromotionComponent(dNet > 0 ? mdAmountOffTransaction * dUnitNet / dNet : 0);
                dUnitNet -= transactionDetails.getHeaderPromotionComponent();
                // In cascade mode each unit pays header tax on its own net. In header mode without
                // cascade the line tax is 0 because tax is charged once on the header. Otherwise
                // the item's tax id gives a taxed price, and the tax is that price minus the net,
                // so a net of 50 taxed to 57.5 gives 7.5.
                dTax = bCascade ? blTaxCalculation.calculateHeaderTax(dUnitNet, iDistributorId) : bHeaderTax ? 0
                        : BlTaxCalculation.getItemPriceByLineTax(CommonMethods.convertStringToInteger(transactionDetails.getTaxId()), dUnitNet, iDistributorId) - dUnitNet;
            }
            transactionDetails.setItemExciseTax(dTax);
            mdTotalLineTax += dTax * transactionDetails.getItemQuantity();
            // Comes after the tax is set, because the line's net amount includes it.
            setLineTotals(transactionDetails);
        }
        // In cascade mode the per-line header tax is moved into mdTotalTaxes and the line total is
        // zeroed. The balance is unchanged, but saveOrder then writes no separate header tax
        // record.
        if (bCascade) {
            mdTotalTaxes = mdTotalLineTax;
            mdTotalLineTax = 0;
        } else if (bHeaderTax) {
            // Header mode without cascade computes tax once, on the order net after the invoice
            // discount.
            mdTotalTaxes = blTaxCalculation.calculateHeaderTax(dNet - mdAmountOffTransaction, iDistributorId);
        }
        // Gross 220, line discount 20, invoice discount 10, line tax 0 and header tax 19 give a
        // balance of 209.
        mdBalanceDueAmount = dNet - mdAmountOffTransaction + mdTotalLineTax + mdTotalTaxes;
    }

    /**
     * Coupon amount on the balance: a fixed amount (type 1) or a percentage up to the maximum,
     * nothing when the balance is under the coupon's qualification value (the cart screen shows why).
     */
    public final void applyCoupon(CouponDetails couponDetails) {
        // Cleared first, so a missing or rejected coupon leaves no earlier coupon in place.
        miCouponNumber = 0;
        mstrCouponCode = "";
        mdCouponAmount = 0;
        // A null coupon or coupon number 0 means there is no coupon, and the balance is left
        // untouched.
        if (couponDetails == null || couponDetails.getCouponNumber() == 0)
            return;
        // The qualification value is compared with the balance after taxes. On failure the message
        // is left in a static field of OrderSummaryActivity and nothing is applied.
        if (mdBalanceDueAmount < couponDetails.getQualificationValue()) {
            OrderSummaryActivity.strCoupanMsg = mainApp.getString(R.string.scr_msg_coupon_minimum, couponDetails.getCouponCode(), mainApp.getLocationDetails().getCurrencySymbol()
                    + " " + CommonMethods.formatDoubleToString(couponDetails.getQualificationValue(), mainApp.getPrincipleParameters().getDecimalPlaces()));
            return;
        }
        // Type 1 is a fixed amount and any other type is a percentage of the balance, so 10 on a
        // balance of 300 gives 30.
        double dAmount = couponDetails.getCouponTypeCode() == 1 ? couponDetails.getCouponAmount() : mdBalanceDueAmount * couponDetails.getCouponAmount() / 100;
        // The maximum caps percentage coupons only, and a maximum of 0 or less leaves them
        // uncapped.
        if (couponDetails.getCouponTypeCode() != 1 && couponDetails.getMaxCouponAmount() > 0)
            dAmount = Math.min(dAmount, couponDetails.getMaxCouponAmount());
        // The coupon never exceeds the balance, so the balance cannot go negative. A fixed 50 on a
        // balance of 40 applies 40 and leaves 0.
        mdCouponAmount = Math.min(dAmount, mdBalanceDueAmount);
        miCouponNumber = couponDetails.getCouponNumber();
        mstrCouponCode = couponDetails.getCouponCode();
        // The balance is reduced in place. processLoadShoppingCart calls this once, straight after
        // calculateTotals has set the balance.
        mdBalanceDueAmount -= mdCouponAmount;
    }

    // Gross, line discount, quantity and line count of a paid line.
    final void addPaidLine(TransactionDetails transactionDetails) {
        // Free goods add nothing to the gross, the discount, the quantity or the line count.
        if (transactionDetails.getIsFreeGood() == 0) {
            mdTotalGrossAmt += transactionDetails.getItemPrice() * transactionDetails.getItemQuantity();
            mdTotalLineDiscount += transactionDetails.getItemTotalPromotion() * transactionDetails.getItemQuantity();
            mdTotalQuantity += transactionDetails.getItemQuantity();
            miTotalLineCount++;
        }
    }

    /**
     * Net amount is the UOM quantity times price plus deposit minus promotion plus tax. A quantity
     * of 2, price 10, deposit 1, promotion 2 and tax 0.9 give 19.8. The header promotion component
     * is not subtracted here, and the promotion, tax and gross strings use the item quantity,
     * rounded to the principle's decimal places.
     */
    public final void setLineTotals(TransactionDetails transactionDetails) {
        int iDecimals = mainApp.getPrincipleParameters().getDecimalPlaces();
        transactionDetails.setNetAmount(transactionDetails.getLdtcQtywrtUOM() * (transactionDetails.getItemPrice() + transactionDetails.getItemDeposit()
                - transactionDetails.getItemTotalPromotion() + transactionDetails.getItemExciseTax()));
        transactionDetails.setTotalLineValue(CommonMethods.formatDoubleToString(transactionDetails.getNetAmount(), iDecimals));
        transactionDetails.setTotalLinePromotion(CommonMethods.formatDoubleToString(transactionDetails.getItemTotalPromotion() * transactionDetails.getItemQuantity(), iDecimals));
        transactionDetails.setTotalLineTax(CommonMethods.formatDoubleToString(transactionDetails.getItemExciseTax() * transactionDetails.getItemQuantity(), iDecimals));
        transactionDetails.setTotalLineGrossValue(CommonMethods.formatDoubleToString(transactionDetails.getItemPrice() * transactionDetails.getItemQuantity(), iDecimals));
    }

    /**
     * Loads a past order: a server document by SAP number, the order history by internal document
     * number, or a local order not yet archived by transaction key.
     */
    public final void loadOrderHistoryDetails(String strSapNo, int iDocumentSource, int iOrderStatus, int iDistributorId) {
        // Declared outside the try so the finally block can close whichever cursors were opened.
        Cursor cursorHeader = null, cursorLines = null;
        try {
            XnappLog.logWrite("loadOrderHistoryDetails with SapNo:" + strSapNo + ", InternalDocNo:" + miInternalDocNo + ", TransactionKey:" + miRefTransactionKey, "BlOrderTransaction");
            // addPaidLine accumulates for each line, so the totals are zeroed before lines are
            // read.
            resetTotals();
            boolean bSapOrder = strSapNo != null && !strSapNo.isEmpty();
            // A SAP number or an internal document number selects the history queries. With
            // neither, the local order is read by miRefTransactionKey.
            if (bSapOrder || miInternalDocNo != 0) {
                cursorHeader = DbOrderTransaction.getOrderHistoryHeader(iDistributorId, miInternalDocNo, strSapNo, iDocumentSource);
                cursorLines = DbOrderTransaction.getOrderHistoryDetails(miInternalDocNo, iDistributorId, strSapNo, iDocumentSource, iOrderStatus);
            } else {
                cursorHeader = DbOrderTransaction.getOrderSOHeader(iDistributorId, miRefTransactionKey);
                cursorLines = DbOrderTransaction.getOrderSODetails(miRefTransactionKey, iDistributorId);
            }
            ArrayList<TransactionDetails> arrLines = new ArrayList<>();
            boolean bEnglish = isEnglish();
            // An empty or missing line cursor leaves no lines, and the shared list ends up empty.
            if (cursorLines != null && cursorLines.moveToFirst()) {
                do {
                    TransactionDetails transactionDetails = new TransactionDetails();
                    transactionDetails.setItemNumber(readInt(cursorLines, "ItemNumber"));
                    transactionDetails.setItemCode(readString(cursorLines, "ItemCode"));
                    transactionDetails.setItemTypecode(readInt(cursorLines, "ItemTypeCode"));
                    // The columns are swapped the same way as in processLoadShoppingCart, so the
                    // current language's text is the primary description.
                    transactionDetails.setItemDescription(readString(cursorLines, bEnglish ? "ItemDescription" : "ItemDescriptionA"));
                    transactionDetails.setItemDescriptionA(readString(cursorLines, bEnglish ? "ItemDescriptionA" : "ItemDescription"));
                    transactionDetails.setEanNumber(readString(cursorLines, "EANNumber"));
                    transactionDetails.setHierarchyCode(readString(cursorLines, "HierarchyCode"));
                    transactionDetails.setItemQuantity(readDouble(cursorLines, "ItemQuantity"));
                    transactionDetails.setLdtcQtywrtUOM(transactionDetails.getItemQuantity());
                    transactionDetails.setDisplayQty(DbUOM.getDisplayQty(transactionDetails.getItemCode(), transactionDetails.getItemQuantity(),
                            transactionDetails.getItemNumber(), transactionDetails.getItemTypecode(), iDistributorId));
                    transactionDetails.setDisplayQtyUOM(DbUOM.getDisplayQtyUOM(transactionDetails.getItemCode(), transactionDetails.getItemTypecode(), false, iDistributorId));
                    transactionDetails.setDisplayQtyUOMA(DbUOM.getDisplayQtyUOM(transactionDetails.getItemCode(), transactionDetails.getItemTypecode(), true, iDistributorId));
                    transactionDetails.setItemPrice(readDouble(cursorLines, "ItemPrice"));
                    transactionDetails.setDisplayItemPrice(readDouble(cursorLines, "DisplayItemPrice"));
                    transactionDetails.setItemTotalPromotion(readDouble(cursorLines, "ItemTotalPromotion"));
                    // The stored distributed invoice discount becomes the line's header promotion
                    // component.
                    transactionDetails.setHeaderPromotionComponent(readDouble(cursorLines, "DistributedPromotionAmount"));
                    transactionDetails.setItemExciseTax(readDouble(cursorLines, "ItemExciseTax"));
                    transactionDetails.setTaxId(readString(cursorLines, "TaxID"));
                    transactionDetails.setIsFreeGood(readInt(cursorLines, "IsFreeGood"));
                    transactionDetails.setIsActive(readInt(cursorLines, "IsActive"));
                    transactionDetails.setOosIndex(readDouble(cursorLines, "OOSIndex"));
                    transactionDetails.setInventoryThreshold(readDouble(cursorLines, "InventoryThreshold"));
                    transactionDetails.setInventoryStock(readDouble(cursorLines, "InventoryStock"));
                    transactionDetails.setSalesmanId(readInt(cursorLines, "SalesmanID"));
                    transactionDetails.setUserId(readInt(cursorLines, "UserID"));
                    transactionDetails.setPackSize(readString(cursorLines, "PackSize"));
                    transactionDetails.setThumbnail_ProductImageURL(readString(cursorLines, "Thumbnail_ProductImageURL"));
                    transactionDetails.setModifiedDateTime(readString(cursorLines, "ModifiedDateTime"));
                    transactionDetails.setStrProductImageURL(readString(cursorLines, "ProductImageURL"));
                    transactionDetails.setStrSearchTags(readString(cursorLines, "SearchTags"));
                    transactionDetails.setStrCategoryId(readString(cursorLines, "HierarchyCode1"));
                    transactionDetails.setStrCategoryName(readString(cursorLines, bEnglish ? "HierarchyName1" : "HierarchyNameA1"));
                    transactionDetails.setStrSubCategoryId(readString(cursorLines, "HierarchyCode2"));
                    transactionDetails.setStrSubCategoryName(readString(cursorLines, bEnglish ? "HierarchyName2" : "HierarchyNameA2"));
                    transactionDetails.setDistributorID(iDistributorId);
                    // Line totals come from the stored promotion and tax values, with no promotion
                    // or tax recomputation.
                    setLineTotals(transactionDetails);
                    // The paid-line sums have to exist before the header is read, because the
                    // local-order discount below subtracts mdTotalLineDiscount.
                    addPaidLine(transactionDetails);
                    arrLines.add(transactionDetails);
                } while (cursorLines.moveToNext());
            }
            // Only the first header row is read. Without a header the line sums are kept and the
            // document fields keep their earlier values.
            if (cursorHeader != null && cursorHeader.moveToFirst()) {
                mstrDocumentPrefix = readString(cursorHeader, "DocumentPrefix");
                miDocumentNo = readInt(cursorHeader, "DocumentNumber");
                // A date that cannot be parsed comes back null and leaves mTransactionDateTime
                // unchanged.
                Date transactionDateTime = CommonMethods.convertStrToDate(readString(cursorHeader, "TransactionDateTime"), "yyyy-MM-dd HH:mm:ss", false);
                if (transactionDateTime != null)
                    mTransactionDateTime = transactionDateTime;
                mstrScheduledDeliveryDate = readString(cursorHeader, "ScheduledDeliveryDate");
                // The header gross replaces the sum of the lines only when the query returns that
                // column.
                if (cursorHeader.getColumnIndex("TotalDebitSales") >= 0)
                    mdTotalGrossAmt = readDouble(cursorHeader, "TotalDebitSales");
                // a server document's discount is the invoice discount, a local one holds the line discounts too
                mdAmountOffTransaction = bSapOrder ? readDouble(cursorHeader, "DiscountAmount") : Math.max(0, readDouble(cursorHeader, "DiscountAmount") - mdTotalLineDiscount);
                mdTotalTaxes = readDouble(cursorHeader, "TotalTaxes");
                mdBalanceDueAmount = readDouble(cursorHeader, "BalanceDueAmount");
                mdCouponAmount = readDouble(cursorHeader, "CouponDiscountAmount");
                mstrCouponCode = readString(cursorHeader, "CouponCode");
                miCouponNumber = readInt(cursorHeader, "CouponNumber");
                // Taken from the header column when present, otherwise looked up by the header's
                // internal document number.
                mdLPPromoAmount = cursorHeader.getColumnIndex("LPPromoAmount") >= 0 ? readDouble(cursorHeader, "LPPromoAmount")
                        : DbOrderTransaction.getLPAmtFromSalesPromoDetails(readInt(cursorHeader, "InternalDocumentNo"));
            }
            // Replaced in place, as in processLoadShoppingCart, and only when no exception
            // occurred.
            mainApp.marrListOrderTakenDetails.clear();
            mainApp.marrListOrderTakenDetails.addAll(arrLines);
        } catch (Exception e) {
            XnappLog.logException("loadOrderHistoryDetails", e, "BlOrderTransaction");
        } finally {
            // Each cursor is closed only if it was opened and is still open, whether or not an
            // exception occurred.
            if (cursorHeader != null && !cursorHeader.isClosed())
                cursorHeader.close();
            if (cursorLines != null && !cursorLines.isClosed())
                cursorLines.close();
        }
    }

    /**
     * Puts the checked paid lines of a past order into the cart with their quantities.
     */
    public final void copyItemsToCartFromReorder(ArrayList<TransactionDetails> arrTransactionDetails) {
        // The items are written one by one, so an exception logs and stops the loop while the
        // items already written stay in the cart.
        try {
            // Uses the current distributor, not the one stored on the past lines.
            int iDistributorId = mainApp.getDistributorId();
            for (TransactionDetails transactionDetails : arrTransactionDetails) {
                // Unchecked lines and free goods are skipped, so only checked paid lines are
                // copied.
                if (!transactionDetails.getItemChecked() || transactionDetails.getIsFreeGood() != 0)
                    continue;
                XnappLog.logWrite("copyItemsToCartFromReorder ItemNumber:" + transactionDetails.getItemNumber() + ", Qty:" + transactionDetails.getItemQuantity(), "BlOrderTransaction");
                AddToCartParameters addToCartParameters = new AddToCartParameters();
                addToCartParameters.setItemNumber(transactionDetails.getItemNumber());
                addToCartParameters.setItemCode(transactionDetails.getItemCode());
                addToCartParameters.setItemDesc(transactionDetails.getItemDescription());
                addToCartParameters.setItemTypeCode(transactionDetails.getItemTypecode());
                addToCartParameters.setDistributorId(iDistributorId);
                addToCartParameters.setTotalQty(transactionDetails.getItemQuantity());
                // Valued at the past order's stored unit price.
                addToCartParameters.setTotalValue(transactionDetails.getItemQuantity() * transactionDetails.getItemPrice());
                addToCartParameters.setDisplayQty(DbUOM.getDisplayQty(transactionDetails.getItemCode(), transactionDetails.getItemQuantity(),
                        transactionDetails.getItemNumber(), transactionDetails.getItemTypecode(), iDistributorId));
                // The flag is true when the language is not English, the same value
                // loadOrderHistoryDetails passes for the alternate UOM text.
                addToCartParameters.setDisplayQtyUOM(DbUOM.getDisplayQtyUOM(transactionDetails.getItemCode(), transactionDetails.getItemTypecode(), !isEnglish(), iDistributorId));
                addToCartParameters.setFireBaseSearchBlockCode("");
                addToCartParameters.setFireBaseSourceCode("");
                addToCartParameters.setStrItemHierarchyCode(transactionDetails.getHierarchyCode());
                DbOrderTransaction.updateItemQty(addToCartParameters, 0);
            }
        } catch (Exception e) {
            XnappLog.logException("copyItemsToCartFromReorder", e, "BlOrderTransaction");
        }
    }

    /**
     * Writes the loaded cart as a pending order (status -1): header, lines, line and header
     * taxes, promotions and quota use, then empties the held order.
     */
    public final boolean saveOrder() {
        try {
            int iDistributorId = mainApp.getDistributorId(), iTenantId = mainApp.getTenantId(), iCustomerId = mainApp.getCustomerId();
            XnappLog.logWrite("saveOrder with Distributor:" + iDistributorId + ", Lines:" + miTotalLineCount + ", Value:" + mdBalanceDueAmount, "BlOrderTransaction");
            SOHeaderDetails soHeaderDetails = new SOHeaderDetails();
            soHeaderDetails.setTransactionDateTime(mTransactionDateTime);
            // The header gets the default delivery date, not mstrScheduledDeliveryDate.
            soHeaderDetails.setOrderDeliveryDate(DbCommon.getDefaultDeliveryDate("yyyy-MM-dd HH:mm:ss"));
            soHeaderDetails.setTotalQuantity(mdTotalQuantity);
            soHeaderDetails.setTotalDebitSales(mdTotalGrossAmt);
            // In cascade mode mdTotalLineTax is 0 after calculateTotals, so this is the same total
            // either way.
            soHeaderDetails.setTotalTaxes(mdTotalLineTax + mdTotalTaxes);
            // Stores line and invoice discounts together, which is why loadOrderHistoryDetails
            // subtracts the line discounts back out for local orders.
            soHeaderDetails.setDiscountAmount(mdTotalLineDiscount + mdAmountOffTransaction);
            soHeaderDetails.setBalanceDueAmount(mdBalanceDueAmount);
            soHeaderDetails.setOrderStatus(-1);
            soHeaderDetails.setDocumentPrefix(mstrDocumentPrefix);
            soHeaderDetails.setDocumentNumber(miDocumentNo);
            soHeaderDetails.setTransactionType(1);
            soHeaderDetails.setCouponNumber(miCouponNumber);
            soHeaderDetails.setCouponAmount(mdCouponAmount);
            soHeaderDetails.setCouponCode(mstrCouponCode);
            soHeaderDetails.setLPPromoAmount(mdLPPromoAmount);
            // A failed header insert returns false before miTransactionKey is set, so
            // handleOrderFailed then deletes nothing.
            if (!DbOrderTransaction.insertSOHeader(iDistributorId, iTenantId, mainApp.getLocationId(), iCustomerId, soHeaderDetails,
                    mainApp.getSupportMode() == 2 ? mainApp.getSupportUserId() : 0))
                return false;
            // Taken as the largest transaction key after the header insert, and every row written
            // below is linked to it.
            miTransactionKey = DbOrderTransaction.getMaxTransactionKey();
            boolean bCascade = mainApp.getPrincipleParameters().getCascadeHeaderLevelTaxtoLineLevel() == 1;
            // The customer's tax id is used for cascaded line tax records and for the header tax
            // record.
            int iCustomerTaxId = CommonMethods.convertStringToInteger(DbTaxCalculation.getTaxID(iCustomerId, iDistributorId));
            // Iterates the shared list, so it must still hold the lines whose totals are in this
            // object's fields.
            for (TransactionDetails transactionDetails : mainApp.marrListOrderTakenDetails) {
                DbOrderTransaction.insertOrderDetail(iDistributorId, iTenantId, miTransactionKey, transactionDetails);
                // A tax record is written only for lines with nonzero tax. The base is the net
                // after all discounts times quantity, so a price of 10, promotion 1, header share
                // 0.5 and quantity 4 give 34.
                if (transactionDetails.getItemExciseTax() != 0)
                    DbOrderTransaction.insertTrnTaxDetail(iDistributorId, iTenantId, bCascade ? iCustomerTaxId : CommonMethods.convertStringToInteger(transactionDetails.getTaxId()),
                            (transactionDetails.getItemPrice() - transactionDetails.getItemTotalPromotion() - transactionDetails.getHeaderPromotionComponent()) * transactionDetails.getItemQuantity(),
                            transactionDetails.getItemExciseTax() * transactionDetails.getItemQuantity(), transactionDetails.getItemNumber(), miTransactionKey, transactionDetails.getItemCode());
            }
            // The header tax record uses item number 0 and an empty item code. Its base is the
            // order net after the invoice discount.
            if (!bCascade && mdTotalTaxes != 0)
                DbOrderTransaction.insertTrnTaxDetail(iDistributorId, iTenantId, iCustomerTaxId, mdTotalGrossAmt - mdTotalLineDiscount - mdAmountOffTransaction,
                        mdTotalTaxes, 0, miTransactionKey, "");
            for (PromoAssignedDetails promoAssignedDetails : BlPromotionCalculation.marrListPromoAssignedDetails)
                DbOrderTransaction.insertPromoDetail(iDistributorId, iTenantId, miTransactionKey, promoAssignedDetails);
            for (BlPromotionCalculation.AppliedQuota appliedQuota : BlPromotionCalculation.marrAppliedQuotas) {
                // A quota with a non-empty code is updated by code, otherwise by plan number.
                boolean bByCode = !appliedQuota.strQuotaCode.isEmpty();
                // Promotion quotas are updated twice, with last arguments 0 and 1, and location
                // quotas once, with 2.
                if (appliedQuota.bPromotionQuota) {
                    DbOrderTransaction.updatePromotionQuota(iCustomerId, iDistributorId, appliedQuota.iPlanNumber, appliedQuota.strQuotaCode, appliedQuota.dValue, bByCode, 0);
                    DbOrderTransaction.updatePromotionQuota(iCustomerId, iDistributorId, appliedQuota.iPlanNumber, appliedQuota.strQuotaCode, appliedQuota.dValue, bByCode, 1);
                }
                if (appliedQuota.bLocationQuota)
                    DbOrderTransaction.updatePromotionQuota(iCustomerId, iDistributorId, appliedQuota.iPlanNumber, appliedQuota.strQuotaCode, appliedQuota.dValue, bByCode, 2);
            }
            // The held order is cleared only after every insert has succeeded.
            DbOrderTransaction.clearHeldOrder(iDistributorId, iCustomerId);
            // Set last, so an exception anywhere above leaves it false and miTransactionKey set,
            // and handleOrderFailed can remove the partial rows.
            mbOrderSaved = true;
            return true;
        } catch (Exception e) {
            XnappLog.logException("saveOrder", e, "BlOrderTransaction");
        }
        return false;
    }

    /**
     * Removes the rows of an order whose save did not complete, and forgets the transaction key.
     */
    public final void handleOrderFailed() {
        try {
            // Deletes only when a header was inserted (key > 0) and the save did not finish.
            if (!mbOrderSaved && miTransactionKey > 0) {
                XnappLog.logWrite("handleOrderFailed with TransactionKey:" + miTransactionKey, "BlOrderTransaction");
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("\\?DistributorID", String.valueOf(mainApp.getDistributorId()));
                params.put("\\?TransactionKey", String.valueOf(miTransactionKey));
                // Detail, tax and promotion rows are removed before the header row they belong to.
                for (String strSql : new String[]{DbCoreSQL.dbOrderTransaction_deleteOrderDetail, DbCoreSQL.dbOrderTransaction_deleteOrderTaxDetail,
                        DbCoreSQL.dbOrderTransaction_deleteOrderPromoDetail, DbCoreSQL.dbOrderTransaction_deleteOrderHeader})
                    mainApp.getXSDBAdapter().executeNonQuery(strSql, params);
            }
            // Cleared even when nothing was deleted, so a repeated call does nothing.
            miTransactionKey = 0;
            mbOrderSaved = false;
        } catch (Exception e) {
            XnappLog.logException("handleOrderFailed", e, "BlOrderTransaction");
        }
    }

    /**
     * Cart value for the rest of the app (XnappSelfieMain.setTotalOrderValue).
     */
    public final void calculateOrderValue(int iDistributorId) {
        try {
            // Runs a full cart load with no coupon, so as a side effect it also replaces the
            // shared list, the totals and the document number.
            processLoadShoppingCart(null, iDistributorId);
            mainApp.setTotalOrderValue(mdBalanceDueAmount);
        } catch (Exception e) {
            XnappLog.logException("calculateOrderValue", e, "BlOrderTransaction");
        }
    }

    /**
     * True while the location quotas still cover every applied promotion that uses one.
     */
    public final boolean checkLocationQuota(int iDistributorId) {
        try {
            // Fails as soon as one location quota's remaining value is below the value applied to
            // it. An empty list, or an exception that is logged, falls through to true.
            for (BlPromotionCalculation.AppliedQuota appliedQuota : BlPromotionCalculation.marrAppliedQuotas)
                if (appliedQuota.bLocationQuota && BlPromotionCalculation.getQuota(appliedQuota.strQuotaCode.isEmpty() ? DbCoreSQL.getLocationPromotionQuota_PlanNumber
                        : DbCoreSQL.getLocationPromotionQuota_QuotaCode, appliedQuota.iPlanNumber, appliedQuota.strQuotaCode, iDistributorId) < appliedQuota.dValue)
                    return false;
        } catch (Exception e) {
            XnappLog.logException("checkLocationQuota", e, "BlOrderTransaction");
        }
        return true;
    }

    /**
     * True when the item is in the exclusion list.
     */
    public final boolean isExclusion(int iItemNumber) {
        // Placeholder keys are written with a backslash before the question mark, as in
        // handleOrderFailed.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            params.put("\\?ItemNumber", String.valueOf(iItemNumber));
            cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.isExclution, params);
            // Any row found means the item is excluded. An exception logs and returns false.
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            XnappLog.logException("isExclusion", e, "BlOrderTransaction");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return false;
    }

    /**
     * Codes of the applied promotions, comma separated.
     */
    public final String getAppliedPromoCodes() {
        // The set drops repeated codes and keeps first-seen order, so A, B, A gives "A,B", and no
        // promotions give an empty string.
        LinkedHashSet<String> codes = new LinkedHashSet<>();
        for (PromoAssignedDetails promoAssignedDetails : BlPromotionCalculation.marrListPromoAssignedDetails)
            codes.add(promoAssignedDetails.getPromotionCode());
        return TextUtils.join(",", codes);
    }

    /**
     * Zeroes every accumulated amount and quota flag. It does not touch the document number or
     * prefix, the coupon number and code, the date or the transaction key.
     */
    public final void resetTotals() {
        mdTotalGrossAmt = mdTotalLineDiscount = mdAmountOffTransaction = mdTotalLineTax = mdTotalTaxes = mdCouponAmount = 0;
        mdBalanceDueAmount = mdTotalQuantity = mdLPPromoAmount = mdQualificationGap = 0;
        miTotalLineCount = miOrderQuotaType = 0;
        mbHasLocationQuota = false;
    }

    /**
     * A null or empty language counts as English, and so does "English" in any letter case.
     */
    public static boolean isEnglish() {
        return AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English");
    }

    // Cursor reads that give 0 / "" for a column the query does not have
    static int readInt(Cursor cursor, String strColumn) {
        // getColumnIndex gives -1 for a missing column, which reads as 0, and readString also
        // turns a null value into "".
        int iIndex = cursor.getColumnIndex(strColumn);
        return iIndex < 0 ? 0 : cursor.getInt(iIndex);
    }

    static double readDouble(Cursor cursor, String strColumn) {
        int iIndex = cursor.getColumnIndex(strColumn);
        return iIndex < 0 ? 0 : cursor.getDouble(iIndex);
    }

    static String readString(Cursor cursor, String strColumn) {
        int iIndex = cursor.getColumnIndex(strColumn);
        return iIndex < 0 || cursor.isNull(iIndex) ? "" : cursor.getString(iIndex);
    }

    public final double getAmountOffTransaction() {
        return mdAmountOffTransaction;
    }

    public final double getBalanceDueAmount() {
        return mdBalanceDueAmount;
    }

    public final double getCouponAmount() {
        return mdCouponAmount;
    }

    /**
     * Changes only the stored coupon amount. mdBalanceDueAmount is not adjusted.
     */
    public final void setCouponAmount(double dCouponAmount) {
        mdCouponAmount = dCouponAmount;
    }

    public final String getCouponCode() {
        return mstrCouponCode;
    }

    public final void setCouponCode(String strCouponCode) {
        mstrCouponCode = strCouponCode;
    }

    public final int getCouponNumber() {
        return miCouponNumber;
    }

    public final void setCouponNumber(int iCouponNumber) {
        miCouponNumber = iCouponNumber;
    }

    public final int getDocumentNo() {
        return miDocumentNo;
    }

    public final String getDocumentPrefix() {
        return mstrDocumentPrefix;
    }

    public final boolean getHasLocationQuota() {
        return mbHasLocationQuota;
    }

    public final int getInternalDocNo() {
        return miInternalDocNo;
    }

    public final void setInternalDocNo(int iInternalDocNo) {
        miInternalDocNo = iInternalDocNo;
    }

    public final void setRefTransactionKey(int iRefTransactionKey) {
        miRefTransactionKey = iRefTransactionKey;
    }

    public final int getOrderQuotaType() {
        return miOrderQuotaType;
    }

    public final String getScheduledDeliveryDate() {
        return mstrScheduledDeliveryDate;
    }

    public final double getTotalGrossAmt() {
        return mdTotalGrossAmt;
    }

    public final int getTotalLineCount() {
        return miTotalLineCount;
    }

    public final double getTotalLineDiscount() {
        return mdTotalLineDiscount;
    }

    public final double getTotalLineTax() {
        return mdTotalLineTax;
    }

    public final double getTotalQuantity() {
        return mdTotalQuantity;
    }

    public final double getTotalTaxes() {
        return mdTotalTaxes;
    }

    public final Date getTransactionDateTime() {
        return mTransactionDateTime;
    }

    public final void setTransactionDateTime(Date transactionDateTime) {
        mTransactionDateTime = transactionDateTime;
    }

    public final double getdLPPromoAmount() {
        return mdLPPromoAmount;
    }

    public final double getdQualificationGap() {
        return mdQualificationGap;
    }

    public final int getiTransactionKey() {
        return miTransactionKey;
    }
}
