/*
 * Builds request parameters for the circle API and passes them to the shared service from
 * ApiClient, returning its Observable without subscribing. Each static method makes a fresh map or
 * parameter bean, so the class holds no state between calls. Beans are turned into JSON objects
 * through JsonUtil, while simple lookups send string maps. Callers subscribe and handle responses
 * themselves. The user token is read from CircleSdkConfig at call time in the upload, collection,
 * music and like-list requests, so a changed token applies to later calls.
 */
package com.abc.project.http.repository;

import android.text.TextUtils;

import com.abc.project.CircleSdkConfig;
import com.abc.project.http.ApiClient;
import com.abc.project.http.entities.BannerDetailsData;
import com.abc.project.http.entities.CircleDetailsResponseData;
import com.abc.project.http.entities.CircleFirstCommentDetailsResponseData;
import com.abc.project.http.entities.CircleMainBannerAndElementsData;
import com.abc.project.http.entities.CircleMainTabConfigResponseData;
import com.abc.project.http.entities.CircleOneDetailsResponseData;
import com.abc.project.http.entities.CircleSecondCommentDetailsResponseData;
import com.abc.project.http.entities.CircleSelectResponseData;
import com.abc.project.http.entities.CircleThemeResponseData;
import com.abc.project.http.entities.DoLikeListResponseData;
import com.abc.project.http.entities.EmptyStringResponseData;
import com.abc.project.http.entities.MusicResponseData;
import com.abc.project.http.entities.UploadResResponseData;
import com.abc.project.http.parm.CircleThemeListParam;
import com.abc.project.http.parm.CommentAndReplyParam;
import com.abc.project.http.parm.DoCollectParam;
import com.abc.project.http.parm.DoFollowParam;
import com.abc.project.http.parm.DoLikeParam;
import com.abc.project.http.parm.DoListListParam;
import com.abc.project.http.parm.MusicParam;
import com.abc.project.http.parm.PlayParam;
import com.abc.project.http.parm.SendCircleParam;
import com.abc.project.util.JsonUtil;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GankDataRepository {


    /**
     * 获取底部切换tab的信息
     */
    public static Observable<CircleMainTabConfigResponseData> getCircleMainTabConfigData() {
        return ApiClient.getGankDataService().getCircleMainTabConfigData();
    }


    /**
     * 获取banner和顶部的按钮
     */
    public static Observable<CircleMainBannerAndElementsData> getCircleMainBannerAndElementsData() {
        return ApiClient.getGankDataService().getCircleMainBannerAndElementsData();
    }

    /**
     * 获取俱乐部banner图跳转相关信息
     */
    public static Observable<BannerDetailsData> getCircleMainBannerDetailsData(String bannerId) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", bannerId);
        // The single banner id is sent, unchanged, under the plural key ids.
        return ApiClient.getGankDataService().getCircleMainBannerDetailsData(map);
    }


    /**
     * 按tab类型获取动态列表：-1 我的帖子和视频、-2 我的活动、2 推荐、3 指定俱乐部、4 关注；其他类型返回null
     *
     * @param circleId 组织俱乐部id（tabType为-1、-2时为用户id）
     * @param tabType  tab切换类型
     */
    public static Observable<CircleThemeResponseData> getCircleThemeListData(String circleId, String tabType,
                                                                             int pageNum, int pageSize,
                                                                             boolean isShowAllStatus, int cover, int video) {
        CircleThemeListParam circleThemeListParam = new CircleThemeListParam();

        // Cover and video flags are set before the tab branches, so every supported tab sends
        // them. Paging is added only after a tab has matched.
        circleThemeListParam.setVideo(video);
        circleThemeListParam.setCover(cover);

        // TextUtils.equals accepts null, so a null tabType reaches the null return, and callers
        // must check the result before subscribing. Example: tabType -1 with isShowAllStatus true
        // sends userId=circleId, my=1, type 0,1 and status -1.
        if (TextUtils.equals(tabType, "-1")) {
            circleThemeListParam.setUserId(circleId);
            circleThemeListParam.setMy(1);
            /**
             * 	动态类型0：帖子 1：视频  2:活动
             * */
            circleThemeListParam.setType("0,1");
            // Status is only set to -1 when all statuses are wanted. Otherwise it is not set here.
            if (isShowAllStatus) {
                circleThemeListParam.setStatus(-1);
            }
        } else if (TextUtils.equals(tabType, "-2")) {
            circleThemeListParam.setUserId(circleId);
            circleThemeListParam.setMy(1);
            /**
             * 	动态类型0：帖子 1：视频  2:活动
             * */
            circleThemeListParam.setType("2");
            if (isShowAllStatus) {
                circleThemeListParam.setStatus(-1);
            }
        } else if (TextUtils.equals(tabType, "2")) {
            // The recommend tab ignores circleId and sends only the recommend flag, the media
            // flags and paging.
            circleThemeListParam.setRecommend("1");
        } else if (TextUtils.equals(tabType, "3")) {
            // Only this branch sends circleId as a circle id. The -1 and -2 tabs send it as a user
            // id.
            circleThemeListParam.setCircleId(circleId);
        } else if (TextUtils.equals(tabType, "4")) {
            /**
             * 	动态类型0：帖子 1：视频  2:活动
             * */
            circleThemeListParam.setType("1,2");
            // The follow tab sends type 1,2 with follow=1 and no user or circle id.
            circleThemeListParam.setFollow("1");
        } else {
            return null;
        }
        circleThemeListParam.setPageNum(pageNum);
        circleThemeListParam.setPageSize(pageSize);

        // Paging values are passed through unchecked before the bean is converted to a JSON object
        // for the service call.
        return ApiClient.getGankDataService().getCircleThemeListData(JsonUtil.JavaBean2JsonObject(circleThemeListParam));
    }


    /**
     * 获取对应的item的详情数据
     *
     * @param divcol 1轮播图、2答作者、3原创、4视频、5音频、6新闻、7活动
     */
    public static Observable<CircleDetailsResponseData> getCircleDetailsData(String id, String divcol) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("divcol", divcol);
        // Both values go into a string map. The divcol codes listed above pick the kind of item
        // that id refers to.
        return ApiClient.getGankDataService().getCircleDetailsData(map);
    }


    //-----------------------------知识会员上传文件（无封面）------------------------------------
    public static Observable<UploadResResponseData> uploadRes(String path) {
        // Passes a null cover. The isEmpty check below treats null like an empty string, so no
        // cover header is sent.
        return uploadRes(path, null);
    }

    /**
     * 知识会员上传文件
     */
    public static Observable<UploadResResponseData> uploadRes(String path, String coverPath) {
        // Upload metadata goes in request headers, not form fields. This token gets a Bearer
        // prefix, unlike the raw token passed by the collection, music and like-list calls.
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + CircleSdkConfig.getInstance().getToken());
        header.put("url", "files.example");
        // Shows is sent as the string 0 on every upload.
        header.put("Shows", "0");
        // TextUtils.isEmpty is true for both null and empty strings, so the cover header is added
        // only for a non-empty path.
        if (!TextUtils.isEmpty(coverPath)) {
            header.put("cover", coverPath);
        }
        Map<String, RequestBody> params = new HashMap<>();
        // The path is not checked here. The File is only wrapped, and its bytes are read when
        // OkHttp writes the request body.
        File file = new File(path);
        RequestBody requestParm = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // 部件名中拼入文件名，使multipart请求带上filename
        params.put("file\"; filename=\"" + file.getName(), requestParm);
        // The full upload URL is passed as an argument on each call rather than being built here
        // from a base address.
        return ApiClient.getGankDataService().uploadRes(header, params, "https://files.example/cloud/apis/upload/api/file/upload");
    }

    public static Observable<CircleFirstCommentDetailsResponseData> getFirstCommentReplyDetailsData(String id, String divcol,
                                                                                                    int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("divcol", divcol);
        // Paging ints become strings because the map is String to String. For example, page 2 of
        // size 20 sends pageNum=2 and pageSize=20.
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        return ApiClient.getGankDataService().getFirstCommentReplyDetailsData(map);
    }


    public static Observable<CircleSecondCommentDetailsResponseData> getSecondCommentReplyDetailsData(String id, String divcol,
                                                                                                      int pageNum, int pageSize) {
        // Same parameters as the first-level comment query, sent to the second-level endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("divcol", divcol);
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        return ApiClient.getGankDataService().getSecondCommentReplyDetailsData(map);
    }

    /**
     * 点赞，取消点赞内容
     *
     * @param divcol 1轮播图、2答作者、3原创、4视频、5音频、6新闻、7活动
     */
    public static Observable<EmptyStringResponseData> doLikeTheme(String id, String divcol) {

        DoLikeParam doLikeParam = new DoLikeParam();
        doLikeParam.setId(id);
        doLikeParam.setDivcol(divcol);
        // The bean carries only id and divcol, with no like or unlike flag.
        return ApiClient.getGankDataService().doLikeTheme(JsonUtil.JavaBean2JsonObject(doLikeParam));
    }


    public static Observable<EmptyStringResponseData> doFirstComment(String id, String divcol, String content) {
        // A first-level comment sets only the target id, divcol and content. Parent and reply
        // fields are never set on this fresh bean.
        CommentAndReplyParam commentAndReplyParam = new CommentAndReplyParam();
        commentAndReplyParam.setId(id);
        commentAndReplyParam.setDivcol(divcol);
        commentAndReplyParam.setContent(content);

        // All three comment methods post the same bean type to one endpoint. Which parent and
        // reply fields are filled tells a comment, a reply to a comment and a reply to a reply
        // apart.
        return ApiClient.getGankDataService().doCommentAndReply(JsonUtil.JavaBean2JsonObject(commentAndReplyParam));
    }


    public static Observable<EmptyStringResponseData> doSecondComment(String id, String divcol, String parentId, String parentDivcol, String content) {
        CommentAndReplyParam commentAndReplyParam = new CommentAndReplyParam();
        commentAndReplyParam.setId(id);
        commentAndReplyParam.setDivcol(divcol);
        commentAndReplyParam.setContent(content);
        commentAndReplyParam.setParentId(parentId);
        commentAndReplyParam.setParentDivcol(parentDivcol);
        // The reply target copies the parent, so this answers the parent comment itself.
        // doSecondReply lets the caller name a different target.
        commentAndReplyParam.setReplyComment(parentId);
        commentAndReplyParam.setReplyDivcol(parentDivcol);
        return ApiClient.getGankDataService().doCommentAndReply(JsonUtil.JavaBean2JsonObject(commentAndReplyParam));
    }

    public static Observable<EmptyStringResponseData> doSecondReply(String id, String divcol,
                                                                    String parentId, String parentDivcol,
                                                                    String replyComment, String replyDivcol,
                                                                    String content) {
        CommentAndReplyParam commentAndReplyParam = new CommentAndReplyParam();
        commentAndReplyParam.setId(id);
        commentAndReplyParam.setDivcol(divcol);
        commentAndReplyParam.setContent(content);
        commentAndReplyParam.setParentId(parentId);
        commentAndReplyParam.setParentDivcol(parentDivcol);
        // Here the reply target comes from the caller and may differ from the parent, for example
        // when answering a reply inside the parent's thread.
        commentAndReplyParam.setReplyComment(replyComment);
        commentAndReplyParam.setReplyDivcol(replyDivcol);

        return ApiClient.getGankDataService().doCommentAndReply(JsonUtil.JavaBean2JsonObject(commentAndReplyParam));
    }

    public static Observable<CircleOneDetailsResponseData> getCircleOneDetailsData(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Only the id is sent, with no divcol, unlike the other detail queries.
        return ApiClient.getGankDataService().getCircleOneDetailsData(map);
    }


    /**
     * 查询组织信息（circleId未传给接口，请求参数为空）
     *
     * @param circleId 组织的id
     */
    public static Observable<CircleSelectResponseData> getCircleSelectData(String circleId) {
        HashMap<String, String> map = new HashMap<>();
        return ApiClient.getGankDataService().getCircleSelectData(map);
    }


    public static Observable<EmptyStringResponseData> doSendCircle(String circleId, String ttitle,
                                                                   String content, String img,
                                                                   String video, String videoCover,
                                                                   int longTextHide, String videoMsg,
                                                                   String imgMsg) {
        // Every argument is copied as given with no checks. Comma-joined image and video strings
        // must already be joined by the caller.
        SendCircleParam sendCircleParam = new SendCircleParam();
        sendCircleParam.setCircleId(circleId);
        //问答标题
        sendCircleParam.setTitle(ttitle);
        //文字内容
        sendCircleParam.setContent(content);
        //多张图片url，用逗号隔开
        sendCircleParam.setImg(img);
        //视频链接(如多个链接则用逗号隔开)
        sendCircleParam.setVideo(video);
        //视频封面链接(如多个链接则用逗号隔开)
        sendCircleParam.setVideoCover(videoCover);
        /**
         * 	长文本是否隐藏：1是 0否
         * */
        sendCircleParam.setLongText(longTextHide);

        /**
         * 	视频详情：属性：name(画质名称)，url(链接)
         * */
        sendCircleParam.setVideoMsg(videoMsg);

        /**
         * 	图片详情
         * */
        sendCircleParam.setImgMsg(imgMsg);

        return ApiClient.getGankDataService().doSendCircle(JsonUtil.JavaBean2JsonObject(sendCircleParam));

    }

    public static Observable<EmptyStringResponseData> doFollowTheme(String whoFollowUserId) {

        DoFollowParam doFollowParam = new DoFollowParam();
        // The followed user's id is the only field sent, with no follow or unfollow flag.
        doFollowParam.setUserId(whoFollowUserId);
        return ApiClient.getGankDataService().doFollowTheme(JsonUtil.JavaBean2JsonObject(doFollowParam));
    }


    /**
     * 收藏
     */
    public static Observable<EmptyStringResponseData> doCollectionTheme(String id, String divcol, String type) {
        DoCollectParam doCollectParam = new DoCollectParam();
        doCollectParam.setId(id);
        doCollectParam.setDivcol(divcol);
        doCollectParam.setUserId(type);

        // The raw token goes as a separate argument next to the JSON bean, with no Bearer prefix.
        return ApiClient.getGankDataService().doCollectionTheme(CircleSdkConfig.getInstance().getToken(), JsonUtil.JavaBean2JsonObject(doCollectParam));
    }


    /**
     * 获取音乐数据
     */
    public static Observable<MusicResponseData> getMusics() {
        MusicParam musicParam = new MusicParam();
        // Status is fixed at 2 for every music query, and no paging is sent.
        musicParam.setStatus(2);
        return ApiClient.getGankDataService().getMusic(CircleSdkConfig.getInstance().getToken(), JsonUtil.JavaBean2JsonObject(musicParam));
    }

    /**
     * page and PAGE_SIZE go into the bean unchecked. The one-argument overload below fixes them at
     * 1 and 10.
     */
    public static Observable<DoLikeListResponseData> getDoLikeListData(String userId, int page, int PAGE_SIZE) {
        DoListListParam doListListParam = new DoListListParam();
        doListListParam.setPageNum(page);
        doListListParam.setPageSize(PAGE_SIZE);
        doListListParam.setId(userId);
        return ApiClient.getGankDataService().getDoLikeList(CircleSdkConfig.getInstance().getToken(),
                JsonUtil.JavaBean2JsonObject(doListListParam));
    }

    /**
     * First-page shortcut, equal to calling getDoLikeListData(userId, 1, 10).
     */
    public static Observable<DoLikeListResponseData> getDoLikeListData(String userId) {
        DoListListParam doListListParam = new DoListListParam();
        doListListParam.setId(userId);
        doListListParam.setPageNum(1);
        doListListParam.setPageSize(10);
        return ApiClient.getGankDataService().getDoLikeList(CircleSdkConfig.getInstance().getToken(),
                JsonUtil.JavaBean2JsonObject(doListListParam));
    }


    public static Observable<CircleThemeResponseData> getCircleThemePlayListData(String circleId,
                                                                                 int pageNum, int pageSize,
                                                                                 int cover, int video, String notShow) {
        // Reuses the theme-list endpoint with a PlayParam bean. It is fixed to type 2 and scoped
        // to one circle, and it adds a notShow value that the tab-based method never sends.
        PlayParam circleThemeListParam = new PlayParam();
        circleThemeListParam.setCircleId(circleId);
        circleThemeListParam.setType("2");
        circleThemeListParam.setPageNum(pageNum);
        circleThemeListParam.setPageSize(pageSize);
        circleThemeListParam.setCover(cover);
        circleThemeListParam.setVideo(video);
        circleThemeListParam.setNotShow(notShow);
        return ApiClient.getGankDataService().getCircleThemeListData(JsonUtil.JavaBean2JsonObject(circleThemeListParam));
    }
}
