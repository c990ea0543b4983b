/*
 * Shows a paged banner of looping, muted videos and keeps playback tied to the page on screen and
 * to the host's lifecycle. bindView sizes the pager from the item's style. It then uses the item's
 * own pictures or fetches them by place through a cached request. bindPic turns each PicItem into
 * a ViewHolder in topImages, which the inner adapter pages over. Page selection, fragment resume
 * and a one-second delayed handler message start the current video and pause the rest. Fragment
 * pause, removal and the lifecycle observer pause, stop or mute them, and isRemove blocks any
 * start after removal.
 */
package net.duohuo.magappx.common.dataview;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.fennotix.app.R;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.dataview.model.PicItem;
import net.duohuo.magappx.common.dataview.model.PicSlideItem;
import net.duohuo.magappx.common.dataview.model.VideoBannerItem;
import net.duohuo.magappx.common.view.PageDotView;
import net.duohuo.magappx.common.view.TypefaceTextView;
import net.duohuo.magappx.video.util.Utils;

/**
 * Binds a VideoBannerItem and is also the click listener for every page, opening the link stored
 * as each page view's tag.
 */
public class VideoSlideColorDataView extends DataView<VideoBannerItem> implements View.OnClickListener{

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.dot1s)
    PageDotView dot1V;
    @BindView(R.id.title)
    TypefaceTextView titleV;
    @BindView(R.id.style1)
    View styleOutsideV;
    @BindView(R.id.style_inner)
    View styleInnerV;
    @BindView(R.id.pic_slide_item)
    View picSlideItemV;
    @BindView(R.id.title_inner)
    TypefaceTextView titleInnerV;

    /**
     * One holder per PicItem, in the same order as picItems; the adapter reads its count and views
     * from this list, so it is cleared and refilled before each setAdapter.
     */
    private ArrayList<ViewHolder> topImages = new ArrayList<>();
    private boolean isDragging; // 是否正在滚动viewpager中
    private List<PicItem> picItems;
    /**
     * Pager layout params saved by bindView, so that bindPic can give each cover image the same
     * height and width.
     */
    private RelativeLayout.LayoutParams params;

    /**
     * Set by onRemove and never cleared here; it is checked before starting any video or
     * scheduling autoplay.
     */
    private boolean isRemove;
    private HorizontalPagerAdapter adapter=new HorizontalPagerAdapter();

    LayoutInflater inflater;

    /**
     * Inflates the banner layout and registers a VideoObserver on the host's lifecycle, so the
     * context must be a MagBaseActivity or a FragmentActivity for the cast to hold.
     */
    public VideoSlideColorDataView(Context context) {
        super(context);
        inflater= LayoutInflater.from(context);
        setView(inflater.inflate(R.layout.video_slide_layout,null));
        VideoObserver observer = new VideoObserver();
        if (context instanceof MagBaseActivity) {
            ((MagBaseActivity)context).getLifecycle().addObserver(observer);
        } else {
            ((FragmentActivity)context).getLifecycle().addObserver(observer);
        }
    }

    @Override
    public void bindView(VideoBannerItem item) {
        // A null item hides the whole banner and returns before any sizing or loading.
        picSlideItemV.setVisibility(item == null ? View.GONE : View.VISIBLE);
        if(item == null){
            return;
        }
        params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        //设置viewpager高度，1:1，2:3/4屏宽，3:16:9，4:1/4屏宽，5:1/5屏宽，6:自定义宽高比
        switch (item.getStyle()){
            case 1 :
                params.height=IUtil.getDisplayWidth();
                break;
            // With a display width of 1080, style 2 gives 1080*3/4 = 810.
            case 2 :
                params.height=IUtil.getDisplayWidth()*3/4;
                break;
            // Integer math truncates: 1080*9/16 = 9720/16 = 607.
            case 3 :
                params.height=IUtil.getDisplayWidth()*9/16;
                break;
            case 4 :
                params.height=IUtil.getDisplayWidth()*1/4;
                break;
            case 5 :
                params.height=IUtil.getDisplayWidth()*1/5;
                break;
            // Height is width*sh/sw, with 7 and 16 given to SafeJsonUtil.getInteger as second
            // arguments; for example, width 1080 with sh 7 and sw 16 gives 7560/16 = 472.
            case 6:
                params.height=IUtil.getDisplayWidth()*SafeJsonUtil.getInteger(item.getSh(),7)/ SafeJsonUtil.getInteger(item.getSw(),16);//宽高比不是标准比例
                break;
            // Unknown styles fall back to a square pager, the same as style 1.
            default:
                params.height=IUtil.getDisplayWidth();
                break;
        }
        viewPager.setLayoutParams(params);
        // The outer title area is always hidden here; only the inner title follows getTitleShow.
        styleOutsideV.setVisibility(View.GONE);
        styleInnerV.setVisibility(item.getTitleShow()? View.VISIBLE:View.GONE);
        addListener();
        // Pictures carried in the item are used directly and schedule autoplay; otherwise they are
        // loaded by place, and this method returns before they arrive.
        if(item.getPicItems() != null && item.getPicItems().size()>0){
            this.picItems = item.getPicItems();
            bindPic(false);
            setDot(item);
        }else{
            toNet(item);
        }
    }


    /**
     * Requests the ads for the item's place with no progress dialog and with caching on. On
     * success the list is parsed into picItems, and the banner is shown only if that list is
     * non-empty. The titles are then seeded from the first item, and the pages and dots are
     * rebuilt. A failed result hides the banner.
     */
    private void toNet(final PicSlideItem item) {
        Net request = Net.url("http://app.example//mag/operative/v1/ad/listNotEndByPlace");
        request.param("place",item.getPlace());
        request.showProgress(false);
        request.cache();
        request.get(new Task<Result>(){
            @Override
            public void onResult(Result result) {
                picSlideItemV.setVisibility(result.success()? View.VISIBLE:View.GONE);
                if (result.success()) {
                    picItems = JSON.parseArray(result.getList().toJSONString(), PicItem.class);
                    boolean isEmpty = picItems == null || picItems.size()==0;
                    picSlideItemV.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    if (!isEmpty){
                        titleV.setText(picItems.get(0).getTitle());
                        titleInnerV.setText(picItems.get(0).getTitle());
                        // Passing isCache keeps a cached result from scheduling the delayed
                        // autoplay.
                        bindPic(result.isCache());
                        setDot(item);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds topImages from picItems, which must be non-null. Each holder gets the item's link
     * as its click tag, the first picture as its cover, the first video path, zero volume, looping
     * and the shared pager size. The adapter is attached last so it sees the full list.
     */
    public void bindPic(boolean isCache) {
        topImages.clear();
        for (int i = 0; i < picItems.size(); i++) {
            final  ViewHolder holder = new ViewHolder(context);
            holder.itemView.setTag(picItems.get(i).getLink());
            holder.itemView.setOnClickListener(this);

            if (picItems.get(i).getPicArr() != null && picItems.get(i).getPicArr().size() > 0){
                holder.coverImage.loadView(picItems.get(i).getPicArr().get(0).getUrl(), R.color.image_def);
            }
            if (picItems.get(i).getVideos() != null && picItems.get(i).getVideos().size() > 0){
                holder.videoView.setVideoPath(picItems.get(i).getVideos().get(0));
            }
            // Every video starts silent; the voice toggle listener, set when a page starts,
            // restores full volume when the toggle is unchecked.
            holder.videoView.setVolume(0,0);

            holder.videoView.setAVOptions(Utils.createAVOptions());
            holder.videoView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
            holder.videoView.setBufferingIndicator(holder.itemView.findViewById(R.id.loading_view));
            holder.videoView.setLooping(true);
            holder.videoView.setCoverView(holder.coverImage);
            // params is null only before the first non-null bindView, and in that case the covers
            // keep their layout size.
            if(params!=null){
                ViewGroup.LayoutParams  hp=holder.coverImage.getLayoutParams();
                hp.height=params.height;
                hp.width=params.width;
                holder.coverImage.setLayoutParams(hp);
            }

            topImages.add(holder);
            // Only the first page schedules autoplay, and only for data not reported as cached.
            if(i==0&&!isCache){
                startMsg();//延迟播放第一个视频
            }
        }
        viewPager.setAdapter(adapter);
    }


    /**
     * Clears the dot indicator and binds it to the pager with one dot per picItems entry; item is
     * not read.
     */
    private void setDot(PicSlideItem item){
        dot1V.removeAllViews();
        dot1V.setDotSize(IUtil.dip2px(context, 1));
        dot1V.bindPgeView(viewPager, picItems.size());
    }



    private void addListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignored after removal or before any pictures are loaded.
                if(isRemove||picItems==null||position>picItems.size()) {
                    return;
                }
                PicItem item = picItems.get(position);
                titleV.setText(item.getTitle());
                titleInnerV.setText(item.getTitle());
                // Plays the newly selected page and pauses every other one.
                startVideoView(position);
            }
        });
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The flag is set first, then the pending autoplay is cancelled and playback stops, so
        // nothing can restart afterwards.
        isRemove=true;
        removeAllMsg();
        stopAllVideo();
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if(null!=viewPager){
            // Restarts only the page currently shown and pauses the rest.
            startVideoView(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        pauseAllVideo();
    }


    @Override
    public void onClick(View v) {
        // The tag is the PicItem link set in bindPic and is handed to UrlScheme.toUrl unchanged.
        String tag = (String) v.getTag();
        UrlScheme.toUrl(context,tag);
    }

    private static final int IMG = 0;

    /**
     * Handles messages on the looper of the thread that created this view; IMG plays the first
     * holder without pausing the others.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IMG:
                    if(null!=topImages&&topImages.size()>0){
                        startVideoView(topImages.get(0));//自动播放第一个视频
                    }
                    break;
            }
        }

    };

    /**
     * 延迟一秒自动播放第一个视频
     */
    public void startMsg() {
        if(handler==null||isRemove){
           return;
        }
        // Clearing first leaves only one autoplay pending; two binds within a second still start
        // the first video once, one second after the later bind.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(IMG, 1000);
    }

    /**
     * 移除所有待处理的消息
     */
    public void removeAllMsg() {
        if(handler!=null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts the holder at position and pauses all the others; a position outside the list pauses
     * every video.
     */
    private void startVideoView(int position) {
        if(null==topImages){
            return;
        }
        for (int i = 0; i < topImages.size(); i++) {
            ViewHolder holder = topImages.get(i);
            if (i == position) {
                startVideoView(holder);
            } else {
                pauseVideoView(holder);
            }
        }
    }

    private void startVideoView(final  ViewHolder holder) {
        if (holder.videoView != null&&!isRemove) {
            holder.videoView.start();
            // The voice listener is replaced on each start; checked means muted, and unchecked
            // means volume 1.
            holder.voiceV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 0表示静音，1表示正常音量
                    holder.videoView.setVolume(isChecked ?0:1f, isChecked?0:1f);
                }
            });
        }
    }

    /**
     * Pauses without releasing, so onFragmentResume can restart the same video.
     */
    public void pauseVideoView(ViewHolder holder) {
        if (holder.videoView != null) {
            holder.videoView.pause();
        }
    }


    public void stopAllVideo() {
        if(null!=topImages){
            for (int i = 0; i < topImages.size(); i++) {
                stopVideoView(topImages.get(i));
            }
        }
    }


    public void pauseAllVideo() {
        if(null!=topImages){
            for (int i = 0; i < topImages.size(); i++) {
                pauseVideoView(topImages.get(i));
            }
        }
    }

    private void stopVideoView(ViewHolder holder) {
        if (holder.videoView != null) {
            // Stops rather than pauses; used on removal and on destroy.
            holder.videoView.stopPlayback();
        }
    }

    /**
     * Mutes every video and checks each voice toggle so the two agree; if a listener is set and
     * the state changes, it sets the same zero volume.
     */
    public void setAllVolumeMute() {
        if(null!=topImages){
            for (int i = 0; i < topImages.size(); i++) {
                topImages.get(i).videoView.setVolume(0,0);
                topImages.get(i).voiceV.setChecked(true);
            }
        }
    }


    /**
     * Views for one page, inflated from item_video_slide_color with no parent.
     */
    static class ViewHolder {

        View itemView;
        PLVideoTextureView videoView;
        FrescoImageView coverImage;
        ToggleButton voiceV;

        public ViewHolder(Context context) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_video_slide_color, null);
            videoView = (PLVideoTextureView) itemView.findViewById(R.id.video_texture_view);
            coverImage = (FrescoImageView) itemView.findViewById(R.id.cover_image);
            voiceV = (ToggleButton) itemView.findViewById(R.id.voice);

        }
    }

    /**
     * Pages over the views already held in topImages; no views are created here, they are only
     * added to and removed from the container.
     */
    class HorizontalPagerAdapter extends PagerAdapter {


        public int getCount() {
            return topImages == null ? 0 : topImages.size();
        }

        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(topImages.get(position).itemView);
            return topImages.get(position).itemView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is the holder's item view itself, so an identity check is enough.
            return arg0 == arg1;
        }
    }


    /**
     * Registered in the constructor. Going to the stopped state mutes everything, and destroy
     * cancels autoplay and stops all videos.
     */
    public class VideoObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)//app切入后台的时候回调
        public void onStop(){
            setAllVolumeMute();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)//页面销毁的时候回调
        public void onDestory(){
            removeAllMsg();
            stopAllVideo();
        }

    }
}
