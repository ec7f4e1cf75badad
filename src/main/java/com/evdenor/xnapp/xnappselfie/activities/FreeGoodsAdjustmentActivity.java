/*
 * Builds one row per distinct item in the assignment group of each pending free-good promotion. It
 * keeps marrRowPromotions and marrRowLines aligned with marrRows by index. A tap adds that row's
 * line to the app's order lines and records the pick in mapFreeGoodPicks. It then copies the item
 * and quantity onto the promotion and removes the promotion from the shared pending list. Finally
 * it either rebuilds the rows for what is left or finishes. The static pending list is read and
 * shrunk by this screen, so its contents change for every other reader.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.os.Bundle;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation.GroupItem;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The free-good promotions of the cart whose assignment group holds several items
 * (BlPromotionCalculation.marrListFreeGoodPromotions, request 2 of the cart): a tap gives the
 * promotion's free quantity to that item as a free cart line. RESULT_OK once each has its item.
 */
public class FreeGoodsAdjustmentActivity extends BaseListActivity {

    /**
     * Entry i of each list belongs to row i of marrRows. loadFreeGoods clears and refills all
     * three together.
     */
    public ArrayList<PromoAssignedDetails> marrRowPromotions = new ArrayList<>();
    public ArrayList<TransactionDetails> marrRowLines = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XnappLog.logWrite("OnCreate with promotions:" + BlPromotionCalculation.marrListFreeGoodPromotions.size(), "FreeGoodsAdjustment", 2, "NAV", false);
        initList(getString(R.string.scr_title_free_goods), false);
        loadFreeGoods();
    }

    // One row per item of each pending promotion's assignment group, with the line it would add.
    public final void loadFreeGoods() {
        // All three lists are cleared together so the indexes stay aligned after each pick.
        marrRows.clear();
        marrRowPromotions.clear();
        marrRowLines.clear();
        int iDistributorId = mainApp.getDistributorId();
        try {
            // Loaded once per rebuild and keyed by assignment group id.
            HashMap<Integer, ArrayList<GroupItem>> groups = BlPromotionCalculation.loadGroups(iDistributorId);
            for (PromoAssignedDetails promotion : BlPromotionCalculation.marrListFreeGoodPromotions) {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("\\?PromotionPlanNumber", String.valueOf(promotion.getPromotionPlanNumber()));
                params.put("\\?DistributorID", String.valueOf(iDistributorId));
                HashSet<String> itemCodes = new HashSet<>();
                // The scalar query gives the promotion's assignment group id. A group with no
                // entry yields an empty list, so that promotion shows no rows.
                for (GroupItem groupItem : groups.getOrDefault((int) mainApp.getXSDBAdapter().executeScalarLong(DbCoreSQL.freeGoods_getAssignmentGroup, params), new ArrayList<>())) {
                    // HashSet.add returns false for an item code already seen, so repeated items
                    // collapse to one row. The set is per promotion, so one item can still appear
                    // under two promotions.
                    if (!itemCodes.add(groupItem.strItemCode))
                        continue;
                    // The line is built from the group item with the promotion's quantity.
                    TransactionDetails line = BlPromotionCalculation.getFreeGoodLine(groupItem, promotion.getPromotionQuantity(), iDistributorId);
                    addRow(promotion.promotionDescription, line.getItemDescription() + ": " + line.getDisplayQty() + " " + line.getDisplayQtyUOM());
                    marrRowPromotions.add(promotion);
                    marrRowLines.add(line);
                }
            }
        } catch (Exception e) {
            XnappLog.logException("loadFreeGoods", e, "FreeGoodsAdjustment");
        }
        // Outside the try, so rows added before an exception are still shown.
        showRows();
    }

    @Override
    public void onRowClick(int iPosition) {
        PromoAssignedDetails promotion = marrRowPromotions.get(iPosition);
        TransactionDetails line = marrRowLines.get(iPosition);
        XnappLog.logWrite("Free good chosen: PlanNumber " + promotion.getPromotionPlanNumber() + " ItemCode " + line.getItemCode(), "FreeGoodsAdjustment", 2, "NAV", false);
        // The line joins the shared order lines before the promotion leaves the pending list.
        mainApp.marrListOrderTakenDetails.add(line);
        BlPromotionCalculation.mapFreeGoodPicks.put(promotion.getPromotionPlanNumber(), line.getItemCode());
        promotion.setItemNumber(line.getItemNumber());
        promotion.setItemCode(line.getItemCode());
        promotion.setActualPromoQty(line.getItemQuantity());
        // Removes only the chosen promotion object. Its other rows disappear when the list is
        // rebuilt.
        BlPromotionCalculation.marrListFreeGoodPromotions.remove(promotion);
        // For example, with two pending promotions the first tap leaves one and the rows are
        // rebuilt for it. The second tap empties the list, sets RESULT_OK and finishes.
        if (BlPromotionCalculation.marrListFreeGoodPromotions.isEmpty()) {
            setResult(RESULT_OK);
            finish();
        } else
            loadFreeGoods();
    }
}
