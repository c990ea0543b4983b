/*
 * Fetches paged theme lists and sends like requests, reporting to an ICircleThemeListView or to a
 * CallBack depending on which constructor built the presenter. The theme list methods split
 * comma-separated image and video cover strings into lists, advance pageNum after each success and
 * tell the view whether more pages remain. The play list method pages by PAGE_SIZE2, stores the
 * server total and rolls pageNum back when a load-more fails. pageNum is one field shared by all
 * the paging methods, so using both list kinds on one presenter mixes their page counters. The
 * like and unlike methods show loading and hide it before reporting the outcome.
 */
package com.abc.project.presenter;

import android.text.TextUtils;

import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.http.entities.EmptyStringResponseData;
import com.abc.project.http.entities.ResponseCode;
import com.abc.project.http.repository.BaseResponseObserver;
import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.http.repository.OnGetDataListener;
import com.abc.project.view.ICircleThemeListView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * 主题内容Tab底部Tab下的SecondaryTab的Presenter
 */
public class CircleThemeListPresenter {

    /**
     * Page size of the theme list requests.
     */
    private static final int PAGE_SIZE = 6;
    /**
     * Page size of the play list request.
     */
    private static final int PAGE_SIZE2 = 10;
    /**
     * For the theme list methods this is the next page to request; for the play list it is the
     * page last requested.
     */
    private int pageNum = 1;
    /**
     * Total record count from the last play list response; it starts at PAGE_SIZE2, so a load-more
     * on a fresh presenter stops at once because 1 * 10 >= 10.
     */
    private int total = PAGE_SIZE2;
    /**
     * Set only by the two-argument constructor; the play list flow reports through callBack
     * instead.
     */
    private ICircleThemeListView circleTabView;
    private boolean self = false;

    public CircleThemeListPresenter(ICircleThemeListView circleTabView,boolean self) {
        this.circleTabView = circleTabView;
        this.self = self;
    }

    /**
     * 请求主题栏数据
     */
    public void requestCircleThemeListData(String tagkey, String keyword) {
        // A refresh always restarts from page 1, so a later load-more continues from page 2 once
        // this succeeds.
        pageNum = 1;
        Observable<CircleThemeResponseData> request = GankDataRepository.getCircleThemeListData(tagkey, keyword, pageNum, PAGE_SIZE, self, 1, -1);
        // The repository may return null instead of an observable; this is reported as a refresh
        // error with an empty message.
        if (request == null) {
            circleTabView.refreshDataError("");
            return;
        }
        request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CircleThemeResponseData, CircleThemeResponseData>() {
                    @Override
                    public CircleThemeResponseData apply(CircleThemeResponseData data) throws Exception {
                        // Splits comma-separated fields, e.g. img "a.jpg,b.jpg" becomes a
                        // two-element list; an empty field leaves its list bean unset.
                        for (CircleThemeResponseData.DataBean.RecordsBean item : data.getData().getRecords()) {
                            if (!TextUtils.isEmpty(item.getImg())) {
                                List<String> stringList = Arrays.asList(item.getImg().split(","));
                                item.setImgBean(stringList);
                            }
                            if (!TextUtils.isEmpty(item.getVideoCover())) {
                                List<String> stringList = Arrays.asList(item.getVideoCover().split(","));
                                item.setVideoCoverBean(stringList);
                            }
                        }
                        return data;
                    }
                })
                .safeSubscribe(new BaseResponseObserver<CircleThemeResponseData>(new OnGetDataListener<CircleThemeResponseData>() {
                    @Override
                    public void success(CircleThemeResponseData data) {
                        // hasMore compares records covered so far with total: after page 1,
                        // pageNum is 2 and (2 - 1) * 6 = 6, so with total 20 more pages remain,
                        // and with total 6 none do.
                        pageNum++;
                        circleTabView.showDataList(data.getData(), ((pageNum - 1) * PAGE_SIZE) < data.getData().getTotal());
                    }

                    @Override
                    public void fail(CircleThemeResponseData data, String msg) {
                        //显示 请求失败的提示UI
                        circleTabView.refreshDataError(msg);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                }));
    }


