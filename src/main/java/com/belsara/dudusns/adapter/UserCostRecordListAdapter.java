/*
 * Lists cost records as rows showing the description, a signed amount and the time. The ticketType
 * given to the constructor decides which of the record's amounts is shown, and each bind reuses
 * the holder kept in the row view's tag.
 */
package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belsara.dudusns.R;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.bean.UserCostRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 钱包、兑现券消费记录列表适配器
 * 
 */
public class UserCostRecordListAdapter extends
		BaseListAdapter<UserCostRecord> {

	/**
	 * Only the value 2 selects the coupon amount; 1 and any other value show the dubi amount.
	 */
	private int ticketType = 0;// 1：嘟币 2：优惠券

	public UserCostRecordListAdapter(int ticketType) {
		this.ticketType = ticketType;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null || convertView.getTag() == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.item_user_ticket_record, null);
			vh = new ViewHolder(convertView);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		UserCostRecord record = data.get(position);
		vh.recoedType.setText(record.getDes());

		int c = 0;
		if(ticketType == 2){//优惠券
			
			c = record.getCoupon();
			
		}else{
			c = record.getDubi();
		}
		
		
		// Non-negative amounts get a plus sign, so 5 shows +5 and 0 shows +0; -3 already carries
		// its minus and shows as -3.
		String count = c >= 0 ? "+" + c : c + "";
		vh.count.setText(count);

		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm \r\n yyyy-MM-dd");
		// getCtime is in seconds, and multiplying by the long 1000L gives milliseconds without int
		// overflow. The pattern puts HH:mm on one line and the date on the next, in the device's
		// default time zone.
		String str  = dateFormat.format(new Date(record.getCtime()*1000L));
		vh.time.setText(str);

		return convertView;
	}

	public static class ViewHolder {

		@InjectView(R.id.tv_record_type)
		TextView recoedType;

		@InjectView(R.id.tb_time)
		TextView time;

		@InjectView(R.id.tv_count)
		TextView count;

		public ViewHolder(View v) {
			ButterKnife.inject(this, v);
		}
	}
}
