/*
 * Shows a vertical list of albums whose ids come from the fragment's arguments. onActivityCreated
 * reads an id and a JSON config string and takes the config's "ids" text. It then starts one
 * network request and builds the list around an empty adapter. The request runs on an IO thread
 * and its result comes back on the main thread, where a 200 code swaps the data into the adapter
 * and onFinish fades out the loading overlay.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.adapter.AlbumAdapter;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.art.Album;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.art.AlbumService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    int id;
    RelativeLayout mLoading;
    String config;
    private String albumids;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            id = bundle.getInt("id");
            config = bundle.getString("config");
        }
        // If config is missing or its JSON has no "ids" key, albumids stays null and the request
        // goes out with a null id string; the JSONException is only printed.
        if (config!=null){
            try {
                JSONObject jsonObject=new JSONObject(config);
                albumids=jsonObject.getString("ids");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // initLoader runs before init. This works because the result is posted to the main thread,
        // so it cannot arrive until this method has returned and init has created the adapter.
        initLoader();
        init();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
        mLoading=(RelativeLayout)view.findViewById(R.id.loading);
        return view;
    }
    /**
     * albumlist is handed to the adapter but never filled here; results reach the screen only
     * through adapter.refreshData.
     */
    List<Album> albumlist;
    AlbumAdapter adapter;
    void init(){
        albumlist=new ArrayList<Album>();
        adapter=new AlbumAdapter(getActivity(),albumlist);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }
    private void initLoader() {
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false).create(AlbumService.class).page(this.albumids).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetrofitObserver<Result<List<Album>>>(getActivity()) {
            @Override
            public void onSuccess(Result<List<Album>> result) {
                // On a non-200 code the list stays empty and no message is shown.
                if (result.getCode() != 200) {
                    return;
                }
                List<Album> list=result.getData();
                adapter.refreshData(list);
            }
            @Override
            public void onFinish() {
                // Fades the overlay to fully transparent over 500 ms, then sets it to GONE in the
                // end callback so it no longer takes layout space.
                mLoading.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLoading.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
