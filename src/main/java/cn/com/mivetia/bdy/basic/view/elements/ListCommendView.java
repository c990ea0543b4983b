/*
 * Shows a titled list of recommended articles for a channel. getView inflates the layout with an
 * empty list and its adapter. request then fetches articles on an IO thread and, back on the main
 * thread, hands them to that adapter. getView must run before request, because the callback uses
 * view and adapter, which only getView assigns.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ContentCommendAdapter;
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

public class ListCommendView {

    private Context mContext;
    private List<Article> list;
    private ContentCommendAdapter adapter;
    /**
     * Root view from getView; the request callback shows or hides it.
     */
    private View view;
    private ContentItem item;

    public ListCommendView(Context mContext, ContentItem item) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
        this.item = item;
    }

    public View getView(){
        view = View.inflate(mContext,R.layout.element_list_commend,null);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(item.getTitle());
        // The title text is set even when the title is hidden.
        if(!item.isShowTitle()) {
            titleView.setVisibility(View.GONE);
        }
        TextView moreView = view.findViewById(R.id.more);
        // The "more" link appears only when showMore is set and the channel id is not -1.
        // Otherwise it is hidden.
        if(item.isShowMore()&&item.getChannelId()!=-1){
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.openChannel(item.getChannelId(),mContext);
                }
            });
        }else{
            moreView.setVisibility(View.GONE);
        }
        RecyclerView list = view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(adapter = new ContentCommendAdapter(mContext,this.list));
        return view;
    }


    /**
     * Replaces the held list and passes it to the adapter. An empty list also hides the whole
     * element.
     */
    private void resetData(List<Article> list) {
        if(list.size()==0){
            view.setVisibility(View.GONE);
        }
        this.list = list;
        adapter.resetData(list);
    }

    public void request() {
        ElemArtParam param = new ElemArtParam();
        param.setChannelId(item.getChannelId());
        param.setSize(item.getCount());
        param.setNeedpic(true);
        // Order type 2 is used for random grab and 1 otherwise.
        if(item.isRandomGrab()){
            param.setOrderType(2);
        }else{
            param.setOrderType(1);
        }
        ArticleService service = RetrofitFactory.getInstance(mContext).getRetrofit(false,false).create(ArticleService.class);
        service.elemArts(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Article>>>(mContext) {
                    @Override
                    public void onSuccess(Result<List<Article>> listResult) {
                        // A code of 200 with non-empty data replaces the list and shows the
                        // element. A 200 with null or empty data leaves visibility as it was. Any
                        // other code hides the element.
                        if(listResult.getCode()==200) {
                            if(listResult.getData()!=null&&listResult.getData().size()>0) {
                                resetData(listResult.getData());
                                view.setVisibility(View.VISIBLE);
                            }
                        }else{
                            view.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
