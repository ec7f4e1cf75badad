package com.evdenor.xnapp.xnappselfie.fragments;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.activities.BrandActivity;
import com.evdenor.xnapp.xnappselfie.activities.ProductListActivity;
import com.evdenor.xnapp.xnappselfie.adapter.PrincipleHomeHSAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.SectionsPagerAdapter;
import com.evdenor.xnapp.xnappselfie.adapter.SlidingTabLayout;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlAddItems;
import com.evdenor.xnapp.xnappselfie.businesslogic.BlPromotionCalculation;
import com.evdenor.xnapp.xnappselfie.common.AppConfig;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.database.DbOrderTransaction;
import com.evdenor.xnapp.xnappselfie.interfaces.Interfaces;
import com.evdenor.xnapp.xnappselfie.structure.BrandData;
import com.evdenor.xnapp.xnappselfie.structure.ProductListData;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;
import java.util.Map;

public class OrderTakingFrag extends Fragment {

    public int miDistributorId;
    public XnappSelfieMain mainApp;

    public String strProductItemCode = "";
    public String strProductVideoUrl;
    public int miTabId = 0;

    public View mView;
    public SearchBlockDetails searchBlockDetails;

    public LinearLayout viewPagerLayout;

    public RecyclerView.LayoutManager mLayoutGrirdManager;
    public Cursor mCategoryIconListCursor;
    public RecyclerView rvCcarousel;
    public ConstraintLayout CnstrainLayout;
    public View rvCarouselBorder;
    public String strCategoryId, strCategoryName, strSubCategoryId, strSubCategoryName;
    public PrincipleHomeHSAdapter mOrderHierarchyListAdapter;
    public String firebaseSearchBlockCode = "";
    public int iFireBaseIsSeeMore = 0;
    public int iFireBaseSourceType = 0;
    public String strFireBaseSourceCode = "";
    public Interfaces.IOrderTakingFragCompleteListener mListener;

