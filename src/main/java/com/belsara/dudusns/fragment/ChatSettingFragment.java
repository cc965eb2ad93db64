/*
 * Shows the chat settings for one peer user, identified by the "user_id" argument. initView wires
 * the row clicks, the retry tap and the read-post toggle. initData fetches the profile through
 * DuduApi and restores the toggle from SharedPrefs. A successful fetch fills the header in
 * refreshUserInfo and switches the EmptyLayout state. Remark edits and friend deletion go through
 * the NIM FriendService, with a wait dialog shown while they run. The parsed user, the per-user
 * preference key and readPostState are shared between the load, the dialogs and the toggle
 * listener.
 */
package com.belsara.dudusns.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.belsara.dudusns.widget.togglebutton.ToggleButton;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.HashMap;
import java.util.Map;

public class ChatSettingFragment extends BaseFragment {

    @InjectView(R.id.empty_layout)
    EmptyLayout mEmptyLaout;

    @InjectView(R.id.rl_user)
    View rlUser;

    @InjectView(R.id.iv_avatar)
    ImageView mIvAvatar;

    @InjectView(R.id.tv_title)
    TextView mTvName;

    @InjectView(R.id.iv_sex)
    ImageView mIvSex;

    @InjectView(R.id.tv_status)
    TextView mStatus;

    @InjectView(R.id.tv_school)
    TextView mTvSchool;

    @InjectView(R.id.rl_clean_chat_log)
    View mCleanChatLog;
    @InjectView(R.id.rl_remark)
    View mRlRemark;

    @InjectView(R.id.tv_remark)
    TextView mTvRemark;

    @InjectView(R.id.bt_delete_friend)
    Button mBtDeleteFriend;

    @InjectView(R.id.tb_read_post)
    ToggleButton mTbReadPost;
    @InjectView(R.id.tb_no_remind)
    ToggleButton mTbNoRemind;
    @InjectView(R.id.rl_read_post)
    View mRlReadPost;


    /**
     * Null until loadUser parses a profile; updateRemark returns without doing anything while it
     * is null, and the delete dialog reads its name.
     */
    private User user;

    private String userId;

    /**
     * 0 means the read-post toggle is on and 1 means it is off; bindToggleListener and initData
     * keep it in step with the switch.
     */
    private int readPostState;

