/*
 * Shows questions and answers as list rows and lets the user like or unlike a question.
 * getRealView binds each QA, hides the answer block unless both the answerer id and the answer
 * text are present, and tags the like area with the row position. onClick reads that tag and the
 * area's first child TextView, then calls DuduApi.diggQuestion with the toggled state.
 * DiggCallback updates the count and flag of the QA in dataList. It refreshes the TextView only if
 * the row is still tagged with the same position.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.QA;
import com.belsara.dudusns.bean.ResultBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.widget.SpeciaTextView;
import com.belsara.dudusns.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveQAAdapter extends BaseListAdapter<QA> implements View.OnClickListener{
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null||convertView.getTag()==null){
            convertView = getLayoutInflater(parent.getContext()).inflate(R.layout.item_qa,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        QA qa = dataList.get(position);
        ImageLoader.getInstance().displayImage(qa.getQuestion_avatar_big(),holder.ivHeadAsk,ImageOptions.avatarOptions);
        setText(holder.tvNameAsk,qa.getQuestion_uname());
        setSpecialText(holder.tvQuestion,qa.getQuestion_info());
        setText(holder.tvReplyCount,String.valueOf(qa.getComment_count()));
        setText(holder.tvZanCount,String.valueOf(qa.getDigg_count()));
        // Created on each bind and used for both the question time and the answer time. ctime and
        // utime hold seconds and are multiplied by 1000L for Date.
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String date = timeSdf.format(new Date(qa.getCtime() *1000L));
        setText(holder.tvTimePut,date);
        // An isDigg of 1 marks the count as liked. Any other value clears the state, which a
        // recycled row may still carry.
        holder.tvZanCount.setSelected(qa.getIsDigg()==1);
        // The answer block needs a non-empty answerer id and non-empty answer text. Otherwise it
        // is set to GONE, so it takes no space in the row.
        if(!StringUtils.isEmpty(qa.getAnswer_user_id())&&!StringUtils.isEmpty(qa.getAnswer_info())){
            holder.rlAnswer.setVisibility(View.VISIBLE);
            setText(holder.tvNameAns,qa.getAnswer_uname());
            setSpecialText(holder.tvAnswer,qa.getAnswer_info());
            ImageLoader.getInstance().displayImage(qa.getAnswer_avatar_big(),holder.ivHeadAns,ImageOptions.avatarOptions);
            String ansTime = timeSdf.format(new Date(qa.getUtime() *1000L));
            setText(holder.tvTimeReply,ansTime);

        }else{
            holder.rlAnswer.setVisibility(View.GONE);
        }
        holder.flZan.setOnClickListener(this);
        // The position is rewritten on every bind. onClick reads it back, and DiggCallback
        // compares it to tell whether the row was recycled.
        holder.flZan.setTag(position);
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.fl_zan)
        View flZan;
        @InjectView(R.id.fl_reply)
        View flReply;
        @InjectView(R.id.iv_head_ask)
        CircleImageView ivHeadAsk;
        @InjectView(R.id.tv_name_ask)
        TextView tvNameAsk;
        @InjectView(R.id.tv_question)
        SpeciaTextView tvQuestion;
        @InjectView(R.id.iv_head_ans)
        CircleImageView ivHeadAns;
        @InjectView(R.id.tv_name_ans)
        TextView tvNameAns;
        @InjectView(R.id.tv_answer)
        SpeciaTextView tvAnswer;
        @InjectView(R.id.rl_answer)
        RelativeLayout rlAnswer;
        @InjectView(R.id.tv_reply_count)
        TextView tvReplyCount;
        @InjectView(R.id.tv_zan_count)
        TextView tvZanCount;
        @InjectView(R.id.tv_time_put)
        TextView tvTimePut;
        @InjectView(R.id.tv_time_reply)
        TextView tvTimeReply;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    @Override
    public void onClick(final View v) {
        View firstChild = null;
        // Only a ViewGroup whose first child is a TextView is handled; any other click does
        // nothing.
        if(v instanceof ViewGroup){
            firstChild = ((ViewGroup) v).getChildAt(0);
        }
        if(firstChild!=null&&firstChild instanceof TextView){
            // Unboxes the Integer position stored by getRealView.
            int position = (int) v.getTag();
            TextView zanTv = (TextView) firstChild;
            final QA qa = dataList.get(position);
            if(qa!=null){
                // The TextView's selected state is the current like state, so its negation is the
                // requested state. The same value goes to the callback, so the local count moves
                // in the matching direction. For example, a selected view showing 5 asks to unlike
                // and ends at 4.
                DuduApi.diggQuestion(qa.getQuestion_id(),!zanTv.isSelected(),new DiggCallback(position,(ViewGroup)v,zanTv,!zanTv.isSelected()));
            }
        }
    }
    public class DiggCallback extends ApiCallback {
        private int position;
        private ViewGroup parentView;
        private TextView textView;
        private boolean liked;

        public DiggCallback(int position, ViewGroup parentView, TextView textView, boolean liked) {
            this.position = position;
            this.parentView = parentView;
            this.textView = textView;
            this.liked = liked;
        }

        public void handleResult(String result){
            final ResultBean resultBean = JsonUtils.fromJsonSafe(result,ResultBean.class);
            // The item is found by the position captured at click time. Count and flag are updated
            // from the liked value, e.g. liked true turns 5 into 6 and sets isDigg to 1.
            QA qa = dataList.get(position);
            final int curNum;
            if(qa != null){
                if(liked){
                    qa.setDigg_count(qa.getDigg_count()+1);
                    qa.setIsDigg(1);
                }else{
                    qa.setDigg_count(qa.getDigg_count()-1);
                    qa.setIsDigg(0);
                }
                curNum = qa.getDigg_count();
                // the row may have been recycled for another item meanwhile
                if((int)parentView.getTag() == position){
                    textView.setSelected(liked);
                    textView.setText(String.valueOf(curNum));
                }

            }
        }

        @Override
        public void onSuccess(Object result) {
            // ApiCallback hands the result over as an Object, and it is cast to String for
            // handleResult.
            handleResult((String) result);
        }

        @Override
        public void onFailure(String result) {
            // An empty error text is replaced by the app's network error string, so the toast has
            // a message to show.
            if(StringUtils.isEmpty(result)){
                result = AppContext.getInstance().getString(R.string.error_view_network_error);
            }
            AppContext.showToast(result);
        }
    }
}
