/*
 * Turns URLs from an in-app web page into native actions. A URL carrying a JSON object is
 * dispatched on its action field to login, web view, share, profile, gift, chat, circle, guide or
 * reply-keyboard handling. An API-host URL ending in openDynamic checks the user's status before
 * it opens the post editor. handleAction returns true when it consumed the URL and false when the
 * web view should treat it normally, including unknown actions and bad JSON.
 */
package com.belsara.dudusns.session;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.bean.Gift;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.helper.ShareHelper;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.belsara.dudusns.ui.activity.StrategyDetialActivity;
import com.belsara.dudusns.ui.dialog.GiftDialog;
import com.belsara.dudusns.api.request.DuduApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <h2>处理网页URL事件</h2>
 */
public class UrlActionHandler {

  /**
   * 分发网页中带JSON参数的动作以及发布动态的链接，已处理时返回true
   */
  public static boolean handleAction(final String url, final Activity context, final WebView webView) {
    LogUtils.log("---->" + url);
    final AppContext ac = AppContext.getInstance();

    // The JSON runs from the first "{" to the last "}" inclusive and the rest of the URL is
    // ignored; prefix?{"action":"go_login"} yields {"action":"go_login"}.
    if (url.contains("{")) {
      int pos = url.indexOf("{");
      int endPos = url.lastIndexOf("}");

      final String json = url.substring(pos, endPos+1);

      try {
        JSONObject obj = new JSONObject(json);

        String action = obj.optString("action");

        switch (action) {
          case "post_reply": {
            // getString makes post_id mandatory: a missing key throws, and the URL is reported as
            // unhandled.
            String post_id = obj.getString("post_id");
            if (context instanceof DetailNActivity) {
              DetailNActivity activity = (DetailNActivity)context;
              activity.showEmojiKeyboard();
            }
          } break;

          case "invite_regist_page": {
            openInviteRegisterPage(obj);
          } break;

          case "storey_reply": {
            String reply_id = obj.getString("reply_id");
            // Unlike post_reply, storey_reply outside DetailNActivity returns false.
            if (context instanceof DetailNActivity) {
              DetailNActivity activity = (DetailNActivity)context;
              activity.showEmojiKeyboard();
            } else {
              return false;
            }
          } break;

          case "url_open": {
            String openurl = obj.optString("url");
            int addOauth = obj.optInt("add_oauth");
            // The flag is accepted as the number 1 or the string "1"; when it is set, a logged-out
            // user is sent to login and nothing opens.
            if (addOauth == 1 || "1".equals(obj.optString("add_oauth"))) {
              if (!ac.isLogin()) {
                Navigator.startLoginActivity(context, true);
              } else {
                // Token and secret are appended only when scheme and host match the API host, so
                // other sites never receive them.
                if (isApiHostUrl(openurl)) {
                  openurl = appendQuery(openurl, "oauth_token="+ac.getOauthToken()+"&oauth_token_secret="+ac.getOauthTokenSecret());
                }
                int addInvite = obj.optInt("add_invite_code");
                if (addInvite == 1 || "1".equals(obj.optString("add_invite_code"))) {
                  openurl = appendInviteCode(openurl);
                }
                Navigator.startSimpleWebView(context, openurl,"","");
              }
            } else {
              // Without add_oauth, login is not required and only the invite code may be added.
              int addInvite = obj.optInt("add_invite_code");
              if (addInvite == 1 || "1".equals(obj.optString("add_invite_code"))) {
                openurl = appendInviteCode(openurl);
              }
              Navigator.startSimpleWebView(context, openurl, "", "");
            }
          } break;

          case "url_share": {
            String share_url = obj.optString("url");
            String share_title = obj.optString("title");
            String share_img = obj.optString("img");

            String share_content = obj.optString("content");

            int addInvite = obj.optInt("add_invite_code",0);
            if (addInvite == 1 || "1".equals(obj.optString("add_invite_code"))) {
              share_url = appendInviteCode(share_url);
            }

            ShareHelper.showShareDialog(context,share_title,share_content,share_img,share_url);

          } break;

          case "personal_page": {

            String userInfo_uid = obj.optString("user_id");
            Navigator.startUserCenter(context,userInfo_uid,null,null);
            break;
          }

          case "reward_open": {
            if (!ac.isLogin()) {
              Navigator.startLoginActivity(context, true);
            } else {
              Bundle bundle = new Bundle();
              String rewardType = obj.optString("belong_type");

              // belong_type values 1, 3 and 5 map directly; any other value is parsed as an int,
              // and a non-numeric one throws NumberFormatException, which the catch below turns
              // into false with no dialog shown.
              switch (rewardType) {
                case "1":
                  bundle.putInt("GIFT_TYPE", 1);
                  break;

                case "3":
                  bundle.putInt("GIFT_TYPE", 3);
                  break;

                case "5":
                  bundle.putInt("GIFT_TYPE", 5);
                  break;

                default:
                  bundle.putInt("GIFT_TYPE", Integer.valueOf(obj.optString("belong_type")));
              }
              bundle.putString("user_id", obj.optString("receive_user_id"));
              // belong_id must also be numeric, for the same reason.
              bundle.putInt("BELONG_ID", Integer.valueOf(obj.optString("belong_id")));
              GiftDialog giftDialog =new GiftDialog(context, new GiftDialog.OnGiftSentListener() {
                @Override
                public void onGiftSent(Gift gift, int coins, String returnJson) {
                  try {
                    JSONObject jsonObject = new JSONObject(returnJson);
                    // The server's msg is preferred; a default success text covers a reply that
                    // lacks msg or cannot be parsed.
                    String msg = jsonObject.optString("msg", "赠送礼物成功");
                    AppContext.showToast(msg);
                  } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.showToast("赠送礼物成功");
                  }
                  // Reloads so that the page reflects the gift.
                  webView.reload();
                }
              }, bundle);
              giftDialog.show();
            }
          }
          break;

          case "im_user_talk":
            Navigator.openImSession(context,1,obj.optString("user_id"));
            break;

          case "weiba_open": {
            Bundle bundle=new Bundle();
            bundle.putString("QUANZI_ID",obj.optString("weiba_id"));
            Navigator.startSimpleBackActivityWithArgs(context, PageType.WEIBAVIEWPAGER,bundle);
            break;
          }

          case "guide_open": {
            StrategyDetialActivity.start(context,obj.optString("guide_id"));
            break;
          }

          case "go_login": {
            Navigator.startLoginActivity(context,true);
            break;
          }

          default: return false;
        }
      } catch (JSONException | NumberFormatException e) {
        e.printStackTrace();
        return false;
      }
    }
    else if (url.startsWith(ApiClient.host) &&
              url.endsWith("openDynamic")) {
      if (!ac.isLogin()) {
        Navigator.startLoginActivity(context,true);
      } else {
        // The request runs asynchronously, so handleAction returns true before the reply arrives;
        // a failed request does nothing.
        DuduApi.getUserInfo(new ApiCallback() {
          @Override
          public void onSuccess(final Object obj) {
            handleUserInfo((String)obj);
          }

          @Override
          public void onFailure(String strMsg) {

          }

          public void handleUserInfo(String response) {
            try {
              JSONObject jsonObject = new JSONObject(response);
              final int is_senior = jsonObject.optInt("is_senior");
              // is_senior 1, as a number or a string, opens the publish editor; any other value
              // leads to the authentication info page.
              if (is_senior == 1 || "1".equals(jsonObject.optString("is_senior"))) {
                Bundle bundle = new Bundle();
                bundle.putInt("IS_FRIENDS_CIRCLE", 0);
                bundle.putInt("pub_type", 1);
                Navigator.startTweetActivity(context,
                        PageType.TWEET_PUB,
                        bundle);
              } else {
                Navigator.startSimpleBackActivity(context, PageType.AUTH_INFO_FRAGMENT);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }, UserPrefs.getInstance().getUserId(), null);
      }
    } else {
      return false;
    }
    return true;
  }

  /**
   * Compares scheme and host case-insensitively and ignores port and path; if the API host parses
   * without a host, every URL counts as foreign.
   */
  private static boolean isApiHostUrl(String url) {
    Uri target = Uri.parse(url);
    Uri api = Uri.parse(ApiClient.host);
    return api.getHost() != null
            && api.getHost().equalsIgnoreCase(target.getHost())
            && api.getScheme() != null
            && api.getScheme().equalsIgnoreCase(target.getScheme());
  }

  private static String appendQuery(String url, String param) {
    return url + (url.contains("?") ? "&" : "?") + param;
  }

  /**
   * Only a null stored code leaves the URL unchanged.
   */
  private static String appendInviteCode(String url) {
    String code = UserPrefs.getInstance().getInviteCode();
    return code == null ? url : appendQuery(url, "invite_code=" + code);
  }

  /**
   * Shares the title, content, image and url straight to the platform named by the client field.
   */
  private static void openInviteRegisterPage(JSONObject obj) {
    String client = obj.optString("client");
    String url = obj.optString("url");

    ShareHelper.shareToPlatform(obj.optString("title"), obj.optString("content"), obj.optString("img"), url,  client);
  }

}
