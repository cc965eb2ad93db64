// Replacement for the NIM UIKit's one-to-one session screen: the messages with one account and a text input, for this app's own use.
package com.netease.nim.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * 与一个帐号的单聊：打开时取会话记录，每行“发送者: 内容”；底部输入框和发送按钮，发出的消息成功后加到列表。
 */
public class P2PMessageActivity extends AppCompatActivity {

    public static final String EXTRA_ACCOUNT = "account";

    private String account;
    private ArrayAdapter<String> adapter;
    private EditText input;

    /**
     * Takes only an account; the NIM UIKit's start also takes a SessionCustomization.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString().trim());
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
        setTitle(nameOf(account));
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(account))
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                        setTitle(nameOf(account));
                        load();
                    }
                });
    }

    /**
     * History is read once, when the screen opens, and incoming messages are not observed. New
     * messages from the other account therefore appear only after the screen is reopened, unlike
     * the NIM UIKit session screen, which shows them as they arrive.
     */
    private void load() {
        NIMClient.getService(MsgService.class).pullMessageHistory(account).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                if (code != 200) {
                    Toast.makeText(P2PMessageActivity.this, "消息记录读取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                adapter.clear();
                for (IMMessage message : messages) {
                    adapter.add(line(message));
                }
            }
        });
    }

    private void send(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // A sent message is listed only after the server reports success; the NIM UIKit
                // shows it at once in a sending state.
                if (code == 200) {
                    input.setText("");
                    adapter.add(line(message));
                } else {
                    Toast.makeText(P2PMessageActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private String line(IMMessage message) {
        boolean mine = !account.equals(message.getFromAccount());
        return (mine ? "我" : nameOf(account)) + ": " + message.getContent();
    }

    /** 好友备注，没有则用资料里的名字，再没有则用帐号 */
    private static String nameOf(String account) {
        Friend friend = FriendDataCache.getInstance().getFriendByAccount(account);
        if (friend != null && !TextUtils.isEmpty(friend.getAlias())) {
            return friend.getAlias();
        }
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }
}
