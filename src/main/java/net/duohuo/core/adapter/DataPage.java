package net.duohuo.core.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.dataview.TypeBeanRegister;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;

/**
 * Pages a list from the backend: refresh() loads page 1 (replacing), next() the following page (appending).
 * The page goes as param "p", its size as "step". The list is the answer's "list", or what the DataBuilder makes of it.
 * There are more pages while a page comes back non-empty (or while the answer's "has_more" says so).
 */
public class DataPage {
    public static final int STEP = 20;

    public interface OnLoadSuccessCallBack {
        void onLoadSuccess(Task task, int page);
    }

    public interface DataBuilder<T> {
        List<T> buildList(Result result, int page);
    }

    /** Gets each loaded page: page 1 replaces the list, later pages are appended. */
    public interface Receiver {
        void onPage(List list, int page);
    }

    final String url;
    final Net net;
    final Receiver receiver;
    final Class<?> beanClass;
    final String defaultType;
    DataBuilder dataBuilder;
    final List<OnLoadSuccessCallBack> callBacks = new ArrayList<>();
    OnLoadSuccessCallBack tempCallBack;
    int page = 0;
    boolean hasMore = true;
    boolean loading;
    int loadId;

    /** Items become beanClass objects, or (defaultType given) TypeBeans, typed by their "_type". */
    public DataPage(String url, Class<?> beanClass, String defaultType, Receiver receiver) {
        this.url = url;
        this.net = TextUtils.isEmpty(url) ? null : Net.url(url);
        this.beanClass = beanClass;
        this.defaultType = defaultType;
        this.receiver = receiver;
    }

    public void param(String key, Object value) {
        if (net != null) net.param(key, value);
    }

    public void cache() {
        if (net != null) net.cache();
    }

    public void setDataBuilder(DataBuilder dataBuilder) {
        this.dataBuilder = dataBuilder;
    }

    public void addOnLoadSuccessCallBack(OnLoadSuccessCallBack callBack) {
        callBacks.add(callBack);
    }

    /** Called once, after the next load only. */
    public void setTempOnLoadSuccessCallBack(OnLoadSuccessCallBack callBack) {
        this.tempCallBack = callBack;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getPage() {
        return page;
    }

    public void refresh() {
        load(1);
    }

    public void next() {
        if (loading || !hasMore) return;
        load(page + 1);
    }

    List build(Result result, int p) {
        if (dataBuilder != null) return dataBuilder.buildList(result, p);
        if (!result.success()) return null;
        JSONArray list = result.getList();
        if (defaultType != null) {
            Class<?> c = TypeBeanRegister.instance().getType(defaultType);
            return TypeBean.parseList(list.toJSONString(), c != null ? c : JSONObject.class);
        }
        return beanClass == null ? list : list.toJavaList(beanClass);
    }

    void load(final int p) {
        if (net == null) return;
        loading = true;
        final int id = ++loadId;
        net.param("p", p);
        net.param("step", STEP);
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (id != loadId) return;
                loading = false;
                List list = build(result, p);
                if (result.success()) {
                    page = p;
                    Object more = result.json().get("has_more");
                    hasMore = more != null ? result.json().getBooleanValue("has_more") : list != null && !list.isEmpty();
                    receiver.onPage(list == null ? new ArrayList() : list, p);
                }
                for (OnLoadSuccessCallBack c : new ArrayList<>(callBacks)) c.onLoadSuccess(this, p);
                OnLoadSuccessCallBack temp = tempCallBack;
                tempCallBack = null;
                if (temp != null) temp.onLoadSuccess(this, p);
            }
        });
    }
}
