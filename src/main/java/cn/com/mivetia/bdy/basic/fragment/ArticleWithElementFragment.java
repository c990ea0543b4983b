/*
 * Shows a mixed list of articles and page elements for the id and pageid given in the arguments,
 * loading more as the user scrolls. Each request sends ordertime, id, isfirst and pageid, and the
 * server returns its items as untyped objects. Each item is turned back into JSON and parsed as an
 * Element if the text contains "elementid", otherwise as an Article. The typed items replace the
 * raw ones in place and are then appended to the adapter. isLoadingMore blocks overlapping
 * requests, and there is no refresh path.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.ArticleElementAdapter;
import cn.com.mivetia.bdy.basic.adapter.DividerLine;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.page.Element;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ArticleWithElementFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    int id;
    int pageid;
    private boolean isLoadingMore=false;
    /**
     * -1 until an article with an ordertime has arrived; after that it is the cursor sent with the
     * next request.
     */
    private long ordertime=-1;
    private boolean isfirst=true;
    ArticleElementAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<Object> mList = new ArrayList<>();
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            id = bundle.getInt("id");
            pageid = bundle.getInt("pageid");
        }
        init();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_with_element, container, false);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.artlist);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    void init(){
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ArticleElementAdapter(mList,getActivity(),true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerLine(getActivity()));
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.requestFocus();
        // The scroll listener is attached before the first load, and isLoadingMore, which is set
        // at the start of initChannelLoader, keeps early scroll events from sending a second
        // request.
        loadingMore();
        initChannelLoader();
    }
    private void loadingMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is true whenever the list is not at the top, so a scroll
                // state change anywhere below the top can start the next page.
                if (!isLoadingMore && recyclerView.canScrollVertically(-1)) {
                    initChannelLoader();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    private void initChannelLoader() {
        isLoadingMore=true;
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false).create(ArticleService.class).artswithelem(ordertime,id,isfirst,pageid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<List<Object>>>(getActivity()) {
            @Override
            public void onSuccess(Result<List<Object>> result) {
                if (result.getCode() != 200) {
                    return;
                }
                List<Object> list = result.getData();
                if (list.size()>0){
                    for(int i=0;i<list.size();i++) {
                        Object obj=list.get(i);
                        // Converting the raw item to a JSON string and back is how it becomes a
                        // typed model, whatever its runtime type was.
                        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                        String str = gson.toJson(obj);
                        Object model;
                        // 含 elementid 字段的按元素解析，否则按文章解析
                        if (str.contains("elementid")) {
                            model = gson.fromJson(str, Element.class);
                        } else {
                            model = gson.fromJson(str, Article.class);
                            // Items are read in order, so ordertime ends up as the last article in
                            // the page that has a time. For example, article times 300, null, 250
                            // with an element between them leave 250.
                            Long time=((Article)model).getOrdertime();
                            if (time != null) {
                                ordertime=time;
                            }
                        }
                        // Replaces the raw item in place, so the list appended below holds only
                        // Element and Article instances.
                        list.set(i,model);
                    }
                    // Cleared only after a non-empty page, so an empty first response is followed
                    // by another request with isfirst still true.
                    isfirst=false;
                }
                mAdapter.appendData(list);
            }
            @Override
            public void onFinish() {
                // No overlay or spinner is used in this fragment; clearing the flag just lets the
                // next scroll load again.
                isLoadingMore=false;
            }
        });
    }
}
