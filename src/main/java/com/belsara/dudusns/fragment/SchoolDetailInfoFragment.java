/*
 * Shows a school's description as HTML, taken either straight from the arguments or fetched by id.
 * When no ready text is passed, the id goes to the profile API. Its success string goes to an
 * AsyncTask, which reads items.descption out of the JSON off the main thread. The task then
 * renders that text or switches the error layout to type 3. At most one parse task lives in
 * loadTask, and each view update first checks isAdded, so a late callback after detach changes
 * nothing.
 */
package com.belsara.dudusns.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.tencent.stat.StatService;

import org.json.JSONObject;

public class SchoolDetailInfoFragment extends BaseFragment {

	@InjectView(R.id.error_layout)
	EmptyLayout mErrorLayout;
	@InjectView(R.id.tv_detail)
	TextView mTv_detail;
	private String detailInfo;
	private String academyId;// 大学id
	private LoadDetailTask loadTask;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_detail_info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			detailInfo = args.getString("academy_detail_info");
			// An empty or missing detail text is what selects the network path; academy_id is only
			// read in that case.
			if (TextUtils.isEmpty(detailInfo)) {// 根据ID加载信息
				academyId = args.getString("academy_id");
				loadDetailInfo();
			} else {// 直接加载
				mTv_detail.setText(Html.fromHtml(detailInfo));
			}
		}
	}

	private void loadDetailInfo() {
		DuduApi.getHighSchoolProfile(new ApiCallback<String>() {
			@Override
			public void onSuccess(String rs) {
				showDetail(rs);
			}

			@Override
			public void onFailure(String message) {
				// The callback can arrive after the fragment is detached, so views are touched
				// only while it is added; an empty message keeps the layout's existing text.
				if (isAdded()) {
					if (!StringUtils.isEmpty(message))
						mErrorLayout.setErrorMessage(message);
					mErrorLayout.setErrorType(3);
				}
			}
		}, academyId);
	}

	private void showDetail(String rs) {
		// Cancelling first keeps at most one parse task alive when results arrive back to back.
		cancelLoadTask();
		loadTask = new LoadDetailTask(rs);
		loadTask.execute();
	}

	private void cancelLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	private class LoadDetailTask extends AsyncTask<Void, Void, SchoolBean> {
		private final String html;

		public LoadDetailTask(String html) {
			this.html = html;
		}

		@Override
		protected SchoolBean doInBackground(Void... voids) {
			return parseDetail(voids);
		}

		/**
		 * 解析院校详情中的描述
		 */
		protected SchoolBean parseDetail(Void[] voids) {
			final String html = this.html;
			SchoolBean detailInfo = new SchoolBean();
			LogUtils.debug(html);
			JSONObject json;
			try {
				json = new JSONObject(html);
				JSONObject array = json.getJSONObject("items");
				String descption = array.getString("descption");
				detailInfo.academy_detail_info = descption;
			} catch (Exception e) {
				StatService.reportException(AppContext.getInstance(), e);
				e.printStackTrace();
			}
			return detailInfo;
		}

		@Override
		protected void onPostExecute(SchoolBean res) {
			applyDetail(res);
		}

		protected void applyDetail(SchoolBean res) {
			super.onPostExecute(res);
			if (isAdded()) {
				// Empty text and the literal string "null" are both treated as no description.
				if (res != null && !TextUtils.isEmpty(res.academy_detail_info) && !"null".equals(res.academy_detail_info)) {
					mTv_detail.setText(Html.fromHtml(res.academy_detail_info));
				} else {
					mErrorLayout.setErrorType(3);
				}
			}
		}
	}

}
