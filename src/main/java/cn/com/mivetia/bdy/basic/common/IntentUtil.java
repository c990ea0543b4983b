/*
 * Sends the user to the right screen for a piece of content. Each open* method builds an explicit
 * Intent for one activity and starts it from the given Context; most put the entity or id under
 * the extra "data". The openArticle overloads also log a detail click through EventUtil after
 * opening. openLink sends URLs starting with "http" to LinkActivity and passes other URLs that
 * contain "//" to innerLink. innerLink reads a route name and query parameters from the URL.
 * Article and album routes fetch the entity over Retrofit before opening it, circle routes go
 * through the CircleIntent callback, and unknown routes fall back to UrlScheme.toUrl.
 */
package cn.com.mivetia.bdy.basic.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.mivetia.bdy.basic.CircleIntent;
import cn.com.mivetia.bdy.basic.activity.AlbumActivity;
import cn.com.mivetia.bdy.basic.activity.AliRecommedListActivity;
import cn.com.mivetia.bdy.basic.activity.ArticleActivity;
import cn.com.mivetia.bdy.basic.activity.ArticleListActivity;
import cn.com.mivetia.bdy.basic.activity.LinkActivity;
import cn.com.mivetia.bdy.basic.activity.LiveActivity;
import cn.com.mivetia.bdy.basic.activity.PageActivity;
import cn.com.mivetia.bdy.basic.activity.SubjectActivity;
import cn.com.mivetia.bdy.basic.activity.VideoDetailActivity;
import cn.com.mivetia.bdy.basic.common.umeng.BizId;
import cn.com.mivetia.bdy.basic.common.umeng.EventUtil;
import cn.com.mivetia.bdy.basic.common.umeng.ItemType;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Album;
import cn.com.mivetia.bdy.basic.entity.art.AliItem;
import cn.com.mivetia.bdy.basic.entity.art.Article;
import cn.com.mivetia.bdy.basic.entity.live.Domain;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.AlbumService;
import cn.com.mivetia.bdy.basic.retrofit.art.ArticleService;

