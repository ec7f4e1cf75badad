/*
 * Supplies one video page per banner to a ViewPager. The constructor stores the banner list and
 * the search block code, and getCount reports the list size. getItem builds a VideoFragment for
 * the banner at a position, using that banner's video URL, the app-wide YouTube API key from
 * XnappSelfieMain and the stored block code.
 */
package com.evdenor.xnapp.xnappselfie.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.common.XnappSelfieMain;
import com.evdenor.xnapp.xnappselfie.fragments.VideoFragment;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;

import java.util.List;

public class VideoViewPagerAdapter extends FragmentPagerAdapter {
    public List<BannerDetails> bannerDetailsList;
    public Context context;
    public String strSearchBlockCode="";

    /**
     * Keeps a reference to the caller's list rather than a copy, so the page count follows that
     * list's size the next time the pager asks.
     */
    public VideoViewPagerAdapter(FragmentManager fm, Context context, List<BannerDetails> bannerList, String searchBlock) {
        super(fm);
        try {
            this.context = context;
            this.bannerDetailsList = bannerList;
            this.strSearchBlockCode = searchBlock;
        } catch (Exception e) {
            XnappLog.logException("MediaFragmentViewPagerAdapter --> constructor", e, "PrincipleHome");
        }
    }
    @Override
    public Fragment getItem(int position) {
        try {
            // Each call creates a new fragment. Any exception, such as a position outside the
            // list, is logged and null is returned instead.
            return VideoFragment.newInstance(bannerDetailsList.get(position).getVideoUrl(), XnappSelfieMain.getInstance().getPrincipleParameters().getYouTubeApiKey(),strSearchBlockCode,bannerDetailsList.get(position));
        } catch (Exception e) {
            XnappLog.logException("MediaFragmentViewPagerAdapter --> getItem", e, "PrincipleHome");
        }
        return null;
    }

    @Override
    public int getCount() {
        return bannerDetailsList.size();
    }
}
