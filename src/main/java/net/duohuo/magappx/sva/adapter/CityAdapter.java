/*
 * Feeds a list of cities to a list view and draws each row with its name and an initial-letter
 * header. Tapping a row returns that city to the hosting activity as its result and closes it.
 * Each row's position is stored as its tag so the shared click listener can find its city. The
 * String overload of getPositionForSection maps an index label to a list position.
 */
package net.duohuo.magappx.sva.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fennotix.app.R;

import java.util.List;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.IocContainer;
import net.duohuo.magappx.sva.bean.City;

public class CityAdapter extends BaseAdapter implements SectionIndexer{

	private Context mContext;
	private List<City> list = null;
	private SectionIndexer mIndexer;
	static Integer type;
	
	public IDialog dialoger;

	public CityAdapter(Context mContext, List<City> list) {
		this.mContext = mContext;
		this.list = list;
		dialoger = IocContainer.getShare().get(IDialog.class);
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public City getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.item_change_city, null);
		City mContent = getItem(position);

		TextView tvName = (TextView) layout.findViewById(R.id.cityname);
		TextView alpha = (TextView) layout.findViewById(R.id.catalog);

		// The first row always shows its header. Later rows show it only when their initial
		// differs from the row above, so initials A, A, B give headers on rows 0 and 2.
		if (position == 0) {
			alpha.setVisibility(View.VISIBLE);
			alpha.setText(mContent.getInitial());
		} else {
			City preCity = list.get(position - 1);
			String preLetter = preCity.getInitial();

			// 非首字母相同时再显示
			if (!mContent.getInitial().equals(preLetter)) {
				alpha.setVisibility(View.VISIBLE);
				alpha.setText(mContent.getInitial());
			} else {
				alpha.setVisibility(View.GONE);
			}
		}
		tvName.setText(mContent.getName());
		layout.setOnClickListener(onClick);
		layout.setTag(position);
		return layout;
	}

	/**
	 * Shared by every row. It casts the context to Activity, so the adapter must be built with an
	 * Activity, and it sends back the city's id and name with RESULT_OK.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (int)v.getTag();
			City city = getItem(position);
			Intent intent = new Intent();
			intent.putExtra("id", city.id);
			intent.putExtra("name", city.name);
			((Activity)mContext).setResult(Activity.RESULT_OK, intent);
			((Activity)mContext).finish();
		}
	};

	/**
	 * The two fixed labels map to 0 and 1. Any other label returns one past the first row whose
	 * upper-cased initial starts with it, so initials A, B and label B give 2. If no row matches,
	 * it returns -1.
	 */
	public int getPositionForSection(String s) {
		if ("定位".equals(s)) {
			return 0;
		}
		if ("热门".equals(s)) {
			return 1;
		}
		for (int i = 0; i < getCount(); i++) {
			if ((""
					+ list.get(i).getInitial().toUpperCase()
							.charAt(0)).equals(s)) {
				return i + 1;
			}
		}
		return -1;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	

}
