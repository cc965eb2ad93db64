// Replacement for the NIM SDK's MsgService: one-to-one messages kept on the app's backend replacement, for this app's own use.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.json.JSONObject;

import java.util.List;

/**
 * 单聊：发出的消息存到服务器，对方帐号登录后取会话记录即可看到。
 */
public class MsgService {

    /**
     * The resend argument is ignored here; in the SDK, true resends a message that failed before.
     */
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        return NimServer.async(new NimServer.Parser<Void>() {
            @Override
            public Void parse(JSONObject answer) throws Exception {
                JSONObject sent = answer.getJSONObject("data");
                ((P2PMessage) message).fromAccount = sent.getString("from");
                ((P2PMessage) message).time = sent.getLong("time");
                return null;
            }
        }, "sendMsg", "id", message.getUuid(), "to", message.getSessionId(), "type", message.getMsgType().name(),
                "content", message.getContent());
    }

    /**
     * 与某帐号的全部单聊消息，从早到晚
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(final String account) {
        return NimServer.async(NimServer.listOf(new NimServer.ItemParser<IMMessage>() {
            @Override
            public IMMessage parse(JSONObject m) throws Exception {
                return new P2PMessage(m.getString("id"), account, SessionTypeEnum.P2P, m.getString("content"),
                        m.getString("from"), m.getLong("time"));
            }
        }), "history", "peer", account);
    }
}
