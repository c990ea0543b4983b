/*
 * Compresses local images and uploads them, or uploads a video and then its cover, through
 * IssuePresenter, and reports the outcome on a CallBack. Images go through compression first, then
 * the list form of up2Net, which starts one upload per path and reports once after every upload
 * has answered. Compressed paths are kept in tempList so that destory can delete them later.
 */
package com.abc.project.helper;

import android.app.Activity;
import android.os.Build;

import com.abc.project.presenter.IssuePresenter;
import com.abc.project.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 压缩图片并上传至server
public class UpCircleFilesHelper {
    IssuePresenter presenter = new IssuePresenter();
    CompressHelper compressHelper = new CompressHelper();

    /**
     * Paths from the latest successful compression, kept until destory deletes those files and
     * clears the field.
     */
    List<String> tempList;

    /**
     * Uploads the video with no cover. On the four-argument success callback it chains into the
     * single-file up2Net, passing the cover first and the returned path second. Any failure goes
     * straight to callBack.error.
     */
    public void upVideo(String cover, String video, final CallBack callBack) {
        presenter.uploadRes(video, null, new IssuePresenter.CallBack() {
            @Override
            public void callback(String video, int width, int height, String mediaType) {
                up2Net(cover, video, callBack);
            }

            @Override
            public void callback(String video, String cover, int width, int height, String mediaType) {

            }

            @Override
            public void error() {
                callBack.error();
            }
        });
    }

    /**
     * 工具方法
     * 压缩并上传图片的封装。压缩后的文件在destory中删除
     */
    public void compreessAndUpImg(Activity activity, List<String> list, final CallBack callBack) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            compressHelper.compressThreadQ(activity, list);
        } else {
            compressHelper.compressThread(activity, list);
        }

        compressHelper.setCompressInerface(new CompressHelper.CompressInerface() {
            @Override
            public void success(List<String> list, boolean isError) {
                // A failed compression reports an error and uploads nothing, so tempList keeps its
                // old value.
                if (isError) {
                    callBack.error();
                    return;
                }
                tempList = list;
                up2Net(list, callBack);
            }
        });
    }

    /**
     * 传进来一个文件路径及封面，上传至server，结果通过回调返回；server未返回封面时使用传入的封面
     */
    public void up2Net(String video, final String cover, final CallBack callBack) {
        presenter.uploadRes(video, cover, new IssuePresenter.CallBack() {
            @Override
            public void callback(String video, String resCover, int width, int height, String mediaType) {
                // Falls back to the caller's cover when the server returns none. The info argument
                // is always null on this path.
                if (resCover == null)
                    callBack.scuess(video, cover, null, mediaType);
                else
                    callBack.scuess(video, resCover, null, mediaType);
            }

            @Override
            public void callback(String photoPath, int width, int height, String mediaType) {

            }

            @Override
            public void error() {
                callBack.error();
            }
        });
    }

    /**
     * 传进来一个图片路径集，上传至server，返回通过回调给回来，并返回宽高 因为可能有多张图片
     */
    public void up2Net(final List<String> ents, final CallBack callBack) {

        final List<String> done = new ArrayList<>();
        final JSONArray imgArray = new JSONArray();
        final List<String> error = new ArrayList<>();
        // 已完成（成功或失败）的上传数量
        final int[] count = {0};
        for (int i = 0; i < ents.size(); i++) {

            presenter.uploadRes(ents.get(i), null, new IssuePresenter.CallBack() {
                @Override
                public void callback(String str, int width, int height, String mediaType) {

                    // Each success appends its path and a width/height object in the order the
                    // callbacks arrive. The mediaType reported is the one from the success that
                    // completes the batch.
                    count[0]++;
                    done.add(str);
                    JSONObject imgJson = new JSONObject();
                    try {
                        imgJson.put("width", width);
                        imgJson.put("height", height);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    imgArray.put(imgJson);
                    // Only the final completion reports. With three images and one failure, the
                    // count reaches 3 while error holds one entry, so error() is called instead of
                    // scuess.
                    if (count[0] == ents.size()) {
                        if (error.size() == 0)
                            callBack.scuess(list2String(done), imgArray.toString(), mediaType);
                        else
                            callBack.error();
                    }

                }

                @Override
                public void callback(String str, String cover, int width, int height, String mediaType) {

                }

                @Override
                public void error() {
                    // Failures count toward the same total, so a batch still finishes when some
                    // uploads fail.
                    count[0]++;
                    error.add("e");
                    if (count[0] == ents.size())
                        callBack.error();
                }
            });
        }
    }

    /**
     * Joins the paths with commas, so ["a","b"] becomes "a,b" and an empty list gives "".
     */
    private String list2String(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i1 = 0; i1 < list.size(); i1++) {
            if (i1 != 0)
                sb.append(",");
            sb.append(list.get(i1));
        }
        return sb.toString();
    }

    public void destory() {
        if (tempList == null)
            return;
        for (int i = 0; i < tempList.size(); i++) {
            FileUtils.deletFile(tempList.get(i));
        }
        // Clearing the field makes repeated calls do nothing instead of deleting the same paths
        // again.
        tempList = null;
    }

    /**
     * The three-argument scuess carries comma-joined image paths and a JSON array of sizes. The
     * four-argument one carries a single uploaded path with its cover.
     */
    public interface CallBack {
        void error();

        void scuess(String photoPath, String info, String mediaType);

        void scuess(String photoPath, String cover, String info, String mediaType);
    }
}
