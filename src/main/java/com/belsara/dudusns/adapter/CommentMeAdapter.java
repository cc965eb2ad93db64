/*
 * Fills rows of one shared layout for three kinds of notification lists. The listType given to the
 * constructor picks the list: 1001 binds CommentMeBean items, 1002 ZanMeBean items and 1003
 * AtMeBean items. getRealView reuses or inflates a row, casts the entry to the bean for that mode,
 * and fills in the avatar, name, time, text and an optional image through loadImage. The row's
 * content block stores its position as a tag. The adapter's own onClick reads that tag back and
 * opens the linked feed's detail screen when the feed has an id and is not marked deleted.
 */
package com.belsara.dudusns.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.AtMeBean;
import com.belsara.dudusns.bean.AttachBean;
import com.belsara.dudusns.bean.CommentMeBean;
import com.belsara.dudusns.bean.ZanMeBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.base.CachedEntity;
import com.belsara.dudusns.dudu_library.media.ImageGalleryActivity;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.widget.AvatarView;

import java.util.Date;
import java.util.List;

public class CommentMeAdapter extends BaseListAdapter<CachedEntity> implements  View.OnClickListener{
   private Fragment fragment;
    private Context context;
    /**
     * Fixed for the adapter's whole life. Every entry in dataList must be the bean class that
     * matches it, because the binders cast without checking.
     */
    private int listType;
   public CommentMeAdapter(Fragment fragment,int listType){
       this.listType=listType;
       // The context comes from AppContext. The fragment is kept separately because the click
       // handlers need its activity, and startDetailForResult needs the fragment itself.
       this.context= AppContext.getContext();
       this.fragment=fragment;

   }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that has no holder tag is treated like a null convertView and is
        // inflated fresh.
        if (null == convertView || null == convertView.getTag()) {
            LayoutInflater inflater = getLayoutInflater(parent.getContext());
            convertView = inflater.inflate(R.layout.item_list_comment_me, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any listType other than these three binds nothing, so the row keeps whatever a recycled
        // view showed before.
        switch (listType) {
            case 1001:
                bindCommentMe(holder,dataList.get(position));
                break;
            case 1002:
                bindZanMe(holder,dataList.get(position));
                break;
            case 1003:
                bindAtMe(holder,dataList.get(position));
                break;
        }
        // The tag is set on every bind because a recycled row may now stand for another position.
        // onClick uses it to find the entry.
        holder.mLLDyContent.setTag(position);
        holder.mLLDyContent.setOnClickListener(this);
        return convertView;
    }

    private void bindAtMe(ViewHolder holder,final CachedEntity item){
        AtMeBean atMeBean=(AtMeBean) item;
        holder.face.setAvatarUrl(atMeBean.getAvatar_small());
        holder.time.setText(atMeBean.getCtime()) ;
        holder.uname.setText(atMeBean.getUsername());
        // For an at-mention, the comment line shows the sender's username followed by a fixed
        // suffix, not the text of the post.
        holder.commentContent.setText(atMeBean.getUsername()+"@了你");
        if (!TextUtils.isEmpty( atMeBean.content)) {
            setContentText(holder.dynamicContent,atMeBean.content);
            holder.dynamicContent.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicContent.setVisibility(View.GONE);
        }
        List<AttachBean> list= atMeBean.getAttach();

        // Only the first attachment is used. Its box URL is shown in the row, and its middle URL
        // opens in the gallery.
        if(list!=null&&list.size()>0){
            loadImage( list.get(0).getAttach_middle_box(), list.get(0).getAttach_middle(), holder.dynamicImage, context);
        }else{
            holder.dynamicImage.setVisibility(View.GONE);
        }

    }

    private void bindZanMe(ViewHolder holder,final CachedEntity item){
        ZanMeBean bean=(ZanMeBean)item;
        holder.face.setAvatarUrl(bean.getFace());
        // ctime is in seconds
        String chatCreateTime = bean.getCtime() + "000";
        // Appending "000" to the seconds value multiplies it by 1000 as text. For example, ctime
        // 1400000000 becomes 1400000000000 ms. A ctime that is not all digits makes Long.valueOf
        // throw NumberFormatException.
        long time = Long.valueOf(chatCreateTime);
        holder.time.setText(StringUtils.formatTime(new Date(time)));
        holder.uname.setText(bean.getUname());
        holder.commentContent.setText("赞了我");

        if (!TextUtils.isEmpty(bean.getSource_content())) {
            setContentText(holder.dynamicContent, bean.getSource_content());
            holder.dynamicContent.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicContent.setVisibility(View.GONE);
        }
        String imageUrl = bean.getSource_image();
        // The same URL is used for both display and the gallery. If it is empty, loadImage hides
        // the image view.
        loadImage( imageUrl, imageUrl, holder.dynamicImage, context);

    }

    private void bindCommentMe(ViewHolder holder, final CachedEntity item ){
        final CommentMeBean bean=(CommentMeBean)item;
        holder.face.setAvatarUrl(bean.getAvatar_small());
        // ctime is in seconds
        String chatCreateTime = bean.getCtime() + "000";
        long time = Long.valueOf(chatCreateTime);
        holder.time.setText(StringUtils.formatTime(new Date(time)));
        holder.uname.setText(bean.getUname());
        // The listener is replaced on every bind. A recycled avatar therefore opens the user of
        // the current bean, which the listener captures through the final local.
        holder.face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startUserCenter(fragment.getActivity(), bean.getUid(), "","");

            }
        });


        if (!TextUtils.isEmpty(bean.getContent())) {
            setContentText(holder.commentContent, bean.getContent());
            holder.commentContent.setVisibility(View.VISIBLE);
        } else {
            holder.commentContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getFeed_content())) {
            setContentText(holder.dynamicContent, bean.getFeed_content());
            holder.dynamicContent.setVisibility(View.VISIBLE);
        } else {
            holder.dynamicContent.setVisibility(View.GONE);
        }
        List<AttachBean> attach = bean.getAttach();
        // An empty attachment list hides the image. Otherwise the view is made visible, but
        // loadImage hides it again if the first attachment's box URL is empty.
        if(attach.size()==0){
            holder.dynamicImage.setVisibility(View.GONE);
        }else{
            holder.dynamicImage.setVisibility(View.VISIBLE);
            loadImage( attach.get(0).getAttach_middle_box(), attach.get(0).getAttach_middle(), holder.dynamicImage, context);
        }




    }

    /**
     * Shows imageUrlBox in the view with the fade-in options and makes a tap open imageUrl in the
     * gallery. An empty box URL hides the view instead, even when imageUrl is set, and in that
     * case no click listener is attached.
     */
    private void loadImage(String imageUrlBox,final String imageUrl,ImageView view, Context context) {
        if (!TextUtils.isEmpty(imageUrlBox)) {
            com.nostra13.universalimageloader.core.imageaware.ImageViewAware imageViewAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(view);

            ImageLoader.getInstance().displayImage(imageUrlBox, imageViewAware, ImageOptions.fadeInOptions);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageGalleryActivity.startGallery(fragment.getActivity(), imageUrl, true);
                }
            });

            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Only clicks from the content block are handled here. Its tag holds the position that
     * getRealView set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_dynamic_content:
                int position= (int) v.getTag();
                CachedEntity item=dataList.get(position);
                if(item!=null){
                    String feed_id=null;
                    // Starting is_del at 1 means an entry of any other bean class never navigates.
                    int is_del=1;

                    // At-mention and comment entries take row_id as the feed id, while like
                    // entries use feed_id.
                    if(item instanceof AtMeBean){
                        feed_id= ((AtMeBean) item).row_id;
                        is_del=((AtMeBean) item).is_del;
                    }
                    if(item instanceof ZanMeBean){
                        feed_id= ((ZanMeBean) item).feed_id;
                        is_del=((ZanMeBean) item).is_del;
                    }

                    if(item instanceof CommentMeBean){
                        feed_id= ((CommentMeBean) item).row_id;
                        is_del=((CommentMeBean) item).is_del;
                    }

                    // For example, feed_id "42" with is_del 0 opens the detail screen for a
                    // result, passing -1 and the list type. An is_del of 1 or an empty id does
                    // nothing.
                    if(!TextUtils.isEmpty(feed_id)&&is_del!=1){
                        Navigator.startDetailForResult(fragment, feed_id, -1,listType);
                    }

                }


                break;
        }
    }

    /**
     * ButterKnife.inject in the constructor fills these seven fields through the matching
     * injector. It fails if any of the ids is missing from the row layout.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView uname;
        @InjectView(R.id.tv_time)
        TextView time;
        @InjectView(R.id.tv_comment_content)
        SpeciaTextView commentContent;
        @InjectView(R.id.image)
        ImageView dynamicImage;
        @InjectView(R.id.tv_dynamic_content)
        SpeciaTextView dynamicContent;
        @InjectView(R.id.iv_face)
        public AvatarView face;
        @InjectView(R.id.ll_dynamic_content)
        public LinearLayout mLLDyContent;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
