/*
 * Callbacks for a detail screen: it shows the loaded data bean, gets loading and failure hooks,
 * and has separate success and failure calls for each direction of like, collection and follow.
 */
package com.abc.project.view;

import com.abc.project.http.entities.CircleDetailsResponseData;

/**
 * 详情
 *
 */

public interface ICircleDetailsView {

    void showView(CircleDetailsResponseData.DataBean dataBean);

    void showLoading();
    void hideLoading();
    void requestFail();

    /**
     * The Un/En pairs split each toggle by direction, so the caller picks the method that matches
     * the action just taken.
     */
    void showUnDoLikeSuccess();
    void showEnDoLikeSuccess();

    void showUnDoLikeFail();
    void showEnDoLikeFail();

    void doEnCollectionSuccess();
    void doUnCollectionSuccess();

    void doEnCollectionFail();
    void doUnCollectionFail();

    void doEnFollowSuccess();
    void doUnFollowSuccess();

    void doEnFollowFail();
    void doUnFollowFail();

}
