/*
 * Shows the shop-by-category hierarchy as a searchable list and sends a tapped row to the brand
 * screen or the product screen. onCreate picks one of two sources. With no hierarchy codes in the
 * intent, it loads hierarchy rows for the level-1 shop-by-category setting from the order
 * database. Otherwise, it loads a category icon list for the given codes. The same choice decides
 * how search text reloads the cursor and what a tap does. A tap passes its selection forward
 * through the BrandData or ProductListData singleton placed in the intent, and the activity closes
 * its latest cursor in onDestroy.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OrderHierarchyCursorListAdapter;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: Order Hierarchy list transaction screen
 *
 */
public class OrderHierarchyListActivity extends BaseNavigationActivity {

    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    public OrderHierarchyCursorListAdapter mOrderHierarchyListAdapter = null;
    public String currentScreen;
    public EditText mEdtSearch;
    /**
     * Mode is 1 on entry. Just before the brand screen opens, mode is set to 2 and
     * miHierarchyLevel to the level-2 depth, and both are then copied into BrandData.
     */
    public int miHierarchyMode = 1, miHierarchyLevel;
    /**
     * The selected code is the parent code joined to the row's own code for the last row tapped in
     * default mode. The name is that row's display name, kept from an earlier tap when the new
     * row's code is empty.
     */
    public String mstrSelHierarchyCode = "", mstrHierarchyNameLevel1 = "";
    public ImageButton btnClrText;
    public Cursor mOrderHierarchyListCursor;
    public DividerItemDecoration dividerItemDecoration;
    /**
     * Level passed to the adapter's search query, so filtered results use the same level-1 setting
     * as the first load.
     */
    public int miHierarchyLevelAll;
    /**
     * Last search text as typed, with newlines removed and single quotes doubled. While it is
     * non-empty, back clears the search instead of leaving the screen.
     */
    public String mstrSearchText = "";
    public ViewGroup mRootLinearLayout;
    public XnappSelfieMain mainApp;
    /**
     * Hierarchy codes from the intent. Empty selects the database hierarchy list and non-empty
     * selects the category icon list, and this choice applies to loading, searching and tapping
     * alike.
     */
    public String strHierarchyCodes = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from here on is logged and the rest of setup is skipped, so the screen can
        // end up only partly set up.
        try {
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this) + " -onCreate", "OrderHierarchyList", 1, "NAV", false);
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.hierarchylist";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            super.initActivity("OrderHierarchyList");
            AppConfig.updateSharedPreference(OrderHierarchyListActivity.this, "HELP_KEY", "OrderHierarchyList");
            XnappLog.logWrite("OnCreate", "OrderHierarchyList");
            mainApp = XnappSelfieMain.getInstance();
            miHierarchyLevelAll = mainApp.getPrincipleParameters().getShopByCategotyLevel1();
            currentScreen = "Category View";
            mEdtSearch = findViewById(R.id.edt_search);
            recyclerView = findViewById(R.id.recycler_view);
            btnClrText = findViewById(R.id.btnClrText);

            // The layout manager and divider are set only when the layout contains the list.
            // Without it, onCreate returns right after building the adapter.
            if (recyclerView != null) {
                mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                dividerItemDecoration = new DividerItemDecoration(this, getResources().getDrawable(R.drawable.divider), false, true, false);
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
            // With extras present, the title comes from the custom-nav description extra;
            // otherwise it comes from the default title string. Cart and chat actions show either
            // way.
            if (getIntent().getExtras() != null) {
                strHierarchyCodes = getIntent().getExtras().getString("com.evdenor.xnapppresales.INTENT_DATA_HIERARCHY_CODE", "");
                setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, true, null, true, getIntent().getExtras().getString("com.evdenor.xnappselfie.intentdata.customnavitem_des"), null, null);
            } else
                setActionBar(true, new int[]{R.id.action_cart, R.id.action_chat}, true, null, true, getString(R.string.title_activity_OrderHierarchy), null, null);
            // strHierarchyCodes stays empty if the extras exist but carry no hierarchy-code
            // entry, so the default list is loaded.
            if (strHierarchyCodes.isEmpty()) {
                // An empty selected code and empty search text request the unfiltered list for the
                // level-1 setting.
                mOrderHierarchyListCursor = DbOrderTransaction.getHierarchyList(mainApp.getDistributorId(), mainApp.getPrincipleParameters().getShopByCategotyLevel1(), mstrSelHierarchyCode, "", null, 0);
            } else {
                // Uses the same arguments as the search path (-1 and the text), but with empty
                // text, so the first load is the unfiltered icon list.
                mOrderHierarchyListCursor = new BlAddItems().getCategoryIconList(strHierarchyCodes, -1, "");
            }

            // Tap handling follows the two modes. Code-list mode navigates by the tapped row's
            // level. Default mode treats row 0 as all products and any other row as a category to
            // open in the brand screen.
            Interfaces.IRecyclerViewItemClickWithCursor onItemClick = new Interfaces.IRecyclerViewItemClickWithCursor() {
                @Override
                public void onItemClick(Cursor cursor, int position) {
                    XnappLog.logWrite("OnItemClick with position:" + position, "OrderHierarchyList");

                    if (!strHierarchyCodes.isEmpty()) {
                        // Reads from the cursor passed with the click; a position the cursor
                        // cannot reach does nothing.
                        if (cursor.moveToPosition(position)) {
                            String hiCode;
                            // The full code is the parent code followed by the row's own code,
                            // e.g. parent 01 and code 07 give 0107, and this is what is set as the
                            // selected hierarchy code downstream.
                            hiCode = cursor.getString(cursor.getColumnIndex("Parent_Hierarchy_Code"))
                                    + cursor.getString(cursor.getColumnIndex("Hierarchy_Code"));
                            String hiName;
                            // A non-empty language other than English (case ignored) selects the
                            // Hierarchy_NameA column. A null or empty language, or English, uses
                            // Hierarchy_Name.
                            if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))
                                hiName = cursor.getString(cursor.getColumnIndex("Hierarchy_NameA"));
                            else
                                hiName = cursor.getString(cursor.getColumnIndex("Hierarchy_Name"));

                            // Rows whose level equals the level-1 setting open the brand screen in
                            // mode 2 at the level-2 depth. Rows at any other level go straight to
                            // the product list, filtered by their code, with an empty level-2
                            // name.
                            if (cursor.getInt(cursor.getColumnIndex("Hierarchy_Level")) == mainApp.getPrincipleParameters().getShopByCategotyLevel1()) {
                                Intent intent = new Intent(OrderHierarchyListActivity.this, BrandActivity.class);
                                BrandData objNew = BrandData.getInstance();
                                objNew.setMiHierarchyMode(2);
                                objNew.setMiHierarchyLevel(mainApp.getPrincipleParameters().getShopByCategotyLevel2());
                                objNew.setMstrSelHierarchyCode(hiCode);
                                objNew.setMstrHierarchyNameLevel1(hiName);
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.brand", objNew);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(OrderHierarchyListActivity.this, ProductListActivity.class);
                                ProductListData objNew = ProductListData.getInstance();
                                objNew.setMstrSelHierarchyCode(hiCode);
                                objNew.setMstrHierarchyNameLevel1(hiName);
                                objNew.setMstrHierarchyNameLevel2("");
                                objNew.setStrSearchTag("");
                                objNew.setSearchClick(true);
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Row 0 opens the product list with the hierarchy code, both names and the
                        // search tag all empty. The analytics event then carries whatever level-1
                        // name an earlier tap left behind, which is empty on first use.
                        if (position == 0) {
                            XnappLog.logWrite("Start Order Taking with HierarchyCode2:" + mstrSelHierarchyCode, "OrderHierarchyList");
                            Intent intent = new Intent(OrderHierarchyListActivity.this, ProductListActivity.class);
                            ProductListData objNew = ProductListData.getInstance();
                            objNew.setMstrSelHierarchyCode("");
                            objNew.setMstrHierarchyNameLevel1("");
                            objNew.setMstrHierarchyNameLevel2("");
                            objNew.setStrSearchTag("");
                            objNew.setSearchClick(true);
                            intent.putExtra("com.evdenor.xnappselfie.orderlist.product", objNew);
                            startActivity(intent);
                            sendFireBaseEvent(mstrHierarchyNameLevel1);
                        } else {
                            // Moves the adapter's own cursor rather than the click's, because
                            // mOrderHierarchyListBrandScreen reads the name from that cursor's
                            // current row; this move must happen before the call.
                            if (mOrderHierarchyListAdapter.getCursor().moveToPosition(position)) {
                                mstrSelHierarchyCode = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code"))
                                        + mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                                mOrderHierarchyListBrandScreen();
                            }
                        }
                    }

                }
            };
            mOrderHierarchyListAdapter = new OrderHierarchyCursorListAdapter(OrderHierarchyListActivity.this, mOrderHierarchyListCursor, 0, onItemClick);

            // Without the list view, the search watcher, clear button, search bar color and footer
            // layout are never set up.
            if (recyclerView == null)
                return;
            recyclerView.setAdapter(mOrderHierarchyListAdapter);
            mEdtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {

                        // The test passes for any text, empty included, so clearing the box
                        // reloads the unfiltered list and shows the clear button again.
                        if (s.toString().length() > 0 || s.toString().equalsIgnoreCase("")) {
                            btnClrText.setVisibility(View.VISIBLE);
                            mstrSearchText = s.toString().replace("\n", "");
                            // Doubling single quotes is the SQL string-literal escape, e.g. kid's
                            // becomes kid''s, and the earlier replace keeps line breaks out of the
                            // filter text.
                            mstrSearchText = mstrSearchText.replace("'", "''");
                            if (strHierarchyCodes.isEmpty()) {
                                // Default mode filters through the adapter's query with the
                                // level-1 setting. Code-list mode rebuilds the icon list for the
                                // intent's codes using the text.
                                mOrderHierarchyListCursor = mOrderHierarchyListAdapter.runQueryOnBackgroundThread(mstrSearchText, miHierarchyLevelAll);
                            } else {
                                mOrderHierarchyListCursor = new BlAddItems().getCategoryIconList(strHierarchyCodes, -1, mstrSearchText);
                            }
                            // The new cursor is also kept in mOrderHierarchyListCursor, so
                            // onDestroy closes the latest one.
                            mOrderHierarchyListAdapter.changeCursor(mOrderHierarchyListCursor);
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                    // this callback is intentionally empty.
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Ignored
                }
            });

            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText fires afterTextChanged right away, which reloads the unfiltered list
                    // and makes the button visible again, so hiding the button has to come after
                    // it.
                    mEdtSearch.setText("");
                    btnClrText.setVisibility(View.GONE);
                }
            });
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.hierarchylist";
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
            findViewById(R.id.layout_search).setBackgroundColor(resources.getColor(R.color.ul_theme_background));

            // Only a value of 1 turns on the footer menu layout adjustments.
            if (mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1) initBottomNavigationLayoutParams();
        } catch (Exception e) {
            XnappLog.logException("OnCreate", e, "OrderHierarchyList");
        }
    }

    /**
     * Opens the brand screen for the row the adapter's cursor is on, so the caller must first move
     * the cursor there and set mstrSelHierarchyCode. Mode 2 and the level-2 depth are stored in
     * fields and copied, with the code and name, into the BrandData singleton carried by the
     * intent. When the row's Hierarchy_Code is empty, the previous level-1 name is kept. The
     * chosen name is also sent as an analytics event.
     */
    public final void mOrderHierarchyListBrandScreen() {
        try {
            miHierarchyMode = 2;
            miHierarchyLevel = mainApp.getPrincipleParameters().getShopByCategotyLevel2();
            if (!mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code")).isEmpty()) {
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))
                    mstrHierarchyNameLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));
                else
                    mstrHierarchyNameLevel1 = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
            }
            Intent intentData = new Intent(OrderHierarchyListActivity.this, BrandActivity.class);
            BrandData brandData = BrandData.getInstance();
            brandData.setMiHierarchyMode(miHierarchyMode);
            brandData.setMiHierarchyLevel(miHierarchyLevel);
            brandData.setMstrSelHierarchyCode(mstrSelHierarchyCode);
            brandData.setMstrHierarchyNameLevel1(mstrHierarchyNameLevel1);
            intentData.putExtra("com.evdenor.xnappselfie.orderlist.brand", brandData);
            startActivity(intentData);
            sendFireBaseEvent(mstrHierarchyNameLevel1);
        } catch (Exception e) {
            XnappLog.logException("orderHierarchyListBrandScreen", e, "OrderHierarchyList");
        }

    }

    /**
     * Records a screen view named Category View each time the screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "OrderHierarchyList");
            CommonMethods.recordScreenView(currentScreen, OrderHierarchyListActivity.this);
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "OrderHierarchyList");
        }

    }

    /**
     * Closes the cursor only if it exists and is still open. This is the latest cursor, whether it
     * came from the first load or from a search.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mOrderHierarchyListCursor != null && !mOrderHierarchyListCursor.isClosed()) {
                mOrderHierarchyListCursor.close();
            }
        } catch (Exception e) {
            XnappLog.logException("onResume", e, "OrderHierarchyList");
        }
    }

    /**
     * Back with an active search clears it and consumes the key, so the screen stays open;
     * clearing the text also reloads the full list through the watcher. Back with no search, and
     * any other key, go to the base handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:
                    if (!mstrSearchText.isEmpty()) {
                        mstrSearchText = "";
                        mEdtSearch.setText("");
                        return true;

                    }
            }

            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            XnappLog.logException("onKeyDown", e, "OrderHierarchyList");
        }
        // Reached only when the code above throws, so the key still gets default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_order_hierarchy_list;
    }

    @Override
    public int getNavigationMenuItemId() {
        return R.id.nav_footer_shopByCategory;
    }

    @Override
    public void finishCurrentActivity() {
        try {
            finish();
        } catch (Exception e) {
            XnappLog.logException("finishCurrentActivity", e, "OrderHierarchyList");
        }

    }

    /**
     * Sends a view_item_list analytics event with the category name in both item_category and
     * item_list_name; a null name goes into the map unchanged.
     */
    public final void sendFireBaseEvent(String selected_hiraName) {
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("item_category", selected_hiraName);
        mapData.put("item_list_name", selected_hiraName);
        CommonMethods.logAnalyticsEvent(mapData, "view_item_list");

    }

    /**
     * Makes room for the footer menu. The list fills its parent with a bottom margin of
     * Math.round(50 * 1.6f) = 80 pixels, and the root layout gets a bottom margin through
     * CommonMethods with the value 32.
     */
    public final void initBottomNavigationLayoutParams() {
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::", "OrderHierarchyList", 2, "NAV", false);
            mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
            // Looks up the list inside the root layout and replaces the recyclerView field with
            // that view before changing its layout parameters.
            recyclerView = mRootLinearLayout.findViewById(R.id.recycler_view);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.setMargins(0, 0, 0, Math.round(50 * 1.6f));
            recyclerView.setLayoutParams(param);
            CommonMethods.setBottomMargin(mRootLinearLayout, 32);
        } catch (Exception e) {
            XnappLog.logException("initBottomNavigationLayoutParams", e, "OrderHierarchyList");
        }
    }
}
