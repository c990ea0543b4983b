/*
 * Callbacks for a paged theme list. They cover first and later pages, errors on refresh and
 * load-more, and like toggles by item position.
 */
package com.abc.project.view;

import com.abc.project.fragment.CircleThemeListFragment;
import com.abc.project.http.entities.CircleThemeResponseData;

public interface ICircleThemeListView {

    void showDataList(CircleThemeResponseData.DataBean dataBean, boolean isFirst);

    void showMoreDataList(CircleThemeResponseData.DataBean dataBean, boolean isFirst);

    void loadMoreDataError(String msg);

    void doUnLikeSuccess(int position);
    void doEnLikeSuccess(int position);

    void doUnLikeFail();
    void doEnLikeFail();

    void refreshDataError(String msg);

    /**
     * A listener from CircleThemeListFragment is handed to the view through this setter.
     */
    void setLoadedThemeListDataListener(CircleThemeListFragment.LoadedThemeListDataListener loadedThemeListDataListener);

    void showLoading();
    void hideLoading();
}
