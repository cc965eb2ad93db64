/*
 * Feeds a list of PostBean items into reusable post rows and handles taps on them. getRealView
 * binds one row through a ViewHolder cached in the row's tag. It stores the row position as the
 * tag of the avatar, like, collect and time views and registers the adapter itself as their click
 * listener. onClick reads that tag back to get the PostBean, then opens the user page, toggles
 * like or collect, or shows a delete/report dialog. Like and collect change the bean and the
 * screen at once, while delete and report update the UI from their ApiCallback.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.AttachBean;
import com.belsara.dudusns.bean.PostBean;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.bean.tie.TieZi;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.emoji.EmojiUtils;
import com.belsara.dudusns.dudu_library.media.ImageGalleryActivity;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.belsara.dudusns.widget.CircleImageView;
import com.tencent.stat.StatService;

import java.util.List;

public class PostForOneAdapter extends BaseListAdapter<PostBean> implements View.OnClickListener {

	/**
	 * Used to start activities, dialogs and the image gallery from click handlers and to load
	 * report types; rows are inflated with the parent's context instead.
	 */
	protected Context context;
	protected int feedType;
	/**
	 * Longest content string shown, including the five-character "...更多" suffix that replaces
	 * cut-off text.
	 */
	protected int maxContentLength;

	/**
	 * Rows are recycled, so every post-dependent text and visibility is set on each call,
	 * including the title, the forum count bar and all three image grids; otherwise a row would
	 * keep state from the post it last showed.
	 */
	@Override
	protected View getRealView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only when it carries a holder in its tag; otherwise a new row
		// is inflated, and its holder is built and stored in the tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_post_n, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		PostBean bean = list.get(position);
		final String avatar = bean.getAvatar_middle();
		ImageLoader.getInstance().displayImage(avatar, holder.face,
				ImageOptions.avatarOptions);
		holder.face.setTag(position);
		holder.face.setOnClickListener(this);
		holder.uname.setText(bean.getUname());
		setTime(holder.time, bean.ctime);
		setSex(holder.sex, bean.sex);
		setSchool(holder.school, bean.abroad_academy);
		// The study-status badge is shown only when a school is set; without one, setSchool shows
		// the not_school text and the badge is hidden.
		if(!StringUtils.isEmpty(bean.abroad_academy)){
			setStatus(holder.status, bean.abroad_status);
		}else{
			holder.status.setVisibility(View.GONE);
		}
		//赞
		holder.zan.setText("");
		// Both counts are blanked first because setCountText leaves the text untouched for an
		// empty count, which would otherwise keep a recycled row's old number.
		holder.comment.setText("");
		setCountText(holder.zan, bean.getDigg_count());
		setCountText(holder.comment, bean.getComment_count());
		// An is_digg or is_coll value of 1 marks the post as liked or collected, shown through the
		// selected state of the views.
		holder.zan.setSelected(bean.is_digg == 1);
		holder.collect.setSelected(bean.is_coll == 1);
		holder.flCollect.setTag(position);
		holder.flZan.setTag(position);
		holder.flZan.setOnClickListener(this);
		holder.flCollect.setOnClickListener(this);
		// The title and forum count bar are hidden by default and shown only in the weiba_post
		// branch below.
		holder.title.setVisibility(View.GONE);
		holder.ll_tiezi_count.setVisibility(View.GONE);
		//截取content
		String content = null;
		// For weiba_post items, the title, content and forum name come from the TieZi in
		// api_source; other items use the feed content.
		if("weiba_post".equals(bean.getType())){
			TieZi tieZi = bean.getApi_source();
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(tieZi.title);
			holder.ll_tiezi_count.setVisibility(View.VISIBLE);
			holder.comment_number.setText("来自贴吧 "+tieZi.weiba_name);
			content = tieZi.content;
			
		}else{
			content = bean.getFeed_content();
		}
		
		//设置内容
		if(!StringUtils.isEmpty(content)){
			// Example: with maxContentLength 100 and 130 characters of content, the text is cut to
			// its first 95 characters and the 5-character "...更多" is appended, giving exactly 100.
			if(content.length() > maxContentLength){
				content = content.substring(0, maxContentLength-"...更多".length());
				//重新组装
				content += "...更多";
			}
			holder.content.setVisibility(View.VISIBLE);
			// Not focusable and not long-clickable, so the text view does not take focus or long
			// presses away from the list row.
			holder.content.setFocusable(false);
			holder.content.setDispatchToParent(true);
			holder.content.setLongClickable(false);
			//转换成了span的网页格式
			Spanned span = Html.fromHtml(SpeciaTextView.passThrough(content));
			// HTML is rendered first and only its plain text reaches the emoji builder, so HTML
			// styling is dropped and only emoji spans remain.
			Spannable spannable = EmojiUtils.buildEmojiSpannable(holder.content.getResources(), span.toString());
			//加颜色
			if(content.endsWith("...更多")){
				// For truncated text, the html_color span covers the last three characters of the
				// emoji text, the tail of the appended suffix.
				SpannableStringBuilder builder= new SpannableStringBuilder();
				builder.append(spannable);
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(holder.content.getResources().getColor(R.color.html_color));
				builder.setSpan(colorSpan, spannable.length()-3, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable = builder;
			}
			holder.content.setText(spannable);
		}else{
			holder.content.setVisibility(View.GONE);
		}
		
		// The grid is chosen by attachment count: 1 uses mGvImgFor1, 2 or 4 use mGvImgFor2And4,
		// and any other count uses mGvImg. The unused grids are hidden, and all three are hidden
		// when there are no attachments.
		if(bean.attach != null && bean.attach.size() != 0){
			if( bean.attach.size() == 1){
				
				holder.mGvImg.setVisibility(View.GONE);
				holder.mGvImgFor1.setVisibility(View.VISIBLE);
				holder.mGvImgFor2And4.setVisibility(View.GONE);
				holder.mGvImgFor1.setAdapter(new AttachImageAdapter(bean.attach));
				holder.mGvImgFor1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// The bean is fetched again by the position captured when the listener was
						// set. Each image uses attach_url when present, else attach_medium, and
						// the tapped index pos opens the gallery at that image.
						List<AttachBean> attach = list.get(position).attach;
						String[] images = new String[attach.size()];
						for (int i = 0; i < attach.size(); i++) {
							if (attach.get(i).attach_url != null) {
								images[i] = attach.get(i).attach_url;
							} else {
								images[i] = attach.get(i).attach_medium;
							}
						}
						ImageGalleryActivity.show(context, images, pos, true);
					}
				});
			}else if(bean.attach.size() == 2 || bean.attach.size() == 4){
				
				holder.mGvImg.setVisibility(View.GONE);
				holder.mGvImgFor1.setVisibility(View.GONE);
				holder.mGvImgFor2And4.setVisibility(View.VISIBLE);
				holder.mGvImgFor2And4.setAdapter(new AttachImageAdapter(bean.attach));
				holder.mGvImgFor2And4.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						List<AttachBean> attach = list.get(position).attach;
						String[] images = new String[attach.size()];
						for (int i = 0; i < attach.size(); i++) {
							if (attach.get(i).attach_url != null) {
								images[i] = attach.get(i).attach_url;
							} else {
								images[i] = attach.get(i).attach_medium;
							}
						}
						ImageGalleryActivity.show(context, images, pos, true);
					}
				});
			}else{
				
				holder.mGvImg.setVisibility(View.VISIBLE);
				holder.mGvImgFor1.setVisibility(View.GONE);
				holder.mGvImgFor2And4.setVisibility(View.GONE);
				holder.mGvImg.setAdapter(new AttachImageAdapter(bean.attach));
				holder.mGvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						List<AttachBean> attach = list.get(position).attach;
						String[] images = new String[attach.size()];
						for (int i = 0; i < attach.size(); i++) {
							if (attach.get(i).attach_url != null) {
								images[i] = attach.get(i).attach_url;
							} else {
								images[i] = attach.get(i).attach_medium;
							}
						}
						ImageGalleryActivity.show(context, images, pos, true);
					}
				});
			}
		}else{
			holder.mGvImg.setVisibility(View.GONE);
			holder.mGvImgFor1.setVisibility(View.GONE);
			holder.mGvImgFor2And4.setVisibility(View.GONE);
		}
		
		// A tap on the time area leads to the delete/report dialog in onClick.
		holder.ll_time.setTag(position);
		holder.ll_time.setOnClickListener(this);
		return convertView;
	}
	
	private void setSchool(TextView schToast,String school){
		if(!TextUtils.isEmpty(school)){
			schToast.setText(school);
		}else{
			schToast.setText(schToast.getResources().getString(R.string.not_school));
		}
	}
	
	/**
	 * Status "1", "2" and "3" select the want_to, studying and graduate text with a matching
	 * background; any other value, null included, hides the badge.
	 */
	private void setStatus(TextView statusTextView,String status){
		if ("1".equals(status)){
			statusTextView.setText(R.string.want_to);
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setBackgroundResource(R.drawable.xiangqu);
		}else if ("2".equals(status)) {
			statusTextView.setText(R.string.studying);
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setBackgroundResource(R.drawable.zaidu);
		}else if ("3".equals(status)) {
			statusTextView.setText(R.string.graduate);
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setBackgroundResource(R.drawable.biye);
		}else{
			statusTextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only "1" selects the man icon; every other value, null included, selects the meizi icon.
	 */
	private void setSex(ImageView sex,String sexStr){
		if("1".equals(sexStr)){
			sex.setImageResource(R.drawable.man);
		}else{
			sex.setImageResource(R.drawable.meizi);
		}
	}
	
	/**
	 * Any exception while setting the time text is printed and reported through StatService rather
	 * than breaking the row bind.
	 */
	private void setTime(TextView cTime,CharSequence time){
		try {
			cTime.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
			//上报异常
			StatService.reportException(AppContext.getInstance(), e);
		}
	}

	/**
	 * Counts below 1 show as empty text, so "0" displays nothing; an empty or null count leaves
	 * the current text unchanged.
	 */
	public void setCountText(TextView text, String count) {
		if (!TextUtils.isEmpty(count)) {

			if (Integer.valueOf(count) < 1) {
				text.setText("");
			} else {
				text.setText(count);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Every view that uses this listener gets its row position as its tag in getRealView, so
		// this cast holds for all handled ids.
		final PostBean bean = getDataItem((Integer) v.getTag());

		LogUtils.d(v.toString());
		switch (v.getId()) {
			case R.id.iv_face:// 进入个人中心
				Navigator.startUserCenter(context,bean.getUid(),null,null);
				break;
			// Like, collect and the action dialog need a login; a logged-out user is sent to the
			// login screen instead.
			case R.id.fl_zan:// 赞
				if (!AppContext.getInstance().isLogin()) {
					Navigator.startLoginActivity(context, true);
				} else {
					// The search starts at the tapped fl_zan container, so it finds the count view
					// inside this row.
					toggleDigg(bean, v.findViewById(R.id.tv_zan));
				}
				break;
			case R.id.ll_time:// 举报、删除
				if (!AppContext.getInstance().isLogin()) {
					Navigator.startLoginActivity(context, true);
				} else {
					showActionDialog(bean);
				}
				break;
			case R.id.fl_collect:// 收藏
				if (!AppContext.getInstance().isLogin()) {
					Navigator.startLoginActivity(context, true);
				} else {
					toggleCollect(bean, v.findViewById(R.id.tv_collect));
				}
				break;
			default:
				break;
		}
	}

	private void showActionDialog(final PostBean bean) {
		final String[] labels;
		// The post's owner gets delete and report, others only report; the tapped label's text,
		// not its index, decides the action.
		if(UserPrefs.getInstance().getUserId().equals(bean.getUid())){
			labels = new String[] { "删除", "举报" };
		}else{
			labels = new String[] { "举报" };
		}
		final ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(context);
		dialog.setItems(labels, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if(labels[position].equals("删除")){
					deletePost(bean);
				}else{
					reportPost(bean);
				}
			}
		});
		dialog.setButton(R.string.cancle, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The report-type dialog stays open while the request runs and is dismissed only in the
	 * success or failure callback.
	 */
	private void reportPost(final PostBean bean) {
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
		} else {
			final String[] types = context.getResources().getStringArray(
					R.array.report_type);
			final ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(context);
			dialog.setItems(types, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					DuduApi.reportFeed(bean, types[position], new ApiCallback() {

						@Override
						public void onSuccess(Object response) {
							handleResult((String)response);
						}

						public void handleResult(String result) {
							// The response string is parsed as JSON into a ResultBean, whose info
							// text becomes the toast.
							ResultBean rb = JsonUtils.fromJson(result,
									ResultBean.class);
							dialog.dismiss();
							AppContext.showToast(rb.getInfo());
						}
						
						@Override
						public void onFailure(String failMsg) {
							dialog.dismiss();
							if (!StringUtils.isEmpty(failMsg)) {
								AppContext.showToast(failMsg);
							} else {
								AppContext.showToast("举报失败");
							}
						}
					});

				}
			});
			dialog.setButton(R.string.cancle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();

		}

	}
	
	private void deletePost(final PostBean bean){
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error_click_to_refresh);
		}else{
			DuduApi.deleteWeibo(bean.getFeed_id(), new ApiCallback() {

				@Override
				public void onSuccess(Object response) {
					handleResult((String)response);
				}

				public void handleResult(String result) {
					ResultBean rb = JsonUtils.fromJson(result,ResultBean.class);
					// The bean is removed from the backing list and the list redrawn, so the post
					// disappears without a reload.
					list.remove(bean);
					notifyDataSetChanged();
					AppContext.showToast(rb.getInfo());
				}

				@Override
				public void onFailure(String failMsg) {
					if (!StringUtils.isEmpty(failMsg)) {
						AppContext.showToast(failMsg);
					} else {
						AppContext.showToast("删除动态失败");
					}
				}
			});
		}
		
	}

	/**
	 * 切换赞的状态
	 */
	private void toggleDigg(PostBean postBean, View v) {
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error);
			return;
		}
		if (postBean != null) {
			// Liking one's own post is refused before any state changes.
			if (postBean.getUid().equals(UserPrefs.getInstance().getUserId())) {
				AppContext.showToastShort("不能为自己点赞~");
				return;
			}
			String count = postBean.getDigg_count();
			// A missing count is treated as 0 so parseInt has a number to add to.
			if (TextUtils.isEmpty(count)) {
				count = "0";
			}
			//是否赞过，没有赞过要赞，否则要取消赞
			int isDigg = postBean.getIs_digg();
			//改变邦定的数据
			postBean.setIs_digg(isDigg == 1 ? 0 : 1);
			//将要变更的数值
			String countV = String.valueOf(Integer.parseInt(count) + (isDigg == 1 ? -1 : 1));
			//Api 切换数据
			DuduApi.diggFeed(isDigg != 1, feedType, postBean.getFeed_id(), null);
			//变更数值
			postBean.setDigg_count(countV);
			//更新按钮
			v.setSelected(postBean.getIs_digg() == 1);
			if (v instanceof TextView) {
				((TextView) v).setText("0".equals(postBean.getDigg_count())?"":postBean.getDigg_count());
			}
		}
	}

	/**
	 * 切换收藏状态
	 */
	private void toggleCollect(PostBean postBean, View v) {
		if (!SystemUtils.isNetworkAvailable()) {
			AppContext.showToast(R.string.error_view_network_error);
			return;
		}
		// Same immediate flip as toggleDigg but without a counter: is_coll switches between 0 and
		// 1, and favoriteFeed is told whether the post is now collected.
		int isCollection = postBean.getIs_coll();
		postBean.setIs_coll(isCollection == 1 ? 0 : 1);
		DuduApi.favoriteFeed(isCollection != 1, feedType, postBean.getFeed_id(), null);
		//更新数据
		v.setSelected(postBean.getIs_coll() == 1);
	}

	/**
	 * Holds one row's views; the constructor binds every field through ButterKnife.inject before
	 * getRealView uses the holder.
	 */
	static class ViewHolder {
		@InjectView(R.id.tv_uname)
		public TextView uname;
		@InjectView(R.id.tv_time)
		public TextView time;
		@InjectView(R.id.iv_sex)
		public ImageView sex;
		@InjectView(R.id.tv_status)
		public TextView status;
		@InjectView(R.id.tv_school)
		public TextView school;
		@InjectView(R.id.tiezi_content)
		public SpeciaTextView content;//内容
		@InjectView(R.id.gv_img)
		GridView mGvImg;//图片三个以内及四个以外
		@InjectView(R.id.gv_img_for_2_and_4)
		GridView mGvImgFor2And4;//图片两个及四个
		@InjectView(R.id.iv_img_1)//图片1个
		GridView mGvImgFor1;
		@InjectView(R.id.tv_zan)
		public TextView zan;
		@InjectView(R.id.tv_comment)
		public TextView comment;
		@InjectView(R.id.tv_collect)
		public TextView collect;
		@InjectView(R.id.iv_face)
		public CircleImageView face;
		@InjectView(R.id.ll_tiezi_count)
		public LinearLayout ll_tiezi_count;
		@InjectView(R.id.ll_post_count)
		public LinearLayout ll_post_count;
		@InjectView(R.id.tv_tiezi_browse_number)
		public TextView browse_number;
		@InjectView(R.id.tv_tiezi_comment_number)
		public TextView comment_number;
		@InjectView(R.id.tv_titie)
		public TextView title;
		@InjectView(R.id.ll_time)
		public LinearLayout ll_time;
		@InjectView(R.id.fl_zan)
		View flZan;
		@InjectView(R.id.fl_comment)
		View flComment;
		@InjectView(R.id.fl_collect)
		View flCollect;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
