/*
 * Supplies fragments to a FragmentPagerAdapter by matching each page index to the tab block whose
 * navigationMenuSequence equals that index. The block's search block type chooses the fragment,
 * and its description (English or the alternate one) becomes the tab title. The constructor only
 * stores the product, source and category values, and getItem hands each fragment the subset it
 * needs. The page count is the tab count given to the constructor, not the size of the block list,
 * so the shown blocks must be numbered 0 to that count minus one.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdenor.xnapp.xnappselfie.businesslogic.BlOrderTransaction;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.fragments.ProductRichDescription1Frag;
import com.evdenor.xnapp.xnappselfie.fragments.ProductRichDescription2Frag;
import com.evdenor.xnapp.xnappselfie.fragments.PromotionDetailsFrag;
import com.evdenor.xnapp.xnappselfie.fragments.VideoFragment;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;
import com.evdenor.xnapp.xnappselfie.structure.SearchBlockDetails;

import java.util.ArrayList;

/**
 * Tabs of the product details tab block. Page i shows the block whose navigation sequence is i
 * (OrderTakingFrag.loadTabBlock gives -1 to blocks without content): type 1 offers, 2 video,
 * 3 and 4 the two rich descriptions.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * All values are fixed at construction; changing them later affects only fragments that have
     * not been created yet.
     */
    public int miTabCount, miDistributorId, miSourceType, miIsSeeMore;
    public String mstrItemCode, mstrVideoUrl, mstrRichDesc1, mstrRichDesc2, mstrSourceCode, mstrSearchBlockCode;
    public String mstrCategoryId, mstrCategoryName, mstrSubCategoryId, mstrSubCategoryName;
    public ArrayList<SearchBlockDetails> marrTabBlocks;

    public SectionsPagerAdapter(FragmentManager fm, Context context, int iTabCount, String strItemCode, String strVideoUrl,
                                String strRichDesc1, String strRichDesc2, int iDistributorId, int iSourceType, String strSourceCode,
                                int iIsSeeMore, ArrayList<SearchBlockDetails> arrTabBlocks, String strSearchBlockCode,
                                String strCategoryId, String strCategoryName, String strSubCategoryId, String strSubCategoryName) {
        super(fm);
        miTabCount = iTabCount;
        mstrItemCode = strItemCode;
        mstrVideoUrl = strVideoUrl;
        mstrRichDesc1 = strRichDesc1;
        mstrRichDesc2 = strRichDesc2;
        miDistributorId = iDistributorId;
        miSourceType = iSourceType;
        mstrSourceCode = strSourceCode;
        miIsSeeMore = iIsSeeMore;
        marrTabBlocks = arrTabBlocks;
        mstrSearchBlockCode = strSearchBlockCode;
        mstrCategoryId = strCategoryId;
        mstrCategoryName = strCategoryName;
        mstrSubCategoryId = strSubCategoryId;
        mstrSubCategoryName = strSubCategoryName;
    }

    /**
     * Uses a linear scan in which the first matching block wins, and returns null when no block
     * has this sequence, so a block numbered -1 never matches a page.
     */
    public final SearchBlockDetails getTabBlock(int position) {
        for (SearchBlockDetails block : marrTabBlocks) {
            if (block.navigationMenuSequence == position)
                return block;
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // A type outside 1 to 4 falls through the switch, and getItem then returns null.
            switch (getTabBlock(position).getSearchBlockType()) {
                case 1:
                    // The first argument is passed as an empty string, and the product and source
                    // values identify the offers to list.
                    return PromotionDetailsFrag.newInstance("", mstrItemCode, miDistributorId, miSourceType, mstrSourceCode, miIsSeeMore);
                case 2:
                    // The video page reports its views with the product and its categories.
                    BannerDetails bannerDetails = new BannerDetails();
                    bannerDetails.setVideoUrl(mstrVideoUrl);
                    bannerDetails.setStrSourceItemCode(mstrItemCode);
                    bannerDetails.setStrCategoryId(mstrCategoryId);
                    bannerDetails.setStrCategoryName(mstrCategoryName);
                    bannerDetails.setStrSubCategoryId(mstrSubCategoryId);
                    bannerDetails.setStrSubCategoryName(mstrSubCategoryName);
                    // The video page gets the YouTube API key from the principle parameters along
                    // with the tab block's search block code.
                    return VideoFragment.newInstance(mstrVideoUrl, XnappSelfieMain.getInstance().getPrincipleParameters().getYouTubeApiKey(), mstrSearchBlockCode, bannerDetails);
                case 3:
                    return ProductRichDescription1Frag.newInstance("", mstrRichDesc1);
                case 4:
                    return ProductRichDescription2Frag.newInstance("", mstrRichDesc2);
            }
        } catch (Exception e) {
            XnappLog.logException("getItem", e, "SectionsPagerAdapter");
        }
        return null;
    }

    @Override
    public int getCount() {
        // This is the constructor value and is not recounted from marrTabBlocks.
        return miTabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SearchBlockDetails block = getTabBlock(position);
        // An empty title is returned instead of null when no block is numbered with this position.
        if (block == null)
            return "";
        // Uses the English description when isEnglish is true and the alternate description
        // otherwise.
        return BlOrderTransaction.isEnglish() ? block.getSearchBlockDescription() : block.getSearchBlockDescriptionA();
    }
}
