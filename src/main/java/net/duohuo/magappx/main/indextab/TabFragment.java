package net.duohuo.magappx.main.indextab;

import android.text.TextUtils;

import net.duohuo.magappx.common.base.BaseFragment;
import net.duohuo.magappx.common.base.MagBaseActivity;

/** A fragment shown as a tab (or alone in FragmentDisplayActivity). */
public class TabFragment extends BaseFragment {

    /** The tab was tapped again: reload. Subclasses reload their own data; the list adapter is refreshed here. */
    public void refresh() {
        if (getAdapter() != null) getAdapter().refresh();
        else if (getRecycleAdapter() != null) getRecycleAdapter().refresh();
    }

    /** With the first page loaded, a fragment shown alone gives its screen the title the backend named. */
    public void setFragmentTitle(int page, String title) {
        if (page == 1 && !TextUtils.isEmpty(title) && getParentFragment() == null && getActivity() instanceof MagBaseActivity) {
            getActivity().setTitle(title);
        }
    }
}
