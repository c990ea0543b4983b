/*
 * Lists the media items of one group and keeps their subscription state in step with a detail
 * screen. onActivityCreated reads "groupid" from the arguments and requests media through
 * MediaService; a 200 response stores the returned list, and init builds the adapter over it.
 * Tapping an item opens MediaPageActivity with that item and its position under request code 264.
 * When that activity returns result code 200 with a valid "position" and a "scribe" value, the
 * matching item's subscribe field is updated and the adapter refreshed. The list field is shared
 * by the adapter, the click handler and the result handler.
 */
package cn.com.mivetia.bdy.basic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.mivetia.bdy.basic.R;
import cn.com.mivetia.bdy.basic.activity.MediaPageActivity;
import cn.com.mivetia.bdy.basic.adapter.MeidaItemAdapter;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.media.Media;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.media.MediaService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

public class VerticalTabFragment extends BaseFragment{

    ListView mListView;

    private List<Media> list;
    MeidaItemAdapter adapter;
    String groupid;

    /**
     * No arguments are set here, so groupid stays null unless the caller supplies a "groupid"
     * argument before the fragment is attached.
     */
    public static VerticalTabFragment newInstance(){
        VerticalTabFragment fragment=new VerticalTabFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_vertical_tab, container, false);
        mListView=view.findViewById(R.id.list);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            this.groupid=bundle.getString("groupid");
        }
        initLoader();
    }

    private void init(){
        adapter=new MeidaItemAdapter(getActivity(),R.layout.single_media_item,list);
        mListView.setAdapter(adapter);
        adapter.setItemClickListener(new MeidaItemAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent=new Intent(getActivity(),MediaPageActivity.class);
                // The position is sent with the item so the returned result can find the same
                // entry in list.
                Media data=list.get(position);
                intent.putExtra("data",(Serializable) data);
                intent.putExtra("position",position);
                startActivityForResult(intent,264);
            }
        });
    }

    private void initLoader(){
        // The result arrives on the main thread; a non-200 code leaves list unset and builds no
        // adapter.
        RetrofitFactory.getInstance(getActivity()).getRetrofit(false,false)
                .create(MediaService.class).medias(groupid,0,1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<List<Media>>>(getActivity()) {
                    @Override
                    public void onSuccess(Result<List<Media>> result) {
                        if(result.getCode()!=200){
                            return;
                        }
                        list=result.getData();
                        init();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 264 matches the request code used in the click handler, and only result code 200 carries
        // an update.
        if(requestCode==264&&resultCode==200){
            int postion=data.getIntExtra("position",-1);
            int scribe=data.getIntExtra("scribe",-1);
            // -1 is the default for a missing extra, so this test rejects an absent position or
            // scribe and any position outside the current list.
            if(postion>=0&&postion<list.size()&&scribe!=-1){
                list.get(postion).setSubscribe(scribe);
                adapter.updateData(list);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
