/*
 * Renders each LectureBean in dataList as a row with its title, teacher avatar and name, cover
 * image, time range, a status badge and a ticket label. Both images load asynchronously through
 * the shared ImageLoader. The cover gets a color filter only after its load completes. Tapping the
 * avatar opens the teacher's user center. Rows reuse the ViewHolder kept in the view's tag.
 */
package com.belsara.dudusns.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.helper.Navigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LectureListAdapter extends BaseListAdapter<LectureBean>{
    private int mode;
    public LectureListAdapter (int mode) {
        this.mode = mode;
    }
    @Override
    protected View getRealView(int position, View convertView, final ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = getLayoutInflater(parent.getContext()).inflate(
                    R.layout.item_list_leture, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the avatar click listener can capture it. Each bind replaces the
        // listener, so a recycled row opens the teacher of the item it currently shows.
        final LectureBean lecture = dataList.get(position);
        viewHolder.title.setText(lecture.getTitle());
        ImageLoader.getInstance().displayImage(lecture.getTeacher_avatar(), viewHolder.face, ImageOptions.avatarOptions);
        viewHolder.face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startUserCenter(parent.getContext(),lecture.getTeacher_id(),null,null);
            }
        });
        // A recycled row may still carry the filter from its previous cover. Clearing it first
        // keeps the new image unfiltered until its own load completes.
        viewHolder.cover.clearColorFilter();
        ImageLoader.getInstance().displayImage(lecture.getCover(), viewHolder.cover, ImageOptions.picBgOptions, new ImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The lecture_cover_filter color is applied only on a completed load; after a
                // failed or cancelled load the cover stays unfiltered.
                viewHolder.cover.setColorFilter(viewHolder.cover.getResources().getColor(R.color.lecture_cover_filter));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

        });
        setText(viewHolder.name,lecture.getTeacher_name());
        setText(viewHolder.tag,lecture.getTeacher_tag());
        // Start and end values are shown as given, joined by a spaced dash, e.g. A and B give "A -
        // B".
        setText(viewHolder.sratTime,lecture.getStart_time()+" - "+lecture.getEnd_time());
        String statusString ;
        // Any code other than 2, 3, 5 or 7 falls to the default branch, e.g. 1 or 4 shows the
        // appointment text and background.
        switch(lecture.getPlay_status()){
            case 2: //直播状态 2准备中 3直播 5结束 7显示直播回放
                statusString = "准备";
                viewHolder.status.setBackgroundResource(R.drawable.bg_status_get_ready);
                break;
            case 3:
                statusString = "直播";
                viewHolder.status.setBackgroundResource(R.drawable.bg_status_living);
                break;
            case 5:
                statusString = "结束";
                viewHolder.status.setBackgroundResource(R.drawable.bg_status_over);
                break;
            case 7:
                statusString = "回放";
                viewHolder.status.setBackgroundResource(R.drawable.bg_status_vod);
                break;
            default:
                statusString = "预约";
                viewHolder.status.setBackgroundResource(R.drawable.bg_status_appointment);
        }
        setText(viewHolder.status,statusString);
        // A positive coupon count selects the ticket view and shows the count, e.g. 2 gives
        // "2张听课券". Zero or a negative count shows the free text and clears the selected state that
        // a reused row might still hold.
        if (lecture.getNeed_coupon()>0){
            viewHolder.ticket.setSelected(true);
            viewHolder.ticket.setText(lecture.getNeed_coupon()+"张听课券");
        }else{
            viewHolder.ticket.setSelected(false);
            viewHolder.ticket.setText("免费");
        }

        return convertView;
    }
    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView title;
        @InjectView(R.id.iv_face)
        ImageView face;
        @InjectView(R.id.iv_cover)
        ImageView cover;
        @InjectView(R.id.tv_uname)
        TextView name;
        @InjectView(R.id.tv_tag)
        TextView tag;
        @InjectView(R.id.tv_start_time)
        TextView sratTime;
        @InjectView(R.id.tv_status)
        TextView status;
        @InjectView(R.id.tv_ticket)
        TextView ticket;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


}
