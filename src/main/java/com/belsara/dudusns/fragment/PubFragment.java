/*
 * Composes and publishes a tweet (pubType 1) or a board post (pubType 2) with optional title,
 * emoji, mentions and images. onCreate reads the type, friends-circle flag and topic from the
 * arguments. initView shows the saved draft and attaches the emoji keyboard and the horizontal
 * image preview. The publish menu item runs submitPost, which validates the input, hands a
 * PostBean to PublishTaskLauncher, clears the draft and finishes the activity. Back press offers
 * to keep unsent text as a draft. keyboardShown records whether the soft keyboard is up and is
 * shared by onClick, onResume, clearInput and submitPost.
 */
package com.belsara.dudusns.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.PostPicAdapter;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.emoji.Emoji;
import com.belsara.dudusns.dudu_library.emoji.EmojiKeyboardFragment;
import com.belsara.dudusns.dudu_library.emoji.EmojiUtils;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiClickListener;
import com.belsara.dudusns.dudu_library.media.SelectImageActivity;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.BitmapUtils;
import com.belsara.dudusns.dudu_library.util.FileUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.server.PublishTaskLauncher;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.dialog.CommonDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态、帖子的Fragment
 */
public class PubFragment extends BaseFragment implements OnEmojiClickListener,
		SelectImageActivity.ImageSelectListener,
		UserSimpleInfoFragment.UserSelectListener{
		

	//Tweet:1     Post:2
	private int pubType = 1;
	
	/**
	 * Bound by the view injector's inject and nulled by its reset, so these are usable only
	 * between those two calls.
	 */
	@InjectView(R.id.ib_emoji_keyboard)
	ImageButton mIbEmoji;
	@InjectView(R.id.ib_picture)
	ImageButton mIbPicture;
	@InjectView(R.id.ib_mention)
	ImageButton mIbMention;
	@InjectView(R.id.ib_trend_software)
	ImageButton mIbTrendSoftware;
	@InjectView(R.id.tv_clear)
	TextView mTvClear;

	/**
	 * 输入框内容
	 */
	@InjectView(R.id.et_content)
	EditText mEtInput;
	@InjectView(R.id.et_title)
	EditText mEtTitle;

	/**
	 * 键盘是否显示
	 */
	private boolean keyboardShown;
	/**
	 * 表情键盘
	 */
	private final EmojiKeyboardFragment emojiKeyboardFragment = new EmojiKeyboardFragment();

	/**
	 * Read from IS_FRIENDS_CIRCLE with default 0 and copied unchanged into the draft's
	 * isFriendCircle.
	 */
	private int friendCircleFlag;

	/**
	 * 预编辑输入框的内容
	 */
	private String initialContent = "";
	private MenuItem publishMenuItem;
	private PostPicAdapter mImageAdapter;
	@InjectView(R.id.rv_pre_images)
	RecyclerView mRvPreImages;

	private String topicName;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tweet_pub;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Activity activity = getActivity();
		// ADJUST_RESIZE shrinks the window so the bottom toolbar stays above the soft keyboard.
		// STATE_VISIBLE opens the keyboard on entry.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// getInt without a default yields 0 when pub_type is absent. That matches neither 1
			// nor 2, so submitPost skips every title check and publishes as a tweet.
			pubType = bundle.getInt("pub_type");
			friendCircleFlag = bundle.getInt("IS_FRIENDS_CIRCLE", 0);
			topicName=bundle.getString("topic_name","");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.text_menu, menu);
		// The menu title is overwritten here in code rather than taken from the menu resource.
		publishMenuItem = menu.findItem(R.id.text_menu);
		publishMenuItem.setTitle("发布");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.text_menu:
			submitPost();
			break;
		default:
			break;
		}
		// Returns true for every item, including ids the switch ignores.
		return true;
	}

	/**
	 * 发送,并判断，
	 */
	private void submitPost() {

		// Checks run in a fixed order: network, then login, then content. So an offline user gets
		// the network toast even when not logged in.
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.tip_network_error);
			
			return;
		}
		if (!AppContext.getInstance().isLogin()) {
			Navigator.showLoginActivity(getActivity(), true);
			return;
		}

		String content = mEtInput.getText().toString();

		if (pubType == 1) {
			// 帖子的标题，若不为null,检查标题和内容其中一个
			String title = mEtTitle.getText().toString();
			// The limit counts bytes in the platform charset, which is UTF-8 on Android. 20 ASCII
			// letters pass, but 7 Chinese characters (21 bytes) are already rejected.
			if(!TextUtils.isEmpty(title) && title.getBytes().length >20){
				AppContext.showToastMessage("话题长度过长,请重新输入");
				return;
			}
			// A tweet title must come with content and is wrapped as a topic tag. For example,
			// title "abc" with content "hi" becomes "#abc#hi".
			if (!TextUtils.isEmpty(title)) {
				if (TextUtils.isEmpty(content)) {
					mEtInput.requestFocus();
					AppContext.showToast(R.string.tip_content_empty);
					return;
				} else {
					content = "#" + title + "#" + content;
				}
			}
		} else if (pubType == 2) {
			String title = mEtTitle.getText().toString();
			if (TextUtils.isEmpty(title)) {
				mEtTitle.requestFocus();
				AppContext.showToastMessage("请输入帖子标题");
				return;
			}else if(title.length() > 20){
				AppContext.showToastMessage("帖子标题长度过长,请重新输入");
				return;
			}
		}

		LogUtils.log(content);

		// Post准备发布 Draft

		final List<String> imageList = mImageAdapter.getItems();

		// Text or at least one image is enough. A tweet with images but no text passes, while a
		// titled tweet without text was already stopped above.
		if (TextUtils.isEmpty(content)
				&& (imageList == null || imageList.isEmpty())) {
			mEtInput.requestFocus();
			AppContext.showToast(R.string.tip_content_empty);
			return;
		}

		PostBean draft = new PostBean();
		draft.setFeed_content(content);
		// 如果是微吧帖子，需要设置微吧id
		if (pubType == 2) {
			// For posts the arguments must be present and carry QUANZI_ID. The title goes in its
			// own field here, not into the content.
			draft.weiba_id = getArguments().getString("QUANZI_ID");
			draft.title = mEtTitle.getText().toString();
		}
		// 图片路径
		draft.imagFilePaths = imageList;
		draft.isFriendCircle = friendCircleFlag;

		if (pubType == 2) {
			LogUtils.log("handlsubmit2");
			PublishTaskLauncher.publishPost(getActivity(), draft);
		} else {
			PublishTaskLauncher.publishTweet(getActivity(), draft);
		}

		// 清除草稿
		AppContext.setDraft("");
		if (keyboardShown) {
			SystemUtils.hideKeyboard(getActivity().getCurrentFocus());
		}
		
		getActivity().finish();

	}

	@Override
	public void initView(View view) {
		super.initView(view);
		//有menu
		setHasOptionsMenu(true);
		// Arguments must be non-null here. When content equals the create_topic string, the title
		// field is shown as a topic name input.
		String content = getArguments().getString("content", null);
		
		if (content != null && !TextUtils.isEmpty(content)
				&& content.equals(getResources().getString(R.string.create_topic))) {
			mEtTitle.setHint(R.string.create_topic);
			mEtTitle.setVisibility(View.VISIBLE);
		}
		
		
		mIbEmoji.setOnClickListener(this);
		mIbPicture.setOnClickListener(this);
		mIbMention.setOnClickListener(this);
		mIbTrendSoftware.setOnClickListener(this);
		mTvClear.setOnClickListener(this);

		// 在输入框显示草稿文本
		mEtInput.setText(AppContext.getDraft());
		mEtInput.setSelection(mEtInput.getText().toString().length());
		// Prefers initialContent and falls back to the saved draft when it is empty. The cursor is
		// then moved to the end of whichever text was set.
		String textContent = initialContent;
		if (StringUtils.isEmpty(initialContent)) {
			textContent = AppContext.getDraft();
		}

		mEtInput.setText(textContent);
		mEtInput.setSelection(mEtInput.getText().toString().length());

		// 设置表情键盘
		getFragmentManager().beginTransaction()
				.replace(R.id.emoji_keyboard_fragment, emojiKeyboardFragment)
				.commit();
		emojiKeyboardFragment.setOnEmojiClickListener(new OnEmojiClickListener() {

			// 插入表情
			@Override
			public void onEmojiSelected(Emoji emoji) {
				EmojiUtils.insertEmoji(mEtInput, emoji);
			}

			// 表情删除
			@Override
			public void onEmojiViewClick(View view) {
				EmojiUtils.sendBackspace(mEtInput);
			}
		});
		// 预览图片
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRvPreImages.setLayoutManager(linearLayoutManager);

		mImageAdapter = new PostPicAdapter(getActivity(),
				new PostPicAdapter.OnAddClickListener() {

					@Override
					public void onAddClick() {
						// The add tile opens the picker with the current paths, so earlier choices
						// come back selected. The result arrives in onImagesSelected.
						SelectImageActivity.start(PubFragment.this.getActivity(),
								9,
								true, mImageAdapter.getItems(),
								PubFragment.this);
					}
				});
		mRvPreImages.setAdapter(mImageAdapter);

		// The title is shown for posts, and it was already shown above for the create-topic entry.
		// It is hidden in every other case.
		if (pubType == 2) {
			mEtTitle.setVisibility(View.VISIBLE);
		} else if (!getResources().getString(R.string.create_topic).equals(content)) {
			mEtTitle.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// 内容不为空时提示是否保存草稿
		String content = mEtInput.getText().toString();

		// Non-empty text opens a dialog and consumes the back press. Cancel discards the draft and
		// OK saves the text; both finish the activity. Images are not part of the draft.
		if (!TextUtils.isEmpty(content)) {
			ActionDialog cancelDraftDialog = CommonDialogs
					.createOutsideCancelableDialog(getActivity());
			cancelDraftDialog.setMessage(R.string.draft_post_message);
			cancelDraftDialog.setNegativeButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							AppContext.setDraft("");
							getActivity().finish();
						}
					});
			final String finalContent = content;
			cancelDraftDialog.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int which) {
							dialogInterface.dismiss();
							AppContext.setDraft(finalContent);
							getActivity().finish();
						}
					});
			cancelDraftDialog.show();
			return true;
		} else {
			// With no text, the image folder is deleted if it holds anything, then default back
			// handling runs.
			if (FileUtils.exists2(BitmapUtils.IMGS_DIR)) {
				if (FileUtils.getDirSize(new File(BitmapUtils.IMGS_DIR)) > 0) {
					FileUtils.deleteDir(BitmapUtils.IMGS_DIR);
				}
			}

		}
		return super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.ib_picture:
			SelectImageActivity.start(getActivity(),
					9,
					true,
					mImageAdapter.getItems(),
					PubFragment.this);
			break;
		case R.id.ib_mention:
			// Moving the cursor to the end makes the mention land after existing text. The chosen
			// user returns through the static listener into onUserSelected.
			mEtInput.setSelection(mEtInput.getText().toString().length());
			UserSimpleInfoFragment.setUserSelectListener(this);
			Bundle bundle =new Bundle();
			bundle.putInt("BUNDLE_KEY_CATALOG", 1002);
			Navigator.startSimpleBackActivityWithArgs(getActivity(), PageType.USER_FRIEND,bundle);
			break;
		case R.id.tv_clear:
			clearInput();
			break;
		case R.id.ib_emoji_keyboard:
			
			// Toggles between the two keyboards. When the emoji panel is hidden, the soft keyboard
			// is hidden first and then the panel is shown; otherwise the reverse happens.
			// keyboardShown follows the soft keyboard.
			if (!emojiKeyboardFragment.isShowing()) {
				// 显示键盘
				emojiKeyboardFragment.hideSoftKeyboard();
				keyboardShown = false;
				emojiKeyboardFragment.showEmojiKeyboard();
			} else {
				// 切换为输入法
				emojiKeyboardFragment.hideEmojiKeyboard();
				emojiKeyboardFragment.showSoftKeyboard(mEtInput);
				keyboardShown = true;
			}
			
			break;
		}
	}

	/**
	 * 清除输入框内容
	 */
	private void clearInput() {
		// Acts only when there is text, and asks before clearing. After clearing, the soft
		// keyboard is reopened if it was up.
		if (!TextUtils.isEmpty(mEtInput.getText().toString())) {
			ActionDialog clearDialog = CommonDialogs
					.createOutsideCancelableDialog(getActivity());
			clearDialog.setMessage(R.string.clearwords);
			clearDialog.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface DialogInterface,
								int i) {
							DialogInterface.dismiss();
							mEtInput.getText().clear();
							// 重新比调起键盘
							if (keyboardShown) {
								SystemUtils.showKeyboard(mEtInput);
							}
						}
					});
			clearDialog.setNegativeButton(R.string.cancle, null);
			clearDialog.show();
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// On every resume, including returns from the image picker or friend list, the soft
		// keyboard is shown and the emoji panel hidden. This resets keyboardShown to true.
		emojiKeyboardFragment.showSoftKeyboard(mEtInput);
		keyboardShown = true;
		emojiKeyboardFragment.hideEmojiKeyboard();
	}

	/**
	 * 发帖、回帖插入@某人，先打@,; 插入人民名
	 */
	public void insertMention(String authorName) {
		SystemUtils.showKeyboard(mEtInput);
		String nickname = "@" + authorName + " ";
		// start and end select just the name inside the inserted "@name ". For example, with the
		// cursor at 5 and name "Tom", the nickname has length 5: start = 6, end = 6 + 5 - 2 = 9.
		// The text is inserted at 5, so the selection 6..9 covers "Tom".
		int start = mEtInput.getSelectionStart() + 1;
		int end = start + nickname.length() - 2;

		mEtInput.getText().insert(mEtInput.getSelectionStart(), nickname);
		mEtInput.setSelection(start, end);
	}

	/**
	 * Left empty. Backspace from the emoji panel is handled by the listener set in initView.
	 */
	@Override
	public void onEmojiViewClick(View view) {
		
	}

	@Override
	public void onEmojiSelected(Emoji emoji) {
		EmojiUtils.insertEmoji(mEtInput, emoji);
	}

	@Override
	public void onUserSelected(User user) {
		insertMention(user.getUsername());
	}

	@Override
	public void onImagesSelected(String[] images) {
		// Adds only paths not already in the adapter. For example, items [a] and images [a, b] add
		// just [b]. Repeats inside images itself are not filtered.
		List<String> items = mImageAdapter.getItems();
		List<String> imgs = new ArrayList<>(images.length);
		for (int i = 0; i < images.length; i++) {
			if (!items.contains(images[i])) {
				imgs.add(images[i]);
			}
		}
		mImageAdapter.addAll(imgs);

	}
}
