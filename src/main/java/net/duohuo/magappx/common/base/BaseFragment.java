package net.duohuo.magappx.common.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.magappx.MagRecycleAdapter;

/** Base of the magappx fragments: the list adapter a host can refresh, and whether the list pulls to refresh itself. */
public class BaseFragment extends Fragment {
    boolean refreshable = true;

    /** The ListView adapter of the fragment's list, if it has one. */
    public DataPageAdapter getAdapter() {
        return null;
    }

    /** The RecyclerView adapter of the fragment's list, if it has one. */
    public MagRecycleAdapter getRecycleAdapter() {
        return null;
    }

    /** false when a host (a sticky tab layout) refreshes the list instead of the list itself. */
    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
        Bundle b = getArguments() == null ? new Bundle() : getArguments();
        b.putBoolean("refreshable", refreshable);
        if (!isStateSaved()) setArguments(b);
    }

    public boolean isRefreshable() {
        return refreshable;
    }

    public void showToast(String msg) {
        if (getContext() != null) Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
