/*
 * Shows one cart item, passed in the inputqty extra, and lets the user set its quantity per unit
 * of measure. onCreate draws the product, then loadUnits builds one EditText per unit with its
 * size at the same index in marrUnitSizes, then loadBlocks adds the product screen block
 * fragments. submitQty turns the fields into one base-unit total and sends it through
 * OnAddItemToCartSubmitModel. onAddItemToCartSubmit writes the cart, and refreshBlocks then
 * updates the blocks and sets RESULT_OK. A nested detail screen that returns OK under request 11
 * triggers the same refresh, so a cart change travels back up through each screen.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.database.DbUOM;
import com.evdenor.xnapp.xnappselfie.dialog.ImageViewDlgFragment;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.fragments.PromotionDetailsFrag;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;

import java.util.ArrayList;

/**
 * One product (extra ...intentdata.inputqty): image, price and unit, a quantity per unit that
 * adds the item to the cart or changes its line, the item's promotions and the product screen
 * blocks. The caller gets RESULT_OK when the cart changed.
 */
public class ProductDetailScreen extends InputQtyActivity implements Interfaces.IInputQtyListener,
        Interfaces.IOrderTakingFragCompleteListener, Interfaces.IItemSearch {

    /**
     * Read from the intent. A missing extra makes onCreate throw on the log line; the exception is
     * caught and the screen is left unfilled.
     */
    public TransactionDetails mTransactionDetails;
    /**
     * Set when the screen is opened from the order summary; it only changes the button label.
     */
    public boolean isFromOrderSummary;
    /**
     * Parallel to marrUnitSizes: the field at index i counts units of the size at index i.
     */
    public ArrayList<EditText> marrQtyFields = new ArrayList<>();
    /**
     * Base units per unit, Numerator divided by Denominator; 1.0 when the item has no units.
     */
    public ArrayList<Double> marrUnitSizes = new ArrayList<>();
    /**
     * The block fragments that refreshBlocks walks after a cart change.
     */
    public ArrayList<OrderTakingFrag> marrBlockFragments = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_product_detail_screen;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mTransactionDetails = getIntent().getParcelableExtra("com.evdenor.xnappselfie.intentdata.inputqty");
            isFromOrderSummary = getIntent().getBooleanExtra("com.evdenor.xnappselfie.intentdata.fromordersummary", false);
            XnappLog.logWrite("OnCreate with ItemCode:" + mTransactionDetails.getItemCode() + " fromOrderSummary:" + isFromOrderSummary, "ProductDetail", 2, "NAV", false);
            setActionBar(true, new int[]{R.id.action_cart, R.id.action_help, R.id.action_chat}, false, null, true, getString(R.string.scr_title_product_detail), new int[]{R.id.nav_help}, null);
            super.initActivity("ProductDetail");
            setTotalOrderValueLayout();
            // The order matters: loadUnits fills the two lists that submitQty reads, and it hides
            // the keypad on the same stock flag that hides the button here.
            showProduct();
            loadUnits();
            loadBlocks();
        } catch (Exception e) {
            XnappLog.logException("onCreate", e, "ProductDetail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this screen the cart listener while it is in front, so submitQty and the add
        // buttons in its blocks come back to onAddItemToCartSubmit here.
        OnAddItemToCartSubmitModel.getInstance().setListener(this);
    }

    public final void showProduct() {
        // Falls back to a one-entry array holding the single URL, so index 0 always exists.
        final String[] arrImageURL = mTransactionDetails.strArrayProductImageURL != null && mTransactionDetails.strArrayProductImageURL.length > 0
                ? mTransactionDetails.strArrayProductImageURL : new String[]{mTransactionDetails.getStrProductImageURL()};
        ImageView ivProductImage = findViewById(R.id.ivProductImage);
        Glide.with(this).load(arrImageURL[0]).placeholder(R.drawable.ic_default_banner).into(ivProductImage);
        ivProductImage.setOnClickListener(v -> {
            // A null or empty first URL shows a message instead of the enlarged image dialog.
            if (CommonMethods.checkNullStrings(arrImageURL[0]).isEmpty())
                Toast.makeText(this, R.string.TextMsg_For_EnlargedImag, Toast.LENGTH_LONG).show();
            else
                ImageViewDlgFragment.newInstance(arrImageURL, mTransactionDetails.getModifiedDateTime()).show(getSupportFragmentManager(), "fragment_image_view");
        });
        ((TextView) findViewById(R.id.tvItemDescription)).setText(mTransactionDetails.getItemDescription());
        ((TextView) findViewById(R.id.tvPackSize)).setText(mTransactionDetails.getPackSize());
        findViewById(R.id.tvOutOfStock).setVisibility(mTransactionDetails.outOfStock ? View.VISIBLE : View.GONE);
        Button btnAddToCart = findViewById(R.id.btnAddToCart);
        btnAddToCart.setText(isFromOrderSummary ? R.string.scr_btn_update_cart : R.string.scr_btn_add_to_cart);
        // Out of stock hides this button, and loadUnits also hides the keypad, so nothing can be
        // submitted.
        btnAddToCart.setVisibility(mTransactionDetails.outOfStock ? View.GONE : View.VISIBLE);
        // The promotions list hides the keypad when it scrolls; the button shows it again first.
        btnAddToCart.setOnClickListener(v -> {
            // The first tap only brings the hidden keypad back; the next tap submits.
            if (findViewById(R.id.linKeypad).getVisibility() != View.VISIBLE)
                findViewById(R.id.linKeypad).setVisibility(View.VISIBLE);
            else
                submitQty();
        });
        // Added only when the container is empty, so a recreated activity keeps the restored
        // fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.flPromotions) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.flPromotions, PromotionDetailsFrag.newInstance("", mTransactionDetails.getItemCode(),
                    mTransactionDetails.getDistributorID(), mTransactionDetails.getFirebaseSourceType(), mTransactionDetails.getFirebaseSourceCode(),
                    mTransactionDetails.getFirebaseSeeMore())).commit();
    }

    // One field per unit of the item, largest first, filled with the quantity in the cart.
    public final void loadUnits() {
        Cursor cursor = null;
        try {
            boolean bEnglish = BlOrderTransaction.isEnglish();
            LinearLayout linKeypad = findViewById(R.id.linKeypad);
            linKeypad.setVisibility(mTransactionDetails.outOfStock ? View.GONE : View.VISIBLE);
            // The cart quantity as "/"-separated parts, one per unit in the cursor's order. For
            // example, "2/5" with two units puts 2 in the first field and 5 in the second.
            String[] arrQty = DbUOM.getDisplayQty(mTransactionDetails.getItemCode(), mTransactionDetails.getItemQuantity(), mTransactionDetails.getItemNumber(),
                    mTransactionDetails.getItemTypecode(), mTransactionDetails.getDistributorID()).split("/");
            ArrayList<String> arrUnitNames = new ArrayList<>();
            cursor = DbUOM.getUnitDetailsByItemCode(mTransactionDetails.getItemCode(), mTransactionDetails.getItemTypecode(), 0, 0, mTransactionDetails.getDistributorID());
            while (cursor != null && cursor.moveToNext()) {
                // The name column depends on the language: UnitsOfMeasure in English,
                // UnitsOfMeasureA otherwise.
                arrUnitNames.add(cursor.getString(cursor.getColumnIndex(bEnglish ? "UnitsOfMeasure" : "UnitsOfMeasureA")));
                // For example, Numerator 24 and Denominator 1 make that unit worth 24 base units.
                marrUnitSizes.add(cursor.getDouble(cursor.getColumnIndex("Numerator")) / cursor.getDouble(cursor.getColumnIndex("Denominator")));
            }
            // With no unit rows there is still one unnamed field of size 1, so submitQty has a
            // field to read.
            if (arrUnitNames.isEmpty()) {
                arrUnitNames.add("");
                marrUnitSizes.add(1.0);
            }
            for (int i = 0; i < arrUnitNames.size(); i++) {
                TextView tvUnit = new TextView(this);
                tvUnit.setText(arrUnitNames.get(i));
                EditText edtQty = new EditText(this);
                edtQty.setInputType(InputType.TYPE_CLASS_NUMBER);
                edtQty.setMinEms(3);
                edtQty.setHint("0");
                // A field gets a value only when the item is in the cart and the display quantity
                // has a part at that index; otherwise the hint 0 shows.
                if (mTransactionDetails.getItemQuantity() > 0 && i < arrQty.length)
                    edtQty.setText(arrQty[i]);
                linKeypad.addView(tvUnit);
                linKeypad.addView(edtQty);
                marrQtyFields.add(edtQty);
            }
            // The price label names the last unit read, which is the smallest when units come
            // largest first; with no unit name only the amount is shown.
            String strUnit = arrUnitNames.get(arrUnitNames.size() - 1);
            ((TextView) findViewById(R.id.tvItemPrice)).setText(mainApp.getLocationDetails().getCurrencySymbol() + " "
                    + CommonMethods.formatDoubleToString(mTransactionDetails.displayItemPrice, mainApp.getPrincipleParameters().getDecimalPlaces())
                    + (strUnit.isEmpty() ? "" : " / " + strUnit));
            // The in-cart line appears only for an item already in the cart, with the quantity
            // parts and the unit names each joined by "/".
            if (mTransactionDetails.getItemQuantity() > 0)
                ((TextView) findViewById(R.id.tvCartQty)).setText(getString(R.string.scr_lbl_in_cart, TextUtils.join("/", arrQty), TextUtils.join("/", arrUnitNames)));
        } catch (Exception e) {
            XnappLog.logException("loadUnits", e, "ProductDetail");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // One title and one OrderTakingFrag per product screen block (xdProductScreenBlock).
    public final void loadBlocks() {
        Cursor cursor = null;
        try {
            LinearLayout llProductBlocks = findViewById(R.id.llProductBlocks);
            cursor = new BlAddItems().getProductScreenBlocks(mTransactionDetails.getDistributorID());
            int iId = 3000;
            while (cursor != null && cursor.moveToNext()) {
                SearchBlockDetails details = new SearchBlockDetails();
                int iType = cursor.getInt(cursor.getColumnIndex("ProductBlockType"));
                details.setSearchBlockType(iType);
                details.setSearchBlockDescription(cursor.getString(cursor.getColumnIndex("ProductBlockDescription")));
                details.setSearchBlockDescriptionA(cursor.getString(cursor.getColumnIndex("ProductBlockDescriptionA")));
                int iItemLimit = cursor.getInt(cursor.getColumnIndex("ItemLimit"));
                // An ItemLimit of 0 or less falls back to 5 items.
                details.setItemLimit(iItemLimit > 0 ? iItemLimit : 5);
                details.setOrientation(cursor.getInt(cursor.getColumnIndex("Orientation")));
                details.setNavigationMenuSequence(cursor.getInt(cursor.getColumnIndex("SequenceNumber")));
                details.setFirebaseSearchBlockCode(cursor.getString(cursor.getColumnIndex("FirebaseProductBlockCode")));
                String strChildBlocks = CommonMethods.checkNullStrings(cursor.getString(cursor.getColumnIndex("ChildProductBlockList"))).trim();
                // Splits the comma list and drops the spaces around commas, so "B1 , B2" gives B1
                // and B2; a null or blank value gives an empty array.
                details.childSearchBlockList = strChildBlocks.isEmpty() ? new String[0] : strChildBlocks.split("\\s*,\\s*");
                // Frame ids run from 3000 upward, one per block row.
                int iFrameId = addBlockFrame(llProductBlocks, details, iId++);
                // Types 5 and 6 list the complementary or supplementary products of the item's hierarchy.
                String strCodes = iType == 5 || iType == 6 ? DbOrderTransaction.getProductRecommendations(mTransactionDetails.getDistributorID(),
                        mTransactionDetails.getHierarchyCode(), iType == 5 ? "ComplementaryHierarchyCodes" : "SupplementaryHierarchyCodes") : "";
                // A fragment already in that frame after recreation is reused rather than added
                // again; either way it joins marrBlockFragments.
                OrderTakingFrag fragment = (OrderTakingFrag) getSupportFragmentManager().findFragmentById(iFrameId);
                if (fragment == null) {
                    fragment = OrderTakingFrag.newInstanceProductDetails(details, false, false, strCodes, -3, mTransactionDetails);
                    getSupportFragmentManager().beginTransaction().add(iFrameId, fragment).commit();
                }
                marrBlockFragments.add(fragment);
            }
        } catch (Exception e) {
            XnappLog.logException("loadBlocks", e, "ProductDetail");
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // The entered units in base units; 0 removes the line.
    public final void submitQty() {
        try {
            // In explore mode 1 the screen only shows a message, and both the cart and the screen
            // stay as they are.
            if (mainApp.getIsExploreMode() == 1) {
                Toast.makeText(this, R.string.TxtMsg_appGuestMode, Toast.LENGTH_SHORT).show();
                return;
            }
            double dTotalQty = 0;
            for (int i = 0; i < marrQtyFields.size(); i++) {
                String strQty = marrQtyFields.get(i).getText().toString().trim();
                if (!strQty.isEmpty())
                    dTotalQty += Integer.parseInt(strQty) * marrUnitSizes.get(i);
            }
            AddToCartParameters parameters = new AddToCartParameters();
            parameters.setItemNumber(mTransactionDetails.getItemNumber());
            parameters.setItemCode(mTransactionDetails.getItemCode());
            parameters.setItemDesc(mTransactionDetails.getItemDescription());
            parameters.setTotalQty(dTotalQty);
            // The display quantity is rebuilt from the base-unit total, so the cart shows the same
            // "/" split that the fields started from.
            parameters.setDisplayQty(DbUOM.getDisplayQty(mTransactionDetails.getItemCode(), dTotalQty, mTransactionDetails.getItemNumber(),
                    mTransactionDetails.getItemTypecode(), mTransactionDetails.getDistributorID()));
            parameters.setDisplayQtyUOM(DbUOM.getDisplayQtyUOM(mTransactionDetails.getItemCode(), mTransactionDetails.getItemTypecode(), !BlOrderTransaction.isEnglish(), mTransactionDetails.getDistributorID()));
            // The value is the base-unit total times the item price, for example 16 × 2.5 = 40.
            parameters.setTotalValue(dTotalQty * mTransactionDetails.displayItemPrice);
            parameters.setFireBaseSearchBlockCode(mTransactionDetails.getFirebaseSearchBlockCode());
            parameters.setStrItemHierarchyCode(mTransactionDetails.getHierarchyCode());
            parameters.setItemTypeCode(mTransactionDetails.getItemTypecode());
            parameters.setDistributorId(mTransactionDetails.getDistributorID());
            parameters.setFireBaseSourceType(mTransactionDetails.getFirebaseSourceType());
            parameters.setFireBaseSourceCode(mTransactionDetails.getFirebaseSourceCode());
            parameters.setFireBaseIsSeeMore(mTransactionDetails.getFirebaseSeeMore());
            parameters.setStrSourceItemCode(mTransactionDetails.getStrSourceItemCode());
            XnappLog.logWrite("submitQty with ItemNumber:" + parameters.getItemNumber() + " Qty:" + dTotalQty, "ProductDetail", 2, "NAV", false);
            // The model passes the parameters to the listener registered in onResume; finish then
            // returns to the caller.
            OnAddItemToCartSubmitModel.getInstance().AddItemToCart(parameters);
            finish();
        } catch (Exception e) {
            XnappLog.logException("submitQty", e, "ProductDetail");
        }
    }

    // Own quantity and the blocks' add buttons both end here.
    @Override
    public void onAddItemToCartSubmit(AddToCartParameters parameters) {
        try {
            // Writes first, then refreshes the blocks so they show the new quantity, then sets the
            // app's sync reset event.
            DbOrderTransaction.updateItemQty(parameters, 0);
            refreshBlocks();
            mainApp.getSyncResetEvent().set();
        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit", e, "ProductDetail");
        }
    }

    public final void refreshBlocks() {
        // Every block here gets false, unlike the home screen, which passes null for block type 1.
        for (OrderTakingFrag fragment : marrBlockFragments)
            fragment.refreshViews(false);
        initItemTaken();
        // RESULT_OK tells the caller that the cart changed; it is set on each refresh, so one
        // change is enough.
        setResult(RESULT_OK);
    }

    // A block's product opened its own detail screen (request 11).
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 with RESULT_OK means the nested screen changed the cart. The refresh also
        // sets RESULT_OK here, which passes the change on to this screen's caller.
        if (requestCode == 11 && resultCode == RESULT_OK)
            refreshBlocks();
    }

    @Override
    public void onCompleteFrag(SearchBlockDetails mSearchBlockDetails) {
        XnappLog.logWrite("onCompleteFrag", "ProductDetail");
    }

    @Override
    public void itemSearch(int position, boolean isSearchTag) {
        XnappLog.logWrite("itemSearch", "ProductDetail");
    }
}
