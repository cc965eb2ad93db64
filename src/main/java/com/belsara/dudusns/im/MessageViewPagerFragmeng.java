package com.belsara.dudusns.im;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.fragment.SystemNotificationFragment;
import com.belsara.dudusns.fragment.UserSimpleInfoFragment;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.PageType;

/**
 * 消息标签：系统通知（评论我的、赞我的）与好友列表；菜单里添加好友。
 */
public class MessageViewPagerFragmeng extends BaseViewPagerFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean keepTitleBar() {
        return true;
    }

    @Override
    protected void addPages(ViewPageFragmentAdapter adapter) {
        adapter.addPage("notification", getString(R.string.action_title_message), SystemNotificationFragment.class, null);
        Bundle friends = new Bundle();
        friends.putInt("BUNDLE_KEY_CATALOG", 1002);
        adapter.addPage("friend", getString(R.string.toolbar_title_friend_list), UserSimpleInfoFragment.class, friends);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(0, R.id.action_add_friend, 0, R.string.action_title_add_dudu_friend);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_friend) {
            Navigator.startSimpleBackActivity(getActivity(), PageType.ADD_FRIEND_FROM_DUDU);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
