/*
 * Binds a list of MeiNvAdVideo items to pages of three kinds, chosen by each item's type: 0 gives
 * a video page, 1 an ad slot, and 2 a MeiNvMoneyViewHolder that is created but not filled in. A
 * video page gets a Glide thumbnail and a newly built SafeVideoView whose path comes from
 * getProxyUrl, so remote files are played through the app's HttpProxyCacheServer. An ad slot asks
 * AdManager for a feed ad. If that fails, it falls back to a randomly picked type-0 video from the
 * same list. The like, message and share counters are random numbers, and changeActionUI sets the
 * action button from the item's VideoResourceDetail.
 */
package com.qu.browser.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.manager.AdManager;
import com.base.common.listener.OnAdListener;
import com.base.common.utils.CommonUtils;
import com.base.common.utils.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.danikula.videocache.HttpProxyCacheServer;
import com.qu.browser.APPAplication;
import com.qu.browser.R;
import com.qu.browser.adapter.viewholder.MeiNvAdViewHolder;
import com.qu.browser.adapter.viewholder.MeiNvMoneyViewHolder;
import com.qu.browser.adapter.viewholder.MeiNvVideoViewHolder;
import com.qu.browser.data.videoresource.VideoResourceDetail;
import com.qu.browser.feature.video.data.MeiNvAdVideo;
import com.qu.browser.manager.VideoResourceManager;
import com.qu.browser.utils.BrowserSPHelper;
import com.qu.browser.view.SafeVideoView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class MeiNvVideoPlayPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * One decimal place for the counters. For example, 12.3456 is shown as "12.3".
     */
    private DecimalFormat mDf = new DecimalFormat("#.#");
    /**
     * Up to two decimal places for prices, with trailing zeros dropped. For example, 9.5 is shown
     * as "9.5" and 12.0 as "12".
     */
    private DecimalFormat mPriceDf = new DecimalFormat("#.##");
    /**
     * Height given to both the thumbnail and every video view; their width is always the screen
     * width.
     */
    private int mViewHeight;
    private boolean mShowBack;
    private boolean mShowDownload;
    private List<MeiNvAdVideo> mData;
    private int[] mHeaderIcons;
    private Activity mActivity;
    private int mViewWidth;

    public MeiNvVideoPlayPagerAdapter(Context context, List<MeiNvAdVideo> data, int viewHeight, boolean showBack, boolean showDownload){
        mContext = context;
        mData = data;
        mViewHeight = viewHeight;
        mShowBack = showBack;
        mShowDownload = showDownload;

        mHeaderIcons = CommonUtils.readArrayData(mContext.getApplicationContext(), R.array.meinv_header_icon_drawable);
        // mActivity is set only when the context is an Activity. Otherwise it stays null and
        // getVideoView builds its views with the application context.
        if(mContext instanceof Activity) {
            WeakReference<Activity> reference = new WeakReference<Activity>((Activity) context);
            mActivity = reference.get();
        }
        mViewWidth = (int) ScreenUtils.getScreenWidth();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtils.v("xxxx", "MeiNvVideoPlayPagerAdapter onCreateViewHolder viewType:" + viewType);
        // viewType is the item's raw type returned by getItemViewType. Any value other than 1 or 2
        // falls through to the video holder. Type 2 reuses the video page layout with a different
        // holder.
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_meinv_ad_item, parent,false);
            return new MeiNvAdViewHolder(view);
        }else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_meinv_view_pager_item, parent,false);
            return new MeiNvMoneyViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_meinv_view_pager_item, parent,false);
            return new MeiNvVideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtils.v("xxxx", "MeiNvVideoPlayPagerAdapter onBindViewHolder position:" + position);
        if(holder instanceof MeiNvVideoViewHolder) {
            MeiNvVideoViewHolder viewHolder = (MeiNvVideoViewHolder) holder;

            MeiNvAdVideo meiNvVideo = null;
            // Blank placeholder, so videoLayout still gets exactly one child when no video is
            // built, for example for a type-1 item.
            View videoView = new View(mContext);
            if(mData != null){
                meiNvVideo = mData.get(position);
                if(meiNvVideo.getType() == 0) {
                    // The thumbnail is resized to screen width by mViewHeight before Glide loads
                    // into it, so the image fills the same box as the video.
                    resetThumbView(viewHolder.img_thumb);

                    // Image values that begin with "http" or "file:" are loaded as they are. Bare
                    // names are appended to the fixed remote base path.
                    if(mData.get(position).getImage().startsWith("http") || mData.get(position).getImage().startsWith("file:")) {
                        Glide.with(mContext)
                                .load(mData.get(position).getImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(viewHolder.img_thumb);
                    }else {
                        Glide.with(mContext)
                                .load("http://cdn.videohost.example/video/" + mData.get(position).getImage())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(viewHolder.img_thumb);
                    }

                    // A new video view is built on every bind. The one from the previous bind is
                    // dropped by removeAllViews below.
                    videoView = getVideoView();
                    ((VideoView) videoView).setVideoPath(getProxyUrl(position));
                    ((VideoView) videoView).setOnPreparedListener(mp -> {
                        // The scaling mode can only be set on the MediaPlayer, which exists only
                        // once preparation finishes, so the video is cropped to fill rather than
                        // letterboxed.
                        mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    });

                    if(mShowDownload){
                        viewHolder.img_download.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.img_download.setVisibility(View.INVISIBLE);
                    }
                }else if(meiNvVideo.getType() == 1) {
                    viewHolder.img_download.setVisibility(View.INVISIBLE);
                }
            }

            // Old content is cleared before the new view is added, and the view is detached from
            // any other parent first, because ViewGroup.addView throws IllegalStateException for a
            // child that already has a parent.
            viewHolder.videoLayout.removeAllViews();
            if (videoView.getParent() != null) {
                ((ViewGroup) (videoView.getParent())).removeView(videoView);
            }
            viewHolder.videoLayout.addView(videoView);

            if(meiNvVideo != null) {
                changeUIVisibility(viewHolder, meiNvVideo.getType());
            }

            if(mShowBack){
                viewHolder.img_back.setVisibility(View.VISIBLE);
            }

            // Worked example with heartCount 123456: likes are 123456/10000 = 12.3456, shown as
            // "12.3". Messages are 0.17 of that, 2.0988, shown as "2.1". Shares are 0.11 of it,
            // 1.358, shown as "1.4".
            int heartCount = getHeartCount();

            viewHolder.tv_heart.setText(mDf.format(heartCount/10000.f) + "万");
            viewHolder.tv_msg.setText(mDf.format(heartCount*0.17f/10000.f) + "万");
            viewHolder.tv_share.setText(mDf.format(heartCount*0.11/10000.f) + "万");

            viewHolder.verticalIconLauout.setOnClickListener(null);
            // The heart shows its selected icon when the item's video key is recorded in
            // BrowserSPHelper, so the state survives rebinding.
            boolean heartExist = BrowserSPHelper.isVideoHotHeartExist(mContext, meiNvVideo.getVideo());
            Drawable heartDrawable = mContext.getResources().getDrawable(heartExist ? R.drawable.heart_icon_s : R.drawable.heart_icon);
            viewHolder.tv_heart.setCompoundDrawablesWithIntrinsicBounds(null, heartDrawable, null, null);

            changeActionUI(viewHolder, meiNvVideo.getResource());
        }else if(holder instanceof MeiNvAdViewHolder){
            LogUtils.v("xxxx", "MeiNvVideoPlayPagerAdapter onBindViewHolder ad position:" + position);
            MeiNvAdViewHolder viewHolder = (MeiNvAdViewHolder) holder;
            // Of all the callbacks, only onError acts; it turns the ad slot into a video page.
            AdManager.getInstance().showDrawFeedAd(viewHolder.ad_layout, new OnAdListener() {
                @Override
                public void onLoad() {

                }

                @Override
                public void onRender(View view) {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onReward() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onError() {
                    // No ad available: fill the slot with a random video instead
                    viewHolder.parentLayout.setVisibility(View.VISIBLE);
                    View videoView = getVideoView();

                    // The thumbnail comes from any random item, and that index may differ from the
                    // video picked below.
                    int i = CommonUtils.getRandom(mData.size());
                    Glide.with(mContext)
                            .load("http://cdn.videohost.example/video/" + mData.get(i).getImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(viewHolder.img_thumb);


                    // getRandomVideoIndex returns -1 when mData has no type-0 item, and the slot
                    // then gets no video.
                    int index = getRandomVideoIndex();
                    if(index < 0){
                        return;
                    }
                    LogUtils.v("xxxx", "MeiNvVideoPlayPagerAdapter onBindViewHolder MeiNvAdViewHolder getProxyUrl:" + getProxyUrl(index));
                    ((VideoView) videoView).setVideoPath(getProxyUrl(index));


                    if (videoView.getParent() != null) {
                        ((ViewGroup) (videoView.getParent())).removeView(videoView);
                    }
                    viewHolder.videoLayout.removeAllViews();
                    viewHolder.videoLayout.addView(videoView);

                    int heartCount = getHeartCount();

                    // Same figures as the video page, but with a "w" suffix.
                    viewHolder.tv_heart.setText(mDf.format(heartCount/10000.f) + "w");
                    viewHolder.tv_msg.setText(mDf.format(heartCount*0.17f/10000.f) + "w");
                    viewHolder.tv_share.setText(mDf.format(heartCount*0.11/10000.f) + "w");

                    viewHolder.verticalIconLauout.setOnClickListener(null);

                }

                @Override
                public void onShow(int height) {

                }
            });
        }else if(holder instanceof MeiNvMoneyViewHolder){
            MeiNvMoneyViewHolder viewHolder = (MeiNvMoneyViewHolder) holder;
        }
    }

    /**
     * Adds a fixed 10000 to CommonUtils.getRandom(600000). The numbers are not tied to the item
     * and change on every bind.
     */
    private int getHeartCount(){
        return CommonUtils.getRandom(600000) + 10000;
    }

    /**
     * Three cases. An "http" URL is proxied as it is. An "android.resource" URI is returned
     * unproxied. Anything else is treated as a file name under the remote base path and then
     * proxied.
     */
    private String getProxyUrl(int position){
        HttpProxyCacheServer proxy = APPAplication.getProxy(mContext);
        String videoUrl = "";
        if(mData.get(position).getVideo().startsWith("http")){
            videoUrl = mData.get(position).getVideo();
        }else if(mData.get(position).getVideo().startsWith("android.resource")){
            videoUrl = mData.get(position).getVideo();
            // Local resource URIs skip the caching proxy entirely.
            return videoUrl;
        } else {
            videoUrl = "http://cdn.videohost.example/video/" + mData.get(position).getVideo();
        }
        String proxyUrl = proxy.getProxyUrl(videoUrl);

        LogUtils.v("MeiNvVideoPlayPagerAdapter", "playVideo url:" + videoUrl);
        LogUtils.v("MeiNvVideoPlayPagerAdapter", "playVideo getProxyUrl:" + proxyUrl);

        return proxyUrl;
    }

    /**
     * Starts at a random index and wraps with modulo, returning the first type-0 item. For
     * example, with 5 items and start 3, it checks 3, 4, 0, 1, 2. Each index is visited once, so
     * the loop ends even when there is no video.
     */
    private int getRandomVideoIndex(){
        int start = CommonUtils.getRandomInInt(mData.size());
        for(int k = 0; k < mData.size(); k++){
            int i = (start + k) % mData.size();
            if(mData.get(i).getType() == 0){
                return i;
            }
        }
        return -1;
    }
    /**
     * Relies on the ImageView already having layout params from its inflated layout.
     */
    private void resetThumbView(ImageView view){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.width = (int) ScreenUtils.getScreenWidth();
        layoutParams.height = mViewHeight;

        view.setLayoutParams(layoutParams);
    }

    private View getVideoView(){
        SafeVideoView videoView = new SafeVideoView(mActivity == null ? mContext.getApplicationContext() : mActivity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) ScreenUtils.getScreenWidth(), mViewHeight);
        videoView.setLayoutParams(layoutParams);
        return videoView;
    }

    /**
     * Type 1 hides the play icon and thumbnail. Every other type shows them.
     */
    private void changeUIVisibility(MeiNvVideoViewHolder holder, int type){
        boolean hide = type == 1;
        holder.img_play.setVisibility(hide ? View.GONE : View.VISIBLE);
        holder.img_thumb.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * A null resource leaves layout_action in whatever state the recycled holder had.
     */
    private void changeActionUI(MeiNvVideoViewHolder viewHolder, VideoResourceDetail resource){
        if(resource == null){
            return;
        }
        viewHolder.layout_action.setVisibility(View.VISIBLE);
        String type = resource.getType();
        float price = resource.getPrice();

        // The price is written first. The download and text branches below may replace it with a
        // paid label.
        if(price > 0){
            viewHolder.tv_price.setText(mPriceDf.format(resource.getPrice()) + mContext.getResources().getString(R.string.pay_rmb));
        }

        // An empty type keeps the price but leaves the action label unchanged.
        if(TextUtils.isEmpty(type)) {
            return;
        }

        if(type.equals("download")){
            if(price > 0){
                // The payment lookup key is the resource id turned into a string. A paid resource
                // shows the plain action label and the paid text instead of the price.
                if(VideoResourceManager.getInstance().isVideoResourcePayed(mContext, resource.getId() + "")){
                    viewHolder.tv_action.setText(R.string.resource_action_download);
                    viewHolder.tv_price.setText(R.string.pay_payed);
                }else {
                    viewHolder.tv_action.setText(R.string.resource_action_download_pay);
                    viewHolder.tv_price.setText(mPriceDf.format(resource.getPrice()) + mContext.getResources().getString(R.string.pay_rmb));
                }
            }else {
                viewHolder.tv_action.setText(R.string.resource_action_download);
            }
        } else if(type.equals("text")){
            if(price > 0){
                if(VideoResourceManager.getInstance().isVideoResourcePayed(mContext, resource.getId() + "")){
                    viewHolder.tv_action.setText(R.string.resource_action_text);
                    viewHolder.tv_price.setText(R.string.pay_payed);
                }else {
                    viewHolder.tv_action.setText(R.string.resource_action_text_pay);
                    viewHolder.tv_price.setText(mPriceDf.format(resource.getPrice()) + mContext.getResources().getString(R.string.pay_rmb));
                }
            }else {
                viewHolder.tv_action.setText(R.string.resource_action_text);
            }
        } else if(type.equals("jump")){
            viewHolder.tv_action.setText(R.string.resource_action_jump);
        } else if(type.equals("goods")){
            // goods and self_goods share one label. Any unrecognised type leaves the action text
            // as it was.
            viewHolder.tv_action.setText(R.string.resource_action_goods);
        } else if(type.equals("self_goods")){
            viewHolder.tv_action.setText(R.string.resource_action_goods);
        }
    }

    /**
     * Only swaps the list reference and does not notify, so the caller must call a notify method
     * afterwards.
     */
    public void updateData(List<MeiNvAdVideo> data){
        mData = data;
    }
    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Logs ad positions only. The returned value is the raw type that onCreateViewHolder
        // switches on.
        if(mData.get(position).getType() == 1) {
            LogUtils.v("xxxx", "MeiNvVideoPlayPagerAdapter getItemViewType position:" + position);
        }

        return mData.get(position).getType();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }
}
