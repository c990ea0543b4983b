/*
 * Callbacks for a paged list of like records, with loading and error hooks.
 */
package com.abc.project.view;

import com.abc.project.http.entities.DoLikeListResponseData;

import java.util.List;

public interface IDoLikeListView {

    /**
     * Records arrive as a plain list, and isFirst separates the first page from later ones.
     */
    void showDoLikeList(List<DoLikeListResponseData.DataBean.RecordsBean> data, boolean isFirst);
    void showMoreDoLikeList(List<DoLikeListResponseData.DataBean.RecordsBean> data, boolean isFirst);

    void loadMoreDataError();

    void requestFail(String msg);
    void showLoading();
    void hideLoading();

}
