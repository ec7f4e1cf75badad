/*
 * Works out which promotions the customer's cart qualifies for and applies them in place, both to
 * the cart lines and to the BlOrderTransaction totals. calculatePromotions runs three promotion
 * queries in turn and keeps only the first row of each plan number. Each kept row goes to
 * applyPromotion, together with product groups that loadGroups reads once per run. applyPromotion
 * sums the qualifying lines, picks a range from the plan's assignment rows and caps the result
 * with getRemainingQuota and getQuota. It then writes line discounts, free-good lines, invoice
 * amounts or loyalty points. The static lists are replaced only at the end of a run, and
 * mapFreeGoodPicks must already hold the user's choice before a run can add a free good from a
 * multi-item group.
 */
package com.evdenor.xnapp.xnappselfie.businesslogic;

import static com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction.readDouble;
import static com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction.readInt;
import static com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction.readString;

import android.database.Cursor;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.enums.PromoEnums;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * Promotions mapped to the customer that apply to the cart: line discounts (types 1, 2, 3, 7),
 * free goods (4), invoice discounts (5, 6), the loyalty promotion (8) and loyalty points (12).
 */
public class BlPromotionCalculation {

    /**
     * Promotions applied to the last calculated cart.
     */
    public static ArrayList<PromoAssignedDetails> marrListPromoAssignedDetails = new ArrayList<>();
    /**
     * Free-good promotions whose assignment group holds more than one item, so the user picks the
     * free goods.
     */
    public static ArrayList<PromoAssignedDetails> marrListFreeGoodPromotions = new ArrayList<>();
    /**
     * The free good the user picked per promotion plan number (item code), given again on later
     * loads instead of asking; forgotten when the cart is cleared.
     */
    public static HashMap<Integer, String> mapFreeGoodPicks = new HashMap<>();
    /**
     * Quota use of the applied promotions, written when the order is saved.
     */
    static ArrayList<AppliedQuota> marrAppliedQuotas = new ArrayList<>();

    /**
     * Record of one promotion's quota use: dValue is the capped result actually applied, and the
     * two flags copy AllowPromotionQuota and AllowLocationQuota from the promotion row.
     */
    static final class AppliedQuota {
        int iPlanNumber;
        String strQuotaCode;
        double dValue;
        boolean bPromotionQuota, bLocationQuota;
    }

    /**
     * One item of a product group; dFactor turns base units into the group's unit.
     */
    public static final class GroupItem {
        public int iItemNumber, iItemTypeCode;
        public String strItemCode, strDescription, strDescriptionA, strUOM, strTaxId, strPackSize, strThumbnail;
        public double dFactor;
    }

    /**
     * Promotions of one item for the product detail screen. The caller closes the cursor.
     */
    public static Cursor getPromotionDetailsItemCode(String strItemCode, int iDistributorId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        try {
            XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
            // Keys are regex-escaped placeholder names; blockSequence is given an empty value.
            params.put("\\?blockSequence", "");
            // Single quotes are doubled, the SQL string-literal escape, so a code containing an
            // apostrophe stays one literal inside the query text.
            params.put("\\?ItemCode", strItemCode.replace("'", "''"));
            params.put("\\?DistributorID", String.valueOf(iDistributorId));
            params.put("\\?CustomerID", String.valueOf(mainApp.getCustomerId()));
            params.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
            params.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
            // Promotion grouping mode 1 selects the query variant named for promotion quota codes;
            // any other mode uses the plain item-code query.
            return mainApp.getXSDBAdapter().getRecordsWithRawQuery(mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1
                    ? DbCoreSQL.clsPromotionDetailsItemCodeForPromoQuotaCodeWithPromotionGroupingMode : DbCoreSQL.clsPromotionDetailsItemCode, params);
        } catch (Exception e) {
            // On failure the error is logged and null is returned, so callers must check for null
            // before moving the cursor.
            XnappLog.logException("getPromotionDetailsItemCode", e, "BlPromotionCalculation");
        }
        return null;
    }

