/*
 * Reads the phone's contacts and sends their numbers to the server to find which belong to
 * registered users, then shows those users first and the rest of the contacts after them.
 * loadContacts queries the contacts provider on a background thread, builds one comma-joined
 * number string plus a User per contact in the shared contacts field, and passes the string to
 * DuduApi.matchPhoneList. The server's JSON reply comes back through parseResponse, which merges
 * it with that contacts list. Tapping a row opens the user centre only for entries that carry a
 * uid.
 */
package com.belsara.dudusns.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ContactFriendAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.bean.UserList;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.helper.Navigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactFriendListFragment extends BaseListFragment<User> {
    private static int pageSize = 20;
    /**
     * Set true once a server reply has been parsed; from then on loadData skips the contact query
     * entirely.
     */
    private boolean dataLoaded = false;
    // Columns read from the contacts phone data table: display name and number
    private static final String[] contactProjection = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };
    /**
     * Filled on the background thread by queryContacts and read later in parseResponse, so it must
     * be built before any reply is parsed; matched entries are removed from it in place.
     */
    private List<User> contacts;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected BaseListAdapter<User> createAdapter() {
        return new ContactFriendAdapter(getActivity());
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    public void initView(View view) {
        // This replaces the base setup (bindView), so the base's views are looked up here.
        mSwipeRefreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mListView = (android.widget.ListView) view.findViewById(R.id.listview);
        mErrorLayout = (com.belsara.dudusns.ui.empty.EmptyLayout) view.findViewById(R.id.error_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true, this));
        if (getHeaderView() != null) {
            mListView.addHeaderView(getHeaderView());
        }
        // A surviving adapter is reattached without loading again; only a freshly created adapter
        // triggers loadData.
        if (adapter != null) {
            mListView.setAdapter(adapter);
            mErrorLayout.setErrorType(4);
        } else {
            adapter = createAdapter();
            mListView.setAdapter(adapter);

            mErrorLayout.setErrorType(2);
            loadData(false);
        }
        // A stored errorType other than -1 overrides whichever error type was just set above.
        if (errorType != -1) {
            mErrorLayout.setErrorType(errorType);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = adapter.getItem(position);
        // Contacts taken from the address book have no uid, so tapping them does nothing; only
        // server-matched users open the user centre.
        if (user != null && !TextUtils.isEmpty(user.getUid())) {
            Navigator.startUserCenter(getActivity(), user.getUid(), user.getUsername(), user.getAvatar());
        }
    }
    @Override
    protected void loadData(boolean clean) {
        LogUtils.debug("requestData");
        // No request is made once data is loaded, so later loadData calls leave the list
        // unchanged.
        if (!dataLoaded) {
            loadContacts();
        }
    }

    private void loadContacts() {
        // The provider query runs in doInBackground off the main thread, and handleResult runs in
        // onPostExecute, where it may touch the views.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return queryContacts(voids);
            }

            @Override
            protected void onPostExecute(String phones) {
                handleResult(phones);
            }

            protected String queryContacts(Void... voids) {
                ContentResolver cr = getActivity().getContentResolver();
                Cursor pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        contactProjection,
                        null,
                        null, null);
                StringBuilder phones = new StringBuilder();
                // A new list replaces the previous one on each query, so contacts from an earlier
                // run are never carried over.
                contacts = new ArrayList<User>();
                if (pCur != null) {
                    while (pCur.moveToNext()) {
                        String name = pCur.getString(0);
                        String number = pCur.getString(1);
                        if (!TextUtils.isEmpty(number)) {
                            // Strip spaces, dashes and the +86 country code
                            String phone = number.replace(" ", "").replace("-", "").replace("+86", "");
                            // The comma goes in only before the second and later numbers, e.g.
                            // "138 0000-1111" and "139-2222" give "13800001111,1392222".
                            if (phones.length() > 0) {
                                phones.append(",");
                            }
                            phones.append(phone);
                            User contact = new User();
                            contact.setUsername(name);
                            contact.phone = phone;
                            contacts.add(contact);
                        }
                    }
                    pCur.close();
                }
                return phones.toString();
            }

            protected void handleResult(String phones) {
                // With no usable number at all, the list is emptied and no server call is made.
                if (TextUtils.isEmpty(phones)) {
                    mErrorLayout.setErrorType(3);
                    adapter.setCount(0);
                } else {
                    DuduApi.matchPhoneList(phones, listener);
                }
            }
        }.execute(new Void[0]);
    }

    // Registered users come first, followed by the contacts that matched none of them
    @Override
    protected ListHolder<User> parseResponse(String response) {
        final UserList result = JsonUtils.fromJsonSafe(response, UserList.class);
        // The flag is set before the merge, so even a reply that adds no users stops further
        // contact queries.
        dataLoaded = true;
        List<User> dudus = result.getList();
        // With no registered matches, the plain contact list is shown on its own.
        if (dudus == null || dudus.size() <= 0) {
            result.setList(contacts);
        } else {
            for (Iterator<User> contactIterator = contacts.iterator(); contactIterator.hasNext(); ) {
                User contact = contactIterator.next();
                for (User user : dudus) {
                    // The match is a substring test, so a contact stored as "13800001111" is
                    // dropped when a user's phone is "8613800001111"; the break stops after the
                    // first matching user.
                    if (user.phone.contains(contact.phone)) {
                        contactIterator.remove();
                        break;
                    }
                }
            }
            // Unmatched contacts are appended after the server's users in the same list that is
            // returned.
            dudus.addAll(contacts);
        }
        // The whole merged list arrives as one result and onLoadMore does nothing, so the page
        // index is fixed at 1.
        pageIndex = 1;
        return result;
    }

    @Override
    public void onRefresh() {
        // Refresh goes through reload, but the dataLoaded guard in loadData means the contacts are
        // not queried again.
        reload();
    }

    @Override
    public void onLoadMore() {

    }
}