    /**
     * Filled in onCreate so each peer gets its own preference entry, e.g. userId "42" gives
     * "KEY_READ_POST-42".
     */
    private String readPostKey = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments lack "user_id", userId is null and the key built next becomes
        // "KEY_READ_POST-null", shared by every such screen.
        userId = getArguments().getString("user_id");
        readPostKey = "KEY_READ_POST-" + userId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the user centre for the same peer, passing null for the two optional extras.
            case R.id.rl_user:
                Navigator.startUserCenter(getActivity(),userId,null,null);
                break;
            case R.id.rl_clean_chat_log:
                showClearChatLogDialog();
                break;
            case R.id.bt_delete_friend:
                showDeleteFriendDialog();
                break;
            case R.id.rl_remark:
                showRemarkDialog();
                break;
            // Lets a tap anywhere on the row flip the switch, not only a tap on the switch itself.
            case R.id.rl_read_post:
                mTbReadPost.toggle();
                break;
        }
    }


    /**
     * 决定删除好友
     */
    private void showDeleteFriendDialog() {
        ActionDialog actionDialog = CommonDialogs.createDialog(getActivity());
        // Relies on user already being loaded, since the prompt is built from its username.
        actionDialog.setMessage( "确定删除" + user.getUsername());
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirmation dialog is dismissed first, so only the wait dialog stays on
                // screen during the request.
                showWaitDialog();
                NIMClient.getService(FriendService.class)
                        .deleteFriend(userId)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                hideWaitDialog();
                                AppContext.showToast(R.string.delete_success);
                                // A deleted friend has no chat settings left to show, so the
                                // hosting activity is closed.
                                getActivity().finish();
                            }

                            @Override
                            public void onFailed(int code) {
                                hideWaitDialog();
                                AppContext.showToast(R.string.delete_faile);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                LogUtils.error("onException:" + exception.getMessage());
                                DialogMaker.dismissProgressDialog();
                                AppContext.showToast(R.string.delete_faile);
                            }
                        });
            }
        });
        actionDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        actionDialog.show();
    }

    /**
     * 删除聊天记录
     */

    private void showClearChatLogDialog() {
        ActionDialog actionDialog = CommonDialogs.createDialog(getActivity());
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.setMessage("确定删除聊天记录");
        actionDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        actionDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        actionDialog.show();
    }

    /**
     * 显示备注对话框
     */
    private void showRemarkDialog(){
        final ActionDialog actionDialog = new ActionDialog(getActivity());
        // The inflated layout's root view is cast to EditText, so that layout must have an
        // EditText as its root.
        final EditText remarkInput = (EditText)View.inflate(getActivity(),R.layout.dialog_set_group_title,null);
        remarkInput.setBackgroundColor(getResources().getColor(R.color.white));
        actionDialog.setContent(remarkInput);
        actionDialog.setTitle("修改备注");
        actionDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is already dismissed here, so an offline tap loses the typed text;
                // updateRemark checks the network again before sending.
                if (!SystemUtils.isNetworkAvailable()) {
                    AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
                    return;
                }
                // Trimming means input of only spaces counts as empty and shows the prompt instead
                // of being saved.
                String remaek = remarkInput.getText().toString().trim();
                if(TextUtils.isEmpty(remaek)){
                    AppContext.showTextToast("请输入备注");
                }else{
                    updateRemark(userId,remaek,-1);
                }
            }
        });
        actionDialog.show();

    }

    private void updateRemark(final String uId, final String remark, final int readPostState) {
        // Without a loaded user there is no uid to address and no object to hold the new remark,
        // so the call is dropped silently.
        if (user == null) return;
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        showWaitDialog();
        // Only the ALIAS field is sent, so other friend fields stay unchanged on the server.
        Map<FriendFieldEnum, Object> fields = new HashMap<>();
        fields.put(FriendFieldEnum.ALIAS, remark);
        RequestCallbackWrapper callback = new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {
                hideWaitDialog();
                // Only code 200 counts as success; any other code, including a failure reported
                // through the exception argument, shows the save-failed toast and leaves the old
                // remark displayed.
                if(code==200){
                    user.setRemark_name(remark);
                    // The reply can arrive after the view is gone, so the label is updated only
                    // while it is still bound.
                    if (mTvRemark != null) {
                        mTvRemark.setText(remark);
                    }
                } else {
                    AppContext.showErrorToast("保存失败");
                }
            }
        };
        // Addresses the friend by the uid from the loaded profile, whereas deletion uses the
        // userId argument.
        NIMClient.getService(FriendService.class).updateFriendFields(user.getUid(), fields).setCallback(callback);

    }

    @Override
    public void initData() {
        loadUser();
        // Same format as readPostKey, so this reads exactly what the toggle listener wrote.
        String readPostFlagKey = "KEY_READ_POST-" + userId;
        boolean hasFlagKey = SharedPrefs.getBoolean(readPostFlagKey, false);
        // An absent entry or a stored false gives state 1, so the toggle shows off; a stored true
        // leaves the field unchanged, which is 0 on first load, so it shows on.
        if(!hasFlagKey){
            readPostState = 1;
        }
        setToggleState(readPostState==0,mTbReadPost);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        mEmptyLaout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the profile fetch when the error layout is tapped, switching it back to
                // type 2 first, as loadUser itself does.
                mEmptyLaout.setErrorType(2);
                loadUser();
            }
        });
        mCleanChatLog.setOnClickListener(this);
        mRlRemark.setOnClickListener(this);
        mBtDeleteFriend.setOnClickListener(this);
        // readPostKey is already filled by onCreate here, so the listener writes the per-user key
        // rather than the empty initial value.
        bindToggleListener(mTbReadPost,readPostKey);
        mRlReadPost.setOnClickListener(this);
        rlUser.setOnClickListener(this);
    }


    public void refreshUserInfo(){
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), mIvAvatar, ImageOptions.avatarOptions);
            mTvName.setText(user.getUsername());
            // Accounts with is_system equal to 1 cannot be renamed or deleted, so both controls
            // are hidden.
            if(user.is_system == 1){
                mRlRemark.setVisibility(View.GONE);
                mBtDeleteFriend.setVisibility(View.GONE);
            }else{
                mTvRemark.setVisibility(View.VISIBLE);
                mBtDeleteFriend.setVisibility(View.VISIBLE);
                // The remark comes from the NIM friend cache, not from the profile; a missing
                // friend or an empty alias leaves the label's current text in place.
                Friend friend = FriendDataCache.getInstance().getFriendByAccount(user.getUid());
                if (friend != null) {
                    String remaek =friend.getAlias();
                    if (!StringUtils.isEmpty(remaek)){
                        mTvRemark.setText(remaek);
                    }
                }
            }
            setSexIcon(mIvSex, user.getSex());
            setStatusText(mStatus, user.getAbroad_status());
            setTextOrHide(mTvSchool, user.getAbroad_academy());
        }
    }

    private void loadUser(){
        // Type 2 is set before each request, and the callbacks below switch to 4 on success or 1
        // on failure.
        mEmptyLaout.setErrorType(2);
        DuduApi.getIMUserInfo("user_id",userId,new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast to String, so the API is expected to deliver the raw
                // JSON text here.
                onUserLoaded((String) data);
            }

            @Override
            public void onFailure(String message) {
                if (mEmptyLaout != null) {
                    // An empty failure message keeps the layout's existing error text and only
                    // switches the type.
                    if (!StringUtils.isEmpty(message)) {
                        mEmptyLaout.setErrorMessage(message);
                    }
                    mEmptyLaout.setErrorType(1);
                }
            }

            public void onUserLoaded(String data){
                user = JsonUtils.fromJson(new String(data), User.class);
                // The user is stored before this check, so a reply arriving after the view is gone
                // still updates the field but touches no views.
                if (mEmptyLaout == null) {
                    return;
                }
                // Unparseable JSON yields a null user and is treated like a network failure.
                if (user != null) {
                    refreshUserInfo();
                    mEmptyLaout.setErrorType(4);
                } else {
                    mEmptyLaout.setErrorType(1);
                }
            }

        });
    }



    private void setTextOrHide(TextView textView, String content) {
        // TextUtils.isEmpty treats null and "" alike, so a missing academy hides the label instead
        // of showing blank text.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setStatusText(TextView statusText, int status) {
        // Values 1, 2 and 3 select the want-to, studying and graduate labels, each with its own
        // background; any other value, such as 0, hides the label.
        switch (status) {
            case 1:
                statusText.setText(R.string.want_to);
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(R.drawable.xiangqu);
                break;
            case 2:
                statusText.setText(R.string.studying);
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(R.drawable.zaidu);
                break;
            case 3:
                statusText.setText(R.string.graduate);
                statusText.setVisibility(View.VISIBLE);
                statusText.setBackgroundResource(R.drawable.biye);
                break;
            default:
                statusText.setVisibility(View.GONE);
        }
    }

    private void setSexIcon(ImageView sexIcon, int sex) {
        // 1 and 2 pick the two icons; any other value, such as 0, hides the icon.
        if (1 == sex) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.man);
        } else if (2 == sex) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.meizi);
        } else {
            sexIcon.setVisibility(View.GONE);
        }
    }

    private void bindToggleListener(ToggleButton toggle,final String key){
        toggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean flag) {
                // Inverse mapping of initData: switch on (true) gives state 0, off gives 1.
                int f = flag?0:1;
                readPostState = f;
                // Stored under the key initData reads; the friend's alias is left as it is.
                SharedPrefs.putBoolean(key, flag);
            }
        });
    }

    private void setToggleState(boolean flag,ToggleButton toggle){
        // Used by initData to restore the saved state once the listener is already bound.
        if(flag){
            toggle.toggleOn();
        }else{
            toggle.toggleOff();
        }
    }

}
