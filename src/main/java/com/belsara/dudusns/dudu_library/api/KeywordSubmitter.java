/*
 * Sends one chat keyword record to the server as a fire-and-forget POST: it fills the message
 * fields, adds the OAuth token pair read from the "dudu_info" preferences, and passes a null
 * callback, so ApiClient discards the response.
 */
package com.belsara.dudusns.dudu_library.api;

import android.content.SharedPreferences;

import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;

public class KeywordSubmitter {
	public static void submitKeyword(String keyword, String content, int chatScenes, String fromId, String fromName, String toId, String toName) {
		SharedPreferences info = SharedPrefs.getPreferences("dudu_info");
		ApiParams params = new ApiParams();
		params.putString("keyword",keyword);
		params.putString("content",content);
		params.putInt("chat_scene",chatScenes);
		params.putString("from_id",fromId);
		params.putString("from_name",fromName);
		params.putString("to_id",toId);
		params.putString("to_name",toName);
		// A token that is not stored is sent as an empty string rather than left out.
		params.putString("oauth_token", info.getString("oauth_token", ""));
		params.putString("oauth_token_secret", info.getString("oauth_token_secret", ""));

		ApiClient.post("index.php?app=api&mod=IM&act=submitKeywordRecord", params, null);
	}
}
