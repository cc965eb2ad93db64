/*
 * A circular avatar that loads its picture from a URL and, once setUserInfo has supplied a nonzero
 * userId, opens another screen when tapped. Each constructor installs the click listener, which
 * reads the fields only at tap time, so setUserInfo may be called before or after and later calls
 * take effect. setAvatarUrl falls back to a bundled drawable.
 */
package com.belsara.dudusns.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 头像imageview
 */
public class AvatarView extends CircleImageView {
    private int userId;
    private String userName;
    private int type;
    private Activity activity;
    private String jumpUrl;


    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClickListener(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener(context);
    }

    public AvatarView(Context context) {
        super(context);
        initClickListener(context);
    }

    /**
     * 点击头像时按类型打开用户中心或图片
     */
    private void initClickListener(Context context) {
        // The context is cast to Activity, so the view must be created with an Activity context;
        // any other context throws ClassCastException here.
        this.activity = (Activity) context;
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero userId, the field's value until setUserInfo sets it, makes a tap do
                // nothing; type 1 opens the user center, type 2 the image gallery for jumpUrl, and
                // any other type does nothing.
                if (userId != 0) {
                    switch (type) {
                        case 1:
                            Navigator.startUserCenter(v.getContext(), userId + "", userName, jumpUrl);
                            break;
                        case 2:
                            Navigator.openImageGallery(activity,jumpUrl);
                            break;
                    }
                }

            }
        });

    }

    /**
     * userId is unboxed into an int, so passing null throws NullPointerException.
     */
    public void setUserInfo(Integer userId, String userName,int type,String jumpUrl) {
        this.userId = userId;
        this.userName = userName;
        this.type = type;
        this.jumpUrl = jumpUrl;

    }

    public void setAvatarUrl(String avatarUrl) {
        if (StringUtils.isEmpty(avatarUrl)) {
            this.setImageResource(R.drawable.defult_face);
        } else {
            ImageViewAware defaultDisplayImageOptions=new ImageViewAware(this);
            // The image is decoded for a 60 dp square target, converted to pixels for the screen
            // density.
            ImageSize targetSize= new ImageSize((int) SystemUtils.dpToPx(60.0F),(int) (SystemUtils.dpToPx(60.0F)));
            ImageLoader.getInstance().displayImage(avatarUrl,defaultDisplayImageOptions
                    , ImageOptions.avatarOptions,targetSize, null, null);
        }
    }

    /**
     * Replaces every underscore followed by one to three digits with _200, so a_120.jpg becomes
     * a_200.jpg; null gives an empty string.
     */
    public static String toThumbnailUrl(String imgUrl) {
        if (imgUrl == null) {
            return "";
        }
        String regEx = "_[0-9]{1,3}";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(imgUrl);
        return m.replaceAll("_200");
    }
}
