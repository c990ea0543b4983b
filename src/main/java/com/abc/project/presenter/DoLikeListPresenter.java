/*
 * Pages the like list of a post, 20 per page; the first request resets pageNum, and both methods
 * report whether more pages remain.
 */
package com.abc.project.presenter;

import com.abc.project.http.repository.GankDataRepository;
import com.abc.project.view.IDoLikeListView;

/** 帖子的点赞人列表 */
public class DoLikeListPresenter {
    private static final int PAGE_SIZE = 20;
    private final IDoLikeListView view;
    private int pageNum = 1;

    public DoLikeListPresenter(IDoLikeListView view) {
        this.view = view;
    }

    public void requestDoLikeList(String themeId) {
        pageNum = 1;
        // e.g. total 35: page 1 gives 20 < 35, true; the next page gives 40 < 35, false.
        Calls.data(GankDataRepository.getDoLikeListData(themeId, pageNum, PAGE_SIZE),
                data -> view.showDoLikeList(data.getData().getRecords(), pageNum++ * PAGE_SIZE < data.getData().getTotal()),
                view::requestFail);
    }

    public void requestMoreDoLikeList(String themeId) {
        // The failure message is dropped, and pageNum stays put so a retry asks for the same page.
        Calls.data(GankDataRepository.getDoLikeListData(themeId, pageNum, PAGE_SIZE),
                data -> view.showMoreDoLikeList(data.getData().getRecords(), pageNum++ * PAGE_SIZE < data.getData().getTotal()),
                msg -> view.loadMoreDataError());
    }
}
