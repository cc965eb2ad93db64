/*
 * Shows the members of one chat room and lets a privileged viewer moderate them. Pages come from
 * ChatRoomManager.fetchRoomMembers with a separate time cursor for each query type. addMembers
 * merges each page into members, drops duplicates through memberMap and re-sorts by typeOrder,
 * while the chat room listener adds and removes members live. A long press fetches the member
 * again and opens a menu whose kick, mute, blacklist, admin and normal actions call the chat room
 * service, and most of them patch the list on success. initView must run before any loading, since
 * it creates the adapter that loadNextPage and addMembers use.
 */
package com.belsara.dudusns.live.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.live.chatroom.ChatRoomCallback;
import com.belsara.dudusns.live.chatroom.ChatRoomManager;
import com.belsara.dudusns.live.adapter.ChatRoomMemberListAdapter;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Member list of one chat room. Online regular members are loaded first, then guests, in pages of
 * 100, and kept sorted by member type. mState is STATE_NONE when idle, STATE_REFRESH while a
 * pull-to-refresh runs and STATE_LOADMORE while the next page loads.
 */
public class ChatRoomMemberListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @InjectView(R.id.listview)
    android.widget.ListView mListView;
    @InjectView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created once in initView and kept when the view is rebuilt, so a rebuilt view reuses the
     * loaded list instead of fetching again.
     */
    private ChatRoomMemberListAdapter adapter;
    private String chatRoomId;
    private String userId;
    /**
     * Paging cursor for online regular members: the update time of the last member added while not
     * in guest mode, sent as the time of the next ONLINE_NORMAL query; 0 starts from the
     * beginning.
     */
    private long memberUpdateTime = 0;
    /**
     * Paging cursor for guests: the enter time of the last guest added, used the same way for
     * GUEST queries.
     */
    private long guestEnterTime = 0;
    /**
     * Selects which query loadNextPage sends; it turns true once an online page returns fewer than
     * 100 members, and only resetList clears it.
     */
    private boolean guestMode = false;
    private List<ChatRoomMember> members = new ArrayList<>();
    /**
     * Maps each account to its entry in members, so addMembers can remove the older copy when the
     * same account arrives again.
     */
    private Map<String, ChatRoomMember> memberMap = new ConcurrentHashMap<>();

    /**
     * Passes userId, the account that setLecture later updates through setLecturerAccount.
     */
    public ChatRoomMemberListAdapter createAdapter() {
        return new ChatRoomMemberListAdapter(userId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_chat_room_member;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments chatRoomId stays null, and queryMembers then returns before fetching,
        // so the list stays empty until setLecture supplies a room.
        Bundle arguments = getArguments();
        if (arguments != null) {
            chatRoomId = arguments.getString("CHAT_ROOM_ID");
            userId = arguments.getString("user_id");
        }
    }

    @Override
    public void initView(View v) {
        setListenerRegistered(true);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // Pauses image loading while scrolling and flinging, and forwards scroll events here so
        // onScrollStateChanged can trigger paging.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        // An existing adapter means the view is being rebuilt: reattach it and keep the loaded
        // members. Otherwise create the adapter, hand it the members list, reset the cursors and
        // fetch the first page.
        if (adapter != null) {
            mListView.setAdapter(adapter);
        } else {
            adapter = createAdapter();
            mListView.setAdapter(adapter);
            adapter.setMembers(members);
            resetList();
            loadNextPage();
        }
    }

    public void setLecture(LectureBean lectureBean) {
        // Switches to another room and lecturer, then reloads from scratch through onRefresh.
        this.chatRoomId = lectureBean.getIm_chatroom_id();
        this.userId = lectureBean.getTeacher_id();
        if (adapter != null) {
            adapter.setLecturerAccount(userId);
        }
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setListenerRegistered(false);
    }

    private void loadNextPage() {
        // Footer state 1 marks a page in progress; the request uses offset 0, and a nonzero offset
        // only comes from the guest continuation in queryMembers.
        adapter.setFooterState(1);
        if (!guestMode) {
            queryMembers(MemberQueryType.ONLINE_NORMAL, memberUpdateTime, 0);
        } else {
            queryMembers(MemberQueryType.GUEST, guestEnterTime, 0);
        }
    }

    /**
     * Requests 100 - offset members starting at the time cursor. offset counts the online members
     * this page already received, so a page stays at 100 entries in total.
     */
    private void queryMembers(final MemberQueryType queryType, long time, final int offset) {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        ChatRoomManager.getInstance().fetchRoomMembers(chatRoomId, queryType, time, 100 - offset, new ChatRoomCallback<List<ChatRoomMember>>() {
            @Override
            public void onResult(boolean success, List<ChatRoomMember> t) {
                // The callback can arrive after the fragment is detached; everything is skipped
                // then, including finishLoading.
                if (!isAdded()) {
                    return;
                }

                if (success) {
                    // A short guest page means no guests are left. Footer state 0 is not accepted
                    // by onScrollStateChanged, so paging stops. An online page keeps state 1
                    // because guests may still follow.
                    if (queryType == MemberQueryType.GUEST && (t == null || t.size() < 100 - offset)) {
                        adapter.setFooterState(0);
                    } else {
                        adapter.setFooterState(1);
                    }
                    // This runs before guestMode flips, so an online batch still advances
                    // memberUpdateTime rather than guestEnterTime.
                    addMembers(t);

                    // Online members exhausted: fill the rest of the page with guests
                    if (queryType == MemberQueryType.ONLINE_NORMAL && (t == null || t.size() < 100)) {
                        // Later loadNextPage calls now page through guests. Example: 70 online
                        // members give offset 70, so the guest query asks for 30.
                        guestMode = true;
                        queryMembers(MemberQueryType.GUEST, guestEnterTime, t.size());
                    }
                }

                // Also runs on failure, so the spinner and mState are reset even when the request
                // fails.
                finishLoading();
            }
        });
    }

    /**
     * Merges a batch into members. Each member moves the active cursor to its own time, so after
     * the loop the cursor holds the last member's time, where the next page starts.
     */
    private void addMembers(List<ChatRoomMember> members) {
        for (ChatRoomMember m : members) {
            if (!guestMode) {
                memberUpdateTime = m.getUpdateTime();
            } else {
                guestEnterTime = m.getEnterTime();
            }
            // A repeated account replaces its earlier entry instead of appearing twice; memberMap
            // supplies the exact object to remove.
            if (memberMap.containsKey(m.getAccount())) {
                this.members.remove(memberMap.get(m.getAccount()));
            }
            memberMap.put(m.getAccount(), m);
            this.members.add(m);
        }
        // Collections.sort is stable, so members of the same type keep their arrival order while
        // the type groups follow memberComparator.
        Collections.sort(this.members, memberComparator);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // A refresh requested while one is already running is ignored.
        if (mState != STATE_REFRESH) {
            LogUtils.log(getClass().getSimpleName() + "onRefresh:" + mState);
            mListView.setSelection(0);
            // Clears the cursors and entries so the reload starts again at the first online page.
            resetList();
            showRefreshing();
            mState = STATE_REFRESH;
            loadNextPage();
        }
    }
    protected void showRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Disabling the layout during a refresh stops another pull gesture from starting a
            // second refresh.
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    protected void hideRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }
    private void finishLoading() {
        hideRefreshing();
        mState = STATE_NONE;
    }

    /**
     * Empties the existing list in place rather than creating a new one, and returns to
     * online-member mode with both cursors at 0.
     */
    private void resetList() {
        memberUpdateTime = 0;
        guestEnterTime = 0;
        members.clear();
        memberMap.clear();
        guestMode = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // No paging on an empty list, or while a refresh or page load is already in flight.
        if (adapter == null || adapter.getCount() == 0 || mState == STATE_LOADMORE || mState == STATE_REFRESH) {
            return;
        }

        boolean loadMore = false;
        try {
            // The end counts as reached when the footer is the last visible row. Any exception
            // from this lookup is swallowed and leaves loadMore false.
            loadMore = (view.getPositionForView(adapter.getFooterView()) == view.getLastVisiblePosition());
        } catch (Exception e) {
        }
        if (mState == STATE_NONE
                && loadMore
                && (adapter.getFooterState() == 1 || adapter.getFooterState() == 5)) {
            // Setting STATE_LOADMORE before the request blocks re-entry from further scroll events
            // until finishLoading resets it.
            mState = STATE_LOADMORE;

            loadNextPage();

            adapter.showLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    private void setListenerRegistered(boolean registered) {
        ChatRoomManager.getInstance().registerListener(chatRoomListener, registered);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ChatRoomMember member = (ChatRoomMember) parent.getAdapter().getItem(position);
        fetchMemberAndShowMenu(member);
        return true;
    }
    /**
     * Live room events: arrivals go through addMembers, so they are deduplicated and sorted; exits
     * are passed to the adapter.
     */
    ChatRoomManager.ChatRoomListener chatRoomListener = new ChatRoomManager.ChatRoomListener() {
        @Override
        public void onMemberIn(ChatRoomMember member) {
            List<ChatRoomMember> list = new ArrayList<ChatRoomMember>();
            list.add(member);
            // Both cursors are saved and restored, so a live arrival's update or enter time does
            // not move where the next page starts.
            long savedUpdateTime = memberUpdateTime;
            long savedEnterTime = guestEnterTime;
            addMembers(list);
            memberUpdateTime = savedUpdateTime;
            guestEnterTime = savedEnterTime;
        }

        @Override
        public void onMemberExit(ChatRoomMember member) {
            adapter.removeMember(member);
        }
    };
    private void fetchMemberAndShowMenu(final ChatRoomMember member) {
        // The member is fetched again, so the menu labels reflect the current mute, blacklist and
        // type state; a failed fetch shows a toast and no menu.
        ChatRoomManager.getInstance().fetchRoomMember(chatRoomId, member.getAccount(), new ChatRoomCallback<ChatRoomMember>() {
            @Override
            public void onResult(boolean success, ChatRoomMember chatRoomMember) {
                if (success) {
                    showMemberMenu(chatRoomMember);
                } else {
                    AppContext.showToast(R.string.chatroom_fetch_member_failed);
                }
            }
        });
    }

    private void showMemberMenu(final ChatRoomMember member) {
        // No menu for the lecturer account (userId) or for the viewer's own entry.
        if (member.getAccount().equals(userId) || member.getAccount().equals(ImAccount.getCurrentAccount())) {

            return;
        }

        // Viewers whose own type is NORMAL, LIMITED or GUEST get no menu; any other type, such as
        // CREATOR or ADMIN, reaches the moderation items.
        if(ChatRoomManager.getInstance().getChatRoomMember(chatRoomId, ImAccount.getCurrentAccount()).getMemberType() == MemberType.NORMAL
                ||ChatRoomManager.getInstance().getChatRoomMember(chatRoomId, ImAccount.getCurrentAccount()).getMemberType() == MemberType.LIMITED
                ||ChatRoomManager.getInstance().getChatRoomMember(chatRoomId, ImAccount.getCurrentAccount()).getMemberType() == MemberType.GUEST){
            return;
        }

        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        alertDialog.addItem(R.string.chatroom_kick_member, new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                kickMember2(member);
            }
        });

        addMuteItem(member, alertDialog);
        addBlacklistItem(member, alertDialog);
        addAdminItem(member, alertDialog);
        addNormalItem(member,alertDialog);
        alertDialog.show();
    }

    private void addMuteItem(final ChatRoomMember member, CustomAlertDialog alertDialog) {
        // The label names the action toggleMute will take, based on the muted flag at the time the
        // menu opens.
        alertDialog.addItem(member.isMuted() ? R.string.cancel_muted : R.string.chatroom_muted, new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                toggleMute(member);
            }
        });
    }

    private void addBlacklistItem(final ChatRoomMember member, CustomAlertDialog alertDialog) {
        alertDialog.addItem(member.isInBlackList() ? R.string.move_out_blacklist : R.string.chatroom_blacklist, new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        toggleBlacklist(member);
            }
        });
    }

    private void addAdminItem(final ChatRoomMember member, CustomAlertDialog alertDialog) {
        // An admin target gets no admin item unless the viewer is the creator, so only a creator
        // can demote an admin.
        if (member.getMemberType() == MemberType.ADMIN && ChatRoomManager.getInstance().getChatRoomMember(chatRoomId, ImAccount.getCurrentAccount()).getMemberType() !=MemberType.CREATOR) {
            return;
        }

        // Captured when the menu opens; setMemberAdmin requests the opposite, so it promotes a
        // non-admin and demotes an admin.
        final boolean isAdmin = member.getMemberType() == MemberType.ADMIN;
        alertDialog.addItem(isAdmin ? R.string.cancel_admin : R.string.chatroom_set_admin, new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                setMemberAdmin(member, isAdmin);
            }
        });
    }
    private void addNormalItem(final ChatRoomMember member, CustomAlertDialog alertDialog) {
        // Offers to drop a NORMAL member's normal status, or to grant it to anyone else.
        final boolean isNormal = member.getMemberType() == MemberType.NORMAL;
        alertDialog.addItem(isNormal ? R.string.cancel_normal_member: R.string.set_normal_member,new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        setMemberNormal(member,isNormal);
                    }
                });
    }



    // 踢人
    private void kickMember2(final ChatRoomMember member) {
        Map<String, Object> ext = new HashMap<>();
        // The ext map carries a reason string that is sent along with the kick request.
        ext.put("reason", "您被被移除聊天室！");

        NIMClient.getService(ChatRoomService.class).kickMember(chatRoomId, member.getAccount(),ext)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onKickSuccess((Void) o);
                    }

                    public void onKickSuccess(Void v) {
                        AppContext.showToast(R.string.chatroom_kick_member);
                        // Matches by account rather than by object, because the menu's member came
                        // from fetchRoomMember; if the account is not found, the list stays
                        // unchanged.
                        ChatRoomMember target = null;
                        for (ChatRoomMember m : members) {
                            if (m.getAccount().equals(member.getAccount())) {
                                target = m;
                                break;
                            }
                        }
                        if (target != null) {
                            adapter.removeMember(target);
                        }
                    }


                    @Override
                    public void onFailed(int code) {
                        LogUtils.log("kick member failed:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtils.log("kick member exception:" + exception);
                    }
                });
    }


    private void toggleMute(final ChatRoomMember member) {
        // Requests the opposite of the muted flag; on success, replaceMember merges the returned
        // member's type into the list.
        MemberOption option = new MemberOption(chatRoomId, member.getAccount());
        NIMClient.getService(ChatRoomService.class)
                .markChatRoomMutedList(!member.isMuted(), option)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onMuteSet((ChatRoomMember) o);
                    }

                    public void onMuteSet(ChatRoomMember chatRoomMember) {
                        AppContext.showToast(R.string.set_success);
                        replaceMember(chatRoomMember, member);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.log("set muted failed:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    private void toggleBlacklist(final ChatRoomMember member) {
        MemberOption option = new MemberOption(chatRoomId, member.getAccount());
        NIMClient.getService(ChatRoomService.class)
                .markChatRoomBlackList(!member.isInBlackList(), option)
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onBlacklistSet((ChatRoomMember) o);
                    }

                    // On success only a toast is shown; the list entry is left as it was.
                    public void onBlacklistSet(ChatRoomMember chatRoomMember) {
                        AppContext.showToast(R.string.set_success);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.log("set black list failed:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    private void setMemberAdmin(final ChatRoomMember member, final boolean isAdmin) {
        ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
        // !isAdmin is true to promote the member to admin and false to demote.
        chatRoomService.markChatRoomManager(!isAdmin, new MemberOption(chatRoomId, member.getAccount()))
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onAdminSet((ChatRoomMember) o);
                    }

                    public void onAdminSet(ChatRoomMember chatRoomMember) {
                        AppContext.showToast(R.string.set_success);
                        replaceMember(chatRoomMember, member);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.log("set admin failed:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }
    private void setMemberNormal(final ChatRoomMember member,final boolean isNormal){
        ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
        // !isNormal sets normal status when the member lacks it and removes it when they have it;
        // failures produce no message.
        chatRoomService.markNormalMember(!isNormal,new MemberOption(chatRoomId,member.getAccount()))
                .setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onNormalSet((ChatRoomMember) o);
                    }

                    public void onNormalSet(ChatRoomMember chatRoomMember) {
                        AppContext.showToast(R.string.set_success);
                        replaceMember(chatRoomMember, member);
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    // Puts the old member, carrying the updated member type, in place of the last entry with the same account
    private void replaceMember(ChatRoomMember newMember, ChatRoomMember old) {
        ChatRoomMember target = null;
        // The loop does not break, so with several entries for one account the last one is
        // replaced; with no match the list stays as it is.
        for (ChatRoomMember m : members) {
            if (m.getAccount().equals(newMember.getAccount())) {
                target = m;
            }
        }
        if (target == null) {
            return;
        }
        old.setMemberType(newMember.getMemberType());
        members.remove(target);
        members.add(old);
        // Re-sorting moves the member into its new type group. Example: a NORMAL member (rank 2)
        // promoted to ADMIN (rank 1) moves above every normal member.
        Collections.sort(members, memberComparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sort rank for each member type, lowest first: creator, admin, normal, limited, guest.
     */
    private static Map<MemberType, Integer> typeOrder = new HashMap<>();

    static {
        typeOrder.put(MemberType.CREATOR, 0);
        typeOrder.put(MemberType.ADMIN, 1);
        typeOrder.put(MemberType.NORMAL, 2);
        typeOrder.put(MemberType.LIMITED, 3);
        typeOrder.put(MemberType.GUEST, 4);
    }

    private static Comparator<ChatRoomMember> memberComparator = new Comparator<ChatRoomMember>() {
        @Override
        public int compare(ChatRoomMember first, ChatRoomMember second) {
            // Null members sort after all others. Otherwise the rank difference decides: ADMIN (1)
            // against GUEST (4) gives -3, so the admin comes first.
            if (first == null) {
                return 1;
            } else if (second == null) {
                return -1;
            } else {
                return typeOrder.get(first.getMemberType()) - typeOrder.get(second.getMemberType());
            }
        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into members; a position past the end, such as
        // the footer row, is ignored.
        if (members == null || position >= members.size()) {
            return;
        }
        ChatRoomMember member = members.get(position);
        String account = member.getAccount();
        Navigator.startUserCenter(getActivity(),account,null,null);
    }

}
