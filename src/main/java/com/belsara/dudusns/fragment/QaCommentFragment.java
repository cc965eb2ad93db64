/*
 * Shows one question and its answer as a list header, with the question's comments below, and lets
 * the user reply. The question comes from the fragment arguments and is then reloaded from the
 * cache under QA_ plus its id or from the server. The server reply passes through parseQa and
 * restoreData into setQa, which redraws the header. Comments are paged through requestComments,
 * parseComments and toComments, which also record the total page count. onSendReply posts either
 * an answer or a comment, and pendingType records which, so requestCallback can reload the
 * question or just refresh the comments.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.QaCommentAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BeseHaveHeaderListFragment;
import com.belsara.dudusns.bean.QA;
import com.belsara.dudusns.bean.QaComment;
import com.belsara.dudusns.bean.QaCommentList;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.cache.CacheManager;
import com.belsara.dudusns.dudu_library.emoji.KeyboardHeightObserver;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.util.TextViewUtils;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.session.UserPrefs;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class QaCommentFragment extends BeseHaveHeaderListFragment implements
        KeyboardHeightObserver.KeyboardListener {

    /**
     * Id from the arguments; a reply is sent as an answer only when it equals the logged-in user's
     * id.
     */
    private String userId;
    private QA qa;
    /**
     * Target of the next comment; it is set by tapping a comment and cleared when the keyboard
     * hides while the emoji panel is closed.
     */
    private String replyToUserId;
    private ImageView askAvatarView;
    private TextView askTimeView;
    private TextView askNameView;
    private SpeciaTextView questionView;
    private ImageView answerAvatarView;
    private TextView answerTimeView;
    private TextView answerNameView;
    private SpeciaTextView answerView;
    private View answerLayout;

    private final int typeAnswer = 1;
    private final int typeComment = 2;
    /**
     * Kind of the last reply sent, typeAnswer or typeComment; it is set to -1 when a send fails.
     */
    private int pendingType = -1;

    @Override
    protected void restoreData(Serializable data) {
        setQa((QA) data);
    }

    @Override
    protected Serializable parseData(String json) {
        return parseQa(json);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Either value may be absent. If qa stays null, loadData, requestComments and the
            // header fill do nothing.
            qa = (QA) args.getSerializable("qa");
            userId = args.getString("user_id");
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new QaCommentAdapter();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (emojiFragment != null) {
            emojiFragment.setHint("输入回复");
            emojiFragment.setSendText("回复");
            emojiFragment.setInputListener((OnEmojiInputListener) this);
            // Keyboard changes then reach onKeyboardShown and onKeyboardHidden.
            emojiFragment.setKeyboardListener((KeyboardHeightObserver.KeyboardListener) this);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Tapping a comment makes its author the target of the next send; a null item is ignored.
        QaComment comment = (QaComment) parent.getItemAtPosition(position);
        if (comment != null) {
            replyToUserId = comment.getComment_user_id();
            emojiFragment.showSoftKeyboard();
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {
        if (qa != null) {
            String key = getCacheKey();
            // Reads the cache when offline, or when an entry exists and this is not a refresh;
            // otherwise it fetches the question. So loadData(true) after an answer is posted goes
            // to the server whenever the network is up.
            if (!SystemUtils.isNetworkAvailable()
                    || (CacheManager.hasCache(getActivity(), key) && !isRefresh)) {
                loadFromCache(key);
            } else {
                DuduApi.getOneAskInfo(qa.getQuestion_id(), loadCallback);
            }
        }
    }

    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.head_qa_comment, null);
        askAvatarView = (ImageView) view.findViewById(R.id.iv_head_ask);
        askTimeView = (TextView) view.findViewById(R.id.tv_time_put);
        askNameView = (TextView) view.findViewById(R.id.tv_name_ask);
        questionView = (SpeciaTextView) view.findViewById(R.id.tv_question);
        answerAvatarView = (ImageView) view.findViewById(R.id.iv_head_ans);
        answerTimeView = (TextView) view.findViewById(R.id.tv_time_reply);
        answerNameView = (TextView) view.findViewById(R.id.tv_name_ans);
        answerView = (SpeciaTextView) view.findViewById(R.id.tv_answer);
        answerLayout = view.findViewById(R.id.rl_answer);
        if (qa != null) {
            // Fills the header only when the question came with the arguments; otherwise setQa
            // fills it after loading.
            resetLoadState();
        }
        return view;
    }

    // fills the header with the question and, if present, the answer
    private void resetLoadState() {
        ImageLoader.getInstance().displayImage(qa.getQuestion_avatar_big(), askAvatarView,
                ImageOptions.avatarOptions);
        askNameView.setText(qa.getQuestion_uname());
        TextViewUtils.setHtmlText(questionView, qa.getQuestion_info());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.getDefault());
        // ctime is in seconds and Date takes milliseconds, so e.g. 1500000000 becomes
        // 1500000000000.
        String dateString = formatter.format(new Date(qa.getCtime() * 1000L));
        askTimeView.setText(dateString);

        // The answer block needs both an answerer id and answer text; here it is only ever made
        // visible, never hidden again.
        if (!StringUtils.isEmpty(qa.getAnswer_user_id())
                && !StringUtils.isEmpty(qa.getAnswer_info())) {
            ImageLoader.getInstance().displayImage(qa.getAnswer_avatar_big(), answerAvatarView,
                    ImageOptions.avatarOptions);
            answerNameView.setText(qa.getAnswer_uname());
            TextViewUtils.setHtmlText(answerView, qa.getAnswer_info());
            String dateString2 = formatter
                    .format(new Date(qa.getUtime() * 1000L));
            answerTimeView.setText(dateString2);
            answerLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected String getCacheKey() {
        // Needs qa to be non-null; loadData checks that before calling.
        return "QA_" + qa.getQuestion_id();
    }

    protected void setQa(QA qa) {
        // Compares references, so any newly parsed or restored object redraws the header, even
        // with equal content; the same instance does not.
        if (this.qa != qa) {
            this.qa = qa;
            resetLoadState();
        }
    }

    protected QA parseQa(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Only a status of 1 yields a question, parsed from the data field. Any other status,
            // empty input or malformed JSON gives null.
            if (object.optInt("status") == 1) {
                String resultString = object.optString("data");
                QA qa = JsonUtils.fromJsonSafe(resultString, QA.class);
                return qa;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean hasHeader() {
        return true;
    }

    @Override
    protected boolean isEmptyViewEnabled() {
        return false;
    }

    @Override
    protected void requestComments() {
        // Uses the base class's currentPage; the reply arrives through listCallback.
        if (qa != null)
            DuduApi.getQuestionCommentList(currentPage,
                    qa.getQuestion_id(), listCallback);
    }

    @Override
    protected ListHolder parseComments(String json) {
        // A null parse leaves the previously set total page count unchanged.
        QaCommentList commentList = JsonUtils.fromJsonSafe(json,
                QaCommentList.class);
        if (commentList != null) {
            setTotalPages(commentList.getTotalPages());
        }
        return commentList;
    }

    @Override
    protected ListHolder toComments(Serializable data) {
        // Same as parseComments but for a cached object, which must be a QaCommentList.
        QaCommentList commentList = (QaCommentList) data;
        if (commentList != null) {
            setTotalPages(commentList.getTotalPages());
        }
        return commentList;
    }

    /**
     * On success the input is cleared. After an answer, the question is reloaded bypassing its
     * cache; after a comment, the list is refreshed.
     */
    ApiCallback requestCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object body) {
            handleSuccess((String) body);
        }

        public void handleSuccess(String body) {
            LogUtils.debug(body);
            ResultBean responseBean = JsonUtils.fromJsonSafe(body,
                    ResultBean.class);
            hideProgress();
            emojiFragment.clearInput();
            if (pendingType == typeAnswer) {
                QaCommentFragment.this.loadData(true);
            } else {
                QaCommentFragment.this.onRefresh();
            }
        }

        @Override
        public void onFailure(String body) {
            hideProgress();
            // Shows the server's message if there is one, else a generic network error.
            if (StringUtils.isEmpty(body)) {
                AppContext.showToast(R.string.error_view_network_error);
            } else {
                AppContext.showToast(body);
            }
            pendingType = -1;
        }
    };

    @Override
    public void onSendReply(Editable sendBuffer) {
        // A missing question is reported with the same network-error toast.
        if (!SystemUtils.isNetworkAvailable() || qa == null) {
            AppContext.showToast(R.string.error_view_network_error);
            return;
        }
        String textContent = sendBuffer.toString();
        if (StringUtils.isEmpty(textContent)) {
            AppContext.showToast("请输入回复内容");
            return;
        }
        showProgress();

        // When the logged-in user's id equals the userId argument and the question has no answer
        // text yet, the text is posted as the answer. Otherwise it is posted as a comment to
        // replyToUserId, which may be null.
        if (UserPrefs.getInstance().getUserId().equals(userId)
                && StringUtils.isEmpty(qa.getAnswer_info())) {
            DuduApi.addQuestionAnswer(qa.getQuestion_id(), textContent,
                    requestCallback);
            pendingType = typeAnswer;
            return;
        } else {
            DuduApi.addQuestionComment(qa.getQuestion_id(), textContent,
                    replyToUserId, requestCallback);
            pendingType = typeComment;
        }
    }

    @Override
    public void onKeyboardShown(int height) {

    }

    @Override
    public void onKeyboardHidden() {
        LogUtils.debug("onSoftKeyboardClosed");
        // Hiding the keyboard while the emoji panel is closed drops the reply target, so the next
        // send is a comment with no target user.
        if (!emojiFragment.isEmojiPanelVisible()) {
            LogUtils.debug("mToCommentUserId==null");
            replyToUserId = null;
        }
    }
}
