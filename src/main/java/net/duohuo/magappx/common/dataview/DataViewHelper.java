/*
 * Builds a column of DataViews from a JSON array and passes lifecycle calls on to them. addView
 * looks up each item's "_type" in TypeBeanRegister to get a bean class and a view. It parses the
 * item into that class, attaches the view and gives it the data; items whose type lacks either a
 * class or a view are skipped. The built views are kept in order so pause, resume and remove reach
 * them, and the two slide views get their own accessors.
 */
package net.duohuo.magappx.common.dataview;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.dataview.TypeBeanRegister;
import net.duohuo.core.util.SafeJsonUtil;

public class DataViewHelper {
    /**
     * Holds the views from the latest non-empty addView call, in item order;
     * getPicSlideColorDataView inspects index 0.
     */
    private List<DataView> mDataViews = new ArrayList<>();
    private PicSlideColorDataView picSlideColorDataView;
    private DataView videoSlideColorDataView;

    /**
     * Each tracked view gets onRemove before the children are detached. The list itself is kept
     * until the next addView.
     */
    public void removeAllViews(ViewGroup viewGroup) {
        for (DataView dataView: mDataViews){
            dataView.onRemove();
        }
        viewGroup.removeAllViews();
    }


    public void addView(ViewGroup viewGroup, JSONArray items) {

        // Null or empty input returns before the list is cleared, so the previously built views
        // stay tracked.
        if (items == null || items.size() ==0) {
            return;
        }

        mDataViews.clear();

        JSONObject item ;
        for (int i = 0; i < items.size(); i++) {

            item = SafeJsonUtil.getJSONObjectFromArray(items,i);
            String type = item.getString("_type");

            Class clazz = TypeBeanRegister.instance().getType(type);
            DataView dataView = TypeBeanRegister.instance().buildView(viewGroup.getContext(),type);
            if (clazz != null && dataView != null) {
                // The item is round-tripped through its JSON string to bind it to the registered
                // bean class.
                Object data = JSON.parseObject(item.toJSONString(),clazz);
                dataView.addToView(viewGroup);
                dataView.setData(data);
                mDataViews.add(dataView);
                //颜色变化
                if ("video_slide".equals(type)) {
                    // Only the last "video_slide" view in an array is kept here; addView does not
                    // reset this field.
                    videoSlideColorDataView =dataView;
                }
            }
        }
    }

    public PicSlideColorDataView getPicSlideColorDataView() {
        // A pic-slide view is returned only when it is the first built view; one placed later in
        // the list gives null.
        if (mDataViews.size() > 0 && mDataViews.get(0) instanceof PicSlideColorDataView) {
            return (PicSlideColorDataView) mDataViews.get(0);
        }
        return null;
    }

    public VideoSlideColorDataView getVideoSlideColorDataView() {
        // A "video_slide" view of any other class gives null here.
        if (videoSlideColorDataView!= null && videoSlideColorDataView instanceof VideoSlideColorDataView) {
            return (VideoSlideColorDataView) videoSlideColorDataView;
        }
        return null;
    }

    /**
     * This helper and the ones below do nothing when no matching slide view exists.
     */
    public void onPicSlideColorPause(){
        if (getPicSlideColorDataView() != null) {
            getPicSlideColorDataView().onFragmentPause();
        }
    }
    public void onVideoSlideColorPause(){
        if (getVideoSlideColorDataView() != null) {
            getVideoSlideColorDataView().onFragmentPause();
        }
    }
    public void onPicSlideColorResume(){
        if (getPicSlideColorDataView() != null) {
            getPicSlideColorDataView().onFragmentResume();
        }
    }
    public void onVideoSlideColorResume(){
        if (getVideoSlideColorDataView() != null) {
            getVideoSlideColorDataView().onFragmentResume();
        }
    }

    public void onPicSlideColorRemove(){
        if (getPicSlideColorDataView() != null) {
            getPicSlideColorDataView().onRemove();
        }
    }

    /**
     * Forwards to every tracked view, slide views included, in build order.
     */
    public void onFragmentPause() {
        for (DataView dataView: mDataViews){
            dataView.onFragmentPause();
        }
    }

    public void onFragmentResume() {
        for (DataView dataView: mDataViews){
            dataView.onFragmentResume();
        }
    }

}
