// Replacement for the NIM SDK's SystemMessageService: the friend requests waiting on the app's backend replacement, for this app's own use.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.json.JSONObject;

import java.util.List;

/**
 * 当前帐号收到、还没处理的好友申请（同意或拒绝用FriendService.ackAddFriendRequest）。
 */
public class SystemMessageService {

    public InvocationFuture<List<SystemMessage>> querySystemMessages() {
        return NimServer.async(NimServer.listOf(new NimServer.ItemParser<SystemMessage>() {
            @Override
            public SystemMessage parse(JSONObject m) throws Exception {
                return new SystemMessage(m.getString("accid"), m.optString("msg"));
            }
        }), "requests");
    }
}
