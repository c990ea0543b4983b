/*
 * Turns page Element records into Android views. create dispatches on the element id to one
 * builder per element kind, and each builder parses the element's JSON config string into an
 * entity and hands it to the matching view class. Builders return null when the config cannot be
 * parsed, a required key is missing or the content is empty, and create returns null for ids it
 * does not handle, so a null result means nothing is shown. Builders whose view fills from the
 * network hide the view first and then call request, which leaves the view class to reveal it once
 * data arrives. topView picks the spacer placed above a page.
 */
package cn.com.mivetia.bdy.basic.view.elements;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.com.mivetia.bdy.basic.common.DateTimeUtil;
import cn.com.mivetia.bdy.basic.common.DensityUtil;
import cn.com.mivetia.bdy.basic.entity.element.Banner;
import cn.com.mivetia.bdy.basic.entity.element.CommonItem;
import cn.com.mivetia.bdy.basic.entity.element.ContentItem;
import cn.com.mivetia.bdy.basic.entity.element.HalfLineMenu;
import cn.com.mivetia.bdy.basic.entity.element.Icon;
import cn.com.mivetia.bdy.basic.entity.element.IconItem;
import cn.com.mivetia.bdy.basic.entity.element.LineMenu;
import cn.com.mivetia.bdy.basic.entity.element.LinePic;
import cn.com.mivetia.bdy.basic.entity.element.PicGroup;
import cn.com.mivetia.bdy.basic.entity.element.ScrollNotice;
import cn.com.mivetia.bdy.basic.entity.element.SubjectMenu;
import cn.com.mivetia.bdy.basic.entity.page.Element;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElementUtil {

    /**
     * Handles element ids 1 to 9, 12 and 15; any other id, such as 10 or 13, falls through the
     * switch and leaves view null.
     */
    public static View create(Element element, Activity activity){

        View view = null;

        int id = element.getElementid();
        switch (id){
            case 1:
                //轮播图
                view = createBanner(element,activity);
                break;
            case 2:
                //ICON列表
                view = createIcon(element,activity);
                break;
            case 3:
                //滚动公告
                view  = createScroll(element,activity);
                break;
            case 4:
                //十字九宫格菜单（内容）
                view = createLineMenu(element,activity);
                break;
            case 5:
                //上下分割菜单（内容）
                view = createHalfLineMenu(element,activity);
                break;
            case 6:
                //一行一张图（多种状态）
                view = createLinePicView(element,activity);
                break;
            case 7:
                //纯图片列表（多种样式）
                view = createPicGroupView(element,activity);
                break;
            case 8:
                //内容推荐
                view = createContentView(element,activity);
                break;
            case 9:
                //横向视频
                view = createHorizontalVideoView(element,activity);
                break;
            case 12://天气
                view = createWeatherView(element,activity);
                break;
            case 15:
                //专题视图
                view = createSubjectView(element,activity);
                break;
        }

        return view;
    }

    private static View createWeatherView(Element element, Activity activity) {

        // Any JSON failure, such as a missing or non-integer city, returns null, so WeatherView
        // only ever receives a parsed city.
        int city = 0;
        String config = element.getConfig();
        try{
            JSONObject dataJson = new JSONObject(config);
            city = dataJson.getInt("city");
        }catch (JSONException e){
            e.printStackTrace();
            return  null;
        }

        //获取WeatherView实例
        WeatherView weatherView = new WeatherView(activity,city);
        // The view is created before request so the request has a view to fill; unlike the other
        // network-backed elements, it is not hidden here.
        View view = weatherView.getView();
        weatherView.request();
        return view;
    }

    private static View createSubjectView(Element element, Activity activity) {

        String config = element.getConfig();
        List<SubjectMenu> list = new ArrayList<>();
        try{
            JSONObject dataJson = new JSONObject(config);
            // Each entry of sids is one subject. A missing key in any entry throws, and the catch
            // below then drops the whole element, not just that entry.
            JSONArray sids = dataJson.getJSONArray("sids");
            for(int i=0,len = sids.length();i<len;i++){
                JSONObject sid = sids.getJSONObject(i);

                //时间验证
                long startTime = new DateTimeUtil(sid.getString("startTime"), "yyyy-MM-dd HH:mm:ss").getMilliSeconds();
                long endTime = new DateTimeUtil(sid.getString("endTime"), "yyyy-MM-dd HH:mm:ss").getMilliSeconds();

                long time = System.currentTimeMillis();

                // An entry is kept only when isShow is 1 and the current time lies strictly
                // between start and end, so an entry whose start equals the current millisecond is
                // skipped.
                if(sid.getInt("isShow")==1&&startTime<time&&endTime>time){
                    SubjectMenu subjectMenu = new SubjectMenu();
                    subjectMenu.setTitle(sid.getString("title"));
                    subjectMenu.setTags(sid.getString("tags"));
                    subjectMenu.setSubtitle(sid.getString("subtitle"));
                    subjectMenu.setLink(sid.getString("link"));
                    list.add(subjectMenu);
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        // When every entry is hidden or outside its time window, no subject view is made at all.
        if(list.size()==0){
            return null;
        }

        SubjectMenuView subjectMenuView = new SubjectMenuView(activity,list);
        View view = subjectMenuView.getView();
        return view;

    }

    private static View createHorizontalVideoView(Element element, Activity activity) {
        String config = element.getConfig();

        ContentItem item = new ContentItem();

        try{
            JSONObject jsonObject = new JSONObject(config);
            // radio is optional; when it is absent, the ContentItem's own default style decides
            // which id key is read below.
            if(jsonObject.has("radio")){
                item.setStyle(jsonObject.getInt("radio"));
            }
            // Style 1 reads the id from subject_id and any other style reads it from channel_id;
            // the style is also sent later as the request source.
            if(item.getStyle()==1){
                item.setChannelId(jsonObject.getInt("subject_id"));
            }else {
                item.setChannelId(jsonObject.getInt("channel_id"));
            }
            //是否显示标题
            item.setShowTitle(jsonObject.getInt("show_title")==1);
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        HorizontalVideoView horizontalVideoView = new HorizontalVideoView(activity,item);
        View view = horizontalVideoView.getView();
        // Hidden until HorizontalVideoView's request succeeds with at least one article, so an
        // empty or failed fetch leaves no blank strip.
        view.setVisibility(View.GONE);
        horizontalVideoView.request();
        return view;
    }

    private static View createContentView(Element element, Activity activity) {

        String config = element.getConfig();
        ContentItem item = new ContentItem();
        item.setTitle(element.getTitle());
        try{
            JSONObject data = new JSONObject(config);
            // channel_id, random_grab, show_more, show_title and style are required, and a missing
            // one drops the element; count is optional.
            item.setChannelId(data.getInt("channel_id"));
            item.setRandomGrab(data.getInt("random_grab")==1);
            item.setShowMore(data.getInt("show_more")==1);
            item.setShowTitle(data.getInt("show_title")==1);
            item.setStyle(data.getInt("style"));
            if(data.has("count")){
                item.setCount(data.getInt("count"));
            }
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        // A zero or negative channel id cannot be fetched, so the element is dropped.
        if(item.getChannelId()<=0){
            return null;
        }


        View view ;

        /*
        样式说明：0表示采用正方形图片的列表显示，1表示采用长图显示
        */


        if(item.getStyle()==1){

            // Style 1 builds the long-image list, which stays hidden until its own request fills
            // it.
            ListCommendView listCommendView = new ListCommendView(activity,item);
            view = listCommendView.getView();
            view.setVisibility(View.GONE);
            listCommendView.request();

        }else if(item.getStyle()==0){
            // Style 0 builds the square-image list, which is likewise hidden until its request
            // completes.
            SquareCommendView squareCommendView = new SquareCommendView(activity,item);
            view = squareCommendView.getView();
            view.setVisibility(View.GONE);
            squareCommendView.request();
        }else {
            // Any other style value, such as 2, produces no view.
            view = null;
        }

        return view;
    }

    private static View createPicGroupView(Element element, Activity activity) {

        String config = element.getConfig();
        PicGroup picGroup = new PicGroup();
        try{
            JSONObject obj = new JSONObject(config);
            // type is passed through as text to PicGroupView, which decides the layout from it.
            picGroup.setType(obj.getString("type"));
            JSONArray piclist = obj.getJSONArray("piclist");
            List<CommonItem> items = new ArrayList<>();
            // Every piclist entry must have pic and link, and the order of the config is
            // preserved.
            for(int i=0,len = piclist.length();i<len;i++){
                JSONObject picobj = piclist.getJSONObject(i);
                CommonItem item = new CommonItem();
                item.setPic(picobj.getString("pic"));
                item.setLink(picobj.getString("link"));
                items.add(item);
            }
            picGroup.setItems(items);
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        PicGroupView picGroupView = new PicGroupView(activity,picGroup);
        View view = picGroupView.getView();
        return view;
    }

    private static View createLinePicView(Element element, Activity activity) {
        /*
         * 0,表示高度与宽度相等
         */

        String config = element.getConfig();
        LinePic linePic = new LinePic();
        try{
            JSONObject obj = new JSONObject(config);
            linePic.setPic(obj.getString("pic"));
            linePic.setLink(obj.getString("link"));
            int style = obj.getInt("style");
            // Styles map to height-to-width ratios: 0 is square, 1 is 3:4, 2 is 9:16, 3 is 1:4 and
            // 4 is 1:5. Values outside 0 to 5 drop the element.
            if(style==0){
                linePic.setRatio(1d);
            }else if(style==1){
                linePic.setRatio(0.75d);
            }else if(style==2){
                linePic.setRatio(0.5625d);
            }else if(style==3){
                linePic.setRatio(0.25d);
            }else if(style==4){
                linePic.setRatio(0.2d);
            }else if(style==5){
                // Style 5 takes the ratio from the picture's own size; for example 750 wide by 300
                // high gives 300/750 = 0.4. Multiplying by 1d forces floating-point division,
                // which as integer division would truncate to 0.
                int width = obj.getInt("pic_width");
                int height = obj.getInt("pic_height");
                double r = height*1d/width;
                linePic.setRatio(r);
            }else{
                return null;
            }

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        LinePicView linePicView = new LinePicView(activity,linePic);
        View view = linePicView.getView();
        return view;
    }

    private static View createHalfLineMenu(Element element, Activity activity) {


        String config = element.getConfig();
        HalfLineMenu halfLineMenu = new HalfLineMenu();
        JSONArray menu_half_ids;
        try{
            JSONObject obj = new JSONObject(config);
            menu_half_ids = obj.getJSONArray("menu_half_ids");
            // Fewer than two entries cannot fill both slots, and entries after the second are
            // ignored.
            if(menu_half_ids.length()<2){
                return null;
            }

            // The first entry fills slot 1 and the second fills slot 2; each needs title, intro,
            // icon and link.
            JSONObject menu1 = menu_half_ids.getJSONObject(0);
            halfLineMenu.setTitle1(menu1.getString("title"));
            halfLineMenu.setDescribe1(menu1.getString("intro"));
            halfLineMenu.setIcon1(menu1.getString("icon"));
            halfLineMenu.setLink1(menu1.getString("link"));

            JSONObject menu2 = menu_half_ids.getJSONObject(1);
            halfLineMenu.setTitle2(menu2.getString("title"));
            halfLineMenu.setDescribe2(menu2.getString("intro"));
            halfLineMenu.setIcon2(menu2.getString("icon"));
            halfLineMenu.setLink2(menu2.getString("link"));

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        HalfLineMenuView halfLineMenuView = new HalfLineMenuView(activity,halfLineMenu);
        View view = halfLineMenuView.getView();
        return view;
    }

    private static View createLineMenu(Element element, Activity activity) {
        JSONArray menu_ids;
        String config = element.getConfig();
        List<LineMenu> list = new ArrayList<>();
        try{
            JSONObject obj = new JSONObject(config);
            menu_ids = obj.getJSONArray("menu_ids");
            // An empty menu_ids array yields no view; otherwise every entry becomes one LineMenu,
            // in order.
            if(menu_ids.length()==0){
                return null;
            }
            for (int i = 0, len = menu_ids.length(); i < len; i++) {
                JSONObject menu1 = menu_ids.getJSONObject(i);
                LineMenu lineMenu = new LineMenu();
                lineMenu.setIcon(menu1.getString("icon"));
                lineMenu.setTitle(menu1.getString("title"));
                lineMenu.setLink(menu1.getString("link"));
                list.add(lineMenu);
            }

            int sCount = list.size();
            if(sCount==0){
                return null;
            }

        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        LineMenuView lineMenuView = new LineMenuView(activity,list);
        View view = lineMenuView.getView();
        return view;
    }

    private static View createScroll(Element element, Context context) {

        ScrollNotice scrollNotice = new ScrollNotice();
        String config = element.getConfig();
        try{
            JSONObject dataJson = new JSONObject(config);
            // All four keys are required; the counts and the channel are handed to
            // ScrolNoticeView, which fetches the notices itself.
            scrollNotice.setTotal_count(dataJson.getInt("total_count"));
            scrollNotice.setShow_count(dataJson.getInt("show_count"));
            scrollNotice.setChannel_id(dataJson.getInt("channel_id"));
            scrollNotice.setPic(dataJson.getString("pic"));
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        ScrolNoticeView scrolNoticeView = new ScrolNoticeView(context,scrollNotice);
        View view = scrolNoticeView.getView();
        // Hidden until the notice request brings content, as with the other fetched elements.
        view.setVisibility(View.GONE);
        scrolNoticeView.request();
        return view;
    }

    private static View createIcon(Element element, Context context) {

        String config = element.getConfig();
        Icon icon = new Icon();
        icon.setTitle(element.getTitle());
        try{
            JSONObject data = new JSONObject(config);
            // show_title is kept as an int here, unlike the boolean flags of the other elements.
            icon.setShowTitle(data.getInt("show_title"));
            icon.setLineCount(data.getInt("line_count"));
            icon.setColumnCount(data.getInt("column_count"));
            // icon_ids is read as text and then parsed again as a JSON array.
            JSONArray jsonArray = new JSONArray(data.getString("icon_ids"));
            List<IconItem> items = new ArrayList<>();
            for(int i=0,len = jsonArray.length();i<len;i++){
                JSONObject iconJson = jsonArray.getJSONObject(i);
                // Only icons with isShow equal to 1 are kept; if none remain, the element is
                // dropped.
                if(iconJson.getInt("isShow")==1){
                    IconItem item = new IconItem();
                    item.setTitle(iconJson.getString("title"));
                    item.setLink(iconJson.getString("link"));
                    item.setIcon(iconJson.getString("icon"));
                    item.setPosition(iconJson.getInt("position"));
                    items.add(item);
                }

            }
            if(items.size()==0){
                return null;
            }
            // Sorted by IconItem's natural ordering before being handed to the view.
            Collections.sort(items);
            icon.setItems(items);
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }

        IconMenuView iconMenuView = new IconMenuView(context,icon);
        View view = iconMenuView.getView();
        return view;
    }

    private static View createBanner(Element element, Activity context) {

        // Banner images come from the element's data list, not from the config, and an absent or
        // empty list drops the element before the config is parsed.
        List<Banner> imageUrls = element.getData();
        if(imageUrls==null||imageUrls.size()==0){
            return null;
        }

        String config = element.getConfig();

        double pic_width;
        double pic_height;
        boolean showTitle;
        boolean isEmpty;
        try{
            JSONObject data = new JSONObject(config);
            pic_width = data.getDouble("pic_width");
            pic_height = data.getDouble("pic_height");
            showTitle = data.getInt("show_title")==1;
            // A blank banner_ids string also drops the banner, even when data is present.
            String trim = data.getString("banner_ids").trim();
            isEmpty = "".equals(trim);
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        if(isEmpty){
            return null;
        }


        // The height follows the configured aspect: screen width in dip times pic_height /
        // pic_width, converted back to pixels. For example, a 360 dip wide screen and a 750 by 300
        // picture give 360 * 300 / 750 = 144 dip.
        int screenWidth = DensityUtil.getScreenWidth(context);

        double screentWidthDip = DensityUtil.px2dip(context, screenWidth*1f);

        float height = (float) (screentWidthDip*pic_height/pic_width);
        int theight = DensityUtil.dip2px(context, height);

        // The list constructor is used, so the banner shows the element data at once without a
        // network request.
        BannerView bannerView = new BannerView(context,showTitle,theight,imageUrls);

        View view = bannerView.getView();

        return view;
    }

    //page_id为2时顶部显示分割线，否则显示空白
    public static View topView(int page_id, Context activity) {

        View view;
        if(page_id==2){
            DividerLineView dividerLineView = new DividerLineView(activity);
            view = dividerLineView.getView();
        }else {
            TopBlankView topBlankView = new TopBlankView(activity);
            view = topBlankView.getView();
        }
        return view;
    }
}
