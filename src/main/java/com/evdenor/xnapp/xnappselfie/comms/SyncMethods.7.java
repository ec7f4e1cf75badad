package com.evdenor.xnapp.xnappselfie.comms;

import android.content.Context;
import android.database.Cursor;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlTaxCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbTaxCalculation;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.DistributorSync;
import com.evdenor.xnapp.xnappselfie.structure.OutletMappingDetails;
import com.evdenor.xnapp.xnappselfie.structure.PushSyncDownloadStatus;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteStatement;

public class SyncMethods {


    public DbSync mDbSync;
    public Context mContext;
    public XnappSelfieMain mainApp;
    public ArrayList<TableColumnDetails> marrTableColumnDetails;
    /**
     * Recomputes ItemPrice, DisplayItemPrice and SellingUOMItemPrice in RTPRODUCT for the current
     * sync outlet. It applies promotion, then tax, then unit conversion.
     */
    public final void recalculatePricingDetails(boolean isRecalculateProductPrice, boolean isInvalidCustomerPricingKey, int iDistributorID) {
        Cursor cursorTaxMaster = null;
        SQLiteStatement sqLiteProgramUpdate=null;
        Cursor ItemPriceDetailsCursor=null;
        try {
            // Recalculation runs only when forced or when one of these tables is in the
            // changed-table list for this distributor; otherwise the method does nothing.
            if (isInvalidCustomerPricingKey || isRecalculateProductPrice || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPRICINGDETAIL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPRODUCT"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTAUTHORIZEDITEMDETAIL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTTPRDETAILS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTTAXMASTER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTCUSTOMER"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPROMOTIONCONTROL"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPRODUCTGROUP"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPROMOTIONASSIGNMENT"))) {
                try {
                    XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -recalculatePricingDetails", "SyncMethods", 1, "NAV", false);
                    boolean isFullRecalculation = false;
                    // Forced runs and changes to pricing, tax or customer tables ask for a full
                    // recalculation; changes only to product, promotion or authorization tables
                    // ask for a partial one.
                    if (isRecalculateProductPrice || isInvalidCustomerPricingKey
                            || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTPRICINGDETAIL"))
                            || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTTAXMASTER"))
                            || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorID, "RTCUSTOMER"))) {
                        isFullRecalculation = true;
                    }
                    CustomerDetails customerDetails = new CustomerDetails();
                    customerDetails = DbOutletMapping.getCustomerDetails(mainApp.getSyncOutletMappingDetails().getCustomerId(), mainApp.getSyncOutletMappingDetails().getDistributorId(), customerDetails);
                    byte bCustPriceLevel = customerDetails.getCustomerPriceLevel();
                    String strPriceLevel;
                    byte priceLevel = bCustPriceLevel;
                    // Price level 0 reads the DefaultDebitPrice column; level n reads PriceLevel
                    // n, e.g. 3 gives "PriceLevel3".
                    if (priceLevel == 0) {
                        strPriceLevel = "DefaultDebitPrice";
                    } else {
                        strPriceLevel = "PriceLevel" + bCustPriceLevel;
                    }
                    String strUseTaxMaster = DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 56);
                    cursorTaxMaster = DbTaxCalculation.getTaxMaster(mainApp.getSyncOutletMappingDetails().getDistributorId());
                    ItemPriceDetailsCursor = DbOrderTransaction.getItemPriceDetails(mainApp.getSyncOutletMappingDetails().getDistributorId(), strPriceLevel, customerDetails.getCustomerPricingKey(), isFullRecalculation, strUseTaxMaster);

                    String query = "";
                    // DistributorID is concatenated into the SQL; only the four prices and
                    // ItemNumber are bound.
                    query = "UPDATE RTPRODUCT SET ItemPrice = ? ,DisplayItemPrice = ? , SellingUOMItemPrice = ? WHERE ItemNumber = ? AND DistributorID = "
                            + mainApp.getSyncOutletMappingDetails().getDistributorId();

                    int iItemNumber;
                    double dPrice;
                    double dPromotionAmount;
                    int iPromotionType;
                    int iNumerator, iDenominator;
                    double dSellingPrice;
                    int iTaxPriceSetting;
                    int iTaxMode, iTaxId;
                    double dItemPrice;
                    double dWSP = 0;
                    // From here on, all RTPRODUCT price updates share one transaction so a partial
                    // recalculation is not kept.
                    XnappSelfieMain.getInstance().getXSDBAdapter().beginTransaction();
                    // Parameters 10 and 11 must hold integer text. Otherwise Integer.valueOf
                    // throws, the whole run is logged, and the transaction is rolled back.
                    iTaxPriceSetting = Integer.valueOf(DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 10));
                    iTaxMode = Integer.valueOf(DbParameters.getPrincipleParameterValue(mainApp.getSyncOutletMappingDetails().getPrincipleNumber(), 11));

