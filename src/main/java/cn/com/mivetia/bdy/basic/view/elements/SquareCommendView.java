/*
 * Builds a grid block of up to four articles from one channel, with an optional title and a "more"
 * link. getView inflates the layout, sets up the title and the link, and attaches a
 * VideoCommendAdapter over an initially empty list. request fetches the articles, and resetData
 * hands them to that adapter. getView must run before request, because the callback uses the
 * adapter and view fields that getView sets.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.VideoCommendAdapter;
import cn.com.mivetia.bdy.basic.common.IntentUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.element.ContentItem;
import cn.com.mivetia.bdy.basic.entity.param.ElemArtParam;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * description 广场栏目  item  宫格样式
 */
public class SquareCommendView {
    private Context mContext;
    private View view;
    private VideoCommendAdapter adapter;
    private ContentItem obj;
    private List<Article> list;

    public SquareCommendView(Context context, ContentItem obj) {
        this.mContext = context;
        this.obj = obj;
        list = new ArrayList<>();
    }

    public View getView() {
        view = View.inflate(mContext, R.layout.element_square_commend, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(obj.getTitle());
        if(!obj.isShowTitle()){
            title.setVisibility(View.GONE);
        }
        TextView more = view.findViewById(R.id.more);
        // The "more" link is active only when the flag is set and the channel id is not -1;
        // otherwise it is hidden.
        if (obj.isShowMore()&&obj.getChannelId()!=-1) {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.openChannel(obj.getChannelId(),mContext);
                }
            });
        } else {
            more.setVisibility(View.GONE);
        }
        GridView gridView = view.findViewById(R.id.list);
        adapter = new VideoCommendAdapter(mContext, list);
        gridView.setAdapter(adapter);
        return view;
    }


    public void request() {
        ElemArtParam p = new ElemArtParam();
        p.setChannelId(obj.getChannelId());
        // Asks for four items. Random grab selects order type 2, and any other case selects 1.
        p.setSize(4);
        p.setNeedpic(true);
        if (obj.isRandomGrab()) {
            p.setOrderType(2);
        } else {
            p.setOrderType(1);
        }

        RetrofitFactory.getInstance(mContext).getRetrofit(false, false)
                .create(ArticleService.class)
                .elemArts(p)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Article>>>(mContext) {
                    @Override
                    public void onSuccess(Result<List<Article>> obj) {
                        // A non-200 code hides the whole element; a 200 reply with null or empty
                        // data leaves it unchanged.
                        if (obj.getCode() == 200) {
                            if(obj.getData()!=null&&obj.getData().size()>0){
                                resetData(obj.getData());
                                view.setVisibility(View.VISIBLE);
                            }
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void resetData(List<Article> list) {
        if (list.size() == 0) {
            view.setVisibility(View.GONE);
        }
        // Keeps the field in step with the list that the adapter now shows.
        this.list = list;
        adapter.resetData(list);
    }
}
