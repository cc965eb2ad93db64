/*
 * Shows another user's avatar, name, sex and abroad status, and sends that user a friend request
 * with a note. onCreate reads the user from the arguments, initView fills the header, and the
 * options menu's single text item starts sendFriendRequest. The request goes through the NIM
 * FriendService with verification requested. On success, a custom notification carrying the same
 * note follows and the hosting activity closes.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.widget.CircleImageView;
import com.netease.nim.uikit.CustomNotificationHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

public class AddFriendFragment extends BaseFragment {

    /**
     * Taken from the "user_bean" argument in onCreate. If it is absent, the header stays empty and
     * sending does nothing.
     */
    private User user;
    @InjectView(R.id.ev_note)
    EditText mEvNote;
    @InjectView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @InjectView(R.id.tv_title)
    TextView mTvName;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.tv_school)
    TextView mTvSchool;
    @InjectView(R.id.iv_sex)
    ImageView mIvSex;
    @InjectView(R.id.et_remark)
    EditText mEtRemark;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friend_note;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            user = (User) arguments.getSerializable("user_bean");
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView(View savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and the send item appears.
        setHasOptionsMenu(true);
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), mIvAvatar, ImageOptions.avatarOptions);
            if (!TextUtils.isEmpty(user.getUsername())) {
                mTvName.setText(user.getUsername());
            }

            // Sex 1 selects the icon, 2 leaves it unselected, and any other value hides it.
            if (1 == user.getSex()) {
                mIvSex.setSelected(true);
            } else if (2 == user.getSex()) {
                mIvSex.setSelected(false);
            } else {
                mIvSex.setVisibility(View.GONE);
            }
            // The status label comes from the helper in UserInfoFragment, so both screens word the
            // status the same way.
            UserInfoFragment.setStatusLabel(mTvStatus,user.getAbroad_status());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.text_menu, menu);
        // The title is set in code, overriding whatever the text_menu resource gives the item.
        menu.findItem(R.id.text_menu).setTitle("发送");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.text_menu:
                sendFriendRequest();
                break;
            default:
                break;
        }
        // Returns the super result for every item, including the send item, so the handled case is
        // not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    private void sendFriendRequest() {
        if (user != null) {
            if (!SystemUtils.isNetworkAvailable()) {
                AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
            } else {
                final String imid = user.getUid();
                // The peer's uid is used directly as the IM account id. A request to one's own
                // account is refused before any network call.
                if(ImAccount.getAccount().equals(imid)){
                    AppContext.showToastText("不能向自己发送验证");
                    return;
                }
                String mEvMsg = mEvNote.getText().toString();
                LogUtils.debug("addFriend_imid:" + imid);
                // A note that StringUtil.isEmpty judges empty is replaced by the default greeting
                // text.
                String mEvMsg1 = StringUtil.isEmpty(mEvMsg) ?
                        "加个好友吧" : mEvMsg;
                showWaitDialog();
                // A final copy is needed because the anonymous callback reads the message and
                // mEvMsg1 is not final.
                final String finalMEvMsg = mEvMsg1;
                NIMClient.getService(FriendService.class).addFriend(new AddFriendData(imid, VerifyType.VERIFY_REQUEST, mEvMsg1)).setCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        hideWaitDialog();
                        AppContext.showToastText("添加好友请求发送成功");
                        // The notification carries the same message as the request and is sent
                        // only after the SDK reports success.
                        CustomNotificationHelper.sendFriendShipNotification(imid, finalMEvMsg);
                        getActivity().finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        hideWaitDialog();
                        AppContext.showToast(R.string.error_view_network_error);
                        LogUtils.debug("addFriend onFailed:" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        hideWaitDialog();
                        LogUtils.debug("addFriend onException:" + exception.getMessage());
                        // Both the fragment's wait dialog and the SDK's progress dialog are
                        // dismissed here. Unlike onFailed, no toast is shown.
                        DialogMaker.dismissProgressDialog();
                    }
                });
            }
        }
    }
}
