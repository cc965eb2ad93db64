/*
 * Shows one feed post as a scrolling header above a two-page pager (likes list at index 0,
 * comments at index 1), and handles liking, collecting, sharing, friend requests, reporting,
 * deleting and posting comments for it. setLoadingState either requests the post with
 * DuduApi.showWeibo and requestCallback or reads the cache; the parseResponse and onDataLoaded
 * overrides then pass the PostBean built by parsePost to setPost, which calls bindHeader to fill
 * the views created in getHeaderView. The post field is the shared state: the toggles change it
 * before the server answers, click handlers read it, and finishWithResult sends its counts back to
 * the calling activity. Comment text arrives through onTextChanged from the emoji input, and
 * setReplyTarget sets the comment and user being replied to.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.AttachImageAdapter;
import com.belsara.dudusns.adapter.PostDetailViewPagerAdapter;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseHaveHeaderViewPagerFragment;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.AttachBean;
import com.belsara.dudusns.bean.Comment;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.bean.tie.TieZi;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.emoji.EmojiUtils;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.dudu_library.media.ImageGalleryActivity;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.widget.LinkMovement;
import com.belsara.dudusns.dudu_library.widget.MyURLSpan;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.fragment.PostCommentListFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.helper.ShareHelper;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.activity.DetailActivity;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.belsara.dudusns.widget.CircleImageView;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Emoji input events arrive through OnEmojiInputListener; header clicks go to onClick except the
 * like icon, which has its own listener.
 */
