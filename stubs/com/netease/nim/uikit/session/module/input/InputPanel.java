// Replacement for the NIM UIKit's InputPanel: in memory, for this app's own use.
package com.netease.nim.uikit.session.module.input;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nim.uikit.session.emoji.StickerManager;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室底部输入面板。用根视图里按名字找到的视图：editTextMessage（输入框）、buttonSendMessage（发送）、
 * emoji_button（表情）、buttonMoreFuntionInText（更多）、switchLayout（文字/语音切换）；没有的就不用。
 * 表情和更多功能以列表对话框给出：表情插入输入框，贴图和更多里的操作直接发出。
 */
public class InputPanel {

    private Container container;
    private final View view;
    private final List<BaseAction> actions;
    private InputConfig config;
    private SessionCustomization customization;
    private final EditText messageEditText;
    private final View emojiButton;
    private final View moreButton;
    private final View switchLayout;
    private AlertDialog emojiDialog;
    private AlertDialog actionDialog;

    public InputPanel(Container container, View view, List<BaseAction> actions, InputConfig config) {
        this.container = container;
        this.view = view;
        this.actions = actions;
        this.config = config;
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }
        messageEditText = (EditText) findView("editTextMessage");
        emojiButton = findView("emoji_button");
        moreButton = findView("buttonMoreFuntionInText");
        switchLayout = findView("switchLayout");
        View sendButton = findView("buttonSendMessage");
        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTextMessageSendButtonPressed(messageEditText.getText().toString());
                }
            });
        }
        if (emojiButton != null) {
            emojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEmojiLayout();
                }
            });
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleActionPanelLayout();
                }
            });
        }
        applyConfig();
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    public void reload(Container container, InputConfig config) {
        this.container = container;
        this.config = config;
        for (BaseAction action : actions) {
            action.setContainer(container);
        }
        applyConfig();
    }

    public void onPause() {
        collapse(true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public void collapse(boolean immediately) {
        if (messageEditText != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        dismiss(emojiDialog);
        dismiss(actionDialog);
    }

    /**
     * 没有录音功能
     */
    public boolean isRecording() {
        return false;
    }

    public void showInputMethod(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 表情（插入输入框）和贴图（可发贴图时，点了即发）
     */
    public void toggleEmojiLayout() {
        // Emoji and stickers appear here as a plain list dialog, whereas the NIM UIKit panel shows
        // an inline emoticon picker below the input box.
        if (emojiDialog != null && emojiDialog.isShowing()) {
            emojiDialog.dismiss();
            return;
        }
        final Context context = container.activity;
        final List<String> emojis = MoonUtil.getEmojiNames(context);
        final List<String[]> stickers = customization != null && customization.withSticker
                ? StickerManager.getInstance().getStickers(context) : new ArrayList<String[]>();
        List<String> items = new ArrayList<>();
        for (String emoji : emojis) {
            items.add("[" + emoji + "]");
        }
        for (String[] sticker : stickers) {
            items.add(sticker[0] + "/" + sticker[1]);
        }
        emojiDialog = new AlertDialog.Builder(context)
                .setTitle("表情")
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < emojis.size()) {
                            insertText("[" + emojis.get(which) + "]");
                        } else {
                            String[] sticker = stickers.get(which - emojis.size());
                            MsgAttachment attachment = customization.createStickerAttachment(sticker[0], sticker[1]);
                            container.proxy.sendMessage(ChatRoomMessageBuilder.createChatRoomCustomMessage(container.account, attachment));
                        }
                    }
                })
                .show();
        container.proxy.onInputPanelExpand();
    }

    /**
     * 更多功能：列出各项操作，点了即执行
     */
    public void toggleActionPanelLayout() {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }
        String[] titles = new String[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            titles[i] = actions.get(i).getTitle();
        }
        // The actions are offered as a list dialog of their titles, whereas the NIM UIKit panel
        // shows them as an inline grid of icons below the input box.
        actionDialog = new AlertDialog.Builder(container.activity)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actions.get(which).onClick();
                    }
                })
                .show();
        container.proxy.onInputPanelExpand();
    }

    /**
     * 发出文字消息，发出后清空输入框；空白不发
     */
    public void onTextMessageSendButtonPressed(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (container.proxy.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text))
                && messageEditText != null) {
            messageEditText.setText("");
        }
    }

    private void insertText(String text) {
        if (messageEditText == null) {
            return;
        }
        int start = Math.max(messageEditText.getSelectionStart(), 0);
        String current = messageEditText.getText().toString();
        String value = current.substring(0, start) + text + current.substring(start);
        MoonUtil.identifyFaceExpression(container.activity, messageEditText, value, ImageSpan.ALIGN_BOTTOM);
        messageEditText.setSelection(start + text.length());
    }

    private void applyConfig() {
        setVisible(emojiButton, config.isEmojiButtonShow);
        setVisible(moreButton, config.isMoreFunctionShow);
        setVisible(switchLayout, config.isTextAudioSwitchShow);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static void dismiss(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View findView(String name) {
        Context context = view.getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : view.findViewById(id);
    }
}
