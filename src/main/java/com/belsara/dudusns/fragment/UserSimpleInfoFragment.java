/*
 * Lists users from a source chosen by the integer listType. onCreate reads the arguments each type
 * needs, and sendRequestData issues the matching UserApi request for school members, a feed,
 * quanzi managers, friends or a tag. parseList turns the response body into a UserList by the same
 * type. getCacheKey, hasMorePages and needPaging then adjust caching and paging for each type. A
 * static UserSelectListener lets type 1002, which requests the friend list, hand a picked user
 * back instead of opening it.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.api.remote.UserApi;
import com.belsara.dudusns.adapter.UserSimpleInfoAdapterN;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.bean.UserList;
import com.belsara.dudusns.bean.UserReusltBean;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.session.UserPrefs;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:用户
 */
public class UserSimpleInfoFragment extends BaseListFragment<User> {
    private int abroadStatus;
    private String academyId;
    private int educationId;
    private String schoolName;
    private String quanziId;
    private String feedId;

    /**
     * This field is static, so it is shared by every instance of the fragment.
     */
    private static UserSelectListener listener;

    @Override
    protected ListHolder readCache(Serializable data) {
        // Cached data is cast straight to UserList, so only UserList objects may be stored under
        // these cache keys.
        return toUserList(data);
    }


    private String userId;

