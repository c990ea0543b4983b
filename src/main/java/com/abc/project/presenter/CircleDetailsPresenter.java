/*
 * Drives the post details screen: each method starts one request through Calls and reports the
 * outcome to ICircleDetailsView on the main thread. In each like, follow and collect pair, both
 * methods call the same endpoint and differ only in which view callbacks they fire. The caller
 * must therefore pick the variant that matches the state the post is in.
 */
package com.abc.project.presenter;

import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.view.ICircleDetailsView;

/**
 * 帖子详情：详情、点赞、关注、收藏（点赞、关注、收藏的接口都是切换状态）
 */
public class CircleDetailsPresenter {
    private final ICircleDetailsView view;

    public CircleDetailsPresenter(ICircleDetailsView view) {
        this.view = view;
    }

    /**
     * Picture strings are split into lists before the view sees the post; the failure message is
     * discarded and requestFail gets no detail.
     */
    public void requestDetails(String id, String divcol) {
        Calls.data(GankDataRepository.getCircleDetailsData(id, divcol), data -> {
            Calls.splitPictures(data.getData());
            view.showView(data.getData());
        }, msg -> view.requestFail());
    }

    public void doEnLikeTheme(String id, String divcol) {
        Calls.empty(GankDataRepository.doLikeTheme(id, divcol), view::showEnDoLikeSuccess, view::showEnDoLikeFail);
    }

    /**
     * Same request as doEnLikeTheme; only the callbacks differ.
     */
    public void doUnLikeTheme(String id, String divcol) {
        Calls.empty(GankDataRepository.doLikeTheme(id, divcol), view::showUnDoLikeSuccess, view::showUnDoLikeFail);
    }

    public void doEnFollowTheme(String userId) {
        Calls.empty(GankDataRepository.doFollowTheme(userId), view::doEnFollowSuccess, view::doEnFollowFail);
    }

    /**
     * Same request as doEnFollowTheme; only the callbacks differ.
     */
    public void doUnFollowTheme(String userId) {
        Calls.empty(GankDataRepository.doFollowTheme(userId), view::doUnFollowSuccess, view::doUnFollowFail);
    }

    /**
     * Collecting also sends userId along with the post id and divcol.
     */
    public void doEnCollectionTheme(String id, String divcol, String userId) {
        Calls.empty(GankDataRepository.doCollectionTheme(id, divcol, userId), view::doEnCollectionSuccess, view::doEnCollectionFail);
    }

    public void doUnCollectionTheme(String id, String divcol, String userId) {
        Calls.empty(GankDataRepository.doCollectionTheme(id, divcol, userId), view::doUnCollectionSuccess, view::doUnCollectionFail);
    }
}
