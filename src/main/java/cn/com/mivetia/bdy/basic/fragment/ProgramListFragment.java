/*
 * Shows one date's schedule from a Program and drives the player in the hosting LiveActivity. The
 * Program keeps its pull domains, start stamps, end stamps and names in lists that share one
 * index. getNow finds which entry is on air, the adapter highlights it, and when `first` is set
 * that entry is played and scrolled into view. Taps, goNext and resetPlayBtn keep the adapter's
 * selection in step with what plays. With an empty schedule it falls back to a live window around
 * the current time for domainId, but only if the activity has no URL yet.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import cn.com.mivetia.bdy.aliplayerlibrary.auth.LiveShiftUrlUtil;
import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.LiveActivity;
import cn.com.mivetia.bdy.basic.adapter.SingleDomainItemAdapter;
import cn.com.mivetia.bdy.basic.common.DateTimeUtil;
import cn.com.mivetia.bdy.basic.entity.art.Program;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProgramListFragment extends BaseFragment {
    Program program;
    String date;
    /**
     * Only when this is true does init() start playback and scroll to the current entry.
     */
    boolean first;
    String domainId;
    private String auth;

    ListView mListView;
    private SingleDomainItemAdapter adapter;

    private int selected = 0;

    /**
     * The value from getNow: -1 for a future date, 999 for a past date, otherwise the index of the
     * entry on air, or 0 when none is.
     */
    int now = 0;
    LiveShiftUrlUtil util;

    public ProgramListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_list, container, false);
        mListView = (ListView) view.findViewById(R.id.list);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        if(data != null){
            program = (Program)data.getSerializable("program");
            date = data.getString("date");
            first = data.getBoolean("first");
            domainId = data.getString("domainId");
            auth = data.getString("auth");
        }
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void init(){
        // Requires the "program" argument. An empty pull-domain list takes the fallback branch
        // below.
        if(program.getPullDomain().size() > 0){
            now = getNow();
            adapter = new SingleDomainItemAdapter(getActivity(), R.layout.single_domain_item, program, now);
            adapter.setPlayClickListener(new SingleDomainItemAdapter.PlayClickListener() {
                @Override
                public void onClick(int position) {
                    setSource(position);
                    resetOthers(position);
                }
            });
            mListView.setAdapter(adapter);

            // The range check keeps the -1 and 999 values from auto-playing, so only today's
            // schedule starts by itself.
            if(first && now >= 0 && now < program.getPullDomain().size()) {
                setSource(now);
                // Posted with a 50 ms delay so the selection is applied after the adapter has been
                // attached. The null check covers a view that is gone by then.
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mListView != null)
                        mListView.setSelection(now);
                    }
                }, 50);
            }
        }
        else{
            FragmentActivity context = getActivity();
            // Falls back to the generic live window only if the activity reports that it has no
            // URL yet.
            if(context instanceof LiveActivity && !((LiveActivity) context).ifHasURL()){
                setPlaySource();
            }
        }
    }

    private void setSource(int index){
        // Clamps the index into the list. With 5 entries, 7 becomes 4 and -1 becomes 0, so goNext
        // past the last entry plays the last entry again.
        if(index > program.getPullDomain().size() - 1)
            index = program.getPullDomain().size() - 1;
        else if(index < 0)
            index = 0;
        util = new LiveShiftUrlUtil(program.getPullDomain().get(index),
                program.getStartTimeStamp().get(index),
                program.getEndTimeStamp().get(index), auth);
        util.setTitle(program.getName().get(index));

        String nowDate = new DateTimeUtil().getDateString("yyyy-MM-dd");
        // The entry counts as current only when the shown date is today and it is the entry getNow
        // marked as on air.
        boolean isCurrent = date.equals(nowDate) && now == index ? true : false;
        FragmentActivity context = getActivity();
        if(context instanceof LiveActivity){
            ((LiveActivity) context).setPlaySource(util, isCurrent);
        }
    }

    private void resetOthers(int position){
        FragmentActivity context = getActivity();
        if(context instanceof LiveActivity){
            ((LiveActivity) context).resetBtns();
        }
        adapter.setSelected(position);
    }

    private int getNow(){
        String nowDate = new DateTimeUtil().getDateString("yyyy-MM-dd");
        // Dates in the zero-padded yyyy-MM-dd format compare as strings in calendar order, so a
        // positive result means a future date.
        if(date.compareTo(nowDate) > 0){
            return -1;
        }
        else if(date.compareTo(nowDate) < 0){
            return 999;
        }

        List<String> starts = program.getStartTimeStamp();
        List<String> ends = program.getEndTimeStamp();
        // The current time in milliseconds, as a string. It is compared with the stored stamps by
        // character, which matches numeric order when both have the same number of digits.
        String nowStamp = "" + new DateTimeUtil().getMilliSeconds();

        for(int i = 0; i < starts.size(); i++){
            // Both bounds are exclusive, and the first entry that contains the current time wins.
            if(nowStamp.compareTo(starts.get(i)) > 0 && nowStamp.compareTo(ends.get(i)) < 0){
                return i;
            }
        }

        // Today, with no entry on air, defaults to the first entry.
        return 0;
    }

    /**
     * Lets the host move the highlighted row without changing what plays. It does nothing before
     * the adapter exists.
     */
    public void resetPlayBtn(int position){
        if(adapter != null){
            adapter.setSelected(position);
        }
    }

    /**
     * Plays the entry after the adapter's selected one and moves the highlight to it. It does
     * nothing when the schedule was empty, because no adapter is created then.
     */
    public void goNext(){
        if(adapter != null){
            int current = adapter.getSelected();
            current += 1;
            setSource(current);
            adapter.setSelected(current);
        }
    }

    private void setPlaySource(){
        FragmentActivity context = getActivity();
        long timeInSeconds = System.currentTimeMillis()/1000;
        // domainId is passed where the other branch passes a pull domain, with a window of one
        // hour before and after the current time.
        util = new LiveShiftUrlUtil(domainId, timeInSeconds - 3600, timeInSeconds + 3600, auth);
        util.setTitle("");

        if(context instanceof LiveActivity){
            ((LiveActivity) context).setPlaySource(util, true);
        }
    }
}
