/*
 * Builds a two-tab message screen (system notices and a friend list) and an options menu of three
 * actions. Two menu items open other pages. The third starts an async chain: query system
 * messages, fetch the senders' user info, list the requests in a dialog, then let the user accept
 * or refuse one. Each step runs inside the previous step's callback. Names in both dialogs are
 * read from the SDK's local user info after that fetch has completed.
 */
package com.belsara.dudusns.im;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.fragment.SystemNotificationFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息标签：系统通知（评论我的、赞我的、系统通知）与好友列表；菜单里添加好友、通讯录好友和好友申请。
 */
public class MessageViewPagerFragmeng extends BaseViewPagerFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for the fragment and the three actions
        // below never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean keepTitleBar() {
        return true;
    }

    @Override
    protected void addPages(ViewPageFragmentAdapter adapter) {
        // Tab order and the tag strings "notification" and "friend" decide what the pager shows;
        // the notice tab gets no arguments.
        adapter.addPage(getString(R.string.action_title_message), "notification", SystemNotificationFragment.class, null);
        Bundle friends = new Bundle();
        // The friend tab reuses the generic user list fragment and sets it up only through
        // BUNDLE_KEY_CATALOG with the value 1002.
        friends.putInt("BUNDLE_KEY_CATALOG", 1002);
        adapter.addPage(getString(R.string.toolbar_title_friend_list), "friend", UserSimpleInfoFragment.class, friends);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // All three items use group 0 and order 0, so they appear in the order they are added;
        // onOptionsItemSelected matches on their ids.
        menu.add(0, R.id.action_add_friend, 0, R.string.action_title_add_dudu_friend);
        menu.add(0, R.id.action_add_friend_from_contact, 0, R.string.actionbar_title_add_friend_from_contact);
        menu.add(0, R.id.action_friend_requests, 0, R.string.friend_requests);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_friend) {
            Navigator.startSimpleBackActivity(getActivity(), PageType.ADD_FRIEND_FROM_DUDU);
            return true;
        }
        if (item.getItemId() == R.id.action_add_friend_from_contact) {
            Navigator.startSimpleBackActivity(getActivity(), PageType.ADD_FRIEND_FROM_CONTACT);
            return true;
        }
        if (item.getItemId() == R.id.action_friend_requests) {
            loadFriendRequests();
            return true;
        }
        // Items not matched above go to the base class so its own menu handling still works.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 取别人发来的好友申请和申请人的资料，列出来
     */
    private void loadFriendRequests() {
        // The result list is used as it is: each entry becomes one dialog row, and its sender
        // becomes one account to fetch.
        NIMClient.getService(SystemMessageService.class).querySystemMessages().setCallback(new RequestCallbackWrapper<List<SystemMessage>>() {
            @Override
            public void onResult(int code, final List<SystemMessage> requests, Throwable exception) {
                // 200 is the SDK's success code; any other code ends with a network error toast,
                // whether or not an exception came with it.
                if (code != 200) {
                    AppContext.showToast(R.string.error_view_network_error);
                } else if (requests.isEmpty()) {
                    AppContext.showToast(R.string.no_friend_requests);
                } else {
                    // Collects one account per request; two requests from the same sender put that
                    // account in the list twice.
                    List<String> accounts = new ArrayList<>();
                    for (SystemMessage request : requests) {
                        accounts.add(request.getFromAccount());
                    }
                    // The fetched list itself is not used, and the list is shown on any result
                    // code. nameOf then reads names from the SDK's local user info.
                    NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                        @Override
                        public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                            showFriendRequests(requests);
                        }
                    });
                }
            }
        });
    }

    private void showFriendRequests(final List<SystemMessage> requests) {
        // The callbacks can arrive after the fragment is detached, when getActivity would give no
        // host for the dialog.
        if (!isAdded()) {
            return;
        }
        CharSequence[] items = new CharSequence[requests.size()];
        for (int i = 0; i < items.length; i++) {
            // Each row reads name, a full-width colon, then the request content. For a sender a1
            // whose info has no name and content hi, the row is a1：hi.
            items[i] = nameOf(requests.get(i).getFromAccount()) + "：" + requests.get(i).getContent();
        }
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.setTitle(R.string.friend_requests);
        dialog.setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight back into requests because items was built in the same
                // order.
                dialog.dismiss();
                answerFriendRequest(requests.get(position).getFromAccount());
            }
        });
        dialog.show();
    }

    /**
     * 同意或拒绝一个好友申请
     */
    private void answerFriendRequest(final String account) {
        // A second dialog for one chosen request: agree and refuse both dismiss it before the
        // answer is sent.
        ActionDialog dialog = new ActionDialog(getActivity());
        dialog.setMessage(getString(R.string.friend_request_from, nameOf(account)));
        dialog.setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ackFriendRequest(account, true);
            }
        });
        dialog.setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ackFriendRequest(account, false);
            }
        });
        dialog.show();
    }

    private void ackFriendRequest(String account, final boolean agree) {
        // agree true accepts the request from this account and false refuses it.
        NIMClient.getService(FriendService.class).ackAddFriendRequest(account, agree).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Only a failure or an accepted request gives feedback; a successful refusal shows
                // nothing.
                if (code != 200) {
                    AppContext.showToast(R.string.error_view_network_error);
                } else if (agree) {
                    AppContext.showToast(R.string.friend_added);
                }
            }
        });
    }

    private static String nameOf(String account) {
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        // Falls back to the account when the local info has a null or empty name.
        return info.getName() == null || info.getName().isEmpty() ? account : info.getName();
    }
}
