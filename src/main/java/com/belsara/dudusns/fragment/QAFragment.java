/*
 * Shows a paged list of questions put to one user, with an input bar for asking and a gift button.
 * When mCatalog is 1, a header shows that user's avatar, name, reason, info and counts. Both fresh
 * JSON and cached entities pass through parseListEntity or castListEntity, which also store
 * userInfo and askId. updateHeader renders from userInfo, while askId is sent with each new
 * question and must be set before a gift can be sent. A question or a sent gift triggers onRefresh
 * to reload the list.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.LiveQAAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.Gift;
import com.belsara.dudusns.bean.QA;
import com.belsara.dudusns.bean.QAListEntity;
import com.belsara.dudusns.bean.QASenior;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.dialog.GiftDialog;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 在线问答
 */
public class QAFragment extends BaseListFragment<QA> implements
		GiftDialog.OnGiftSentListener {

	/**
	 * Defaults to "" when missing. It is sent with every list request and question, and it is part
	 * of the cache key.
	 */
	private String userId;
	private QASenior userInfo;
	private TextView titleView;

	private TextView schoolView;

	private TextView infoView;

	private View giftButton;

	private ImageView offerImage;

	private TextView popularityView;

	private TextView rewardView;

	private TextView questionCountView;

	private TextView replyProportionView;

	/**
	 * Replaced on each parse from user_info. While it is empty, the gift button does nothing.
	 */
	private String askId;

	@Override
	protected ListHolder parseCachedData(Serializable serializable) {
		return castListEntity(serializable);
	}

	@Override
	protected ListHolder parseJson(String json) {
		return parseListEntity(json);
	}

	@Override
	protected BaseListAdapter createAdapter() {
		return createLiveQAAdapter();
	}

	protected LiveQAAdapter createLiveQAAdapter() {
		return new LiveQAAdapter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			this.userId = b.getString("user_id","");
			LogUtils.log("QA mUserId:"+userId);
		}

	}

	@Override
	public View createHeaderView() {
		View headView = null;
		// Only catalog 1 gets a header. Otherwise null is returned and the header views stay null,
		// which is why updateHeader checks the catalog too.
		if (mCatalog == 1) {
			headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.head_qa_user, null);
			offerImage = (ImageView) headView.findViewById(R.id.offer_image);
			titleView = (TextView) headView.findViewById(R.id.tv_title);
			schoolView = (TextView) headView.findViewById(R.id.tv_school);
			infoView = (TextView) headView.findViewById(R.id.tv_info);
			popularityView = (TextView) headView
					.findViewById(R.id.tv_popularity);
			rewardView = (TextView) headView.findViewById(R.id.tv_reward);
			questionCountView = (TextView) headView.findViewById(R.id.tv_qa);
			replyProportionView = (TextView) headView
					.findViewById(R.id.tv_reply_proportion);
		}
		return headView;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		giftButton = view.findViewById(R.id.bt_gift);
		giftButton.setOnClickListener(this);
		mListView.setDividerHeight((int) getResources().getDimension(
				R.dimen.global_padding));

		// The layout may lack an input bar, so it is configured only when present.
		if (mInputBar != null) {
			mInputBar.setHint("在此输入提问问题");
			mInputBar.setSubmitText("提问");
			mInputBar.setOnSubmitListener(this);
		}
	}

	@Override
	protected void updateHeader() {
		if (mCatalog == 1 && userInfo != null) {
			ImageLoader.getInstance().displayImage(userInfo.getAvatar_big(),
					offerImage);
			titleView.setText(userInfo.getUsername());
			String seniorHead = userInfo.getReason();
			if (StringUtils.isEmpty(seniorHead)) {
				schoolView.setVisibility(View.GONE);
			} else {
				schoolView.setText(seniorHead);
				schoolView.setVisibility(View.VISIBLE);
			}

			String userInfoStr = userInfo.getInfo();
			if (StringUtils.isEmpty(userInfoStr)) {
				infoView.setVisibility(View.GONE);
			} else {
				infoView.setText(userInfoStr);
				infoView.setVisibility(View.VISIBLE);
			}

			// 打赏总数
			int receivedGiftCount = userInfo.getReceived_gift_count();
			// 提问总数
			int receivedQuestionCount = userInfo.getReceived_question_count();
			// 回复提问总数
			int replyQuestionCount = userInfo.getReply_question_count();
			// 人气
			popularityView.setText("0");

			rewardView.setText(String.valueOf(receivedGiftCount));

			questionCountView.setText(String.valueOf(receivedQuestionCount));
			float proportion = 0.0f;
			if (receivedQuestionCount != 0) {
				// Reply rate as a percent with one decimal. For example, 3 replies of 8 received
				// gives 37.5%, and 2 of 3 gives 66.7%. With no questions received it stays 0.0%,
				// avoiding a 0/0 division.
				proportion = (float) replyQuestionCount / receivedQuestionCount * 100;
			}
			// 获取回复问题所占的百分比
			DecimalFormat df = new DecimalFormat("0.0");
			String proportionStr = df.format(proportion) + "%";
			replyProportionView.setText(proportionStr);

		}

	}

	@Override
	protected boolean isInputBarEnabled() {
		return true;
	}

	@Override
	protected void loadData() {
		DuduApi.getQuestionList(mCurrentPage, userId, mHandler);
	}

	@Override
	protected String getCacheKey() {
		// Each page of each user is cached on its own. For example, catalog 1, page 2, user 42
		// gives "QAFragment_1_2_42", with the runtime class name first.
		return getClass().getSimpleName() + "_" + mCatalog + "_" + mCurrentPage + "_"
				+ userId;
	}

	protected QAListEntity parseListEntity(String json) {
		QAListEntity listEntity = JsonUtils.fromJsonSafe(json,
				QAListEntity.class);
		// A null entity leaves the previous userInfo and askId in place. The cached path below
		// does the same work so header and gift behave alike offline.
		if (listEntity != null) {
			this.userInfo = listEntity.getUser_info();
			if (listEntity != null && userInfo != null) {
				askId = userInfo.getAsk_id();
			}
		}
		return listEntity;
	}

	protected QAListEntity castListEntity(Serializable serializable) {
		QAListEntity listEntity = (QAListEntity) serializable;
		if (listEntity != null) {
			this.userInfo = listEntity.getUser_info();
			if (listEntity != null && userInfo != null) {
				askId = userInfo.getAsk_id();
			}
		}
		return listEntity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_gift:

			if (!StringUtils.isEmpty(askId)) {
				Bundle giftArgs = new Bundle();
				// 赠送提问
				giftArgs.putInt("GIFT_TYPE", 1);

				giftArgs.putString("user_id", userId);
				// askId must hold a decimal integer to be used as BELONG_ID.
				giftArgs.putInt("BELONG_ID", Integer.valueOf(askId));
				new GiftDialog(getActivity(), QAFragment.this, giftArgs).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Opens the question detail page, passing the question and the viewed user's id.
		QA qa = (QA) adapterView.getItemAtPosition(i);
		if (qa != null) {
			String aid = qa.getQuestion_id();
			Bundle args = new Bundle();
			args.putSerializable("qa", qa);
			args.putSerializable("user_id", userId);
			Navigator.startSimpleBackActivityWithArgs(getActivity(),
					PageType.QA_DETAIL, args);
		}

	}

	@Override
	public void submitQuestion(Editable editable) {

		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error);
			return;
		}
		// Empty input is rejected before the wait dialog appears.
		if (editable == null || editable.length() <= 0) {
			AppContext.showToastMessage("请输入问题");
			return;
		}
		showWaitDialog();
		DuduApi.addQuestion(editable.toString(), userId,
				askId, new ApiCallback() {
					@Override
					public void onSuccess(Object o) {
						String s = (String) o;
						hideWaitDialog();
						// On success the list reloads and the input bar is reset. On failure the
						// server message is shown, or a generic network error when it is empty.
						onRefresh();
						mInputBar.reset();

					}

					@Override
					public void onFailure(String content) {
						hideWaitDialog();
						if (StringUtils.isEmpty(content)) {
							AppContext.showToast(R.string.error_view_network_error);
						} else {
							AppContext.showToastMessage(content);
						}
					}
				});
	}

	@Override
	protected boolean isPullRefreshEnabled() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses a layout that holds the gift button and input bar looked up in initView.
		return inflater.inflate(R.layout.fragment_pull_refresh_listview_qa,
				container, false);
	}

	@Override
	public void onGiftSent(Gift gift, int count, String giftId) {
		// Reloads so the header's gift count reflects the new gift.
		onRefresh();

	}

}
