/*
 * Callbacks for a circle page. It shows a cover, then a theme list that is paged in, and reports
 * like and follow toggles for single items.
 */
package com.abc.project.view;

import com.abc.project.http.entities.CircleOneDetailsResponseData;
import com.abc.project.http.entities.CircleThemeResponseData;

public interface ICircleInvitationThemeListView {

    void showCoverView(CircleOneDetailsResponseData.DataBean dataBean);

    /**
     * isFirst lets the view tell the first page from later pages when it places the data.
     */
    void showCircleThemeListList(CircleThemeResponseData.DataBean dataBean, boolean isFirst);

    void showMoreCircleThemeListList(CircleThemeResponseData.DataBean dataBean, boolean isFirst);

    void loadMoreDataError(String msg);

    /**
     * position names the list item whose like state changed, so only that row needs to be updated.
     */
    void doUnLikeSuccess(int position);
    void doEnLikeSuccess(int position);

    void doUnLikeFail();
    void doEnLikeFail();

    void doUnFollowSuccess(int position);
    void doEnFollowSuccess(int position);

    void doUnFollowFail();
    void doEnFollowFail();


    void requestFail(String msg);
    void showLoading();
    void hideLoading();

}
