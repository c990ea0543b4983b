/*
 * Shows two grids of search words: hot searches fetched from the server and past searches read
 * from the local store through SearchDaoOpe. Tapping a word in either grid passes its text to the
 * hosting activity's SearchListener, which the host must implement or onAttach throws. The word
 * lists are built in onCreate, the adapters in onActivityCreated, and the hot words arrive later
 * from the server and trigger a refresh of their adapter. The clear icon deletes all stored
 * history and empties the history grid.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.SearchGridViewAdapter;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.HotSearch;
import cn.com.mivetia.bdy.basic.entity.item.Search;
import cn.com.mivetia.bdy.basic.greendao.ope.SearchDaoOpe;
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
public class SearchWordsFragment extends BaseFragment {

    GridView mHotSearch;
    GridView mHistorySearch;
    ImageView cleanHistory;

    private SearchGridViewAdapter mHotSearchAdaper;
    private SearchGridViewAdapter mHistorySearchAdapter;

    private List<String> mHotList;
    private List<String> mHistoryList;

    /**
     * Set from the host activity in onAttach and called when a word is tapped.
     */
    SearchListener listener;

    public SearchWordsFragment() {
    }

    public SearchGridViewAdapter getmHotSearchAdaper() {
        return mHotSearchAdaper;
    }

    public SearchGridViewAdapter getmHistorySearchAdapter() {
        return mHistorySearchAdapter;
    }

    public static SearchWordsFragment newInstance(String text, String title){
        SearchWordsFragment fragment = new SearchWordsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_words, container, false);
        mHotSearch = (GridView) view.findViewById(R.id.hot_search);
        mHistorySearch = (GridView) view.findViewById(R.id.history_search);
        cleanHistory = (ImageView) view.findViewById(R.id.clear_history);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the data lists before the view exists. The hot words request started here
        // completes later.
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The clear icon is wired here because onCreateView has already found it.
        cleanHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearHistory();
            }
        }
        );

        init();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement SearchListener. Otherwise attaching throws
        // IllegalArgumentException.
        if(activity instanceof SearchListener){
            listener = (SearchListener)activity;
        }
        else{
            throw new IllegalArgumentException("activity must implements FragmentBackListener ");
        }
    }

    /**
     * Removes every stored search through SearchDaoOpe and then empties the history grid's
     * adapter.
     */
    void clearHistory(){
        SearchDaoOpe.deleteAllData(getActivity());
        mHistorySearchAdapter.clear();
    }

    public interface SearchListener{
        void dealSearch(String text);
    }

    void init(){
        // Hot and history grids each get their own adapter over their own list.
        mHotSearchAdaper = new SearchGridViewAdapter(getActivity(), mHotList);
        mHotSearch.setAdapter(mHotSearchAdaper);
        mHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Grid items are the search words as strings, passed to the host unchanged.
                String text = (String)mHotSearchAdaper.getItem(position);
                listener.dealSearch(text);
            }
        });


        mHistorySearchAdapter = new SearchGridViewAdapter(getActivity(), mHistoryList);
        mHistorySearch.setAdapter(mHistorySearchAdapter);
        mHistorySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String text = (String)mHistorySearchAdapter.getItem(position);
                listener.dealSearch(text);
            }
        });
    }

    private void initData() {
        mHotList = new ArrayList<>();
        // Starts the hot words request. Its callback appends to mHotList and then notifies the hot
        // adapter.
        getHots();

        mHistoryList = new ArrayList<>();
        // History entries are loaded from the local store, and the text of each stored record
        // becomes one grid word, in the order the query returns them.
        List<Search> list = SearchDaoOpe.queryAll(getActivity());
        for (Search s : list) {
            mHistoryList.add(s.getText());
        }
    }

    private void getHots(){
        RetrofitFactory
                .getInstance(getActivity())
                .getRetrofit(false, false)
                .create(SearchService.class)
                .hots()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<HotSearch>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<HotSearch>> result) {
                        // For a non-200 code the hot grid stays empty.
                        if(result.getCode() != 200) return;

                        List<HotSearch> list = result.getData();
                        // A response with no data also leaves the hot grid empty.
                        if(list == null) return;
                        for(HotSearch hotSearch : list){
                            mHotList.add(hotSearch.getName());
                        }
                        // The hot adapter is notified once, after all names have been added.
                        mHotSearchAdaper.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
