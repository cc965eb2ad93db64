/*
 * Lists users found under a first-level category tag and opens a user's center on tap. The tag id
 * is read from the arguments only when type is 1011, and loadData requests a page only for that
 * type. Results are parsed into a UserList, whose total page count is handed to the base paging.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.adapter.AddFriendAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.bean.UserList;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.helper.Navigator;

import java.io.Serializable;

/**
 * 添加朋友--大分类搜索结果
 */
public class AddFriendListFragment extends BaseListFragment<User> {

    private int tagId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1011: search by first-level category
        if (type==1011){
            tagId=getArguments().getInt("TAG_ID");
        }
    }

    @Override
    protected String getCacheKey() {
        // Type and tag both go into the key so each category keeps its own cache: type 1011 with
        // tag 7 gives "AddFriend_1011_7". For other types, tagId stays 0.
        StringBuilder cacheKey = new StringBuilder("AddFriend_");
        cacheKey.append(type)
                .append("_")
                .append(tagId);
        return cacheKey.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        User user = adapter.getItem(position);
        if (user != null) {
            Navigator.startUserCenter(getActivity(), user.getUid(), user.getUsername(), user.getAvatar());
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected ListHolder<User> parseList(String json) {
        UserList list = JsonUtils.fromJsonSafe(json, UserList.class);
        // Records the server's page count for the base class's paging before the list is returned.
        setTotalPages(list.getTotalPages());
        return list;
    }

    @Override
    protected ListHolder<User> restoreList(Serializable data) {
        // Unchecked cast: the cached object must be the ListHolder stored under getCacheKey.
        return (ListHolder<User>) data;
    }

    @Override
    protected BaseListAdapter<User> createAdapter() {
        return new AddFriendAdapter(getActivity());
    }

    @Override
    protected void loadData() {
        if (type == 1011) {
            DuduApi.searchUsersByCategoryId(tagId, null, page, callback);
        }
    }
}
