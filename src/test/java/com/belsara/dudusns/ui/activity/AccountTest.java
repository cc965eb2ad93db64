package com.belsara.dudusns.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.R;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.MainTab;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account jobs: log in, tourist, register and welcome, passwords, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final AppRunner app = new AppRunner();

    @Before
    public void setUp() {
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void tearDown() {
        app.finishAll();
    }

    @Test
    public void loginAuthorizesLogsIntoImBroadcastsAndOpensMainTabs() {
        final List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(AppContext.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("ACTION_LOGIN_SUCCESS"));

        LoginActivity login = app.start(LoginActivity.class, null);
        logIn(login, "13800000001", "dudu1234");
        app.waitFor("login", login::isFinishing);

        assertEquals("[ACTION_LOGIN_SUCCESS]", broadcasts.toString());
        assertEquals("1", UserPrefs.getInstance().getUserId());
        assertEquals("1", NIMClient.getCurrentAccount());
        assertTrue(AppContext.getInstance().isLogin());
        MainActivity main = (MainActivity) app.startNext();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTab.values()[0].name()).isVisible());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        LoginActivity login = app.start(LoginActivity.class, null);
        logIn(login, "13800000001", "wrong-password");
        app.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(NIMClient.getCurrentAccount());
    }

    @Test
    public void touristEntersMainTabsAndIsSentToLoginFromSettings() {
        LoginActivity login = app.start(LoginActivity.class, null);
        login.findViewById(R.id.bt_tourist).performClick();
        app.advance(Duration.ZERO);
        assertTrue(login.isFinishing());
        MainActivity main = (MainActivity) app.startNext();
        assertFalse(AppContext.getInstance().isLogin());

        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.ME.getIndex()).performClick();
        app.waitFor("the Me tab's refused profile", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(app.startNext() instanceof LoginActivity);
        ((GridView) main.findViewById(R.id.gv_operate)).performItemClick(null, 8, 0);
        Activity settings = app.startNext();
        TextView button = (TextView) settings.findViewById(R.id.bt_login_out);
        assertEquals(settings.getString(R.string.system_settion_login), button.getText().toString());
        button.performClick();
        assertTrue(app.startNext() instanceof LoginActivity);
    }

    private static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }
}
