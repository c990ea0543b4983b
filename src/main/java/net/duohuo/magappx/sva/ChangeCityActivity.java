/*
 * Shows a city picker: a header row with the city passed in by the caller, then a list of cities
 * loaded from the server, with a side index bar for jumping through it. A floating TextView is
 * added straight to the WindowManager as an overlay and handed to the SideBar, so it must be
 * removed again in onDestroy. The city list is flattened from the server's groups before it
 * reaches CityAdapter.
 */
package net.duohuo.magappx.sva;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fennotix.app.R;

import java.util.List;

import net.duohuo.core.annotation.Extra;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.net.cache.CachePolicy;
import net.duohuo.core.util.SafeJsonUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.view.SideBar;
import net.duohuo.magappx.sva.adapter.CityAdapter;
import net.duohuo.magappx.sva.bean.City;

public class ChangeCityActivity extends MagBaseActivity {

	@BindView(R.id.listv)
	ListView listV;
	@BindView(R.id.sideBar)
	SideBar indexBar;
	/**
	 * Stays null until the city list request succeeds.
	 */
	CityAdapter adapter;
	/**
	 * Lives in its own window, not in the activity layout, so the activity's view tree does not
	 * own or release it.
	 */
	private TextView mDialogText;
	private WindowManager mWindowManager;
	/**
	 * Header row that repeats the caller's city above the loaded list.
	 */
	View headV;
	@Extra(name = "city", def="未知")
	String locationName;
	@SuppressWarnings("ResourceType")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_city_layout);
		// Relies on locationName already holding either the intent's city or the default label.
		getNavigator().setTitle("当前城市-" + locationName);
		// 加载中间显示的TextView 但是要注意我们使用了WindowManager 记得使用后移除
		this.mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		this.mDialogText.setVisibility(View.INVISIBLE);
		// 用通用的WindowManager来绘制中间显示的TextView
		this.mWindowManager = (WindowManager) this.getSystemService("window");
		// WindowManager的参数设置
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// The layout params make the overlay non-touchable and non-focusable, so touches still
		// reach the list underneath while it is shown.
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		listV.setDivider(null);
		headV =  LayoutInflater.from(this).inflate(R.layout.item_change_city, null);
		((TextView)headV.findViewById(R.id.catalog)).setText("您当前可能在");
		((TextView)headV.findViewById(R.id.cityname)).setText(locationName);
		listV.addHeaderView(headV);
		buildData();

	}

	@Override
	protected void onDestroy() {
		// Removes the overlay that onCreate added; the null checks cover the case where onCreate
		// failed before the overlay existed.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}

	/**
	 * Requests the grouped city list and merges every group's "city_names" array into one flat
	 * array before parsing it into City objects. For example, two groups holding 3 and 2 cities
	 * give a list of 5 cities, in the server's order. If the request fails, nothing is built and
	 * the list shows only the header row.
	 */
	private void buildData() {
		Net req = Net.url("http://api.sample-portal.example/mag/city/v1/city/getCityList");
		// Uses the request layer's POLICY_ON_NET_ERROR cache policy for this list.
		req.cache(CachePolicy.POLICY_ON_NET_ERROR);
		req.get(new Task<Result>() {
			@Override
			public void onResult(Result result) {
				if (result.success()) {

					JSONArray list = result.getList();
					JSONArray arrays = new JSONArray();
					for (int i = 0; i < list.size(); i++) {
						JSONObject json = SafeJsonUtil.getJSONObjectFromArray(result.getList(), i);
						JSONArray jsonArray = SafeJsonUtil.getJSONArray(json, "city_names");
						for (int j = 0; j < jsonArray.size(); j++) {
							arrays.add(SafeJsonUtil.getJSONObjectFromArray(jsonArray, j));
						}

					}
					List<City> cities = SafeJsonUtil.parseList(arrays, City.class);
					adapter = new CityAdapter(getActivity(), cities);
					listV.setAdapter(adapter);
					// The index bar is linked to the list only after the adapter is set, so it
					// never sees an empty adapter.
					indexBar.setListView(listV);

				}
			}
		});

	}

}