    /**
     * Applies every qualifying promotion to the cart lines: line promotions go into
     * ItemTotalPromotion (per unit), free goods are added as lines, invoice and loyalty amounts go
     * into the transaction. Fills the static lists.
     */
    static void calculatePromotions(ArrayList<TransactionDetails> arrLines, int iDistributorId, BlOrderTransaction blOrderTransaction) {
        ArrayList<PromoAssignedDetails> arrAssigned = new ArrayList<>(), arrFreeGoods = new ArrayList<>();
        ArrayList<AppliedQuota> arrQuotas = new ArrayList<>();
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        // Loyalty points are reset before anything else, so an empty cart or a run that fails
        // early leaves zero points.
        mainApp.dLoyaltyPoint = 0;
        Cursor cursor = null;
        try {
            // An empty cart skips every query, but the static lists are still replaced, with empty
            // ones, after the try block.
            if (!arrLines.isEmpty()) {
                StringBuilder sbItemCodes = new StringBuilder();
                for (TransactionDetails transactionDetails : arrLines)
                    sbItemCodes.append(sbItemCodes.length() > 0 ? "," : "").append(CommonMethods.checkForNullStrings(transactionDetails.getItemCode()));
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                // This value is SQL text, a join condition, not a literal.
                params.put("\\?IsPromotionQuotaCode", "A.PromotionCode = E.PromotionCode");
                params.put("\\?ItemTransactionType", "1");
                params.put("\\?TransactionType", "1");
                params.put("\\?ItemCodeList", sbItemCodes.toString());
                params.put("\\?RouteNumber", String.valueOf(DbCommon.getRouteNumber()));
                params.put("\\?SalesDate", CommonMethods.checkForNullStrings(CommonMethods.getDateTime(Calendar.getInstance(), false)));
                params.put("\\?DistributorID", String.valueOf(iDistributorId));
                params.put("\\?CustomerID", String.valueOf(mainApp.getCustomerId()));
                // Groups are loaded once per run and shared by every promotion row of all three
                // queries.
                HashMap<Integer, ArrayList<GroupItem>> groups = loadGroups(iDistributorId);
                HashSet<Integer> planNumbers = new HashSet<>();
                // quantity and item-hierarchy qualification first, then amount / no qualification
                for (String strSql : new String[]{DbCoreSQL.clsPromotionCalculation_getPromotionList_Qualification,
                        DbCoreSQL.clsPromotionCalculation_GetPromotionList_Qualification_Hierarchy, DbCoreSQL.clsPromotionCalculation_NoQualification}) {
                    // The same cursor variable is reused for each query and closed at the end of
                    // its pass, so the finally block only closes a cursor left open by an
                    // exception.
                    cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strSql, params);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // HashSet.add returns false for a plan already seen, so a plan is
                            // applied once, by the first query that returns it; the query order
                            // therefore sets precedence.
                            if (planNumbers.add(readInt(cursor, "PromotionPlanNumber")))
                                applyPromotion(cursor, arrLines, groups, iDistributorId, blOrderTransaction, arrAssigned, arrFreeGoods, arrQuotas);
                        } while (cursor.moveToNext());
                    }
                    if (cursor != null)
                        cursor.close();
                }
            }
        } catch (Exception e) {
            // An exception stops further promotions but keeps those already applied, both on the
            // lines and in the lists published below.
            XnappLog.logException("calculatePromotions", e, "BlPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // Published only after the run; until this point the static fields still hold the previous
        // run's lists.
        marrListPromoAssignedDetails = arrAssigned;
        marrListFreeGoodPromotions = arrFreeGoods;
        marrAppliedQuotas = arrQuotas;
    }

    /**
     * Applies the promotion of the cursor row: the highest range reached by the qualifying lines
     * (quantity in the group's unit, or amount), repeated when the range repeats, capped by the
     * remaining quotas.
     */
    static void applyPromotion(Cursor cursor, ArrayList<TransactionDetails> arrLines, HashMap<Integer, ArrayList<GroupItem>> groups, int iDistributorId,
                               BlOrderTransaction blOrderTransaction, ArrayList<PromoAssignedDetails> arrAssigned,
                               ArrayList<PromoAssignedDetails> arrFreeGoods, ArrayList<AppliedQuota> arrQuotas) {
        XnappSelfieMain mainApp = XnappSelfieMain.getInstance();
        int iPlanNumber = readInt(cursor, "PromotionPlanNumber"), iType = readInt(cursor, "PromotionTypeCode"), iRangeBasis = readInt(cursor, "RangeBasis");
        int iAssignmentGroup = readInt(cursor, "AssignmentGroup");
        String strExclusion = readString(cursor, "ExclusionCustomerCodes");
        // Exclusion codes are separated by commas with optional spaces, e.g. "C1 , C2" splits into
        // C1 and C2; an exact, case-sensitive match with the customer code skips the promotion.
        if (!strExclusion.isEmpty() && Arrays.asList(strExclusion.split("\\s*,\\s*")).contains(mainApp.getCustomerDetails().getCustomerCode()))
            return;
        // An unknown group number gives null, and getGroupLines then returns no lines.
        ArrayList<GroupItem> qualificationGroup = groups.get(readInt(cursor, "QualificationGroup"));
        ArrayList<TransactionDetails> arrQualifying = getGroupLines(arrLines, qualificationGroup);
        // A RangeBasis of 0 lets a promotion apply with no qualifying lines, but MinimumSKU still
        // counts them: MinimumSKU 2 with one matching line returns here.
        if ((iRangeBasis != 0 && arrQualifying.isEmpty()) || arrQualifying.size() < readInt(cursor, "MinimumSKU"))
            return;
        double dQuantity = 0, dAmount = 0;
        for (TransactionDetails transactionDetails : arrQualifying) {
            // Quantity is converted to the group's unit by dFactor, e.g. 24 pieces with a factor
            // of 1/12 count as 2; the item is always found because the line was taken from this
            // group.
            dQuantity += transactionDetails.getItemQuantity() * getGroupItem(qualificationGroup, transactionDetails.getItemCode()).dFactor;
            // The amount is net of promotions already put on the line, including earlier ones from
            // this run: price 10, 2 already off and quantity 3 give 24.
            dAmount += transactionDetails.getItemQuantity() * (transactionDetails.getItemPrice() - transactionDetails.getItemTotalPromotion());
        }
        // RangeBasis 1 compares quantity and 2 compares amount; any other value compares a fixed
        // 1, so only ranges with RangeLow up to 1 are reached.
        double dValue = iRangeBasis == 1 ? dQuantity : iRangeBasis == 2 ? dAmount : 1;

        // ranges come highest first: take the first one reached, remember the lowest
        double dRangeLow = -1, dPromotionAmount = 0, dLowest = 0, dLowestAmount = 0;
        boolean bRepeating = false;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?PromotionPlanNumber", String.valueOf(iPlanNumber));
        params.put("\\?DistributorID", String.valueOf(iDistributorId));
        Cursor cursorRange = mainApp.getXSDBAdapter().getRecordsWithRawQuery(DbCoreSQL.clsPromotionCalculation_getPromotionAssignment, params);
        try {
            if (cursorRange != null && cursorRange.moveToFirst()) {
                do {
                    dLowest = readDouble(cursorRange, "RangeLow");
                    dLowestAmount = readDouble(cursorRange, "PromotionAmount");
                    // A dRangeLow below zero means no range has been taken yet, so only the first
                    // row reached counts: rows 100, 50 and 10 with a value of 60 select 50.
                    // dLowest and dLowestAmount end up holding the last row read.
                    if (dRangeLow < 0 && dLowest <= dValue) {
                        dRangeLow = dLowest;
                        dPromotionAmount = dLowestAmount;
                        bRepeating = readInt(cursorRange, "RepeatingRange") == 1;
                    }
                } while (cursorRange.moveToNext());
            }
        } finally {
            if (cursorRange != null)
                cursorRange.close();
        }
        if (dRangeLow < 0) {
            // loyalty promotion not reached yet: the amount and the gap are shown to the user
            if (iType == PromoEnums.PromotionType.LoyaltyPromotion) {
                // With no range reached, the last row's amount and the gap to its RangeLow are
                // still recorded; value 60 against 100 gives a gap of 40, and the largest gap over
                // all loyalty promotions is kept.
                blOrderTransaction.mdLPPromoAmount += dLowestAmount;
                blOrderTransaction.mdQualificationGap = Math.max(blOrderTransaction.mdQualificationGap, dLowest - dValue);
            }
            return;
        }
        // A repeating range applies once per full multiple, e.g. value 250 with RangeLow 100 gives
        // 2; a non-repeating range or a RangeLow of 0 gives 1.
        double dTimes = bRepeating && dRangeLow > 0 ? Math.floor(dValue / dRangeLow) : 1;
        // The result is Double.MAX_VALUE when no quota limits the promotion; a remaining quota of
        // zero or less skips it.
        double dQuota = getRemainingQuota(cursor, iDistributorId);
        if (dQuota <= 0)
            return;

        PromoAssignedDetails promoAssignedDetails = new PromoAssignedDetails();
        double dResult;
        switch (iType) {
            case PromoEnums.PromotionType.FreeGoodsExclusive: {
                // The free quantity is the range amount per repeat, capped by the quota: 2 free
                // per range, 2 repeats and a quota of 3 give 3.
                dResult = Math.min(dPromotionAmount * dTimes, dQuota);
                LinkedHashMap<String, GroupItem> freeItems = new LinkedHashMap<>();
                if (groups.get(iAssignmentGroup) != null)
                    for (GroupItem groupItem : groups.get(iAssignmentGroup))
                        freeItems.putIfAbsent(groupItem.strItemCode, groupItem);
                if (dResult <= 0 || freeItems.isEmpty())
                    return;
                // A single candidate is taken directly; otherwise the user's earlier pick for this
                // plan is used, which is null if nothing was picked or the pick is no longer in
                // the group.
                GroupItem groupItem = freeItems.size() == 1 ? freeItems.values().iterator().next() : freeItems.get(mapFreeGoodPicks.get(iPlanNumber));
                if (groupItem != null) {
                    // The free line is added to the cart itself; later promotions skip it because
                    // getGroupLines drops free-good lines.
                    arrLines.add(getFreeGoodLine(groupItem, dResult, iDistributorId));
                    promoAssignedDetails.setItemNumber(groupItem.iItemNumber);
                    promoAssignedDetails.setItemCode(groupItem.strItemCode);
                    promoAssignedDetails.setActualPromoQty(dResult);
                } else {
                    // Without a pick the promotion is still recorded, with no item, and is listed
                    // so the user can choose the free good.
                    arrFreeGoods.add(promoAssignedDetails);
                }
                // For free goods only a quantity is stored; the amount fields below are set only
                // for the other types.
                promoAssignedDetails.setPromotionQuantity(dResult);
                break;
            }
            case PromoEnums.PromotionType.AmountOffInvoice:
                dResult = Math.min(dPromotionAmount * dTimes, dQuota);
                blOrderTransaction.mdAmountOffTransaction += dResult;
                break;
            case PromoEnums.PromotionType.PercentOffInvoice:
                // The percent is taken of the qualifying amount and is not repeated: an amount of
                // 200 at 5 gives 10.
                dResult = Math.min(dAmount * dPromotionAmount / 100, dQuota);
                blOrderTransaction.mdAmountOffTransaction += dResult;
                break;
            case PromoEnums.PromotionType.LoyaltyPromotion:
                // The range amount is given once, ignoring repeats, and counts both as loyalty
                // amount and as an invoice discount.
                dResult = Math.min(dPromotionAmount, dQuota);
                blOrderTransaction.mdLPPromoAmount += dResult;
                blOrderTransaction.mdAmountOffTransaction += dResult;
                break;
            case PromoEnums.PromotionType.LoyaltyPointsPromotion:
                // Points are added per repeat and return before the quota cap, the assigned list
                // and the quota records are reached.
                mainApp.dLoyaltyPoint += dPromotionAmount * dTimes;
                return;
            default: {
                // line promotions go to the assignment group's lines, or to the qualifying lines
                ArrayList<TransactionDetails> arrTarget = iAssignmentGroup == 0 ? arrQualifying : getGroupLines(arrLines, groups.get(iAssignmentGroup));
                double dUnits = 0, dBase = 0;
                for (TransactionDetails transactionDetails : arrTarget) {
                    dUnits += transactionDetails.getItemQuantity();
                    dBase += transactionDetails.getItemQuantity() * (transactionDetails.getItemPrice() - transactionDetails.getItemTotalPromotion());
                }
                if (dBase <= 0)
                    return;
                // Example with a base of 100 over 10 units: amount-off 2 gives 20 (or 2 per repeat
                // when repeating), percent-off 5 gives 5, net price 8 gives 100 - 80 = 20, and any
                // other type prices the promotion amount times repeats, capped at the units, at
                // the average unit net, so 3 gives 30.
                double dTotal = iType == PromoEnums.PromotionType.AmountOffLineItem ? dPromotionAmount * (bRepeating ? dTimes : dUnits)
                        : iType == PromoEnums.PromotionType.PercentOffLineItem ? dBase * dPromotionAmount / 100
                        : iType == PromoEnums.PromotionType.NetPriceLineItem ? dBase - dPromotionAmount * dUnits
                        : dBase / dUnits * Math.min(dPromotionAmount * dTimes, dUnits);
                // The total is capped by the base and the quota; a negative total, such as a net
                // price of 12 on a base of 100 over 10 units (giving -20), returns here.
                dResult = Math.min(Math.min(dTotal, dBase), dQuota);
                if (dResult <= 0)
                    return;
                for (TransactionDetails transactionDetails : arrTarget) {
                    double dUnitNet = transactionDetails.getItemPrice() - transactionDetails.getItemTotalPromotion();
                    // Each unit gets a share proportional to its line's unit net: result 20, base
                    // 100 and unit net 10 add 2 per unit, and the shares over all lines sum to the
                    // result.
                    transactionDetails.setItemTotalPromotion(transactionDetails.getItemTotalPromotion() + dResult * dUnitNet / dBase);
                }
            }
        }
        // A result of zero or less leaves the promotion unrecorded.
        if (dResult <= 0)
            return;
        // Every type except free goods is recorded as one application of the capped amount.
        if (iType != PromoEnums.PromotionType.FreeGoodsExclusive) {
            promoAssignedDetails.setPromotionAmount(dResult);
            promoAssignedDetails.setActualPromoAmt(dResult);
            promoAssignedDetails.setPromotionQuantity(1);
        }
        promoAssignedDetails.setPromotionPlanNumber(iPlanNumber);
        promoAssignedDetails.setPromotionCode(readString(cursor, "PromotionCode"));
        // The description column follows the app language.
        promoAssignedDetails.setPromotionDescription(readString(cursor, BlOrderTransaction.isEnglish() ? "PromotionDescription" : "PromotionDescriptionA"));
        promoAssignedDetails.setPromotionTypeCode(iType);
        promoAssignedDetails.setConditionType(readString(cursor, "ConditionType"));
        arrAssigned.add(promoAssignedDetails);

        // Quota use is recorded only for promotions flagged for a promotion or location quota,
        // with the applied result as the value written when the order is saved.
        boolean bPromotionQuota = readInt(cursor, "AllowPromotionQuota") == 1, bLocationQuota = readInt(cursor, "AllowLocationQuota") == 1;
        if (bPromotionQuota || bLocationQuota) {
            AppliedQuota appliedQuota = new AppliedQuota();
            appliedQuota.iPlanNumber = iPlanNumber;
            appliedQuota.strQuotaCode = readString(cursor, "PromotionQuotaCode");
            appliedQuota.dValue = dResult;
            appliedQuota.bPromotionQuota = bPromotionQuota;
            appliedQuota.bLocationQuota = bLocationQuota;
            arrQuotas.add(appliedQuota);
            blOrderTransaction.mbHasLocationQuota |= bLocationQuota;
            // The order quota type only rises across promotions, following the numeric order of
            // the PromoEnums constants: a location quota gives the location type, otherwise the
            // principle parameter chooses the customer or route type.
            blOrderTransaction.miOrderQuotaType = Math.max(blOrderTransaction.miOrderQuotaType, bLocationQuota ? PromoEnums.QuotaType.LOCATION_PROMOTION_QUOTA
                    : mainApp.getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1 ? PromoEnums.QuotaType.CUSTOMER_PROMOTION_QUOTA : PromoEnums.QuotaType.ROUTE_PROMOTION_QUOTA);
        }
    }

    /**
     * What is left of the route, customer and location quotas the promotion is limited by.
     */
    static double getRemainingQuota(Cursor cursor, int iDistributorId) {
        // Starts unlimited, and each quota that applies can only lower it.
        double dQuota = Double.MAX_VALUE;
        int iPlanNumber = readInt(cursor, "PromotionPlanNumber");
        String strQuotaCode = readString(cursor, "PromotionQuotaCode");
        // A non-empty quota code switches the customer and location lookups to their by-code
        // queries.
        boolean bByCode = !strQuotaCode.isEmpty();
        // Promotion and customer quotas apply when the promotion quota is allowed or the condition
        // type is DT.
        if (readInt(cursor, "AllowPromotionQuota") == 1 || "DT".equals(readString(cursor, "ConditionType"))) {
            // A negative PromotionQuota sets no promotion-level limit; otherwise the remainder is
            // quota minus achieved, e.g. 500 - 320 = 180.
            if (readDouble(cursor, "PromotionQuota") >= 0)
                dQuota = readDouble(cursor, "PromotionQuota") - readDouble(cursor, "PromotionAchieved");
            // The customer quota is looked up only when the principle parameter enables it, and
            // the lower of the two values wins.
            if (XnappSelfieMain.getInstance().getPrincipleParameters().getEnableCustomerPromotionQuotaCheck() == 1)
                dQuota = Math.min(dQuota, getQuota(bByCode ? DbCoreSQL.clsPromotionQueries_fnGetPendingCustomerQuota_ByCode
                        : DbCoreSQL.clsPromotionQueries_fnGetPendingCustomerQuota, iPlanNumber, strQuotaCode, iDistributorId));
        }
        // The location quota is checked on its own flag, regardless of the promotion quota flag or
        // the condition type.
        if (readInt(cursor, "AllowLocationQuota") == 1)
            dQuota = Math.min(dQuota, getQuota(bByCode ? DbCoreSQL.getLocationPromotionQuota_QuotaCode
                    : DbCoreSQL.getLocationPromotionQuota_PlanNumber, iPlanNumber, strQuotaCode, iDistributorId));
        return dQuota;
    }

    /**
     * First column of a quota query, Double.MAX_VALUE when there is no quota row.
     */
    static double getQuota(String strSql, int iPlanNumber, String strQuotaCode, int iDistributorId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            params.put("\\?PromotionPlanNumber", String.valueOf(iPlanNumber));
            params.put("\\?PromotionQuotaCode", CommonMethods.checkForNullStrings(strQuotaCode));
            params.put("\\?CustomerID", String.valueOf(XnappSelfieMain.getInstance().getCustomerId()));
            params.put("\\?LocationID", String.valueOf(XnappSelfieMain.getInstance().getLocationId()));
            params.put("\\?DistributorId", String.valueOf(iDistributorId));
            cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSql, params);
            // A null first column counts as no quota, the same as no row.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
                return cursor.getDouble(0);
        } catch (Exception e) {
            // A failed query also ends with Double.MAX_VALUE, so that quota places no cap.
            XnappLog.logException("getQuota", e, "BlPromotionCalculation");
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return Double.MAX_VALUE;
    }

    /**
     * Items of every product group of the distributor, by group number: listed items and items
     * under a group's hierarchy code.
     */
    public static HashMap<Integer, ArrayList<GroupItem>> loadGroups(int iDistributorId) {
        HashMap<Integer, ArrayList<GroupItem>> groups = new HashMap<>();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("\\?DistributorID", String.valueOf(iDistributorId));
        boolean bEnglish = BlOrderTransaction.isEnglish();
        // Listed items are read before hierarchy items, so within a group the listed ones come
        // first; the same item can appear in both.
        for (String strSql : new String[]{DbCoreSQL.clsPromotionCalculation_getProductGroupItemDetails, DbCoreSQL.clsPromotionCalculation_getProductGroupItemDetails_Hierarchy}) {
            Cursor cursor = XnappSelfieMain.getInstance().getXSDBAdapter().getRecordsWithRawQuery(strSql, params);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        GroupItem groupItem = new GroupItem();
                        groupItem.iItemNumber = readInt(cursor, "ItemNumber");
                        groupItem.iItemTypeCode = readInt(cursor, "ItemTypeCode");
                        groupItem.strItemCode = readString(cursor, "ItemCode");
                        groupItem.strDescription = readString(cursor, bEnglish ? "ItemDescription" : "ItemDescriptionA");
                        // strDescription holds the text in the current language and
                        // strDescriptionA the other one.
                        groupItem.strDescriptionA = readString(cursor, bEnglish ? "ItemDescriptionA" : "ItemDescription");
                        groupItem.strUOM = readString(cursor, bEnglish ? "FriendlyUOM" : "FriendlyUOMA");
                        groupItem.strTaxId = readString(cursor, "TaxID");
                        groupItem.strPackSize = readString(cursor, "PackSize");
                        groupItem.strThumbnail = readString(cursor, "Thumbnail_ProductImageURL");
                        double dNumerator = readDouble(cursor, "Numerator"), dDenominator = readDouble(cursor, "Denominator");
                        // The factor is Denominator/Numerator when both are positive, else 1:
                        // Numerator 12 and Denominator 1 give 1/12.
                        groupItem.dFactor = dNumerator > 0 && dDenominator > 0 ? dDenominator / dNumerator : 1;
                        // Rows sharing a group number are appended to that group's list in read
                        // order.
                        groups.computeIfAbsent(readInt(cursor, "GroupNumber"), k -> new ArrayList<>()).add(groupItem);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return groups;
    }

    /**
     * Matches the item code case-insensitively; the first match wins, and a null group or no match
     * gives null.
     */
    static GroupItem getGroupItem(ArrayList<GroupItem> group, String strItemCode) {
        if (group != null)
            for (GroupItem groupItem : group)
                if (groupItem.strItemCode.equalsIgnoreCase(strItemCode))
                    return groupItem;
        return null;
    }

    /**
     * Paid cart lines whose item is in the group.
     */
    static ArrayList<TransactionDetails> getGroupLines(ArrayList<TransactionDetails> arrLines, ArrayList<GroupItem> group) {
        ArrayList<TransactionDetails> arrGroupLines = new ArrayList<>();
        for (TransactionDetails transactionDetails : arrLines)
            if (transactionDetails.getIsFreeGood() == 0 && getGroupItem(group, transactionDetails.getItemCode()) != null)
                arrGroupLines.add(transactionDetails);
        return arrGroupLines;
    }

    /**
     * Cart line of a free good, at price 0.
     */
    public static TransactionDetails getFreeGoodLine(GroupItem groupItem, double dQuantity, int iDistributorId) {
        TransactionDetails transactionDetails = new TransactionDetails();
        transactionDetails.setItemNumber(groupItem.iItemNumber);
        transactionDetails.setItemCode(groupItem.strItemCode);
        transactionDetails.setItemTypecode(groupItem.iItemTypeCode);
        transactionDetails.setItemDescription(groupItem.strDescription);
        transactionDetails.setItemDescriptionA(groupItem.strDescriptionA);
        transactionDetails.setTaxId(groupItem.strTaxId);
        transactionDetails.setPackSize(groupItem.strPackSize);
        transactionDetails.setThumbnail_ProductImageURL(groupItem.strThumbnail);
        // dQuantity is in the group's unit and dividing by dFactor gives base units: 2 with a
        // factor of 1/12 gives 24, while the UOM and display quantities stay at 2.
        transactionDetails.setItemQuantity(dQuantity / groupItem.dFactor);
        transactionDetails.setLdtcQtywrtUOM(dQuantity);
        transactionDetails.setDisplayQty(CommonMethods.convertDoubleToStringWithoutEmptyDecimal(dQuantity));
        transactionDetails.setDisplayQtyUOM(groupItem.strUOM);
        // Unit cost is the string "0"; the line is flagged as a free good and active for the
        // distributor.
        transactionDetails.setUnitCost("0");
        transactionDetails.setTransactionType("1");
        transactionDetails.setIsFreeGood(1);
        transactionDetails.setIsActive(1);
        transactionDetails.setDistributorID(iDistributorId);
        return transactionDetails;
    }
}
