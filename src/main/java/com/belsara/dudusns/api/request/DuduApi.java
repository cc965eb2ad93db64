/*
 * Builds and sends the app's server requests: each static method creates a fresh ApiParams, fills
 * it from its arguments and, for most calls, adds the oauth_token and oauth_token_secret pair read
 * from the AppContext singleton. It then hands a relative path, the params and the caller's
 * callback to ApiClient.post, ApiClient.get or ApiClient.postWithVersion. The class keeps no state
 * of its own, so calls are independent and the response reaches only the callback. Several methods
 * pick the server action from a flag or a type number, either in the URL or as an act body
 * parameter. The upload methods add each image path as a File part and report a missing file
 * instead of stopping.
 */
package com.belsara.dudusns.api.request;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.adapter.LiveQAAdapter;
import com.belsara.dudusns.bean.AuthInfo;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.Tiezi;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.api.ApiParams;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.fragment.TieziRecyclerFragment;
import com.belsara.dudusns.session.UserPrefs;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Has no fields and only static methods. The token pair is read from AppContext each time a
 * request is built, so a request built before the session tokens are stored carries whatever
 * values AppContext returns at that moment.
 */
public class DuduApi {
	

	/**
	 * 获取App初始化信息
	 */
	public static void getAppInitInfo(AsyncHttpResponseHandler handler) {
		// Sends no parameters. The built URL and the handler go to the client directly, not
		// through post or get.
		String url=ApiClient.buildUrl("index.php?app=api&mod=Oauth&act=getAppInitInfo");
		// No token pair is attached here, so this request does not depend on a stored session and
		// can run before any login.
		ApiClient.getClient().get(url,handler);
	}
	
	/***
	 * 登录
	 */
	public static void login(String login_email,String login_password,ApiCallback<String> callback) {
		// 创建请求参数，并添加参数
		ApiParams params = new ApiParams();
		// No token pair is added because login is what starts a session. Email and password are
		// sent as given, with no trimming or empty check here, so any input checks must happen
		// before this call.
		params.put("login_email",login_email);
		params.put("login_password",login_password);
		// The reply string goes only to the callback; this method does not store any returned
		// token, while the other methods read their tokens from AppContext.
		ApiClient.post("index.php?app=api&mod=Oauth&act=doLogin",params,callback);
	}
	
	/***
	 * 发送注册验证码
	 */
	public static void sendRegisterCode(int country,String phone,ApiCallback<String> callback) {
		// 创建请求参数，并添加参数
		ApiParams params = new ApiParams();
		// country is an int and is sent as is; register and the password recovery calls send the
		// same country and phone keys.
		params.put("country",country);
		params.put("phone",phone);
		// Goes through ApiClient.get, unlike login and register, which use post.
		ApiClient.get("index.php?app=api&mod=Oauth&act=sendReigterCode",params,callback);
	}
	
	/***
	 * 注册
	 */
	public static void register(int country,String phone,String regCode,String password,String uname,String sex,String invite_code,ApiCallback<String> callback) {
		// 创建请求参数，并添加参数
		ApiParams params = new ApiParams();
		params.put("country",country);
		// regType is fixed to phone, so this method only covers registration by phone number with
		// the code from sendRegisterCode passed as regCode.
		params.put("regType","phone");
		params.put("regCode",regCode);
		params.put("phone",phone);
		params.put("password",password);		
		// repassword gets the same value as password, so both fields carry one string; any
		// confirmation entry has to be compared by the caller before this call.
		params.put("repassword",password);
		params.put("uname",uname);
		params.put("sex",sex);
		
		// invite_code is left out entirely, not sent as an empty value, when StringUtils.isEmpty
		// reports it empty.
		if(!StringUtils.isEmpty(invite_code)) {
			params.put("invite_code",invite_code);
		} 
		ApiClient.post("index.php?app=api&mod=Oauth&act=doRegist",params,callback);
	}

	/**
	 * 授权
	 */
	public static void authorize(String uid, String password, ApiCallback<String> callback) {

		// 创建请求参数，并添加参数
		ApiParams params = new ApiParams();
		// Like login, this call carries a uid and password and no token pair.
		params.put("uid", uid);
		params.put("password", password);
		ApiClient.post("index.php?app=api&mod=Oauth&act=authorize", params,
				callback);
	}
	
	/**
	 * 获取微博 或 收藏列表
	 * @param type 需要获取的微博类型
	 * @param page 要获取的页数
	 * @param callback 获取成功后需要进行的操作
	 */
	public static void getTimeline(int type, int page, ApiCallback<String> callback){
		
		ApiParams params = new ApiParams();
		// The token pair is read at call time, so a change of session affects only requests built
		// after it.
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("page", page);
		//根据不同的微博类型来生成不同的链接
		switch (type){
		case 1000:
			//微博
			params.put("act", "public_timeline");
			break;
		case 1006:
			//收藏
			params.put("act", "favorite_feed");
			break;
		}
		// The action travels as the act body parameter, whereas getUserTimeline fixes act in the
		// URL.
		ApiClient.post("index.php?app=api&mod=WeiboStatuses", params, callback);
	}
	
