package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderHistory;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DecompressZip;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteStatement;

public class SyncMethods
{
    public DownloadSyncTask mDownloadSyncTask = null;
    public Context mContext;
    public XnappSelfieMain mainApp;

    // Tables used for execing comman in sync
    public DbSync mDbSync;
    public DbSyncDownloadParser mDbSyncDownloadParser;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;

    /**
     * Downloads the sync archive, checks its MD5 hash, unzips it, and then either copies the
     * database tables or parses the JSON. Returns 0 when the download, hash or decompress step
     * fails. Otherwise it returns the result of the copy or parse step.
     */
    public final int downloadAndUncompressSyncData(String strFileURL, int intSyncLevel, String strHashToCheck, int intTotalRecordCount, int intDownloadMode, String strPartialSyncTable)
    {
        String strSyncProbableFolderPath = mainApp.getApplicationFilesPath();
        // Table details from the previous sync are cleared here, because the later update and
        // cleanup methods decide their work by checking this list.
        marrTableColumnDetails.clear(); // clear all table column details
        // Download mode 2 reports progress under process ID 5, and every other mode uses 2.
        int DownloadProcessID = 2;
        if (intDownloadMode == 2)
        {
            DownloadProcessID = 5;
        }
        int intResult = 0;

        // notify sync download progress
        if (this.mDownloadSyncTask != null)
            this.mDownloadSyncTask.doProgress(new Integer[]{2, DownloadProcessID, 0});
        // Get downloaded rawdata from server
        String strDownloadHashCode = CommonMethods.downloadAndWriteToFileWithMD5Hash(strFileURL, "DownloadData.zip", this.mDownloadSyncTask, DownloadProcessID);

        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -processDownloadData: with DeltaSyncMode:" + intSyncLevel, "SyncMethods", 1, "NAV", false);
        File syncFileZip = null;

        // check download status
        if ((strDownloadHashCode.equals(String.valueOf(-1)) || (strDownloadHashCode.equals(String.valueOf(-2)))))
        {
            XnappLog.logWrite("processDownloadData Error: " + strDownloadHashCode, "SyncMethods");
        }
        else
        {
            // check hashcode, if not matching log error
            if (!strDownloadHashCode.equalsIgnoreCase(strHashToCheck))
            {
                XnappLog.logWrite("Hash Checksum error: " + strDownloadHashCode + " with returned hash: " + strHashToCheck, "SyncMethods");
            }
            else
            {
                // Transfer time is stored in whole seconds. For example, 12500 ms since the
                // transfer started is stored as 12.
                mainApp.getSyncTimesLog().setSyncTransferTime((System.currentTimeMillis() - mainApp.getSyncTimesLog().getSyncTransferStartTime()) / 1000);
                mainApp.getSyncTimesLog().setSyncProcessStartTime(System.currentTimeMillis());
                // unzip downloaded data, then copy tables to db or parse json data
                String strSyncProbableFileNamePrefix = "DownloadData";
                int intCopyTableData = 1;
                int intDecompressResult;

                try
                {
                    String strSyncFileName = "DownloadData.json";
                    // Sync levels 2 (full) and 3 (partial) deliver an SQLite file, and any other
                    // level delivers JSON.
                    if (intSyncLevel == 2 || intSyncLevel == 3)
                        strSyncFileName = "DownloadData.s3db";
                    syncFileZip = new File(strSyncProbableFolderPath + "/" + strSyncFileNamePrefix + ".zip");
                    if (CommonMethods.isValidZipFile(this.mContext, syncFileZip)) {
                        DecompressZip syncFileUnzip = new DecompressZip(strSyncProbableFolderPath + "/" + strSyncFileNamePrefix + ".zip", strSyncProbableFolderPath + "/", strSyncFileName);
                        syncFileUnzip.unzip();
                        intDecompressResult = 1;
                    }
                    else {
                        XnappLog.logWrite("processFullDownload:Decompressing file " + "invalid ", "SyncMethods");
                        intDecompressResult = 28;
                    }
                    // The zip is deleted after extraction whether or not it was valid. If an
                    // exception occurs first, the delete in the failure branch below takes its
                    // place.
                    syncFileZip.delete();
                } catch (Exception e) {
                    XnappLog.logException("processFullDownload:Decompressing file ", e, "SyncMethods");
                    intDecompressResult = 28;
                }
                // Download mode 2 passes copy mode 7 to the partial copy, and all other modes pass
                // 1.
                if (intDownloadMode == 2)
                    intCopyTableData = 7;
                if (intDecompressResult == 1) {
                    XnappLog.logWrite("ProcessFullDownload Success", "SyncMethods");
                    // The total record count is set before the copy or parse, which reads it to
                    // report progress.
                    mDbSyncDownloadParser.setTotalRecordCount(intTotalRecordCount);
                    if (intSyncLevel == 2)
                    {
                        XnappLog.logWrite("FullDB Downloaded with isFirstPrincipleDownloaded:" + mainApp.isFirstPrincipleDownloaded(), "SyncMethods");
                        // reset data processing progress
                        updateDataProcessingProgress(0);
                        // A full database is merged like a partial one only when a first principle
                        // is already present and no single partial table was requested. Otherwise
                        // it replaces the database, and the distributor sync list is cleared.
                        if (mainApp.isFirstPrincipleDownloaded() && strPartialSyncTable.isEmpty())
                        {
                            intResult = mainApp.getXSDBAdapter().copyAndUpdateSqliteDBFromPartialDB(this.mDownloadSyncTask, marrTableColumnDetails, intCopyTableData);
                        }
                        else
                        {
                            intResult = mainApp.getXSDBAdapter().copyAndUpdateSqliteDB(this.mDownloadSyncTask);
                            mainApp.getArrDistributorSync().clear();
                        }
                    } else if (intSyncLevel == 3) {
                        XnappLog.logWrite("Partial DB Downloaded", "SyncMethods");
                        // reset data processing progress
                        updateDataProcessingProgress(0);

                        intResult = mainApp.getXSDBAdapter().copyAndUpdateSqliteDBFromPartialDB(this.mDownloadSyncTask, marrTableColumnDetails, intCopyTableData);

                    } else {
                        XnappLog.logWrite("Partial Json Downloaded", "SyncMethods");

                        intResult = ReadAndParseDownloadData();
                    }
                } else {
                    XnappLog.logWrite("Decompress Error " + intDecompressResult, "SyncMethods");
                    try {
                        new File(strSyncProbableFolderPath + "/" + strSyncFileNamePrefix + ".zip").delete();
                    } catch (Exception e) {
                        XnappLog.logException("zip file delete ", e, SyncMethods.class.getName());
                    }
                }
            }
        }
        return intResult;
    }

