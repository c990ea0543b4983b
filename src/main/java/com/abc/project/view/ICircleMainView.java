/*
 * Contract for the main circle screen. It shows banners, tabs and element sections, with loading
 * and error hooks, and exposes its view holder.
 */
package com.abc.project.view;

import com.abc.project.holder.CircleMainFragmentViewHolder;
import com.abc.project.http.entities.BannerDetailsData;
import com.abc.project.http.entities.CircleMainBannerAndElementsData;
import com.abc.project.http.entities.CircleMainTabConfigResponseData;

import java.util.List;

public interface ICircleMainView {

    void showBannerView(List<BannerDetailsData.DataBean> bannerDataBeans);

    void showNetError(String msg);

    void onDestroy();

    void showLoading();
    void hideLoading();

    /**
     * This returns a boolean, so the view itself decides whether the full theme list needs an
     * update.
     */
    boolean checkUpdateAllThemeList();

    //检查更新关注列表
    void checkRefreshFollowList();

    /**
     * The view holder is handed out so outside code can reach the screen's widgets.
     */
    CircleMainFragmentViewHolder getViewHolder();

    void showTabView(CircleMainTabConfigResponseData.TabConfigBean tabConfigBean);

    void showElementsView(CircleMainBannerAndElementsData.ElementsConfigBean elementsConfigBean);
    //展开Tab数据
    void showBottomListSheetView();

    /**
     * Data is requested through the view, so the view controls when loading starts.
     */
    void requestData();

    void dataError();
}
