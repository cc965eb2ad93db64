/*
 * A placeholder view that covers content with one of several states (network error, loading, no
 * data, not logged in) or hides itself. setErrorType is the single entry point: it makes the view
 * visible, swaps the image, text and progress animation for the requested state, and records that
 * state in errorState. Taps on the layout or its image reach the listener set by
 * setOnLayoutClickListener only while clickable is true, and the loading state turns clickable
 * off. setVisibility is overridden so that hiding records HIDE_LAYOUT and stops the loading
 * animation. noDataText and noDataImgRes are read each time a no-data state is shown.
 */
package com.belsara.dudusns.dudu_library.ui.empty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsara.dudusns.dudu_library.LoginNavigator;
import com.belsara.dudusns.dudu_library.R;
import com.belsara.dudusns.dudu_library.util.SystemUtils;

/**
 * 自定义空页面布局，包含：
 * error page, loading page 和 empty page
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The last state applied by setErrorType, one of the constants below. setVisibility(GONE) sets
     * it to HIDE_LAYOUT no matter which path hid the view.
     */
    private int errorState;

    private TextView errorText;
    public ImageView errorImage;
    private ImageView progressView;
    private View errorPageView;
    private final Context context;
    /**
     * A custom image for NODATA; 0 means the default page_icon_empty is used.
     */
    private int noDataImgRes = 0;
    /**
     * Gates both click paths. Only the loading state sets it to false, so taps are ignored while a
     * load is shown.
     */
    private boolean clickable = true;
    /**
     * A custom no-data message; null selects the error_view_no_data string.
     */
    private String noDataText = null;

    /**
     * Taken from progressView's background the first time loading is shown, then reused on later
     * loads.
     */
    private AnimationDrawable loadingAnimation;
    private OnClickListener layoutClickListener;

    /**
     * These are the values setErrorType accepts. Any other value makes the view visible but
     * changes nothing else.
     */
    private final static int NETWORK_ERROR = 1;
    private final static int NETWORK_LOADING = 2;
    private final static int NODATA = 3;
    private final static int HIDE_LAYOUT = 4;
    private final static int NODATA_DEFAULT_IMG = 5;
    private final static int NO_LOGIN = 6;

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so layout_* attributes on the inflated root are dropped;
        // addView below attaches it with this LinearLayout's default params.
        View errorLayout = LayoutInflater.from(context).inflate(R.layout.view_error_layout, null, false);
        errorImage = errorLayout.findViewById(R.id.img_error_layout);
        errorText = errorLayout.findViewById(R.id.tv_error_layout);
        errorPageView = errorLayout.findViewById(R.id.pageerrLayout);

        progressView = errorLayout.findViewById(R.id.animProgress);

        setBackgroundColor(Color.WHITE);
        // The whole layout and the image both forward taps to layoutClickListener. errorText has
        // no listener here; it gets its own only in the NO_LOGIN state.
        setOnClickListener(this);
        errorImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickable && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });

        addView(errorLayout);
    }

    public int getErrorState() {
        return errorState;
    }

    @Override
    public void onClick(View v) {
        if (clickable && layoutClickListener != null)
            layoutClickListener.onClick(v);
    }

    public void setErrorMessage(String msg) {
        errorText.setText(msg);
    }

    public void setErrorImag(int imgResource) {
        try {
            errorImage.setImageResource(imgResource);
        } catch (Exception e) {
        }
    }

    public void setErrorType(int i) {
        // Runs first for every state, including HIDE_LAYOUT, which hides the view again.
        // setVisibility(VISIBLE) also stops a running loading animation and leaves errorState
        // untouched.
        this.setVisibility(View.VISIBLE);
        switch (i) {
            case NETWORK_ERROR:
                errorState = NETWORK_ERROR;
                // SystemUtils.isBeforeHoneycomb chooses between the generic load-error text and
                // image and the network-specific pair.
                if (SystemUtils.isBeforeHoneycomb) {
                    errorText.setText(R.string.error_view_load_error_click_to_refresh);
                    errorImage.setImageResource(R.drawable.pagefailed_bg);
                } else {
                    errorText.setText(R.string.error_view_network_error_click_to_refresh);
                    errorImage.setImageResource(R.drawable.page_icon_network);
                }
                errorImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                clickable = true;
                break;
            case NETWORK_LOADING:
                errorState = NETWORK_LOADING;
                progressView.setVisibility(View.VISIBLE);
                // The AnimationDrawable is fetched only once. Later loading calls restart the same
                // instance, which the setVisibility call above has just stopped.
                if (loadingAnimation == null) {
                    progressView.setBackgroundResource(R.drawable.page_loading);
                    loadingAnimation = (AnimationDrawable) progressView.getBackground();
                }
                loadingAnimation.start();
                errorImage.setVisibility(View.GONE);
                errorText.setText(R.string.error_view_loading);
                clickable = false;
                break;
            case NODATA:
                errorState = NODATA;
                // Uses the image set with setNoDataImgRes if there is one, otherwise the default
                // empty icon.
                errorImage.setImageResource(noDataImgRes == 0 ? R.drawable.page_icon_empty : noDataImgRes);
                errorImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                updateNoDataText();
                clickable = true;
                break;
            case HIDE_LAYOUT:
                // setVisibility(GONE) overwrites errorState, so remember the state being left
                int previousState = errorState;
                setVisibility(View.GONE);
                // Undo the button styling that NO_LOGIN put on errorText and drop its login
                // listener, so a later state shows plain gray text again.
                if (previousState == NO_LOGIN) {
                    errorText.setText(R.string.error_view_click_to_refresh);
                    errorText.setTextColor(getResources().getColor(R.color.main_gray));
                    errorText.setBackgroundColor(Color.TRANSPARENT);
                    errorText.setOnClickListener(null);

                }
                break;
            case NODATA_DEFAULT_IMG:
                // Same as NODATA, except it always uses the default image and ignores
                // noDataImgRes; the text still follows noDataText.
                errorState = NODATA_DEFAULT_IMG;
                errorImage.setImageResource(R.drawable.page_icon_empty);
                errorImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                updateNoDataText();
                clickable = true;
                break;
            case NO_LOGIN:
                errorState = NO_LOGIN;
                errorImage.setImageResource(R.drawable.bg_no_login);
                errorImage.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // errorText is styled as a button from here on, and the style stays until a
                // HIDE_LAYOUT call resets it.
                errorText.setText("登录查看我的消息");
                errorText.setTextColor(Color.WHITE);
                errorText.setBackgroundResource(R.drawable.selector_bg_btn);
                errorText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This check stops login navigation from firing if the view has since
                        // moved to another state while this listener is still attached.
                        if (errorState == NO_LOGIN) {
                            LoginNavigator.navigateToLogin(getContext(), true);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public void setNoDataContent(String noDataContent) {
        this.noDataText = noDataContent;
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    /**
     * Both no-data states call this. It can also be called directly to put a changed noDataText on
     * screen.
     */
    public void updateNoDataText() {
        if (noDataText != null) {
            errorText.setText(noDataText);
        } else {
            errorText.setText(R.string.error_view_no_data);
        }
    }

    public void setNoDataImgRes(int resId) {
        this.noDataImgRes = resId;
    }

    @Override
    public void setVisibility(int visibility) {
        // Because the animation stops here, every hide or re-show ends it; NETWORK_LOADING starts
        // it again afterwards.
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        if (visibility == View.GONE) {
            // Only GONE changes errorState; VISIBLE and INVISIBLE keep the current state.
            errorState = HIDE_LAYOUT;
        }
        super.setVisibility(visibility);
    }
}
