/*
 * Full-screen black image viewer. The start helpers pack the path list, a start index and a net
 * flag into the Intent. onCreate builds a ViewPager whose pages each load one path with Glide and
 * finish the activity on tap. A bottom-centred counter tracks the page and stays blank for a
 * single image.
 */
package com.abc.project.activity.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.abc.project.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 看大图：左右滑动切换，点击关闭。图片可为网络地址、文件路径，或（本地相册时）媒体库图片id。
 */
public class ImageWatchActivity extends BaseActivity {
    /**
     * Extra keys shared by the start helpers and onCreate.
     */
    private static final String EXTRA_PATHS = "paths";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_NET = "net";

    /** 看一组图片，从第 index 张开始 */
    public static void start(Activity activity, int index, List<String> paths, boolean net) {
        Intent intent = new Intent(activity, ImageWatchActivity.class);
        // Copied because the extra needs an ArrayList.
        intent.putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(paths));
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_NET, net);
        activity.startActivity(intent);
    }

    /** 看一张图片，从被点的 view 处放大 */
    public static void start(Activity activity, String path, View view, boolean net) {
        Intent intent = new Intent(activity, ImageWatchActivity.class);
        // No index extra is put, so onCreate falls back to 0.
        intent.putStringArrayListExtra(EXTRA_PATHS, new ArrayList<>(Collections.singletonList(path)));
        intent.putExtra(EXTRA_NET, net);
        // Scale-up animation starting from the tapped view's bounds.
        activity.startActivity(intent, ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }

    private List<String> paths;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        // A missing extra gives an empty list and a pager with no pages.
        if (paths == null) paths = new ArrayList<>();
        boolean net = getIntent().getBooleanExtra(EXTRA_NET, false);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView, as returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView iv = new ImageView(ImageWatchActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> finish());
                String path = paths.get(position);
                // Only when net is false, the path is non-null and it contains no slash is it
                // treated as a media-store image id. For example, "1234" becomes
                // EXTERNAL_CONTENT_URI with "/1234" appended. Anything else goes to Glide as is.
                Object source = !net && path != null && !path.contains("/")
                        ? Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path) : path;
                Glide.with(ImageWatchActivity.this).load(source).into(iv);
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Drops the page view when the pager releases it.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        root.addView(pager);
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setPadding(0, 0, 0, (int) (24 * getResources().getDisplayMetrics().density));
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        // Clamped into range: 7 with 3 paths gives 2, and a negative index gives 0. With no paths,
        // min gives -1 and max brings it back to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), paths.size() - 1));
        pager.setCurrentItem(index, false);
        // Called directly because onPageSelected does not fire when the index is already the
        // current page, for example 0.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Position 0 of 3 shows "1/3".
        indexView.setText(paths.size() > 1 ? (position + 1) + "/" + paths.size() : "");
    }
}
