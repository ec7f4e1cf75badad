/*
 * Shows the child nodes of a chosen product hierarchy node as a two-column grid and opens the
 * product list for the tapped one. The node arrives as a BrandData extra. mInitializeTheForm reads
 * it, queries DbOrderTransaction for the rows at that level and binds them through the brand
 * adapter. The adapter's click listener builds the selected code and names, logs two analytics
 * events and starts ProductListActivity. mSearchBrand reruns the adapter's query on every edit of
 * the search box and swaps in the new cursor, and onDestroy closes the first cursor.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.OrderHierarchyCursorListBrandAdapter;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DividerItemDecoration;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to list of brands to select
 */

public class BrandActivity extends BaseNavigationActivity {

    public ImageButton btnClrText;

    public int miHierarchyMode;

    public  int miHierarchyLevel;

    public EditText mEdtSearch;

    public RecyclerView recyclerView;

    public RecyclerView.LayoutManager mLayoutGrirdManager;

    public String mstrSearchText;

    /**
     * Level 1 comes from the incoming BrandData; level 2 is the tapped child's name, and stays
     * empty when the first grid item is tapped.
     */
    public String mstrHierarchyNameLevel1, mstrHierarchyNameLevel2;

    /**
     * Code handed to the product list: the incoming node's code, or after a tap on a child, that
     * child's parent code followed by its own code.
     */
    public String mstrSelHierarchyCode;
    public OrderHierarchyCursorListBrandAdapter mOrderHierarchyListBrandAdapter=null;
    public BrandData brandData;

    /**
     * Holds only the cursor from the first query; searches give the adapter other cursors, and
     * onDestroy closes just this one.
     */
    public Cursor mOrderHierarchyListBrandCursor;

    public String currentScreen;

