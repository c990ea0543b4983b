/*
 * A tab that shows paged content for one city, with a header row that opens ChangeCityActivity.
 * The first onCreateView binds the views, injects cityPreference, then asks for location
 * permission. If it is granted, the device location goes to choseCity, which resolves a server
 * city id. If it is denied, the code falls back to the saved selection or to the fragment
 * arguments. Every path ends in updateTab, which saves the city and renames the parent tab, and
 * then init, which builds the list. A city picked in ChangeCityActivity comes back through
 * onActivityResult and reloads the same adapter.
 */
package net.duohuo.magappx.sva;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fennotix.app.R;

import java.net.URLDecoder;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.adapter.DataPage;
import net.duohuo.core.adapter.DataPageAdapter;
import net.duohuo.core.annotation.FragmentSchemeName;
import net.duohuo.core.annotation.Inject;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.UrlScheme;
import net.duohuo.magappx.chat.util.PermissionsChecker;
import net.duohuo.magappx.common.dataview.DataViewHelper;
import net.duohuo.magappx.common.util.LocationCmp;
import net.duohuo.magappx.common.view.MagListView;
import net.duohuo.magappx.index.IndexFragment;
import net.duohuo.magappx.main.indextab.TabFragment;

@FragmentSchemeName("cityChannel")
public class CityChannelFragment extends TabFragment{
	View view;
	@BindView(R.id.listview)
	MagListView listview;
	DataPageAdapter adapter;
	@Inject
	CityPreference cityPreference;
	LinearLayout topLayout;
	LocationCmp locationCmp;
	/**
	 * Default label sent to the picker until a location fix supplies a real city name.
	 */
	String cityName = "未知";
	public String lastLocationCity= "";
	private DataViewHelper dataViewHelper = new DataViewHelper();


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is kept across view recreation, so binding, injection and the permission
		// request happen once per fragment instance.
		if(view==null){
			view = inflater.inflate(R.layout.include_listview, null);
			view.setBackgroundResource(R.color.white);
			ButterKnife.bind(this,view);
			// Must run before getPermission, because every path that getPermission starts reads
			// cityPreference.
			ProxyTool.inject(this);
			getPermission();
		}
		return view;
	}


	/**
	 * Adds the picker header and an empty vertical container to the list. It then creates the
	 * paged adapter for the given city id and loads it. Each result path calls init once.
	 */
	public void init(String id) {
		View selectCityView = LayoutInflater.from(getActivity()).inflate(R.layout.selcect_city_view, null);
		listview.addHeaderView(selectCityView);
		topLayout = new LinearLayout(getActivity());
		topLayout.setOrientation(LinearLayout.VERTICAL);
		listview.addHeaderView(topLayout);
		selectCityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ChangeCityActivity.class);
				intent.putExtra("city",cityName);
				startActivityForResult(intent,1001);
			}
		});

		adapter =  new DataPageAdapter(getActivity(),"http://api.sample-portal.example/mag/city/v1/city/pageContent","info_item");
		adapter.param("id",id);
		listview.setAdapter(adapter);
		adapter.addOnLoadSuccessCallBack(new DataPage.OnLoadSuccessCallBack() {
			@Override
			public void onLoadSuccess(Task task, int offset) {
				// Only a load with offset 1 replaces the top container's operate_config views, so
				// later offsets leave them as they are.
				if(offset == 1){
					if(task.getResult().success()) {
						JSONArray jsonArray = SafeJsonUtil.getJSONArray(task.getResult().json(), "operate_config");
						topLayout.removeAllViews();
						dataViewHelper.addView(topLayout, jsonArray);
					}
				}
			}
		});
		adapter.refresh();
	}



	/**
	 * Fine and coarse location are requested together; onRequestPermissionsResult needs every one
	 * of them granted.
	 */
	static final String[] PERMISSIONS = {  Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION
	};
	private static final int PERMISSION_REQUEST_CODE = 1; 

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Any other request code, or any denial, takes the fallback: the saved selectCity and
		// selectCityId if selectCity is non-empty, else the "cityName" and "cityId" arguments.
		if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) { 
			location();
		} else {
			if(TextUtils.isEmpty(cityPreference.selectCity)){
				updateTab(getArguments().getString("cityName"), getArguments().getString("cityId"));
				init(getArguments().getString("cityId"));
			}else{
				updateTab(cityPreference.selectCity, cityPreference.selectCityId);
				init(cityPreference.selectCityId);
			}
		}
	}


	/**
	 * Returns false on the first PERMISSION_DENIED entry; for example, {GRANTED, DENIED} gives
	 * false. An empty array gives true.
	 */
	private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) { 
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) { 
				return false;
			}
		}
		return true;
	}
	private void getPermission() {
		PermissionsChecker permissionsChecker= new PermissionsChecker(getActivity());
		// 缺少权限时, 请求权限
		if (permissionsChecker.judgePermissions(PERMISSIONS)) {
			requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
		}else{
			location();
		}
	}

	private void location() {
		locationCmp = Ioc.get(LocationCmp.class);
		locationCmp.getLocation(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// cityName is updated only for a non-null city, but choseCity still runs, because
				// it handles a missing name itself.
				if(location.getCity()!=null){//定位成功
					cityName = location.getCity();
				}
				choseCity(location.getCity());
			}
			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. The picker is expected to return "name" and "id" extras.
		if(resultCode == -1){
			// Without an adapter, init has not run yet, so the result is dropped and is not even
			// saved.
			if(adapter!=null){
				cityPreference.selectCity = data.getStringExtra("name");
				cityPreference.selectCityId = data.getStringExtra("id");
				cityPreference.commit();
				updateTab(data.getStringExtra("name"), data.getStringExtra("id"));
				adapter.param("id",data.getStringExtra("id"));
				adapter.refresh();
			}
		}
	}
	/**
	 * Saves the URL-decoded name and the id, then renames the parent's tab at the "index"
	 * argument. This happens only when the parent is an IndexFragment; otherwise the call does
	 * nothing.
	 */
	public void updateTab(String name,String id){
		if(getParentFragment()!=null && getParentFragment() instanceof IndexFragment){
			cityPreference.selectCity = URLDecoder.decode(name);
			cityPreference.selectCityId = id;
			cityPreference.commit();
			((IndexFragment)getParentFragment()).updateTab(getArguments().getInt("index"),URLDecoder.decode(name));
			}
	}

	/**
	 * Picks the city to show. A name equal to the last located city, with a saved manual
	 * selection, reuses that selection without a network call. Otherwise the server is asked for
	 * the id of the located city, and the first entry's id wins. For example, if the last location
	 * was A, the device is now in A and the user picked B, B is shown. If the device is now in C
	 * and the server returns [{id:"7"}], C is shown with id 7. An empty reply or a failure falls
	 * back to the saved selection or the arguments.
	 */
	public void choseCity(final String name){
		if(!TextUtils.isEmpty(name)){ //获取定位城市成功
			if(name.equals(cityPreference.locationCity)){//相同城市
				if(!TextUtils.isEmpty(cityPreference.selectCity)){ //有选择过城市
					updateTab(cityPreference.selectCity, cityPreference.selectCityId);
					init(cityPreference.selectCityId);
				}else{
					// Same city but nothing picked yet: an empty list or failure goes straight to
					// the arguments, since there is no selection to reuse.
					Net req = Net.url("http://api.sample-portal.example/mag/city/v1/city/getLocationCity");
					req.param("city_name",name);
					req.get(new Task<Result>() {
						@Override
						public void onResult(Result result) {
							if(result.success()){
								JSONArray j = result.getList();
								if(j.size()>0){
									JSONObject obj = SafeJsonUtil.getJSONObjectFromArray(result.getList(),0);
									String id = SafeJsonUtil.getString(obj,"id");
									updateTab(name, id);
									init(id);
								}else{
									updateTab(getArguments().getString("cityName"), getArguments().getString("cityId"));
									init(getArguments().getString("cityId"));

								}
							}else{
								updateTab(getArguments().getString("cityName"), getArguments().getString("cityId"));
								init(getArguments().getString("cityId"));
							}
						}
					});
				}
			}else{
				Net req = Net.url("http://api.sample-portal.example/mag/city/v1/city/getLocationCity");
				req.param("city_name",name);
				req.get(new Task<Result>() {
					@Override
					public void onResult(Result result) {
						if(result.success()){
							JSONArray list = result.getList();
							if(list.size()>0){
								JSONObject obj = SafeJsonUtil.getJSONObjectFromArray(list,0);
								String id = SafeJsonUtil.getString(obj,"id");
								updateTab(name, id);
								init(id);
							}else{
								if(TextUtils.isEmpty(cityPreference.selectCity)){
									updateTab(getArguments().getString("cityName"), getArguments().getString("cityId"));
									init(getArguments().getString("cityId"));
								}else{
									updateTab(cityPreference.selectCity, cityPreference.selectCityId);
									init(cityPreference.selectCityId);
								}
							}
						}else if(TextUtils.isEmpty(cityPreference.selectCity)){
							updateTab(getArguments().getString("cityName"), getArguments().getString("cityId"));
							init(getArguments().getString("cityId"));
						}else{
							updateTab(cityPreference.selectCity, cityPreference.selectCityId);
							init(cityPreference.selectCityId);
						}
					}
				});
			}

			// Runs right after the requests are started, before their callbacks, and after the
			// comparison above, so the next call compares against this fix.
			cityPreference.locationCity = name;
			cityPreference.commit();
		}else{
			// An empty or null location name skips the server and uses the saved selection or the
			// arguments.
			if(TextUtils.isEmpty(cityPreference.selectCity)){
				updateTab(getArguments().getString("cityName"), getArguments().getString("cityId"));
				init(getArguments().getString("cityId"));
			}else{
				updateTab(cityPreference.selectCity, cityPreference.selectCityId);
				init(cityPreference.selectCityId);
			}
		}
	}
	/**
	 * Static, so it reads CityPreference through Ioc without a context. The decoded saved
	 * selection is used first, else the "cityName" parameter of the url, which is an empty string
	 * when absent.
	 */
	public static String getCityTabName(String url) {
		CityPreference cityPreference = Ioc.get(CityPreference.class);
		if(!TextUtils.isEmpty(cityPreference.selectCity)){
			return URLDecoder.decode(cityPreference.selectCity);
		}else{
			String cityName = UrlScheme.getParamMap(url).getString("cityName", "");
			return URLDecoder.decode(cityName);

		}

	}
}
