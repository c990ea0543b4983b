/*
 * A RecyclerView holder whose helper setters find a child by id, apply one change and return the
 * holder, so calls can be chained. Every lookup goes through getView, which searches the item view
 * once per id and keeps the result in a SparseArray.
 */
package net.duohuo.magappx.common.recyclerbase;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.duohuo.core.fresco.FrescoImageView;

/** A RecyclerView holder that finds (and keeps) the views of its item by id. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    public static RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated with the parent to get its layout params but not attached to it; RecyclerView
        // attaches the view itself.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View v = views.get(viewId);
        // A null result is stored as well, but get returns null for it, so such an id is searched
        // again on each call.
        if (v == null) {
            v = convertView.findViewById(viewId);
            views.put(viewId, v);
        }
        // Unchecked cast: the type is whatever the caller assigns the result to, so a wrong type
        // fails with ClassCastException at the call site.
        return (T) v;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The view must be a TextView, and setTextColor makes the same demand.
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setBackgroundRes(int viewId, int res) {
        getView(viewId).setBackgroundResource(res);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener l) {
        getView(viewId).setOnClickListener(l);
        return this;
    }

    public RecyclerViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public RecyclerViewHolder loadView(int viewId, String url, int defRes) {
        // Square corners, because circle defaults to false.
        return loadView(viewId, url, defRes, false);
    }

    /**
     * The view must be a FrescoImageView.
     */
    public RecyclerViewHolder loadView(int viewId, String url, int defRes, boolean circle) {
        ((FrescoImageView) getView(viewId)).loadView(url, defRes, circle);
        return this;
    }
}
