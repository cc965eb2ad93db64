/*
 * Shows one of several page states over list content: a load or network error, a loading
 * animation, no data, hidden, or a prompt to log in. Callers drive it through setErrorType with
 * codes 1 to 6. Each code swaps the image, text and progress image inside one inflated child
 * layout and records the code in errorState. Taps on the layout or its image reach the listener
 * from setOnLayoutClickListener only while clickEnabled is true, and the loading state turns it
 * off. setVisibility is overridden, so hiding by any route stops the animation and records state
 * 4.
 */
package com.belsara.dudusns.ui.empty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;

public class EmptyLayout extends LinearLayout implements android.view.View.OnClickListener {

	/**
	 * Last state code set by setErrorType, from 1 to 6. It becomes 4 whenever the view is hidden
	 * through setVisibility(GONE), and it is 0 before any call.
	 */
	private int errorState;

	/**
	 * setErrorType replaces this drawable for states 1, 3, 5 and 6 and hides the view while
	 * loading.
	 */
	public ImageView errorImage;

	private TextView errorText;

	private View errorView;

	/**
	 * Gets taps on both the whole layout and errorImage, but only while clickEnabled is true.
	 */
	private OnClickListener layoutClickListener;

	/**
	 * Custom no-data image. 0 means unset, so state 3 falls back to page_icon_empty.
	 */
	private int noDataImgRes = 0;

	/**
	 * Built lazily from progressImage's background the first time the loading state is shown, then
	 * reused on later calls.
	 */
	private AnimationDrawable loadingAnimation;

	private ImageView progressImage;

	/**
	 * False only after the loading state, so taps during loading are not passed to
	 * layoutClickListener.
	 */
	private boolean clickEnabled = true;

	/**
	 * Custom no-data text. Null means the default string resource is used.
	 */
	private String noDataContent = null;
	private final Context context;

	public EmptyLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// Inflated without a parent, so the XML root's layout params are dropped and addView below
		// gives it LinearLayout defaults.
		View view = LayoutInflater.from(context).inflate(R.layout.view_error_layout, null, false);
		errorImage = (ImageView) view.findViewById(R.id.img_error_layout);
		errorText = (TextView) view.findViewById(R.id.tv_error_layout);
		errorView = view.findViewById(R.id.pageerrLayout);
		progressImage = (ImageView) view.findViewById(R.id.animProgress);

		setBackgroundColor(Color.WHITE);
		// The layout is its own click listener; see onClick below.
		setOnClickListener(this);

		// The image gets its own listener with the same clickEnabled gate, and passes the image
		// view, not the layout, as v.
		errorImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickEnabled && layoutClickListener != null) {
					layoutClickListener.onClick(v);
				}
			}
		});
		addView(view);
	}

	public int getErrorState() {
		return errorState;
	}

	@Override
	public void onClick(View v) {
		if (clickEnabled && layoutClickListener != null) {
			layoutClickListener.onClick(v);
		}
	}

	public void setErrorMessage(String msg) {
		errorText.setText(msg);
	}

	public void setErrorImag(int imgResourceId) {
		errorImage.setImageResource(imgResourceId);
	}

	/**
	 * Switches to state i: 1 is a load or network error, 2 loading, 3 no data with an optional
	 * custom image, 4 hidden, 5 no data with the default image, 6 a login prompt. Any other value
	 * only makes the layout visible. For example, calling setErrorType(2) twice builds the
	 * animation once and starts it on both calls.
	 */
	public void setErrorType(int i) {

		int defaultImgRes = R.drawable.page_icon_empty;

		// Every code makes the view visible first, and case 4 hides it again. The overridden
		// setVisibility also stops a running animation here, which is why case 2 starts it again
		// below.
		setVisibility(View.VISIBLE);
		switch (i) {
		case 1:
			// network or load error
			errorState = 1;
			// The message and picture depend on connectivity at call time: a load failure when a
			// network is available, a network failure otherwise.
			if (SystemUtils.isNetworkAvailable()) {
				errorText.setText(R.string.error_view_load_error_click_to_refresh);
				errorImage.setImageResource(R.drawable.pagefailed_bg);
			} else {
				errorText.setText(R.string.error_view_network_error_click_to_refresh);
				errorImage.setImageResource(R.drawable.page_icon_network);
			}

			errorImage.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.GONE);
			clickEnabled = true;
			break;
		case 2:
			// loading
			errorState = 2;
			progressImage.setVisibility(View.VISIBLE);
			// The background is set and cast only once, and later loading calls reuse the same
			// AnimationDrawable. The cast requires page_loading to be an animation-list drawable.
			if (loadingAnimation == null) {
				progressImage.setBackgroundResource(R.drawable.page_loading);
				loadingAnimation = (AnimationDrawable) progressImage.getBackground();
			}
			loadingAnimation.start();
			errorImage.setVisibility(View.GONE);
			errorText.setText(R.string.error_view_loading);
			// Taps are ignored during loading until state 1, 3 or 5 turns them back on.
			clickEnabled = false;
			break;
		case 3:
			// no data
			errorState = 3;
			errorImage.setImageResource(noDataImgRes != 0 ? noDataImgRes : defaultImgRes);
			errorImage.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.GONE);
			showNoDataText();
			clickEnabled = true;
			break;
		case 4:
			// hide layout
			if (errorState == 6) {
				errorText.setText(R.string.error_view_click_to_refresh);
				errorText.setTextColor(getResources().getColor(R.color.main_gray));
				errorText.setBackgroundColor(Color.TRANSPARENT);
				errorText.setOnClickListener(null);
			}
			// errorState becomes 4 inside the overridden setVisibility, so this case does not set
			// it itself.
			setVisibility(View.GONE);
			break;
		case 5:
			// empty with default image
			errorState = 5;
			// Unlike case 3, this case ignores noDataImgRes and always uses the default image.
			errorImage.setImageResource(R.drawable.page_icon_empty);
			errorImage.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.GONE);
			showNoDataText();
			clickEnabled = true;
			break;
		case 6:
			// not logged in
			errorState = 6;
			errorImage.setImageResource(R.drawable.bg_no_login);
			errorImage.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.GONE);
			errorText.setText("登录查看我的消息");
			errorText.setTextColor(Color.WHITE);
			errorText.setBackgroundResource(R.drawable.selector_bg_btn);
			// The listener checks errorState again at tap time. After another state replaces 6,
			// the leftover listener does nothing until case 4 removes it.
			errorText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (errorState == 6) {
						Navigator.startLoginActivity(getContext(), true);
					}
				}
			});
			break;

		}
	}

	public void setNoDataContent(String noDataContent) {
		// Takes effect at the next showNoDataText call, that is, the next state 3 or 5.
		this.noDataContent = noDataContent;
	}

	/**
	 * 设置点击监听
	 * 
	 * @param onClickListener
	 */
	public void setOnLayoutClickListener(OnClickListener onClickListener) {
		this.layoutClickListener = onClickListener;
	}

	public void showNoDataText() {
		// Uses noDataContent whenever it is non-null, otherwise the default no-data string.
		if (noDataContent != null) {
			errorText.setText(noDataContent);
		} else {
			errorText.setText(R.string.error_view_no_data);
		}
	}

	/**
	 * 设置nodata的图片
	 * 
	 * @param noDataImgRes
	 */
	public void setNoDataImgRes(int noDataImgRes) {
		// Passing 0 restores the default image for state 3.
		this.noDataImgRes = noDataImgRes;
	}

	@Override
	public void setVisibility(int visibility) {
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		if (visibility == View.GONE) {
			errorState = 4;
		}
		super.setVisibility(visibility);
	}

}
