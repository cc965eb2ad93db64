/*
 * Lists the majors of one academy at one education level, fetched through DuduApi.getMajorInfos
 * and cached under a key built from both values. Arguments read in onCreate supply the catalog,
 * academy and education level. The response or its cached copy is a ProfessionResultBean, and its
 * apply field is kept alongside the list.
 */
package com.belsara.dudusns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belsara.dudusns.adapter.EducationMajorAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.base.BaseListAdapter;
import com.belsara.dudusns.base.BaseListFragment;
import com.belsara.dudusns.bean.Apply;
import com.belsara.dudusns.bean.Profession;
import com.belsara.dudusns.bean.ProfessionResultBean;
import com.belsara.dudusns.dudu_library.base.ListHolder;
import com.belsara.dudusns.dudu_library.util.JsonUtils;

import java.io.Serializable;

public class EducationMajorListFragment extends BaseListFragment<Profession>{
	
	private String academyId;
	private int education;
	private Apply apply;
	
	@Override
	public void loadData() {
		
	}
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected String getCachePrefix() {
		// Example: academy "12" at education 3 gives "EducationMajorList_12_3", so each academy
		// and level pair is cached separately. Before the arguments are read, the key holds "null"
		// and 0.
		return "EducationMajorList_"+academyId+"_"+education;
	}

	@Override
	protected BaseListAdapter<Profession> createAdapter() {
		return new EducationMajorAdapter();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		Bundle bundle = getArguments();
		if(bundle != null) {
			// Missing keys fall back to 0 for the ints and null for the academy id.
			catalogId = bundle.getInt("BUNDLE_KEY_CATALOG", 0);
			academyId = bundle.getString("academy_id");
			education = bundle.getInt("education");
		}
	}

	@Override
	protected void loadFromNetwork() {
		DuduApi.getMajorInfos(academyId, education, this.requestCallback);
	}

    @Override
    protected ListHolder<Profession> parseResponse(String data) {
        ProfessionResultBean professionResultBean = JsonUtils.fromJsonSafe(data, ProfessionResultBean.class);
        apply = professionResultBean.apply;
        return professionResultBean;
    }

    /**
     * Used by the cache path so apply is captured whether the list came from the network or from
     * the cache.
     */
    protected ProfessionResultBean toResultBean(Serializable data) {
		apply = ((ProfessionResultBean)data).apply;
		return (ProfessionResultBean)data;
	}

    @Override
    protected ListHolder parseCache(Serializable data) {
        return toResultBean(data);
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
	}
	
}
