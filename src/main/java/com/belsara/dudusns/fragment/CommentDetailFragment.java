/*
 * Shows one comment as a list header with its replies listed below, and lets the user reply
 * through an emoji input fragment that is found by its tag. bindView calls onEmptyRefresh, which
 * sends two independent requests: one loads the comment's details into commentInfo and fills the
 * header, and the other loads the replies, which pass through executeParserTask into parseList.
 * Tapping the header or a reply pre-fills the input with "name: " and sets or clears
 * replyCommentId and replyUid. onTextChanged then posts the reply, and publishCallback inserts it
 * at the top of the list. Header clicks, publishing and the options menu all wait for commentInfo
 * to be non-null.
 */
package com.belsara.dudusns.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.CommentDetailAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.Comment;
import com.belsara.dudusns.bean.CommentInfo;
import com.belsara.dudusns.bean.CommentList;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.ui.dialog.CommonDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.dialog.DialogHelper;
import com.belsara.dudusns.widget.AvatarView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailFragment extends BaseListFragment<Comment> implements OnEmojiInputListener{

	/**
	 * Both ids come from the fragment arguments. Both are sent to getFeedComments, while commentId
	 * alone goes to getCommentInfo and into the cache key.
	 */
	private String commentId = "";
	private String postId = "";
	private View headerView;
	private AvatarView avatarView;
	private TextView unameView;
	private TextView timeView;
	private TextView introView;
	private View zanView;
	private ImageView zanIcon;
	private TextView zanCountView;
	private String appUid;
	/**
	 * Comment passed in the arguments. In the header only its ctime is read, and only in
	 * createHeaderView once commentInfo exists.
	 */
	private Comment comment;
	/**
	 * Reply target for the next publish. Null means the reply goes to the header comment itself.
	 * onItemClick sets it, and a header tap or a successful publish clears it.
	 */
	private String replyCommentId;
	private String replyUid;
	/**
	 * Null until the getCommentInfo response is parsed. Later steps read the app uid, row id,
	 * comment id and uid from it.
	 */
	private CommentInfo commentInfo;
	/**
	 * Holds only the most recently parsed page, because each parseList call replaces it.
	 */
	List<Comment> comments;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null) {
			mCatalog = args.getInt("BUNDLE_KEY_CATALOG");
			commentId = args.getString("CommentId");
			postId = args.getString("PostId");
			comment = (Comment) args.getSerializable("Comment");
		}
	}

	@Override
	protected boolean isRefreshable() {
		return true;
	}
	
	@Override
	protected boolean shouldCacheResult() {
		return false;
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

	@Override
	protected boolean isEmptyViewEnabled() {
		return false;
	}

	@Override
	public View createHeaderView() {
		// The header is inflated once and reused. Later calls only rebind its text and icons from
		// commentInfo.
		if(headerView == null) {
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_comment_detail, null);
			avatarView = (AvatarView) headerView.findViewById(R.id.iv_face);
			unameView = (TextView) headerView.findViewById(R.id.tv_uname);
			timeView = (TextView) headerView.findViewById(R.id.tv_time);
			zanView = headerView.findViewById(R.id.view_zan);
			zanCountView = (TextView) headerView.findViewById(R.id.tv_zan);
			zanIcon = (ImageView) headerView.findViewById(R.id.iv_zan);
			introView = (TextView) headerView.findViewById(R.id.tv_intor);
		}
		if(commentInfo != null) {
			//头像
			ImageLoader.getInstance().displayImage(commentInfo.getUser_info().getAvatar_url(), avatarView, ImageOptions.avatarOptions);
			unameView.setText(commentInfo.getUser_info().getUname());
			//创建时间
			timeView.setText(StringUtils.formatTimeMillis(comment.getCtime()+"000"));
			if (commentInfo.getIs_digg()==1) {
				zanIcon.setImageResource(R.drawable.ic_yizan);
			} else {
				zanIcon.setImageResource(R.drawable.ic_weizan);
			}
			zanCountView.setText(commentInfo.getDigg_count());
			introView.setText(commentInfo.getContent());
		}

		// A new listener is attached on every call, replacing the previous one.
		headerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// the comment detail may not be loaded yet
				if (commentInfo == null) {
					return;
				}
				// Clearing both fields makes onTextChanged fall back to the header comment's id
				// and uid.
				replyCommentId = replyUid = null;
				StringBuilder builder = new StringBuilder();
				builder.append("").append(commentInfo.getUser_info().getUname()).append(": ");
				insertReplyPrefix(builder.toString());
			}
		});

		return headerView;
	}

	@Override
	public void onEmptyRefresh() {
		super.onEmptyRefresh();
		// The two requests are not chained. The header is filled from this response whenever it
		// arrives, independently of the reply list.
		DuduApi.getCommentInfo(commentId, new ApiCallback() {

			public void handleResponse(String result) {
				try {
					// If parsing or any view update below throws, the catch sets error type 4, the
					// same type used on request failure.
					commentInfo = JsonUtils.fromJsonSafe(result, CommentInfo.class);
					appUid = commentInfo.getApp_uid();

					//头像
					ImageLoader.getInstance().displayImage(commentInfo.getUser_info().getAvatar_middle(), avatarView, ImageOptions.avatarOptions);
					unameView.setText(commentInfo.getUser_info().getUname());
					if (commentInfo.getIs_digg()==1) {
						zanIcon.setImageResource(R.drawable.ic_yizan);
					} else {
						zanIcon.setImageResource(R.drawable.ic_weizan);
					}
					zanCountView.setText(commentInfo.getDigg_count());
					introView.setText(commentInfo.getContent());
					//创建时间
					timeView.setText(StringUtils.formatDate(new Date(Long.valueOf(commentInfo.getCtime()+"000"))));
				} catch (Exception e) {
					e.printStackTrace();
					mErrorLayout.setErrorType(4);
				}
			}

			@Override
			public void onFailure(String message) {
				mErrorLayout.setErrorType(4);
			}

			@Override
			public void onSuccess(Object res) {
				handleResponse((String) res);
			}
		});

		// Loads the reply page for mCurrentPage. A successful response is handed to
		// executeParserTask, which ends in parseList.
		DuduApi.getFeedComments(postId, commentId,mCurrentPage, new ApiCallback() {

			public void handleResponse(String response) {
				LogUtils.log("- mCommentHandler -->" + response);

				// shouldCacheResult returns false here, so the refresh timestamp is never stored.
				if(mCurrentPage == 1 && shouldCacheResult()) {
					SharedPrefs.putLong(getRefreshKey(),
							System.currentTimeMillis(), AppContext.PREF_NAME);
				}

				// Once the fragment is detached, the response is not parsed, and only the
				// load-finish bookkeeping runs.
				if (isAdded()) {
					if(mState == STATE_REFRESH) {
						onRefreshNetworkSuccess();
					}

					executeParserTask(response);
				}else{
					executeOnLoadFinish();
				}
			}

			@Override
			public void onFailure(String message) {
				// Failures go to the base class handler, so error display follows the shared list
				// logic.
				mHandler.onFailure(message);
			}

			@Override
			public void onSuccess(Object res) {
				handleResponse((String) res);
			}
		});
	}

	@Override
	public void bindView(View parent) {
		super.bindView(parent);
		onEmptyRefresh(); // also loads the header (comment info), which the list load alone never does
	}

	@Override
	protected BaseListAdapter<Comment> createAdapter() {
		return new CommentDetailAdapter();
	}

	@Override
	protected String getCacheKey() {
		// For example, commentId "42" on page 1 gives "comment_detail_42_1".
		String key = "comment_detail_"+commentId+"_"+mCurrentPage;
		return key;
	}

	@Override
	protected void setHeaderLoading(boolean loading) {
		super.setHeaderLoading(loading);
	}

	@Override
	protected void reloadData() {
		// Same reply request as in onEmptyRefresh, but without reloading the header's commentInfo.
		DuduApi.getFeedComments(postId, commentId,mCurrentPage, new ApiCallback() {

			public void handleResponse(String response) {
				LogUtils.log("- mCommentHandler -->" + response);

				if(mCurrentPage == 1 && shouldCacheResult()) {
					SharedPrefs.putLong(getRefreshKey(),
							System.currentTimeMillis(), AppContext.PREF_NAME);
				}

				if (isAdded()) {
					if(mState == STATE_REFRESH) {
						onRefreshNetworkSuccess();
					}

					executeParserTask(response);
				}else{
					executeOnLoadFinish();
				}
			}

			@Override
			public void onFailure(String message) {
				mHandler.onFailure(message);
			}

			@Override
			public void onSuccess(Object res) {
				handleResponse((String) res);
			}
		});
	}

	private final ApiCallback publishCallback = new ApiCallback() {


		public void handleResponse(String result) {
			try {
				JSONObject json = new JSONObject(result);
				JSONObject data = json.optJSONObject("data");
				// A response without a "data" object is handled as a failure, which only hides the
				// wait dialog.
				if(data != null) {
					Comment c = new Comment();
					c.comment_id = data.optString("comment_id");
					c.content = data.optString("content");
					c.ctime = data.optString("ctime");
					c.user = new User();
					JSONObject user_info = data.optJSONObject("user_info");
					c.user.uid =user_info.optString("uid");
					c.user.username =user_info.optString("uname");
					c.user.sex =user_info.optInt("");
					c.user.abroad_status =user_info.optInt("abroad_status");
					c.user.avatar_middle =user_info.optString("avatar_middle");
					c.user.abroad_academy =user_info.optString("abroad_academy");
					// The input and the reply target are cleared before the insert, so the next
					// message targets the header comment again.
					clearInput();
					replyCommentId = replyUid = null;
					mAdapter.setState(BaseListAdapter.STATE_NO_MORE);
					// The new reply is placed at position 0 so it shows at the top without
					// reloading the list.
					mAdapter.addItem(0, c);
					AppContext.showToast(R.string.comment_publish_success);
				}else{
					onFailure(null);
				}

				// Reached on both branches. The failure branch also hides the dialog through
				// onFailure, and hiding twice is harmless.
				hideWaitDialog();
			} catch (Exception e) {
				// Any parse error is reported to StatService and then handled like a request
				// failure.
				StatService.reportException(AppContext.getInstance(), e);
				e.printStackTrace();
				onFailure(null);
			}
		}

		@Override
		public void onFailure(String message) {
			hideWaitDialog();
		}

		@Override
		public void onSuccess(Object res) {
			handleResponse((String) res);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count the header views, so they are subtracted. With one header, position
		// 1 maps to data item 0.
		Comment comment = mAdapter.getDataItem(position - mListView.getHeaderViewsCount());
		if(comment != null) {
			StringBuilder builder = new StringBuilder();
			builder.append("").append(comment.getUser().getUsername()).append(": ");
			// Remembering this reply's id and author makes the next publish answer this reply
			// rather than the header comment.
			replyCommentId = comment.comment_id;
			replyUid = comment.getUser().uid;
			insertReplyPrefix(builder.toString());
		}
	}

	private void insertReplyPrefix(String content) {
		// The input box lives in a fragment of the host activity tagged "emoji_fragment". If that
		// fragment is absent, nothing happens.
		KJEmojiFragment emojiFragment = (KJEmojiFragment) getActivity().getSupportFragmentManager().findFragmentByTag("emoji_fragment");
		if(emojiFragment != null) {
			EditText editText = emojiFragment.getEditText();
			editText.setText(content.toString());
			// The cursor is moved to the end so the user types after the "name: " prefix.
			editText.setSelection(content.length());
			emojiFragment.showSoftKeyboard();
		}
	}


	@Override
	protected ListHolder<Comment> parseList(String res) throws JSONException {
		comments = parseComments(res);
		CommentList commentList = new CommentList(comments);
		return commentList;
	}

	/**
	 * The response must be a JSON array. Required fields are read with get methods, so one missing
	 * field throws JSONException and aborts the whole page.
	 */
	private List<Comment> parseComments(String result) throws JSONException {
		Log.e("", "我开始解析了~");
		JSONArray array = new JSONArray(result);
		List<Comment> comments = new ArrayList<Comment>();
		for(int i=0;i<array.length();i++) {
			JSONObject obj = array.getJSONObject(i);
			Comment comment = new Comment();
			comment.comment_id = obj.getString("comment_id");
			comment.content = obj.getString("content");
			comment.ctime = obj.getString("ctime");
			comment.digg_count = obj.getString("digg_count");
			comment.is_digg = obj.getInt("is_digg");
			comment.user = new User();
			JSONObject user_info = obj.getJSONObject("user_info");
			comment.user.uid = user_info.getString("uid");
			comment.user.username = user_info.getString("uname");
			comment.user.sex = user_info.optInt("");
			comment.user.abroad_status = user_info.optInt("abroad_status");
			comment.user.avatar_small = user_info.getString("avatar_small");
			comment.user.abroad_academy  = user_info.getString("abroad_academy");
			comments.add(comment);
		}
		Log.e("", "");
		return comments;
	}


	/**
	 * 发表评论
	 */

	@Override
	public void onTextChanged(Editable source) {
		// Checks run in order: login, then network, then non-empty text, then loaded commentInfo.
		// Only when all four pass is the request sent.
		if(!AppContext.getInstance().isLogin()) {
			Navigator.startLoginActivity(getActivity(), true);
		}else if(!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_network_error);
		}else if(TextUtils.isEmpty(source)){
			AppContext.showToast(R.string.tip_comment_content_empty);
		}else if(commentInfo == null){
			AppContext.showToast(R.string.tip_network_error);
		}else{
			showWaitDialog(R.string.progress_submit);

			// When no reply is selected, the target falls back to the header comment's own id and
			// author uid.
			DuduApi.addComment(
					0, 
					commentInfo.getRow_id(), 
					UserPrefs.getInstance().getUserId(), 
					source.toString(), 
					commentInfo.getApp_uid(), 
					replyCommentId != null ? replyCommentId : commentInfo.getComment_id(), 
					replyUid != null ? replyUid : commentInfo.getUid(), 
					publishCallback);
		}
	}

	/**  操作栏 */
	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.operate_menu, menu);
		MenuItem item = menu.findItem(R.id.operate_menu);
		item.setIcon(R.drawable.ic_gengduo);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.operate_menu) {
			// Until commentInfo loads, the menu item falls through to the default handling.
			if(commentInfo == null) {
				return super.onOptionsItemSelected(item);
			}
			showCommentMenu(commentInfo);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showCommentMenu(final CommentInfo info) {
		UserPrefs.getInstance().getUserId();
		final String[] items;
		items = new String[] { "" };
		final CommonDialog dialog = DialogHelper.createDialog(getActivity());
		dialog.setItems(items, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position,
					long id) {
				// The dialog is dismissed first, and the report dialog opens only for an item
				// whose label is non-empty.
				dialog.dismiss();
				if(!items[position].equals("")) {
					showReportDialog(info);
				}
			}
		});

		dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showReportDialog(final CommentInfo info) {
		// When offline, a network-error toast is shown instead of the report-type list.
		if(!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
		}else{
			// The report types come from a string array resource.
			final String[] types = getResources().getStringArray(R.array.report_type);
			final CommonDialog dialog = DialogHelper.createDialog(getActivity());
			dialog.setItems(types,
					new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

				}
			});

			dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

}
