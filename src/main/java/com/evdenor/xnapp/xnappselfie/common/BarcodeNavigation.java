/*
 * Wires the scan and sort buttons of a host activity and turns a scanned barcode into a product
 * detail screen. initScan and initSorting look their buttons up by id, so they need the activity's
 * layout to be set first. barCodeNavigation takes a scanned code and looks it up through
 * BlAddItems. It logs several analytics events, fills a TransactionDetails object from the first
 * matching row and starts ProductDetailScreen for a result. The firebaseSearchBlockCode field is
 * shared across calls and keeps its last non-empty value.
 */
package com.evdenor.xnapp.xnappselfie.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.integration.android.IntentIntegrator;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.ProductDetailScreen;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.dialog.SortDlgFragment;
import com.evdenor.xnapp.xnappselfie.structure.NormDefinition;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.HashMap;
import java.util.Map;

public class BarcodeNavigation {

    public Activity activity;
    public ImageButton ibButtonScan, ibButtonSort;
    /**
     * Holds the last non-empty search block code read from a product row. It is never reset
     * between scans, so a product whose own block code is empty carries the previous scan's value
     * into analytics and TransactionDetails.
     */
    public String firebaseSearchBlockCode="";
    public XnappSelfieMain mainApp;

    /**
     * Stores the host activity, through which all view lookups, toasts, dialogs and navigation in
     * this class pass.
     */
    public BarcodeNavigation(Activity act) {

        activity = act;
        mainApp = XnappSelfieMain.getInstance();
    }