    /**
     * 请求更多 Tab中 主题栏的数据
     */
    public void requestMoreCircleThemeListData(String tagkey,String keyword) {
        // Continues from pageNum as the last success left it; a failure leaves pageNum unchanged,
        // so the next call asks for the same page.
        GankDataRepository.getCircleThemeListData(tagkey,keyword, pageNum, PAGE_SIZE, self, 1, -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CircleThemeResponseData, CircleThemeResponseData>() {
                    @Override
                    public CircleThemeResponseData apply(CircleThemeResponseData data) throws Exception {
                        for (CircleThemeResponseData.DataBean.RecordsBean item : data.getData().getRecords()) {
                            if (!TextUtils.isEmpty(item.getImg())) {
                                List<String> stringList = Arrays.asList(item.getImg().split(","));
                                item.setImgBean(stringList);
                            }
                            if (!TextUtils.isEmpty(item.getVideoCover())) {
                                List<String> stringList = Arrays.asList(item.getVideoCover().split(","));
                                item.setVideoCoverBean(stringList);
                            }
                        }
                        return data;
                    }
                })
                .safeSubscribe(new BaseResponseObserver<CircleThemeResponseData>(new OnGetDataListener<CircleThemeResponseData>() {
                    @Override
                    public void success(CircleThemeResponseData data) {
                        // Same hasMore rule as the refresh: after page 3 succeeds, pageNum is 4
                        // and (4 - 1) * 6 = 18 records count as covered.
                        pageNum++;
                        circleTabView.showMoreDataList(data.getData(), ((pageNum - 1) * PAGE_SIZE) < data.getData().getTotal());
                    }

                    @Override
                    public void fail(CircleThemeResponseData data, String msg) {
                        //显示 请求失败的提示UI
                        circleTabView.loadMoreDataError(msg);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                }));
    }

    /**
     * 喜欢主题
     */
    public void doEnLikeTheme(String themeId, String userId, final int position) {
        // Loading is hidden in both onNext and onError before the result is reported.
        circleTabView.showLoading();
        GankDataRepository.doLikeTheme(themeId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<EmptyStringResponseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EmptyStringResponseData responseBody) {
                        circleTabView.hideLoading();
                        // Success needs a non-null body and ResponseSuccessCode; anything else is
                        // a failure, and position is passed back so the view can update that item.
                        if (responseBody != null && responseBody.getCode() == ResponseCode.ResponseSuccessCode) {
                            circleTabView.doEnLikeSuccess(position);
                        } else {
                            circleTabView.doEnLikeFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        circleTabView.hideLoading();
                        circleTabView.doEnLikeFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消喜欢主题
     */
    public void doUnLikeTheme(String themeId, String userId, final int position) {
        // Same flow as doEnLikeTheme, reporting through the unlike callbacks.
        circleTabView.showLoading();
        GankDataRepository.doLikeTheme(themeId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<EmptyStringResponseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EmptyStringResponseData responseBody) {
                        circleTabView.hideLoading();
                        if (responseBody != null && responseBody.getCode() == ResponseCode.ResponseSuccessCode) {
                            circleTabView.doUnLikeSuccess(position);
                        } else {
                            circleTabView.doUnLikeFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        circleTabView.hideLoading();
                        circleTabView.doUnLikeFail();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 根据主题ID 请求数据
     */
    public void requestCircleThemePlayListData(String themeId, final boolean isLoadMore, int source, int sort_field, String order) {
        // Load-more stops once the fetched pages cover total: with pageNum 2 and total 20, 2 * 10
        // >= 20 returns without a request, and with total 25 it moves on to page 3.
        if (isLoadMore) {
            if ((pageNum * PAGE_SIZE2) >= total) {
                return;
            }
            pageNum++;
        } else {
            // A refresh resets to page 1 without checking total.
            pageNum = 1;
        }

        Observable<CircleThemeResponseData> request = GankDataRepository.getCircleThemePlayListData(themeId, pageNum, PAGE_SIZE2, source, sort_field, order);
        if (request == null) {
            // Undoes the increment so the next load-more asks for the same page again.
            if (isLoadMore) {
                pageNum--;
            }
            return;
        }
        request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseResponseObserver<CircleThemeResponseData>(new OnGetDataListener<CircleThemeResponseData>() {
                    @Override
                    public void success(CircleThemeResponseData data) {
                        // A response without data counts as an error, and a load-more increment is
                        // rolled back first.
                        if (data.getData() == null) {
                            if (isLoadMore) {
                                pageNum--;
                            }
                            callBack.error(isLoadMore);
                            return;
                        }
                        // Stores the new total so the check at the start of the next load-more
                        // knows when to stop paging.
                        total = ((CircleThemeResponseData.DataBean) data.getData()).getTotal();
                        callBack.scuess(((CircleThemeResponseData.DataBean) data.getData()).getRecords(), isLoadMore);
                    }

                    @Override
                    public void fail(CircleThemeResponseData data, String msg) {
                        //显示 请求失败的提示UI
                        if (isLoadMore) {
                            // A failure also rolls back the load-more increment before reporting.
                            pageNum--;
                        }
                        callBack.error(isLoadMore);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                }));
    }


    /**
     * Receives the play list results; only the single-argument constructor sets it.
     */
    CallBack callBack;

    public CircleThemeListPresenter(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Callback for the play list: scuess gets the page records and whether they extend the list,
     * and error gets only the load-more flag.
     */
    public interface CallBack {
        void scuess(List<CircleThemeResponseData.DataBean.RecordsBean> list, boolean isLoadMore);

        void error(boolean isLoadMore);
    }

}
