/*
 * Loading and failure callbacks for the issue screen.
 */
package com.abc.project.view;

public interface IIssueView {
    void requestFail(String msg);
    void showLoading();
    void hideLoading();
}