    public final void loadTabBlock()
    {
        try {
            // Block for tab details fragment
            SlidingTabLayout indicator = (SlidingTabLayout) mView.findViewById(R.id.sliding_tab);

            ViewPager mViewPager = (ViewPager) mView.findViewById(R.id.inputPager);

            // Reset before counting, so calling this again renumbers the tabs from zero.
            miTabId = 0;

            ArrayList<SearchBlockDetails>searchBlockTabDetails = DbOrderTransaction.getTabBlockDetails(miDistributorId,searchBlockDetails);
            boolean hasItem = true;
            Map<String,String> richDescs = DbOrderTransaction.getProductRichDescription(miDistributorId,strProductItemCode);
            // Each block gets a sequence: the next free tab index if it has content, or -1 if it
            // has none. miTabId ends as the count of tabs that will be shown.
            for(int i=0;i<searchBlockTabDetails.size();i++){
                SearchBlockDetails blockDetails = searchBlockTabDetails.get(i);
                switch (blockDetails.getSearchBlockType()){
                    case 1: // offers
                        Cursor cursor = BlPromotionCalculation.getPromotionDetailsItemCode(strProductItemCode,miDistributorId);
                        // An offers tab counts only when the promotion cursor is non-null and has
                        // at least one row.
                        hasItem = !(cursor == null || !cursor.moveToFirst());
                        break;
                    case 3:
                        hasItem = !(richDescs.get("richDesc1") == null || richDescs.get("richDesc1").isEmpty());
                        break;
                    case 2: // video
                        hasItem = !(strProductVideoUrl == null || strProductVideoUrl.isEmpty());
                        break;
                    case 4:
                        hasItem = !(richDescs.get("richDesc1") == null || richDescs.get("richDesc1").isEmpty());
                        break;
                    // Unknown block types never produce a tab.
                    default:
                        hasItem = false;
                        break;
                }
                // hasItem is reassigned in every case of the switch, so its value from one block
                // never carries over to the next.
                if(hasItem)
                    blockDetails.setNavigationMenuSequence(miTabId++);
                else
                    blockDetails.setNavigationMenuSequence(-1);
            }

            // If no block has content, both the title row and the whole tab area are hidden, and
            // no adapter is attached to the pager.
            if(miTabId == 0){
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
                mView.findViewById(R.id.tabLayoutMain).setVisibility(View.GONE);
            }
            else {
                mView.findViewById(R.id.tabLayoutMain).setVisibility(View.VISIBLE);
                // miTabId is passed as the page count. It has to match the number of blocks given
                // a non-negative sequence above.
                SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), getContext(), miTabId,
                        strProductItemCode,
                        strProductVideoUrl,
                        richDescs.get("richDesc1"),
                        richDescs.get("richDesc2"),
                        miDistributorId,
                        iFireBaseSourceType, strFireBaseSourceCode,iFireBaseIsSeeMore,searchBlockTabDetails,firebaseSearchBlockCode,strCategoryId,strCategoryName,strSubCategoryId,strSubCategoryName);
                mViewPager.setAdapter(sectionsPagerAdapter);
                indicator.setDividerColors(getResources().getColor(android.R.color.black));
                indicator.setSelectedIndicatorColors(getResources().getColor(R.color.ul_theme_background));
                indicator.setCustomTabView(R.layout.custom_tab, R.id.customText);
                indicator.setViewPager(mViewPager);

                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }

        }
        catch (Exception ex){
            // Any failure is logged and swallowed, which can leave the tab area half set up.
            XnappLog.logException("loadTabBlock",ex,"OrderTaking");
        }
    }



    public final void loadRichDesc()
    {
        try {
            Map<String,String> richDescs = DbOrderTransaction.getProductRichDescription(miDistributorId,strProductItemCode);
            // The pager and both dot indicators are hidden first, because a rich description block
            // shows a single fragment instead of a pager.
            mView.findViewById(R.id.pager).setVisibility(View.GONE);
            mView.findViewById(R.id.tabDots).setVisibility(View.GONE);
            mView.findViewById(R.id.videoTabDots).setVisibility(View.GONE);
            viewPagerLayout = (LinearLayout) mView.findViewById(R.id.pager_layout);
            // hasItem stays true when nothing was added. In that case the layout and title are
            // hidden after the switch. Adding a fragment sets it to false.
            boolean hasItem = true;
            // Types other than 3 and 4 add nothing, so the block is hidden.
            switch (searchBlockDetails.getSearchBlockType()){
                case 3:
                    if(richDescs.get("richDesc1") != null && !richDescs.get("richDesc1").isEmpty()){
                        hasItem = false;
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                        // Type 3 places its fragment in frame_layout.
                        transaction.add(R.id.frame_layout,
                                ProductRichDescription1Frag.newInstance("ProductRichDescription1Frag",richDescs.get("richDesc1")))
                                .commit();
                    }
                    break;
                case 4:
                    if(richDescs.get("richDesc2") != null && !richDescs.get("richDesc2").isEmpty()){
                        hasItem = false;
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                        // Type 4 places its fragment in pager_layout, the layout that is made
                        // visible below.
                        transaction.add(viewPagerLayout.getId(),
                                ProductRichDescription2Frag.newInstance("ProductRichDescription2Frag",richDescs.get("richDesc2")))
                                .commit();
                    }
                    break;
            }

            if (hasItem) {
                viewPagerLayout.setVisibility(View.GONE);
                searchBlockDetails.getLlTitleRaw().setVisibility(View.GONE);
            } else
                viewPagerLayout.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){
            XnappLog.logException("loadRichDesc",ex,"OrderTaking");
        }
    }

    public final void loadCategoriesIcon(){
        try {
            Interfaces.IRecyclerViewItemClickWithCursor rvItemClickListener = new Interfaces.IRecyclerViewItemClickWithCursor() {
                @Override
                public void onItemClick(Cursor cursor, int position) {
                    try {
                        if(cursor.moveToPosition(position))
                        {
                            // The code and name are read through the adapter's cursor, while the
                            // level is read from the clicked cursor. Both must sit on the clicked
                            // row, which moveToPosition ensures when they are the same cursor.
                            String strTempHierarchyCode = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Parent_Hierarchy_Code"));
                            // The full hierarchy code is the parent code followed by the item's
                            // own code. For example, parent "A1" and code "B2" give "A1B2".
                            strTempHierarchyCode = strTempHierarchyCode + mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Code"));
                            String strTempHierarchyName = "";
                            // A null, empty or "English" language uses Hierarchy_Name. Any other
                            // language uses Hierarchy_NameA.
                            if(AppConfig.language == null || AppConfig.language.length() == 0 || AppConfig.language.equalsIgnoreCase("English"))
                                strTempHierarchyName = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_Name"));
                            else
                                strTempHierarchyName = mOrderHierarchyListAdapter.getCursor().getString(mOrderHierarchyListAdapter.getCursor().getColumnIndex("Hierarchy_NameA"));
                            int iTempHierarchyLevel = cursor.getInt(cursor.getColumnIndex("Hierarchy_Level"));

                            // Only a click at the first shop-by-category level opens the brand
                            // screen one level down. A click at any other level goes straight to
                            // the product list.
                            if(iTempHierarchyLevel == mainApp.getPrincipleParameters().getShopByCategotyLevel1()){
                                XnappLog.logWrite("Country category icon clicked with SearchBlockType: "+ searchBlockDetails.getSearchBlockType() + " AND Hierarchy_Level "+mainApp.getPrincipleParameters().getShopByCategotyLevel1(), "OrderTaking", 2, "NAV", false);

                                // To open next level hierarchy list screen
                                Intent intent = new Intent(getActivity(), BrandActivity.class);
                                // BrandData is a shared instance, so these settings overwrite
                                // whatever an earlier screen stored in it.
                                BrandData brandData = BrandData.getInstance();
                                brandData.setMiHierarchyMode(2);
                                brandData.setMiHierarchyLevel(mainApp.getPrincipleParameters().getShopByCategotyLevel2());
                                brandData.setMstrSelHierarchyCode(strTempHierarchyCode);
                                brandData.setMstrHierarchyNameLevel1(strTempHierarchyName);
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.brand", brandData);
                                startActivity(intent);
                            }
                            else
                            {
                                XnappLog.logWrite("Country category icon clicked with SearchBlockType: "+ searchBlockDetails.getSearchBlockType(), "OrderTaking", 2, "NAV", false);
                                // To open the product list screen
                                Intent intent = new Intent(getActivity(), ProductListActivity.class);
                                // ProductListData is also a shared instance. Its search tag and
                                // level-2 name are cleared so that values from an earlier search
                                // do not leak into this list.
                                ProductListData productListData = ProductListData.getInstance();
                                productListData.setMstrSelHierarchyCode(strTempHierarchyCode);
                                productListData.setMstrHierarchyNameLevel1(strTempHierarchyName);
                                productListData.setMstrHierarchyNameLevel2("");
                                productListData.setStrSearchTag("");
                                productListData.setSearchClick(true);
                                // The same shared instance is passed, so its setters above must
                                // run before this line.
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.product", ProductListData.getInstance());
                                intent.putExtra("com.evdenor.xnappselfie.orderlist.FirebaseBlockCode", searchBlockDetails.getFirebaseSearchBlockCode());
                                // The see-more flag is forwarded so the next screen can report
                                // where the click came from.
                                intent.putExtra("is_see_more",iFireBaseIsSeeMore);

                                startActivity(intent);
                            }
                        }

                    }
                    catch (Exception ex){
                        // A failed click is logged and ignored, and no screen opens.
                        XnappLog.logException("loadCategoriesIcon Click listener :",ex,"OrderTaking");
                    }
                }
            };
            // This relies on initializeCategoriesIcon having run first, since it supplies the
            // cursor and the RecyclerView.
            mOrderHierarchyListAdapter =  new PrincipleHomeHSAdapter(getActivity(), mCategoryIconListCursor, 0, rvItemClickListener,searchBlockDetails.getOrientation(),searchBlockDetails.getSearchBlockType());
            // The listener is told the block is complete before the adapter is attached to the
            // RecyclerView.
            if(mListener != null)
                mListener.onCompleteFrag(searchBlockDetails);
            rvCcarousel.setAdapter(mOrderHierarchyListAdapter);
        }
        catch (Exception ex){
            XnappLog.logException("loadCategoriesIcon",ex,"OrderTaking");
        }
    }

    public final void initializeCategoriesIcon(){
        try {
            // The icon cursor is limited to the block's item limit and the block's hierarchy
            // codes, with an empty third argument.
            mCategoryIconListCursor = new BlAddItems().getCategoryIconList(searchBlockDetails.getProductHierarchyCodes(),searchBlockDetails.getItemLimit(),"");
            // Category icons shown in a grid, four per row
            rvCcarousel = (RecyclerView) mView.findViewById(R.id.rv_Ccarousel);
            rvCarouselBorder = mView.findViewById(R.id.rvCarouselBorder);
            // The border around the carousel is always hidden for the category icon block.
            rvCarouselBorder.setVisibility(View.GONE);
            CnstrainLayout = (ConstraintLayout) mView.findViewById(R.id.CnstrainLayout);
            // The column count here sets the grid width. Changing it changes how many icons share
            // a row.
            mLayoutGrirdManager = new GridLayoutManager(getActivity(), 4);
            rvCcarousel.setLayoutManager(mLayoutGrirdManager);
        }
        catch (Exception ex){
            // On failure the fields set before the error stay assigned and the rest stay null, so
            // a later loadCategoriesIcon call can fail and be logged.
            XnappLog.logException("initializeCategoriesIcon",ex,"OrderTaking");
        }
    }


}
