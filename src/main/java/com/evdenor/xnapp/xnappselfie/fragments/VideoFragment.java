/*
 * Shows one YouTube video inside a fragment and reports its playback to analytics. newInstance
 * packs the link, a search block code and banner details into the arguments, and onCreate reads
 * them back, turning the link into an 11-character video id. onCreateView builds the player, cues
 * that id once the player is ready, and on every state change sends an event carrying the video
 * and banner category fields. The tracker and the isPlayerClicked flag are shared across these
 * callbacks: they supply the pause position and limit play events to one per pause cycle.
 * Exceptions raised during setup are logged, not rethrown.
 */
package com.evdenor.xnapp.xnappselfie.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.evdenor.xnapp.xnappselfie.R;
import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.XnappLog;
import com.evdenor.xnapp.xnappselfie.structure.BannerDetails;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoFragment extends Fragment {

    /**
     * Set from getYoutubeVideoId, so it is the empty string when the link was not recognised, and
     * that empty value is still handed to cueVideo.
     */
    public String mVideoId;
    public YouTubePlayerTracker mTracker;
    /**
     * Starts true so the first PLAYING state logs "video_play"; PLAYING clears it and PAUSED sets
     * it again, so re-entering PLAYING without a pause, for example after buffering, logs nothing
     * more.
     */
    public boolean isPlayerClicked = true;
    public String strSearchBlockCode= "";
    public BannerDetails bannerDetails;


    /**
     * The argument keys written here must match the keys onCreate reads, and BannerDetails travels
     * as a Serializable.
     */
    public static VideoFragment newInstance(String videoId ,String bannerId,String strSearchBlockId,BannerDetails listBannerDetails) {

        VideoFragment playerFragment=new VideoFragment();
        try {
            Bundle args = new Bundle();
            args.putString("VIDEO_ID", videoId);
            args.putString("arg_search_block_code", strSearchBlockId);
            args.putSerializable("arg_item_banner_details", listBannerDetails);
            playerFragment.setArguments(args);
        }catch (Exception e){
            XnappLog.logException("VideoFragment newInstance",e,"PrincipleHome");
        }
        return playerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            XnappLog.logWrite("onCreate:", "VideoFragment", Log.VERBOSE, "NAV", false);
            if (getArguments() != null) {
                // The raw link stays in the arguments and is later logged as "video_url" beside
                // this parsed id.
                mVideoId = getYoutubeVideoId( getArguments().getString("VIDEO_ID"));
                strSearchBlockCode = getArguments().getString("arg_search_block_code");
                bannerDetails = (BannerDetails) getArguments().getSerializable("arg_item_banner_details");

            }
            // Keeps this fragment instance across configuration changes, so the fields read above
            // survive a rotation.
            setRetainInstance(true);
        }catch (Exception e){
            XnappLog.logException("VideoFragment onCreate",e,"PrincipleHome");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_video, container, false);
        try {
            YouTubePlayerView youTubePlayerView = view.findViewById(R.id.youtube_player_view);

            // Binds the player view to this fragment's view lifecycle so the player follows the
            // view's start, stop and destroy.
            getViewLifecycleOwner().getLifecycle().addObserver(youTubePlayerView);

            // A new tracker is made for each view and attached in onReady; it records position and
            // duration from player events, which the PAUSED branch reads.
            mTracker = new YouTubePlayerTracker();
            youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    // cueVideo loads the video at second 0 without starting it, so playback begins
                    // only when the user presses play.
                    youTubePlayer.cueVideo(mVideoId, 0);
                    youTubePlayer.addListener(mTracker);
                }

                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                    // A new map is built on every state change, including states that no case
                    // handles, so each logged event carries the same video and banner fields.
                    Map<String, Object> logEventMap = new HashMap<>();
                    logEventMap.put("video_id", mVideoId);
                    logEventMap.put("video_url",getArguments().getString("VIDEO_ID"));
                    logEventMap.put("search_block",strSearchBlockCode);
                    logEventMap.put("source_item",bannerDetails.getStrSourceItemCode());
                    logEventMap.put("category_id", CommonMethods.checkNullStrings(bannerDetails.getStrCategoryId()));
                    logEventMap.put("category_name", CommonMethods.checkNullStrings(bannerDetails.getStrCategoryName()));
                    logEventMap.put("subcategory_id", CommonMethods.checkNullStrings(bannerDetails.getStrSubCategoryId()));
                    logEventMap.put("subcategory_name",CommonMethods.checkNullStrings(bannerDetails.getStrSubCategoryName()));
                    switch(state){

                        case PAUSED:
                            logEventMap.put("play_duration",mTracker.getCurrentSecond());
                            // Both tracker values are float seconds, so pausing at 30 of a 120
                            // second video logs 25.0 instead of a truncated 0.
                            logEventMap.put("play_percent",(mTracker.getCurrentSecond()/mTracker.getVideoDuration())*100);
                            CommonMethods.logAnalyticsEvent(logEventMap,"video_pause");
                            isPlayerClicked= true;
                            break;

                        case PLAYING:
                            // Log a play event only once per play/pause cycle
                            if(isPlayerClicked){
                                CommonMethods.logAnalyticsEvent(logEventMap,"video_play");
                                isPlayerClicked= false;
                            }

                            break;

                        // Completion is logged without duration or percent fields.
                        case ENDED:
                            CommonMethods.logAnalyticsEvent(logEventMap,"video_complete");

                            break;


                    }
                    super.onStateChange(youTubePlayer, state);
                }
            });



        }catch (Exception e){
            XnappLog.logException("VideoFragment onCreateView",e,"PrincipleHome");
        }
        return view;
    }

    public final String getYoutubeVideoId(String strLink){

        String strVideoId="";
        try{

            if (strLink != null) {

                // Only input that starts with lowercase "http" is matched, even though the pattern
                // ignores case; anything else returns the empty string.
                if ((strLink.trim().length() > 0) && strLink.startsWith("http")) {

                    // Group 7 captures the text after one of the markers up to a '#', '&' or '?';
                    // a watch link with "v=", an 11-character id and then "&t=5" captures just
                    // those 11 characters.
                    String expression = "^.*((youtu.be" + "/)|(v/)|(/u/w/)|(embed/)|(watch\\?))\\??v?=?([^#&\\?]*).*";
                    CharSequence input = strLink;
                    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(input);
                    if (matcher.matches()) {
                        String groupIndex1 = matcher.group(7);
                        // A capture of any other length is rejected, which leaves the empty
                        // result.
                        if (groupIndex1 != null && groupIndex1.length() == 11) {
                            strVideoId = groupIndex1;
                        }
                    }
                }
            }
        }catch (Exception e){
            XnappLog.logException("getYoutubeVideoId",e,"InputQtyActivity");
        }
        return strVideoId;
    }



}
