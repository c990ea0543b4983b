/*
 * Builds the circle main page by chaining network requests through GankDataRepository. First it
 * loads the list of banner and entry-icon elements, then the banner details when a banner element
 * is present, and last the secondary tab config, which either shows the content or reports a data
 * error. Each request subscribes on an IO thread and delivers on the Android main thread; because
 * the map steps come after observeOn, their Gson parsing of config JSON also runs on the main
 * thread. The three page requests add their Disposable to one CompositeDisposable, while the
 * filter and post requests report through small callback interfaces and are not added to it.
 */
package com.abc.project.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.abc.project.http.entities.BannerDetailsData;
import com.abc.project.http.entities.CircleMainBannerAndElementsData;
import com.abc.project.http.entities.CircleMainTabConfigResponseData;
import com.abc.project.http.entities.CircleSelectResponseData;
import com.abc.project.http.entities.CircleTopBean;
import com.abc.project.http.entities.EmptyStringResponseData;
import com.abc.project.http.entities.ResponseCode;
import com.abc.project.http.repository.BaseResponseObserver;
import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.http.repository.OnGetDataListener;
import com.abc.project.view.ICircleMainView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * 主题Tab底部Tab下的SecondaryTab的Fragment的Presenter
 */
public class CircleMainFragmentPresenter {

    /**
     * Holds the subscriptions of the three page requests so that onDestroy can dispose them all at
     * once. After clear the container accepts new adds, so the presenter can issue requests again.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    private Context context;
    /**
     * Stays null when the one-argument constructor is used, and the page request methods call it
     * without a check, so those methods need the two-argument constructor.
     */
    private ICircleMainView circleMainView = null;

    /**
     * This constructor is enough for requestCircleSelectData and requestCircleSend, which answer
     * through their callbacks and never touch circleMainView.
     */
    public CircleMainFragmentPresenter(Context context) {
        this.context = context;
    }

    public CircleMainFragmentPresenter(Context context, ICircleMainView circleTabView) {
        this.context = context;
        this.circleMainView = circleTabView;
    }

    /** Drops the answers still to come: the page is gone. */
    public void onDestroy() {
        // Disposing here stops the page observers, so no success or fail callback reaches the view
        // afterwards. The filter and post requests are not in the container and can still answer.
        mDisposable.clear();
    }

