/*
 * Shows a horizontal strip of video articles for one channel or subject. getView inflates the
 * strip and keeps the root and its list container in fields. request then fetches up to ten
 * articles on an IO thread, and on the main thread resetData replaces the list, rebuilds the items
 * through setData and makes the strip visible. getView must therefore run before the request's
 * result arrives, since the callback writes into view and container. Each item opens its article
 * when its play button is tapped.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.element.ContentItem;
import cn.com.mivetia.bdy.basic.entity.param.ElemArtParam;
import cn.com.mivetia.bdy.basic.glide.GlideUtil;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

public class HorizontalVideoView {
    private Context mContext;
    private ContentItem obj;
    private View view;
    private LinearLayout container;
    /**
     * Starts empty, so a getView before any fetch inflates an empty strip.
     */
    private List<Article> list;

    public HorizontalVideoView(Context activity, ContentItem obj){
        this.mContext = activity;
        this.obj = obj;
        this.list = new ArrayList<>();
    }

    public View getView(){
        if(obj==null){
            return null;
        }

        view = View.inflate(mContext, R.layout.element_horizontal_video, null);
        container = view.findViewById(R.id.list);
        setData();

        return view;
    }

    private void setData(){

        if(list.size()==0){
            return;
        }

        for(int i=0;i<list.size();i++){
            Article article = list.get(i);
            View item = View.inflate(mContext,R.layout.element_horizontal_video_item,null);

            //此处 修改item的宽度和高度
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Items overlap through negative margins: -9 dip on each side, except -8 dip on the
            // outer edge of the first and last items. With three items, the first gets -8/-9, the
            // middle -9/-9 and the last -9/-8, and a single item gets -8/-8.
            params.leftMargin = params.rightMargin = DensityUtil.dip2px(mContext, -9);
            if(i==0){
                params.leftMargin = DensityUtil.dip2px(mContext, -8);
            }
            if(i==list.size()-1){
                params.rightMargin = DensityUtil.dip2px(mContext, -8);
            }

            item.setLayoutParams(params);
            ImageView videoimage = item.findViewById(R.id.image);
            TextView title = item.findViewById(R.id.title);
            ImageView play_btn = item.findViewById(R.id.play_btn);

            // Without covers the image keeps its layout default; otherwise the cover loads with
            // radius 6 and the four flags shown.
            if(article.getCovers()!=null){
                GlideUtil.partCornerLoader(mContext,article.getCovers(),videoimage,R.drawable.pic_short,6,true,true,false,false);
            }
            title.setText(article.getTitle());

            play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the play button opens the article, not the whole item.
                    IntentUtil.openArticle(article,mContext);
                }
            });

            container.addView(item);
        }

    }


    /**
     * The public entry point, which always delegates to the channel request.
     */
    public void request(){
        requestNormal();

    }

    private void requestNormal() {
        //常规频道
        ElemArtParam elemArtParam = new ElemArtParam();
        //添加channelId
        elemArtParam.setChannelId(obj.getChannelId());
        // Asks for up to ten articles with order type 1 and no picture requirement. The style read
        // from radio is sent as the source alongside the id.
        elemArtParam.setSize(10);
        elemArtParam.setNeedpic(false);
        elemArtParam.setOrderType(1);
        elemArtParam.setSource(obj.getStyle());

        RetrofitFactory factory = RetrofitFactory.getInstance(mContext);
        Retrofit retrofit = factory.getRetrofit(false, false);
        ArticleService articleService = retrofit.create(ArticleService.class);
        Observable<Result<List<Article>>> obs = articleService.elemArts(elemArtParam);
        obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<List<Article>>>(mContext) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(Result<List<Article>> body) {
                // Only code 200 with a non-empty list updates and reveals the strip; anything else
                // leaves it hidden.
                if(body.getCode()==200){
                    if(body.getData()!=null&&body.getData().size()>0){
                        resetData(body.getData());
                        view.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * Clears the old item views before setData so repeated fetches do not stack duplicates, and an
     * empty list hides the strip.
     */
    private void resetData(List<Article> list){
        if(list.size()==0){
            view.setVisibility(View.GONE);
        }
        this.list = list;
        container.removeAllViews();
        setData();
    }

}
