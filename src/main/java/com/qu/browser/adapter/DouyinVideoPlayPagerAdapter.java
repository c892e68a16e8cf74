/*
 * Pages through full-screen videos in a PagerAdapter. instantiateItem inflates a page with a cover
 * image, a video view and a loading spinner, records the video view with its position in
 * mExistVideoView, and starts playback if that position is mIndex. setCurrentPosition stores the
 * new index and walks the recorded pages: it starts the page at that position and hides and pauses
 * every other one. destroyItem drops the record for a removed page. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged from setData destroys and rebuilds all live
 * pages.
 */
package com.qu.browser.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.qu.browser.R;
import com.qu.browser.feature.video.data.DouyinVideo;
import com.qu.browser.view.DouyinLoadingView;
import com.qu.browser.view.SafeVideoView;

import java.util.ArrayList;

public class DouyinVideoPlayPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The adapter's own list; setData clears it and copies the new items in, so the caller's list
     * is not kept.
     */
    private ArrayList<DouyinVideo> mData = new ArrayList<>();
    /**
     * One record per live page, pairing its video view with the adapter position it shows. Lookups
     * scan the whole list.
     */
    private ArrayList<ExistVideoView> mExistVideoView = new ArrayList<>();
    /**
     * The position that should be playing. instantiateItem checks it too, so a page created after
     * setCurrentPosition still starts playing.
     */
    private int mIndex = 0;

    private static final int DELAY_DISMISS = 1;

    public DouyinVideoPlayPagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The raw list's elements must be DouyinVideo, since later code calls getImage and getUrl on
     * mData entries.
     */
    public void setData(ArrayList data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * startVideo sets the URI again before starting, so returning to a page plays its video from
     * the beginning rather than resuming it.
     */
    public void setCurrentPosition(int position) {
        mIndex = position;

        for(int i=0;i<mExistVideoView.size();i++){
            ExistVideoView exist = mExistVideoView.get(i);
            if(exist.position == position) {
                startVideo(exist.videoView, exist.position);
            } else {
                stopVideo(exist.videoView);
            }
        }
    }

    @Override
    public int getCount() {
        if(mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the root view returned from instantiateItem, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e("xxxxx", "DouyinVideoPlayPagerAdapter instantiateItem position:" + position);
        View item = View.inflate(mContext, R.layout.layout_douyin_video_play_item, null);

        ImageView ivView = item.findViewById(R.id.ivDouyinVideoPlayItemPhoto);
        SafeVideoView videoView = item.findViewById(R.id.douyin_video_surface_view);

        DouyinLoadingView loadingView = item.findViewById(R.id.douyin_video_loading_view);
        // The spinner runs until onPrepared hides and stops it.
        loadingView.start();

        // seekTo takes milliseconds, so this moves the start point by DELAY_DISMISS ms.
        videoView.seekTo(DELAY_DISMISS);

        // A tap toggles between pause and play, and only while the view is shown on screen.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoView view = (VideoView) v;
                if (view != null && view.isShown()) {
                    if (view.isPlaying()) {
                        view.pause();
                    } else {
                        view.start();
                    }
                }
            }
        });

        // When a clip ends, it is restarted and looping is turned on, so later plays loop in the
        // player and this callback is not needed again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                loadingView.stop();
            }
        });

        // Returning true marks the error as handled: VideoView then shows no error dialog and does
        // not call the completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.stopPlayback();
                return true;
            }
        });

        // The cover image sits in the page behind the video; position must be a valid index into
        // mData.
        Glide.with(mContext).load(mData.get(position).getImage()).into(ivView);

        container.addView(item);

        // The page is registered only after it has been added to the container, so
        // setCurrentPosition can reach it from then on.
        ExistVideoView exist = new ExistVideoView(videoView, position);
        mExistVideoView.add(exist);

        if(mIndex == position) {
            startVideo(videoView, position);
        }

        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.e("xxxxx", "DouyinVideoPlayPagerAdapter destroyItem position:" + position);

        for(int i=0;i<mExistVideoView.size();i++) {
            if(mExistVideoView.get(i).position == position)
            {
                mExistVideoView.remove(i);
            }
        }

        container.removeView((View) object);
    }

    /**
     * Order matters: the media-overlay z-order is set before the URI is loaded, and the surface is
     * raised on top after start, so the video draws above the page's other views.
     */
    private void startVideo(VideoView videoView, int position) {
        Log.e("xxxxx", "DouyinVideoPlayPagerAdapter startVideo position:" + position);
        videoView.setVisibility(View.VISIBLE);

        videoView.setZOrderMediaOverlay(true);
        videoView.setVideoURI(Uri.parse(mData.get(position).getUrl()));
        videoView.start();
        videoView.requestFocus();
        videoView.setZOrderOnTop(true);
    }

    private void stopVideo(VideoView videoView) {
        Log.e("xxxxx", "DouyinVideoPlayPagerAdapter stopVideo");

        // GONE hides the surface so the cover image shows through. Only startVideo makes the video
        // view visible again.
        videoView.setVisibility(View.GONE);
        videoView.pause();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged always re-instantiates pages
        // instead of keeping stale ones.
        return POSITION_NONE;
    }

    /**
     * Pairs a live video view with its adapter position. This inner class holds no state beyond
     * these two fields.
     */
    private class ExistVideoView {
        VideoView videoView;
        int position;

        ExistVideoView(VideoView view, int position) {
            this.videoView = view;
            this.position = position;
        }
    }
}