import net.duohuo.magappx.UrlScheme;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class IntentUtil {

    /**
     * item.getArticle() must be non-null: its id is read for the click event even though
     * openArticleMethod itself returns quietly on null.
     */
    public static void openArticle(AliItem item, Context context){

        openArticleMethod(item.getArticle(),context);

        // The trace id and trace info are sent only when the trace id is non-empty; otherwise both
        // are sent as null.
        if(TextUtils.isEmpty(item.getTraceId())){
            EventUtil.sendEventClick(context, ItemType.ARTICLE, BizId.DETAIL, ""+item.getArticle().getId(),null,null);
        }else {
            EventUtil.sendEventClick(context, ItemType.ARTICLE, BizId.DETAIL, ""+item.getArticle().getId(),item.getTraceId(),item.getTraceInfo());
        }
    }

    /**
     * 跳转文章详情
     *
     */
    public static void openArticle(Article data, Context context){

        // data must be non-null here, because getId() is read for the event after
        // openArticleMethod returns.
        openArticleMethod(data,context);

        EventUtil.sendEventClick(context, ItemType.ARTICLE, BizId.DETAIL, ""+data.getId(),null,null);
    }

    /**
     * 跳转文章详情
     *
     */
    public static void openArticleMethod(Article data, Context context) {

        // A null article or a null type opens nothing, and so does any type not listed below; only
        // 1, 2, 3, 4 and 9 open a screen.
        if(data==null || data.getType()==null)
            return;

        switch (data.getType()) {
            case 2:
            case 9:
                // For types 2 and 9 the url must be non-null. A url beginning with "<iframe" opens
                // ArticleActivity; any other url opens VideoDetailActivity.
                if (data.getUrl().startsWith("<iframe")) {
                    Intent intent = new Intent(context, ArticleActivity.class);
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra("data", data);
                    context.startActivity(intent);
                }
                break;
            // Types 3 and 4 fall through into the type 1 branch and open ArticleActivity.
            case 3://直播按文章走
            case 4://直播按文章走
            case 1:
                Intent intent = new Intent(context, ArticleActivity.class);
                // Only type 1 has its html field overwritten with a page address built from its id
                // and divcol. setHtml is called on the caller's own object, so the caller sees the
                // new value.
                if(data.getType()==1){
                    data.setHtml("https://news.example/NRpaisss/NRpl.html?id="+data.getId()+"&divcol="+data.getDivcol());
                }
                intent.putExtra("data", data);
                context.startActivity(intent);
                break;
        }
    }

    public static void openChannel(int data, Context context) {
        // -5 is a special channel id that opens AliRecommedListActivity with no extras; every
        // other id opens ArticleListActivity with the id under "data".
        if (data == -5) {
            Intent intent = new Intent(context, AliRecommedListActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ArticleListActivity.class);
            intent.putExtra("data", data);
            context.startActivity(intent);
        }
    }

    public static void openLive(Domain data, ArrayList<Domain> list, Context context){
        // The selected Domain goes under "data" and the whole list under "list".
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("list", list);
        context.startActivity(intent);
    }

    public static void openAlbum(Album data, Context context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void openSubject(int data, Context context) {
        Intent intent = new Intent(context, SubjectActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public static void openPage(int data, Context context) {
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument openLink, except that the "title" extra is added only when title is
     * non-null.
     */
    public static void openLink(String url, Context context, String title) {
        if (url==null || "".equals(url))
            return;
        // URLs that start with "http" open in LinkActivity. Otherwise a URL containing "//" is
        // treated as an in-app route, for example "x//article?id=12&divcol=3". A URL that matches
        // neither is ignored.
        if (url.startsWith("http") || url.startsWith("https")) {
            Intent intent = new Intent(context, LinkActivity.class);
            intent.putExtra("url", url);
            if(title!=null) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        } else if (url.contains("//")) {
            innerLink(url, context);
        }
    }

    public static void openLink(String url, Context context) {
        if (url==null || "".equals(url))
            return;
        if (url.startsWith("http") || url.startsWith("https")) {
            Intent intent = new Intent(context, LinkActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else if (url.contains("//")) {
            innerLink(url, context);
        }
    }


    /**
     * The route name is the text after the first "//", cut at "?". For example,
     * "x//article?id=12&divcol=3" gives the type "article", the id "12" and the desc "3".
     */
    private static void innerLink(String url, Context context) {
        Log.d("innerlink", "innerLink: "+url);
        String[] split = url.split("//");

        // getValueByName returns "" for a missing parameter, so the numeric parses below fail and
        // that route opens nothing.
        String id = getValueByName(url, "id");
        String desc = getValueByName(url, "divcol");

        String type = split[1].split("\\?")[0];
        switch (type){
            case "article":
                long articleId;
                // A failed parse leaves the switch through break, so nothing is opened and no
                // message is shown.
                try {
                    articleId = Long.parseLong(id);
                }catch (Exception e){
                    break;
                }
                // Only the id is known here, so the article is fetched first; divcol is passed to
                // the service as desc.
                requestArticle(articleId, desc, context);
                break;
            case "subject":
                int subjectId;
                try {
                    subjectId = Integer.parseInt(id);
                }catch (Exception e){
                    break;
                }
                openSubject(subjectId, context);
                break;
            case "channel":
                int channelId;
                try {
                    channelId = Integer.parseInt(id);
                }catch (Exception e){
                    break;
                }
                openChannel(channelId, context);
                break;
            case "page":
                int pageId;
                try {
                    pageId = Integer.parseInt(id);
                }catch (Exception e){
                    break;
                }
                openPage(pageId, context);
                break;
            case "album":
                int albumId;
                try {
                    albumId = Integer.parseInt(id);
                }catch (Exception e){
                    break;
                }
                requestAlbum(albumId, context);
                break;
            // "cycleart" passes id, divcol, type and circleId to the registered callback. context
            // must be an Activity because of the cast, and nothing happens when no callback is
            // registered.
            case "cycleart":
                String circleArtType = getValueByName(url, "type");
                String circleId = getValueByName(url, "circleId");
                String circleArtId = id;
                String circleArtDivcol = desc;
                CircleIntent.CircleCallback circleArtCallback = CircleIntent.getInstance().getCircleCallback();
                if(circleArtCallback!=null){
                    circleArtCallback.jumpToCircleArt((Activity) context, circleArtId, circleArtDivcol, circleArtType, circleId);
                }
                break;
            case "cycle":
                // For "cycle" routes the "style" parameter is passed as the circle title.
                String circleTitle = getValueByName(url, "style");
                CircleIntent.CircleCallback circleCallback = CircleIntent.getInstance().getCircleCallback();
                if(circleCallback!=null){
                    circleCallback.jumpToCircle((Activity) context, id, circleTitle);
                }
                break;
            default:
                // Any other route name hands the full, unsplit URL to UrlScheme.toUrl.
                UrlScheme.toUrl(context, url);
                break;
        }
    }

    /**
     * Passes the four strings to jumpToCircleArt in the order given. context must be an Activity,
     * and the call does nothing when no callback is registered.
     */
    public static void openCircle(Context context, String circleId, String circleArtId, String circleArtDivcol, String circleArtUserId){
        CircleIntent.CircleCallback circleArtCallback = CircleIntent.getInstance().getCircleCallback();
        if(circleArtCallback!=null){
            circleArtCallback.jumpToCircleArt((Activity) context, circleId, circleArtId, circleArtDivcol, circleArtUserId);
        }
    }

    public static void requestArticle(Long id, String desc, Context context) {
        // The request runs on the io scheduler and the result arrives on the main thread, so
        // startActivity in onSuccess runs on the UI thread.
        RetrofitFactory.getInstance(context).getRetrofit(false, false).create(ArticleService.class)
                .art(id, desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Article>>(context) {
                    @Override
                    public void onSuccess(Result<Article> data) {
                        // A response code other than 200 is dropped without feedback. On success,
                        // openArticle(Article) opens the article and also logs the click event.
                        if(data.getCode()!=200)
                            return;
                        openArticle(data.getData(), context);
                    }

                    @Override
                    public void onFinish() {

                    }

                });
    }

    private static void requestAlbum(int albumId, Context context) {
        // Uses the same fetch-then-open pattern as requestArticle, but with AlbumService.info.
        // Only a code of 200 opens AlbumActivity.
        RetrofitFactory.getInstance(context).getRetrofit(false, false).create(AlbumService.class)
                .info(albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Album>>(context) {
                    @Override
                    public void onSuccess(Result<Album> data) {
                        if(data.getCode()!=200)
                            return;
                        openAlbum(data.getData(), context);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private static String getValueByName(String url, String name){
        // When there is no "?", indexOf returns -1 and the +1 makes the whole URL the query
        // string.
        url = url.substring(url.indexOf("?")+1);
        String[] split = url.split("&");
        // Returns the first "&" piece that contains name, with "name=" removed. For example, name
        // "divcol" in "id=7&divcol=2" gives "2". It returns "" when no piece matches.
        for(String str : split){
            if(str.contains(name)){
                String replace = str.replace(name + "=", "");
                return replace;
            }
        }
        return "";
    }
}
