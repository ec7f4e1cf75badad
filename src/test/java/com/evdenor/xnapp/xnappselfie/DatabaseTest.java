/*
 * Tests for the database layer, calling XSDBAdapter and the Db* classes directly on the app
 * database. One test covers placeholder filling, scalar reads, failures and transactions. Two
 * cover how a downloaded SQLite file or JSON payload is merged per SyncType and all-or-nothing on
 * error. Two run the query methods on the seeded outlet 11 and customer 1001. Most checks end by
 * asserting loggedErrors() is empty, since many query methods log a failure rather than throw;
 * ShadowLog is cleared first so earlier errors don't count.
 */
package com.evdenor.xnapp.xnappselfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.database.DbCommon;
import com.evdenor.xnapp.xnappselfie.database.DbCoupon;
import com.evdenor.xnapp.xnappselfie.database.DbNotification;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbOutletMapping;
import com.evdenor.xnapp.xnappselfie.database.DbParameters;
import com.evdenor.xnapp.xnappselfie.database.DbProduct;
import com.evdenor.xnapp.xnappselfie.database.DbPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.evdenor.xnapp.xnappselfie.database.DbSync;
import com.evdenor.xnapp.xnappselfie.database.DbSyncDownloadParser;
import com.evdenor.xnapp.xnappselfie.database.DbTaxCalculation;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.database.XSDBAdapter;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.CustomerDetails;
import com.evdenor.xnapp.xnappselfie.structure.CustomerInfo;
import com.evdenor.xnapp.xnappselfie.structure.LocationDetails;
import com.evdenor.xnapp.xnappselfie.structure.NotificationDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TableColumnDetails;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class DatabaseTest extends AppTestBase {
    /**
     * TAX and UOM list each table's columns in table order and become the ColumnName of a
     * TableColumnDetails entry. TAXES joins every tax description ordered by distributor and tax
     * ID with '|', so one string like "new|other" checks both content and order.
     */
    private static final String TAX = "DistributorId,TaxID,TaxDescription,TaxPercentage,FixedAmount,IncludePreviousTax",
            UOM = "DistributorID,UnitsOfMeasure,FriendlyUOM,FriendlyUOMA,UOMID,IsUpdated",
            TAXES = "SELECT group_concat(TaxDescription, '|') FROM (SELECT TaxDescription FROM RtTAXMaster ORDER BY DistributorId, TaxID)";

    /**
     * Returns one line per ERROR log that carries a throwable: tag, message, throwable, then the
     * first stack frame in an app class other than XSDBAdapter, or "null" if there is none.
     * Skipping the adapter frames points at the calling query method. An empty result means
     * nothing failed.
     */
    static String loggedErrors() {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            if (item.type == Log.ERROR && item.throwable != null)
                sb.append(item.tag).append(' ').append(item.msg).append(": ").append(item.throwable).append(Arrays.stream(item.throwable.getStackTrace())
                        .filter(e -> e.getClassName().startsWith("com.evdenor") && !e.getClassName().endsWith("XSDBAdapter")).findFirst().orElse(null)).append('\n');
        return sb.toString();
    }

    private XSDBAdapter db() {
        return mainApp.getXSDBAdapter();
    }

    private void seedTaxAndUnits() {
        // Two distributors are seeded so a merge that touches only distributor 11's rows can be
        // told apart from one that replaces the whole table.
        db().executeNonQuery("INSERT INTO RtTAXMaster VALUES (11, 1, 'old', 12, 0, 0), (12, 1, 'other', 12, 0, 0)");
        db().executeNonQuery("INSERT INTO xdUOM VALUES (11, 'PC', 'Piece', 'Piraso', 1, 0)");
    }

    // all jobs: the ?Name filling every query uses (quoted and unquoted, values with quotes and $), scalars, failures, transactions
    @Test
    public void placeholdersScalarsAndTransactions() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Keys are regular expressions, hence the escaped '?'. The Module value has its quote
        // doubled by hand and sits inside quotes in the SQL, while checkForNullStrings returns the
        // Description already quoted, as 'it''s $2'.
        map.put("\\?Module", "O'Neil $1 \\".replace("'", "''"));
        map.put("\\?Description", CommonMethods.checkForNullStrings("it's $2"));
        String insert = "INSERT INTO XoSupportDetails VALUES ('?Module', 'SUB', ?Description)";
        // The '$' and '\' in the values come through literally, so they are not read as
        // replacement groups.
        assertEquals("INSERT INTO XoSupportDetails VALUES ('O''Neil $1 \\', 'SUB', 'it''s $2')", db().getSQLQuery(insert, map));
        assertTrue(db().executeInsertOrUpdate(insert, map));
        assertEquals("it's $2", db().executeScalarString("SELECT Description FROM XoSupportDetails WHERE Module_Name = 'O''Neil $1 \\'"));
        assertEquals(1, db().executeScalarLong("SELECT COUNT(*) FROM XoSupportDetails"));
        assertEquals(1, db().getRecordCount("*", "SubModule_Name = 'SUB'", "XoSupportDetails"));
        // A NULL scalar reads as "", and a query with no row reads as 0.
        assertEquals("", db().executeScalarString("SELECT NULL"));
        assertEquals(0, db().executeScalarLong("SELECT 5 WHERE 0"));
        assertEquals("", loggedErrors());
        // Failures are reported by return value (false, 0, null) rather than thrown; they log
        // errors, which the clear below discards.
        assertFalse(db().executeInsertOrUpdate("INSERT INTO NoSuchTable VALUES (?Description)", map));
        assertEquals(0, db().executeScalarLong("SELEC 1"));
        assertNull(db().getRecordsWithRawQuery("SELECT * FROM NoSuchTable"));
        ShadowLog.clear();
        // Ending with no open transaction logs no error, and the DELETE inside the next begin/end
        // pair is not kept, leaving the count at 1.
        db().endTransaction();
        db().beginTransaction();
        db().executeNonQuery("DELETE FROM XoSupportDetails");
        db().endTransaction();
        assertEquals(1, db().executeScalarLong("SELECT COUNT(*) FROM XoSupportDetails"));
        assertEquals("", loggedErrors());
    }

    private void downloadFile(String... sql) {
        // The file is deleted first so each call builds the download from scratch.
        File file = new File(mainApp.getApplicationFilesPath(), "DownloadData.s3db");
        file.delete();
        SQLiteDatabase part = SQLiteDatabase.openOrCreateDatabase(file, null);
        part.execSQL("CREATE TABLE TableColumnDetails (DistributorID INTEGER, TableName TEXT, ColumnName TEXT, ColumnType TEXT, SyncType INTEGER)");
        for (String table : new String[]{"RtTAXMaster", "xdUOM"})
            part.execSQL(db().executeScalarString("SELECT sql FROM sqlite_master WHERE name = '" + table + "'"));
        for (String s : sql) part.execSQL(s);
        // Closing releases the file before the adapter opens it as DownloadDB.
        part.close();
    }

    // database download: a partial file merges per SyncType, a full one replaces the tables it lists, a failing table keeps nothing
    @Test
    public void downloadedDatabaseMergedPerSyncType() {
        seedTaxAndUnits();
        db().executeNonQuery("INSERT INTO XoSupportDetails VALUES ('APP', 'LOGIN', 'kept')");
        downloadFile("INSERT INTO RtTAXMaster VALUES (11, 2, 'new', 5, 0, 0)", "INSERT INTO xdUOM VALUES (11, 'CS', 'Case', 'Kahon', 2, 0)",
                "INSERT INTO TableColumnDetails VALUES (11, 'RTTAXMASTER', '" + TAX + "', '', 0), (11, 'XDUOM', '" + UOM + "', '', 1), (11, 'XOGONE', 'A', '', 0)");
        ArrayList<TableColumnDetails> list = new ArrayList<>();
        // The list receives all three entries, unknown table included. SyncType 0 replaced
        // distributor 11's 'old' with 'new' and kept distributor 12's 'other'; SyncType 1 added CS
        // beside PC.
        assertEquals(1, db().copyAndUpdateSqliteDBFromPartialDB(null, list, 1));
        assertEquals(3, list.size());
        assertEquals(new TableColumnDetails(11, "RtTaxMaster"), list.get(0));
        assertEquals("new|other", db().executeScalarString(TAXES));
        assertEquals(2, db().executeScalarLong("SELECT COUNT(*) FROM xdUOM"));
        // The full copy keeps only what the file holds for the listed tables ('new', CS) and
        // leaves the unlisted XoSupportDetails row alone.
        assertEquals(1, db().copyAndUpdateSqliteDB(null));
        assertEquals("new", db().executeScalarString(TAXES));
        assertEquals("CS", db().executeScalarString("SELECT group_concat(UnitsOfMeasure) FROM xdUOM"));
        assertEquals(1, db().executeScalarLong("SELECT COUNT(*) FROM XoSupportDetails"));
        downloadFile("INSERT INTO RtTAXMaster VALUES (11, 3, 'newer', 5, 0, 0)",
                "INSERT INTO TableColumnDetails VALUES (11, 'RTTAXMASTER', '" + TAX + "', '', 0), (11, 'XDUOM', 'DistributorID,NoSuchColumn', '', 0)");
        assertEquals(0, db().copyAndUpdateSqliteDBFromPartialDB(null, new ArrayList<>(), 1));
        assertEquals("new", db().executeScalarString(TAXES));
        assertEquals(1, db().executeScalarLong("SELECT COUNT(*) FROM xdUOM"));
        assertEquals(0, db().executeScalarLong("SELECT COUNT(*) FROM pragma_database_list WHERE name = 'DownloadDB'"));
    }

    private static String details(String table, String columns, int syncType) throws Exception {
        // Builds one TableColumnDetails entry as JSON, with the column list split into an array
        // and an empty ColumnType array.
        return new JSONObject().put("DistributorID", 11).put("TableName", table).put("SyncType", syncType)
                .put("ColumnName", new org.json.JSONArray(columns.split(","))).put("ColumnType", new org.json.JSONArray()).toString();
    }

    // outlet mapping and principle download (response_data JSON): parsed per SyncType, a bad row keeps nothing
    @Test
    public void downloadedJsonParsedPerSyncType() throws Exception {
        seedTaxAndUnits();
        String json = "{\"TableColumnDetails\":[" + details("RtTAXMaster", TAX, 0) + "," + details("xdUOM", UOM, 1) + "," + details("XoGone", "A", 0)
                + "],\"RtTAXMaster\":[[11,2,\"it's\",5.5,null,true]],\"xdUOM\":[[11,\"CS\",\"Case\",\"Kahon\",2,0]],\"XoGone\":[[1]]}";
        ArrayList<String> names = new ArrayList<>();
        DbSyncDownloadParser parser = new DbSyncDownloadParser();
        assertEquals(1, parser.parseAndInsertInTableWithJSonString(json, names));
        // Only tables that received rows are reported, upper-cased; XoGone is not.
        assertEquals(Arrays.asList("RTTAXMASTER", "XDUOM"), names);
        assertEquals("it's|other", db().executeScalarString(TAXES));
        // The boolean is stored as 1, the null stays NULL and 5.5 stays real.
        assertEquals("real NULL 1", db().executeScalarString("SELECT typeof(TaxPercentage) || ' ' || quote(FixedAmount) || ' ' || IncludePreviousTax FROM RtTAXMaster WHERE DistributorId = 11"));
        assertEquals(2, db().executeScalarLong("SELECT COUNT(*) FROM xdUOM"));
        String bad = "{\"TableColumnDetails\":[" + details("RtTAXMaster", TAX, 0) + "," + details("xdUOM", UOM, 0)
                + "],\"RtTAXMaster\":[[11,3,\"x\",1,0,0]],\"xdUOM\":[[11,\"CS\",\"Case\",\"Kahon\",2,0,9]]}";
        assertEquals(0, parser.parseAndInsertInTableWithJSonString(bad, new ArrayList<>()));
        assertEquals("it's|other", db().executeScalarString(TAXES));
        assertEquals(2, db().executeScalarLong("SELECT COUNT(*) FROM xdUOM"));
    }

    // the Db* classes' queries on the downloaded seed (outlet 11, customer 1001); the signing keys survive a restart
    @Test
    public void dbClassesReadTheDownloadedData() throws Exception {
        loggedIn();
        ShadowLog.clear();
        // The signing keys are saved and then blanked, so the check below shows loadSessionDetails
        // reads them back from the database.
        String today = CommonMethods.getCurrentDateTime("yyyy-MM-dd HH:mm:ss", true), keys = mainApp.mstrPrivateKey + mainApp.mstrPublicKey;
        mainApp.mstrPrivateKey = mainApp.mstrPublicKey = "";
        // A country code with a quote must round-trip unchanged.
        DbSessionDetails.updateCountryCode("P'H");
        DbSessionDetails.loadSessionDetails();
        assertEquals(keys, mainApp.mstrPrivateKey + mainApp.mstrPublicKey);
        assertEquals("P'H", mainApp.mstrCountryCode);
        assertEquals(USER, mainApp.mstrLoggedInUser);
        assertEquals("1.0.0.35.2", ((java.util.Map<?, ?>) DbSessionDetails.getXoCountry()).get("CurrentAppVersionName"));

        // Outlet-mapping reads for customer 1001 under distributor 11, each against a value known
        // from the seed.
        assertEquals("C1001", DbOutletMapping.getCustomerDetails(1001, 11, new CustomerDetails()).customerCode);
        LocationDetails location = new LocationDetails();
        DbOutletMapping.getLocationDetails(11, 31, location);
        assertEquals("LOC-A", location.locationCode);
        assertEquals(Arrays.asList(1), DbOutletMapping.getDivisionDetails(11, 21));
        CustomerInfo info = new CustomerInfo();
        DbOutletMapping.loadCustomerInfo(1001, 11, info);
        assertEquals("Piece", info.getDefaultUom());
        assertEquals("1", DbOutletMapping.getCustomerPricingKey(11, 1001));
        DbOutletMapping.getAllCustomerCategoryDetails(11, 1001);
        DbOutletMapping.getAllCustomerHierarchyDetails("CH1", 11);
        assertEquals("+63 2 8000 1111", DbParameters.getPrincipleParameterValue(1, 14));

        // 27 of item 1101 reads as "2/3" under the Case/Piece display.
        assertEquals("2/3", DbUOM.getDisplayQty("A-COF-200", 27, 1101, 1, 11));
        assertEquals("Case/Piece", DbUOM.getDisplayQtyUOM("A-COF-200", 1, false, 11));
        Cursor cursor = DbProduct.getProductUOMDetails(11, true);
        assertEquals(4, cursor.getCount());
        cursor.close();
        // The seed has no inactive products, so all 4 stay.
        DbProduct.deleteAllInactiveProducts(11);
        assertEquals(4, db().executeScalarLong("SELECT COUNT(*) FROM RtProduct WHERE DistributorId = 11"));

        cursor = DbCoupon.getCouponByCouponNumber(8001);
        assertTrue(cursor.moveToFirst());
        cursor.close();
        // The same coupon is valid for an amount of 50 but not for 1000000.
        assertTrue(DbCoupon.isCouponValid(today, 8001, 50));
        assertFalse(DbCoupon.isCouponValid(today, 8001, 1000000));
        assertTrue(DbCoupon.isCouponAvailable(today, 0));

        DbPromotionCalculation.getPromotionDetailsForQuotaCode("Q-COF", 11);
        assertTrue(DbPromotionCalculation.getProductAvailabilityCheckByPromotion(7001, 1, 11).get("qualifyItemCount") > 0);
        assertFalse(DbPromotionCalculation.isHierarchyPromotion("9001"));
        mainApp.setSyncOutletMappingDetails(mainApp.getCurrOutletMappingDetails());
        // All four combinations of the hierarchy and quota-code flags must return a cursor.
        for (boolean hierarchy : new boolean[]{false, true})
            for (boolean quotaCode : new boolean[]{false, true}) {
                cursor = DbPromotionCalculation.getItemWisePromotionDetails(today, 11, true, hierarchy, quotaCode, 0);
                assertNotNull(cursor);
                cursor.close();
            }
        cursor = DbPromotionCalculation.getAllPromo(today, 11);
        assertNotNull(cursor);
        cursor.close();

        DbSync sync = new DbSync(mainApp);
        // A sync key with a quote still yields parsable JSON, and with no sent orders XoSOHeader
        // is empty.
        JSONObject upload = new JSONObject(sync.prepareJsonUploadData(11, "K'1"));
        assertEquals(0, upload.getJSONArray("XoSOHeader").length());
        assertEquals(41, DbCommon.getRouteNumber());
        // Each of these cursors must exist and is closed at once.
        for (Cursor c : new Cursor[]{sync.getRouteBookDetails(11, false, true), sync.getSyncTimesLogDetails(11), sync.getDistributorSyncDetails(),
                sync.getPendingUploadTransactions(), sync.getUploadDetails(25), sync.getSyncTransactionDetails()}) {
            assertNotNull(c);
            c.close();
        }
        assertEquals("", loggedErrors());
    }

    private static int rows(Cursor cursor) {
        // Uses the logged errors as the failure message, so a null cursor shows the SQL error
        // behind it; returns the row count and closes the cursor.
        assertNotNull(loggedErrors(), cursor);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // the queries of DbOrderTransaction, DbNotification (callers quote ?MsgText) and DbTaxCalculation run on the seed; a changed promotion group asks to reprice its items
    @Test
    public void firstCommitQueriesRunOnTheSchema() throws Exception {
        loggedIn();
        ShadowLog.clear();
        int d = 11, c = 1001;
        AddToCartParameters add = new AddToCartParameters();
        add.distributorId = d;
        add.itemNumber = 1101;
        add.itemCode = "A-COF-200";
        add.itemDesc = "Alpha's coffee";
        add.itemTypeCode = 1;
        add.totalQty = 3;
        add.totalValue = 345;
        add.displayQty = "0/3";
        add.displayQtyUOM = "Case/Piece";
        add.fireBaseSearchBlockCode = "HB_A_BEST";
        DbOrderTransaction.updateItemQty(add, 0);
        add.totalQty = 2;
        // A second update for the same item replaces the quantity with 2 instead of adding a line,
        // as the counts and the order-taken list below confirm.
        DbOrderTransaction.updateItemQty(add, 0);
        assertEquals(1, DbOrderTransaction.getCartItemCount(d, 0));
        assertEquals(1, DbOrderTransaction.getCartItemCount());
        assertEquals(2, (int) DbOrderTransaction.getOrderTakenList(d, "", "DefaultDebitPrice", 1, "CategoryCode1", "CategoryCode2",
                "ItemDescription", "ItemDescriptionA", new BlOrderTransaction(mainApp)).get(0).getItemQuantity());
        DbOrderTransaction.getProspectStatus();
        DbOrderTransaction.updateHeldOrderUpload(DbOrderTransaction.getOrderTakenList(d, "", "DefaultDebitPrice", 1, "CategoryCode1", "CategoryCode2",
                "ItemDescription", "ItemDescriptionA", new BlOrderTransaction(mainApp)).get(0));

        ArrayList<SearchBlockDetails> blocks = new ArrayList<>();
        Cursor cursor = DbOrderTransaction.getSearchBlocks(d);
        while (cursor.moveToNext()) blocks.add(new SearchBlockDetails(cursor));
        cursor.close();
        assertTrue(blocks.size() > 1);
        // Each sort position in miSelSortPosition, 0 to 4, must still return rows.
        for (int sort = 0; sort <= 4; sort++) {
            mainApp.miSelSortPosition = sort;
            assertTrue(rows(DbOrderTransaction.getProductItemsList(null, d, "", "", "", "", 0, "", 0, "")) > 0);
        }
        // Search text with a quote must not break the query.
        rows(DbOrderTransaction.getProductItemsList(null, d, "A1", "cof'fee 200g", "", "COFFEE", 0, "", 0, ""));
        assertTrue(rows(DbOrderTransaction.getProductItemsList(null, d, "", "", "9001", "", -2, "", 0, "")) > 0);
        rows(DbOrderTransaction.getProductItemsList(null, d, "", "", "9001", "", -4, "", 0, ""));
        rows(DbOrderTransaction.getProductItemsList(null, d, "", "", "", "", -1, "", 0, ""));
        rows(DbOrderTransaction.getProductItemsList(null, d, "", "", "", "", 0, "", 1, ""));
        for (SearchBlockDetails block : blocks) {
            int type = block.getSearchBlockType();
            rows(DbOrderTransaction.getProductItemsList(block, d, "", "", "", "", 0, block.getProductHierarchyCodes(), 0, ""));
            // Picks the query matching the block type: 1 promotion banners, 14 coupon banners, 15
            // tag group, 8 product video, 16 merge banner, and any other type hierarchy video.
            rows(type == 1 ? DbOrderTransaction.getPromotionBannerImageDetails(d, block) : type == 14 ? DbOrderTransaction.getCouponBannerDetails(d, block)
                    : type == 15 ? DbOrderTransaction.getSearchTagGroup(d, block.getSearchTags(), block, 0, "") : type == 8 ? DbOrderTransaction.getProductVideoUrl(d, block)
                    : type == 16 ? DbOrderTransaction.getMergeBannerImageDetails(d, block) : DbOrderTransaction.getHierarchyVideoUrl(d, block));
        }
        rows(DbOrderTransaction.getSearchTagGroup(d, "", blocks.get(0), -3, "Cof'fee"));
        SearchBlockDetails productBlocks = new SearchBlockDetails();
        // Five child codes, "1" among them twice, give five tab entries, so duplicates are not
        // merged.
        productBlocks.childSearchBlockList = new String[]{"1", "2", "3", "4", "1"};
        assertEquals(5, DbOrderTransaction.getTabBlockDetails(d, productBlocks).size());
        rows(DbOrderTransaction.getProductMergeBannerDetails(d, productBlocks, "A-COF-200"));
        // Types 9 and 10 run the up-sell and cross-sell lookups.
        for (int type = 9; type <= 10; type++) {
            productBlocks.searchBlockType = type;
            DbOrderTransaction.getUpASellCrossSellDataArrayList(productBlocks, false);
        }
        assertTrue(rows(DbOrderTransaction.getHierarchyList(d, 1, "", "", null, 0)) > 1);
        rows(DbOrderTransaction.getHierarchyList(d, 2, "A1", "Cof'fee", blocks.get(1), 0));
        assertTrue(DbOrderTransaction.getHierarchyListByLevel(d, 2, "", new ArrayList<>()).size() > 0);
        DbOrderTransaction.getHierarchyListByLevel(d, 2, " AND A.Hierarchy_Code = 'A102'", new ArrayList<>(Arrays.asList("A102")));
        rows(DbOrderTransaction.getCategoryIconList("'A101','A102'", -1, ""));
        rows(DbOrderTransaction.getCategoryIconList("'A101'", 5, "Cof'fee"));
        DbOrderTransaction.getProductRecommendations(d, "A101", "ComplementaryHierarchyCodes");
        DbOrderTransaction.getProductRichDescription(d, "A-COF-200");
        DbOrderTransaction.getProductHierarchyImageURL("A101", d, 1);
        rows(DbOrderTransaction.getPromotionBannerImageDetails(d));
        rows(DbOrderTransaction.getItemPriceDetails(d, "DefaultDebitPrice", 1, true, ""));
        db().executeNonQuery("UPDATE RtPromotionAssignment SET RangeLow = 1 WHERE PromotionPlanNumber = 7001");
        db().executeNonQuery("UPDATE RtProductGroup SET IsUpdated = 1 WHERE GroupNumber = 9001");
        // With promotion 7001's low range changed and group 9001 flagged as updated, the reprice
        // query returns 2 rows.
        assertEquals(2, rows(DbOrderTransaction.getItemPriceDetails(d, "DefaultDebitPrice", 1, false, "PC")));
        rows(DbOrderTransaction.getProductHierarchyDetails(d, true));
        rows(DbOrderTransaction.getProductHierarchyDetails(d, false));
        DbOrderTransaction.updateRecentActivity(1102, d);
        assertEquals(1, db().executeScalarLong("SELECT COUNT(*) FROM XoRecentActivity WHERE ItemNumber = 1102"));
        DbOrderTransaction.insertCustomerFavourites(d, 21, 31, c, 1101);
        assertTrue(DbOrderTransaction.isExistsCustomerFavourites(d, 1101));
        DbOrderTransaction.updateCustomerFavourites(d, 1101, 1);
        DbOrderTransaction.insertAddChgCustomerFavourites(d, 21, 31, c, 1102, 1);
        DbOrderTransaction.getCustomerFavourites(d);
        DbOrderTransaction.removeCustomerFavourites(d, 1101);

        rows(DbOrderTransaction.getOrderHistoryHeaderList(d, c));
        rows(DbOrderTransaction.getOrderHistoryHeaderList(d, c, 0));
        DbOrderTransaction.updateReadStatus(d, c, 1);
        rows(DbOrderTransaction.getOrderHistoryHeader(d, 1, "SAP1", 1));
        rows(DbOrderTransaction.getOrderHistoryHeader(d, 1, "SAP1", 2));
        rows(DbOrderTransaction.getOrderSOHeader(d, 1));
        for (int mode = 1; mode <= 2; mode++) rows(DbOrderTransaction.getOrderHistoryDetails(1, d, "SAP1", mode, 1));
        rows(DbOrderTransaction.getOrderSODetails(1, d));
        DbOrderTransaction.getOrderHistoryHeader(d, "2024-01-01 00:00:00");
        DbOrderTransaction.getLastDocumentNo(d);
        DbOrderTransaction.getMaxTransactionKey();
        DbOrderTransaction.getLPAmtFromSalesPromoDetails(1);
        DbOrderTransaction.getOrderComparisonDetails("SAP1", d, 1, 21, c, "1");
        rows(DbOrderTransaction.getSalesDetails("SAP1", "A-COF-200", 0));
        DbOrderTransaction.updateOrderDocumentNumber("SOA", 1, "K'1", d);
        // A sent order is faked under a key with a quote so that copying it back into the held
        // order can be checked.
        db().executeNonQuery("INSERT INTO XoSOHeader (DistributorID, TransactionKey, CustomerID, SyncKey) VALUES (11, 77, 1001, 'K''1')");
        db().executeNonQuery("INSERT INTO XoSODetail (DistributorID, TransactionKey, ItemNumber, ItemQuantity, ItemDisplayQtyUOM, ItemDisplayQtyUOMA)"
                + " VALUES (11, 77, 1103, 4, 'Piece', 'Piraso')");
        DbOrderTransaction.copySoDetailToHeldOrder("K'1", d);
        // The line returns to the cart with its quantity, and its secondary UOM text reaches the
        // upload table.
        assertEquals(4, db().executeScalarLong("SELECT ItemQuantity FROM XoHeldOrder WHERE ItemNumber = 1103 AND CustomerId = 1001"));
        assertEquals("Piraso", db().executeScalarString("SELECT ItemDisplayQtyUOMA FROM xoHeldOrderUpload WHERE ItemNumber = 1103"));
        DbOrderTransaction.deleteTransactionDetails("K'1", d);
        assertEquals(0, db().executeScalarLong("SELECT COUNT(*) FROM XoSODetail WHERE TransactionKey = 77"));
        DbOrderTransaction.deleteSalesmanHeldOrder(d, 501);
        DbOrderTransaction.deleteCompletedInvoices(d);
        DbOrderTransaction.deleteInactiveCoupons(d);
        DbOrderTransaction.Update_PromotionApplied();
        DbOrderTransaction.deleteOOSItemsFromCart("1101");
        DbOrderTransaction.clearHeldOrder(d, c);

        NotificationDetails notification = new NotificationDetails();
        notification.setStrMsgTitle("Order's status");
        notification.setstrMsgTxt("Order SOA-1001 'Delivered'");
        notification.setMsgTime("2024-01-01 10:00:00");
        DbNotification.insertNotification(notification);
        notification.setMsgType(3);
        DbNotification.insertNotification(notification);
        DbNotification.insertNotification(notification);
        // Three inserts leave 2 rows matching the message text, and marking them read below brings
        // the unread count to 0.
        assertEquals(2, DbNotification.getNotificationCount(CommonMethods.checkForNullStrings(notification.getstrMsgTxt())));
        assertEquals(2, new DbNotification(mainApp).getNotificationDetails().size());
        assertEquals(2, DbNotification.getNotificationCount());
        new DbNotification(mainApp).updateNotificationStatus();
        assertEquals(0, DbNotification.getNotificationCount());

        // Distributor 11 has one tax row, and customer 1001 carries TaxID "1".
        assertEquals(1, rows(DbTaxCalculation.getTaxMaster(d)));
        assertEquals("1", DbTaxCalculation.getTaxID(c, d));
        assertEquals(1, rows(DbTaxCalculation.selectItemLevelTax(1, d)));
        rows(DbTaxCalculation.getPromotionVat(1101));
        assertEquals("", loggedErrors());
    }
}
