/*
 * Hosts the message area of a live chat room: it binds an input panel and message list to a chat
 * room ID, sends text and gift messages through the chat room service, and plays a gift animation
 * when a received batch starts with a gift message. The host must call setLecture or init after
 * the view exists. Both register the receive observer and build the Container, MessageAdapter and
 * InputPanel that the ModuleProxy callbacks and click handlers rely on. A global layout listener
 * infers keyboard height from the window's visible frame; while the keyboard is judged open, it
 * shows a popup input bar above the keyboard and hides the gift and evaluate buttons. Text is
 * copied between the panel's edit box and the popup's edit box each time the popup opens or
 * closes.
 */
package com.belsara.dudusns.live.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.Gift;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.im.session.extension.GiftAttachment;
import com.belsara.dudusns.live.chatroom.ChatRoomManager;
import com.belsara.dudusns.live.helper.GiftAnimationManager;
import com.belsara.dudusns.live.module.MessageAdapter;
import com.belsara.dudusns.live.viewholder.ChatMessageViewHolders;
import com.belsara.dudusns.ui.dialog.GiftDialog;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nim.uikit.session.module.input.InputConfig;
import com.netease.nim.uikit.session.module.input.InputPanel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomMessageFragment extends TFragment implements View.OnClickListener, GiftDialog.OnGiftSentListener, ModuleProxy {
    private InputPanel inputPanel;
    private EditText editText;
    private View rootView;
    private RelativeLayout giftAnimationView;
    private RelativeLayout giftAnimationViewUp;
    private GiftAnimationManager giftAnimationManager;
    private String teacherId;
    private int lectureId;
    private View evaluateButton;
    private View giftButton;
    private ObjectAnimator blinkAnimator;
    private boolean evaluateVisible;
    private String chatRoomId;
    private MessageAdapter messageAdapter;
    /**
     * isMoreFunctionShow is switched on only for the lecture's teacher in setupInputPanel, and
     * nothing here switches it back off, so later reloads keep it on.
     */
    private InputConfig inputConfig = new InputConfig(false, false, true);
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private PopupWindow inputPopupWindow;
    private View popupView;
    private View popupInputLayout;
    private EditText popupEditText;
    private View popupSendButton;
    private View popupEmojiButton;
    private View popupMoreButton;
    private FrameLayout popupSwitchLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chat_room_message_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        evaluateButton = rootView.findViewById(R.id.bt_evaluate);
        giftButton = rootView.findViewById(R.id.bt_gift);
        evaluateButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        // The buttons must be looked up before the listener is registered, because the listener
        // toggles their visibility.
        registerLayoutListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        if (messageAdapter != null) {
            messageAdapter.onPause();
        }
        // Stops the infinite blink so it does not run while the fragment is off screen; onResume
        // restarts it.
        stopBlinkAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageAdapter != null) {
            messageAdapter.onResume();
        }
        // Relies on evaluateButton already being set in onActivityCreated, which runs before the
        // first onResume.
        startBlinkAnimation();
    }

    private void stopBlinkAnimation() {
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.cancel();
        }
    }

    private void startBlinkAnimation() {
        // Only GONE skips the animation; an INVISIBLE button, as the keyboard listener leaves it,
        // still gets a running animator.
        if (evaluateButton.getVisibility() == View.GONE) {
            return;
        }
        // Cancelling first keeps at most one animator on the button when this is called from both
        // onResume and setEvaluateVisible.
        stopBlinkAnimation();
        // Alpha goes 1 to 0.1 and back to 1 over 2000 ms; with REVERSE and an Integer.MAX_VALUE
        // repeat count it repeats until stopBlinkAnimation cancels it.
        blinkAnimator = ObjectAnimator.ofFloat(evaluateButton, "alpha", 1f, 0.1f, 1f).setDuration(2000);
        blinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        blinkAnimator.setRepeatCount(Integer.MAX_VALUE);
        blinkAnimator.start();

    }

    /**
     * Entry point when the full lecture is known; unlike init it also fills teacherId and
     * lectureId, which decide whether the teacher gets the more-functions button and what the gift
     * dialog is given.
     */
    public void setLecture(LectureBean lecture) {
        LogUtils.debug("chatroom id:" + lecture);
        chatRoomId = lecture.getIm_chatroom_id();
        teacherId = lecture.getTeacher_id();
        lectureId = lecture.getLecture_id();
        observeMessages(true);
        setupInputPanel();
    }

    /**
     * 只知道房间id时（LiveActivity）进入该房间的消息
     */
    public void init(String roomId) {
        // teacherId stays as it was, so when it was never set the teacher check in setupInputPanel
        // fails and the more-functions button stays off.
        chatRoomId = roomId;
        observeMessages(true);
        setupInputPanel();
    }

    /**
     * 返回键先关掉输入弹窗
     */
    public boolean onBackPressed() {
        // The host activity has to forward its back key here; true means the popup was closed and
        // the key is consumed.
        if (inputPopupWindow != null && inputPopupWindow.isShowing()) {
            inputPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results, such as those of the image action, to the input panel; this assumes
        // setLecture or init already created it.
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeOnGlobalLayoutListener exists from JELLY_BEAN on; older platforms only have the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        // Unregisters the same observer instance that was registered, so no more chat room
        // messages reach this fragment.
        observeMessages(false);
        if (messageAdapter != null) {
            messageAdapter.onDestroy();
        }
        inputPanel = null;
    }

    private void setupInputPanel() {
        // A fresh Container is built on every call, so a repeated setLecture or init moves the
        // panel to the new room ID.
        Container container = new Container(getActivity(), chatRoomId, SessionTypeEnum.ChatRoom, this);

        // The adapter is created only once; a later room change reaches the input panel through
        // reload but keeps this adapter.
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(container, rootView);
        }
        if (inputPanel == null) {
            // Compares the logged-in IM account with the lecture's teacher ID; a match adds the
            // more-functions button, which also hides the popup's send button.
            if (ImAccount.getAccount().equals(teacherId)) {
                inputConfig.isMoreFunctionShow=true;
            }
            inputPanel = new InputPanel(container, rootView, getActionList(), inputConfig);
            inputPanel.setCustomization(ChatMessageViewHolders.createCustomization());
        } else {
            // On a second call the existing panel is reloaded with the new container and config
            // instead of being rebuilt.
            inputPanel.reload(container,inputConfig);
        }

        editText = findView(R.id.editTextMessage);
        editText.setFocusable(true);
        giftAnimationView = findView(R.id.gift_animation_view);
        giftAnimationViewUp = findView(R.id.gift_animation_view_up);
        // A new GiftAnimationManager is created on each call and replaces the previous one.
        giftAnimationManager = new GiftAnimationManager(giftAnimationView, giftAnimationViewUp);
    }

    private void observeMessages(boolean register) {
        // The same messageObserver instance is passed whether registering or unregistering, which
        // lets onDestroy undo the registration made here.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
    }

    Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Empty or null batches are ignored before any indexing.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            // Only the first message of a batch is inspected for a gift; the whole batch still
            // goes to the adapter below.
            ChatRoomMessage message = messages.get(0);

            if (message != null) {
                Map<String, Object> extension = message.getRemoteExtension();
                StringBuilder builder = new StringBuilder();
                if(extension!=null){
                    for(String key:extension.keySet()){
                        builder.append(key).append(":").append(extension.get(key)).append(";");
                    }
                }
            }
            // A gift message plays its animation through the manager built in setupInputPanel, so
            // messages must not arrive before that has run.
            if (message != null && message.getAttachment() instanceof GiftAttachment) {
                giftAnimationManager.showGift(message);
            }
            messageAdapter.onIncomingMessage(messages);
        }
    };

    @Override
    public boolean sendMessage(IMMessage message) {
        // The cast holds because the Container was built with SessionTypeEnum.ChatRoom; the member
        // type is then attached before sending.
        final ChatRoomMessage msg = (ChatRoomMessage) message;
        addMemberType(msg);
        // The second argument is false, so the message is sent as new, not resent; the result only
        // drives the failure toasts below.
        NIMClient.getService(ChatRoomService.class).sendMessage(msg, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int i) {
                        // Tip messages fail silently. Error code 13004 gets its own toast text,
                        // and any other code shows a generic failure toast with the code appended.
                        if (message.getMsgType() != MsgTypeEnum.tip) {
                            if (i == 13004) {
                                Toast.makeText(AppContext.getContext(), "用户被禁言", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AppContext.getContext(), "消息发送失败：code:" + i, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (message.getMsgType() != MsgTypeEnum.tip) {
                            Toast.makeText(AppContext.getContext(), "消息发送失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // The list is updated right away, before the send result is known, and true is returned
        // whatever the later outcome.
        messageAdapter.onMessageSent(message); // 更新界面
        return true;
    }

    private void addMemberType(ChatRoomMessage msg) {
        // Builds a new map, so any remote extension already on the message is replaced rather than
        // merged.
        Map<String, Object> map = new HashMap<>();
        // Looks up the current user's cached membership in this room; if it is missing or has no
        // type, the message is sent without an extension.
        ChatRoomMember chatRoomMember = ChatRoomManager.getInstance().getChatRoomMember(chatRoomId, ImAccount.getAccount());
        if (chatRoomMember != null&&chatRoomMember.getMemberType()!=null) {
            // The extension holds one entry, "type", set to the numeric value of the member type
            // enum.
            map.put("type", chatRoomMember.getMemberType().getValue());
            msg.setRemoteExtension(map);
        }
    }

    @Override
    public void onInputPanelExpand() {
        messageAdapter.onInputPanelExpand();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are blocked while the input panel is recording.
        return !inputPanel.isRecording();
    }

    protected List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();
        // Only an image action is offered in the more-functions panel.
        actions.add(new ImageAction());
        return actions;
    }

    private void showPopupWindow() {
        // The popup and its views are built lazily once, then reused across show and dismiss
        // cycles.
        if (inputPopupWindow == null || popupView == null) {
            popupView = LayoutInflater.from(getActivity()).inflate(R.layout.input_popupwindow, null);
            inputPopupWindow = new PopupWindow(popupView,
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
            initPopupViews(popupView);
            bindPopupListeners();
            // 设置PopupWindow背景为透明色
            inputPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            inputPopupWindow.setTouchable(true);
            // Touches outside the popup dismiss it, which fires the dismiss listener that copies
            // the text back.
            inputPopupWindow.setOutsideTouchable(true);

            inputPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            inputPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            inputPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismissal, the popup text is copied back into the panel's edit box with
                    // emoji spans rebuilt and the cursor at the end; an empty popup leaves the
                    // panel text as it is.
                    String text=popupEditText.getText().toString();
                    if(!TextUtils.isEmpty(text)){
                        MoonUtil.identifyFaceExpression(AppContext.getContext(), editText, text, ImageSpan.ALIGN_BOTTOM);
                        editText.setSelection(text.length());
                    }
                }
            });
        }
        // Opening mirrors dismissal: the panel's current text is copied into the popup before it
        // is shown at the bottom of the fragment's view.
        if(!inputPopupWindow.isShowing()) {
            popupEditText.requestFocus();
            String text=editText.getText().toString();
            if(!TextUtils.isEmpty(text)){
                MoonUtil.identifyFaceExpression(AppContext.getContext(), popupEditText, text, ImageSpan.ALIGN_BOTTOM);
                popupEditText.setSelection(text.length());
            }
            inputPopupWindow.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
            //延迟弹出键盘显示
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputPanel.showInputMethod(popupEditText);
                }
            }, 200);
        }
    }

    private void initPopupViews(View popupView) {
        popupInputLayout = popupView.findViewById(R.id.input_layout);
        popupEditText = (EditText) popupView.findViewById(R.id.editTextMessage);
        popupSendButton = popupView.findViewById(R.id.buttonSendMessage);
        // The send button and the more-functions button are shown in a mutually exclusive way: the
        // teacher, with more functions on, gets no send button in the popup.
        popupSendButton.setVisibility(inputConfig.isMoreFunctionShow? View.GONE :View.VISIBLE);
        popupSwitchLayout = (FrameLayout) popupView.findViewById(R.id.switchLayout);
        popupSwitchLayout.setVisibility(inputConfig.isTextAudioSwitchShow? View.VISIBLE :View.GONE);
        popupEmojiButton = popupView.findViewById(R.id.emoji_button);
        popupEmojiButton.setVisibility(inputConfig.isEmojiButtonShow? View.VISIBLE: View.GONE);
        popupMoreButton = popupView.findViewById(R.id.buttonMoreFuntionInText);
        popupMoreButton.setVisibility(inputConfig.isMoreFunctionShow? View.VISIBLE: View.GONE);
    }

    private void bindPopupListeners() {
        popupInputLayout.setOnClickListener(popupClickListener);
        popupSendButton.setOnClickListener(popupClickListener);
        popupEmojiButton.setOnClickListener(popupClickListener);
        popupMoreButton.setOnClickListener(popupClickListener);
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text is read before the switch, so the send case passes what was typed at the
            // moment of the click.
            String text=popupEditText.getText().toString();
            switch (v.getId()){
                case R.id.input_layout:
                    // For the background, emoji and more cases the keyboard is hidden first; the
                    // emoji and more cases then open the matching layout in the main input panel,
                    // and the popup closes 200 ms later.
                    SystemUtils.hideKeyboard(popupEditText);
                    dismissPopupWindow();
                    break;
                case R.id.emoji_button:
                    SystemUtils.hideKeyboard(popupEditText);
                    inputPanel.toggleEmojiLayout();
                    dismissPopupWindow();
                    break;
                case R.id.buttonMoreFuntionInText:
                    SystemUtils.hideKeyboard(popupEditText);
                    inputPanel.toggleActionPanelLayout();
                    dismissPopupWindow();
                    break;
                case R.id.buttonSendMessage:
                    inputPanel.onTextMessageSendButtonPressed(text);
                    // After sending, the popup is cleared but stays open for further typing.
                    popupEditText.setText("");
                    break;
            }
        }
    };

    /**
     * savedKeyboardHeight is only ever reset to -1 here. keyboardHeight holds the latest measured
     * height, or -1 after the keyboard is judged closed.
     */
    private int savedKeyboardHeight = -1;
    private int keyboardHeight = -1;

    private void registerLayoutListener() {
        if (globalLayoutListener == null) {
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // These fields keep state between layout passes: the cached screen height, the
                // small offset measured below 60 dp, the base keyboard height, whether the
                // keyboard counts as visible, and whether a restore of the buttons is pending.
                private int screenHeight;
                private int lastOffset;
                private int lastHeight;
                private boolean keyboardVisible;
                private boolean pendingHide;//是否挂起了隐藏的操作

                // 根据窗口可见区域计算键盘高度，切换输入弹窗和按钮显示
                @Override
                public void onGlobalLayout() {
                    // The screen height is read once and cached; 0 means not yet measured.
                    if(screenHeight==0) {
                        screenHeight = SystemUtils.getScreenSize(getActivity())[1];
                    }
                    Rect r = new Rect();
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    // The keyboard height is the gap between the screen bottom and the visible
                    // frame's bottom. For example, a 1920 px screen with a visible bottom of 1000
                    // gives 920.
                    keyboardHeight = screenHeight - r.bottom;

                    if (keyboardHeight > 0) {
                        // Gaps under 60 dp are treated as a small fixed offset, not a keyboard.
                        // They are remembered in lastOffset and end any pending hide by dismissing
                        // the popup and restoring the buttons.
                        if (keyboardHeight < SystemUtils.dpToPx(60.0F)) {
                            lastOffset = keyboardHeight;
                            if (pendingHide) {
                                pendingHide = false;
                                dismissPopupWindow();
                                savedKeyboardHeight = -1;
                                keyboardHeight = -1;
                                giftButton.setVisibility(View.VISIBLE);
                                if (evaluateVisible) {
                                    evaluateButton.setVisibility(View.VISIBLE);
                                }
                            }
                            keyboardVisible = true;
                            pendingHide = false;
                        } else if (lastHeight > 0 && keyboardHeight > lastHeight) {
                            lastOffset = keyboardHeight - lastHeight;
                            pendingHide = true;
                            keyboardVisible = true;
                            showPopupWindow();
                            giftButton.setVisibility(View.INVISIBLE);
                            if (evaluateVisible) {
                                evaluateButton.setVisibility(View.INVISIBLE);
                            }
                        } else if (lastHeight > 0 && keyboardHeight == lastHeight) {
                            keyboardVisible = false;
                            pendingHide = true;
                            dismissPopupWindow();
                            giftButton.setVisibility(View.INVISIBLE);
                            if (evaluateVisible) {
                                evaluateButton.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // First large height with no base yet. If a small offset was seen
                            // earlier, the base is height minus offset, e.g. 920 - 96 = 824, and
                            // the popup shows. Otherwise the raw height becomes the base and the
                            // popup is dismissed.
                            if (keyboardVisible) {
                                lastHeight = keyboardHeight - lastOffset;
                                showPopupWindow();
                            } else {
                                lastHeight = keyboardHeight;
                                dismissPopupWindow();
                            }
                            pendingHide = true;
                            giftButton.setVisibility(View.INVISIBLE);
                            if (evaluateVisible) {
                                evaluateButton.setVisibility(View.INVISIBLE);
                            }
                        }

                    } else {
                        // With no gap at all, a pending hide resets the heights to -1, closes the
                        // popup and restores the gift button, and the evaluate button only if
                        // setEvaluateVisible turned it on.
                        if (pendingHide) {
                            pendingHide = false;
                            dismissPopupWindow();
                            savedKeyboardHeight = -1;
                            keyboardHeight = -1;
                            giftButton.setVisibility(View.VISIBLE);
                            if (evaluateVisible) {
                                evaluateButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            };

        }

        // The listener object is created once but added on every call, so each call adds it to the
        // view tree again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private void dismissPopupWindow() {
        // The showing check happens only when the dismissal is scheduled; the actual dismiss runs
        // 200 ms later on the fragment's handler.
        if (inputPopupWindow != null && inputPopupWindow.isShowing()) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputPopupWindow.dismiss();
                }
            }, 200);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_evaluate:
                // The evaluate button only sends a local broadcast; whatever receives that action
                // shows the evaluation.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("dudu.intent.action.SHOW_EVALUATE"));
                break;
            case R.id.bt_gift:
                Bundle bundle = new Bundle();
                bundle.putString("user_id", teacherId);
                bundle.putInt("lecture_id", lectureId);
                // BELONG_ID is read back from the same bundle, so it always equals lectureId.
                bundle.putInt("GIFT_TYPE", 3);
                bundle.putInt("BELONG_ID", bundle.getInt("lecture_id"));
                GiftDialog giftDialog = new GiftDialog(getActivity(), this, bundle);
                giftDialog.show();
                break;
        }
    }

    @Override
    public void onGiftSent(Gift gift, int coin_number, String crit) {
        // Builds a custom chat room message whose GiftAttachment carries the gift's ID, coin
        // count, picture URL and name.
        GiftAttachment attachment = new GiftAttachment(gift.getGift_id(), coin_number, gift.getPic_url(), gift.getGift_name());
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(chatRoomId, attachment);
        addMemberType(message);
        // Sent with no result callback, so a failed gift send shows no toast, unlike sendMessage.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
        // The sender's animation and list entry are shown right away, without waiting for the send
        // result.
        giftAnimationManager.showGift(message);
        messageAdapter.onMessageSent(message);
    }

    public void setEvaluateVisible(boolean visible) {
        // The flag is what the keyboard listener checks before making the evaluate button visible
        // again after the keyboard closes.
        evaluateVisible = visible;
        evaluateButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Blinking follows the new visibility: GONE stops the animator, and VISIBLE starts a fresh
        // one.
        if (evaluateButton.getVisibility() == View.GONE) {
            stopBlinkAnimation();
        } else {
            startBlinkAnimation();
        }
    }
}