    public final void updateProductHierarchyDetails(boolean isFullDownload, int intDistributorID)
    {
        Cursor cursor = null;
        SQLiteStatement stmt = null;
        // The hierarchy is only refreshed when the whole database was replaced or when a product
        // or authorized-item table for this distributor arrived in the last download.
        if(isFullDownload || marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPRODUCT")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTAUTHORIZEDITEMDETAIL")))
        {
            try
            {
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateProductHierarchyDetails", "SyncMethods", 1, "NAV", false);
                // The distributor ID is joined into the SQL text. Only the per-row values are
                // bound, as parameters 1 to 7 in the column order below.
                String strQuery = "UPDATE xoProductUOMDetails SET HierarchyCode1 = ? ,HierarchyName1 = ? , HierarchyNameA1 = ? , " +
                        "HierarchyCode2 = ? ,HierarchyName2 = ? , HierarchyNameA2 = ? WHERE ItemCode = ?  AND DistributorID = " + intDistributorID;

                XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                cursor = DbOrderTransaction.getProductHierarchyDetails(intDistributorID, isFullDownload);

                // An empty or null cursor skips the loop, but the transaction is still marked
                // successful and committed.
                if (cursor != null && cursor.moveToFirst())
                {
                    // Each row gets its own compiled statement, which is closed in the inner
                    // finally. A failure on one row is logged and the loop moves on to the next
                    // row.
                    do
                    {
                        try
                        {
                            stmt = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);
                            stmt.clearBindings();
                            stmt.bindString(1, cursor.getString(cursor.getColumnIndex("HierarchyCode1")));
                            stmt.bindString(2, cursor.getString(cursor.getColumnIndex("HierarchyName1")));
                            stmt.bindString(3, cursor.getString(cursor.getColumnIndex("HierarchyNameA1")));
                            stmt.bindString(4, cursor.getString(cursor.getColumnIndex("HierarchyCode2")));
                            stmt.bindString(5, cursor.getString(cursor.getColumnIndex("HierarchyName2")));
                            stmt.bindString(6, cursor.getString(cursor.getColumnIndex("HierarchyNameA2")));
                            stmt.bindString(7, cursor.getString(cursor.getColumnIndex("ItemCode")));
                            stmt.executeUpdateDelete();

                        }
                        catch (Exception e)
                        {
                            XnappLog.logException("updateProductHierarchyDetails: Update Hierarchy", e, "SyncMethods");
                        } finally
                        {
                            if (stmt != null)
                                stmt.close();
                        }
                    } while (cursor.moveToNext());
                }
                // This is reached only if nothing escaped the loop. If an outer exception skips
                // it, endTransaction rolls back every row updated so far.
                XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
            }
            catch (Exception ex)
            {
                XnappLog.logWrite("updateProductHierarchyDetails", "SyncMethods");
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
                // endTransaction must run on every path that called beginTransaction, so it sits
                // in finally after the cursor is closed.
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }
        }
    }

    public final void updateCartTransactionId(String strNoTransArr, int intSupportInfo)
    {
        String strMappedCartId = "";
        String strMappingSalesmanIds = "";
        String[] arrInputTransactionIdList;
        String[] arrMappedCartTransIds;
        String strCurrTransId = "";
        int intOutletId = -1;
        int intsalesmanId = -1;
        String[] arrMappingSalesmanIds;

        strMappedCartId = AppConfig.readSharedPreferences(mContext, "XS_CART_TRANSACTION_ID_FROM_SERVER");
        strMappingSalesmanIds = AppConfig.readSharedPreferences(mContext, "XS_KEY_CART_UPDATE_SALESMAN_IDLIST");

        XnappLog.logWrite("updateCartTransactionId: " + strMappedCartId + "," + strMappingSalesmanIds + "," + strNoTransArr + "," + intSupportInfo, "SyncMethods");

        if(!strMappedCartId.isEmpty())
        {
            // Without a limit, trailing empty entries are dropped. Each entry must parse as an
            // integer outlet ID, or parseInt throws.
            arrInputTransactionIdList = strNoTransArr.split(";");
            // The limit of -1 keeps trailing empty entries, so position N still matches outlet N
            // even when the last cart IDs are blank.
            arrMappedCartTransIds = strMappedCartId.split(";", -1);
            arrMappingSalesmanIds = strMappingSalesmanIds.split(";", -1);

            // The three lists are matched by position. Entry N of the input list, the cart ID list
            // and the salesman list all refer to the same outlet.
            for (int intCount = 0; intCount < arrInputTransactionIdList.length; intCount++)
            {
                intOutletId = Integer.parseInt(arrInputTransactionIdList[intCount]);
                strCurrTransId = arrMappedCartTransIds[intCount];
                // An empty cart ID at this position means there is nothing to map for this outlet.
                if(!strCurrTransId.equals(""))
                {
                    // The cart ID is updated only when held orders for this outlet were
                    // downloaded, or when support info is 2.
                    if (marrTableColumnDetails.contains(new TableColumnDetails(intOutletId, "XOHELDORDER")) || intSupportInfo == 2)
                    {
                        // Writing is skipped when the stored cart ID already matches, ignoring
                        // case.
                        if (!strCurrTransId.equalsIgnoreCase(DbOutletMapping.getCartTransactionId(intOutletId)))
                        {
                            intsalesmanId = Integer.parseInt(arrMappingSalesmanIds[intCount]);
                            XnappLog.logWrite("XoheldOrder downloaded with " + intsalesmanId + ", supportMode: 1,cartId: " + DbOutletMapping.getCartTransactionId(intOutletId), "SyncMethods");
                            DbOutletMapping.updateCartTransactionId(strCurrTransId, intOutletId, intsalesmanId);
                        }
                    }
                }
            }
        }
    }

    public final void updateSearchTags(boolean isFullDownload, int intDistributorID)
    {
        if(isFullDownload || marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "XDPRODUCTIMAGE")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTAUTHORIZEDITEMDETAIL")))
            mDbSync.updateSearchTags();
    }

    /**
     * Process mode 2 always deletes inactive products and unmapped recommendations. Other modes
     * delete only the data whose source tables were downloaded. Inactive promotions are handled
     * the same way in every mode. Any error is logged and not rethrown.
     */
    public final void cleanUpDataAfterDeltaSync(int intDistributorID, int intProcessMode)
    {
        try
        {
            if(intProcessMode != 2)
            {
                if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPRODUCT")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPRODUCTINFO")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "XDPRODUCTIMAGE")))
                    DbProduct.deleteAllInactiveProducts(intDistributorID);

                if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "xdProductRecommendations")))
                    DbProduct.deleteUnMappedProductRecommendations(intDistributorID);

                if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPENDINGINVOICE")))
                    DbOrderTransaction.deleteCompletedInvoices(intDistributorID);

                if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTCOUPONMASTER")) ||
                        marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTCUSTOMERCOUPONMAPPING")))
                    DbOrderTransaction.deleteInactiveCoupons(intDistributorID);
            }
            else
            {
                DbProduct.deleteUnMappedProductRecommendations(intDistributorID);
                DbProduct.deleteAllInactiveProducts(intDistributorID);

            }
            if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPROMOTIONCONTROL")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPROMOTIONASSIGNMENT")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTPRODUCTGROUP")) ||
                    marrTableColumnDetails.contains(new TableColumnDetails(intDistributorID, "RTCUSTOMERPROMOTIONMAPPING")))
                DbPromotionCalculation.deleteInactivePromotions(intDistributorID);
        }
        catch (Exception ex)
        {
            XnappLog.logException("cleanUpDataAfterDeltaSync", ex, "SyncMethods");
        }
    }

    /**
     * Recomputes the base-UOM item number of each product group row when a product-related table
     * was downloaded or on a full download.
     */
    public final void updateProductGroupItemDetails(int intDistributorId, boolean isFullDownload)
    {
        Cursor cursor = null;
        SQLiteStatement stmt = null;
        if (marrTableColumnDetails.contains(new TableColumnDetails(intDistributorId, "RTPRODUCTGROUP")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorId, "RTPRODUCT")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorId, "RTAUTHORIZEDITEMDETAIL")) ||
                marrTableColumnDetails.contains(new TableColumnDetails(intDistributorId, "RTPRODUCTINFO")) ||
                isFullDownload)
        {
            try
            {
                // A table downloaded with sync type 0 counts as a full download, so the query runs
                // over every row instead of only changed ones.
                if(!isFullDownload)
                    isFullDownload = checkIsFullTableDownload(intDistributorId, "RTPRODUCTGROUP");
                if(!isFullDownload)
                    isFullDownload = checkIsFullTableDownload(intDistributorId, "RTPRODUCT");
                if(!isFullDownload)
                    isFullDownload = checkIsFullTableDownload(intDistributorId, "RTAUTHORIZEDITEMDETAIL");
                if(!isFullDownload)
                    isFullDownload = checkIsFullTableDownload(intDistributorId, "RTPRODUCTINFO");
                XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateProductGroupItemDetails", "SyncMethods", 1, "NAV", false);
                cursor = DbPromotionCalculation.getProductGroupBUOMItemDetails(intDistributorId, isFullDownload);

                // The distributor ID here comes from the current sync outlet mapping, not from the
                // method parameter.
                String strQuery = "UPDATE RTPRODUCTGROUP SET BUOMItemNumber = ? WHERE GroupNumber = ? AND ItemNumber = ? AND DistributorID = " + mainApp.getSyncOutletMappingDetails().getDistributorId();

                XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();

                if(cursor != null && cursor.moveToFirst())
                {
                    do
                    {
                        // update values
                        int intGroupNumber = cursor.getInt(cursor.getColumnIndex("GroupNumber"));
                        int intItemNumber = cursor.getInt(cursor.getColumnIndex("ItemNumber"));
                        int intBUOMItemNum = cursor.getInt(cursor.getColumnIndex("BUOMItemNumber"));
                        try
                        {
                            stmt = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(strQuery);
                            stmt.clearBindings();
                            stmt.bindLong(1, intBUOMItemNum);
                            stmt.bindLong(2, intGroupNumber);
                            stmt.bindLong(3, intItemNumber);
                            stmt.executeUpdateDelete();
                        }
                        catch (Exception e)
                        {
                            XnappLog.logException("recalculatePricingDetails", e, "SyncMethods");
                        }
                        finally
                        {
                            if (stmt != null)
                                stmt.close();
                        }
                    } while (cursor.moveToNext());
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
            }
            catch (Exception ex)
            {
                XnappLog.logException("updateProductGroupItemDetails", ex, "SyncMethods");
            }
            finally
            {
                if (cursor != null && !cursor.isClosed())
                {
                    cursor.close();
                }
                if (stmt != null)
                {
                    stmt.close();
                }
                XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
            }

        }
    }

    /**
     * Returns true only when the table was downloaded for this distributor with sync type 0. A
     * table that was not downloaded returns false.
     */
    public final boolean checkIsFullTableDownload(int intDistributorId, String strTableName)
    {
        // The lookup matches on distributor ID and table name through TableColumnDetails equality.
        int nIndex = marrTableColumnDetails.indexOf(new TableColumnDetails(intDistributorId, strTableName));
        int nIsDelta = 0;
        if(nIndex != -1)
        {
            nIsDelta = marrTableColumnDetails.get(nIndex).getSyncType();
            return (nIsDelta == 0);
        }
        else{
            return false;
        }
    }

    /**
     * Order notifications are generated only when order history was downloaded as a delta (a sync
     * type other than 0). A full load would otherwise repeat notifications for every old order.
     */
    public final void checkOrderStatusUpdate()
    {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -checkOrderStatusUpdate", "SyncMethods", 1, "NAV", false);

        int index = marrTableColumnDetails.indexOf(new TableColumnDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(),"RTORDERHISTORY"));
        if(index != -1)
        {
            if ((marrTableColumnDetails.get(index).getSyncType() != 0))
            {
                XnappLog.logWrite("checkOrderStatusUpdate", "SyncMethods");
                BlOrderHistory blOrderHistory = new BlOrderHistory(mContext);
                ArrayList<NotificationDetails> arrNotificationDetails = blOrderHistory.checkAndInsertNotification(mainApp.getSyncOutletMappingDetails().getDistributorId(), mainApp.getSyncOutletMappingDetails().getCustomerId());

                for(NotificationDetails details : arrNotificationDetails)
                {
                    // A system notification is shown only while the app is in the background. The
                    // broadcast below is always sent, so screens that are open can refresh.
                    if (mainApp.isAppInBackground()) // Only show notification if app is in background
                        CommonMethods.showNotification(mContext, details.getStrMsgTitle(), details.getstrMsgTxt(), false);

                    Intent intent = new Intent("com.evdenor.xnappselfie.intentaction.msg.notification");
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationtype", 0);
                    // The order number is built as the prefix, a hyphen, then the number. For
                    // example, prefix "SO" and number 15 give "SO-15".
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderNo", details.getDocumentPrefix() +"-"+  details.getDocumentNo());
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationmsg", details.getstrMsgTxt());
                    intent.putExtra("com.evdenor.xnappselfie.intentdata.notificationOrderStatus", details.getOrderStatus());
                    mContext.sendBroadcast(intent);
                }
            }
        }
    }

}