    /**
     * Starts the names and search text as empty strings, so the isEmpty checks in the click
     * listener never see null for level 2.
     */
    public   BrandActivity() {
        mstrHierarchyNameLevel1 = "";
        mstrHierarchyNameLevel2 = "";
        mstrSearchText = "";
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_brand;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(BrandActivity.this)+" -onCreate", "Brand", 1, "NAV", false);
        this.strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.BrandActivity";
        // The instance key is the creation time in milliseconds.
        this.strActivityInstanceKey = String.valueOf(System.currentTimeMillis());
        super.initActivity("Brand");
        XnappLog.logWrite("OnCreate", "Brand", 2, "NAV", false);
        mInitializeTheForm();
        // The bottom layout adjustment only happens when the footer menu is enabled.
        if (mainApp.getPrincipleParameters().getiEnableFooterMenu() == 1)
            this.initBottomNavigationLayoutParams();

    }

    public final void mInitializeTheForm() {
        try {
            XnappLog.logWrite("mInitializeTheForm", "Brand");
            AppConfig.updateSharedPreference(this,"HELP_KEY", "OrderHierarchyList");
            int[] intActionMenuToBeInvisible = new int[]{R.id.action_cart,R.id.action_chat};
            setActionBar(true, intActionMenuToBeInvisible, true,null,true,getString(R.string.TitleText_Brand),null,null);
            currentScreen = "Brand View";
            CommonMethods.recordScreenView(currentScreen, BrandActivity.this);
            mEdtSearch = findViewById(R.id.edt_search);
            recyclerView = findViewById(R.id.recycler_view);
            btnClrText = findViewById(R.id.btnClrText);
            mLayoutGrirdManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(mLayoutGrirdManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, getResources().getDrawable(R.drawable.divider_grey),false,false,false));
            // If the extra is missing, brandData is null and the next line throws. The catch below
            // logs it, and no adapter or search listener is set.
            brandData = (BrandData)(getIntent().getParcelableExtra("com.evdenor.xnappselfie.orderlist.brand"));
            miHierarchyMode = brandData.getMiHierarchyMode();
            miHierarchyLevel= brandData.getMiHierarchyLevel();
            mstrSelHierarchyCode = brandData.getMstrSelHierarchyCode();
            mstrHierarchyNameLevel1 = brandData.getMstrHierarchyNameLevel1();
            // First query: rows at the incoming level under the incoming code, with an empty
            // search string.
            mOrderHierarchyListBrandCursor = DbOrderTransaction.getHierarchyList(mainApp.getDistributorId(), miHierarchyLevel,
                                                            mstrSelHierarchyCode, "", null, 0);
             OrderHierarchyCursorListBrandAdapter.OrderHierarchyItemClickListener itemClickListener = new OrderHierarchyCursorListBrandAdapter.OrderHierarchyItemClickListener() {
                @Override
                public void onItemClick(Cursor cursor, int getCurrentPos) {
                    XnappLog.logWrite("OnItemClick with position:"+getCurrentPos, "Brand");
                    // Position 0 stands for the whole incoming node: the code goes back to the
                    // node's own code and the level-2 name is cleared.
                    if (getCurrentPos == 0) {
                        mstrHierarchyNameLevel2 = "";
                        mstrSelHierarchyCode = brandData.getMstrSelHierarchyCode();
                    } else {
                        // Reads from the adapter's current cursor, which after a search is the
                        // filtered one rather than mOrderHierarchyListBrandCursor. A row with an
                        // empty Hierarchy_Code leaves the code and level-2 name from the previous
                        // tap unchanged.
                        if (mOrderHierarchyListBrandAdapter.getCursor().moveToPosition(getCurrentPos)) {
                                String strHierarchyCode = mOrderHierarchyListBrandAdapter.getCursor().getString(mOrderHierarchyListBrandAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                                if (!strHierarchyCode.isEmpty()) {
                                    // Any non-empty language other than English shows the
                                    // Hierarchy_NameA column, otherwise Hierarchy_Name.
                                    if (AppConfig.language!=null &&AppConfig.language.length()!=0 && !AppConfig.language.equalsIgnoreCase("English"))
                                        mstrHierarchyNameLevel2 = mOrderHierarchyListBrandAdapter.getCursor().getString(mOrderHierarchyListBrandAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));
                                    else
                                        mstrHierarchyNameLevel2 = mOrderHierarchyListBrandAdapter.getCursor().getString(mOrderHierarchyListBrandAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                                    // For example, Parent_Hierarchy_Code "10" and Hierarchy_Code
                                    // "05" give the code "1005".
                                    mstrSelHierarchyCode = mOrderHierarchyListBrandAdapter.getCursor()
                                                          .getString(mOrderHierarchyListBrandAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code"))
                                                          +mOrderHierarchyListBrandAdapter.getCursor()
                                                          .getString(mOrderHierarchyListBrandAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                                }
                        }
                    }
                    //analytics
                    try {
                        String strHirarchyName = "";
                        // The analytics name falls back to the level-1 name when no child name was
                        // picked, as after a tap on position 0.
                        if (mstrHierarchyNameLevel2.isEmpty())
                            strHirarchyName = mstrHierarchyNameLevel1;
                        else
                            strHirarchyName = mstrHierarchyNameLevel2;

                        Map<String, Object> analyticsEventProperties = new HashMap<>();
                        // An empty code is reported as item_id "All".
                        analyticsEventProperties.put("item_id", mstrSelHierarchyCode.isEmpty() ? "All" : mstrSelHierarchyCode);
                        analyticsEventProperties.put("item_name", strHirarchyName);

                        // Record event
                        CommonMethods.logAnalyticsEvent(analyticsEventProperties, CommonMethods.getValidFirebaseEvent("Category", "view"), false, true);

                        //Analytics- View Item list event
                        analyticsEventProperties.clear();
                        // The same map is cleared and refilled for the second event, so no
                        // category keys leak into view_item_list.
                        analyticsEventProperties.put("item_category", strHirarchyName);
                        analyticsEventProperties.put("item_list_name", strHirarchyName);
                        CommonMethods.logAnalyticsEvent(analyticsEventProperties, "view_item_list");

                    } catch (Exception e) {
                        XnappLog.logException("initHorizontalRV", e, "OrderTaking");
                    }

                    Intent intent = new Intent(BrandActivity.this, ProductListActivity.class);
                    // The shared ProductListData instance is filled with the selection and then
                    // passed whole as the product extra.
                    ProductListData productListData = ProductListData.getInstance();
                    productListData.setMstrSelHierarchyCode(mstrSelHierarchyCode);
                    productListData.setMstrHierarchyNameLevel1(mstrHierarchyNameLevel1);
                    productListData.setMstrHierarchyNameLevel2(mstrHierarchyNameLevel2);
                    productListData.setStrSearchTag("");
                    productListData.setSearchClick(true);
                    // The block code is forwarded only when this screen received it, so the
                    // product list sees it only on that path.
                    if(getIntent().hasExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode"))
                        intent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", getIntent().getExtras().getString("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", ""));
                    intent.putExtra("com.evdenor.xnappselfie.orderlist.product", productListData);
                    startActivity(intent);
                }
            };
            // The hint names the incoming node, for example "Search in" followed by the level-1
            // name.
            mEdtSearch.setHint(getResources().getString(R.string.LblText_Searchin) + " " + mstrHierarchyNameLevel1);

            mOrderHierarchyListBrandAdapter = new OrderHierarchyCursorListBrandAdapter(BrandActivity.this,mOrderHierarchyListBrandCursor, 0, itemClickListener);
            recyclerView.setAdapter(mOrderHierarchyListBrandAdapter);
            // The search listener is attached only after the adapter exists, because the watcher
            // calls it on the first edit.
            mSearchBrand();

            findViewById(R.id.layout_search).setBackgroundColor(BaseNavigationActivity.resources.getColor(R.color.ul_theme_background));

        } catch (Exception e) {
            XnappLog.logException("mInitializeTheForm", e, "Brand");
        }
    }


    public final void mSearchBrand() {
        try {

            mEdtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    if (editable != null) {
                        // The condition holds for any text, empty included. So every change,
                        // clearing the box too, shows the clear button and reruns the query
                        // against the original node's code.
                        if (editable.toString().length() > 0 || editable.toString().equalsIgnoreCase("")) {
                            btnClrText.setVisibility(View.VISIBLE);
                            // Newlines are dropped, and each single quote is doubled the way SQL
                            // escapes a quote inside a string literal, so "Kid's" becomes
                            // "Kid''s".
                            mstrSearchText = editable.toString().replace("\n", "");
                            mstrSearchText = mstrSearchText.replace("\'", "\'\'");
                             XnappLog.logWrite("Searched Brand : "+ mstrSearchText, "Brand");
                            Cursor mCursor = mOrderHierarchyListBrandAdapter.runQueryOnBackgroundThread(mstrSearchText,miHierarchyMode, miHierarchyLevel,brandData.getMstrSelHierarchyCode());
                            // changeCursor replaces the adapter's cursor, so later taps read rows
                            // from this filtered result.
                            mOrderHierarchyListBrandAdapter.changeCursor(mCursor);                        }
                    }

                }
            });

            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XnappLog.logWrite("Search cleared","Brand" );
                    // setText fires the watcher at once, and the watcher makes the button visible
                    // again. Hiding it afterwards is what leaves it hidden.
                    mEdtSearch.setText("");
                    btnClrText.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            XnappLog.logException("mSearchBrand", e, "Brand");
        }
    }


    /**
     * Runs only when the footer menu is enabled. It gives the grid a bottom margin of the
     * xs_Height_L70_M50 dimension below the list.
     */
    public final void initBottomNavigationLayoutParams() {
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::", "ProductList", 2, "NAV", false);
            mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
            recyclerView = mRootLinearLayout.findViewById(R.id.recycler_view);
            LinearLayout.LayoutParams recyclerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int margin = getResources().getDimensionPixelSize(R.dimen.xs_Height_L70_M50);
            recyclerLayoutParams.setMargins(0, 0, 0, margin);
            recyclerView.setLayoutParams(recyclerLayoutParams);
            CommonMethods.setBottomMargin(mRootLinearLayout, 12);
        } catch (Exception ex) {
            XnappLog.logException("initBottomNavigationLayoutParams::", ex, "ProductList");
        }
    }
    @Override
    public void onDestroy() {
        // Only the first query's cursor is closed here, and only if it is still open.
        if (mOrderHierarchyListBrandCursor != null && !mOrderHierarchyListBrandCursor.isClosed()) {
            mOrderHierarchyListBrandCursor.close();
        }
        super.onDestroy();
    }
}
