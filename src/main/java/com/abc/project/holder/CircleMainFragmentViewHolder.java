/*
 * Groups a screen's top bar, title-bar button, tab indicator, pager, banner, picture row with four
 * rounded image views, and a status view into one object. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString for every field.
 */
package com.abc.project.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.xuexiang.xui.widget.banner.widget.banner.RadiusImageBanner;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xui.widget.tabbar.EasyIndicator;

import lombok.Data;

@Data
public class CircleMainFragmentViewHolder {
    private FrameLayout topBar;
    private View btRightForTitleBar;
    private EasyIndicator indicator;
    private ViewPager viewPager;
    private RadiusImageBanner bannerView;

    private LinearLayout pictureLayout;
    private RadiusImageView imageView1;
    private RadiusImageView imageView2;
    private RadiusImageView imageView3;
    private RadiusImageView imageView4;

    private MultipleStatusView multipleStatusView;
}
