/*
 * Base for screens. onCreate registers the activity with ActivityStack, then sets the layout and
 * injects views only when getLayoutId is non-zero. It then configures the action bar from the
 * overridable hooks and calls init, initView and initData in that order. onDestroy hides the wait
 * dialog and unregisters from ActivityStack before the framework teardown. One lazily created
 * ProgressDialog is reused for every wait message, and a touch outside the focused EditText hides
 * the soft keyboard.
 */
package com.belsara.dudusns.dudu_library.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belsara.dudusns.dudu_library.ActivityStack;

import butterknife.ButterKnife;

/**
 * 所有界面的基类：布局、注入、标题栏、等待框，以及 init -> initView -> initData 的顺序。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created on the first showWaitDialog and then reused, so repeated calls update one dialog
     * instead of stacking several.
     */
    private ProgressDialog waitDialog;

    protected abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // A subclass that returns 0 gets no content view and no ButterKnife injection, so its
        // injected view fields stay unset.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.inject(this);
        }
        initActionBar();
        // init runs before initView and initData, so anything it reads from savedInstanceState is
        // ready when views and data are set up.
        init(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        hideWaitDialog();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Runs before initView and initData. */
    protected void init(Bundle savedInstanceState) {
    }

    protected boolean hasToolBar() {
        return true;
    }

    protected boolean hasBackButton() {
        return false;
    }

    protected boolean haveSpinner() {
        return false;
    }

    /** 0 means no title. */
    protected int getActionBarTitle() {
        return 0;
    }

    /** 0 keeps the theme's back icon. */
    protected int getBackIcon() {
        return 0;
    }

    /**
     * Returns early when there is no support action bar. When hasToolBar is false, the bar is
     * hidden and no back button, icon or title is applied.
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (!hasToolBar()) {
            actionBar.hide();
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
        if (getBackIcon() != 0) {
            actionBar.setHomeAsUpIndicator(getBackIcon());
        }
        setActionBarTitle(getActionBarTitle());
    }

    public void setActionBarTitle(int resId) {
        if (resId != 0) {
            setActionBarTitle(getString(resId));
        }
    }

    public void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setToolBarBackground(int colorRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, colorRes)));
        }
    }

    public void hideToolBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }

    public ProgressDialog showWaitDialog() {
        return showWaitDialog("");
    }

    public ProgressDialog showWaitDialog(int resId) {
        return showWaitDialog(getString(resId));
    }

    /**
     * Builds the dialog on first use so that outside touches do not cancel it, and always updates
     * the message. show is skipped while the activity is finishing, but the dialog is still
     * returned so callers can hold it.
     */
    public ProgressDialog showWaitDialog(String message) {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setCanceledOnTouchOutside(false);
        }
        waitDialog.setMessage(message);
        if (!isFinishing()) {
            waitDialog.show();
        }
        return waitDialog;
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /** Touching outside the focused input hides the keyboard. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on ACTION_DOWN, so one touch sequence hides the keyboard at most once. The
        // event is always passed on, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the focused view's window position with the event's x and y. The test is strict, so
     * a touch exactly on an edge counts as outside. Example: for an EditText at left 100 with
     * width 200, x 150 keeps the keyboard, while x 100 or x 300 hides it. Focus on anything but an
     * EditText never hides it.
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] leftTop = {0, 0};
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        return !(event.getX() > left && event.getX() < left + v.getWidth()
                && event.getY() > top && event.getY() < top + v.getHeight());
    }
}