    //Method to listen scan icon click
    public void initScan() {
        try {
            // Logs the device RAM details together with the step name before the button is wired.
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(activity) + " -initScan", "BarCodeNavigation", 1, "NAV", false);
            ibButtonScan = activity.findViewById(R.id.ibButtonScan);
            ibButtonScan.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // The zxing integrator launches its scanner activity from the host, and the
                    // scan result is delivered to the host activity's onActivityResult, not to
                    // this listener.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
                    // Restricts decoding to one-dimensional linear formats such as EAN and UPC, so
                    // QR and other 2D codes are not read.
                    intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                    // set camera id 0 - rear, 1 - front
                    intentIntegrator.setCameraId(0);
                    intentIntegrator.setOrientationLocked(true);
                    intentIntegrator.setBeepEnabled(false);
                    // Asks the scanner to save an image of the decoded barcode and report its path
                    // in the result.
                    intentIntegrator.setBarcodeImageEnabled(true);
                    intentIntegrator.initiateScan();
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("initScan", ex, "BarCodeNavigation");
        }
    }

    //Method to listen sort icon click
    public void initSorting() {
        try {
            ibButtonSort = activity.findViewById(R.id.ibButtonSort);

            ibButtonSort.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    // The cast needs the host to be a FragmentActivity. It runs at click time,
                    // outside the try in initSorting, so a host of another type fails on click
                    // instead of being logged by that catch.
                    FragmentManager mManager = ((FragmentActivity) activity).getSupportFragmentManager();
                    SortDlgFragment mSortDialog = SortDlgFragment.newInstance();
                    // The dialog is shown with an empty tag.
                    mSortDialog.show(mManager, "");
                }
            });
        } catch (Exception ex) {
            XnappLog.logException("initSorting", ex, "BarCodeNavigation");
        }
    }

    //Method to handle the results of barcode scan based on the product code availability in the catalog
    public void barCodeNavigation(String strBarCodeCnt, String subStringBarCode) {

        // The full code strBarCodeCnt drives the database lookup, while subStringBarCode is used
        // only as the analytics search term. A non-empty subStringBarCode also triggers a second
        // search event that carries category names.
        Cursor qryProdsCurObj = null;
        BlAddItems blAddItems;
        TransactionDetails transactionDetails;
        int itemNumber;
        double itemPrice, itemQuantity;
        String productCode, productDescription;

        try {
            blAddItems = new BlAddItems();
            Map<String, Object> params = new HashMap<>();
            params.put("search_term", subStringBarCode);
            params.put("input_type", "barcode");
            params.put("search_type", "local");
            // This first search event is logged before the lookup, so it is recorded whether or
            // not a product is found.
            CommonMethods.logAnalyticsEvent(params, "search");
            qryProdsCurObj = blAddItems.getProductItemBarcode(strBarCodeCnt);
            // A null cursor or one with no rows counts as no match. The finally block still closes
            // the cursor on this early return.
            if (qryProdsCurObj == null || !qryProdsCurObj.moveToFirst()) {
                // display toast message of no mapped product for Scanned code
                for (int i = 0; i < 2; i++) {
                    // Shows the same long toast twice in a row, so the message is queued twice.
                    Toast.makeText(activity, activity.getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_LONG).show();
                }
                return;
            }
            if (qryProdsCurObj != null) {
                if (qryProdsCurObj.moveToFirst()) {
                    // Only the first row is read; other rows matching the same barcode are
                    // ignored.
                    productCode = qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("ItemCode"));
                    itemNumber = qryProdsCurObj.getInt(qryProdsCurObj.getColumnIndex("ItemNumber"));
                    itemPrice = qryProdsCurObj.getDouble(qryProdsCurObj.getColumnIndex("ItemPrice"));
                    itemQuantity = qryProdsCurObj.getDouble(qryProdsCurObj.getColumnIndex("ItemQuantity"));
                    String description = "ItemDescriptionAs";
                    String categoryName = "CategoryNameA";
                    String subCategoryName = "SubCategoryNameA";
                    // The language picks which text columns are read. A null, empty or English
                    // value (any case) reads ItemDescriptions, CategoryName and SubCategoryName.
                    // Any other value, for example French, reads ItemDescriptionAs, CategoryNameA
                    // and SubCategoryNameA.
                    if ((AppConfig.language == null) || (AppConfig.language.length() == 0) || (AppConfig.language.equalsIgnoreCase("English"))) {
                        description = "ItemDescriptions";
                        categoryName = "CategoryName";
                        subCategoryName = "SubCategoryName";
                    }
                    productDescription = qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex(description));
                    // For a found row, the no-product toast shows only when both the code and the
                    // description are null.
                    if (productCode != null || productDescription != null) {
                        // The retailer norm is checked first, and the general norm list is
                        // consulted only when no retailer norm flag is set. The chosen display
                        // name goes to analytics and becomes the smart basket text.
                        String sRetailerNormCol1 = "";
                        // To Identify Specific Retailer Norm
                        for (NormDefinition mNormIcons : mainApp.getHmRetailerNormIcon()) {
                            // Each NormDefinition maps to a column by its binary position, so
                            // position 3 reads RetailerNorm3. The first definition whose column is
                            // non-zero wins, which means list order sets priority.
                            if (qryProdsCurObj.getInt(qryProdsCurObj.getColumnIndex("RetailerNorm" + mNormIcons.getBinaryPosition())) != 0) {
                                sRetailerNormCol1 = mNormIcons.getDisplayName();
                                break;
                            }
                        }

                        //To identify Applicable Normal Norm
                        if (sRetailerNormCol1.isEmpty()) {
                            if (sRetailerNormCol1.length() < 1) {
                                for (NormDefinition normIcon : mainApp.getHmNormIcon()) {
                                    // Applies the same first-match rule to the Norm<position>
                                    // columns. If none of them is set, the text stays empty.
                                    int iNorm = qryProdsCurObj.getInt(qryProdsCurObj.getColumnIndex("Norm" + normIcon.getBinaryPosition()));
                                    if (iNorm != 0) {
                                        sRetailerNormCol1 = normIcon.getDisplayName();
                                        break;
                                    }
                                }
                            }
                        }

                        // Splits on semicolons and trims spaces around each separator, so "a.jpg ;
                        // b.jpg" gives two entries. A null column would throw here and end the
                        // method through the outer catch.
                        String[] productImageUrl = qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("ProductImageURL")).split("\\s*;\\s*");
                        //Transactional Business Logic is applied here
                        int distributorId = qryProdsCurObj.getInt(qryProdsCurObj.getColumnIndex("DistributorId"));
                        XnappLog.logWrite("Loading InputQty with item number:" + itemNumber + ",code:" + productCode + ",itemQty:" + itemQuantity + ", Price:" + itemPrice, "OrderTaking");
                        // Recent activity is recorded as soon as a product matches, before
                        // analytics or navigation, so it is kept even if a later step throws.
                        DbOrderTransaction.updateRecentActivity(itemNumber, distributorId);
                        Intent intent = new Intent(activity, ProductDetailScreen.class);
                        //Out-of-stock check
                        boolean out_of_stock = false;
                        // The stock check runs only when the distributor's parameters set
                        // EnableOOStockCheck to 1; otherwise the item is never flagged.
                        int iEnableOOStockCheck = CommonMethods.getParameterList(distributorId).getEnableOOStockCheck();
                        if (iEnableOOStockCheck == 1) {
                            double dInventoryThreshold = qryProdsCurObj.getDouble(qryProdsCurObj.getColumnIndex("InventoryThreshold"));
                            double dOOSIndex = qryProdsCurObj.getDouble(qryProdsCurObj.getColumnIndex("OOSIndex"));
                            double dInventoryStock = qryProdsCurObj.getDouble(qryProdsCurObj.getColumnIndex("InventoryStock"));
                            // An item is out of stock at zero stock or below OOSIndex times
                            // InventoryThreshold. For example, threshold 20 and index 0.5 give a
                            // cutoff of 10, so stock 8 is flagged and stock 10 is not.
                            if ((dInventoryStock == 0) || ((dInventoryStock < (dOOSIndex * dInventoryThreshold)))) {
                                out_of_stock = true;
                            }
                        }
                        // Analytics runs inside its own try. Any failure here, such as a null
                        // FirebaseSearchBlockCode column making isEmpty throw, is logged and the
                        // product screen still opens.
                        try {
                            String fBlockCode = qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("FirebaseSearchBlockCode"));
                            if (!fBlockCode.isEmpty()) {
                                firebaseSearchBlockCode = fBlockCode;
                            }
                            // The map is replaced, and the search keys put below are never
                            // removed. So when a search term is present, the view_item event also
                            // carries search_term, input_type and search_type.
                            params = new HashMap<>();
                            if (!subStringBarCode.isEmpty()) {
                                params.put("search_term", subStringBarCode);
                                params.put("category_name", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex(categoryName)));
                                params.put("subcategory_name", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex(subCategoryName)));
                                params.put("input_type", "barcode");
                                params.put("search_type", "local");
                                CommonMethods.logAnalyticsEvent(params, "search");
                            }
                            params.put("item_id", productCode);
                            params.put("item_name", productDescription);
                            // The cast truncates the quantity, so 2.7 is sent as 2.
                            params.put("quantity", (long) itemQuantity);
                            params.put("price", itemPrice);
                            params.put("value", itemPrice);
                            params.put("currency", mainApp.getLocationDetails().getCurrencyCode());
                            params.put("item_category", firebaseSearchBlockCode);
                            params.put("search_block", firebaseSearchBlockCode);
                            params.put("category_id", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("CategoryId")));
                            params.put("category_name", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex(categoryName)));
                            params.put("subcategory_id", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("SubCategoryId")));
                            params.put("subcategory_name", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex(subCategoryName)));
                            params.put("item_image", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("ProductImageURL")));
                            params.put("item_tags", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("SearchTags")));
                            params.put("item_promotion_desc", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("ItemPromotionDesc")));
                            params.put("deep_link", "https://shop.example/product/" + productCode);
                            params.put("retailer_norm", sRetailerNormCol1);
                            CommonMethods.logAnalyticsEvent(params, "view_item");
                            // A second view_item event, named from the block code through
                            // getValidFirebaseEvent, is sent only when a block code is known.
                            if (!firebaseSearchBlockCode.isEmpty())
                                CommonMethods.logAnalyticsEvent(params, CommonMethods.getValidFirebaseEvent(firebaseSearchBlockCode,"view_item"), false,true);
                            // Cleared so that select_item carries only item_name, item_list_name
                            // and items.
                            params.clear();

                            params.put("item_name", productDescription);
                            Bundle parameters = new Bundle();
                            parameters.putString("item_name", productDescription);
                            // The list name is the block code when one is known, otherwise the
                            // row's HierarchyCode. The Bundle mirrors these two values and goes in
                            // as the single element of the items array.
                            if (!firebaseSearchBlockCode.isEmpty()) {
                                params.put("item_list_name", firebaseSearchBlockCode);
                                parameters.putString("item_list_name", firebaseSearchBlockCode);
                            } else {
                                params.put("item_list_name", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("HierarchyCode")));
                                parameters.putString("item_list_name", qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("HierarchyCode")));
                            }
                            params.put("items", new Parcelable[]{parameters});
                            CommonMethods.logAnalyticsEvent(params, "select_item");
                        } catch (Exception ex) {
                            XnappLog.logException("barCodeNavigation", ex, "OrderTaking");
                        }
                        //Passing product details to input quantity screen
                        transactionDetails = TransactionDetails.getInstance();
                        transactionDetails.setItemNumber(itemNumber);
                        transactionDetails.setItemCode(productCode);
                        transactionDetails.setItemTypecode(qryProdsCurObj.getInt(qryProdsCurObj.getColumnIndex("ItemTypeCode")));
                        transactionDetails.setItemPrice(itemPrice);
                        transactionDetails.setDisplayItemPrice(qryProdsCurObj.getDouble(qryProdsCurObj.getColumnIndex("DisplayItemPrice")));
                        transactionDetails.setItemQuantity(itemQuantity);
                        transactionDetails.setItemDescription(productDescription);
                        transactionDetails.setStrProductImageURL(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("Thumbnail_ProductImageURL")));
                        transactionDetails.setModifiedDateTime(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("ModifiedDateTime")));
                        transactionDetails.setHierarchyCode(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("HierarchyCode")));
                        transactionDetails.setPromotionPlanNumber(qryProdsCurObj.getInt(qryProdsCurObj.getColumnIndex("PromotionPlanNumber")));
                        transactionDetails.setPackSize(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("Packsize")));
                        transactionDetails.setStrArrayProductImageURL(productImageUrl);
                        transactionDetails.setiCustomerFavourite(qryProdsCurObj.getInt(qryProdsCurObj.getColumnIndex("Favourite")));
                        transactionDetails.setVideoUrl(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("VideoURL")));
                        transactionDetails.setOutOfStock(out_of_stock);
                        transactionDetails.setDistributorID(distributorId);
                        transactionDetails.setMofUOM(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("mofUOM")));
                        transactionDetails.setFirebaseSearchBlockCode(firebaseSearchBlockCode);
                        transactionDetails.setStrCategoryId(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("CategoryId")));
                        transactionDetails.setStrCategoryName(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex(categoryName)));
                        transactionDetails.setStrSubCategoryId(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("SubCategoryId")));
                        transactionDetails.setStrSubCategoryName(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex(subCategoryName)));
                        transactionDetails.setStrItemImageURL(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("ProductImageURL")));
                        transactionDetails.setStrSearchTags(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("SearchTags")));
                        transactionDetails.setStrItemPromotionDesc(qryProdsCurObj.getString(qryProdsCurObj.getColumnIndex("ItemPromotionDesc")));
                        // Stores the literal prefix joined to the code, so product code P100 gives
                        // deep_linkP100.
                        transactionDetails.setStrDeepLink("deep_link" + productCode);
                        transactionDetails.setSmartBasketText(sRetailerNormCol1);
                        // The details travel as an intent extra under this key. Request code 11
                        // identifies the result in the host's onActivityResult when
                        // ProductDetailScreen finishes.
                        intent.putExtra("com.evdenor.xnappselfie.intentdata.inputqty", transactionDetails);
                        activity.startActivityForResult(intent, 11);

                    } else {
                        // display toast message of no mapped product for Scanned code
                        for (int i = 0; i < 2; i++) {
                            // Reached when a row exists but both its code and description are
                            // null; it shows the same double toast as the empty-lookup case.
                            Toast.makeText(activity, activity.getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                }
            }
            // Advance through any remaining rows
            while (qryProdsCurObj.moveToNext()) {
            }
        } catch (Exception ex) {
            // Any exception outside the inner analytics block is logged here and stops the method,
            // so no screen opens.
            XnappLog.logException("barCodeNavigation", ex, "BarCodeNavigation");
        } finally {
            // Runs on every exit path, including both early returns, so the cursor is closed once
            // if it is still open.
            if (qryProdsCurObj != null && !qryProdsCurObj.isClosed())
                qryProdsCurObj.close();
        }
    }
}