public class PostDetailViewPagerFragment extends
		BaseHaveHeaderViewPagerFragment implements OnEmojiInputListener {

	/**
	 * Set in onCreate; used to open login and friend screens, and to reach the host's
	 * emojiFragment after a comment is handled.
	 */
	private Activity activity;
	/**
	 * Taken from the "feed_id" argument and used for every request, for both child pages'
	 * arguments and for the cache key.
	 */
	private String feedId ;
	/**
	 * Assigned only in setReplyTarget and sent with every commentFeed call until it is replaced.
	 */
	private String replyCommentId;
	private String replyUid;

	private CircleImageView avatarView;
	private TextView usernameView;
	private TextView timeView;
	private TextView addFriendButton;
	private TextView titleView;
	private SpeciaTextView contentView;
	private GridView imageGrid;
	/**
	 * Shown only when the post has exactly two or four attachments; imageGrid covers three and
	 * five or more.
	 */
	private GridView imageGridTwoOrFour;
	private View singleImageContainer;
	private ImageView singleImage;

	/**
	 * Null until arguments supply it or setPost replaces it; the toggles, the menu handler and
	 * finishWithResult check for null, but most onClick branches use it directly.
	 */
	private PostBean post;
	private ImageView collectIcon;
	private ImageView zanIcon;
	private ImageView shareIcon;
	private LinearLayout timeLayout;
	private TextView zanCount;
	
	/**
	 * Read from the "IS_FRIENDS_CIRCLE" argument (0 when absent) and passed unchanged to the
	 * favorite, digg and comment requests.
	 */
	private int isFriendsCircle ;//是否是关注好友的的动态

	/**
	 * Converts the raw response through parsePost; a null result reaches onDataLoaded and then
	 * setPost, where bindHeader returns early.
	 */
	@Override
	protected Serializable parseResponse(String responseBody) {
		return parsePost(responseBody);
	}

	@Override
	protected void onDataLoaded(Serializable data) {
		setPost((PostBean) data);
	}

	/**
	 * Inflates the header layout, keeps each view in a field for bindHeader, and attaches the
	 * click listeners.
	 */
	@Override
	public View getHeaderView() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_cell_post_as_header, null);
		avatarView = (CircleImageView) view.findViewById(R.id.iv_face);
		usernameView = (TextView) view.findViewById(R.id.tv_uname);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		addFriendButton = (TextView) view.findViewById(R.id.add_btn);
		titleView = (TextView) view.findViewById(R.id.tv_titie);
		contentView = (SpeciaTextView) view.findViewById(R.id.tiezi_content);
		imageGrid = (GridView) view.findViewById(R.id.gv_img);
		imageGridTwoOrFour = (GridView) view
				.findViewById(R.id.gv_img_for_2_and_4);
		singleImageContainer = view.findViewById(R.id.iv_img_1_view);
		singleImage = (ImageView) view.findViewById(R.id.iv_img_1);
		collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
		zanIcon = (ImageView) view.findViewById(R.id.iv_zan);
		shareIcon = (ImageView) view.findViewById(R.id.iv_share);
		timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
		zanCount = (TextView) view.findViewById(R.id.tv_zan);

		View line_down = view.findViewById(R.id.line_down);
        //踢踢的底部显示
        line_down.setVisibility(View.VISIBLE);

		zanIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleDigg();
			}
		});
		collectIcon.setOnClickListener(this);
		zanCount.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		// Builds the gallery list from every attachment, taking attach_url and falling back to
		// attach_medium when it is null. For example, with three attachments where only the second
		// lacks attach_url, urls becomes url0, medium1, url2, and tapping cell 1 opens the gallery
		// at index 1.
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {
				List<AttachBean> attach = post.attach;

				String urls[] = new String[attach.size()];
				for (int i = 0; i < attach.size(); i++) {
                    if (attach.get(i).attach_url != null){
                        urls[i] = attach.get(i).attach_url;
                    } else {
                        urls[i] = attach.get(i).attach_medium;
                    }
				}
				ImageGalleryActivity.show(
						getActivity(),
						urls,
						position,
						true);
			}
		});
		imageGridTwoOrFour.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {
				List<AttachBean> attach = post.attach;
				String urls[] = new String[attach.size()];
				for (int i = 0; i < attach.size(); i++) {
                    if (attach.get(i).attach_url != null){
                        urls[i] = attach.get(i).attach_url;
                    } else {
                        urls[i] = attach.get(i).attach_medium;
                    }
				}

				ImageGalleryActivity.show(
						getActivity(),
						urls,
						position,
						true);
			}
		});
		// The single-image view appears only when there is one attachment, so the gallery always
		// opens at index 0.
		singleImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				List<AttachBean> attach = post.attach;
				String urls[] = new String[attach.size()];
				for (int i = 0; i < attach.size(); i++) {
                    if (attach.get(i).attach_url != null){
                        urls[i] = attach.get(i).attach_url;
                    } else {
                        urls[i] = attach.get(i).attach_medium;
                    }
				}

				ImageGalleryActivity.show(
						getActivity(),
						urls,
						0,
						true);
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no arguments, feedId stays null and the requests and cache key are built from null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			feedId = bundle.getString(
					"feed_id");
            // Reads the parcelable under the key "psot"; setPost overwrites it once the network or
            // cached copy has been parsed.
            post = bundle.getParcelable("psot");
			isFriendsCircle = bundle.getInt("IS_FRIENDS_CIRCLE");
		}
		activity = getActivity();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_post_detail;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		// Index 1 is the comments page, because onAdapterReady adds likes first and comments
		// second.
		viewPager.setCurrentItem(1);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.operate_menu, menu);
		menu.findItem(R.id.operate_menu).setIcon(R.drawable.icon_share_drak);
	}

	/**
	 * Shows the share dialog only when all four weixin fields are non-empty. Otherwise, or when no
	 * post has loaded yet, the item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		if (item.getItemId() == R.id.operate_menu) {
			if (post == null) {
				consumed = super.onOptionsItemSelected(item);
			} else {
				if (TextUtils.isEmpty(post.getWeixin_url()) ||
						TextUtils.isEmpty(post.getWeixin_title()) ||
						TextUtils.isEmpty(post.getWeixin_desc()) ||
						TextUtils.isEmpty(post.getWeixin_pic())) {
					consumed = super.onOptionsItemSelected(item);
				} else {
					ShareHelper.showShareDialog(getActivity(),
							post.getWeixin_title(),
							post.getWeixin_desc(),
							post.getWeixin_pic(),
							post.getWeixin_url());
					consumed = true;
				}
			}
		} else {
			consumed = super.onOptionsItemSelected(item);
		}
		return consumed;
	}

	@Override
	protected ViewPageFragmentAdapter createPagerAdapter() {
		return new PostDetailViewPagerAdapter(getChildFragmentManager(),
				tabLayout, viewPager);
	}

	/**
	 * The order of these calls fixes the page indexes; initView, getDefaultPosition and
	 * handleCommentResponse all rely on comments being at index 1.
	 */
	@Override
	protected void onAdapterReady(ViewPageFragmentAdapter adapter) {
		adapter.addPage("赞",
				"dianzan",
				UserSimpleInfoFragment.class,
				buildArguments(1009));
		adapter.addPage("评论",
				"comment",
				PostCommentListFragment.class,
				buildArguments(PostCommentListFragment.firstPage));
	}

	/**
	 * Each child page gets the same feed id plus its own catalog value, read under
	 * "BUNDLE_KEY_CATALOG".
	 */
	private Bundle buildArguments(int catalog) {
		Bundle args = new Bundle();
		args.putString("feed_id", feedId);
		args.putInt("BUNDLE_KEY_CATALOG", catalog);
		return args;
	}

	@Override
	protected void configurePager() {
		// A limit of 3 is more than the two pages, so both page fragments stay in memory, which
		// keeps the comments fragment available to handleCommentResponse.
		viewPager.setOffscreenPageLimit(3);
	}

	@Override
	protected int getDefaultPosition() {
		return 1;
	}

	/**
	 * Flips the collect flag locally and sends the request with a null callback, so a failed
	 * request leaves the local flag flipped.
	 */
	private void toggleCollect() {
		if (post == null) {
			return;
		}

		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error);
			return;
		}

		if (!AppContext.getInstance().isLogin()) {
			AppContext.showShortToast("先登陆再点赞~");
			return;
		}

		// For example, is_coll 1 becomes 0 and favoriteFeed receives false; is_coll 0 becomes 1
		// and it receives true.
		boolean currentDiggState = (post.getIs_coll() == 1);
		// 修改数据
		post.setIs_coll(currentDiggState ? 0 : 1);

		// 向服务器发送数据
		DuduApi.favoriteFeed(!currentDiggState, isFriendsCircle, feedId, null);

		updateCollectState();
	}

	/**
	 * Checks run in this order: post loaded, network available, not the author's own post, logged
	 * in. Only after all pass is the like state flipped locally before the server replies.
	 */
	private void toggleDigg() {
		if (post == null) {
			return;
		}

		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error);
			return;
		}

		if (post.getUid().equals(
				UserPrefs.getInstance().getUserId())) {
			AppContext.showShortToast("不能为自己点赞~");
			return;
		}

		if (!AppContext.getInstance().isLogin()) {
			AppContext.showShortToast("先登陆再点赞~");
			return;
		}

		// An empty count is treated as "0"; a non-numeric count makes parseInt throw. For example,
		// "5" with is_digg 0 gives "6" and is_digg 1, while "5" with is_digg 1 gives "4".
		String digg_count = post.getDigg_count();
		if (TextUtils.isEmpty(digg_count)) {
			digg_count = "0";
		}

		boolean currentDiggState = post.getIs_digg() == 1;
		// The previous flag and count are captured before any change so that onFailure can restore
		// them.
		final int oldDigg = post.getIs_digg();
		final String oldDiggCount = post.getDigg_count();
		final int newDigg = currentDiggState ? 0 : 1;

		// 修改数据
		post.setIs_digg(currentDiggState ? 0 : 1);
		String newCount = String.valueOf(
				Integer.parseInt(digg_count) + (currentDiggState ? -1 : 1));

		// 向服务器发送数据
		DuduApi.diggFeed(!currentDiggState, isFriendsCircle, feedId, new ApiCallback<String>() {
			@Override
			public void onSuccess(String data) {
			}

			@Override
			public void onFailure(String failInfo) {
				// Rolls back only if the flag still equals the value this tap set, so a later tap
				// that has already flipped it again is not undone.
				if (post != null && post.getIs_digg() == newDigg) {
					post.setIs_digg(oldDigg);
					post.setDigg_count(oldDiggCount);
					updateDiggState();
				}
			}
		});
		post.setDigg_count(newCount);

		// 修改界面
		updateDiggState();
	}

	/**
	 * Dispatches the header clicks registered in getHeaderView and bindHeader, keyed by view id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_face:
			Navigator.startUserCenter(getActivity(),post.getUid(),null,null);
			break;
		case R.id.iv_collect:
			// 收藏
			if (!AppContext.getInstance().isLogin()) {
				Navigator.startLoginActivity(getActivity(), true);
			} else {
				toggleCollect();
			}
			break;
		case R.id.add_btn:
			if (!AppContext.getInstance().isLogin()) {
				Navigator.startLoginActivity(activity, true);
				return;
			}

			// Builds the friend-request target from the post. Sex and abroad_status are parsed
			// from strings, and a parse failure is only printed, leaving those fields at whatever
			// the User has by default.
			User user = new User();
			user.setUid(post.getUid());
			user.setAvatar(post.getAvatar_middle());
			user.setUsername(post.getUsername());
			try {
				user.setSex(Integer.valueOf(post.getSex()));
				user.setAbroad_status(Integer.valueOf(post.getAbroad_status()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Replaces the username set a few lines above with getUname.
			user.setUsername(post.getUname());

			Navigator.startAddFriendApply(activity, user);
			break;
		// Tapping the time row opens the delete and report actions for a logged-in user.
		case R.id.ll_time:

			if (!AppContext.getInstance().isLogin()) {
				Navigator.startLoginActivity(getActivity(), true);
			} else {
				showPostActions(post);
			}
			break;
		case R.id.iv_share:
			if (!AppContext.getInstance().isLogin()) {
				Navigator.startLoginActivity(getActivity(), true);
			} else {
				//调用分享的方法
				ShareHelper.showShareDialog(getActivity(),
						post.getWeixin_title(),
						post.getWeixin_desc(),
						post.getWeixin_pic(),
						post.getWeixin_url()
						);
			}
			break;
		}
	}

	@Override
	public void onInputClosed() {
	}

	/**
	 * Serves as the comment submit: it checks login, network and empty text in that order, then
	 * shows progress and posts the text with the current reply target; commentCallback hides the
	 * progress.
	 */
	@Override
	public void onTextChanged(Editable text) {
		if (!AppContext.getInstance().isLogin()) {
			Navigator.startLoginActivity(getActivity(), true);
			return;
		}

		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_network_error);
			return;
		}

		if (TextUtils.isEmpty(text)) {
			AppContext.showToast(R.string.tip_comment_content_empty);
			return;
		}

		showProgress(R.string.progress_submit);
		DuduApi.commentFeed(
				isFriendsCircle,
				feedId,
				UserPrefs.getInstance().getUserId(),
				text.toString(),
				post.getUid(),
				replyCommentId,
				replyUid,
				commentCallback);
	}

	/**
	 * Returns the post's latest like count, comment count, collect flag and feed id to the caller
	 * with result code 1. Each count is added only when non-empty, and a non-numeric count makes
	 * the Integer constructor throw.
	 */
	@Override
	public boolean finishWithResult() {
		boolean consumed = true;
		Intent intent = new Intent();
		if (post == null){
			consumed = super.finishWithResult();
			return consumed;
		}
		if (!TextUtils.isEmpty(post.getDigg_count())){
			intent.putExtra("zan_num",new Integer(post.getDigg_count()));
		}
		if (!TextUtils.isEmpty(post.getComment_count())){
			intent.putExtra("comment_num",new Integer(post.getComment_count()));
		}
		intent.putExtra("is_coll",new Integer(post.getIs_coll()));
		intent.putExtra("feed_id",post.feed_id);
		getActivity().setResult(1,intent);
		return consumed;

	}

	/**
	 * Handles the result of commentFeed: on success it inserts the new comment into the comments
	 * page; on failure it hides progress and shows the server message or a default text.
	 */
	private final ApiCallback commentCallback = new ApiCallback() {
		@Override
		public void onSuccess(Object message) {
			handleCommentResponse((String) message);
		}

		@Override
		public void onFailure(String message) {
			hideProgress();

            AppContext.showToast(StringUtil.isEmpty(message) ? getResources().getString(
					R.string.comment_publish_faile) : message);
		}

		/**
		 * 服务器返回数据.
		 */
		public void handleCommentResponse(String body) {
			try {
				// A response without a "data" object is handled the same way as a failed request.
				JSONObject data = new JSONObject(body).optJSONObject("data");
				if (data != null) {
					Comment comment = new Comment();
					comment.comment_id = data.optString("comment_id");
					comment.content = data.optString("content");
					comment.ctime = data.optString("ctime");
					comment.user = new User();
					JSONObject userBean = data.optJSONObject("user_info");
					// A missing "user_info" makes userBean null; the exception that follows is
					// caught below and also ends in onFailure.
					comment.user.uid = userBean.optString("uid");
					comment.user.username = userBean.optString("uname");
					comment.user.sex = userBean.optInt("sex");
					comment.user.abroad_status= userBean.optInt("abroad_status");
					comment.user.avatar_middle = userBean.optString("avatar_middle");
					comment.user.abroad_academy = userBean.optString("abroad_academy");

					hideProgress();
					// instantiateItem at position 1 returns the comments page fragment that the
					// pager already holds, so the new comment appears at the top of the list that
					// is on screen.
					PostCommentListFragment pagerFragment = (PostCommentListFragment) (pagerAdapter
							.instantiateItem(viewPager, 1));

					BaseListAdapter adapter = pagerFragment.getCommentAdapter();
					adapter.setState(BaseListAdapter.STATE_NO_MORE);
					adapter.addItem(0, comment);
					// The comment count becomes the number of items the adapter now holds, not the
					// server's count plus one.
					setCommentCount(adapter);


					AppContext.showToast(R.string.comment_publish_success);
				} else {
					onFailure(null);
				}
				// The host activity's input is reset after both success and a missing "data"
				// object, but not when an exception is thrown.
				if (activity instanceof DetailActivity){
					//重新设置EditInputText 的状态
					((DetailActivity)activity).emojiFragment.resetInput();
				}else if (activity instanceof DetailNActivity){
					((DetailNActivity)activity).emojiFragment.resetInput();
				}

			} catch (Exception e) {
				// Any exception is reported to the statistics service and then shown to the user
				// as a failed comment.
				StatService.reportException(AppContext.getInstance(), e);
				e.printStackTrace();
				onFailure(null);
			}
		}

		private void setCommentCount(BaseListAdapter adapter) {
			if (post != null) {
				post.comment_count = adapter.getDataSize() + "";
			}
		}
	};

	@Override
	protected void setLoadingState(boolean refresh) {
		String cacheKey = getCacheKey();
		errorView.setErrorType(2);
		if (SystemUtils.isNetworkAvailable()
				&& (!CacheManager.isCacheExists(getActivity(), cacheKey) || refresh)) {
			DuduApi.showWeibo(feedId, requestCallback);
		} else {
			loadFromCache(cacheKey);
		}
	}

	@Override
	protected String getCacheKey() {
		// For example, feedId "123" gives the key "tweet_comment_123_".
		return "tweet_comment_" + feedId + "_";
	}

	/**
	 * Sets the error view type, stores the post and rebinds the header; a null post leaves the
	 * views as they were.
	 */
	protected void setPost(PostBean post) {
		errorView.setErrorType(4);
		this.post = post;
		bindHeader();
	}

	private void bindHeader() {
		if (post == null) {
			return;
		}

		// The avatar listener is attached here rather than in getHeaderView, so the avatar becomes
		// clickable only once a post is bound.
		avatarView.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(
				post.getAvatar_middle(),
				avatarView,
				ImageOptions.avatarOptions);
		usernameView.setText(post.getUsername());
		timeView.setText(post.getCtime());

		String content = "";
		// Posts of type "weiba_post" show the title and content from api_source; every other type
		// hides the title and uses feed_content.
		if ("weiba_post".equals(post.getType())) {
			TieZi tieZi = post.getApi_source();
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(tieZi.title);
			content = tieZi.content;
		} else {
			titleView.setVisibility(View.GONE);
			content = post.getFeed_content();
		}

		// The button is enabled only when the author is not in the friend cache.
		if (!FriendDataCache.getInstance().isMyFriend(post.getUid())) {
			addFriendButton.setText("加好友");
			addFriendButton.setEnabled(true);
			addFriendButton.setTextColor(getResources().getColor(
					R.color.main_color));
		} else {
			addFriendButton.setText("已添加");
			addFriendButton.setEnabled(false);
			addFriendButton.setTextColor(getResources().getColor(
					R.color.gray_tint));
		}

		contentView.setMovementMethod(LinkMovement.getInstance());
		contentView.setFocusable(false);
		contentView.setDispatchToParent(true);
		// The HTML content is turned into spans, then emoji spans are added, then links are
		// applied, so links work inside the formatted text.
		if (!TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.VISIBLE);

			Spanned span = Html.fromHtml(content);
			Spannable spannable = EmojiUtils.buildEmojiSpannable(
					contentView.getResources(),
					span);
			contentView.setText(spannable);
			MyURLSpan.applyLinks(contentView, spannable);
		} else {
			contentView.setVisibility(View.GONE);
		}

		// The number of attachments chooses the layout: none hides all three views, one shows the
		// single image (attach_middle), two or four use the two-column grid, and three or five and
		// more use the main grid.
		List<AttachBean> attachs = post.getAttach();
		if (attachs == null || attachs.size() == 0) {
			imageGrid.setVisibility(View.GONE);
			singleImageContainer.setVisibility(View.GONE);
			imageGridTwoOrFour.setVisibility(View.GONE);
		} else if (attachs.size() == 1) {
			imageGrid.setVisibility(View.GONE);
			singleImageContainer.setVisibility(View.VISIBLE);
			imageGridTwoOrFour.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(attachs.get(0).attach_middle,
					singleImage,
					ImageOptions.fadeInOptions);
		} else if (attachs.size() == 2 || attachs.size() == 4) {
			imageGrid.setVisibility(View.GONE);
			singleImageContainer.setVisibility(View.GONE);
			imageGridTwoOrFour.setVisibility(View.VISIBLE);
			imageGridTwoOrFour.setAdapter(new AttachImageAdapter(attachs));
		} else {
			imageGrid.setVisibility(View.VISIBLE);
			singleImageContainer.setVisibility(View.GONE);
			imageGridTwoOrFour.setVisibility(View.GONE);
			imageGrid.setAdapter(new AttachImageAdapter(attachs));
		}
		// The collect icon is refreshed here only when the post has attachments, while the like
		// state is refreshed in every case.
		if (attachs != null && attachs.size() != 0) {
			updateCollectState();
			scrollView.invalidate();
		}

		updateDiggState();
	}
	
	private void updateCollectState() {
		collectIcon.setSelected(post.getIs_coll() == 1);
	}

	private void updateDiggState() {
		// Concatenating with "" makes a null count display as the text "null".
		zanCount.setText(post.getDigg_count()+"");
		zanIcon.setSelected(post.getIs_digg() == 1);
	}

	/**
	 * Builds a PostBean from the response body. It returns null only when the body is not a JSON
	 * object; a JSONException thrown later returns the partly filled bean.
	 */
	protected PostBean parsePost(String body) {
		PostBean result = null;
		try {
			JSONObject jsonData = new JSONObject(body);

			result = new PostBean();
			result.feed_id = jsonData.optString("feed_id");
			result.uid = jsonData.optString("uid");
			result.username = jsonData.optString("uname");
			result.feed_content = jsonData.optString("feed_content");
			result.type = jsonData.optString("type");
			result.ctime = jsonData.optString("ctime");
			result.avatar_big = jsonData.optString("avatar_big");
			result.avatar_middle = jsonData.optString("avatar_middle");
			result.is_digg = jsonData.optInt("is_digg");
			result.comment_count = jsonData.optString("comment_count");
			result.digg_count = jsonData.optString("digg_count");
			result.sex = jsonData.optString("sex");
			result.abroad_status = jsonData.optString("abroad_status");
			result.abroad_academy = jsonData.optString("abroad_academy");
			result.weixin_title = jsonData.optString("weixin_title");
			result.weixin_pic = jsonData.optString("weixin_pic");
			result.weixin_desc = jsonData.optString("weixin_desc");
			result.weixin_url = jsonData.optString("weixin_url");
			result.is_coll = jsonData.optInt("is_coll");

			// The attachment array is read as a string and parsed again; when it is missing,
			// attach is set to an empty list rather than null.
			String attachArray = jsonData.optString("attach");
			result.attach = new ArrayList<AttachBean>();
			if (!TextUtils.isEmpty(attachArray)) {
				JSONArray attachs = new JSONArray(attachArray);
				for (int i = 0; i < attachs.length(); i++) {
					JSONObject attach = attachs.optJSONObject(i);

					AttachBean bean = new AttachBean();
					bean.attach_url = attach.optString("attach_url");
					bean.attach_small = attach.optString("attach_small");
					bean.attach_medium = attach.optString("attach_medium");
					bean.attach_middle = attach.optString("attach_middle");
					bean.attach_middle_box = attach
							.optString("attach_middle_box");
					result.attach.add(bean);
				}
			}

			// For "weiba_post", api_source must be present. The strict getInt on "feed_id" throws
			// a JSONException when that key is absent, which ends parsing with only the fields
			// read so far.
			if ("weiba_post".equals(result.type)) {
				JSONObject apiSurce = jsonData.optJSONObject("api_source");

				result.api_source = new TieZi();
				result.api_source.content = apiSurce.optString("content");
				result.api_source.feed_id = apiSurce.getInt("feed_id");

				result.api_source.pic_url = apiSurce.optString("pic_url");
				// A non-empty pic_url becomes one more attachment after those from "attach", so it
				// is included in the image layout and the gallery.
				if (!TextUtils.isEmpty(result.api_source.pic_url)) {
					AttachBean attach = new AttachBean();
					attach.attach_url = result.api_source.pic_url;

					result.api_source.pic_url_medium = apiSurce
							.optString("pic_url_medium");
					attach.attach_medium = result.api_source.pic_url_medium;

					result.api_source.pic_url_small = apiSurce
							.optString("pic_url_small");
					attach.attach_small = result.api_source.pic_url_small;

					result.attach.add(attach);
				}
				result.api_source.publish_time = apiSurce
						.optLong("publish_time");
				result.api_source.source_content = apiSurce
						.optString("source_content");
				result.api_source.source_id = apiSurce.optInt("source_id");
				result.api_source.source_table = apiSurce
						.optString("source_table");
				result.api_source.title = apiSurce.optString("title");
				result.api_source.weiba_id = apiSurce.optInt("weiba_id");
				result.api_source.weiba_name = apiSurce.optString("weiba_name");
			}

		} catch (JSONException e) {
			StatService.reportException(AppContext.getInstance(), e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores the comment and user the next submitted comment replies to; it is logged before being
	 * stored.
	 */
	public void setReplyTarget(String commentId, String replyUid) {
		LogUtils.log(
				"comment_id:" + commentId + ",uid:" + replyUid);
		replyCommentId = commentId;
		this.replyUid = replyUid;
	}

	/**
	 * The author sees delete and report, while everyone else sees only report. The choice is made
	 * by comparing the label text, so the labels here and the "删除" check must match.
	 */
	private void showPostActions(final PostBean post) {
		if (post == null) {
			return;
		}

		String[] temp = null;
		if (UserPrefs.getInstance().getUserId()
				.equals(post.getUid())) {
			temp = new String[]{"删除", "举报"};
		} else {
			temp = new String[]{"举报"};
		}
		final String[] labels = temp;
		final ActionDialog dialog = CommonDialogs
				.createOutsideCancelableDialog(getActivity());
		dialog.setItems(labels, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {
				dialog.dismiss();

				if (labels[position].equals("删除")) {
					deletePost(post);
				} else {
					showReportDialog(post);
				}
			}
		});
		dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(
					DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends the chosen report type from the report_type string array; the dialog stays open until
	 * the request answers and either callback closes it.
	 */
	private void showReportDialog(final PostBean post) {
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
			return;
		}

		final String[] reportTypes = getActivity()
				.getResources()
				.getStringArray(R.array.report_type);
		final ActionDialog dialog = CommonDialogs
				.createOutsideCancelableDialog(getActivity());
		dialog.setItems(reportTypes, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {

				DuduApi.reportFeed(
						post,
						reportTypes[position],
						new ApiCallback() {

							@Override
							public void onSuccess(Object message) {
								handleReportResult((String) message);
							}

							@Override
							public void onFailure(String message) {
								dialog.dismiss();
								if (!StringUtils.isEmpty(message)) {
									AppContext.showToast(message);
								} else {
									AppContext.showToast("举报失败");
								}
							}

							private void handleReportResult(String message) {
								ResultBean result = JsonUtils
										.fromJsonSafe(message, ResultBean.class);
								dialog.dismiss();
								AppContext.showToast(result.getInfo());

							}
						});
			}
		});
		dialog.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(
					DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Asks the server to delete the post. On success it shows the server's message and closes the
	 * host activity if the fragment is still attached; on failure it shows the server's message or
	 * a default text.
	 */
	private void deletePost(PostBean post) {
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
			return;
		}

		DuduApi.deleteWeibo(
				post.getFeed_id(),
				new ApiCallback() {

					@Override
					public void onSuccess(Object message) {
						handleDeleteResult((String) message);
					}

					@Override
					public void onFailure(String message) {
						if (!StringUtils.isEmpty(message)) {
							AppContext.showToast(message);
						} else {
							AppContext.showToast("删除动态失败");
						}
					}

					private void handleDeleteResult(String message) {
						ResultBean result = JsonUtils
								.fromJsonSafe(message, ResultBean.class);
						AppContext.showToast(result.getInfo());
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				});
	}
}
