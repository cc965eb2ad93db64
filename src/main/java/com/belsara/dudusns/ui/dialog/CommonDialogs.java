/*
 * Builds the app's shared ActionDialog variants: a plain one, one that closes on an outside tap,
 * an update prompt that downloads and installs a new APK through the Baidu auto-update SDK, and a
 * login-state check. The update dialog posts a notification with id 0 when tapped, and the
 * complete, fail and stop download callbacks each cancel that same id. The login check is
 * asynchronous. It returns the dialog before it has any content, uses the static loginChecking
 * flag to refuse overlapping checks, and fills in and shows the dialog from the API callback,
 * where OK logs the user out.
 */
package com.belsara.dudusns.ui.dialog;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.ActivityStack;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.ui.activity.MainActivity;

import java.text.DecimalFormat;

/**
 * 创建通用的dialog
 */
public class CommonDialogs {

    /**
     * Base builder for the other dialogs here, applying the dialog_common style. The dialog is
     * returned unshown, and callers add content and call show themselves.
     */
    public static ActionDialog createDialog(Context context) {
        final ActionDialog dialog = new ActionDialog(context, R.style.dialog_common);

        return dialog;
    }

    public static ActionDialog createOutsideCancelableDialog(Context context) {
        final ActionDialog dialog = createDialog(context);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Same as the outside-cancelable dialog. It is kept as a separate entry point for selection
     * menus.
     */
    public static ActionDialog createSelectDialog(Context context) { return createOutsideCancelableDialog(context); }

    /**
     * 创建更新dialog，点击更新后下载并安装
     *
     * @param updateInfo 更新信息
     */
    public static ActionDialog showUpdateDialog(final Context context, final AppUpdateInfo updateInfo) {
        final ActionDialog dialog = createDialog(context);

        String version = updateInfo.getAppVersionName();
        String log = updateInfo.getAppChangeLog();
        long size = updateInfo.getAppSize();
        // The multiplication by 1.0 forces floating-point division so fractions survive. For
        // example, 5,242,880 bytes gives 5242880 / 1024 / 1024 = 5.0, formatted as "5.00", and
        // 1,572,864 bytes gives "1.50".
        String sizeStr = new DecimalFormat("#0.00").format(size * 1.0 / 1024 / 1024);

        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_updata, null);
        TextView versionView = (TextView) rootView.findViewById(R.id.version);
        TextView logView = (TextView) rootView.findViewById(R.id.log);
        Button updateButton = (Button) rootView.findViewById(R.id.update);

        versionView.setText(
                "最新版本：" + version + "/" + sizeStr + "MB");
        logView.setText(
                StringUtils.isEmpty(log) ? "" : Html.fromHtml(log));
        dialog.setCustomView(rootView);

        // Fetched once outside the click listener so the download callbacks below can post and
        // cancel notification id 0 through the same manager.
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT with request
                // code 0 reuses one PendingIntent across repeated update taps.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(false) //点击后不自动取消Notification
                        .setTicker("下载更新")
                        .setDefaults(Notification.DEFAULT_VIBRATE) //设置震动提醒
                        .setContentTitle("下载更新")
                        .setContentText("下载中...");

                // The notification is posted before the dialog closes and the download starts, so
                // the user sees a visible sign that work continues after the dialog is gone.
                notificationManager.notify(0, builder.build());

                dialog.dismiss();

                BDAutoUpdateSDK.cpUpdateDownload(context, updateInfo, new CPUpdateDownloadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onPercent(int percent, long rcvLen, long fileSize) {
                    }

                    @Override
                    public void onDownloadComplete(String apkPath) {
                        notificationManager.cancel(0);
                        // The downloaded APK path goes straight to the SDK's installer, and the
                        // notification is removed first.
                        BDAutoUpdateSDK.cpUpdateInstall(context, apkPath);
                    }

                    @Override
                    public void onFail(Throwable error, String content) {
                        notificationManager.cancel(0);
                        AppContext.showToastText("下载失败");
                    }

                    @Override
                    public void onStop() {
                        notificationManager.cancel(0);
                    }
                });

            }
        });

        // The back key can cancel the prompt, but a stray tap outside it cannot.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Keeps login dialogs from stacking. It is set when a check starts and cleared when the user
     * presses OK or cancels the dialog, or when no dialog can be shown.
     */
    public static boolean loginChecking = false;

    /**
     * 检测登录态
     *
     * @param loginId          登录id
     * @param referenceContext 不是Activity时改用栈顶的Activity
     * @return 正在检测或context为空时返回null
     */
    public static ActionDialog showLoginStateDialog(final String loginId, Context referenceContext) {

        if (loginChecking
                || referenceContext == null) {
            return null;
        }

        // Set before the asynchronous request, so any further call returns null until a callback
        // or the user clears the flag.
        loginChecking = true;

        Context context = referenceContext;
        // Callbacks cast ctx to Activity, so a non-Activity context such as the application is
        // swapped for the top Activity on the stack.
        if (!(context instanceof Activity)) {
            context = ActivityStack.getInstance()
                    .getTopActivity();
        }

        final Context ctx = context;
        // Built with the one-argument constructor rather than createDialog. Nothing is set on it
        // yet, so the returned dialog stays empty until a callback fills it.
        final ActionDialog dialog = new ActionDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        // Outside touches are disabled above, so a back-press cancel is the other way besides OK
        // to release loginChecking.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                loginChecking = false;
            }
        });
        DuduApi.getOtherLoginInfo(loginId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is only shown while the Activity is alive. Otherwise the flag is
                // cleared so a later check is not blocked forever.
                if (ctx != null
                        && !((Activity) ctx).isFinishing()) {
                    // The server's info text from the ResultBean becomes the message.
                    String info =
                            JsonUtils.fromJsonSafe(new String(result),
                                    ResultBean.class)
                                    .getInfo();
                    dialog.setMessage(info);
                    dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loginChecking = false;
                            // After logout the success path also finishes the host Activity. The
                            // failure path below logs out without finishing it.
                            Navigator.logout(ctx);
                            ((Activity) ctx).finish();
                        }
                    });
                    dialog.show();
                } else {
                    loginChecking = false;
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (ctx != null
                        && !((Activity) ctx).isFinishing()) {
                    // On a request failure the dialog shows a fixed "authentication expired,
                    // please log in again" message in place of a server message.
                    dialog.setMessage("认证失效，请重新登陆");
                    dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            loginChecking = false;
                            Navigator.logout(ctx);
                        }
                    });
                    dialog.show();
                } else {
                    loginChecking = false;
                }
            }
        });

        // Returned before either callback runs, so callers receive an unshown, contentless dialog
        // that the callback shows later.
        return dialog;
    }
}
