/*
 * Lets the user edit their introduction: initView puts the text from the arguments into the field,
 * and the OK menu item runs submitIntro. submitIntro checks the network and the text, shows a wait
 * dialog and saves through DuduApi.saveUserInfo. saveCallback closes the dialog and either
 * finishes the activity with the sent text or shows the failure message.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

/**
 * Edits the user's introduction. On success the activity closes with RESULT_OK and the saved text
 * under "user_intro", so the caller (request code 6) can update its copy.
 */
public class ModifyIntroFragment extends BaseFragment {

    private EditText introEditText;


    /**
     * Holds the text that was sent, so the result returned on success is exactly what the user
     * submitted, not anything from the server reply.
     */
    private String introText;
    private ApiCallback saveCallback = new ApiCallback() {
        @Override
        public void onSuccess(Object data) {
            onIntroSaved((String) data);
        }

        // The reply string is not read; the result intent is built from introText.
        public void onIntroSaved(String result) {
            hideWaitDialog();
            getActivity().setResult(android.app.Activity.RESULT_OK, new android.content.Intent().putExtra("user_intro", introText));
            getActivity().finish();

        }

        @Override
        public void onFailure(String result) {
            hideWaitDialog();
            // An empty failure message closes the dialog with no toast, and the screen stays open
            // for another try.
            if (!StringUtils.isEmpty(result)) {
                AppContext.showToast(result);
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_intro;
    }

    @Override
    public void initView(View view) {
        setHasOptionsMenu(true);
        introEditText = (EditText) view.findViewById(R.id.et_modifu_intro);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String intro = bundle.getString("user_intro");
            if (!StringUtils.isEmpty(intro)) {
                introEditText.setText(intro);
                // Selecting the whole old text lets the first keystroke replace it.
                introEditText.setSelection(0, intro.length());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.text_menu, menu);
        menu.findItem(R.id.text_menu).setTitle(R.string.ok);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.text_menu:
                submitIntro();
                break;
            default:
                break;
        }
        // Every item, including OK, is also passed to the base class.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
    }


    private void submitIntro() {


        // The network check comes first, so an offline user gets the network message even when the
        // field is empty.
        if (!SystemUtils.isNetworkAvailable()) {
            AppContext.showToastById(R.string.error_view_network_error_click_to_refresh);
            return;
        }
        introText = introEditText.getText().toString();
        // The text is not trimmed, so only a completely empty field is rejected here.
        if (TextUtils.isEmpty(introText)) {
            AppContext.showToast("内容不能为空");
            return;
        }
        showWaitDialog();
        DuduApi.saveUserInfo("intro", introText, saveCallback);
    }
}
