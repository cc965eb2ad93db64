/*
 * Backs a country picker list with two parallel arrays: the same position in countryNames and
 * countryCodes gives one row's name and dialing prefix. getView fills a reused or newly inflated
 * row from both arrays.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;

public class CountryCodeAdapter extends BaseAdapter {
	/**
	 * Must stay the same length as countryCodes, because getCount reads only this array while
	 * getView indexes both with the same position.
	 */
	private String[] countryNames = { "中国", "美国", "加拿大", "英国", "澳大利亚" };
	private String[] countryCodes = { "0086", "001", "001", "0044", "0061" };

	@Override
	public int getCount() {
		return countryNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(AppContext.getInstance(),
					R.layout.item_country_dialog, null);
		}

		TextView tvCountry = (TextView) convertView.findViewById(R.id.tv_country);
		TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);

		tvCountry.setText(countryNames[position]);
		tvCode.setText(countryCodes[position]);

		return convertView;
	}

}