    private String tagName = PostFragment.class.getSimpleName();
    private List<User> resultList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The per-type argument reads run after super.onCreate and depend on listType. Types with
        // no branch here read no arguments.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (listType == 1005) {
            academyId = arguments.getString("academy_id");
            abroadStatus = arguments.getInt("abroad_status");
            educationId = arguments.getInt("education_id");
            schoolName = arguments.getString("school_name");
            // The school type also retitles the host activity from the school name and status.
            showSchoolTitle(schoolName, abroadStatus);
        }
        if (listType == 1006) {
            quanziId = arguments.getString("QUANZI_ID");
        }
        if (listType == 1009 || listType == 1010) {
            feedId = arguments.getString("feed_id");
        }
    }

    private void showSchoolTitle(String schoolName, int abroadStatus) {

        // The host activity is cast to BaseActivity, so this type must run inside one. An empty
        // name keeps the current title.
        if (!TextUtils.isEmpty(schoolName)) {
            ((BaseActivity) getActivity()).setActionBarTitle(getTitle(schoolName, abroadStatus));
        }
    }

    private String getTitle(String schoolName, int abroadStatus) {

        StringBuilder sb = new StringBuilder();
        // Status 2 with school name X gives X的学长, and any status outside 1 to 4 gives an empty
        // title.
        switch (abroadStatus) {
            case 1:
                sb.append("想去").append(schoolName).append("的学生");
                break;
            case 2:
                sb.append(schoolName).append("的学长");
                break;
            case 3:
                sb.append("已毕业").append(schoolName).append("的校友");
                break;
            case 4:
                sb.append(schoolName).append("的招生老师");
                break;
        }
        return sb.toString();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The school key varies with school and status. The feed key varies with logged-in user and
     * feed. The quanzi key varies with quanzi. All other types key on listType alone.
     */
    @Override
    protected String getCacheKey() {
        switch (listType) {
            case 1005:
                return "school_user_" + listType + "_" + academyId + "_" + abroadStatus;
            case 1009:
            case 1010:
                return "userlist_" + listType + "_" + UserPrefs.getInstance().getUserId() + "_" + feedId;
            // The friend-list key includes the logged-in user id, so one account's cached friends
            // are not read for another. For the school type, academy 12 with status 2 gives the
            // key school_user_1005_12_2.
            case 1002:
                return "friendlist_" + listType + "_" + UserPrefs.getInstance().getUserId();
            case 1006:
                return "userlist_" + listType + "_" + quanziId;
            default:
                return "userlist_" + listType;
        }
    }


    @Override
    protected ListHolder<User> parseList(String data) throws JSONException {
        UserList list;
        switch (listType) {
            // Tag and friend lists arrive as paged responses, so they record the total page count
            // before returning their items.
            case 1:
            case 1002:
            case 2:
                list = JsonUtils.fromJsonSafe(data, UserList.class);
                if (list != null) {
                    setTotalPages(list.getTotalPages());
                    return new UserList(list.getList());
                }
                break;
            case 1009:
            case 1010:
                // Feed lists keep their users under data. A body without that key throws
                // JSONException out of parseList.
                JSONObject jsonObject = new JSONObject(data);
                String dataStr = jsonObject.getString("data");
                list = new UserList(parseUserArray(dataStr));
                return list;
            case 1005:
                // Status 4 responses are a bare JSON array. Other school statuses are an object
                // whose data key holds the array, and without that key the method ends with an
                // empty UserList.
                if (abroadStatus == 4) {//显示老师不具有分页信息
                    return new UserList(parseUserArray(data));
                } else {
                    JSONObject object = new JSONObject(data);
                    if (object.has("data")) {
                        String usersStr = object.getString("data");
                        return new UserList(parseUserArray(usersStr));
                    }
                }
                break;
            default:
                // Every other type is parsed as a result bean, and its meta page count becomes the
                // total pages. A body that fails to parse falls through to an empty UserList.
                UserReusltBean resultBean = JsonUtils.fromJsonSafe(data, UserReusltBean.class);
                if (resultBean != null) {
                    setTotalPages(resultBean.get_meta().getPageCount());
                    return new UserList(resultBean.getItems());
                }
        }
        return new UserList(null);

    }

    /**
     * Rebuilt on each parseUserArray call and returned as its result.
     */
    private List<User> parsedUsers;

    /**
     * Builds each User from a fixed set of keys. optString and optInt give empty text or 0 for
     * absent keys, while intro is set only when present so the User keeps its default. A malformed
     * array is reported to the stats service and yields null, which parseList wraps as
     * UserList(null).
     */
    private List<User> parseUserArray(String dataStr) {
        List<User> userList = null;
        try {
            JSONArray jsonArray = new JSONArray(dataStr);
            parsedUsers = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject userObject = jsonArray.optJSONObject(i);
                User user = new User();
                user.username = userObject.optString("uname");
                user.academy_name = userObject.optString("abroad_academy");
                user.abroad_status = userObject.optInt("abroad_status");
                user.avatar_big = userObject.optString("avatar_big");

                user.user_group_icon_url = userObject.optString("user_group_icon_url");
                user.user_group_icon = userObject.optString("user_group_icon");
                user.sex = userObject.optInt("sex");
                user.uid = userObject.optString("uid");
                if (userObject.has("intro")) {
                    user.intro = userObject.optString("intro");
                }
                parsedUsers.add(user);
            }
            userList = parsedUsers;
        } catch (JSONException e) {
            StatService.reportException(AppContext.getInstance(), e);
            e.printStackTrace();
        }
        return userList;
    }


    protected UserList toUserList(Serializable data) {
        return (UserList) data;
    }

    @Override
    protected void sendRequestData() {
        // Types 1 and 2 differ only in the tag text they send, and a type with no case here sends
        // no request.
        switch (listType) {
            case 1:
                UserApi.getUsersByTag(0, "认证学长", currentPage, responseHandler);
                break;
            case 2:
                UserApi.getUsersByTag(0, "学长大咖", currentPage, responseHandler);
                break;
            case 1009:
                UserApi.getOpposeUsers(feedId, currentPage, responseHandler);

                break;
            case 1010:
                UserApi.getSupportUsers(feedId, currentPage, responseHandler);

                break;
            case 1006:
                UserApi.getQuanziManagers(quanziId, currentPage, responseHandler);
                break;
            case 1005:
                UserApi.getSchoolMembers(currentPage, academyId, abroadStatus, responseHandler, schoolName);

                break;

            case 1002:
                UserApi.getFriendList(currentPage, responseHandler);

            default:
                break;
        }
    }


    /**
     * Call this before opening the friend list so that a picked user can be handed back.
     */
    public static void setUserSelectListener(UserSelectListener userSelectListener) {
        listener = userSelectListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = (User) parent.getItemAtPosition(position);
        if (user != null) {
            // For the friend list with a listener set, the user is handed over and the host
            // activity finishes. Without a listener the break is skipped and control falls into
            // default, which opens the user's center as for every other type.
            switch (listType) {
                case 1002:
                    if (listener != null) {
                        listener.onUserSelected(user);
                        getActivity().finish();
                        break;
                    }
                default:
                    Navigator.startUserCenter(getActivity(), user.getUid(), user.username, user.avatar);
                    onItemOpened();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying any instance clears the shared static listener, even one that was set for
        // another instance.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    protected BaseListAdapter<User> createAdapter() {
        return new UserSimpleInfoAdapterN("" + userId, listType, getActivity());
    }

    @Override
    public boolean isAutoLoad() {
        // Both branches return the superclass value, so the user-id comparison does not change the
        // result.
        return UserPrefs.getInstance().getUserId().equals(userId) ? super.isAutoLoad() : super.isAutoLoad();
    }

    @Override
    protected long getCacheExpireSeconds() {
        // Cached lists count as fresh for 600 seconds, which is ten minutes.
        return 10 * 60;
    }

    @Override
    protected boolean hasMorePages() {
        // Feed lists are treated as a single page, so no further page is requested.
        if (listType == 1009 || listType == 1010) {
            return false;
        } else {
            return super.hasMorePages();
        }
    }

    @Override
    protected boolean needPaging(boolean isRefresh) {
        // Feed and school types report that no paging is needed, whatever isRefresh is.
        if (listType == 1009 || listType == 1010 || listType == 1005) {
            return false;
        } else {
            return super.needPaging(isRefresh);
        }
    }

    /**
     * Receives the user picked from the friend list. onUserSelected runs just before the host
     * activity finishes.
     */
    public interface UserSelectListener {
        void onUserSelected(User user);
    }


}
