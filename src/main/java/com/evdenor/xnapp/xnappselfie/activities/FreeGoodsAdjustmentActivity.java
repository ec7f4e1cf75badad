package com.evdenor.xnapp.xnappselfie.activities;

import android.database.Cursor;
import android.os.Bundle;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbCoreSQL;
import com.evdenor.xnapp.xnappselfie.structure.PromoAssignedDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The free-good promotions of the cart whose assignment group holds several items
 * (BlPromotionCalculation.marrListFreeGoodPromotions, request 2 of the cart): a tap gives the
 * promotion's free quantity to that item as a free cart line. RESULT_OK once each has its item.
 */
public class FreeGoodsAdjustmentActivity extends BaseListActivity {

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
        marrRows.clear();
        marrRowPromotions.clear();
        marrRowLines.clear();
        boolean bEnglish = AppConfig.language == null || AppConfig.language.isEmpty() || AppConfig.language.equalsIgnoreCase("English");
        int iDistributorId = mainApp.getDistributorId();
        for (PromoAssignedDetails promotion : BlPromotionCalculation.marrListFreeGoodPromotions) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("\\?PromotionPlanNumber", String.valueOf(promotion.getPromotionPlanNumber()));
            params.put("\\?DistributorID", String.valueOf(iDistributorId));
            params.put("\\?GroupNumber", String.valueOf(mainApp.getXSDBAdapter().executeScalarLong(DbCoreSQL.freeGoods_getAssignmentGroup, params)));
            HashSet<String> itemCodes = new HashSet<>();
            for (String strSQL : new String[]{DbCoreSQL.clsPromotionInfo_getProductGroupItemDetails, DbCoreSQL.clsPromotionInfo_getProductGroupItemDetails_Hierarchy}) {
                Cursor cursor = null;
                try {
                    cursor = mainApp.getXSDBAdapter().getRecordsWithRawQuery(strSQL, params);
                    while (cursor != null && cursor.moveToNext()) {
                        if (!itemCodes.add(cursor.getString(cursor.getColumnIndex("ItemCode"))))
                            continue;
                        TransactionDetails line = new TransactionDetails();
                        line.setItemNumber(cursor.getInt(cursor.getColumnIndex("ItemNumber")));
                        line.setItemCode(cursor.getString(cursor.getColumnIndex("ItemCode")));
                        line.setItemTypecode(cursor.getInt(cursor.getColumnIndex("ItemTypeCode")));
                        line.setItemDescription(cursor.getString(cursor.getColumnIndex(bEnglish ? "ItemDescription" : "ItemDescriptionA")));
                        line.setItemDescriptionA(cursor.getString(cursor.getColumnIndex(bEnglish ? "ItemDescriptionA" : "ItemDescription")));
                        line.setTaxId(cursor.getString(cursor.getColumnIndex("TaxID")));
                        line.setPackSize(cursor.getString(cursor.getColumnIndex("Packsize")));
                        line.setThumbnail_ProductImageURL(cursor.getString(cursor.getColumnIndex("Thumbnail_ProductImageURL")));
                        line.setItemQuantity(promotion.getPromotionQuantity());
                        line.setLdtcQtywrtUOM(promotion.getPromotionQuantity());
                        line.setDisplayQty(CommonMethods.convertDoubleToStringWithoutEmptyDecimal(promotion.getPromotionQuantity()));
                        line.setDisplayQtyUOM(cursor.getString(cursor.getColumnIndex(bEnglish ? "FriendlyUOM" : "FriendlyUOMA")));
                        line.setUnitCost("0");
                        line.setTransactionType("1");
                        line.setIsFreeGood(1);
                        line.setIsActive(1);
                        line.setDistributorID(iDistributorId);
                        addRow(promotion.promotionDescription, line.getItemDescription() + ": " + line.getDisplayQty() + " " + line.getDisplayQtyUOM());
                        marrRowPromotions.add(promotion);
                        marrRowLines.add(line);
                    }
                } catch (Exception e) {
                    XnappLog.logException("loadFreeGoods", e, "FreeGoodsAdjustment");
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        }
        showRows();
    }

    @Override
    public void onRowClick(int iPosition) {
        PromoAssignedDetails promotion = marrRowPromotions.get(iPosition);
        TransactionDetails line = marrRowLines.get(iPosition);
        XnappLog.logWrite("Free good chosen: PlanNumber " + promotion.getPromotionPlanNumber() + " ItemCode " + line.getItemCode(), "FreeGoodsAdjustment", 2, "NAV", false);
        mainApp.marrListOrderTakenDetails.add(line);
        promotion.setItemNumber(line.getItemNumber());
        promotion.setItemCode(line.getItemCode());
        promotion.setActualPromoQty(line.getItemQuantity());
        BlPromotionCalculation.marrListFreeGoodPromotions.remove(promotion);
        if (BlPromotionCalculation.marrListFreeGoodPromotions.isEmpty()) {
            setResult(RESULT_OK);
            finish();
        } else
            loadFreeGoods();
    }
}
