/*
 * Topic list that either picks a topic or opens its detail. Pages are requested by the current
 * page number, parsed into a TopicList with the page count taken from the reply's meta, and
 * restored from cache by cast. When catalog is TopicBean.SELECT_TOPIC, a click passes the topic
 * name to a static callback and finishes the activity; otherwise it opens the topic detail. The
 * callback must be set through setSelectCallback before the click and is cleared in onDestroy.
 */
package com.belsara.dudusns.fragment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.TopicListAdapter;
import com.belsara.dudusns.api.remote.DataRequests;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.TopicBean;
import com.belsara.dudusns.bean.TopicList;
import com.belsara.dudusns.bean.TopicListResultBean;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.util.AppNavigator;

import java.io.Serializable;
import java.util.List;

/**
 * <ul>
 * 话题列表界面
 * </ul>
 */
@SuppressWarnings("rawtypes")
public class TopicListFragment extends BaseListFragment<TopicBean> {
	/**
	 * Static, so it is shared by every instance and outlives the fragment that used it until
	 * onDestroy clears it.
	 */
	private static OnTopicSelectListener selectCallback;

	@Override
	protected ListHolder restoreList(Serializable serializable) {
		return castList(serializable);
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu item's title is replaced after inflation, so the menu resource's own title is
        // not shown.
        inflater.inflate(R.menu._other, menu);
        menu.findItem(R.id.action_other).setTitle("新建话题");
        super.onCreateOptionsMenu(menu, inflater);
    }

	@Override
	protected BaseListAdapter<TopicBean> createAdapter() {
		return new TopicListAdapter();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected ListHolder<TopicBean> parseList(String json) {
		TopicListResultBean ob = JsonUtils
				.parse(json, TopicListResultBean.class);
		// The reply must carry _meta, or this line throws.
		setPageCount(ob._meta.pageCount);
		List<TopicBean> items = ob.getItems();
		return new TopicList(items);
	}

	protected TopicList castList(Serializable bean) {
		return (TopicList) bean;
	}

	@Override
	protected void loadData() {
		DataRequests.getTopicList(currentPage, responseHandler);
	}

	@Override
	protected String getCacheKey() {
		// Example: catalog 2 gives the key "toipclist_2".
		return "toipclist_" + catalog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The null check skips positions where the list yields no bean.
		TopicBean bean = (TopicBean) parent.getItemAtPosition(position);
		if (null != bean) {
		    if(catalog == TopicBean.SELECT_TOPIC){
		        if (selectCallback != null) {
		            selectCallback.onTopicSelected(bean.getTopic_name());
		        }
		        // The activity finishes even when no callback was set, so the pick is then
		        // dropped.
		        getActivity().finish();
		    }else{
		        String name = bean.getTopic_name();
		        String count = bean.getCount();
		        String topic_id = bean.getTopic_id();
		        if (bean != null) {
		        	AppNavigator.showTopicDetail(name, count, topic_id, getActivity());
		        }
		    }
		}
	}

	public static void setSelectCallback(OnTopicSelectListener callback) {
        selectCallback = callback;
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Any instance's destroy clears the shared callback, including one set for another
        // instance.
        if(selectCallback != null){
            selectCallback = null;
        }
    }
}
