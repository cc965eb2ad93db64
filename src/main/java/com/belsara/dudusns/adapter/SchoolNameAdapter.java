package com.belsara.dudusns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.SchoolBean;

import java.util.List;

/**
 * Lists schools, leaving out the first entry of the list.
 */
public class SchoolNameAdapter extends BaseAdapter{
	
	
	
	private List<SchoolBean> schools;
	public SchoolNameAdapter(List<SchoolBean> schools) {
		super();
		this.schools = schools;
	}

	// the first school is not listed
	@Override
	public int getCount() {
		return schools.size() -1;
	}

	@Override
	public Object getItem(int position) {
		return getSchool(position);
	}

	
	
	public SchoolBean getSchool(int position){
		return schools.get(position);
	}
	
	
	@Override
	public long getItemId(int position) {
		// Ids are the row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolNameViewHolder viewHolder;
		// A reused view is taken only if it carries a holder in its tag.
		if (convertView!=null && convertView.getTag() != null) {
			viewHolder = (SchoolNameViewHolder)convertView.getTag();
		}else{
			convertView = View.inflate(parent.getContext(), R.layout.item_list_simple_school, null);
			viewHolder = new SchoolNameViewHolder();
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_school_name);
			convertView.setTag(viewHolder);
		}
		// Row p shows schools[p + 1], matching getCount. With 5 schools, rows 0 to 3 show entries
		// 1 to 4.
		String academy_cnname = schools.get(position+1).getAcademy_cnname();
		viewHolder.nameView.setText(academy_cnname);
		// The colour is set on every bind, so reused views also get main_black.
		viewHolder.nameView.setTextColor(AppContext.getInstance().getResources().getColor(R.color.main_black));
		return convertView;
	}
	
	
	static class SchoolNameViewHolder{
		public TextView nameView;
	}
}
