/*
 * Lists users from a paged category search filtered by country, degree and subject, which are
 * chosen through three spinners in a list header. Each spinner writes its choice into the
 * fragment's filter fields, storing the leading "all" entry as null, and then calls refresh.
 * loadFromNetwork sends the current page with those filters. The same fields go into the cache
 * key, so each page and filter combination is cached separately. Tapping a user opens that user's
 * center page.
 */
package com.belsara.dudusns.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.SeniorListAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.bean.UserList;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerAdapter;
import com.belsara.dudusns.dudu_library.base.BaseRecyclerViewFragment;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.widget.spinner.NiceSpinner;
import com.belsara.dudusns.helper.Navigator;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class SeniorListFragment extends BaseRecyclerViewFragment<User> {

	/**
	 * Spinner options. initView puts the localized "all" string at index 0, so a spinner position
	 * indexes these lists directly and position n maps to entry n-1 of the source array.
	 */
	private ArrayList<String> countries;
	private ArrayList<String> degrees;
	private ArrayList<String> subjects;

	/**
	 * Current filters, null when "all" is chosen. They are passed to the search and written into
	 * the cache prefix.
	 */
	private String country;
	private String degree;
	private String subject;

	@Override
	public void initView(View view) {

		// The option lists are built before super.initView and before the header holder, which
		// reads them when it is created.
		String[] strings1 = getResources().getStringArray(R.array.countrys);
		String[] strings2 = {"本科", "研究生", "博士"};
		String[] strings3 = {"商科", "理工科", "文科", "法律", "医学", "艺术", "农业",};

		countries = new ArrayList<String>(strings1.length + 1);
		Collections.addAll(countries, strings1);
		// Inserting at 0 shifts every source entry by one, so the first country moves to position
		// 1.
		countries.add(0, getString(R.string.all));

		degrees = new ArrayList<String>(strings2.length + 1);
		Collections.addAll(degrees, strings2);
		degrees.add(0, getString(R.string.all));

		subjects = new ArrayList<String>(strings3.length + 1);
		Collections.addAll(subjects, strings3);
		subjects.add(0, getString(R.string.all));

		super.initView(view);

		// Only header creation sets up the filter row; binding leaves it unchanged.
		adapter.setOnLoadingHeaderCallBack(new BaseRecyclerAdapter.HeaderCallBack() {
			@Override
			public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
				return new FilterViewHolder(inflater.inflate(R.layout.head_spinner_n, parent, false), SeniorListFragment.this);
			}

			@Override
			public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

			}
		});
		adapter.setOnItemClickListener(this);
	}

	@Override
	protected void loadFromNetwork() {
		DuduApi.searchUsersByCategory(page, country, degree, subject, requestCallback);
	}

	@Override
	protected ListHolder<User> parseResponse(String response) {
		return JsonUtils.fromJsonSafe(response, UserList.class);
	}

	@Override
	protected ListHolder<User> parseCache(Serializable serializable) {
		return (UserList) serializable;
	}

	@Override
	protected BaseRecyclerAdapter<User> createAdapter() {
		return new SeniorListAdapter(getActivity(), 3);
	}

	@Override
	protected RecyclerView.ItemDecoration getItemDecoration() {
		return new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);

				RecyclerView.LayoutManager lm = parent.getLayoutManager();
				// lm.getItemCount() - 1 is the final adapter position. With 10 items, positions 0
				// to 8 get a bottom gap of space_1 and position 9 gets none.
				int position = lm.getPosition(view);
				// no divider below the last item
				if (position != lm.getItemCount() - 1) {
					int space = (int) getResources().getDimension(R.dimen.space_1);
					outRect.set(0, 0, 0, space);
				}
			}
		};
	}

	@Override
	protected String getCachePrefix() {
		// Null filters concatenate as "null", so page 1 with no filters gives
		// "SeniorListFragment_1_null_null_null". getClass makes a subclass use its own name.
		return this.getClass().getSimpleName() + "_" + page + "_" + country + "_" + degree + "_" + subject;
	}

	@Override
	public void onItemClick3(int position, long itemId) {
		// The clicked position is looked up in the adapter and only the user's uid is passed on;
		// the other two arguments are null.
		User user = adapter.getItem(position);
		Navigator.startUserCenter(getActivity(), user.getUid(), null, null);
	}

	static class FilterViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Holds the fragment weakly so the header holder does not keep it reachable. Each listener
		 * does nothing once the fragment is gone.
		 */
		private final WeakReference<SeniorListFragment> fragmentRef;

		NiceSpinner countrySpinner;
		NiceSpinner degreeSpinner;
		NiceSpinner subjectSpinner;

		public FilterViewHolder(View itemView, SeniorListFragment fragment) {
			super(itemView);

			fragmentRef = new WeakReference<SeniorListFragment>(fragment);
			ButterKnife.inject(itemView);

			countrySpinner = (NiceSpinner) itemView.findViewById(R.id.spinner1);
			degreeSpinner = (NiceSpinner) itemView.findViewById(R.id.spinner2);
			subjectSpinner = (NiceSpinner) itemView.findViewById(R.id.spinner3);

			countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					SeniorListFragment fragment = fragmentRef.get();
					if (fragment != null) {
						// Position indexes countries, the same list given to the spinner below. A
						// name equal to the "all" string clears the filter, and refresh reloads
						// with the new value.
						String name = fragment.countries.get(position);
						if (fragment.getString(R.string.all).equals(name)) {
							fragment.country = null;
						} else {
							fragment.country = name;
						}
						fragment.refresh();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// Same mapping as the country spinner, applied to degrees and the degree filter.
			degreeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					SeniorListFragment fragment = fragmentRef.get();
					if (fragment != null) {
						String name = fragment.degrees.get(position);
						if (fragment.getString(R.string.all).equals(name)) {
							fragment.degree = null;
						} else {
							fragment.degree = name;
						}
						fragment.refresh();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// Same mapping again, applied to subjects and the subject filter.
			subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					SeniorListFragment fragment = fragmentRef.get();
					if (fragment != null) {
						String name = fragment.subjects.get(position);
						if (fragment.getString(R.string.all).equals(name)) {
							fragment.subject = null;
						} else {
							fragment.subject = name;
						}
						fragment.refresh();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// Items are set after the listeners are attached, from the same lists the listeners
			// index, so spinner positions and list indexes line up.
			countrySpinner.setItems(fragmentRef.get().countries);
			degreeSpinner.setItems(fragmentRef.get().degrees);
			subjectSpinner.setItems(fragmentRef.get().subjects);
		}
	}
}
