package com.belsara.dudusns;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belsara.dudusns.adapter.PostAdapter;
import com.belsara.dudusns.fragment.PostFragment;
import com.belsara.dudusns.ui.activity.LoginActivity;
import com.belsara.dudusns.ui.activity.MainActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Helpers for the square, feed and post tests: log in from the login screen, call the backend as another user, find a shown text. */
public final class FeedTestKit {
    private FeedTestKit() {
    }

    /** What the phone holds for a content provider the app queries (its pictures, its contacts): the rows set here, in the columns asked for. */
    public static class Rows extends ContentProvider {
        public static Object[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Logs in through LoginActivity with a seeded account and answers the main tabs it opens. */
    public static MainActivity logIn(AppRunner app, String phone) {
        Activity login = app.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("dudu1234");
        login.findViewById(R.id.btn_login).performClick();
        app.waitFor("login", login::isFinishing);
        return (MainActivity) app.startNext();
    }

    /** Logs out as the app does: Me tab, settings (its grid's ninth item), 退出登录, confirmed; then closes the login screen it opens. */
    public static void logOut(AppRunner app, MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(com.belsara.dudusns.ui.MainTab.ME.getIndex()).performClick();
        app.advance(java.time.Duration.ZERO);
        ((GridView) main.findViewById(R.id.gv_operate)).performItemClick(null, 8, 0);
        Activity settings = app.startNext();
        text(settings.findViewById(android.R.id.content), "退出登录").performClick();
        AppRunner.button(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.ok)).performClick();
        app.waitFor("logout", settings::isFinishing);
        app.startNext().finish();
    }

    /** Opens the public timeline from the square's menu (看动态). */
    public static PostFragment openPublicTimeline(AppRunner app, MainActivity main) {
        app.waitFor("the square", () -> main.findViewById(R.id.gv_menu) != null);
        GridView menu = (GridView) main.findViewById(R.id.gv_menu);
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        return fragment((FragmentActivity) app.startNext(), PostFragment.class);
    }

    /** The rows of a feed list. */
    public static PostAdapter rows(PostFragment list) {
        ListAdapter adapter = list.getListView().getAdapter();
        return (PostAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** Calls the backend replacement as the seeded user uid ("Mod/act", then name, value pairs). */
    public static JSONObject api(int uid, String modAct, String... params) {
        try {
            JSONObject auth = post("Oauth/authorize", "uid", String.valueOf(uid), "password", "dudu1234").getJSONObject("data");
            String[] all = new String[params.length + 4];
            System.arraycopy(params, 0, all, 0, params.length);
            all[params.length] = "oauth_token";
            all[params.length + 1] = auth.getString("oauth_token");
            all[params.length + 2] = "oauth_token_secret";
            all[params.length + 3] = auth.getString("oauth_token_secret");
            return post(modAct, all);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The page at this address, as a browser would fetch it. */
    public static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject post(String modAct, String... params) throws Exception {
        String[] ma = modAct.split("/");
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestAppContext.BACKEND.url()
                + "/index.php?app=api&mod=" + ma[0] + "&act=" + ma[1]).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(buf);
        }
        String text = buf.toString("UTF-8");
        return text.startsWith("[") ? new JSONObject().put("list", new org.json.JSONArray(text)) : new JSONObject(text);
    }

    /** Presses back on a screen the app started for a result, and hands its result to the screen that asked, as Android would. */
    public static void backWithResult(AppRunner app, Activity caller, Activity screen, Intent request) {
        screen.onBackPressed();
        app.advance(java.time.Duration.ZERO);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(screen);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        app.advance(java.time.Duration.ZERO);
    }

    /** The first fragment of this class the activity holds, at any depth, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        return fragment(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T child = f.getHost() == null ? null : fragment(f.getChildFragmentManager(), cls);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The first view of this class under root, or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view showing exactly this text, or null. */
    public static TextView text(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
