/*
 * Robolectric tests that drive the account screens through their real views against the test
 * backend held in TestAppContext.BACKEND. Each test starts an activity through the shared
 * AppRunner, fills fields and clicks. It then lets app.waitFor or app.advance run the pending work
 * before checking toasts, stored prefs, the IM client's current account and the next started
 * activity. The logIn, changePassword and listIn helpers fill forms and find dialog lists, while
 * backend posts forms straight to the server to check state the screens don't show. setUp logs the
 * IM client out and tearDown finishes every started activity, so no test inherits a session or
 * open screens.
 */
package com.belsara.dudusns.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.AppRunner;
import com.belsara.dudusns.R;
import com.belsara.dudusns.TestAppContext;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.MainTab;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The account jobs: log in, tourist, register and welcome, passwords, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own runner and
     * its own record of started activities.
     */
    private final AppRunner app = new AppRunner();

    @Before
    public void setUp() {
        // Clears any IM login left by an earlier test, so the checks on
        // NIMClient.getCurrentAccount start from no account.
        NIMClient.getService(AuthService.class).logout();
    }

    @After
    public void tearDown() {
        // Finishes every activity this runner started, so no screen or pending result leaks into
        // the next test.
        app.finishAll();
    }

    @Test
    public void loginAuthorizesLogsIntoImBroadcastsAndOpensMainTabs() {
        // Records the action of each matching local broadcast, so the check below proves exactly
        // one login-success broadcast was sent, not just at least one.
        final List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(AppContext.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("ACTION_LOGIN_SUCCESS"));

        LoginActivity login = app.start(LoginActivity.class, null);
        logIn(login, "13800000001", "dudu1234");
        // A successful login finishes LoginActivity, so isFinishing marks the point where the
        // request and its follow-up steps are done.
        app.waitFor("login", login::isFinishing);

        assertEquals("[ACTION_LOGIN_SUCCESS]", broadcasts.toString());
        assertEquals("1", UserPrefs.getInstance().getUserId());
        assertEquals("1", NIMClient.getCurrentAccount());
        assertTrue(AppContext.getInstance().isLogin());
        // startNext returns the activity that login launched; the first MainTab's fragment, found
        // by its enum name as tag, must be the one shown.
        MainActivity main = (MainActivity) app.startNext();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTab.values()[0].name()).isVisible());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOnLogin() {
        LoginActivity login = app.start(LoginActivity.class, null);
        logIn(login, "13800000001", "wrong-password");
        // A refused login leaves the screen open, so the only sign that the answer arrived is a
        // toast.
        app.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
        // The refusal must not have logged the IM client in.
        assertNull(NIMClient.getCurrentAccount());
    }

    @Test
    public void touristEntersMainTabsAndIsSentToLoginFromSettings() {
        LoginActivity login = app.start(LoginActivity.class, null);
        // The tourist button needs no server answer, so a zero advance is enough before the finish
        // check.
        login.findViewById(R.id.bt_tourist).performClick();
        app.advance(Duration.ZERO);
        assertTrue(login.isFinishing());
        MainActivity main = (MainActivity) app.startNext();
        // A tourist reaches the main tabs without being logged in.
        assertFalse(AppContext.getInstance().isLogin());

        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.ME.getIndex()).performClick();
        // The refused profile request on the Me tab starts LoginActivity; peeking waits for that
        // start without consuming it, so startNext below still returns it.
        app.waitFor("the Me tab's refused profile", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(app.startNext() instanceof LoginActivity);
        ((GridView) main.findViewById(R.id.gv_operate)).performItemClick(null, 8, 0);
        // The grid click at position 8 just above opens settings; the test relies only on that
        // position.
        Activity settings = app.startNext();
        TextView button = (TextView) settings.findViewById(R.id.bt_login_out);
        // For a tourist the logout button carries the login label, and tapping it opens
        // LoginActivity.
        assertEquals(settings.getString(R.string.system_settion_login), button.getText().toString());
        button.performClick();
        assertTrue(app.startNext() instanceof LoginActivity);
    }

    @Test
    public void registerWithThePhoneCodeThenUploadTheAvatarOnWelcomeAndOpenMainTabs() throws Exception {
        LoginActivity login = app.start(LoginActivity.class, null);
        login.findViewById(R.id.bt_register).performClick();
        RegisterAccountActivity register = (RegisterAccountActivity) app.startNext();
        register.findViewById(R.id.tv_country).performClick();
        // The country picker is a dialog, so listIn searches its decor view for the first visible
        // list; the entry at position 3 must set the code 44.
        ListView countries = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        countries.performItemClick(null, 3, 0);
        assertEquals("44", register.mTvCountry.getText().toString());

        // Entered without a country prefix, since the picked code sits in its own field.
        String phone = "7700900123";
        register.mEt_phone.setText(phone);
        register.mBt_check_code.performClick();
        // After the code is sent, the button shows a countdown; "59(s)" marks its start, and one
        // advanced second must bring it to "58(s)".
        app.waitFor("the countdown", () -> register.mBt_check_code.getText().toString().equals("59(s)"));
        app.advance(Duration.ofSeconds(1));
        assertEquals("58(s)", register.mBt_check_code.getText().toString());
        // Reads the code the test backend last issued for this phone number.
        String code = TestAppContext.BACKEND.lastCode(phone);
        register.mBt_check_code.performClick();
        app.advance(Duration.ZERO);
        // The countdown blocks resending, so the backend's last code for this phone stays the
        // same.
        assertEquals("a tap during the countdown sends no new code", code, TestAppContext.BACKEND.lastCode(phone));

        register.mEt_passwod.setText("welcome1");
        register.mEt_name.setText("新同学小林");
        register.mBt_commit.performClick();
        // An empty code field is refused on the screen itself with a toast, before any request, so
        // no wait is needed.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a six-digit code sure to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        register.mEt_check_code.setText(code.equals("000000") ? "111111" : "000000");
        register.mBt_commit.performClick();
        app.waitFor("the refused code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code keeps the register screen open.
        assertFalse(register.isFinishing());

        register.mEt_check_code.setText(code);
        register.mBt_commit.performClick();
        // Success finishes the register screen and the login screen beneath it, and logs both the
        // app and the IM client in as the new user id.
        app.waitFor("registration", register::isFinishing);
        assertTrue("login closes with the registration", login.isFinishing());
        assertTrue(AppContext.getInstance().isLogin());
        String uid = UserPrefs.getInstance().getUserId();
        assertEquals(uid, NIMClient.getCurrentAccount());

        // Marks external storage as mounted before the welcome screen and its avatar flow run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WelcomeActivity welcome = (WelcomeActivity) app.startNext();
        welcome.findViewById(R.id.iv_avatar).performClick();
        ListView choices = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("从相册选择", choices.getAdapter().getItem(0));
        choices.performItemClick(null, 0, 0);
        // No gallery app runs here, so the test writes the picked PNG itself and hands its file
        // Uri back as the gallery result.
        File picture = new File(welcome.getCacheDir(), "picked.png");
        writePng(picture, Color.BLUE);
        ShadowActivity shadow = Shadows.shadowOf(welcome);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The gallery result leads to a crop request whose EXTRA_OUTPUT Uri names where the
        // cropped image is expected; the test writes a red PNG there and returns RESULT_OK.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(cropped.getPath()), Color.RED);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // A finished upload hides the add icon and sets the avatar image; both must hold before
        // the IM profile is checked.
        app.waitFor("the avatar", () -> welcome.findViewById(R.id.iv_add).getVisibility() == View.GONE
                && ((ImageView) welcome.findViewById(R.id.iv_avatar)).getDrawable() != null);
        String avatar = NIMClient.getService(UserService.class).getUserInfo(uid).getAvatar();
        // The avatar value is passed as the failure message so a wrong value shows in the report.
        assertTrue(avatar, avatar.contains("/uploads/"));
        assertFalse("the cropped file is removed after the upload", new File(cropped.getPath()).exists());

        welcome.findViewById(R.id.bt_next).performClick();
        // Peeked before startNext so the extra on the main-screen intent can be checked while
        // startNext still gets that activity.
        Intent main = Shadows.shadowOf(welcome).peekNextStartedActivity();
        assertTrue(main.getBooleanExtra("NEED_SHOW_INFO_ABROAD_DIALOG", false));
        assertTrue(app.startNext() instanceof MainActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetByCodeAndChangedInSettingsAgainstTheOldOne() throws IOException {
        String phone = "13800000004";
        LoginActivity login = app.start(LoginActivity.class, null);
        login.findViewById(R.id.bt_forget_passwor).performClick();
        // The forgot-password button opens the code screen for finding the account.
        Activity find = app.startNext();
        ((EditText) find.findViewById(R.id.et_phone)).setText(phone);
        TextView codeButton = (TextView) find.findViewById(R.id.bt_check_code);
        codeButton.performClick();
        app.waitFor("the countdown", () -> codeButton.getText().toString().equals("59(s)"));
        ((EditText) find.findViewById(R.id.et_check_code)).setText(TestAppContext.BACKEND.lastCode(phone));
        find.findViewById(R.id.bt_commit).performClick();
        // An accepted code finishes this screen and starts the reset screen.
        app.waitFor("the code check", find::isFinishing);

        Activity reset = app.startNext();
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass88");
        ((EditText) reset.findViewById(R.id.et_re_password)).setText("newpass88");
        reset.findViewById(R.id.bt_commit).performClick();
        app.waitFor("the reset", reset::isFinishing);
        // A successful reset finishes the screen and asks the user to log in again with a toast.
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // The LoginActivity from the start of this test is still open, so both attempts use it;
        // the old password must now be refused.
        logIn(login, phone, "dudu1234");
        app.waitFor("the old password refused", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        logIn(login, phone, "newpass88");
        app.waitFor("login with the new password", login::isFinishing);
        // The Me tab, then grid position 8, opens settings as in the tourist test.
        MainActivity main = (MainActivity) app.startNext();

        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.ME.getIndex()).performClick();
        app.advance(Duration.ZERO);
        ((GridView) main.findViewById(R.id.gv_operate)).performItemClick(null, 8, 0);
        Activity settings = app.startNext();
        settings.findViewById(R.id.rl_change_password).performClick();
        Activity modify = app.startNext();
        // The first attempt gives a wrong old password and must be refused; the second uses the
        // reset password and sets the original one back.
        changePassword(modify, "dudu1234", "dudu5678");
        app.waitFor("the old password checked", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        changePassword(modify, "newpass88", "dudu1234");
        app.waitFor("the change", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Checked with direct backend calls, so the result doesn't rest on the app's session.
        assertTrue("the seeded password is back", backendLogsIn(phone, "dudu1234"));
        assertFalse(backendLogsIn(phone, "newpass88"));
    }

    @Test
    public void logoutFromSettingsEndsSessionAndImAndLaterStartsOpenLogin() throws IOException {
        LoginActivity login = app.start(LoginActivity.class, null);
        logIn(login, "13800000003", "dudu1234");
        app.waitFor("login", login::isFinishing);
        // Kept so that after logout a direct call with this token pair can show the server no
        // longer accepts it.
        String token = UserPrefs.getInstance().getOauthToken();
        String secret = UserPrefs.getInstance().getOauthTokenSecret();
        MainActivity main = (MainActivity) app.startNext();
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.ME.getIndex()).performClick();
        app.advance(Duration.ZERO);
        ((GridView) main.findViewById(R.id.gv_operate)).performItemClick(null, 8, 0);
        Activity settings = app.startNext();
        settings.findViewById(R.id.bt_login_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logout asks for confirmation; AppRunner.button finds the dialog button that carries the
        // OK text.
        AppRunner.button(confirm.getWindow().getDecorView(), settings.getString(R.string.ok)).performClick();
        app.waitFor("logout", settings::isFinishing);

        // Logout finishes the main screen as well as settings, then opens LoginActivity.
        assertTrue(main.isFinishing());
        assertTrue(app.startNext() instanceof LoginActivity);
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(NIMClient.getCurrentAccount());
        assertNull(ImAccount.getAccount());
        // Only the first 13 characters are compared, the opening brace, the quoted status key, the
        // colon and 403, so the rest of the answer may vary.
        assertEquals("{\"status\":403", backend("mod=User&act=show", "oauth_token=" + token + "&oauth_token_secret=" + secret)
                .substring(0, 13));

        app.finishAll();
        // Clears the first-start flag so the splash skips the guide; with no session left it must
        // open login once six seconds have passed.
        RuntimeEnvironment.getApplication().getSharedPreferences("VERSION_SP", Context.MODE_PRIVATE).edit()
                .putBoolean("KEY_IS_FIRST_START", false).commit();
        app.start(SplashActivity.class, null);
        app.advance(Duration.ofSeconds(6));
        assertTrue(app.startNext() instanceof LoginActivity);
    }

    @Test
    public void anExpiredSessionsRefusalLogsOutAndOpensLogin() {
        LoginActivity login = app.start(LoginActivity.class, null);
        logIn(login, "13800000002", "dudu1234");
        app.waitFor("login", login::isFinishing);
        MainActivity main = (MainActivity) app.startNext();
        // From here the backend refuses the session just created, while the app still holds it.
        TestAppContext.BACKEND.expireSessions();

        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainTab.ME.getIndex()).performClick();
        app.advance(Duration.ZERO);
        ((GridView) main.findViewById(R.id.gv_operate)).performItemClick(null, 0, 0);
        // The activity opened by grid position 0 holds the tv_dubi view; its click opens the
        // screen whose request meets the expired session.
        app.startNext().findViewById(R.id.tv_dubi).performClick();
        Activity balance = app.startNext();
        // The refused request starts LoginActivity; peeking waits for it without consuming it, and
        // the app and IM client must both be logged out.
        app.waitFor("the refused balance", () -> Shadows.shadowOf(balance).peekNextStartedActivity() != null);
        assertTrue(app.startNext() instanceof LoginActivity);
        assertFalse(AppContext.getInstance().isLogin());
        assertNull(NIMClient.getCurrentAccount());
    }

    /**
     * Both new-password fields get the same value, so only the old-password check decides the
     * outcome.
     */
    private static void changePassword(Activity modify, String old, String password) {
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) modify.findViewById(R.id.et_second_password)).setText(password);
        modify.findViewById(R.id.bt_commit).performClick();
    }

    /**
     * Posts the login form directly and counts any answer whose text begins with {"status":1 as a
     * success.
     */
    private static boolean backendLogsIn(String phone, String password) throws IOException {
        return backend("mod=Oauth&act=doLogin", "login_email=" + phone + "&login_password=" + password)
                .startsWith("{\"status\":1");
    }

    /** The backend's answer to a call made outside the app. */
    private static String backend(String call, String form) throws IOException {
        // setDoOutput turns the request into a POST; the form goes UTF-8 encoded to the api entry
        // point with the given mod and act, and the whole body comes back as one string.
        HttpURLConnection http = (HttpURLConnection) new URL(TestAppContext.BACKEND.url()
                + "/index.php?app=api&" + call).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first, parents before children: returns the first visible ListView found, or null when
     * there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView && view.getVisibility() == View.VISIBLE) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Creates missing parent folders, then writes a 40 by 40 PNG filled with one colour, so the
     * picked and cropped files differ.
     */
    private static void writePng(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Fills the form and clicks only; each caller waits for its own expected outcome.
     */
    private static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }
}
