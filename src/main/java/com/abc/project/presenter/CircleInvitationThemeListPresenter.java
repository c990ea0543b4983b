/*
 * Loads a circle's cover and then pages through its posts. requestCoverData chains two requests:
 * the post list is fetched only after the cover arrives, and paging restarts at page 1.
 * requestMoreCircleThemeListData reuses pageNum, which each successful page advances by one, so it
 * depends on a successful requestCoverData first. The like and follow methods carry the list
 * position back to the view.
 */
package com.abc.project.presenter;

import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.view.ICircleInvitationThemeListView;

/**
 * 圈子的封面和帖子列表
 */
public class CircleInvitationThemeListPresenter {
    private static final int PAGE_SIZE = 10;
    private final ICircleInvitationThemeListView view;
    /**
     * Next page to request, 1-based.
     */
    private int pageNum = 1;

    public CircleInvitationThemeListPresenter(ICircleInvitationThemeListView view) {
        this.view = view;
    }

    /** 圈子封面，然后第一页帖子 */
    public void requestCoverData(String circleId) {
        Calls.data(GankDataRepository.getCircleOneDetailsData(circleId), data -> {
            view.showCoverView(data.getData());
            // Reset only after the cover succeeds, so a failed cover leaves paging state
            // unchanged.
            pageNum = 1;
            Calls.data(GankDataRepository.getCircleThemeListData(circleId, "3", pageNum, PAGE_SIZE, false, 0, -1), list -> {
                // hasMore uses the page number before increment: page 1 of 10 against total 25
                // gives 10 < 25, true; page 3 gives 30 < 25, false.
                view.showCircleThemeListList(split(list.getData()), pageNum++ * PAGE_SIZE < list.getData().getTotal());
            }, view::requestFail);
        }, view::requestFail);
    }

    public void requestMoreCircleThemeListData(String circleId) {
        // A failure leaves pageNum unchanged, so a retry asks for the same page.
        Calls.data(GankDataRepository.getCircleThemeListData(circleId, "3", pageNum, PAGE_SIZE, false, 0, -1), list -> {
            view.showMoreCircleThemeListList(split(list.getData()), pageNum++ * PAGE_SIZE < list.getData().getTotal());
        }, view::loadMoreDataError);
    }

    /**
     * Splits the picture strings of each record in place and returns the same object.
     */
    private static CircleThemeResponseData.DataBean split(CircleThemeResponseData.DataBean data) {
        for (CircleThemeResponseData.DataBean.RecordsBean item : data.getRecords()) Calls.splitPictures(item);
        return data;
    }

    /**
     * position is passed back untouched so the view can update that row.
     */
    public void doEnLikeTheme(String id, String divcol, int position) {
        Calls.empty(GankDataRepository.doLikeTheme(id, divcol), () -> view.doEnLikeSuccess(position), view::doEnLikeFail);
    }

    public void doUnLikeTheme(String id, String divcol, int position) {
        Calls.empty(GankDataRepository.doLikeTheme(id, divcol), () -> view.doUnLikeSuccess(position), view::doUnLikeFail);
    }

    public void doEnFollowTheme(String userId, int position) {
        Calls.empty(GankDataRepository.doFollowTheme(userId), () -> view.doEnFollowSuccess(position), view::doEnFollowFail);
    }

    public void doUnFollowTheme(String userId, int position) {
        Calls.empty(GankDataRepository.doFollowTheme(userId), () -> view.doUnFollowSuccess(position), view::doUnFollowFail);
    }
}
