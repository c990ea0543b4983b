/*
 * Shows a vertically paged, full-screen video feed in a RecyclerView in which one page is visible
 * at a time. The records come from the Intent, an optional detail request and the presenter's
 * paged callbacks `scuess`/`error`, and all of them are added to `list`. `current` marks the page
 * that plays. `selectPage` updates it and asks for the next page near the end, and the adapter
 * rebinds so that only the `current` row plays. `tappedShown` records whether the opened post
 * already sits at index 0, and that decides how the first page is merged.
 */
package archeryc.douyinvideolist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.presenter.CircleThemeListPresenter;
import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向整屏翻页的视频流：从点开的视频开始，接着是该圈子（circleId 为空时为全部）的其他视频，翻到末尾附近时加载下一页。
 */
public class Play2Activity extends Activity implements CircleThemeListPresenter.CallBack {
    /**
     * Keys shared by `start` and `onCreate`, so both sides must use the same constants.
     */
    private static final String EXTRA_CIRCLE_ID = "circleId";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_DIVCOL = "divcol";
    private static final String EXTRA_BEAN = "bean";

    /**
     * Puts the caller's values into the Intent unchanged. `bean` goes in as a Serializable, so
     * `onCreate` reads it back with `getSerializableExtra`.
     */
    public static void start(Activity activity, String circleId, String id, String divcol, CircleThemeResponseData.DataBean.RecordsBean bean) {
        Intent intent = new Intent(activity, Play2Activity.class);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_DIVCOL, divcol);
        intent.putExtra(EXTRA_BEAN, bean);
        activity.startActivity(intent);
    }

    /**
     * Backs the adapter directly. Every change to it is followed by an adapter notify call.
     */
    private final List<CircleThemeResponseData.DataBean.RecordsBean> list = new ArrayList<>();
    private final VideoAdapter adapter = new VideoAdapter();
    private CircleThemeListPresenter presenter;
    private LinearLayoutManager layoutManager;
    private String circleId;
    private String id;
    private boolean tappedShown;
    /**
     * Starts at -1 so that `scuess` and `error` can tell that no page has been selected yet. When
     * a first page arrives they then select index 0.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        circleId = getIntent().getStringExtra(EXTRA_CIRCLE_ID);
        id = getIntent().getStringExtra(EXTRA_ID);
        CircleThemeResponseData.DataBean.RecordsBean bean = (CircleThemeResponseData.DataBean.RecordsBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        // A passed-in record goes first, so the feed opens on it before any page loads.
        if (bean != null) {
            list.add(bean);
            tappedShown = true;
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setBackgroundColor(Color.BLACK);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper settles each fling on one full-height page. This is why the idle check
        // below can rely on one completely visible item.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Runs only once scrolling is idle, so passing pages mid-fling are never
                    // selected. NO_POSITION shows up when no item is fully on screen.
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) selectPage(position);
                }
            }
        });
        setContentView(recyclerView);
        presenter = new CircleThemeListPresenter(this);
        if (bean == null && !TextUtils.isEmpty(id)) {
            // 只带入 id 时（它可能不在第一页），先用详情接口取到这个帖子放在最前
            GankDataRepository.getCircleDetailsData(id, getIntent().getStringExtra(EXTRA_DIVCOL))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // Added only on a non-error response with data. Either way the feed
                        // request follows, so a failed detail call still leaves a working list.
                        if (data.getData() != null && !data.isError()) {
                            list.add(data.getData());
                            tappedShown = true;
                        }
                        requestFirstPage();
                    }, e -> requestFirstPage());
        } else {
            requestFirstPage();
        }
    }

    /**
     * Reads `tappedShown` at call time, so it must be set before this runs. Both branches of
     * `onCreate` make sure of that.
     */
    private void requestFirstPage() {
        // 点开的视频已在第一页时，列表中不再重复它
        presenter.requestCircleThemePlayListData(circleId, false, 1, 1, tappedShown ? id : null);
    }

    /** 翻到第 position 个视频：播放它，停掉上一个，快到末尾时加载下一页 */
    public void selectPage(int position) {
        // Re-selecting the same page does nothing, and so does a position not yet in `list`. On an
        // empty list, index 0 is rejected because 0 >= 0.
        if (position == current || position >= list.size()) return;
        current = position;
        // A full rebind lets `onBindViewHolder` start the new current row and stop every other
        // bound row.
        adapter.notifyDataSetChanged();
        // Loads more when the user reaches one of the last two pages. With 10 items this happens
        // at index 8 or 9. Nothing here stops the same page from being requested twice.
        if (position >= list.size() - 2) {
            presenter.requestCircleThemePlayListData(circleId, true, 1, 1, tappedShown ? id : null);
        }
    }

    public int getCurrentPosition() {
        return current;
    }

    public List<CircleThemeResponseData.DataBean.RecordsBean> getList() {
        return list;
    }

    @Override
    public void scuess(List<CircleThemeResponseData.DataBean.RecordsBean> records, boolean isLoadMore) {
        // Keeps the old size so the insert notify covers only the new rows. For example, size 1
        // plus 10 records notifies the range starting at 1 with count 10.
        int start = list.size();
        if (!isLoadMore && !tappedShown) {
            // 没带入帖子时，从列表中找到点开的那个
            list.addAll(records);
            int index = 0;
            // Keeps the last match. If nothing matches, the index stays 0 and the feed opens at
            // the top.
            for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).getId(), id)) index = i;
            adapter.notifyDataSetChanged();
            // The list is scrolled and then selected directly, because `scrollToPosition` does not
            // move through an idle scroll state that would trigger `selectPage`.
            layoutManager.scrollToPosition(index);
            selectPage(index);
            return;
        }
        list.addAll(records);
        adapter.notifyItemRangeInserted(start, records.size());
        // Covers the case where the opened record was passed in: the first page lands after it,
        // and index 0 still has to start playing.
        if (current < 0 && !list.isEmpty()) selectPage(0);
    }

    @Override
    public void error(boolean isLoadMore) {
        // On a failed load, a passed-in record still gets played.
        if (current < 0 && !list.isEmpty()) selectPage(0);
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final VideoView videoView;
            final ImageView cover;
            final TextView text;

            Holder(FrameLayout page) {
                super(page);
                // The child indexes depend on the add order in `onCreateViewHolder`: video, then
                // cover, then text.
                videoView = (VideoView) page.getChildAt(0);
                cover = (ImageView) page.getChildAt(1);
                text = (TextView) page.getChildAt(2);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.addView(new VideoView(parent.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView text = new TextView(parent.getContext());
            text.setTextColor(Color.WHITE);
            // 16 dp converted to pixels. The bottom padding is three times that. At density 2, p
            // is 32 and the bottom padding is 96 px.
            int p = (int) (16 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(p, p, p, 3 * p);
            page.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            return new Holder(page);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CircleThemeResponseData.DataBean.RecordsBean item = list.get(position);
            holder.text.setText("@" + item.getUserName() + "\n" + (item.getContent() == null ? "" : item.getContent()));
            // Only the first entry of a comma-separated cover string is used.
            String cover = item.getVideoCover() == null ? null : item.getVideoCover().split(",")[0];
            Glide.with(holder.cover).load(cover).into(holder.cover);
            // The cover hides only on the current row, so other rows show a still image in place
            // of a stopped video.
            if (position == current) {
                holder.cover.setVisibility(View.GONE);
                holder.videoView.setVideoPath(item.getVideo());
                holder.videoView.start();
            } else {
                holder.cover.setVisibility(View.VISIBLE);
                holder.videoView.stopPlayback();
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
