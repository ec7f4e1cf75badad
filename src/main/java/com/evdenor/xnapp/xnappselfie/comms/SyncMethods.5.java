package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteStatement;

public class SyncMethods {

    public int miInsertedTotalRecordCount = 0;
    public int miInsertedTotalCount = 1;
    public XnappSelfieMain mainApp;
    public Context mContext;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    public final void insertPromotionDetails(boolean bulkBanner, int mappingId) {
        try {
            /** Promotion plan numbers whose banner qualification count is already set */
            ArrayList<Integer> arrPromoItemDetails = new ArrayList<>();

            //allowed banner donwload or not
            if (CommonMethods.getParameterList(mappingId).getEnableAutomatedPromoBanner() == 1 && marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "XDPRODUCTHIERARCHYIMAGE")))
                bulkBanner = true;

            // Work runs only when one of the promotion-related tables was synced for this mapping,
            // or banner download forces it.
            if (marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "RTAUTHORIZEDITEMDETAIL")) || marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "RTPRODUCT")) || marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "RTPROMOTIONCONTROL")) || marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "RTPRODUCTINFO")) || marrTableColumnDetails.contains(new TableColumnDetails(mappingId, "XDPROMOTIONCONTROLIMAGE")) || bulkBanner) {
                SQLiteStatement sqlLiteProgram = null;
                Cursor profferedPromoCursor = null;
                Cursor cursor = null;
                Cursor allPromoCur = null;
                try {
                    // Each check runs only while the previous ones returned false, stopping at the
                    // first table found to be a full download.
                    boolean isFullItems = checkIsFullTableDownload(mappingId, "RTAUTHORIZEDITEMDETAIL");

                    if (!isFullItems) {
                        isFullItems = checkIsFullTableDownload(mappingId, "RTPRODUCT");
                    }

                    if (!isFullItems) {
                        isFullItems = checkIsFullTableDownload(mappingId, "RTPROMOTIONCONTROL");
                    }

                    if (!isFullItems) {
                        isFullItems = checkIsFullTableDownload(mappingId, "RTPRODUCTINFO");
                    }

                    if (!isFullItems) {
                        checkIsFullTableDownload(mappingId, "XDPROMOTIONCONTROLIMAGE");
                    }
                    // RAM is logged because this routine walks several large cursors and issues a
                    // query per promotion row.
                    String strDeviceRAMDetail = CommonMethods.getDeviceRAMDetails(mContext);
                    XnappLog.logWrite(strDeviceRAMDetail + " -insertPromotionDetails", "SyncMethods", 1, "NAV", false);
                    // TotalQualificationCount is recomputed for every promotion before the item
                    // queries, counting the RtProductGroup rows of its qualification group; a
                    // group with no rows gives 0.
                    mainApp.getXSDBAdapter().executeNonQuery("UPDATE RtPromotionControl SET TotalQualificationCount = (SELECT COUNT(GroupNumber) FROM RtProductGroup AS PG WHERE PG.GroupNumber = RtPromotionControl.QualificationGroup)");
                    // The same timestamp is passed to every promotion query so all passes see one
                    // consistent validity date.
                    String cd = CommonMethods.getDateTime(Calendar.getInstance(), false);

                    /** Items which are already inserted in xoProductPromotionDetails */
                    ArrayList<String> arrInsertedPromoItemDetails = new ArrayList<>();
                    /** Get the item level promotion details for the qualified items */
                    cursor = DbPromotionCalculation.getItemWisePromotionDetails(cd, mainApp.getSyncOutletMappingDetails().getDistributorId(), true, false, false, CommonMethods.getParameterList(mappingId).getPromoBannerMaxItemLimit());

                    // miInsertedTotalCount starts as the first cursor's size and each later pass
                    // adds its own count, so updateProgress sees the total grow as passes begin;
                    // with 40, 10, 5 and 3 rows it ends at 58.
                    miInsertedTotalCount = cursor.getCount();
                    if (cursor != null && cursor.moveToFirst()) {
                        // The transaction opens only when the first query returns rows, so a
                        // distributor with no item-wise promotions keeps its existing
                        // xoProductPromotionDetails rows and image counts untouched.
                        XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();

                        /** Deleting the distributor's promo data from database */
                        XnappSelfieMain.getInstance().getXSDBAdapter().deleteRecords("DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId(), "xoProductPromotionDetails");

                        // Resetting QualificationCount and ProductAvailability to 0 first means
                        // any banner not reached by the passes below stays unavailable for this
                        // distributor.
                        String strSQL = "UPDATE xdPromotionControlImage SET QualificationCount = 0 , ProductAvailability = 0 WHERE DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId();
                        mainApp.getXSDBAdapter().executeNonQuery(strSQL);

                        String strSQLite = "INSERT INTO xoProductPromotionDetails (";
                        strSQLite += "DistributorID, TenantID, ItemCode, PromotionPlanNumber, PromotionTypeCode, Qualification, PromotionAmount, RangeBasis, AmountBasis, QualificationUOM, QualificationUOMA, AssignmentUOM, AssignmentUOMA, ForEach, RangeHigh, ProRata, StartDate, EndDate, PromotionDescription ) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                        sqlLiteProgram = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strSQLite);

                        boolean isMoved;
                        do {
                            int iPromotionPlanNumber = cursor.getInt(cursor.getColumnIndex("PromotionPlanNumber"));
                            String strItemCode = cursor.getString(cursor.getColumnIndex("ItemCode"));
                            int iPromotionTypeCode = cursor.getInt(cursor.getColumnIndex("PromotionTypeCode"));
                            double dQualifyQty = cursor.getDouble(cursor.getColumnIndex("Qualification"));
                            double dPromAmount = cursor.getDouble(cursor.getColumnIndex("PromotionAmount"));
                            int iRangeBasis = cursor.getInt(cursor.getColumnIndex("RangeBasis"));
                            int iAmountBasis = cursor.getInt(cursor.getColumnIndex("AmountBasis"));
                            String strQualifyUOM = cursor.getString(cursor.getColumnIndex("QualificationUOM"));
                            String strQualifyAltUOM = cursor.getString(cursor.getColumnIndex("QualificationUOMA"));
                            String strAssignQualifyUOM = cursor.getString(cursor.getColumnIndex("AssignmentUOM"));
                            String strAssignQualifyAltUOM = cursor.getString(cursor.getColumnIndex("AssignmentUOMA"));
                            double dForEach = cursor.getDouble(cursor.getColumnIndex("ForEach"));
                            double dRangeHigh = cursor.getDouble(cursor.getColumnIndex("RangeHigh"));
                            String strProRata = cursor.getString(cursor.getColumnIndex("ProRata"));
                            String strStartDate = cursor.getString(cursor.getColumnIndex("StartDate"));
                            String strEndDate = cursor.getString(cursor.getColumnIndex("EndDate"));
                            int iHierarchyLevel = cursor.getInt(cursor.getColumnIndex("PromotionBannerHierarchyLevel"));
                            int iCategoryLevel = cursor.getInt(cursor.getColumnIndex("PromotionBannerCategoryLevel"));

                            String strPromotionCode;
                            // Grouping mode 1 takes the banner code from PromotionQuotaCode
                            // instead of PromotionCode; the final ProductAvailability update uses
                            // the same switch so both match the same column.
                            if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) {
                                strPromotionCode = cursor.getString(cursor.getColumnIndex("PromotionQuotaCode"));
                            } else {
                                strPromotionCode = cursor.getString(cursor.getColumnIndex("PromotionCode"));
                            }

                            String strPromotionDescription;
                            // A null, empty or English language setting uses the base description;
                            // any other language uses the alternate-language column.
                            if (AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English")) {
                                strPromotionDescription = cursor.getString(cursor.getColumnIndex("PromotionDescription"));
                            } else {

                                strPromotionDescription = cursor.getString(cursor.getColumnIndex("PromotionDescriptionA"));
                            }


                            String strPromotionImageURL = cursor.getString(cursor.getColumnIndex("PromotionImageURL"));

                            /** Each item is inserted once into xoProductPromotionDetails for promotion types 1, 2 and 4 */
                            if (!arrInsertedPromoItemDetails.contains(strItemCode) && (iPromotionTypeCode == 1 || iPromotionTypeCode == 2 || iPromotionTypeCode == 4)) {
                                // Clearing bindings before each row keeps a value from the
                                // previous item from leaking into a parameter.
                                sqlLiteProgram.clearBindings();
                                sqlLiteProgram.bindLong(1, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                sqlLiteProgram.bindLong(2, mainApp.getSyncOutletMappingDetails().getTenantId());
                                sqlLiteProgram.bindString(3, strItemCode);
                                sqlLiteProgram.bindLong(4, iPromotionPlanNumber);
                                sqlLiteProgram.bindLong(5, iPromotionTypeCode);
                                sqlLiteProgram.bindDouble(6, dQualifyQty);
                                sqlLiteProgram.bindDouble(7, dPromAmount);
                                // RangeBasis and AmountBasis are read as ints but bound as
                                // doubles, so they are stored as values like 1.0 rather than 1.
                                sqlLiteProgram.bindDouble(8, iRangeBasis);
                                sqlLiteProgram.bindDouble(9, iAmountBasis);
                                sqlLiteProgram.bindString(10, strQualifyUOM);
                                sqlLiteProgram.bindString(11, strQualifyAltUOM);
                                sqlLiteProgram.bindString(12, strAssignQualifyUOM);
                                sqlLiteProgram.bindString(13, strAssignQualifyAltUOM);
                                sqlLiteProgram.bindDouble(14, dForEach);
                                sqlLiteProgram.bindDouble(15, dRangeHigh);
                                sqlLiteProgram.bindString(16, strProRata);
                                sqlLiteProgram.bindString(17, strStartDate);
                                sqlLiteProgram.bindString(18, strEndDate);
                                sqlLiteProgram.bindString(19, strPromotionDescription);
                                sqlLiteProgram.executeInsert();

                                arrInsertedPromoItemDetails.add(strItemCode);
                            }
                            // arrPromoItemDetails is shared by all four passes, so a plan number's
                            // qualification count is set by the first pass that reaches it and
                            // later passes skip it; the order of the passes decides which row's
                            // levels, UOMs and amounts are stored.
                            if (!arrPromoItemDetails.contains(iPromotionPlanNumber)) {
                                HashMap<String, Integer> itemDetails = DbPromotionCalculation.getProductAvailabilityCheckByPromotion(iPromotionPlanNumber, iPromotionTypeCode, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                // Unboxing the map value into an int throws if the key is absent;
                                // the exception is caught below and ends the whole routine after
                                // logging.
                                int iQualifyItemCount = itemDetails.get("qualifyItemCount");

                                arrPromoItemDetails.add(iPromotionPlanNumber);

                                DbPromotionCalculation.setQualificationCount(iQualifyItemCount, itemDetails.get("productAvailability"), strPromotionImageURL, strPromotionCode, iPromotionTypeCode, iHierarchyLevel, iCategoryLevel, dQualifyQty, dPromAmount, strQualifyUOM, strQualifyAltUOM, strAssignQualifyUOM, strAssignQualifyAltUOM);
                            }

                            // Every cursor row advances the progress counter, including rows
                            // skipped as duplicates, so progress tracks rows read rather than rows
                            // written.
                            miInsertedTotalRecordCount++;
                            updateProgress();
                            isMoved = cursor.moveToNext();
                        } while (isMoved);
                        // Marking success only after the whole first cursor is walked keeps the
                        // delete of the distributor's rows and the new inserts as one unit; a
                        // failure midway leaves the old xoProductPromotionDetails rows in place.
                        XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                    }

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    // The second pass selects the proffered promotions; it only sets banner counts
                    // and writes nothing to xoProductPromotionDetails.
                    profferedPromoCursor = DbPromotionCalculation.getItemWisePromotionDetails(cd, mainApp.getSyncOutletMappingDetails().getDistributorId(), true, true, false, CommonMethods.getParameterList(mappingId).getPromoBannerMaxItemLimit());
                    if (profferedPromoCursor != null && profferedPromoCursor.moveToFirst()) {
                        miInsertedTotalCount = miInsertedTotalCount + profferedPromoCursor.getCount();
                        do {
                            int planNo = profferedPromoCursor.getInt(profferedPromoCursor.getColumnIndex("PromotionPlanNumber"));
                            int promoType = profferedPromoCursor.getInt(profferedPromoCursor.getColumnIndex("PromotionTypeCode"));
                            HashMap<String, Integer> itmDetail = DbPromotionCalculation.getProductAvailabilityCheckByPromotion(planNo, promoType, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            int iHLevel = profferedPromoCursor.getInt(profferedPromoCursor.getColumnIndex("PromotionBannerHierarchyLevel"));
                            int iCLevel = profferedPromoCursor.getInt(profferedPromoCursor.getColumnIndex("PromotionBannerCategoryLevel"));
                            double dQualifyQty = profferedPromoCursor.getDouble(profferedPromoCursor.getColumnIndex("Qualification"));
                            double dPromAmount = profferedPromoCursor.getDouble(profferedPromoCursor.getColumnIndex("PromotionAmount"));
                            String strQualifyUOM = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("QualificationUOM"));
                            String strQualifyAltUOM = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("QualificationUOMA"));
                            String strAssignQualifyUOM = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("AssignmentUOM"));
                            String strAssignQualifyAltUOM = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("AssignmentUOMA"));

                            String strPromotionCode;
                            if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) {
                                strPromotionCode = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("PromotionQuotaCode"));
                            } else {
                                strPromotionCode = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("PromotionCode"));
                            }
                            String imageURL = profferedPromoCursor.getString(profferedPromoCursor.getColumnIndex("PromotionImageURL"));
                            // In the later passes a plan is recorded only when at least one
                            // product is available; a plan with zero availability is not added to
                            // the list and can still be set by a later pass.
                            if (itmDetail.get("productAvailability") >= 1 && !arrPromoItemDetails.contains(planNo)) {
                                arrPromoItemDetails.add(planNo);
                                DbPromotionCalculation.setQualificationCount(itmDetail.get("qualifyItemCount"), itmDetail.get("productAvailability"), imageURL, strPromotionCode, promoType, iHLevel, iCLevel, dQualifyQty, dPromAmount, strQualifyUOM, strQualifyAltUOM, strAssignQualifyUOM, strAssignQualifyAltUOM);
                            }
                            miInsertedTotalRecordCount++;
                            updateProgress();
                        } while (profferedPromoCursor.moveToNext());
                    }

                    // The third pass widens the query with all flags set and again only fills
                    // banner counts for plans not yet handled.
                    allPromoCur = DbPromotionCalculation.getItemWisePromotionDetails(cd, mainApp.getSyncOutletMappingDetails().getDistributorId(), true, true, true, CommonMethods.getParameterList(mappingId).getPromoBannerMaxItemLimit());
                    if (allPromoCur != null && allPromoCur.moveToFirst()) {
                        miInsertedTotalCount = miInsertedTotalCount + allPromoCur.getCount();
                        do {
                            int planNo = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionPlanNumber"));
                            int promoType = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionTypeCode"));
                            HashMap<String, Integer> itmDetail = DbPromotionCalculation.getProductAvailabilityCheckByPromotion(planNo, promoType, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            int iHLevel = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionBannerHierarchyLevel"));
                            int iCLevel = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionBannerCategoryLevel"));
                            double dQualifyQty = allPromoCur.getDouble(allPromoCur.getColumnIndex("Qualification"));
                            double dPromAmount = allPromoCur.getDouble(allPromoCur.getColumnIndex("PromotionAmount"));
                            String strQualifyUOM = allPromoCur.getString(allPromoCur.getColumnIndex("QualificationUOM"));
                            String strQualifyAltUOM = allPromoCur.getString(allPromoCur.getColumnIndex("QualificationUOMA"));
                            String strAssignQualifyUOM = allPromoCur.getString(allPromoCur.getColumnIndex("AssignmentUOM"));
                            String strAssignQualifyAltUOM = allPromoCur.getString(allPromoCur.getColumnIndex("AssignmentUOMA"));

                            String strPromotionCode;
                            if (mainApp.getPrincipleParameters().getiPromotionGroupingMode() == 1) {
                                strPromotionCode = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionQuotaCode"));
                            } else {
                                strPromotionCode = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionCode"));
                            }
                            String imageURL = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionImageURL"));
                            if (itmDetail.get("productAvailability") >= 1 && !arrPromoItemDetails.contains(planNo)) {
                                arrPromoItemDetails.add(planNo);
                                DbPromotionCalculation.setQualificationCount(itmDetail.get("qualifyItemCount"), itmDetail.get("productAvailability"), imageURL, strPromotionCode, promoType, iHLevel, iCLevel, dQualifyQty, dPromAmount, strQualifyUOM, strQualifyAltUOM, strAssignQualifyUOM, strAssignQualifyAltUOM);
                            }
                            miInsertedTotalRecordCount++;
                            updateProgress();
                        } while (allPromoCur.moveToNext());
                    }
                    // The cursor is closed before the variable is reused for getAllPromo,
                    // otherwise the third pass's cursor would stay open.
                    if (allPromoCur != null && !allPromoCur.isClosed()) {
                        allPromoCur.close();
                    }

                    /** Remaining promotions, without item level amounts */
                    allPromoCur = DbPromotionCalculation.getAllPromo(cd, mainApp.getSyncOutletMappingDetails().getDistributorId());
                    if (allPromoCur != null && allPromoCur.moveToFirst()) {
                        miInsertedTotalCount = miInsertedTotalCount + allPromoCur.getCount();
                        do {
                            int planNo = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionPlanNumber"));
                            int promoType = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionTypeCode"));
                            HashMap<String, Integer> itmDetail = DbPromotionCalculation.getProductAvailabilityCheckByPromotion(planNo, promoType, mainApp.getSyncOutletMappingDetails().getDistributorId());
                            int iHLevel = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionBannerHierarchyLevel"));
                            int iCLevel = allPromoCur.getInt(allPromoCur.getColumnIndex("PromotionBannerCategoryLevel"));

                            String strPromotionCode;
                            if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) {
                                strPromotionCode = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionQuotaCode"));
                            } else {
                                strPromotionCode = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionCode"));
                            }
                            String imageURL = allPromoCur.getString(allPromoCur.getColumnIndex("PromotionImageURL"));
                            if (itmDetail.get("productAvailability") >= 1 && !arrPromoItemDetails.contains(planNo)) {
                                arrPromoItemDetails.add(planNo);
                                DbPromotionCalculation.setQualificationCount(itmDetail.get("qualifyItemCount"), itmDetail.get("productAvailability"), imageURL, strPromotionCode, promoType, iHLevel, iCLevel, 0.0, 0.0, "", "", "", "");
                            }
                            miInsertedTotalRecordCount++;
                            updateProgress();
                        } while (allPromoCur.moveToNext());
                    }
                    String updateQuery = "";
                    if (CommonMethods.getParameterList(mainApp.getSyncOutletMappingDetails().getDistributorId()).getiPromotionGroupingMode() == 1) {
                        // Types 5 and 6 with no qualifying products have no items to count, so
                        // their banners are marked available directly instead of through the
                        // per-plan availability check.
                        updateQuery = "UPDATE xdPromotionControlImage SET  ProductAvailability = 1 WHERE PromotionCode IN (SELECT PromotionQuotaCode FROM RtPromotionControl AS PC  WHERE PC.DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId() + " AND PC.HasQualifyProducts = 0 AND PC.PromotionTypeCode IN(5,6))";
                    } else {
                        updateQuery = "UPDATE xdPromotionControlImage SET  ProductAvailability = 1 WHERE PromotionCode IN (SELECT PromotionCode FROM RtPromotionControl AS PC  WHERE PC.DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId() + " AND PC.HasQualifyProducts = 0 AND PC.PromotionTypeCode IN(5,6))";
                    }
                    if (updateQuery != null && !updateQuery.isEmpty()) {
                        mainApp.getXSDBAdapter().executeNonQuery(updateQuery);
                    }

                } catch (Exception e) {
                    // Any failure is logged and swallowed, so the caller cannot tell a completed
                    // run from a partial one.
                    XnappLog.logException("insertPromotionDetails", e, "SyncMethods");
                } finally {
                    // Statement and cursors are closed here as well, since an exception can leave
                    // any of them open.
                    if (sqlLiteProgram != null) {
                        sqlLiteProgram.close();
                    }
                    if (profferedPromoCursor != null && !profferedPromoCursor.isClosed()) {
                        profferedPromoCursor.close();
                    }

                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (allPromoCur != null && !allPromoCur.isClosed()) {
                        allPromoCur.close();
                    }
                    // endTransaction runs on every path out of the inner try, so an exception
                    // after beginTransaction rolls back the delete and all inserts unless
                    // setTransactionSuccess was reached first.
                    XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }
}