    /**
     * 请求圈子主页的数据 BannerView、ElementsView
     */
    public void requestCircleMainContentData() {
        // The loading state set here ends in one of three ways: showContent after tab config
        // succeeds, dataError on a tab failure, or hideLoading when the element list is empty.
        circleMainView.getViewHolder().getMultipleStatusView().showLoading();
        GankDataRepository.getCircleMainBannerAndElementsData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //对数据进行处理后再使用
                .map(new Function<CircleMainBannerAndElementsData, CircleMainBannerAndElementsData>() {
                    @Override
                    public CircleMainBannerAndElementsData apply(CircleMainBannerAndElementsData circleMainBannerAndElementsData) throws Exception {
                        //进行数据  转换
                        for (CircleMainBannerAndElementsData.DataBean item : circleMainBannerAndElementsData.getData()) {
                            // Only elementid 1 and 7 are converted. Other ids keep their raw
                            // config string and are ignored later in success as well.
                            int elementid = item.getElementid();
                            if (elementid == 1) {
                                //对轮播图的数据进行转换   Config字段数据转换
                                if (!TextUtils.isEmpty(item.getConfig())) {
                                    CircleMainBannerAndElementsData.BannerConfigBean bannerConfigBean = new Gson().fromJson(item.getConfig(), CircleMainBannerAndElementsData.BannerConfigBean.class);
                                    // The parsed bean is written through indexOf and get, so it
                                    // lands on the first entry equal to item rather than directly
                                    // on item.
                                    int size = circleMainBannerAndElementsData.getData().indexOf(item);
                                    circleMainBannerAndElementsData.getData().get(size).setBannerConfigBean(bannerConfigBean);
                                    // Blanking config makes TextUtils.isEmpty true, so passing the
                                    // same object through this map again would not parse it twice.
                                    circleMainBannerAndElementsData.getData().get(size).setConfig("");
                                }
                            } else if (elementid == 7) {
                                //对入口图标的数据进行转换
                                if (!TextUtils.isEmpty(item.getConfig())) {
                                    CircleMainBannerAndElementsData.ElementsConfigBean elementsConfigBean = new Gson().fromJson(item.getConfig(), CircleMainBannerAndElementsData.ElementsConfigBean.class);
                                    int size = circleMainBannerAndElementsData.getData().indexOf(item);
                                    circleMainBannerAndElementsData.getData().get(size).setElementsConfigBean(elementsConfigBean);
                                    circleMainBannerAndElementsData.getData().get(size).setConfig("");
                                }
                            }
                        }
                        // The same response object is returned after being mutated in place; no
                        // copy is made.
                        return circleMainBannerAndElementsData;
                    }
                })
                .safeSubscribe(new BaseResponseObserver<CircleMainBannerAndElementsData>(new OnGetDataListener<CircleMainBannerAndElementsData>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void success(CircleMainBannerAndElementsData data) {
                        // hasBanner decides who asks for tab config. Elements [7, 1] show the
                        // icons, start a banner request, and get tab config from that banner
                        // callback. Elements [7] request tab config right here. Two banner entries
                        // start two banner requests, and each one later requests tab config.
                        boolean hasBanner = false;
                        for (CircleMainBannerAndElementsData.DataBean item : data.getData()) {
                            int elementid = item.getElementid();
                            if (elementid == 7) {
                                //设置入口图标的view
                                circleMainView.showElementsView(item.getElementsConfigBean());
                            } else if (elementid == 1) {
                                //对轮播图的数据进行处理
                                hasBanner = true;
                                requestCircleMainBannerDetailsData(item.getBannerConfigBean());
                            }
                        }
                        if (!hasBanner) {
                            requestCircleMainTabConfigData();
                        }
                        // An empty list leaves no element to clear the loading state, so it is
                        // hidden here. Tab config is still requested above because hasBanner
                        // stayed false.
                        if (data.getData().size() == 0) {
                            circleMainView.getViewHolder().getMultipleStatusView().hideLoading();
                        }
                    }

                    @Override
                    public void fail(CircleMainBannerAndElementsData data, String msg) {
                        // On a failed element request both sections receive null, and the tabs are
                        // still requested so the page can show without banner or icons.
                        circleMainView.showElementsView(null);
                        circleMainView.showBannerView(null);
                        //对Elements请求失败的加载Tab数据
                        requestCircleMainTabConfigData();
                    }
                }));
    }


    /**
     * 请求Banner栏数据 绑定 BannerView
     */
    public void requestCircleMainBannerDetailsData(CircleMainBannerAndElementsData.BannerConfigBean bannerConfigBean) {
        // The banner ids are passed to the repository exactly as they came in the parsed banner
        // config.
        GankDataRepository.getCircleMainBannerDetailsData(bannerConfigBean.getBanner_ids())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseResponseObserver<BannerDetailsData>(new OnGetDataListener<BannerDetailsData>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    // The tab request follows the banner request both on success and on failure,
                    // so the tabs never wait on the banner outcome.
                    @Override
                    public void success(BannerDetailsData data) {
                        //设置BannerView的数据
                        circleMainView.showBannerView(data.getData());
                        //请求Tab数据
                        requestCircleMainTabConfigData();
                    }

                    @Override
                    public void fail(BannerDetailsData data, String msg) {
                        //显示 请求失败的提示UI
                        circleMainView.showBannerView(null);
                        requestCircleMainTabConfigData();
                    }
                }));
    }


    /**
     * 请求 主页SecondaryTab 的配置数据
     */
    public void requestCircleMainTabConfigData() {
        GankDataRepository.getCircleMainTabConfigData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CircleMainTabConfigResponseData, CircleMainTabConfigResponseData>() {
                    @Override
                    public CircleMainTabConfigResponseData apply(CircleMainTabConfigResponseData data) throws Exception {
                        //将Tab对应的id 解析出来
                        if (!TextUtils.isEmpty(data.getData().getConfig())) {
                            CircleMainTabConfigResponseData.TabConfigBean tabConfigBean = new Gson().fromJson(data.getData().getConfig(), CircleMainTabConfigResponseData.TabConfigBean.class);
                            // Splits the ids on commas, for example "3,5,8" becomes ["3","5","8"].
                            // String.split drops trailing empty strings, so "3,5," gives
                            // ["3","5"]. Arrays.asList returns a fixed-size list, so elements
                            // cannot be added or removed.
                            List<String> stringList = Arrays.asList(tabConfigBean.getIds().split(","));
                            tabConfigBean.setIdBean(stringList);
                            data.getData().setTabConfigBeans(tabConfigBean);
                            data.getData().setConfig("");
                        }
                        return data;
                    }
                })
                .safeSubscribe(new BaseResponseObserver<CircleMainTabConfigResponseData>(new OnGetDataListener<CircleMainTabConfigResponseData>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void success(CircleMainTabConfigResponseData data) {
                        // The order of checks matters: the null bean is tested before getTag, and
                        // a null tag list before size, so no call runs on null. A present but
                        // empty tag list is treated as an error too.
                        if (data.getData().getTabConfigBeans() == null || data.getData().getTabConfigBeans().getTag() == null || data.getData().getTabConfigBeans().getTag().size() <= 0) {
                            circleMainView.dataError();
                            return;
                        }
                        circleMainView.showTabView(data.getData().getTabConfigBeans());
                        // Switching to content is what ends the loading shown at the start of
                        // requestCircleMainContentData.
                        circleMainView.getViewHolder().getMultipleStatusView().showContent();
                    }

                    @Override
                    public void fail(CircleMainTabConfigResponseData data, String msg) {
                        circleMainView.dataError();
                    }
                }));
    }



    //----------------------------圈子筛选--------------------------------------------------------------------------------------------------------------------------------------------------
    public void requestCircleSelectData(String guid, final CallBack callBack) {
        // Neither view nor container is used here. The result goes only to the callback, on the
        // main thread.
        GankDataRepository.getCircleSelectData(guid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseResponseObserver<CircleSelectResponseData>(new OnGetDataListener<CircleSelectResponseData>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void success(CircleSelectResponseData data) {
                        // Hands over the list from the response as is; the callback is not guarded
                        // against a null list.
                        callBack.callback(data.getData());
                    }

                    @Override
                    public void fail(CircleSelectResponseData data, String msg) {
                        callBack.error();
                    }
                }));
    }

    /**
     * callback receives the filtered circle list on success; error is called on failure with no
     * details.
     */
    public interface CallBack {
        void callback(List<CircleTopBean> data);

        void error();
    }

    //----------------------------主题发布--------------------------------------------------------------------------------------------------------------------------------------------------
    public void requestCircleSend(String classId, String title, String content,
                                  String urls, String videoCover, String videoUrl, int fromWhere, String topicTag,
                                  String circleId, final CallBackEmpty callBackListener) {
        // The repository takes videoUrl before videoCover, the reverse of this method's parameter
        // order.
        GankDataRepository.doSendCircle(classId, title, content, urls, videoUrl, videoCover, fromWhere, topicTag, circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<EmptyStringResponseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EmptyStringResponseData responseBody) {
                        // A null body counts as failure before any code is read.
                        if (responseBody == null) {
                            callBackListener.error();
                            return;
                        }
                        // Only ResponseSuccessCode counts as success; every other code goes to
                        // error. Thrown network or parse errors reach onError and are reported the
                        // same way.
                        if (responseBody.getCode() == ResponseCode.ResponseSuccessCode) {
                            callBackListener.callback();
                        } else {
                            callBackListener.error();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBackListener.error();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Success carries no data, so callback takes no arguments; error is shared by a null body, a
     * non-success code and a thrown error.
     */
    public interface CallBackEmpty {
        void callback();

        void error();
    }
}
