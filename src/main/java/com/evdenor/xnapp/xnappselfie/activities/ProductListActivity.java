/*
 * Shows a product list screen that hosts one of two order-taking fragments and drives it from a
 * hierarchy carousel, a debounced search box, barcode scans, sorting and cart updates.
 * initializeTheForm reads the launching intent, chooses and adds the fragment, then wires the
 * search box, the carousel and the scanner. Typed text is held for a delay, then passed to
 * setSearchParams, which may run a remote search on a worker thread before it calls itself back on
 * the main thread to refresh the fragment. The carousel, the search box, onCompleteFrag and
 * itemSearch all work the same way: they store the search text, hierarchy code and tag code in
 * shared fields, push them into the fragment with setParams or setParamsMore, then call
 * refreshViews.
 */
package com.evdenor.xnapp.xnappselfie.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.adapter.HierarchyListFilterCursorAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.OnCustomViewClickListener;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.BarcodeNavigation;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFrag;
import com.evdenor.xnapp.xnappselfie.fragments.OrderTakingFragWithArrayList;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.model.OnAddItemToCartSubmitModel;
import com.evdenor.xnapp.xnappselfie.structure.AddToCartParameters;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;
import com.evdenor.xnapp.xnappselfie.structure.TransactionDetails;
import com.evdenor.xnapp.xnappselfie.structure.UpSellCrossSellDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for fragment completion, item search results, sort requests and quantity
 * input, so each of these events comes back here and is routed to whichever fragment is active.
 */
public class ProductListActivity extends BaseNavigationActivity implements Interfaces.IOrderTakingFragCompleteListener, Interfaces.IItemSearch, Interfaces.ISortListener, Interfaces.IInputQtyListener {
    public ProgressDialog progressDialogLoad;
    public String mstrHierarchyNameLevel1 = "";
    public String mstrHierarchyNameLevel2 = "";
    /**
     * Holds the last debounced search term with newlines removed and each single quote doubled, so
     * "kid's" is stored as "kid''s".
     */
    public String mstrSearchText = "";
    public String mstrSelHierarchyCode;
    public String strSearchTagCode = "";
    /**
     * Filled from the "is_see_more" extra (default 0) and passed on to the order-taking fragment.
     */
    public int iFireBaseIsSeeMore = 0;
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    /**
     * True only when a search block of type 9 or 10 was passed in; it decides whether
     * mOrderTakingArrayListFrg or mOrdertakingFrag is created, added and refreshed, and the other
     * stays null.
     */
    public boolean isArrayListAdapter;
    public EditText mEdtSearch;
    public ImageButton btnClrText;

    public SearchBlockDetails searchBlockDetails;
    public ProductListData productListData;

    public OrderTakingFrag mOrdertakingFrag;
    public OrderTakingFragWithArrayList mOrderTakingArrayListFrg;
    public NestedScrollView scrollViewNested;
    /**
     * Read from the intent only when no product hierarchy data was passed in; together with block
     * type 5 or 6 it selects the product-details fragment.
     */
    public boolean isProductDetailsScreen = false;
    public TransactionDetails transactionDetails;
    public ArrayList<UpSellCrossSellDetails> arrayListUpsellCrossSellDetails;
    public RecyclerView rvHierarchyCarousal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first, so fields such as mainApp and resources are expected to be
        // ready before initializeTheForm uses them.
        super.onCreate(savedInstanceState);
        XnappLog.logWrite(CommonMethods.getDeviceRAMDetails(this)+" -onCreate" , "ProductList", 1, "NAV", false);
        XnappLog.logWrite("OnCreate", "ProductList", 2, "NAV", false);
        initializeTheForm();
        setTotalOrderValueLayout();

        // The footer menu is on only when this parameter is 1; only then is room left for it at
        // the bottom of the list.
        if (mainApp.getPrincipleParameters().getiEnableFooterMenu()==1)
            initBottomNavigationLayoutParams();

