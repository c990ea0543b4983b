/*
 * Shows search results for a query in a RecyclerView and loads them in pages of 10 items,
 * addressed by start offset. The query comes from the "text" argument set by newInstance.
 * onActivityCreated creates the backing list, then init reads the query, attaches the adapter,
 * requests the first page and installs a scroll listener that requests the next one. refresh(text)
 * restarts from page 1 with a new query. `page` and `isLoadingMore` are shared by the request
 * callback and the listener.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.SearchArticleAdapter;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.SearchItem;
import cn.com.mivetia.bdy.basic.entity.item.SearchResult;
import cn.com.mivetia.bdy.basic.entity.param.SearchParam;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.search.SearchService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchListFragment extends BaseFragment {

    RecyclerView searchList;
    /**
     * Created by initData(), which must run before init() hands this list to the adapter.
     */
    private List<SearchItem> mList;

    /**
     * One-based page to request next. It advances only when a page comes back non-empty.
     */
    private int page = 1;
    private boolean isLoadingMore = false;

    SearchArticleAdapter mAdapter;

    /**
     * The current query. The scroll listener reads it, so a refresh changes what later pages
     * search for.
     */
    public String text;

    /**
     * Creates the fragment with the query stored under "text", which init() reads back.
     */
    public static SearchListFragment newInstance(String text){
        SearchListFragment fragment = new SearchListFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seaarch_list, container, false);
        searchList = (RecyclerView) view.findViewById(R.id.search_list);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
        init();
    }

    void init(){
        Bundle data = getArguments();
        // Without arguments the query is an empty string.
        text = data == null ? "" : data.getString("text");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        searchList.setLayoutManager(layoutManager);
        mAdapter = new SearchArticleAdapter(mList, getActivity());
        searchList.setAdapter(mAdapter);
        requestList(text);

        loadingMore();
    }

    private void loadingMore(){
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state while the list is scrolled away from its top and no
                // request is pending asks for the next page.
                if (!isLoadingMore && recyclerView.canScrollVertically(-1)) {
                    requestList(text);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initData() {
        mList = new ArrayList<>();
    }

    private void requestList(String text){
        isLoadingMore = true;

        SearchParam param = new SearchParam();
        param.setTitle(text);
        param.setSize(10);
        // The page is turned into an item offset. For example, page 3 gives start (3 - 1) * 10 =
        // 20.
        param.setStart((page - 1) * 10);
        RetrofitFactory
                .getInstance(getActivity())
                .getRetrofit(false, false)
                .create(SearchService.class)
                .search(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<SearchResult>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        isLoadingMore = false;
                    }

                    @Override
                    public void onSuccess(Result<SearchResult> result) {
                        // For a non-200 code nothing is appended and the page does not change.
                        if(result.getCode() != 200) return;

                        if(result.getData() != null){
                            List<SearchItem> list = result.getData().getContent();
                            // An empty page leaves `page` unchanged, so once results run out,
                            // later scrolls ask for the same offset again.
                            if(list.size() > 0) page++;
                            mAdapter.appendData(list);
                        }
                    }
                });
    }

    /**
     * Must be called after init(), since it clears mAdapter. It resets paging and empties the
     * shown results before asking for the first page of the new query.
     */
    public void refresh(String text){
        this.text = text;
        page = 1;
        mAdapter.clear();

        requestList(text);
    }
}
