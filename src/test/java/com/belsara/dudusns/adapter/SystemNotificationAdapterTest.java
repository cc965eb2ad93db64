/*
 * Parses two system notifications from backend-shaped JSON and binds each one through the
 * adapter's getView, then reads the title and the unread badge of the rows it returns.
 */
package com.belsara.dudusns.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.SystemNotificationList;
import com.belsara.dudusns.dudu_library.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A notification row is inflated through R and bound through its ViewInjector. */
@RunWith(RobolectricTestRunner.class)
public class SystemNotificationAdapterTest {

    @Test
    public void rowShowsNoticeAndUnreadBadgeOnlyWhenPositive() {
        // The second item has an unread count of zero and no content or time, so the test also
        // needs a row with missing fields to bind.
        SystemNotificationList list = JsonUtils.fromJsonSafe("{\"status\":1,\"data\":["
                + "{\"msg_type\":\"unread_comment\",\"new_title\":\"评论我的\",\"new_content\":\"hi\",\"new_time\":\"1\",\"unread_count\":3},"
                + "{\"msg_type\":\"unread_digg\",\"new_title\":\"赞我的\",\"unread_count\":0}]}", SystemNotificationList.class);
        SystemNotificationAdapter adapter = new SystemNotificationAdapter();
        adapter.setData(list.data);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // A null convertView makes the adapter build a new row for each position, not reuse one.
        View first = adapter.getView(0, null, parent);
        assertEquals("评论我的", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        TextView badge = (TextView) first.findViewById(R.id.bv);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        View second = adapter.getView(1, null, parent);
        // A count of zero hides the badge entirely (GONE), while the count of 3 above shows it
        // with its number.
        assertEquals(View.GONE, second.findViewById(R.id.bv).getVisibility());
    }
}