        super.initActivity("ProductList");
    }

    public final void initializeTheForm() {
        try {
            XnappLog.logWrite("initializeTheForm", "ProductList");
            // Set so that the first onResume after creation does not refresh the fragment a second
            // time; onResume clears it, and later resumes do refresh.
            isPreventRefresh = true;
            mEdtSearch = findViewById(R.id.edt_search);
            btnClrText= findViewById(R.id.btnClrText);
            findViewById(R.id.llSearchBar).setBackgroundColor(resources.getColor(R.color.ul_theme_background));

            // Each missing extra falls back to 0 or an empty string.
            iFireBaseIsSeeMore=getIntent().getExtras().getInt("is_see_more",0);
            iFireBaseSourceType= getIntent().getExtras().getInt("source_type",0);
            strFireBaseSourceCode= getIntent().getExtras().getString("source_code","");

            transactionDetails = getIntent().getParcelableExtra("com.evdenor.xnappselfie.intentdata.inputqty");

            // This is a static field on OrderTakingFrag, so the value is shared by every fragment
            // instance, not just the one created here.
            OrderTakingFrag.isFromShoppingCart= getIntent().getExtras().getBoolean("com.evdenor.xnappselfie.intentdata.isFromCart", false);

            // Two modes: with product hierarchy data the carousel is shown and filtered to that
            // hierarchy; otherwise the carousel is hidden and a search block, if any, drives the
            // list.
            if (getIntent().getParcelableExtra("com.evdenor.xnappselfie.orderlist.product") != null) {
                productListData = getIntent().getParcelableExtra("com.evdenor.xnappselfie.orderlist.product");
                mstrSelHierarchyCode = productListData.getMstrSelHierarchyCode();
                mstrHierarchyNameLevel1 = productListData.getMstrHierarchyNameLevel1();
                mstrHierarchyNameLevel2 = productListData.getMstrHierarchyNameLevel2();
                strSearchTagCode = productListData.getStrSearchTag();

                    rvHierarchyCarousal = findViewById(R.id.rvHierarchyCarousal);
                    rvHierarchyCarousal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    String strFilter = "";

                    if(!mstrSelHierarchyCode.isEmpty())
                    {
                        // Single quotes are doubled so the code can sit inside the SQL string
                        // literal, e.g. A'B becomes A''B.
                        String strEscapedCode = mstrSelHierarchyCode.replace("'", "''");
                        // Keeps only rows whose hierarchy code begins with the selected code: for
                        // 0102 the first four characters of B.HierarchyCode must match '0102'. An
                        // empty selected code leaves the filter empty, so every hierarchy at the
                        // configured carousel level is listed.
                        strFilter = " AND SUBSTR(B.HierarchyCode,1, LENGTH('"+strEscapedCode+"' )) LIKE '"+strEscapedCode+"' ";
                    }

                    HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener orderHierarchyItemClickListener= new HierarchyListFilterCursorAdapter.OrderHierarchyItemClickListener() {
                        @Override
                        public void onItemClick(ProductListData data,int iMode) {
                            // Set Hierarchy code and perform search and call order taking fragment
                            mstrSelHierarchyCode = data.getMstrHierarchyNameLevel1() +data.getMstrSelHierarchyCode();
                            mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "");
                            mOrdertakingFrag.refreshViews(false);
                            // A non-empty search box is cleared after a carousel pick, which also
                            // fires the text watcher and its delayed search.
                            if (mEdtSearch.getText().length() > 0) {
                                mEdtSearch.setText("");
                                btnClrText.setVisibility(View.GONE);
                            }
                        }
                    };
                    // The adapter gets a cursor of hierarchies for the distributor at the level
                    // set in the principle parameters, narrowed by strFilter.
                    HierarchyListFilterCursorAdapter hierarchyListFilterCursorAdapter =new HierarchyListFilterCursorAdapter(this,DbOrderTransaction.getHierarchyListByLevel(mainApp.getDistributorId(),mainApp.getPrincipleParameters().getHierarchyCarousalLevelForProductList(),strFilter ,null),orderHierarchyItemClickListener);
                    rvHierarchyCarousal.setAdapter(hierarchyListFilterCursorAdapter);

            } else {
                findViewById(R.id.llHierarchyCarousal).setVisibility(View.GONE);
                searchBlockDetails = getIntent().getParcelableExtra("com.evdenor.xnappselfie.orderlist.customnavitem");
                isProductDetailsScreen = getIntent().getBooleanExtra("com.evdenor.xnappselfie.orderlist.isProductScreen", false);

            }

            String toolbarTitle = getString(R.string.LbTxt_Product );
            // Without a search block the title stays as the generic product label; with one, the
            // block description is used, and its alternate description when a non-English language
            // is set.
            if (searchBlockDetails != null) {
                //  Initialize Toolbar Title
                toolbarTitle = searchBlockDetails.getSearchBlockDescription();
                if (AppConfig.language != null && AppConfig.language.length() != 0 && !AppConfig.language.equalsIgnoreCase("English"))
                    toolbarTitle = searchBlockDetails.getSearchBlockDescriptionA();
            }

            // Toolbar
            int ACTION_BAR_ICONS[] = new int[]{R.id.action_cart, R.id.action_help, R.id.action_chat};
            int ADDITIONAL_NAVIGATION_MENU_ITEMS[] = new int[]{R.id.nav_help};
            setActionBar(true, ACTION_BAR_ICONS, true, null, false, toolbarTitle, ADDITIONAL_NAVIGATION_MENU_ITEMS, null);

            // Only one of the following branches runs, so exactly one fragment field is assigned
            // here.
            isArrayListAdapter = searchBlockDetails != null && (searchBlockDetails.getSearchBlockType() == 9 || searchBlockDetails.getSearchBlockType() == 10);
//Home , Product
            if (searchBlockDetails != null && !isProductDetailsScreen && searchBlockDetails.getSearchBlockType() == 6)
                mOrdertakingFrag = OrderTakingFrag.newInstanceHome(searchBlockDetails, true,true,iFireBaseSourceType,strFireBaseSourceCode);

//Product Details
            else if (isProductDetailsScreen&& (searchBlockDetails.getSearchBlockType() == 5 || searchBlockDetails.getSearchBlockType() == 6)) {
                String strHierarchyCodes="";
                if(searchBlockDetails.getSearchBlockType() == 5)
                {
                    strHierarchyCodes= DbOrderTransaction.getProductRecommendations(transactionDetails.getDistributorID(),transactionDetails.getHierarchyCode(), "ComplementaryHierarchyCodes");
                }else if(searchBlockDetails.getSearchBlockType() == 6)
                {
                    strHierarchyCodes =DbOrderTransaction.getProductRecommendations(transactionDetails.getDistributorID(),transactionDetails.getHierarchyCode(), "SupplementaryHierarchyCodes");

                }
                mOrdertakingFrag = OrderTakingFrag.newInstanceProductDetails(searchBlockDetails, true,true,strHierarchyCodes,-3,transactionDetails);
            }

            else if (isArrayListAdapter) {

                // The array-list fragment receives its rows already loaded from the database
                // rather than querying them itself.
                arrayListUpsellCrossSellDetails= DbOrderTransaction.getUpASellCrossSellDataArrayList(searchBlockDetails,true);
                mOrderTakingArrayListFrg = OrderTakingFragWithArrayList.newInstance(arrayListUpsellCrossSellDetails, searchBlockDetails, true);
            }
            else {
                // Default case, which includes every launch that carries product hierarchy data,
                // so the carousel listener always has mOrdertakingFrag to use.
                mOrdertakingFrag = OrderTakingFrag.newInstanceHome(null, true,true,iFireBaseSourceType,strFireBaseSourceCode);
                mOrdertakingFrag.firebaseSearchBlockCode=getIntent().getExtras(). getString("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode","");
                mOrdertakingFrag.iFireBaseIsSeeMore=iFireBaseIsSeeMore;
                // Picks the list name from the deepest non-empty level: level 2 "Milk" wins, else
                // level 1 "Dairy", else the all-products label.
                mOrdertakingFrag.strItemListName =(mstrHierarchyNameLevel2.isEmpty()?(mstrHierarchyNameLevel1.isEmpty()?getString(R.string.LbTxt_AllProducts):(mstrHierarchyNameLevel1)):mstrHierarchyNameLevel2);
            }



            // Set Searchview hint
            String sBarCode=getResources().getString(R.string.LblText_Searchhere);
            String strSearchHint = getResources().getString(R.string.LblText_Search);
            mEdtSearch.setHint(strSearchHint);

            // Add the frag
            if (isArrayListAdapter)
                getSupportFragmentManager().beginTransaction().add(R.id.FlProductList, mOrderTakingArrayListFrg).commit();
            else
                getSupportFragmentManager().beginTransaction().add(R.id.FlProductList, mOrdertakingFrag).commit();


            // Another static flag on OrderTakingFrag, set true only when the screen was opened
            // with a search block.
            OrderTakingFrag.iMoreClicked=searchBlockDetails!=null?true:false;
            // The text watcher is attached only after the fragment is added, so the delayed search
            // callbacks always have a fragment to call.
            mSearchProduct();

            // Search Across Filter
            if(mainApp.getPrincipleParameters().getSearchAcrossFilterMode()==1) {
                if (productListData != null && productListData.isSearchClick()) {
                    EdtSearchClick();
                }
            }

            BarcodeNavigation barcodeNavigation = new BarcodeNavigation(this);
            barcodeNavigation.initScan();
            barcodeNavigation.initSorting();
            strPrevInstanceFinishAction = "com.evdenor.xnappselfie.intentaction.previnstance.ProductListActivity";
            // The current time in milliseconds serves as this instance's key, so instances created
            // in different milliseconds get different keys.
            strActivityInstanceKey = String.valueOf(System.currentTimeMillis());

            super.initActivity("ProductList");
        } catch (Exception e) {
            XnappLog.logException("initializeTheForm", e, "ProductList");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            XnappLog.logWrite("onResume", "ProductList");
            CommonMethods.recordScreenView("Product List",this);
            // Signals the sync event only when the app flags that items were added to the cart.
            if (mainApp.isMbAddToCart())
                mainApp.getSyncResetEvent().set();
            setTotalOrderValueOnTxtView();

            // The array-list fragment is not refreshed here; only the order-taking fragment
            // reloads on a resume after the first.
            if(!isPreventRefresh && mOrdertakingFrag != null)
                mOrdertakingFrag.refreshViews(false);
            isPreventRefresh=false;
            // Registers this screen as the listener on the shared model, so the screen most
            // recently resumed receives cart submissions.
            OnAddItemToCartSubmitModel.getInstance().setListener(this);

        } catch (Exception e) {
            XnappLog.logException("onResume", e, "ProductList");
        }
    }


    public final void mSearchProduct() {
        try {
            // Debounces typing: each change cancels the pending search and a new one is posted
            // after the configured delay. With a 500 ms delay, typing "mi" then "mil" within 500
            // ms searches only "mil".
            mEdtSearch.addTextChangedListener(new TextWatcher() {
                public Runnable runnable;
                // Created on the main thread when the watcher is built, so the delayed runnable
                // runs on the main thread and may touch views and fragments.
                public final Handler handler = new Handler();

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    handler.removeCallbacks(runnable);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(final Editable s) {
                    // Debounce: the search runs only after the configured delay without further typing
                    runnable = () -> {
                        try {
                            if (s != null && (s.toString().length() > 0 || s.toString().equalsIgnoreCase(""))) {
                                btnClrText.setVisibility(View.VISIBLE);
                                mstrSearchText = s.toString().replace("\n", "");
                                mstrSearchText = mstrSearchText.replace("'", "''");
                                XnappLog.logWrite("Searched Product : " + mstrSearchText, "ProductList");

                                // A home-style search block (type 6) sends the term straight to
                                // the fragment with no hierarchy or tag and refreshes its tag
                                // group instead of its list.
                                if (searchBlockDetails != null && searchBlockDetails.getSearchBlockType() == 6) {
                                    if (searchBlockDetails != null)
                                        mOrdertakingFrag.setParams(mstrSearchText, "", "");
                                    else {
                                        if (strSearchTagCode != null && !strSearchTagCode.isEmpty())
                                            mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, strSearchTagCode);
                                        else
                                            mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "");
                                    }
                                    mOrdertakingFrag.refreshTagGroup(mstrSearchText);
                                } else {
                                    // Terms shorter than the configured minimum start no search on
                                    // the order-taking fragment; an empty term goes to it unsearched. The array-list fragment filters
                                    // on every change and gets the raw, unescaped text.
                                    if ((mstrSearchText.isEmpty() || mstrSearchText.length() >= XnappSelfieMain.getInstance().getPrincipleParameters().getMinimumSearchLength()) && !isArrayListAdapter) {
                                        setSearchParams(!mstrSearchText.isEmpty(), 0);
                                    } else if (isArrayListAdapter) {
                                        mOrderTakingArrayListFrg.searchProducts(s.toString());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            XnappLog.logException("afterTextChanged", e, "ProductList");
                        }
                    };
                    // The delay comes from the principle parameters, so a delay of 0 runs the
                    // search on the next main-loop pass.
                    handler.postDelayed(runnable, mainApp.getPrincipleParameters().getSearchDelayInMs());
                }
            });

            btnClrText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XnappLog.logWrite("Search cleared", "ProductList");
                    // Setting empty text fires the text watcher, which later resets the list
                    // through the empty-term path.
                    mEdtSearch.setText("");
                    btnClrText.setVisibility(View.GONE);
                }
            });


        } catch (Exception e) {
            XnappLog.logException("mSearchProduct", e, "ProductList");
        }
    }

    /**
     * With isRemote true, asks the web search service when it is configured, the term is long
     * enough and the device is connected, otherwise logs a local search; both paths end in a call
     * with isRemote false, which pushes the term and iResult to mOrdertakingFrag and refreshes it.
     * Only the order-taking fragment is used, which is why the text watcher never calls this in
     * array-list mode.
     */
    public final void setSearchParams(boolean isRemote,int iResult) {
        // Created on the calling (main) thread, so results from the worker thread are posted back
        // to it.
        Handler remoteHandler = new Handler();
        try {
            if (isRemote) {
                if (!XnappSelfieMain.getInstance().getPrincipleParameters().getSearchWebAPIURLV1().isEmpty() && mstrSearchText.length() >= XnappSelfieMain.getInstance().getPrincipleParameters().getMinimumSearchLength() &&
                        CommonMethods.isConnected()) {
                    // Shows the dialog only when none is showing, so overlapping searches share
                    // one dialog.
                    if (progressDialogLoad == null || (!progressDialogLoad.isShowing()))
                        progressDialogLoad = ProgressDialog.show(this, "", getString(R.string.LblText_Searching), true, false);

                    Map<String, Object> searchParamsMap = new HashMap<>();
                    searchParamsMap.put("search_term", mstrSearchText);
                    searchParamsMap.put("category_name", "");
                    searchParamsMap.put("subcategory_name", "");
                    searchParamsMap.put("input_type", "text");
                    searchParamsMap.put("search_type", "elastic");
                    CommonMethods.logAnalyticsEvent(searchParamsMap, "search");

                    //  Delete local xoSearchResult table records
                    XnappSelfieMain.getInstance().getXSDBAdapter().executeNonQuery("DELETE FROM xoSearchResult");

                    new Thread(new Runnable() {

                        public int result;

                        @Override
                        public void run() {

                            // A result of -1 triggers one re-authentication and one retry; any
                            // other value, or the retry's value, is handed to the fragment
                            // unchanged.
                            result=CommonMethods.callProductAppSearch(mstrSearchText);
                            // Re-authenticate once and retry when the search call fails
                            if (result == -1) {
                                boolean isSuccess = CommonMethods.webApiAuthenticate(true);
                                if (isSuccess) {
                                    result = CommonMethods.callProductAppSearch(mstrSearchText);
                                }
                            }
                            // Views and fragments must be touched on the main thread, so the
                            // dialog is dismissed and the list refreshed through remoteHandler.
                            remoteHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialogLoad != null && progressDialogLoad.isShowing()) {
                                        progressDialogLoad.dismiss();
                                    }
                                    setSearchParams(false,result);
                                }
                            });
                        }
                    }).start();
                } else {
                    // A term under the minimum length leaves the list as it was in this branch.
                    if (mstrSearchText.length() >= XnappSelfieMain.getInstance().getPrincipleParameters().getMinimumSearchLength()) {
                        Map<String, Object> searchParamsMap = new HashMap<>();
                        searchParamsMap.put("search_term", mstrSearchText);
                        searchParamsMap.put("category_name", "");
                        searchParamsMap.put("subcategory_name", "");
                        searchParamsMap.put("input_type", "text");
                        searchParamsMap.put("search_type", "local");
                        CommonMethods.logAnalyticsEvent(searchParamsMap, "search");
                        // Sends a result of 0, the same value used for any local search.
                        setSearchParams(false,0);
                    }
                }
            } else {
                // A search block takes precedence: its lists search with no hierarchy or tag;
                // otherwise the carousel's hierarchy code applies, plus the tag code when one was
                // passed in.
                if (searchBlockDetails != null)
                    mOrdertakingFrag.setParams(mstrSearchText, "", "",iResult);
                else {
                    if (strSearchTagCode != null && !strSearchTagCode.isEmpty())
                        mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, strSearchTagCode,iResult);
                    else
                        mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "",iResult);
                }
                // Here refreshViews is called with true, while the carousel, resume and completion
                // paths call it with false.
                mOrdertakingFrag.refreshViews(true);
            }
        } catch (Exception ex) {
            XnappLog.logException("setSearchParams", ex, "ProductList");
        }
    }

    public final void EdtSearchClick() {
        try {
            mEdtSearch.clearFocus();
            // TYPE_NULL stops the keyboard and typing, so a tap only starts the activity below.
            mEdtSearch.setInputType(InputType.TYPE_NULL);
            mEdtSearch.setTextIsSelectable(true);
            mEdtSearch.setOnClickListener(new OnCustomViewClickListener() {
                @Override
                public void onCustomViewClick(View v) {
                    Intent intent = new Intent(ProductListActivity.this, ProductListActivity.class);
                    // The shared ProductListData instance is reset to no hierarchy, no tag and no
                    // search-click flag, so the new screen opens the full list with an editable
                    // search box and does not loop back into this mode.
                    ProductListData data=ProductListData.getInstance();
                    data.setMstrSelHierarchyCode("");
                    data.setMstrHierarchyNameLevel1("");
                    data.setMstrHierarchyNameLevel2("");
                    data.setStrSearchTag("");
                    data.setSearchClick(false);
                    intent.putExtra("com.evdenor.xnappselfie.orderlist.product", data);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e)
        {
            XnappLog.logException("EdtSearchClick", e, "ProductList");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onCompleteFrag(SearchBlockDetails searchDetails) {
        try {
            XnappLog.logWrite("onCompleteFrag", "ProductList");

            if (searchBlockDetails != null && searchBlockDetails.getSearchBlockType() == 6) {
                if (searchBlockDetails != null)
                    mOrdertakingFrag.setParamsMore("", searchBlockDetails, -3, iFireBaseIsSeeMore);
                else {
                    if (strSearchTagCode != null && !strSearchTagCode.isEmpty())
                        mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, strSearchTagCode);
                    else
                        mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "");
                }
                // For type 6 only the tag group is reset with an empty term; the list itself is
                // not refreshed here.
                mOrdertakingFrag.refreshTagGroup("");
            } else {

                if (searchBlockDetails != null) {
                    mOrdertakingFrag.setParamsMore("", searchBlockDetails, -3, iFireBaseIsSeeMore);
                    mOrdertakingFrag.refreshViews(false);

                } else {
                    if (strSearchTagCode != null && !strSearchTagCode.isEmpty()) {
                        mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, strSearchTagCode);
                        mOrdertakingFrag.refreshViews(false);
                    } else {
                        mOrdertakingFrag.setParams(mstrSearchText, mstrSelHierarchyCode, "");
                        mOrdertakingFrag.refreshViews(false);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            XnappLog.logException("onCompleteFrag", ex, "ProductList");
        }

    }


    @Override
    public void itemSearch(int iSource, boolean bSearchReturnedResults) {
        try {
            // Only source 0 is handled; any other source is ignored.
            if (iSource == 0) {
                if (!bSearchReturnedResults) {
                    XnappLog.logWrite("itemSearch", "ProductList");
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.Txt_Msg_Noproduct), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else
                {
                    // On results the hierarchy and tag filters are dropped, so the current term is
                    // searched across all products.
                    mOrdertakingFrag.setParams(mstrSearchText, "", "");
                    mOrdertakingFrag.refreshViews(false);
                }
            }
        }
        catch (Exception e)
        {
            XnappLog.logException("itemSearch", e, "ProductList");
        }

    }


    @Override
    public void SortList() {
        try
        {
            XnappLog.logWrite("SortList", "ProductList");
            // Sorting just reloads the active fragment, which reads the sort order when it
            // refreshes.
            if (isArrayListAdapter)
                mOrderTakingArrayListFrg.refreshViews(false);
            else
                mOrdertakingFrag.refreshViews(false);
        }
        catch (Exception e)
        {
            XnappLog.logException("SortList", e, "ProductList");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // parseActivityResult returns null for results that are not from a barcode scan, so
            // those are ignored.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // A null content means the scan was cancelled without a code.
                if (result.getContents() == null) {
                    Toast.makeText(this, getResources().getString(R.string.LblText_Order_Status_Cancelled), Toast.LENGTH_LONG).show();
                } else {
                    BarcodeNavigation barcodeNavigation = new BarcodeNavigation(this);
                    // The scanned code and the current search text go to BarcodeNavigation, which
                    // decides where to navigate.
                    barcodeNavigation.barCodeNavigation(result.getContents(), mstrSearchText);
                }
            }

        } catch (Exception e) {
            XnappLog.logException("onActivityResult", e, "ProductList");
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_product_list;
    }

    @Override
    public int getNavigationMenuItemId() {
        return 0;
    }

    /**
     * Updates the item quantity in the cart and refreshes the shown list.
     */
    @Override
    public void onAddItemToCartSubmit(AddToCartParameters parameters) {
        try {
            XnappLog.logWrite("onAddItemToCartSubmit - itemNumber:" + parameters.getItemNumber() + " totalQty: " + parameters.getTotalQty() + " totalValue: " + parameters.getTotalValue(), "PrincipleHome", 2, "TRACE", false);
            // The quantity is saved before the refresh so the list reloads with the new value.
            DbOrderTransaction.updateItemQty(parameters, 0);
            // The parameters say which fragment made the change; the array-list fragment refreshes
            // with true, the order-taking fragment with false.
            if (parameters.isArrayListFragment())
                mOrderTakingArrayListFrg.refreshViews(true);
            else
                mOrdertakingFrag.refreshViews(false);
            // After the list, initItemTaken runs, and the sync event is set so the change can be
            // synced.
            initItemTaken();
            mainApp.getSyncResetEvent().set();

        } catch (Exception e) {
            XnappLog.logException("onAddItemToCartSubmit", e, "ProductList");
        }
    }


    public final void initBottomNavigationLayoutParams() {
        try {
            XnappLog.logWrite("initBottamNavigationLayoutParams::", "ProductList", 2, "NAV", false);
            mRootLinearLayout = findViewById(R.id.mRootLinearLayout);
            scrollViewNested = mRootLinearLayout.findViewById(R.id.scrollViewNested);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Margins are in pixels, so the list keeps 80 px of space at the bottom regardless of
            // screen density.
            layoutparams.setMargins(0, 0, 0, 80);
            scrollViewNested.setLayoutParams(layoutparams);
            CommonMethods.setBottomMargin(mRootLinearLayout,32);
        } catch (Exception e) {
            XnappLog.logException("initBottomNavigationLayoutParams::", e, "ProductList");
        }
    }
    @Override
    public void onBackPressed() {
        // RESULT_OK is set before the back navigation so a caller that started this screen for a
        // result receives OK.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

}