                    XnappLog.logWrite("RecalculatePricingDetails with:" + isFullRecalculation + "," + iTaxPriceSetting + "," + iTaxMode, "SyncMethods");
                    if (ItemPriceDetailsCursor != null) {
                        if (ItemPriceDetailsCursor.moveToFirst()) {
                            do {
                                iItemNumber = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("ItemNumber"));
                                iPromotionType = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("PromotionTypeCode"));
                                dPromotionAmount = ItemPriceDetailsCursor.getDouble(ItemPriceDetailsCursor.getColumnIndex("PromotionAmount"));
                                // The base price always comes from the DefaultDebitPrice column,
                                // whatever strPriceLevel was passed to the query.
                                dPrice = ItemPriceDetailsCursor.getDouble(ItemPriceDetailsCursor.getColumnIndex("DefaultDebitPrice"));
                                iNumerator = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("Numerator"));
                                iDenominator = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("Denominator"));
                                iTaxId = ItemPriceDetailsCursor.getInt(ItemPriceDetailsCursor.getColumnIndex("TaxID"));


                                // Promotion type 1 subtracts a flat amount only when it does not
                                // exceed the price. Any other type, or a flat amount larger than
                                // the price, is taken as a percentage. For example, price 50 with
                                // flat 60 becomes 50 - 50*60/100 = 20.
                                dWSP = dPrice;
                                //Calculate Promotion Amount
                                if (iPromotionType == 1 && dWSP >= dPromotionAmount)
                                    dWSP = dWSP - dPromotionAmount;
                                else
                                    dWSP = dWSP - (dWSP * dPromotionAmount / 100);

                                dItemPrice = 0;

                                // Setting 0 keeps the promoted price; 1 and 2 apply header or line tax
                                if (iTaxPriceSetting == 0) {
                                    dItemPrice = dWSP;

                                } else {
                                    // A tax failure is logged and swallowed, so dItemPrice stays 0
                                    // for this item and 0 is stored as DisplayItemPrice.
                                    try {
                                        if (iTaxPriceSetting == 1) {
                                            if (iTaxMode == 1) {
                                                dItemPrice = BlTaxCalculation.getItemPriceByCaseCadeHeaderTax(dWSP, customerDetails.getTaxId(), customerDetails.getIsTaxable(), cursorTaxMaster);
                                            } else {
                                                dItemPrice = BlTaxCalculation.getItemPriceByLineTax(iTaxId, dWSP, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                            }
                                        } else if (iTaxPriceSetting == 2) {
                                            // Tax is computed on the price returned by getPromotionForVat
                                            double dPromotionForVat = BlTaxCalculation.getPromotionForVat(iItemNumber, dWSP);

                                            if (iTaxMode == 1) {
                                                dItemPrice = BlTaxCalculation.getItemPriceByCaseCadeHeaderTax(dPromotionForVat, customerDetails.getTaxId(), customerDetails.getIsTaxable(), cursorTaxMaster);
                                            } else {
                                                dItemPrice = BlTaxCalculation.getItemPriceByLineTax(iTaxId, dPromotionForVat, mainApp.getSyncOutletMappingDetails().getDistributorId());
                                            }
                                        }
                                    } catch (Exception ex) {
                                        XnappLog.logWrite("Tax Computation", "SyncMethods");
                                    }
                                }
                                // When parameter 56 is non-empty the tax-inclusive price is scaled
                                // by Numerator/Denominator into the selling unit, e.g. price 12.0
                                // with 6/12 gives 6.0. A zero Denominator gives Infinity or NaN,
                                // not an exception, and that value is written to the row.
                                if (!strUseTaxMaster.isEmpty()) {
                                    dSellingPrice = iNumerator * dItemPrice / iDenominator;
                                } else {
                                    dSellingPrice = dItemPrice;
                                }

                                //Database Updation
                                try {
                                    // A fresh statement is compiled and closed for every item. A
                                    // failed update on one item is logged and the loop goes on to
                                    // the next.
                                    sqLiteProgramUpdate = XnappSelfieMain.getInstance().getXSDBAdapter().getSQLiteStatement(query);
                                    sqLiteProgramUpdate.clearBindings();
                                    // ItemPrice holds the price after promotion and before tax,
                                    // DisplayItemPrice the tax-applied price, and
                                    // SellingUOMItemPrice the unit-converted price.
                                    sqLiteProgramUpdate.bindDouble(1, dWSP);
                                    sqLiteProgramUpdate.bindDouble(2, dItemPrice);
                                    sqLiteProgramUpdate.bindDouble(3, dSellingPrice);
                                    sqLiteProgramUpdate.bindLong(4, iItemNumber);
                                    sqLiteProgramUpdate.executeUpdateDelete();

                                } catch (Exception ex) {
                                    XnappLog.logException("recalculatePricingDetails: Update Price", ex, "SyncMethods");
                                } finally {
                                    if (sqLiteProgramUpdate != null) {
                                        sqLiteProgramUpdate.close();
                                    }
                                }
                            } while (ItemPriceDetailsCursor.moveToNext());
                        }
                    }

                    // Success is marked only after every row has been tried. An exception before
                    // this point makes endTransaction roll back all price updates of this run.
                    XnappSelfieMain.getInstance().getXSDBAdapter().setTransactionSuccess();
                } catch (Exception ex) {
                    XnappLog.logException("recalculatePricingDetails", ex, "SyncMethods");
                }
                finally {
                   if(cursorTaxMaster!=null && !cursorTaxMaster.isClosed())
                       cursorTaxMaster.close();

                   if(ItemPriceDetailsCursor!=null && !ItemPriceDetailsCursor.isClosed())
                       ItemPriceDetailsCursor.close();

                   if(sqLiteProgramUpdate!=null)
                       sqLiteProgramUpdate.close();

                    // endTransaction runs even when beginTransaction was never reached, for
                    // example when customer or parameter lookups threw first.
                    XnappSelfieMain.getInstance().getXSDBAdapter().endTransaction();
                }
            }
        } catch (Throwable throwable) {
            // Rethrow anything that escapes without declaring it
            throw rethrow$(throwable);
        }

    }

    /**
     * Refreshes only the cached objects whose source tables changed for this distributor. Any
     * exception is logged and the remaining reloads are skipped.
     */
    public final void reloadInMemoryDataObjects(int iDistributorId, OutletMappingDetails syncOutletMappingDetails) {
        //Reload In Memory Objects
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -reloadInMemoryDataObjects", "SyncMethods", 1, "NAV", false);
            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTLOCATIONDETAILS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTTENANTDETAILS"))
                    || marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCURRENCYMASTER"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getLocationDetails ", "SyncMethods");
                DbOutletMapping.getLocationDetails(syncOutletMappingDetails.getDistributorId(), syncOutletMappingDetails.getLocationId(), mainApp.getLocationDetails());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTDIVISIONS"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getDivisionDetails ", "SyncMethods");
                // The cached division list is cleared before it is replaced, so a failing query
                // leaves it empty.
                mainApp.getarrDivisionDetails().clear();
                mainApp.setarrDivisionDetails(DbOutletMapping.getDivisionDetails(mainApp.getDistributorId(), mainApp.getTenantId()));
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCUSTOMER"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getCustomerDetails ", "SyncMethods");
                DbOutletMapping.getCustomerDetails(syncOutletMappingDetails.getCustomerId(), syncOutletMappingDetails.getDistributorId(), mainApp.getCustomerDetails());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTCUSTOMERINFO"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:loadCustomerInfo ", "SyncMethods");
                DbOutletMapping.loadCustomerInfo(syncOutletMappingDetails.getCustomerId(), syncOutletMappingDetails.getDistributorId(), mainApp.getCustomerInfo());
            }

            if (marrTableColumnDetails.contains(new TableColumnDetails(iDistributorId, "RTLOCATIONPARAMETERS"))) {
                XnappLog.logWrite("reloadInMemoryDataObjects:getLocationParameters ", "SyncMethods");
                DbParameters.getLocationParameters(syncOutletMappingDetails.getLocationId(), syncOutletMappingDetails.getDistributorId(), mainApp.getLocationParameters(), mContext);
            }
        } catch (Exception ex) {
            XnappLog.logException("reloadInMemoryDataObjects", ex, "SyncMethods");
        }
    }

    /**
     * Stamps every mapped distributor at sync level 0 with the same server download time and drops
     * its level-0 sync transactions. It then flags the changed-table check in memory and in
     * preferences.
     */
    public void updateLastSyncTime(int iDistributorID, PushSyncDownloadStatus pushSyncDownloadStatus) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastSyncTime", "SyncMethods", 1, "NAV", false);
        for (OutletMappingDetails syncOutletMappingDetails : mainApp.getArrOutletMappingDetails()) {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastSyncTime", "SyncMethods", 1, "NAV", false);
            updateLastDownloadSyncTime(syncOutletMappingDetails.getDistributorId(), 0, pushSyncDownloadStatus.getServerDBDownloadTime());

            mDbSync.deleteSyncTransaction(syncOutletMappingDetails.getDistributorId(), 0);
        }

        XnappLog.logWrite("UpdateLastSyncTime: Set CheckChangedTables true");
        mainApp.setCheckChangedTables(true);
        AppConfig.updateSharedPreference("XS_KEY_CHECK_CHANGE_TABLES", true);


        // The login mode is reset to 0 after the sync completes.
        mainApp.setLoginMode(0);


    }

    public final void updateLastDownloadSyncTime(int distributorId, int iSyncLevel, String strTimeStamp) {
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(mContext) + " -updateLastDownloadSyncTime:" + " " + strTimeStamp + "," + "iSyncLevel" + ":" + iSyncLevel, "SyncMethods", 1, "NAV", false);
        DistributorSync distributorSync;
        int index;
        // The match relies on DistributorSync equality over distributor and level. A new entry is
        // added to the database and list only when no match exists.
        index = mainApp.getArrDistributorSync().indexOf(new DistributorSync(distributorId, iSyncLevel));
        // Each call records the device clock for the master-data download alongside the server
        // timestamp.
        long downloadTimeInMillis = System.currentTimeMillis();
        if (index != -1) {
            DbOutletMapping.updateLastSyncTime(distributorId, iSyncLevel, strTimeStamp, downloadTimeInMillis);
            distributorSync = (DistributorSync) mainApp.getArrDistributorSync().get(index);
            distributorSync.setLastSyncDownloadServerTime(strTimeStamp);
            distributorSync.setLastMasterDataDownloadTime(downloadTimeInMillis);
            mainApp.getArrDistributorSync().set(index, distributorSync);
        } else {
            DbOutletMapping.insertDistributorSync(distributorId, iSyncLevel, strTimeStamp, downloadTimeInMillis);
            distributorSync = new DistributorSync(distributorId, strTimeStamp, iSyncLevel, downloadTimeInMillis);
            mainApp.getArrDistributorSync().add(distributorSync);
        }
    }

    public void updateLastOutletMappingDownloadSyncTime() {
        mainApp.setLastOutletMappingDownloadTime(System.currentTimeMillis());
        AppConfig.updateSharedPreference(mContext, "XS_KEY_LAST_OUTLETMAPPING_DOWNLOADTIME", mainApp.getLastOutletMappingDownloadTime());
    }

}
