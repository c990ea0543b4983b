/*
 * Lists the live domains passed in the fragment arguments and tells the hosting LiveActivity what
 * to play. At start it plays the "url" argument. Tapping a row reads that domain's pull JSON for
 * its "m3u8" entry, plays that entry and marks the row as playing. Each play source is a
 * LiveShiftUrlUtil whose window runs from one hour before the current time to one hour after it.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.aliplayerlibrary.auth.LiveShiftUrlUtil;
import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.LiveActivity;
import cn.com.mivetia.bdy.basic.adapter.NoProgramAdapter;
import cn.com.mivetia.bdy.basic.adapter.SpaceItemDecoration;
import cn.com.mivetia.bdy.basic.entity.live.Domain;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class NoPragramFragment extends BaseFragment {

    RecyclerView mRecyclerView;
    NoProgramAdapter adapter;

    String url;
    private String auth;
    String domainId;
    ArrayList<Domain> list;

    LiveShiftUrlUtil util;

    public NoPragramFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must be read before init() and setPlaySource(), which use list, domainId,
        // url and auth. Without a bundle these fields stay null.
        Bundle data = getArguments();
        if(data != null){
            domainId = data.getString("domainId" );
            url = data.getString("url" );
            list = data.getParcelableArrayList("list" );
            auth = data.getString("auth" );
        }

        init();
        // Plays the initial "url" argument at once, before any row is tapped.
        setPlaySource();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_program, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        return view;
    }

    void init(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NoProgramAdapter(getActivity(), list, domainId);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(30));
        adapter.setPlayClickListener(new NoProgramAdapter.PlayClickListener() {
                @Override
                public void onClick(int position) {
                    Domain domain = list.get(position);
                    // If the pull string is not valid JSON or has no "m3u8" key, the exception is
                    // only printed and url keeps its previous value, so the previous source is
                    // played again.
                    try {
                        JSONObject jsonObject = new JSONObject(domain.getPull());
                        url = jsonObject.getString("m3u8");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setPlaySource();
                    // The playing row is marked by domain id, not by list position.
                    adapter.updatePlaying(domain.getId());
                }
            }
        );
    }

    private void setPlaySource(){
        FragmentActivity context = getActivity();
        // The time is in seconds. For example, with a current time of 10,000 s the window runs
        // from 6,400 to 13,600.
        long timeInSeconds = System.currentTimeMillis()/1000;
        util = new LiveShiftUrlUtil(url, timeInSeconds - 3600, timeInSeconds + 3600, auth);
        util.setTitle("");

        // The source is handed over only when the host is a LiveActivity. With any other host the
        // built util is kept but never used.
        if(context instanceof LiveActivity){
            ((LiveActivity) context).setPlaySource(util, true);
        }
    }

}
