/*
 * Shows a horizontal, page-snapping list of video items in which only one item plays at a time.
 * When scrolling settles, the outer view reads the completely visible position and tells the
 * adapter to stop the old holder, adopt the new one and start it. The adapter keeps that one
 * current holder, and every play, pause and stop goes through it, including those from lifecycle
 * callbacks and from each holder's own tap and sound controls.
 */
package net.duohuo.magappx.common.dataview;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennotix.app.R;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.util.LogUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.dataview.model.VideoBannerItem;
import net.duohuo.magappx.video.util.Utils;
import net.duohuo.magappx.video.widget.VideoLinearLayout;

public class VideoBannerDataView extends DataView<Object> {

    @BindView(R.id.recycleview)
    RecyclerView mVideoList;

    @BindView(R.id.video_banner)
    VideoLinearLayout videoLinearLayout;

    /**
     * Position treated as playing; -1 means none, so the first settled position always differs
     * from it and triggers playback.
     */
    private int mCurrentPosition = -1;
    private VideoBannerAdapter mVideoBannerAdapter;

    public VideoBannerDataView(Context context) {
        super(context);
        // mVideoList and videoLinearLayout are used right below, so they must be assigned from
        // this layout by the time setView returns.
        setView(LayoutInflater.from(context).inflate(R.layout.dataview_video_banner, null));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mVideoList.setLayoutManager(linearLayoutManager);
        mVideoList.setHasFixedSize(true);
        // PagerSnapHelper settles each fling on one whole item, which lets the idle check find a
        // single completely visible position.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mVideoList);
        // Five items from the no-argument constructor fill the list; bindView does not replace
        // them.
        List<VideoBannerItem> demos = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            demos.add(new VideoBannerItem());
        }
        mVideoBannerAdapter = new VideoBannerAdapter(demos);
        mVideoList.setAdapter(mVideoBannerAdapter);
        videoLinearLayout.bindAdapter(mVideoBannerAdapter);
        mVideoList.addOnScrollListener(mOnScrollListener);
        // The context must be an activity with a lifecycle; any other context fails the cast in
        // the else branch.
        if (context instanceof MagBaseActivity) {
            ((MagBaseActivity) context).getLifecycle().addObserver(new VideoObserver());
        } else {
            ((FragmentActivity) context).getLifecycle().addObserver(new VideoObserver());
        }
        // Deferred until after the first layout, because before it no item is completely visible,
        // the lookup returns -1 and nothing would play.
        mVideoList.post(new Runnable() {
            @Override
            public void run() {
                startCurVideoView();
            }
        });
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Only pauses; onFragmentResume does not restart, so playback resumes on the next settled
        // scroll or a tap.
        mVideoBannerAdapter.pauseCurVideoView();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acting only on IDLE waits for the snap to finish, so positions passed during a fling
            // never start.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startCurVideoView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    // Plays the item that is fully visible after snapping, stopping the previous one
    private void startCurVideoView() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mVideoList.getLayoutManager();
        // With one item per page after snapping, the last completely visible item is the one on
        // screen; it is -1 while no item is whole.
        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
        // Example: settling from page 0 to page 1 gives 1, which differs from 0, so the old holder
        // stops and 1 becomes current; settling again on page 1 changes nothing.
        if (lastVisibleItem >= 0 && mCurrentPosition != lastVisibleItem) {
            mVideoBannerAdapter.stopCurVideoView();
            mCurrentPosition = lastVisibleItem;
            // The tag is the boxed position set in onBindViewHolder, and findViewWithTag compares
            // with equals, so it matches. If no view is found, the position is still recorded but
            // nothing starts.
            View itemView = mVideoList.findViewWithTag(mCurrentPosition);
            if (itemView != null) {
                VideoBannerAdapter.ViewHolder vh = (VideoBannerAdapter.ViewHolder) mVideoList.getChildViewHolder(itemView);
                mVideoBannerAdapter.setCurViewHolder(vh);
                mVideoBannerAdapter.startCurVideoView();
            }
        }
    }

    @Override
    public void bindView(Object data) {

    }

    /**
     * Registered on the host activity's lifecycle, so ON_STOP stops playback and shows the cover
     * again; onDestory does nothing.
     */
    public class VideoObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            mVideoBannerAdapter.stopCurVideoView();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestory() {

        }
    }

    /**
     * Owns the item list passed in and one current holder; start, pause and stop act only on that
     * holder, not on the holder that calls them.
     */
    public class VideoBannerAdapter extends RecyclerView.Adapter<VideoBannerAdapter.ViewHolder> {

        private List<VideoBannerItem> mItemList;
        private ViewHolder mCurViewHolder;

        public VideoBannerAdapter(List<VideoBannerItem> mItemList) {
            this.mItemList = mItemList;
        }

        @Override
        public VideoBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_banner, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoBannerAdapter.ViewHolder holder, int position) {
            VideoBannerItem item = mItemList.get(position);
            holder.videoPath = item.getVideoPath();
            holder.coverPath = item.getCoverPath();
            holder.coverImage.loadView(item.getCoverPath(), R.color.image_def);
            // This position tag is how the outer view maps a settled position back to this
            // holder's view.
            holder.holderRootView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Until scrolling picks a holder, the first holder to appear becomes current, so taps
            // work before any scroll.
            if (mCurViewHolder == null) {
                mCurViewHolder = holder;
            }
            holder.pausePlayImage.setVisibility(View.GONE);
            holder.coverImage.setVisibility(View.VISIBLE);
            LogUtil.e("TAG", "onViewAttachedToWindow" + holder.toString());
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            // Stops playback when the item leaves the screen, whether or not it is the current
            // holder.
            holder.videoView.stopPlayback();
            holder.pausePlayImage.setVisibility(View.VISIBLE);
            LogUtil.e("TAG", "onViewDetachedFromWindow" + holder.toString());
        }

        public void setCurViewHolder(ViewHolder holder) {
            mCurViewHolder = holder;
        }

        public void startCurVideoView() {
            // Does nothing while the current holder is already playing, so repeated idle callbacks
            // do not restart the video.
            if (mCurViewHolder != null && !mCurViewHolder.videoView.isPlaying()) {
                mCurViewHolder.videoView.setVideoPath(mCurViewHolder.videoPath);
                mCurViewHolder.videoView.start();
                mCurViewHolder.pausePlayImage.setVisibility(View.GONE);
                // The cover stays up until the first video frame renders, so the item does not
                // show an empty surface while loading.
                mCurViewHolder.videoView.setOnInfoListener(new PLOnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mCurViewHolder.coverImage.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        public void pauseCurVideoView() {
            if (mCurViewHolder != null) {
                // Unlike stopCurVideoView, this leaves the cover hidden and only shows the pause
                // icon.
                mCurViewHolder.videoView.pause();
                mCurViewHolder.pausePlayImage.setVisibility(View.VISIBLE);
            }
        }

        public void stopCurVideoView() {
            if (mCurViewHolder != null) {
                mCurViewHolder.videoView.stopPlayback();
                mCurViewHolder.coverImage.setVisibility(View.VISIBLE);
                mCurViewHolder.pausePlayImage.setVisibility(View.VISIBLE);
                // After a stop, tapping the cover calls startCurVideoView, which plays whichever
                // holder is current at the time of the tap.
                mCurViewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startCurVideoView();
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            stopCurVideoView();
        }

        /**
         * Views are looked up by id below; ButterKnife.bind only wires the two click handlers
         * through the generated binding.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            PLVideoTextureView videoView;
            View holderRootView;
            FrescoImageView coverImage;
            TextView nameText;
            TextView detailText;
            String videoPath;
            String coverPath;
            ImageButton pausePlayImage;
            View topView;
            ImageView voiceV;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                holderRootView = itemView;
                videoView = (PLVideoTextureView)itemView.findViewById(R.id.video_texture_view);
                coverImage = (FrescoImageView)itemView.findViewById(R.id.cover_image);
                nameText = (TextView)itemView.findViewById(R.id.name_text);
                detailText = (TextView)itemView.findViewById(R.id.detail_text);
                pausePlayImage = (ImageButton)itemView.findViewById(R.id.image_pause_play);
                topView = itemView.findViewById(R.id.top_view);
                voiceV = (ImageView)itemView.findViewById(R.id.voice);

                // Starts muted, which matches the initial true value of isMute.
                videoView.setVolume(0f, 0f);
                videoView.setAVOptions(Utils.createAVOptions(2));
                videoView.setDisplayAspectRatio(2);
                View loadingView = itemView.findViewById(R.id.loading_view);
                videoView.setBufferingIndicator(loadingView);
            }

            /**
             * The flag belongs to this holder, so toggling it on one holder leaves the others
             * unchanged.
             */
            private boolean isMute = true;
            @OnClick(R.id.voice)
            public void voiceClick() {
                // Example: the first tap sets isMute to false, shows the voice icon and sets
                // volume 1 on the current holder; the next tap mutes again.
                isMute = !isMute;
                voiceV.setImageResource(isMute ? R.drawable.openscreen_icon_mute : R.drawable.openscreen_icon_voice);
                // The volume goes to the adapter's current holder, which need not be this one.
                if (mVideoBannerAdapter.mCurViewHolder != null) {
                    mVideoBannerAdapter.mCurViewHolder.videoView.setVolume(isMute ? 0 : 1, isMute ? 0 : 1);
                }
            }

            @OnClick(R.id.top_view)
            public void topViewClick() {
                // Checks whether this holder is playing, but the pause or start that follows acts
                // on the adapter's current holder.
                if (videoView.isPlaying()) {
                    pauseCurVideoView();
                } else {
                    startCurVideoView();
                }
            }
        }
    }
}
