/*
 * Builds a page from a list of elements fetched from PageService and stacks each element's view
 * into mContainer. onCreate reads the statusBar flag, and onActivityCreated adjusts the top bar
 * before starting the element request. An element whose id is 1 first needs its banners fetched
 * through ElementsService. The shared elementCount counter holds rendering until every such banner
 * request, or skipped request, has counted down. viewElement then turns each element into a view
 * through ElementUtil, and the loading overlay fades out once the element request finishes.
 */
package com.fennotix.app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.element.Banner;
import cn.com.mivetia.bdy.basic.entity.page.Element;
import cn.com.mivetia.bdy.basic.fragment.BaseFragment;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.page.ElementsService;
import cn.com.mivetia.bdy.basic.retrofit.page.PageService;
import cn.com.mivetia.bdy.basic.view.elements.ElementUtil;

import com.fennotix.app.view.NetErrView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleTitleFragment extends BaseFragment {

    /**
     * Read from the fragment arguments; when true, the top bar loses its padding and is shortened.
     */
    boolean statusBar;

    RelativeLayout mTopBar;

    LinearLayout mContainer;

    RelativeLayout mLoading;

    /**
     * Elements from the last 200 response; viewElement renders from this list, so it must be set
     * before any path reaches viewElement.
     */
    private List<Element> list;
    private boolean isloadingElement;
    /**
     * Number of banner elements still pending; each skip or finished banner request decrements it,
     * and the one that reaches zero renders the page.
     */
    private int elementCount;
    Activity mContext;

    /**
     * Stores the flag under the key SingleTitleFragment_ uses, so both onCreate here and the
     * subclass's argument injection read the same entry.
     */
    public static SingleTitleFragment newInstance(boolean statusBar) {
        SingleTitleFragment fragment = new SingleTitleFragment();
        Bundle args = new Bundle();
        args.putBoolean(SingleTitleFragment_.STATUS_BAR_ARG, statusBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusBar = getArguments().getBoolean(SingleTitleFragment_.STATUS_BAR_ARG);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept as the context for ElementUtil when views are built in later callbacks.
        mContext=getActivity();

        if(statusBar){
            // Dropping the padding and subtracting DensityUtil.dip2px of 20 from the layout height
            // must happen together; changing only one leaves the bar out of proportion.
            mTopBar.setPadding(0,0,0,0);
            ViewGroup.LayoutParams params = mTopBar.getLayoutParams();
            params.height = params.height - DensityUtil.dip2px(getActivity(),20);
            mTopBar.setLayoutParams(params);
        }

        initElementLoader();
    }

    private void initElementLoader(){
        isloadingElement = true;
        RetrofitFactory.getInstance(getActivity())
                .getRetrofit(false, false).create(PageService.class)
                .getElements(2, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Element>>>(getActivity()) {
                    @Override
                    public void onFinish() {
                        // Fades only a visible overlay, then sets it GONE so it stops taking
                        // layout space and touches once the animation ends.
                        if (mLoading.getVisibility() == View.VISIBLE) {
                            mLoading.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mLoading.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(Result<List<Element>> result) {

                        // On a non-200 code nothing is rendered; only the overlay fades in
                        // onFinish.
                        if (result.getCode() != 200) return;

                        list = result.getData();

                        // Counts every banner element before any request starts, because
                        // requestBanner can decrement synchronously. With two banner elements
                        // where the first has blank ids, the count goes 2 to 1 without rendering,
                        // and the second request's finish takes it to 0 and renders.
                        for (Element ele : list) {
                            if (ele.getElementid() == 1) {
                                elementCount++;
                            }
                        }

                        if (elementCount > 0) {
                            for (Element ele : list) {
                                if (ele.getElementid() == 1) {
                                    requestBanner(ele);
                                }
                            }
                        }else {
                            // No banner elements, so the page can render at once.
                            viewElement();
                        }
                    }


                    @Override
                    public void onNetError() {
                        // The error view goes into the content container; retry reloads and
                        // removes it.
                        NetErrView errView = new NetErrView(getActivity());
                        final View view = errView.getView();
                        errView.setClickListener(new NetErrView.RetryClickListener() {
                            @Override
                            public void onClick() {
                                //去重新加载
                                initElementLoader();
                                mContainer.removeView(view);
                            }
                        });
                        mContainer.addView(view);
                    }
                });
    }

    /**
     * Parses banner_ids from the element's JSON config and fetches those banners into the element.
     * Blank ids or bad JSON count as an immediately finished request, so the counter still reaches
     * zero.
     */
    public void requestBanner(final Element element) {
        String banner_ids="";
        try {
            JSONObject config = new JSONObject(element.getConfig());
            banner_ids = config.getString("banner_ids");
            // Whitespace-only ids are treated as empty, so no request is made for them.
            if("".equals(banner_ids.trim())){
                elementCount--;
                // the last pending banner element may be one without ids
                if (elementCount == 0) viewElement();
                return;
            }
        } catch (JSONException e) {
            // A missing banner_ids key or unparsable config is treated like blank ids.
            e.printStackTrace();
            elementCount--;
            if (elementCount == 0) viewElement();
            return;
        }

        RetrofitFactory.getInstance(getActivity())
                .getRetrofit(false, false).create(ElementsService.class)
                .banners(banner_ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Banner>>>(getActivity()) {

                    @Override
                    public void onSuccess(Result<List<Banner>> result) {
                        // Banners are attached only for a 200 code with at least one item;
                        // otherwise the element keeps whatever data it had.
                        if (result.getCode() == 200) {
                            List<Banner> data = result.getData();
                            if (data.size() > 0) {
                                element.setData(data);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Counting down in onFinish rather than onSuccess lets a non-200 or empty
                        // response still count toward rendering.
                        elementCount--;
                        if (elementCount == 0) {
                            mContainer.removeAllViews();
                            viewElement();
                        }
                    }
                });
    }

    /**
     * @see ElementUtil
     */
    private void viewElement() {
        // Clearing first means a second render replaces the views instead of appending duplicates.
        mContainer.removeAllViews();

        for (Element ele : list) {
            if (ele == null) continue;
            // The header view is built first but added only when the element's own view exists, so
            // a header never appears alone.
            View topView = ElementUtil.topView(ele.getTopView(), mContext);
            View view = ElementUtil.create(ele, mContext);
            if (view == null) continue;

            if (topView != null) mContainer.addView(topView);

            mContainer.addView(view);
        }

        // Once the children are added, the container takes focus itself.
        mContainer.setFocusable(true);
        mContainer.setFocusableInTouchMode(true);
        mContainer.requestFocus();
        isloadingElement =false;
    }
}
