/*
 * Shows a list of articles as short-video rows, followed by one footer row that reports loading
 * state. Each adapter position keeps its own player view in playerlist, and that view is
 * reattached whenever the row is bound again. Tapping a row's cover records playingPosition and
 * rebinds every row. Binding then starts the player at that position and pauses the others, except
 * that URLs starting with "<iframe" open the article instead. appendData and refreshData grow the
 * list, and stopAll and releaseAll pause or destroy the players. Approve, read and detail requests
 * run on the IO scheduler and deliver results on the main thread, where they change the items and
 * views.
 */
package cn.com.mivetia.bdy.basic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.aliplayerlibrary.utils.DensityUtil;
import cn.com.mivetia.bdy.aliplayerlibrary.view.control.ListControlView;
import cn.com.mivetia.bdy.aliplayerlibrary.widget.AliyunPlayerListView;
import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.common.TimeParseUtil;
import cn.com.mivetia.bdy.basic.common.umeng.BizId;
import cn.com.mivetia.bdy.basic.common.umeng.EventUtil;
import cn.com.mivetia.bdy.basic.common.umeng.ItemType;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ActiveInfoService;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 短视频
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list shared with the caller and grown in place; adapter position N maps to
     * mList.get(N) for every N below its size.
     */
    private List<Article> mList;
    private Context mConetext;
    private MoreClickListener moreClickListener;
    /**
     * Adapter position of the row chosen to play; -1 means none, and it returns to -1 whenever the
     * players are destroyed.
     */
    private int playingPosition=-1;
    private Handler mHandler;
    /**
     * Picks the footer text; appendData recomputes it, and the footer bind sets it back to true
     * one second after showing the end message.
     */
    private boolean hasMore=true;
    /**
     * Player views keyed by the adapter position they were created for, so a row rebound at the
     * same position gets back its player, with its source and progress.
     */
    private Map<Integer, AliyunPlayerListView> playerlist;
    private ScreenModeListener listener;
    /**
     * One digit after the point for counts shown in units of ten thousand, e.g. 1.2345 becomes
     * "1.2".
     */
    DecimalFormat df = new DecimalFormat("#.0");

    public VideoListAdapter(List<Article> data, Context context) {
        mList = data;
        mConetext = context;
        // Handler() binds to the looper of the constructing thread, so the footer's delayed reset
        // runs there; build the adapter on the main thread.
        mHandler = new Handler();
        playerlist=new HashMap<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids double as view types, so onCreateViewHolder inflates straight from viewType;
        // the one position equal to mList.size() is the footer.
        if (position==mList.size()){
            return R.layout.bottom_more_item;
        }
        return R.layout.video_list_item;
    }

    @Override
    public int getItemCount() {
        // Even an empty list yields one row, the footer.
        return mList.size()+1;// 加载更多条目
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mConetext, viewType, null);
        if (viewType==R.layout.bottom_more_item){
            return new ViewHolderBottom(view);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ViewHolder){
            // Pauses the player cached for this holder's position and detaches it. The same view
            // can then be added to another holder's container without already having a parent.
            stopPlayer(playerlist.get(holder.getLayoutPosition()));
            ((ViewHolder) holder).playerContainer.removeAllViews();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolderBottom){
            if (hasMore){
                ((ViewHolderBottom)holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom)holder).tips.setText("加载中...");
            }else{
                ((ViewHolderBottom)holder).tips.setVisibility(View.VISIBLE);
                ((ViewHolderBottom)holder).tips.setText("没有更多了");
                // After the end text has shown for one second it is hidden and hasMore is reset,
                // so the next footer bind shows the loading text again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolderBottom)holder).tips.setVisibility(View.GONE);
                        hasMore=true;
                        ((ViewHolderBottom)holder).tips.setText("加载中...");
                    }
                },1000);
            }
        }else if (holder instanceof ViewHolder){
            final Article item = mList.get(position);
            DisplayMetrics dm = mConetext.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams lp = ((ViewHolder) holder).aboveView.getLayoutParams();
            lp.width = dm.widthPixels;
            // Gives the cover area a 16:9 ratio at full screen width, converting to dip and back;
            // a 1080 px wide screen gives a height of about 607 px.
            lp.height = (int) DensityUtil.dip2px(mConetext,DensityUtil.px2dip(mConetext,lp.width*1.0f)*9.0f/16.0f);
            ((ViewHolder) holder).aboveView.setLayoutParams(lp);
            ((ViewHolder) holder).playerContainer.removeAllViews();
            final AliyunPlayerListView view;
            // A cached player for this position is reused as is. Only a missing one is created and
            // configured below, so the source is set once per position.
            if (playerlist.containsKey(position) && playerlist.get(position)!=null){
                view = playerlist.get(position);
                ((ViewHolder) holder).playerContainer.addView(view);
            }else{
                // New players load the item URL with autoplay off, so nothing plays until
                // initPlayer runs for the chosen row.
                view = new AliyunPlayerListView(mConetext);
                ((ViewHolder) holder).playerContainer.addView(view);
                playerlist.put(position,view);
                view.resize();
                view.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                view.setPlayingCache(false, Environment.getExternalStorageDirectory().getAbsolutePath() + "/list_save_cache", 60 * 60, 300);
                UrlSource source = new UrlSource();
                source.setUri(item.getUrl());
                view.setLocalSource(source);
                view.setAutoPlay(false);
                final AliyunPlayerListView player = view;
                // The full-screen click reads listener directly, so setScreenModeListener must be
                // called before any row is tapped; it passes the URL, current progress and
                // bind-time position.
                view.setOutScreenModeClickListener(new ListControlView.OnScreenModeClickListener() {
                    @Override
                    public void onClick() {
                        listener.onChange(item.getUrl(),player.getPlayPosition(),position);
                    }
                });
            }
            ((ViewHolder) holder).title.setText(item.getTitle());
            long count = item.getApproveNum();
            String tips=count+"";
            // Counts up to 1000 show as plain digits; larger ones are divided by 10000, so 12345
            // becomes "1.2万".
            if (count>1000){ //10,000为单位
                tips = df.format(count*1.0/10000)+"万";
            }
            ((ViewHolder) holder).approveNum.setText(tips);
            count = item.getCommentNum();
            tips=count+"";
            if (count>1000){
                tips = df.format(count*1.0/10000)+"万";
            }
            ((ViewHolder) holder).commentNum.setText(tips);
            ((ViewHolder) holder).publisher.setText(item.getAuthor());
            count = item.getReadedNum();
            tips=item.getReadedNum()+"";
            if (count>1000){
                tips = df.format(count*1.0/10000)+"万";
            }
            ((ViewHolder) holder).viewNum.setText(tips);
            if (item.getTimeLong()!=null){
                ((ViewHolder) holder).timeLong.setText(TimeParseUtil.msToMMSS(item.getTimeLong()));
            }
            GlideUtil.imageLoader(mConetext,item.getCovers(),((ViewHolder) holder).cover,R.drawable.pic_short,R.drawable.pic_short);
            // Rows whose URL starts with "<iframe" never get play state; tapping their cover opens
            // the article screen and sends a click event.
            if (item.getUrl().startsWith("<iframe")){
                ((ViewHolder) holder).aboveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playingPosition=position;
                        IntentUtil.openArticle(item,mConetext);
                        notifyDataSetChanged();
                        //发送点击事件
                        EventUtil.sendEventClick(mConetext, ItemType.ARTICLE, BizId.DETAIL, item.getId()+"", null, null);
                    }
                });
            }else{
                // Only the row at playingPosition starts playing, with its overlay hidden. Every
                // other bound row pauses and shows its overlay. Because taps call
                // notifyDataSetChanged, choosing a new row pauses the old one on rebind.
                if (position==playingPosition){
                    initPlayer(view);
                    ((ViewHolder) holder).aboveView.setVisibility(View.INVISIBLE);
                }else{
                    stopPlayer(view);
                    ((ViewHolder) holder).aboveView.setVisibility(View.VISIBLE);
                }

                ((ViewHolder) holder).aboveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playingPosition=position;
                        // Raises the local view count at once; this path sends no read request to
                        // the server.
                        item.setReadedNum(item.getReadedNum()+1);
                        notifyDataSetChanged();
                    }
                });
            }
            if (item.isApproved()){
                ((ViewHolder) holder).approveBtn.setImageDrawable(mConetext.getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                ((ViewHolder) holder).approveNum.setTextColor(Color.parseColor("#FF5151"));
            }else{
                ((ViewHolder) holder).approveBtn.setImageDrawable(mConetext.getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                ((ViewHolder) holder).approveNum.setTextColor(Color.parseColor("#999999"));
            }
            ((ViewHolder) holder).moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the host the position captured at bind time.
                    moreClickListener.onClick(position);
                }
            });
            ((ViewHolder) holder).commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the article, reports the read to the server, and bumps the local count
                    // so the rebind shows the new number.
                    IntentUtil.openArticle(item,mConetext);
                    sendRead(item.getId(),item.getDivcol());
                    item.setReadedNum(item.getReadedNum()+1);
                    notifyDataSetChanged();
                }
            });
            ((ViewHolder) holder).approveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends 1 when the item is already approved and 0 otherwise, so the request
                    // undoes or adds the approval to match the current local state.
                    int active=0;
                    if (item.isApproved()){
                        active=1;
                    }
                    sendApprove(item.getId(), item.getDivcol(),active,position,holder);
                }
            });
        }
    }

    /**
     * Position of the row chosen to play, or -1 when none is chosen.
     */
    public int getPlayingPosition(){
        return playingPosition;
    }

    public void stopPlayer(AliyunPlayerListView player){
        // Acts only on a player that is playing; it clears autoplay and keep-screen-on so the
        // screen may sleep again.
        if (player!=null && player.isPlaying()){
            player.setAutoPlay(false);
            player.setKeepScreenOn(false);
            player.pause();
        }
    }
    /**
     * Autoplay plus start begins playback even if the source is still loading; keep-screen-on
     * stays set until stopPlayer.
     */
    private void initPlayer(AliyunPlayerListView player){
        if (player!=null){
            player.setAutoPlay(true);
            player.setKeepScreenOn(true);
            player.start();
        }
    }
    public void playPosition(int position,int playPosition){
        // Precondition: a player must already be cached at this position, or get() returns null
        // and the call throws; this pairs with the progress that ScreenModeListener reports.
        playerlist.get(position).seekTo(playPosition);
    }
    public void setScreenModeListener(ScreenModeListener listener){
        this.listener=listener;
    }
    /**
     * 暂停播放
     */
    public void stopAll(){
        // Pauses every cached player but leaves playingPosition as is, so the next bind of that
        // row starts it again.
        Iterator<Integer> ite = playerlist.keySet().iterator();
        while(ite.hasNext()) {
            Integer key = ite.next();
            if (playerlist.get(key) != null){
                playerlist.get(key).pause();
            }
        }
    }
    /**
     * 退出清除播放器
     */
    public void releaseAll(){
        // Clearing playingPosition first means the rebind triggered below starts no player.
        playingPosition=-1;
        Iterator<Integer> ite = playerlist.keySet().iterator();
        while(ite.hasNext()) {
            Integer key = ite.next();
            if (playerlist.get(key) != null){
                // Destroys each cached player; the rebind that follows reattaches whatever views
                // are still in the map.
                playerlist.get(key).onDestroy();
            }
        }
        notifyDataSetChanged();
    }
    public void appendData(List<Article> newList) {
        mList.addAll(newList);
        // More pages are expected only when this page was non-empty and the list holds at least
        // five items. A first page of 3 sets it false, and 5 more added to 5 sets it true.
        hasMore=newList.size()>0 && mList.size()>=5;
        if (newList.size()>0){
            notifyDataSetChanged();
        }else{
            // An empty page changes no item, so only the footer at index mList.size() is rebound
            // to show the end message.
            notifyItemChanged(mList.size());
        }
    }
    public void refreshData(List<Article> newList) {
        // Prepending shifts every position, so all players keyed by old positions are destroyed
        // and the map cleared before rebinding.
        mList.addAll(0,newList);
        for (AliyunPlayerListView player : playerlist.values()) {
            if (player != null){
                player.onDestroy();
            }
        }
        playerlist.clear();
        playingPosition=-1;
        notifyDataSetChanged();
    }
    public void setMoreClickListener(MoreClickListener listener) {
        moreClickListener=listener;
    }

    /**
     * Host callback for a row's more button, given the row's bind-time position.
     */
    public interface MoreClickListener{
        void onClick(int position);
    }
    /**
     * Host callback for a full-screen request, given the URL, playback progress and adapter
     * position, so the host can later resume through playPosition.
     */
    public interface ScreenModeListener{
        void onChange(String url,int progress,int adapterPosition);
    }
    /**
     * Footer row holding only the tips text.
     */
    static class ViewHolderBottom extends RecyclerView.ViewHolder {
        TextView tips;
        ViewHolderBottom(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.foot_tips);
        }
    }
    /**
     * Video row: the cover area aboveView sits over playerContainer, which hosts the cached
     * player.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView cover;
        RelativeLayout playerContainer,aboveView;
        TextView publisher;
        ImageView playBtn;
        TextView approveNum;
        TextView commentNum;
        TextView viewNum;
        TextView timeLong;
        ImageView approveBtn;
        ImageView moreBtn;
        ImageView commentBtn;
        public ViewHolder(View view) {
            super(view);
            playerContainer = view.findViewById(R.id.player_container);
            aboveView = view.findViewById(R.id.above_views);
            title = view.findViewById(R.id.title);
            playBtn = view.findViewById(R.id.play_btn);
            timeLong = view.findViewById(R.id.time_long);
            viewNum = view.findViewById(R.id.view_num);
            publisher = view.findViewById(R.id.publisher);
            approveNum = view.findViewById(R.id.approve_num);
            commentNum = view.findViewById(R.id.comment_num);
            moreBtn = view.findViewById(R.id.more_btn);
            cover = view.findViewById(R.id.cover);
            approveBtn = view.findViewById(R.id.approve_icon);
            commentBtn = view.findViewById(R.id.comment_btn);
        }
    }

    Map<Integer,Integer> playTimeMap=new HashMap<>();

    /**
     * 点赞
     */
    private void sendApprove(Long id, String divcol, Integer cancel, int position, RecyclerView.ViewHolder holder) {
        // On code 200 this toggles the item's approval; holder and position are those captured
        // when the row was bound.
        RetrofitFactory.getInstance(mConetext).getRetrofit(false,false).create(ActiveInfoService.class)
                .approve(id, divcol,cancel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(mConetext) {
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onSuccess(Result t) {
                        // A 401 response retries after 2 seconds while the Activity is not
                        // finishing, and repeats each time 401 returns; mConetext must be an
                        // Activity for the cast.
                        if (t.getCode()==401){
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!((Activity) mConetext).isFinishing()) sendApprove(id, divcol, cancel, position, holder);
                                }
                            }, 2 * 1000);
                            return;
                        }
                        if (t.getCode()==200){
                            // Flips from the current local flag and moves the count by one. The
                            // holder's views are updated directly, so the row and its player are
                            // not rebound.
                            boolean approved=mList.get(position).isApproved();
                            mList.get(position).setApproved(!approved);
                            if (!approved){
                                mList.get(position).setApproveNum(mList.get(position).getApproveNum()+1);
                                ((ViewHolder)holder).approveBtn.setImageDrawable(mConetext.getResources().getDrawable(R.mipmap.content_btn_appreciate_sel));
                                ((ViewHolder)holder).approveNum.setTextColor(Color.parseColor("#FF5151"));
                            }else{
                                mList.get(position).setApproveNum(mList.get(position).getApproveNum()-1);
                                ((ViewHolder)holder).approveBtn.setImageDrawable(mConetext.getResources().getDrawable(R.mipmap.content_btn_appreciate_nor));
                                ((ViewHolder)holder).approveNum.setTextColor(Color.parseColor("#999999"));
                            }
                            // Uses the same ten-thousand formatting as the bind.
                            long count = mList.get(position).getApproveNum();
                            String tips=count+"";
                            if (count>1000){ //10,000为单位
                                tips = df.format(count*1.0/10000)+"万";
                            }
                            ((ViewHolder)holder).approveNum.setText(tips);
                        }
                    }
                });
    }
    public Article getItem(int position) {
        // Returns null for the footer position or beyond.
        return mList.size()>position? mList.get(position):null;
    }
    public void updateItem(final int position) {
        // Fetches the item's current counters and flags from the server and copies six of them
        // into the local item.
        RetrofitFactory.getInstance(mConetext).getRetrofit(false,false).create(ArticleService.class)
                .active(mList.get(position).getId(),mList.get(position).getDivcol()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Article>>(mConetext) {
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onSuccess(Result<Article> t) {
                        if (t.getCode()==200) {
                            Article tmp=t.getData();
                            mList.get(position).setApproveNum(tmp.getApproveNum());
                            mList.get(position).setApproved(tmp.isApproved());
                            mList.get(position).setReadedNum(tmp.getReadedNum());
                            mList.get(position).setCollected(tmp.isCollected());
                            mList.get(position).setCollectNum(tmp.getCollectNum());
                            mList.get(position).setCommentNum(tmp.getCommentNum());
                            // A payload marks a partial change, but only the two-argument
                            // onBindViewHolder is overridden, so the whole row is bound again.
                            notifyItemChanged(position,0);
                        }
                    }
                });
    }
    private void sendRead(Long id, String divcol) {
        // Reports a read; the response is not used, and the local count is raised by the caller.
        RetrofitFactory.getInstance(mConetext).getRetrofit(false,false).create(ActiveInfoService.class)
                .read(id, divcol).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result>(mConetext) {
                    @Override
                    public void onFinish() {
                    }
                    @Override
                    public void onSuccess(Result t) {
                    }
                });
    }
}
