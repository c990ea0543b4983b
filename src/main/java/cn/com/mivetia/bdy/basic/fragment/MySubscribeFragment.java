/*
 * Shows a paged list of the user's subscribed media in a ListView, with pull-to-refresh and
 * scroll-triggered loading of further pages. initLoader requests one page of `size` items, and its
 * callback either replaces `list` (refresh) or appends to it (load more), then advances `page`.
 * The `list`, `page` and `isLoadingMore` fields are shared by the request callback, the scroll
 * listener, the item click handler and onActivityResult. Tapping a row opens MediaPageActivity
 * with request code 264, and the returned subscribe flag is written back into that row.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.MediaPageActivity;
import cn.com.mivetia.bdy.basic.adapter.MeidaItemAdapter;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.item.PageItem;
import cn.com.mivetia.bdy.basic.entity.media.Media;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MySubscribeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    SwipeRefreshLayout swipeRefreshLayout;
    ListView mListView;

    MeidaItemAdapter adapter;

    private List<Media> list = new ArrayList<>();

    /**
     * Set to true when a request starts and cleared in onFinish, so scrolling cannot start a
     * second overlapping request.
     */
    private boolean isLoadingMore = false;

    /**
     * One-based number of the next page to request. It is reset to 1 only by a refresh and
     * advanced only after a response with code 200.
     */
    private int page = 1;
    private int size = 15;

    public MySubscribeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested before init() creates the adapter. The response is observed
        // on the main thread, which is busy running this callback, so the adapter exists by the
        // time onSuccess runs.
        initLoader(false);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_subscribe, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mListView = (ListView) view.findViewById(R.id.list);
        return view;
    }

    void init(){
        // Takes the refresh spinner color from the theme's themeColor attribute and falls back to
        // R.color.themeColor when the theme does not define it.
        TypedArray themeAttr  = getActivity().getTheme().obtainStyledAttributes(null, R.styleable.themeAttr, 0, 0);
        swipeRefreshLayout.setColorSchemeColors(
                themeAttr.getColor(R.styleable.themeAttr_themeColor, getActivity().getResources().getColor(R.color.themeColor)));
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new MeidaItemAdapter(getActivity(), R.layout.single_media_item, list);
        mListView.setAdapter(adapter);
        adapter.setItemClickListener(new MeidaItemAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(getActivity(), MediaPageActivity.class);
                // The position is sent along with the item so that the result can find the same
                // row in `list`.
                intent.putExtra("data", (Serializable)list.get(position));
                intent.putExtra("position", position);
                startActivityForResult(intent, 264);
            }
        });

        loadingMore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is applied only for request code 264 and result code 200, with a position
        // inside the current list and a "scribe" extra present. A position left stale by a refresh
        // that shrank the list is ignored.
        if(requestCode == 264 && resultCode == 200){
            int position = data.getIntExtra("position", -1);
            int subscribeAll = data.getIntExtra("scribe", -1);
            if(position >= 0 && position < list.size() && subscribeAll != -1){
                list.get(position).setSubscribe(subscribeAll);
                adapter.updateData(list);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadingMore(){
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any change of scroll state while the list is scrolled away from its top and no
                // request is pending loads the next page.
                if(!isLoadingMore && absListView.canScrollVertically(-1))
                    initLoader(false);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void initLoader(final boolean isRefresh){
        // A refresh starts again from page 1. Loading more keeps the current page number.
        if(isRefresh) page = 1;
        isLoadingMore = true;

        RetrofitFactory
                .getInstance(getActivity())
                .getRetrofit(false, false)
                .create(MediaService.class)
                .mySubscribe("", page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<PageItem<Media>>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        // Stops the pull-to-refresh spinner and clears the in-flight flag so that
                        // the next scroll or pull can start a request.
                        if(swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        isLoadingMore = false;
                    }

                    @Override
                    public void onSuccess(Result<PageItem<Media>> result) {
                        // For a non-200 code, `list` and `page` stay as they were, so the next
                        // trigger asks for the same page again.
                        if(result.getCode() != 200) return;

                        List<Media> records = result.getData().getRecords();
                        if(isRefresh) {
                            // On refresh the records replace everything. For example, after three
                            // pages (45 rows) a refresh resets page to 1, shows 15 rows and leaves
                            // page at 2.
                            list = records;
                            adapter.updateData(list);
                        } else {
                            // A new merged list keeps `list`, which click positions index into, in
                            // line with the adapter, which is handed only the new records.
                            List<Media> merged = new ArrayList<>(list);
                            merged.addAll(records);
                            list = merged;
                            adapter.appendData(records);
                        }
                        // The page advances after every 200 response, even one with no records.
                        page++;
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page 1 and replaces the current rows.
        initLoader(true);
    }
}