	/**
	 * 获取用户的微博
	 * @param page
	 * @param callback
	 * @param uid
	 * @param us
	 */
	public static void getUserTimeline(int page, ApiCallback<String> callback,String uid,String us) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("page", page);
		// uid and us are independent filters: either, both or neither may be sent.
		// TextUtils.isEmpty treats null and an empty string alike, so passing null just leaves the
		// key out.
		if (!TextUtils.isEmpty(uid)) {
			params.put("user_id", uid);
		}
		if (!TextUtils.isEmpty(us)) {
			params.put("user_name", us);
		}
		ApiClient.post("index.php?app=api&mod=WeiboStatuses&act=user_timeline", params, callback);
	}
	
	
	/***
	 * 获取我的收藏列表
	 * @param page
	 * @param callback
	 */
	public static void getMyCollectionList(int page,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		// page is made a string by concatenation here, so 3 is sent as "3", while most methods
		// hand the int straight to ApiParams.
		params.put("page",page+"");
		
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getMyCollectionList",params,callback);
	}
	
	
	
	

	/**
	 * 收藏 / 取消收藏学校
	 */
	public static void collectSchool(boolean collect, String schoolId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// One endpoint serves both directions: collect true sends act addSchoolCollection and
		// false sends act delSchoolCollection, with the same school_id.
		params.put("act", collect ? "addSchoolCollection" : "delSchoolCollection");
		params.put("school_id", schoolId);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("api.php?api_version=thinksns&mod=School", params, callback);
	}

	/**
	 * 根据国家ID获取学校列表
	 * @param country_id 国家ID
	 * @param page
	 * @param education_id
	 * @param callback
	 */
	public static void getSchoolListByCountry(int country_id, int page, int education_id, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("page", page);
		// Only the remainder of country_id modulo 1000 is sent, as a string. For example 1086
		// becomes "86" and 1001 becomes "1", while an id below 1000 such as 44 is sent unchanged.
		params.put("country_id", country_id%1000 + "");
		// education_id 5 selects school_type 2; every other value, including 0, selects
		// school_type 1.
		if (education_id == 5) {
			params.put("school_type", 2);
		} else {
			params.put("school_type", 1);
		}
		// education_id 0 leaves the education_id key out, while school_type 1 has already been put
		// above, so a request with 0 still carries school_type.
		if (education_id != 0)
			params.put("education_id", education_id);
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getSchoolList", params, callback);
	}
	
	/**
	 * 根据排名获取学校列表
	 * @param page
	 * @param countryId
	 * @param education_id
	 * @param rank_min
	 * @param rank_max
	 * @param callback
	 */
	public static void getSchoolListByRank(int page, int countryId, int education_id, int rank_min, int rank_max, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		// Here country_id goes out whole, without the modulo 1000 used in getSchoolListByCountry,
		// and page is sent as a string.
		params.put("page", page+"");
		params.put("country_id", countryId);
		// With education_id 5 only school_type 2 is sent and rank_min and rank_max are dropped;
		// any other value sends school_type 1 together with both rank bounds. education_id itself
		// is not sent on either branch.
		if (education_id == 5) {
			params.put("school_type", 2);
		} else {
			params.put("school_type", 1);
			params.put("rank_min", rank_min);
			params.put("rank_max", rank_max);
		}
		// Shares its endpoint with getSchoolListByCountry and searchSchools; the three differ only
		// in which keys they put.
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getSchoolList", params, callback);
	}
	
	/**
	 * 搜索学校
	 * @param name 学校名
	 * @param schoolType 学校类型
	 * @param page
	 * @param callback
	 */
	public static void searchSchools(String name, int schoolType, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// Sends school_name and type on the same getSchoolList path; name goes out as given, with
		// no empty check.
		params.put("school_name", name);
		params.put("page", page);
		params.put("type", schoolType);
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getSchoolList", params, callback);
	}
	
	/**
	 * 获取小组列表
	 * @param uid
	 * @param groupType
	 * @param page
	 * @param callback
	 */
	public static void getGroupList(String uid, int groupType, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		String url;
		// Only groupType 1002 switches to the followed-groups endpoint; every other value falls to
		// the default and asks for the general group list.
		switch (groupType) {
		case 1002:
			url = "api.php?api_version=thinksns&mod=Group&act=groupMyFollows";
			// uid is added only in the 1002 branch and only when non-empty; in the default branch
			// a supplied uid is ignored.
			if (!TextUtils.isEmpty(uid))
				params.put("uid", uid);
			break;
		default:
			url = "api.php?api_version=thinksns&mod=Group&act=groupList";
			break;
		}
		
		// The token pair and page are put after the switch so both endpoints receive them.
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("page", page + "");
		ApiClient.post(url, params, callback);
	}
	
	/**
	 * 上传小组贴子
	 * @param bean
	 * @param callback
	 */
	public static void uploadGroupPost(PostBean bean, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		// Fields are read straight from the bean, so bean must be non-null; a null bean throws
		// NullPointerException here before any request is sent.
		params.put("weiba_id", bean.weiba_id);
		params.put("title", bean.title);
		params.put("content", bean.feed_content);
		List<String> imagePaths = bean.getImagFilePaths();
		// The null check sits in the loop condition, so a null list sends the post with no
		// pictures. Each path becomes a multipart part named pic[0], pic[1] and so on, carrying
		// the file's own name.
		for (int i = 0; imagePaths != null && i < imagePaths.size(); i++) {
			File file;
			try {
				file = new File(imagePaths.get(i));
				params.put("pic[" + i + "]", file.getName(), file);
			} catch (FileNotFoundException e) {
				StatService.reportException(AppContext.getInstance(), e);
				e.printStackTrace();
			}
		}
		ApiClient.post("api.php?api_version=thinksns&mod=Group&act=upload", params, callback);
	}
	
	/**
	 * 发微博
	 * @param bean
	 * @param callback
	 */
	public static void publishWeiboPost(PostBean bean, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		// Latitude and longitude are fixed to "0", and from and app_name are fixed values, so only
		// content, is_friends_circle and the pictures vary between posts.
		params.put("latitude", "0");// 经纬度
		params.put("longitude", "0");
		params.put("content", bean.getFeed_content());
		params.put("from", "2");
		params.put("app_name", "public");
		// is_friends_circle takes the bean's isFriendCircle field as it is.
		params.put("is_friends_circle", bean.isFriendCircle);
		
		String url;
		List<String> imagePaths = bean.getImagFilePaths();
		// A null or empty list picks the text-only update endpoint with type post; any image picks
		// the upload endpoint with type postimage.
		if (imagePaths == null || imagePaths.size() == 0) {
			url = "index.php?app=api&mod=WeiboStatuses&act=update";
			params.put("type", "post");
		} else {
			url = null;
			try {
				// type and url are set before the loop, and the catch wraps the whole loop, so the
				// first file that fails ends the loop and the files after it are not attached,
				// while the files before it stay in the params.
				params.put("type", "postimage");
				File file;
				long totalSize = 0l;
				url = "index.php?app=api&mod=WeiboStatuses&act=upload";
				for (int i = 0; i < imagePaths.size(); i++) {
					file = new File(imagePaths.get(i));
					params.put("pic[" + i + "]", file.getName(), file);
					// totalSize adds up file lengths only for the log line below; it is neither
					// sent nor checked.
					totalSize += file.length();
				}
				// Bytes are divided by 1024 twice to log megabytes: 3145728 bytes logs 3.0.
				LogUtils.log("总共上传:" + totalSize/1024.0/1024.0 + "m");
			} catch (Exception e) {
				StatService.reportException(AppContext.getInstance(), e);
				e.printStackTrace();
			}
		}
		
		ApiClient.post(url, params, callback);
	}

	/***
	 * 获取好友列表
	 * @param page
	 * @param callback
	 */
	public static void getUserFriendList(int page,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("page", page);
		// Goes to the IM module with the token pair and page as an int.
		ApiClient.post("index.php?app=api&mod=IM&act=getUserFriendList", params, callback);
	}
	
	/**
	 * 获取消息列表
	 * @param type
	 * @param page
	 * @param callback
	 */
	public static void getFeedList(int type, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		
		String url = null;
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("page", page);
		// type picks both the URL and extra keys: 1001 uses the User pl path with type receive and
		// t feed, 1002 the getZambia path with no extras, and 1003 the atme path with
		// is_friends_circle 1.
		switch (type) {
		case 1001:
			url = "index.php?app=api&mod=User&act=pl";
			params.put("type", "receive");
			params.put("t", "feed");
			break;
		case 1002:
			url = "api.php?api_version=thinksns&mod=MyUser&act=getZambia";
			break;
		case 1003:
			url = "api.php?api_version=thinksns&mod=MyUser&act=atme";
			params.put("is_friends_circle", 1);
			break;
		}
		ApiClient.post(url, params, callback);
	}
	
	/***
	 * 获取用户信息
	 * @param callback
	 * @param uid
	 * @param us
	 */
	public static void getUserInfo( ApiCallback<String> callback,String uid,String us) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		// The same optional uid and us pair as getUserTimeline, with the same rule that an empty
		// or null value leaves its key out.
		if (!TextUtils.isEmpty(uid)) {
			params.put("user_id", uid);
		}
		if (!TextUtils.isEmpty(us)) {
			params.put("user_name", us);
		}
		ApiClient.post("index.php?app=api&mod=User&act=show",params,callback);	
	}
	
	/**
	 * 显示用户学术经历
	 * @param callback
	 */
	public static void getUserAcademyInfo( ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		// No user id is sent, so the token pair is the only value that identifies whose academy
		// info is asked for.
		ApiClient.post("api.php?api_version=thinksns&mod=MyUser&act=userAcademyInfo",params,callback);	
	}
	
	/**
	 * 获取微博的详细信息
	 * @param id
	 * @param callback
	 */
	public static void showWeibo(String id,ApiCallback<String> callback) {
		// 创建请求参数 添加参数
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		// id is sent as given, with no empty check.
		params.put("id", id);
		// 发送请求
		ApiClient.post("index.php?app=api&mod=WeiboStatuses&act=show",params,callback);
	}
	
	/**
	 * 赞微博
	 * @param isDigg
	 * @param isFriendsCircle
	 * @param id
	 * @param callback
	 */
	public static void diggFeed(boolean isDigg, int isFriendsCircle,String id, ApiCallback<String> callback) {
		// 请求参数
		ApiParams params = new ApiParams();
		// isDigg picks act add_digg or del_digg; the URL names only the module, so this body key
		// chooses the action.
		params.put("act", isDigg ? "add_digg" : "del_digg");
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("feed_id", id);
		// isFriendsCircle is an int sent under is_friends_circle; commentFeed sends the same kind
		// of value under the key isFriendsCircle instead.
		params.put("is_friends_circle", isFriendsCircle);// 朋友圈类型
		ApiClient.post("index.php?app=api&mod=WeiboStatuses", params, callback);
	}

	/**
	 * 收藏微博
	 * @param favorite
	 * @param isFriendsCircle
	 * @param id
	 * @param callback
	 */
	public static void favoriteFeed(boolean favorite, int isFriendsCircle, String id, ApiCallback<String> callback) {
		// 请求参数
		ApiParams params = new ApiParams();
		// favorite picks act favorite_create or favorite_destroy; source_table_name feed and
		// source_app public are fixed for every call.
		params.put("act", favorite ? "favorite_create" : "favorite_destroy");
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("source_table_name", "feed");
		params.put("source_id", id);
		params.put("source_app", "public");
		params.put("is_friends_circle", isFriendsCircle);// 朋友圈类型
		ApiClient.post("index.php?app=api&mod=WeiboStatuses&act=favorite_destroy", params, callback);
	}
	
	/**
	 * 评论微博
	 * @param isFriendsCircle
	 * @param id
	 * @param uid
	 * @param detail
	 * @param app_uid
	 * @param to_cid
	 * @param to_uid
	 * @param callback
	 */
	public static void commentFeed(int isFriendsCircle, String id, String uid, String detail, String app_uid, String to_cid, String to_uid, ApiCallback<String> callback) {
		// 请求参数
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("isFriendsCircle", isFriendsCircle);//朋友圈类型
		params.put("row_id", id);
		params.put("content", detail);
		params.put("uid", uid);
		params.put("app_uid", app_uid);
		// to_comment_id and to_uid are added only when detail contains "@" and both ids are
		// non-empty, so a reply whose text has no @ goes out as a plain comment. detail must be
		// non-null, because contains is called on it first.
		if (detail.contains("@") && !TextUtils.isEmpty(to_cid) && !TextUtils.isEmpty(to_uid)) {
			params.put("to_comment_id", to_cid);
			params.put("to_uid", to_uid);
		}
		// addComment near the end of this class builds the same fields but sends the reply ids
		// unconditionally and uses postWithVersion.
		ApiClient.post("index.php?app=api&mod=WeiboStatuses&act=comment", params, callback);
	}

	/**
	 * 获取高中信息
	 * @param schoolId
	 * @param callback
	 */
	public static void getHighSchoolInfo(String schoolId, ApiCallback<String> callback) {
		// getCollegeSchoolInfos and getHighSchoolProfile below put the same three keys and differ
		// from this method only in the endpoint.
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("school_id", schoolId);
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getHighSchoolInfo", params, callback);
	}
	
	/**
	 * 获取大学信息
	 */
	public static void getCollegeSchoolInfos(ApiCallback<String> req, String schoolId) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("school_id", schoolId);
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getCollegeSchoolInfos", params, req);
	}
	
	/**
	 * 获取一所高中的详细介绍
	 * @param req
	 * @param schoolId
	 */
	public static void getHighSchoolProfile(ApiCallback<String> req, String schoolId) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("school_id", schoolId);
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getHighSchoolProfile", params, req);
	}
	
	/**
	 * 获取学长列表
	 * @param page
	 * @param academyId
	 * @param status
	 * @param callback
	 * @param schoolName status为4时使用
	 */
	public static void getSchoolAdvisers(int page, String academyId, int status, ApiCallback<String> callback, String schoolName) {
		// This advisers path is the default and is kept only when status is 4.
		String url = "index.php?app=api&mod=School&act=getSchoolAdvisers";
		ApiParams params = new ApiParams();
		// For status other than 4 the academy users path is used with academy_id; status 2 is sent
		// as abroad_status 4, and every other status is sent unchanged, so 3 stays 3. For status 4
		// only school_cnname is added and academyId is ignored.
		if (status != 4){
			url = "index.php?app=api&mod=Academy&act=getAcademyUsers";
			if (status == 2){
				params.put("abroad_status", 4);
			}else{
				params.put("abroad_status", status);
			}
			params.put("academy_id", academyId);
		}else{
			// schoolName is read only on this branch, so callers using any other status may pass
			// null.
			params.put("school_cnname", schoolName);
		}
		// page and the token pair are put after the branch, so both paths receive them.
		params.put("page", page);
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		ApiClient.post(url, params, callback);
	}
	
	/**
	 * 获取小组帖子列表
	 * @param page
	 * @param weibaId
	 * @param type
	 * @param callback
	 */
	public static void getGroupPostList(int page, String weibaId, int type, ApiCallback<String> callback) {
		// The group post list path is the default; only the two personal list types replace it
		// with the Post module.
		String url = "api.php?api_version=thinksns&mod=Group&act=groupPostList";
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("page", page);
		// type is compared with the TieziRecyclerFragment constants. TYPE_LATEST sends only
		// weiba_id; essence and hot add act groupPostList together with digest 1 or hot 1. A type
		// matching none of the constants sends neither act nor weiba_id.
		if (type == TieziRecyclerFragment.TYPE_LATEST) {
			params.put("weiba_id", weibaId);
		} else if (type == TieziRecyclerFragment.TYPE_ESSENCE) {//精华帖子
			params.put("act", "groupPostList");
			params.put("digest", 1);
			params.put("weiba_id", weibaId);
		} else if (type == TieziRecyclerFragment.TYPE_HOT) {//热门帖子
			params.put("act", "groupPostList");
			params.put("hot", 1);
			params.put("weiba_id", weibaId);
		} else if (type == TieziRecyclerFragment.TYPE_MY_COLLECT) {//我的收藏
			// The personal lists send no weiba_id; act alone chooses collected posts or the user's
			// own posts.
			url = "index.php?app=api&mod=Post";
			params.put("act", "getPostCollectionList");
		} else if (type == TieziRecyclerFragment.TYPE_MY_PUBLISH) {//我的贴子
			url = "index.php?app=api&mod=Post";
			params.put("act", "getMyPostList");
		}
		
		ApiClient.post(url, params, callback);
	}
	
	/**
	 * 参加或者取消加入小组
	 * @param isFollow
	 * @param weibaId
	 * @param callback
	 */
	public static void followGroup(boolean isFollow, String weibaId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// isFollow picks act groupFollow or groupUnfollow in the body, with the same weiba_id
		// either way.
		params.put("act", isFollow ? "groupFollow" : "groupUnfollow");
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("weiba_id", weibaId);
		ApiClient.post("api.php?api_version=thinksns&mod=Group&act=groupFollow", params, callback);
	}
	
	/**
	 * 修改学术经历
	 * @param key 键
	 * @param value 值
	 * @param callback
	 */
	public static void editUserAcademy(String key, Object value, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// The caller supplies both key and value, so one method edits any single academy field per
		// call; value is an Object, and how it is written into the request is up to ApiParams.
		params.put(key, value);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// Sent through ApiClient.get, as are saveUserInfo and searchSchool.
		ApiClient.get("api.php?api_version=thinksns&mod=MyUser&act=userAcademyEdit", params, callback);
	}
	
	/**
	 * 修改学校信息
	 * @param b true为添加，false为删除
	 * @param bean
	 * @param type 学历类型，b为false时不使用
	 * @param callback
	 */
	public static void updateAcademyInfo(boolean b, SchoolBean bean, int type, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// b true sends act userAddAcademyInfo with country, education type and both names; b false
		// sends act UserDelAcademyInfo with only academy_id.
		params.put("act", b ? "userAddAcademyInfo" : "UserDelAcademyInfo");
		// academy_id comes from the bean's getter on both branches, while the added fields read
		// public bean fields; bean must be non-null.
		params.put("academy_id", bean.getAcademy_id());
		if (b) {
			params.put("country_id", bean.country_id);
			params.put("education_id", type);
			// The bean's school names are sent under the academy name keys.
			params.put("academy_cnname", bean.school_cnname);
			params.put("academy_enname", bean.school_enname);
		}
		ApiClient.post("api.php?api_version=thinksns&mod=MyUser", params, callback);
	}
	
	/**
	 * 搜索学校
	 * @param key
	 * @param type
	 * @param callback
	 */
	public static void searchSchool(String key, int type, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// Differs from searchSchools: it sends key and type to the getSchoolSearch path through
		// get, with no page.
		params.put("key", key);
		params.put("type", type);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.get("api.php?api_version=thinksns&mod=School&act=getSchoolSearch", params, callback);
	}
	
	/**
	 * 保存用户信息
	 * @param key
	 * @param value
	 * @param callback
	 */
	public static void saveUserInfo(String key, Object value, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// The token pair is put before the caller's key, and one field is changed per call.
		params.put(key, value);
		ApiClient.get("api.php?api_version=thinksns&mod=User&act=save_user_info", params, callback);
	}
	
	/**
	 * 保存用户去过城市信息
	 */
	public static void saveUserCities( String city_name ,String city_id, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// Same save_user_info action as saveUserInfo and changePassword, but through the index.php
		// path with post; city names and ids each go out as a single string.
		params.put("city_names", city_name);
		params.put("city_ids", city_id);
		ApiClient.post("index.php?app=api&mod=User&act=save_user_info", params, callback);
	}
	
	/**
	 * 修改用户密码
	 * @param oldPassword
	 * @param newPassword
	 * @param callback
	 */
	public static void changePassword(String oldPassword, String newPassword,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// The old password travels alongside the new one, which goes under the password key on the
		// save_user_info path.
		params.put("old_password", oldPassword);
		params.put("password", newPassword);
		ApiClient.post("api.php?api_version=thinksns&mod=User&act=save_user_info", params, callback);
	}
	
	/**
	 * 获取小组成员
	 * @param callback
	 */
	public static void getGroupMemberList(String weibaId, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("weiba_id", weibaId);
		// weiba_id and page are sent through ApiClient.get for this member list.
		params.put("page", page);
		ApiClient.get("api.php?api_version=thinksns&mod=Group&act=getMemberList", params, callback);
	}
	
	/**
	 * 上传头像
	 * @param file
	 * @param callback
	 * @throws FileNotFoundException 
	 */
	public static void uploadFace(File file, ApiCallback<String> callback) throws FileNotFoundException {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// The file is put with no separate name argument, unlike the picture uploads; a
		// FileNotFoundException from put reaches the caller, because this method declares it
		// instead of catching it.
		params.put("Filedata",file);
		ApiClient.post("index.php?app=api&mod=User&act=upload_face", params, callback);
	}
	
	/**
	 * 获取用户类型
	 * @param type 
	 * @param callback
	 */
	public static void getUserCategory(String type, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// type is a string here and is sent unchanged.
		params.put("type", type);
		ApiClient.post("index.php?app=api&mod=User&act=get_user_category", params, callback);
	}
	
	/**
	 * 签到
	 * @param account
	 * @param deviceToken
	 * @param latitude
	 * @param longitude
	 * @param callback
	 */
	public static void checkin(String account, String deviceToken, String latitude, String longitude, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// longitude, latitude, account and the device token are each added only when non-empty;
		// device_type is fixed at 2 and is sent on every call.
		if(!TextUtils.isEmpty(longitude)){
			params.put("longitude", longitude);
		}
		if(!TextUtils.isEmpty(latitude)){
			params.put("latitude", latitude);
		}
		params.put("device_type", 2);
		if(!TextUtils.isEmpty(account)){
			params.put("account", account);
		}
		if(!TextUtils.isEmpty(deviceToken)){
			params.put("android_device_token", deviceToken);
		}
		ApiClient.post("index.php?app=api&mod=MyUser&act=checkin", params, callback);
	}
	
	/**
	 * 创建小组评论
	 * @param postId
	 * @param content
	 * @param callback
	 */
	public static void createGroupPostComment(String postId, String content, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// post_id and content are sent as given, with no empty check.
		params.put("post_id", postId);
		params.put("content", content);
		ApiClient.post("api.php?api_version=thinksns&mod=Group&act=groupPostCommentCreate", params, callback);
	}
	
	/**
	 * 发送修改密码验证码
	 * @param country
	 * @param phone
	 * @param callback
	 */
	public static void sendPasswordCode(int country, String phone, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// No token pair is sent: password recovery runs without a session, like login and
		// register.
		params.put("phone", phone);
		params.put("country", country);
		ApiClient.post("index.php?app=api&mod=Oauth&act=sendPasswordCode", params, callback);
	}
	
	/**
	 * 通过电话号码找回密码
	 * @param country
	 * @param phone
	 * @param prg_code
	 * @param callback
	 */
	public static void findPasswordByMobile(int country, String phone, String prg_code, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("phone", phone);
		params.put("country", country);
		// The code received from sendPasswordCode is sent as regCode, the key register also uses.
		params.put("regCode", prg_code);
		ApiClient.post("index.php?app=api&mod=Oauth&act=doFindPasswordByMobile", params, callback);
	}
	
	/**
	 * 重置密码
	 */
	public static void resetPassword( int country, String password, String repassword, String code,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// Neither phone nor token is sent, so code is the only value tying this call to the
		// earlier recovery steps; password and repassword are sent as two separate arguments.
		params.put("password", password);
		params.put("repassword", repassword);
		params.put("code", code);
		params.put("country", country);
		ApiClient.post("index.php?app=api&mod=Oauth&act=doResetPassword", params,callback);
	}
	
	/**
	 * 退出
	 */
	public static void logout(ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// Only the token pair is sent; this method leaves AppContext's stored tokens untouched.
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=User&act=logout", params,callback);
	}
	
	/**
	 * 获取用户的其他登录信息
	 * @param uid
	 * @param callback
	 */
	public static void getOtherLoginInfo(String uid,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// Sends user_id alone, with no token pair.
		params.put("user_id", uid);
		ApiClient.post("index.php?app=api&mod=Oauth&act=getOtherLoginInfo", params,callback);
	}
	
	/**
	 * 删除微博
	 * @param id
	 * @param callback
	 */
	public static void deleteWeibo(String id, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// id is sent through get with no empty check.
		params.put("id", id);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.get("index.php?app=api&mod=WeiboStatuses&act=destroy", params, callback);
	}
	
	/**
	 * 删除举报的帖子
	 * @param id
	 * @param callback
	 */
	public static void deleteDenounce(String id, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// The post id is sent under post_id through get.
		params.put("post_id", id);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.get("api.php?api_version=thinksns&mod=Group&act=doDeleteDenounce", params, callback);
	}
	
	/**
	 * 举报帖子
	 * @param tiezi
	 * @param callback
	 */
	public static void reportTiezi(Tiezi tiezi, String des, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// uid comes from UserPrefs rather than AppContext, so the reporter id is whatever
		// UserPrefs holds.
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("reason", des);
		// aid and fuid take the post's id and author id, from is fixed to weiba_post, and content
		// copies the post text; tiezi must be non-null.
		params.put("aid", tiezi.getPost_id());
		params.put("fuid", tiezi.getPost_uid());
		params.put("from", "weiba_post");
		params.put("content", tiezi.getContent());
		ApiClient.get("index.php?app=api&mod=WeiboStatuses&act=do_denounce", params, callback);
	}
	

	/**
	 * 举报帖子
	 * @param postId
	 * @param postUid
	 * @param des
	 * @param callback
	 */
	public static void reportPost(String postId, String postUid, String des, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("reason", des);
		params.put("aid", postId);
		params.put("fuid", postUid);
		params.put("from", "weiba_post");
		// content is an empty string because only ids are passed in; the other keys match
		// reportTiezi, so both calls send the same set of keys.
		params.put("content", "");
		ApiClient.get("index.php?app=api&mod=WeiboStatuses&act=do_denounce", params, callback);
	}

	/**
	 * 举报微博
	 * @param bean
	 * @param des
	 * @param callback
	 */
	public static void reportFeed(PostBean bean, String des, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("uid", UserPrefs.getInstance().getUserId());
		params.put("reason", des);
		params.put("aid", bean.feed_id);
		params.put("fuid", bean.uid);
		// from is feed here instead of weiba_post, and the bean's feed_id and uid fill aid and
		// fuid.
		params.put("from", "feed");
		params.put("content", bean.feed_content);
		ApiClient.get("index.php?app=api&mod=WeiboStatuses&act=do_denounce", params, callback);
	}
	
	
	/**
	 * 获取认证信息
	 * @param callback
	 */
	public static void getAuthenticate(ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// Sends only the token pair through get.
		ApiClient.get("index.php?app=api&mod=User&act=getAuthenticate", params , callback);
	}
	
	/***
	 * 提交认证信息
	 * @param info
	 * @param callback
	 */
	public static void submitAuthentication(AuthInfo info,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// usergroup_id 5 and verifiedCategory 7 are fixed values sent with every submission.
		params.put("usergroup_id", 5);
		params.put("verifiedCategory", 7);
		params.put("realname", info.realname);
		params.put("phone", info.phone);
		params.put("reason", info.reason);
		
		// Each attachment path becomes pic[i] with no explicit file name, unlike uploadGroupPost;
		// a missing file is reported and skipped, so the indices sent can have gaps the same way.
		if (info.attachs != null && info.attachs.size() > 0) {
			for(int i=0;i<info.attachs.size();i++) {
				try {
					params.put("pic["+i+"]", new File(info.attachs.get(i)));
				} catch (FileNotFoundException e) {
					StatService.reportException(AppContext.getInstance(), e);
					e.printStackTrace();
				}
			}
		}

		ApiClient.post("index.php?app=api&mod=User&act=doAuthenticate", params, callback);
	}
	
	/**
	 * 获取微博的赞列表
	 * @param feedId
	 * @param page
	 * @param callback
	 */
	public static void getFeedDiggs(String feedId, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// feedId is sent under id with page as an int; getFeedFavorites builds the same keys for a
		// different path.
		params.put("id", feedId);
		params.put("page", page);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=WeiboStatuses&act=diggs", params, callback);
	}
	
	/**
	 * 获取微博的收藏列表
	 * @param feedId
	 * @param page
	 * @param callback
	 */
	public static void getFeedFavorites(String feedId, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("id", feedId);
		params.put("page", page);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=WeiboStatuses&act=favorites", params, callback);
	}
	
	/**
	 * 获取专业列表
	 * @param schoolId
	 * @param eduId
	 * @param category
	 * @param page
	 * @param status 不为1时只取单个
	 * @param callback
	 */
	public static void getMajorList(String schoolId, int eduId, String category, int page, int status, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("school_id", schoolId);
		// eduId 0 and an empty or null category leave their keys out.
		if (eduId != 0)
			params.put("education_id", eduId);
		if (!TextUtils.isEmpty(category))
			params.put("major_category_id", category);
		// Any status other than 1 adds single=1, so 0 and 2 both add it and only 1 leaves it out.
		if (status != 1) {
			params.put("single", 1);
		}
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("page", page);
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getMajorList", params, callback);
	}

	/**
	 * 和学校信息相关的所有接口
	 * @param schoolId
	 * @param callback
	 * @param type
	 * @param countryId
	 */
	public static void getSchoolInfo(String schoolId, ApiCallback<String> callback, String type, int countryId) {
		String url = null;
		ApiParams params = new ApiParams();
		
		// type must be non-null, since a switch on a null String throws NullPointerException. Each
		// case picks one endpoint; the apply cases and the alumni cases also add keys of their
		// own.
		switch (type) {
		case "overview":
			url = "api.php?api_version=thinksns&mod=School&act=getSchoolInfo";
			break;
		case "detail":
			url = "api.php?api_version=thinksns&mod=School&act=getSchoolbasic";
			break;
		case "life":
			url = "api.php?api_version=thinksns&mod=School&act=getActivityList";
			break;
		case "others":
			url = "api.php?api_version=thinksns&mod=School&act=getSchoolOthersList";
			break;
		case "enroll":
			url = "api.php?api_version=thinksns&mod=School&act=getAdmissionInfo";
			break;
		case "fees":
			url = "api.php?api_version=thinksns&mod=School&act=getTuitionInfo";
			break;
		case "applay_flow":
			url = "api.php?api_version=thinksns&mod=School&act=getApplyList";
			params.put("apply_type", 1);
			// school_type is countryId minus 8, so countryId 9 sends 1 and 10 sends 2; apply_type
			// 1 or 2 separates the two apply lists.
			params.put("school_type", countryId - 8);
			break;
		case "applay_material":
			url = "api.php?api_version=thinksns&mod=School&act=getApplyList";
			params.put("apply_type", 2);
			params.put("school_type", countryId - 8);
			break;
		case "whereabouts":
			url = "index.php?app=api&mod=Academy&act=getSchoolAlumni";
			// The four alumni cases share one endpoint and differ only in type 1 to 4.
			params.put("type", 1);
			break;
		case "context":
			url = "index.php?app=api&mod=Academy&act=getSchoolAlumni";
			params.put("type", 2);
			break;
		case "major":
			url = "index.php?app=api&mod=Academy&act=getSchoolAlumni";
			params.put("type", 3);
			break;
		case "expertise":
			url = "index.php?app=api&mod=Academy&act=getSchoolAlumni";
			params.put("type", 4);
			break;
		}
		// The token pair and school_id are put after the switch, so each case sends them.
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("school_id", schoolId);
		ApiClient.post(url, params, callback);
	}
	
	/**
	 * 获取排名详细
	 * @param schoolId
	 * @param callback
	 */
	public static void getRankInfoList(String schoolId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("school_id", schoolId);
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getRankInfoList", params, callback);
	}
	
	/**
	 * 获取学校专业信息
	 * @param schoolId
	 * @param position
	 * @param callback
	 */
	public static void getMajorInfos(String schoolId, int position, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("school_id", schoolId);
		// position is sent unchanged as education_id.
		params.put("education_id", position);
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getMajorInfos", params, callback);
	}
	
	/**
	 * 获取排名榜
	 * @param callback
	 */
	public static void getCategoryRankList(ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getCategoryRankList", params, callback);
	}
	
	/**
	 * 根据排名榜id获取列表
	 * @param page
	 * @param rankCategoryId
	 * @param callback
	 */
	public static void getSchoolRankList(int page, int rankCategoryId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("page", page);
		// rankCategoryId is sent under rank_category_id together with page.
		params.put("rank_category_id", rankCategoryId);
		ApiClient.post("api.php?api_version=thinksns&mod=School&act=getSchoolRankList", params, callback);
	}
	
	/**
	 * 获取用户信息
	 * @param key
	 * @param value
	 * @param callback
	 */
	public static void getIMUserInfo(String key, String value, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// key names which field identifies the user, and the caller chooses it.
		params.put(key, value);
		ApiClient.post("index.php?app=api&mod=IM&act=getUserInfo", params, callback);
	}
	
	/**
	 * 通讯录匹配
	 * @param str
	 * @param callback
	 */
	public static void matchPhoneList(String str, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// The whole phone list travels as one string in phone_list, in whatever format the caller
		// built.
		params.put("phone_list", str);
		ApiClient.post("index.php?app=api&mod=IM&act=matchPhoneList", params, callback);
	}
	
	/**
	 * 获取公开讲座列表
	 * @param callback
	 */
	public static void getPublicLectureList(ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=Lecture&act=getPublicLectureList", params, callback);
	}
	
	/**
	 * 获取讲座列表
	 * @param title
	 * @param tag
	 * @param teacherId
	 * @param page
	 * @param callback
	 */
	public static void getLectureList(String title, String tag, String teacherId, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// title, teacher_id and tag are each optional filters left out when empty; page is sent on
		// every call.
		if (!TextUtils.isEmpty(title)) {
			params.put("title", title);
		}
		if (!TextUtils.isEmpty(teacherId)) {
			params.put("teacher_id", teacherId);
		}
		if (!TextUtils.isEmpty(tag)) {
			params.put("tag", tag);
		}
		params.put("page", page);
		ApiClient.post("index.php?app=api&mod=Lecture&act=getLectureList", params, callback);
	}
	
	/**
	 * 获取讲座信息
	 * @param lectureId
	 * @param callback
	 */
	public static void getLectureInfo(int lectureId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("lecture_id", lectureId);
		ApiClient.post("index.php?app=api&mod=Lecture&act=getLectureInfo", params, callback);
	}
	
	/**
	 * 报名讲座
	 * @param lectureId
	 * @param gradineId
	 * @param countryId
	 * @param twoWayId
	 * @param callback
	 */
	public static void addLectureUser(int lectureId, String gradineId, String countryId, String twoWayId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("lecture_id", lectureId);
		// gradineId, countryId and twoWayId are sent under grade, country and date.
		params.put("grade", gradineId);
		params.put("country", countryId);
		params.put("date", twoWayId);
		ApiClient.post("index.php?app=api&mod=Lecture&act=addLectureUser", params, callback);
	}
	
	/**
	 * 向服务器提交讲座相关日志
	 * @param id
	 * @param num
	 */
	public static void submitLectureLog(int id, int num) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("lecture_id", id);
		params.put("action_type", num);
		// callback is null, so nothing in this method receives the result of the log request.
		ApiClient.get("index.php?app=api&mod=Lecture&act=submitLectureUserLog", params, null);
	}
	
	/**
	 * 获取分享邀请码
	 * @param lectureId
	 * @param req
	 */
	public static void getShareLectureInviteCode(int lectureId, ApiCallback<String> req) {
		ApiParams params = new ApiParams();
		// lecture_id is put before the token pair.
		params.put("lecture_id", lectureId);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=Lecture&act=getShareLectureInviteCode", params, req);
	}
	
	/**
	 * 根据分类id或名称搜索用户
	 * @param cate_id
	 * @param query
	 * @param page
	 * @param callback
	 */
	public static void searchUsersByCategoryId(int cate_id, String query, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// A non-empty query replaces the category id: cate_name is sent and cate_id is dropped. An
		// empty or null query sends cate_id.
		if (TextUtils.isEmpty(query))
			params.put("cate_id", cate_id);
		else
			params.put("cate_name", query);
		params.put("page", page);
		ApiClient.post("index.php?app=api&mod=IM&act=searchByUesrCategory", params, callback);
	}
	
	/**
	 * 申请开通小组
	 * @param schoolItem
	 * @param remark
	 * @param callback
	 */
	public static void requestOpenWeiba(SchoolBean schoolItem, String remark, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// The school id and names come from the bean's academy getters.
		params.put("school_id", schoolItem.getAcademy_id());
		params.put("school_cnname", schoolItem.getAcademy_cnname());
		params.put("school_enname", schoolItem.getAcademy_enname());
		params.put("reason", remark);
		ApiClient.post("index.php?app=api&mod=Post&act=requestOpenWeiba", params, callback);
	}
	
	/**
	 * 获取兑换记录
	 * @param type
	 * @param page
	 * @param callback
	 */
	public static void getChangeRecord(int type, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// type 2 selects act getCouponChangeRecord; every other value selects act
		// getDubiChangeRecord.
		if (type == 2) {
			params.put("act", "getCouponChangeRecord");
		} else {
			params.put("act", "getDubiChangeRecord");
		}
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("page", page);
		ApiClient.post("index.php?app=api&mod=Account", params, callback);
	}
	
	/**
	 * 获取礼物排行
	 * @param receivedId
	 * @param belongType
	 * @param belongId
	 * @param page
	 * @param callback
	 */
	public static void getGiftRankList(String receivedId, int belongType, int belongId, int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("receive_user_id", receivedId);
		// belong_type and belong_id are the same pair sendGift sends.
		params.put("belong_type", belongType);
		params.put("belong_id", belongId);
		params.put("page", page);
		ApiClient.post("api.php?api_version=thinksns&mod=Gift&act=getGiftRankList", params, callback);
	}
	
	/**
	 * 获取礼品列表
	 * @param callback
	 */
	public static void getGiftList(ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("api.php?api_version=thinksns&mod=Gift&act=getGiftList", params, callback);
	}
	
	/**
	 * 赠送礼物
	 * @param giftId
	 * @param giftNum
	 * @param receivedId
	 * @param belongType
	 * @param belongId
	 * @param callback
	 */
	public static void sendGift(int giftId, int giftNum, String receivedId, int belongType, int belongId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		// gift_id, gift_num and the receiver go with the same belong pair used by getGiftRankList.
		params.put("gift_id", giftId);
		params.put("gift_num", giftNum);
		params.put("receive_user_id", receivedId);
		params.put("belong_type", belongType);
		params.put("belong_id", belongId);
		ApiClient.post("api.php?api_version=thinksns&mod=Gift&act=sendGift", params, callback);
	}
	
	/**
	 * 获取我的信用额度
	 * @param callback
	 */
	public static void getMyCreditValue( ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=Account&act=getMyCreditValue", params,callback);
	}
	
	/**
	 * 信用额度充值
	 * @param value
	 * @param type
	 * @param callback
	 */
	public static void doCreditCharge(int value,String type, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		// charge_type is a string and charge_value an int, both sent as given.
		params.put("charge_type", type);
		params.put("charge_value", value);
		ApiClient.post("index.php?app=api&mod=Account&act=doCreditCharge", params,callback);
	}
	
	/**
	 * 获取问题列表
	 * @param page
	 * @param user_id
	 * @param callback
	 */
	public static void getQuestionList( int page,String user_id, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("page",  page);
		// user_id is sent even when null or empty.
		params.put("user_id",  user_id);
		
		ApiClient.post("api.php?api_version=thinksns&mod=Ask&act=getQuestionList", params, callback);
	}
	
	/**
	 * 添加问题
	 * @param queStr
	 * @param mang_id
	 * @param questId
	 * @param callback
	 */
	public static void addQuestion(String queStr, String mang_id,String questId,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("question_info",  queStr);
		// mang_id is sent as answer_user_id and questId as ask_id.
		params.put("answer_user_id",  mang_id);
		params.put("ask_id",  questId);
		ApiClient.post("api.php?api_version=thinksns&mod=Ask&act=addQuestionInfo", params, callback);
	}
	
	/***
	 * 获取问答列表
	 * @param page
	 * @param callback
	 */
	public static void getAskList(int page,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("page",  page);
		ApiClient.post("api.php?api_version=thinksns&mod=Ask&act=getAskList", params, callback);
	}
	
	/**
	 * 获取问题评论列表
	 * @param page
	 * @param questId
	 * @param callback
	 */
	public static void getQuestionCommentList(int page,String questId,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("page",  page);
		params.put("question_id",  questId);
		ApiClient.post("api.php?api_version=thinksns&mod=Ask&act=getCommentList", params, callback);
	}
	
	/**
	 * 问题添加答案
	 * @param questionId
	 * @param answerContent
	 * @param callback
	 */
	public static void addQuestionAnswer(String questionId, String answerContent,ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("question_id",  questionId);
		params.put("answer_info",  answerContent);
		ApiClient.post("api.php?api_version=thinksns&mod=Ask&act=addQuestionAnswer", params, callback);	
	}
	
	/**
	 * 添加问题评论
	 * @param questionId
	 * @param comment
	 * @param toUserId
	 * @param callback
	 */
	public static void addQuestionComment(String questionId, String comment,String toUserId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("question_id",  questionId);
		params.put("comment_info",  comment);
		// to_user_id is added only when StringUtils.isEmpty reports it non-empty.
		if(!StringUtils.isEmpty(toUserId)) {
			params.put("to_user_id", toUserId);
		}
		ApiClient.post("api.php?api_version=thinksns&mod=Ask&act=addQuestionComment", params, callback);	
	}
	
	/**
	 * Fetches one question by question_id with the token pair.
	 */
	public static void getOneAskInfo(String questionId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("question_id",  questionId);
		ApiClient.post("api.php?api_version=thinksns&mod=Ask&act=getOneAskInfo", params, callback);
	}
	
	/***
	 * 问题点赞
	 * @param questionId
	 * @param digg
	 * @param callback
	 */
	public static void diggQuestion(String questionId,boolean digg,LiveQAAdapter.DiggCallback callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("question_id",  questionId);
		// digg picks act addQuestionDigg or delQuestionDigg; the URL names only the Ask module.
		if(digg) {
			params.put("act",  "addQuestionDigg");
		} else {
			params.put("act",  "delQuestionDigg");
		}
		// callback is a LiveQAAdapter.DiggCallback, passed to ApiClient.post like the ApiCallback
		// used by the other methods.
		ApiClient.post("api.php?api_version=thinksns&mod=Ask", params, callback);
	}
	
	/***
	 * 获取消息中心信息
	 * @param callback
	 */
	public static void getMsgInitInfo(ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		// Sends only the token pair through get.
		ApiClient.get("index.php?app=api&mod=Message&act=getMsgInitInfo", params, callback);
	}
	
	/**
	 * 获取礼物记录
	 * @param page
	 * @param callback
	 */
	public static void getGiftReceivedRecord(int page, ApiCallback callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("page", page);
		// callback is a raw ApiCallback here, unlike the ApiCallback<String> most methods take.
		ApiClient.post("index.php?app=api&mod=Account&act=getGiftReceivedRecord", params,callback);
	}
	
	/**
	 * 搜索功能
	 * @param page
	 * @param country
	 * @param education
	 * @param direction
	 * @param callback
	 */
	public static void searchUsersByCategory(int page, String country, String education, String direction, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("page", page);
		params.put("country", country);
		// cate_name is fixed to the label 认证学长 while country, education and direction vary; all
		// three are sent even when null.
		params.put("cate_name", "认证学长");
		params.put("education", education);//学历
		params.put("direction", direction);//方向
		ApiClient.post("index.php?app=api&mod=IM&act=searchByUesrCategory", params,callback);
	}
	
	/**
	 * 按act请求帖子接口
	 * @param act
	 * @param callback
	 */
	public static void getPostsByAct(String act, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// act comes from the caller, so any Post action can be reached; no page is sent.
		params.put("act", act);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=Post", params, callback);
	}
	
	/**
	 * 获取精华列表
	 * @param type
	 * @param page
	 * @param tag
	 * @param userId
	 * @param callback
	 */
	public static void getDigestPostList(int type, int page, String tag, String userId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// type 2 asks for one user's digest list and adds user_id; any other type asks for the
		// general list and ignores userId. tag is sent in both cases, even when empty.
		if (type == 2) {
			params.put("act", "getUserDigestList");
			params.put("user_id", userId);
		} else {
			params.put("act", "getDigestPostList");
		}
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("page", page);
		params.put("tag", tag);
		ApiClient.post("index.php?app=api&mod=Post", params, callback);
	}
	
	/**
	 * 获取指南列表
	 * @param type
	 * @param tag
	 * @param title
	 * @param callback
	 */
	public static void getGuideList(int type, String tag, String title, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		// type 2 sets act getMyGuideList with count 1000; types 1 and 3 set act getGuideList; any
		// other type sets no act.
		if (type == 2) {
			params.put("act", "getMyGuideList");
			params.put("count", 1000);
		} else if (type == 1 || type == 3) {
			params.put("act", "getGuideList");
		}
		if (!TextUtils.isEmpty(tag))
			params.put("tag", tag);
		if (!TextUtils.isEmpty(title))
			params.put("title", title);
		// The guide requests go through postWithVersion instead of post.
		ApiClient.postWithVersion("index.php?app=api&mod=Guide", params, callback);
	}
	
	/**
	 * 获取标签
	 * @param callback
	 */
	public static void getGuideTagList(ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.postWithVersion("index.php?app=api&mod=Guide&act=getGuideTagList", params, callback);
	}
	
	/**
	 * 收藏或取消收藏指南
	 * @param addTable
	 * @param value
	 * @param callback
	 */
	public static void collectGuide(boolean addTable, String value, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		// addTable picks act addGuideCollection or removeGuideCollection in the body.
		params.put("act", addTable ? "addGuideCollection" : "removeGuideCollection");
		params.put("guide_id", value);
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.postWithVersion("index.php?app=api&mod=Guide&act=getMyGuideList", params, callback);
	}
	
	/**
	 * 指南的详细信息
	 * @param id
	 * @param callback
	 */
	public static void getGuideInfo(String id, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("guide_id", id);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.postWithVersion("index.php?app=api&mod=Guide&act=getGuideInfo", params, callback);
	}
	
	/**
	 * 获取指南相关的评论
	 * @param id
	 * @param callback
	 */
	public static void getGuideCommentList(String id, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("guide_id", id);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.postWithVersion("index.php?app=api&mod=Guide&act=getCommentList", params, callback);
	}
	
	/**
	 * 添加指南的评论
	 * @param id
	 * @param content
	 * @param replyId
	 * @param callback
	 */
	public static void addGuideComment(String id, String content, String replyId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("guide_id", id);
		params.put("content", content);
		// replyId is checked with the uikit StringUtil rather than the project's StringUtils; when
		// empty, toCommentId is left out.
		if (!StringUtil.isEmpty(replyId))
			params.put("toCommentId", replyId);
		params.put("oauth_token", AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		ApiClient.postWithVersion("index.php?app=api&mod=Guide&act=addGuideComment", params, callback);
	}
	
	/**
	 * 获取推荐列表
	 * @param page
	 * @param callback
	 */
	public static void getRecommendList(int page, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		params.put("page", page);
		ApiClient.postWithVersion("index.php?app=api&mod=Application&act=getRecommendList", params, callback);
	}
	
	/**
	 * 更新我的精华标签
	 * @param tags
	 * @param callback
	 */
	public static void updateDigestTags(String tags, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("tags", tags);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=Post&act=updateMyDigestTag",params,callback);
	}
	
	/**
	 * 帖子--收藏
	 * @param collect
	 * @param collectId
	 * @param callback
	 */
	public static void collectPost(boolean collect, String collectId, ApiCallback callback) {
		ApiParams params = new ApiParams();
		params.put("act",  collect ? "addPostCollection" : "delPostCollection");
		params.put("post_id", collectId); 
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=Post", params, callback);
	}
	
	/**
	 * 获取该贴子的分享数据
	 * @param postId
	 * @param callback
	 */
	public static void getSharePostInfo(String postId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("post_id", postId);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=Post&act=getSharePostInfo", params, callback);
	}

	public static void diggPost(boolean digg, String postId, ApiCallback<String> callback) {
		// The action is chosen in the URL, so digg true gives act=addPostDigg and false
		// act=delPostDigg, rather than in the body as collectPost does.
		String url = "index.php?app=api&mod=Post&act=" + (digg ? "addPostDigg" : "delPostDigg");
		ApiParams params = new ApiParams();
		params.put("post_id", postId);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post(url, params, callback);
	}

	public static void getShareFeedInfo(String feedId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("feed_id", feedId);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post("index.php?app=api&mod=WeiboStatuses&act=getShareFeedInfo", params, callback);
	}
	
	/**
	 * 给评论点赞或取消赞
	 * @param isDiggComment
	 * @param commentId
	 * @param callback
	 */
	public static void diggComment(boolean isDiggComment, String commentId,ApiCallback<String> callback) {
		// As in diggPost, the action sits in the URL: true gives act=addCommentDigg and false
		// act=delCommentDigg.
		String url = "index.php?app=api&mod=WeiboStatuses&act=" + (isDiggComment ? "addCommentDigg" : "delCommentDigg");
		ApiParams params = new ApiParams();
		params.put("comment_id", commentId);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.post(url, params, callback);
	}
	
	/**
	 * 获取评论信息 
	 * @param commentId
	 * @param callback
	 */
	public static void getCommentInfo(String commentId, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("comment_id",  commentId);
		params.put("oauth_token",  AppContext.getInstance().getOauthToken()); 
		params.put("oauth_token_secret",  AppContext.getInstance().getOauthTokenSecret());
		ApiClient.postWithVersion("index.php?app=api&mod=WeiboStatuses&act=getCommentInfo", params, callback);
	}
	
	/**
	 * 获取评论列表
	 * @param feedId
	 * @param uid
	 * @param page
	 * @param req
	 */
	public static void getFeedComments(String feedId, String uid, int page, ApiCallback<String> req) {
		// 请求参数
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("id", feedId);
		// uid is sent under comment_id, count is fixed at "20", and page is turned into a string.
		params.put("comment_id", uid);
		params.put("page", page + "");
		params.put("count", "20");
		ApiClient.postWithVersion("index.php?app=api&mod=WeiboStatuses&act=comments", params, req);
	}
	
	/**
	 * 获取feed贴的评论
	 * @param feedId
	 * @param page
	 * @param req
	 */
	public static void getFeedCommentsPage(String feedId, int page, ApiCallback<String> req) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("id", feedId);
		// Same path as getFeedComments but with no comment_id or count, and page as an int.
		params.put("page", page);
		ApiClient.postWithVersion("index.php?app=api&mod=WeiboStatuses&act=comments", params, req);
		
	}
	
	/**
	 * 获取帖子的内容
	 * @param postId
	 * @param req
	 */
	public static void getPostInfo(String postId, ApiCallback<String> req) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("post_id", postId);
		// remove_content is fixed to "1" on every call.
		params.put("remove_content", "1");
		ApiClient.postWithVersion("index.php?app=api&mod=Post&act=getPostInfo", params, req);
	}
	
	/**
	 * 添加楼层
	 * @param postId
	 * @param content
	 * @param req
	 */
	public static void addPostStorey(String postId, String content, ApiCallback<String> req) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("post_id", postId);
		params.put("content", content);
		ApiClient.postWithVersion("index.php?app=api&mod=Post&act=addPostStorey", params, req);
	}
	
	/**
	 * 添加楼层内的回复
	 * @param replayId
	 * @param content
	 * @param req
	 */
	public static void addStoreyReply(String replayId, String content, ApiCallback<String> req) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("reply_id", replayId);
		params.put("content", content);
		ApiClient.postWithVersion("index.php?app=api&mod=Post&act=addStoreyReplay", params, req);
	}
	
	/**
	 * 给单个贴子上传评论图片
	 * @param postId
	 * @param commentId
	 * @param imgPath
	 * @param callback
	 */

	public static void uploadCommentImages(String postId, String commentId, List<String> imgPath, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
        params.put("oauth_token", AppContext.getInstance().getOauthToken());
        params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());

        params.put("post_id", postId);
        // commentId is sent under the content key.
        params.put("content", commentId);
    	// Same picture loop as uploadGroupPost: a null list sends no pictures, and a missing file
    	// is reported and skipped, leaving its index unused.
    	for (int i = 0; imgPath != null && i < imgPath.size(); i++) {
    		File file;
    		try {
    			file = new File(imgPath.get(i));
				params.put("pic[" + i + "]", file.getName(), file);
			} catch (FileNotFoundException e) {
				StatService.reportException(AppContext.getInstance(), e);
				e.printStackTrace();
			}
    	}
    	ApiClient.postWithVersion("index.php?app=api&mod=Post&act=uploadCommentImg", params, callback);
	}
	
	/**
	 * 获得首页的数据
	 * @param callback
	 */
	public static void getHomeInfo(ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());	
		
		ApiClient.postWithVersion("index.php?app=api&mod=Application&act=getHomeInfo", params, callback);
	}
	
	/**
	 * 添加评论
	 * @param isFriendCircle 
	 * @param feedId
	 * @param uid
	 * @param content
	 * @param commentUid
	 * @param toCommentId
	 * @param toUid
	 * @param callback
	 */
	public static void addComment(int isFriendCircle, String feedId, String uid, String content, String commentUid, String toCommentId, String toUid, ApiCallback<String> callback) {
		ApiParams params = new ApiParams();
		params.put("oauth_token_secret", AppContext.getInstance().getOauthTokenSecret());
		params.put("oauth_token", AppContext.getInstance().getOauthToken());
		params.put("isFriendsCircle", isFriendCircle);//朋友圈类型
		params.put("row_id", feedId);
		params.put("content", content);
		params.put("uid", uid);
		params.put("app_uid", commentUid);
		// Unlike commentFeed, to_comment_id and to_uid are sent on every call with whatever values
		// are passed, empty or null included.
		params.put("to_comment_id", toCommentId);
		params.put("to_uid", toUid);	
		
		// Same comment path as commentFeed, but sent through postWithVersion.
		ApiClient.postWithVersion("index.php?app=api&mod=WeiboStatuses&act=comment", params, callback);
	}
	
}
