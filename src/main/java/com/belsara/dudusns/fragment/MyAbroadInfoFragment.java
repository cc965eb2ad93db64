/*
 * Shows and edits the study-abroad record of the user held in UserPrefs: education level,
 * departure date and schools, with a list of several schools only for status 1. readArguments
 * supplies the status and the has-record flag that initView uses to shape the screen, and initData
 * requests the record. The JSON reply passes through LoadInfoTask into the shared user object,
 * which showInfo copies onto the views. The pickers send one field at a time through
 * UpdateInfoCallback, which writes the accepted value back into user and the views. Each load also
 * announces the school list by local broadcast.
 */
package com.belsara.dudusns.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.SchoolNameAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.SchoolBean;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.belsara.dudusns.ui.dialog.SelectTimeDialog;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAbroadInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	 @InjectView(R.id.error_layout)
	    EmptyLayout mEmptyLaout;

	    @InjectView(R.id.ll_education)
	    View mLl_education;

	    @InjectView(R.id.tv_education)
	    TextView mTv_education;

	    @InjectView(R.id.ll_abroad_time)
	    View mLl_abroad_time;

	    @InjectView(R.id.tv_abroad_time)
	    TextView mTv_abroad_time;

	    @InjectView(R.id.tv_opstion_school)
	    TextView mOpstionSchool;

	    @InjectView(R.id.tv_school)
	    TextView mSchool;

	    @InjectView(R.id.lv_school)
	    ListView mLv_school;

	    @InjectView(R.id.rf_auth)
	    View mFlAuth;

	    @InjectView(R.id.ll_scholl)
	    View mFlScholl;

	    @InjectView(R.id.tv_add_school)
	    TextView mTv_add_school;

	    @InjectView(R.id.fl_delete_info)
		View flDeleteInfo;

	    /**
	     * Created only when abroadStatus is 1, so every other status leaves it null;
	     * fitListViewHeight tolerates that, and deletion is offered only for status 1.
	     */
	    private SchoolNameAdapter schoolAdapter;

	    /**
	     * Refilled from the string array each time the education picker opens; the tapped row's
	     * text is what gets shown and stored after a successful update.
	     */
	    private String[] educationOptions;

	    /**
	     * Backs the adapter; for status 1 it mirrors user.abroadAcademyList element for element,
	     * so one index names the same school in both.
	     */
	    private List<SchoolBean> schools = new ArrayList<>();

	    /*
	     * 1出国前(意愿院校) , 2在读 , 其他为毕业
	     */
	    private int abroadStatus;

	    /**
	     * Taken from UserPrefs in onCreate and filled or created by parseInfo; showInfo, the
	     * pickers and all callbacks read and write this one object.
	     */
	    private User user;

	    /**
	     * Latest parse task, kept so that a newer reply can cancel an older one that is still
	     * pending.
	     */
	    private LoadInfoTask loadTask;
	    
		/**
		 * When true, the education and date rows ignore taps and the delete button is shown.
		 */
		private boolean haveAbroadInfo;

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        user = UserPrefs.getInstance().toUser();
	    }

	    /**
	     * Sizes the list to the height of all its rows plus the dividers between them, so every
	     * school shows at once. For example, three 40 px rows with a 2 px divider give 120 + 2 × 2
	     * = 124 px, and an empty adapter gives 0. Rows are measured with unspecified size, and a
	     * null row ends the sum early.
	     */
	    public void fitListViewHeight(ListView listView) {
	        if (schoolAdapter == null) {
	            return;
	        }

	        int totalHeight = 0;
	        final int count = schoolAdapter.getCount();
	        for (int i = 0; i < count; i++) {
	            View listItem = schoolAdapter.getView(i, null, listView);
	            if (listItem == null) {
	                break;
	            }
	            listItem.measure(0, 0); // 计算子项View 的宽高
	            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	        }

	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        // Math.max keeps the divider count at zero for an empty list, so it never subtracts a
	        // divider.
	        params.height = totalHeight + (listView.getDividerHeight() * Math.max(schoolAdapter.getCount() - 1, 0));
	        // listView.getDividerHeight()获取子项间分隔符占用的高度
	        // params.height最后得到整个ListView完整显示需要的高度
	        listView.setLayoutParams(params);
	    }

	    @Override
	    protected void readArguments(Bundle savedInstanceState) {
	        super.readArguments(savedInstanceState);
	        // Bundle getters return 0 and false for absent keys, so a missing status falls into
	        // the last branch of initView and the record counts as absent.
	        abroadStatus = savedInstanceState.getInt("user_abroad_status");
	        haveAbroadInfo = savedInstanceState.getBoolean("HAVE_ABROAD_INFO");
	    }

	    @Override
	    protected int getLayoutId() {
	        return R.layout.fragment_my_abroad_info;
	    }

	    @Override
	    public void initData() {
	        loadInfo(true);
	    }

	    @Override
	    public void initView(View parent) {
	        // Tapping the empty-state view retries the request, putting the layout into state 2
	        // first, as the first load does.
	        mEmptyLaout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                mEmptyLaout.setErrorType(2);
	                loadInfo(true);
	            }
	        });

	        String education = "";
	        // Only status 1 gets the school list, the add-school text and a hidden rf_auth; the
	        // other statuses hide the list and that text and leave rf_auth untouched.
	        if (abroadStatus == 1) {
	            education = "意愿院校";
	            schoolAdapter = new SchoolNameAdapter(schools);
	            mLv_school.setAdapter(schoolAdapter);
	            mLv_school.setOnItemClickListener(this);
	            fitListViewHeight(mLv_school);
	            mTv_add_school.setVisibility(View.VISIBLE);
	            mFlAuth.setVisibility(View.GONE);
	        } else if (abroadStatus == 2) {
	            education = "在读院校";
	            mLv_school.setVisibility(View.GONE);
	            mTv_add_school.setVisibility(View.GONE);
	        } else {
	            education = "毕业院校";
	            mLv_school.setVisibility(View.GONE);
	            mTv_add_school.setVisibility(View.GONE);
	        }
	        
	        if (haveAbroadInfo) {
	        	flDeleteInfo.setVisibility(View.VISIBLE);
			} else {
				flDeleteInfo.setVisibility(View.GONE);
			}
	        
	        mOpstionSchool.setText(education);
	    }

	    /**
	     * 显示已加载的出国信息
	     */
	    private void showInfo() {
	        // Copies only non-empty values, so a field the record lacks keeps whatever the layout
	        // or an earlier call put there.
	        if (user != null) {

	            if (!TextUtils.isEmpty(user.abroad_education)) {
	                mTv_education.setText(user.abroad_education);
	            }

	            // The literal "null" is excluded because org.json's getString returns that text
	            // for a JSON null value.
	            if (!TextUtils.isEmpty(user.abroad_date) && !"null".equals(user.abroad_date)) {
	                mTv_abroad_time.setText(user.abroad_date);
	            }
	            // With schools present, status 1 refills and resizes the list, and every status
	            // shows the first school in mSchool.
	            if (user.abroadAcademyList != null && user.abroadAcademyList.size() > 0) {
	                if (abroadStatus == 1) {
	                    schools.clear();
	                    schools.addAll(user.abroadAcademyList);
	                    schoolAdapter.notifyDataSetChanged();
	                    fitListViewHeight(mLv_school);
	                }

	                mSchool.setText(user.abroadAcademyList.get(0).getAcademy_cnname());
	            } else {
	                // With no schools, the two school views get this fragment directly as their
	                // click listener, which replaces the debounced ones from injection; taps still
	                // reach onClick.
	                mSchool.setHint("请选择院校");
	                mFlScholl.setOnClickListener(this);
	                mSchool.setOnClickListener(this);
	            }
	        }
	    }

	    @Override
	    @OnClick({ R.id.ll_abroad_time, R.id.ll_education, R.id.ll_scholl, R.id.tv_school, R.id.fl_add,R.id.fl_delete_info, R.id.rf_auth })
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.ll_education:
	                // Education and date are fixed once a record exists, so these taps then do
	                // nothing.
	                if (!haveAbroadInfo) {
	                	showEducationPicker();
					}
	                break;
	            case R.id.ll_abroad_time:
	            	 if (!haveAbroadInfo) {
	            		 showDatePicker();
					}	                
	                break;
	            case R.id.ll_scholl:
	                // For status 1, the school row offers to delete index 0, the school mSchool
	                // shows; other statuses open the picker, which requires an education level to
	                // be set first.
	                if (abroadStatus == 1) {
	                    confirmDeleteSchool(0);
	                } else {
	                    if (user != null && !TextUtils.isEmpty(user.abroad_education)) {
	                        openSchoolPicker();
	                    } else {
	                        AppContext.showToast("请选择学历");
	                    }
	                }
	                break;
	            case R.id.fl_add:
	                if (user != null && !TextUtils.isEmpty(user.abroad_education)) {
	                    openSchoolPicker();
	                } else {
	                    AppContext.showToast("请选择学历");
	                }
	                break;
	            case R.id.fl_delete_info:
	    			// Closes the hosting activity with result code 1 and sends no request from
	    			// here; the caller decides what follows.
	    			mActivity.setResult(1);
	    			mActivity.finish();
	    			break;
	            case R.id.rf_auth:
	                Navigator.startSimpleBackActivity(getActivity(), PageType.AUTH_INFO_FRAGMENT);
	                break;
	            default:
	                break;
	        }
	    }

	    /**
	     * 显示教育背景选择框
	     */
	    private void showEducationPicker() {
	        final ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(getActivity());
	        educationOptions = getActivity().getResources().getStringArray(R.array.edution);
	        dialog.setListItems(educationOptions, new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

	                // Offline, the dialog stays open so the user can pick again once connected.
	                if (!SystemUtils.isNetworkAvailable()) {
	                    AppContext.showToastRes(R.string.error_view_network_error_click_to_refresh);
	                } else {
	                    dialog.dismiss();
	                    showWaitDialog();
	                    int education = 0;
	                    // Rows map to server codes: 0→5, 1→1, 2→7, 3→9, and any further row sends
	                    // 0. openSchoolPicker derives the same codes from the displayed level, so
	                    // both tables must change together.
	                    switch (position) {
	                        case 0:
	                            education = 5;
	                            break;
	                        case 1:
	                            education = 1;
	                            break;
	                        case 2:
	                            education = 7;
	                            break;
	                        case 3:
	                            education = 9;
	                            break;
	                        default:
	                            break;
	                    }

	                    // The key and the row's text travel with the callback, so a successful
	                    // update shows and stores exactly what was picked.
	                    UpdateInfoCallback updateInfoCallback = new UpdateInfoCallback("abroad_education", educationOptions[position]);
	                    DuduApi.editUserAcademy("abroad_education", education, updateInfoCallback);
	                }
	            }
	        });
	        dialog.setCancelButton(R.string.cancle, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });

	        dialog.show();
	    }

	    /**
	     * 显示出国时间选择框
	     */
	    private void showDatePicker() {
	        final SelectTimeDialog dialog = new SelectTimeDialog(getActivity());
	        final Calendar now = Calendar.getInstance();
	        final int year = now.get(Calendar.YEAR);
	        // Calendar months start at 0, so adding 1 gives the 1–12 month that the dialog and the
	        // checks below use.
	        final int monthOfYear = now.get(Calendar.MONTH) + 1;

	        dialog.setTimeRange(year + "", monthOfYear + "");
	        dialog.setCancelable(true);
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.setOnCommitListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                final String date = dialog.getSelectedTime();
	                if (!SystemUtils.isNetworkAvailable()) {
	                    AppContext.showToastRes(R.string.error_view_network_error_click_to_refresh);
	                } else {
	                    // Only a four-digit year, a dash and a one- or two-digit month pass;
	                    // leading zeros are fine because the parts are compared as integers.
	                    if (date.matches("\\d{4}-\\d{1,2}")) {
	                        String[] dates = date.split("-");
	                        // With current year Y and month M, status 1 rejects Y-(M-1) and
	                        // accepts Y-M, while other statuses reject Y-(M+1) and accept Y-M; the
	                        // current month passes in both.
	                        if (1 == abroadStatus) {
	                            // 出国前(意愿院校) 不能早于 当前年月
	                            if (year > Integer.valueOf(dates[0]) || (year == Integer.valueOf(dates[0]) && monthOfYear > Integer.valueOf(dates[1]))) {
	                                AppContext.showToast("请选择正确的出国时间");
	                                return;
	                            }
	                        } else {
	                            // 非出国前(毕业,在读) 不能晚于 当前年月
	                            if (year < Integer.valueOf(dates[0]) || (year == Integer.valueOf(dates[0]) && monthOfYear < Integer.valueOf(dates[1]))) {
	                                AppContext.showToast("请选择正确的出国时间");
	                                return;
	                            }
	                        }

	                        // The dialog closes only after a valid choice while online, so a
	                        // rejected date leaves it open for another try.
	                        dialog.dismiss();
	                        showWaitDialog();
	                        UpdateInfoCallback updateInfoCallback = new UpdateInfoCallback("abroad_date", date);
	                        DuduApi.editUserAcademy("abroad_date", date, updateInfoCallback);
	                    } else {
	                        AppContext.showToast("选择出错,请重新选择");
	                    }
	                }
	            }
	        });
	        dialog.setOnCancelListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });
	        dialog.show();
	    }

	    private void loadInfo(boolean isFirstLoad) {
	        // Only the first load and retries put the layout into state 2; refreshes after edits
	        // or picker returns leave its state alone until the reply sets 4.
	        if (isFirstLoad) {
	            mEmptyLaout.setErrorType(2);
	        }
	        DuduApi.getUserAcademyInfo(requestCallback);

	    }

	    /**
	     * Shared by every load. Failure sets state 4 directly, and success reaches state 4 through
	     * the task's onPostExecute while the fragment is still added.
	     */
	    private final ApiCallback requestCallback = new ApiCallback() {

	        @Override
	        public void onSuccess(Object content) {
	            // The reply body is cast to String, and its JSON goes to a fresh task.
	            startLoadTask((String) content);
	        }

	        @Override
	        public void onFailure(String errorInfo) {
	            if (!StringUtil.isEmpty(errorInfo)) {
	                mEmptyLaout.setErrorMessage(errorInfo);
	            }
	            mEmptyLaout.setErrorType(4);
	        }
	    };

	    private void startLoadTask(String result) {
	        // Cancelling the earlier task first means only the newest reply is applied, since a
	        // cancelled AsyncTask runs onCancelled instead of onPostExecute.
	        cancelLoadTask();
	        loadTask = new LoadInfoTask(result);
	        loadTask.execute();
	    }
	    
	    private void cancelLoadTask() {
	        if (loadTask != null) {
	            loadTask.cancel(true);
	            loadTask = null;
	        }
	    }

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
	        if (user != null) {
	            // Status 1 deletes the tapped school (row p shows school p + 1); every other status opens the picker instead.
	            if (abroadStatus == 1) {
	                confirmDeleteSchool(position + 1);
	            } else {
	                openSchoolPicker();
	            }
	        }
	    }

	    private void openSchoolPicker() {
	        final Bundle bundle = new Bundle();
	        bundle.putInt("BUNDLE_KEY_CATALOG", 1);
	        // 如果用户选择的学历是高中
	        if ("高中".equals(mTv_education.getText().toString())) {
	            bundle.putInt("EDUCATION_TYPE", 2);
	            bundle.putInt("EDUCATION_ID", 5);
	        } else {
	            bundle.putInt("EDUCATION_TYPE", 1);
	            // 如果不是高中
	            switch (mTv_education.getText().toString()) {
	                case "本科":
	                    bundle.putInt("EDUCATION_ID", 1);
	                    break;
	                case "硕士":
	                    bundle.putInt("EDUCATION_ID", 7);
	                    break;
	                case "博士":
	                    bundle.putInt("EDUCATION_ID", 9);
	                    break;
	                default:
	                    break;
	            }
	        }
	        // Request codes must fit in 16 bits; onActivityResult checks only the result code.
	        Navigator.startSimpleBackActivityForResult(this, 1, PageType.FIND_SCHOOL, bundle);
	    }

	    /**
	     * position indexes both user.abroadAcademyList and schools. With no schools, this only
	     * guides the user: it shows a toast when no education level is set, or opens the picker
	     * when mSchool shows no text.
	     */
	    private void confirmDeleteSchool(final int position) {

	        if (user == null || user.abroadAcademyList == null || user.abroadAcademyList.isEmpty()) {

	            // 学历没选时提示，院校为空时打开院校选择
	            if (user == null || TextUtils.isEmpty(user.abroad_education)) {
	                AppContext.showToast("请选择学历");
	            } else if (TextUtils.isEmpty(mSchool.getText().toString())) {
	                openSchoolPicker();
	            }

	            return;
	        }
	        ActionDialog dialog = CommonDialogs.createOutsideCancelableDialog(getActivity());
	        dialog.setContentMessage("是否删除" + user.abroadAcademyList.get(position).academy_cnname + "?");
	        dialog.setCancelable(true);
	        dialog.setCanceledOnTouchOutside(true);
	        dialog.setConfirmButton(R.string.delete, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	                if (!SystemUtils.isNetworkAvailable()) {
	                    AppContext.showToastRes(R.string.error_view_network_error_click_to_refresh);
	                } else {
	                    showWaitDialog();
	                    LogUtils.log("==" + user.abroadAcademyList.get(position).getAcademy_cnname());
	                    LogUtils.log("==" + user.abroadAcademyList.get(position).getAcademy_id());
	                    DuduApi.updateAcademyInfo(false, user.abroadAcademyList.get(position), -1, new ApiCallback() {

	                        @Override
	                        public void onSuccess(Object content) {
	                            hideWaitDialog();
	                            // Removing the same index from both lists keeps them aligned for
	                            // later deletes; once the list is empty, mSchool goes back to
	                            // showing its hint.
	                            schools.remove(position);
	                            user.abroadAcademyList.remove(position);
	                            if (schools.size() == 0) {
	                                mSchool.setHint("请选择院校");
	                                mSchool.setText("");
	                            }
	                            schoolAdapter.notifyDataSetChanged();
	                            fitListViewHeight(mLv_school);
	                        }

	                        @Override
	                        public void onFailure(String errorInfo) {
	                            hideWaitDialog();
	                            if (!StringUtils.isEmpty(errorInfo)) {
	                                AppContext.showToast(errorInfo);
	                            }
	                        }
	                    });
	                }
	            }
	        });
	        dialog.setCancelButton(R.string.cancle, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	        dialog.show();
	    }

	    /**
	     * Receives a field key and its display value through the constructor and reads them back
	     * as args[0] and args[1]. On success it writes the value to the matching view and to user,
	     * and it hides the wait dialog the picker opened.
	     */
	    private class UpdateInfoCallback extends ApiCallback {

	        public UpdateInfoCallback(Object... args) {
	            super(args);
	        }

	        @Override
	        public void onSuccess(Object content) {
	            // A fragment that is no longer added is left untouched, wait dialog included;
	            // onFailure hides the dialog regardless.
	            if (isAdded()) {
	                switch ((String) args[0]) {
	                    case "abroad_date":
	                        final String date = (String) args[1];
	                        mTv_abroad_time.setText(date);
	                        user.abroad_date = date;
	                        break;
	                    case "abroad_education":
	                        final String education = (String) args[1];
	                        mTv_education.setText(education);
	                        user.abroad_education = education;
	                        // A new education level triggers a full reload of the record without
	                        // entering state 2.
	                        loadInfo(false);
	                        break;
	                }
	                hideWaitDialog();
	            }
	        }

	        @Override
	        public void onFailure(String errorInfo) {
	            hideWaitDialog();
	            if (!StringUtil.isEmpty(errorInfo)) {
	                AppContext.showToast(errorInfo);
	            }
	        }
	    }

	    /**
	     * 解析出国信息
	     */
	    private class LoadInfoTask extends AsyncTask<Void, Void, User> {

	        /**
	         * Raw reply body. doInBackground does no work, so all parsing happens in
	         * onPostExecute, on the main thread.
	         */
	        private final String json;

	        public LoadInfoTask(String json) {
	            this.json = json;
	        }

	        @Override
	        protected User doInBackground(Void... paramArgs) {
	            // onPostExecute therefore always receives null, and applyLoadedInfo works from the
	            // shared user field instead.
	            return null;
	        }

	        protected User parseInfo(Void... paramArgs) {

	            JSONObject infoJsonObject;
	            try {
	                // Without an items object, user stays unchanged and the screen shows what it
	                // already held.
	                infoJsonObject = new JSONObject(json).optJSONObject("items");
	                if (infoJsonObject != null) {
	                    if (user == null) {
	                        user = new User();
	                    }
	                    // getString throws when a key is missing, which jumps to the catch; fields
	                    // set before the throw stay, and later ones go unread.
	                    user.abroad_education = infoJsonObject.getString("abroad_education");
	                    user.abroad_date = infoJsonObject.getString("abroad_date");
	                    user.abroad_status = infoJsonObject.optInt("abroad_status");
	                    // 如果有出国在读毕业有院校
	                    if (infoJsonObject.has("abroad_academy")) {
	                        String school = infoJsonObject.getString("abroad_academy");

	                        // abroad_academy arrives either as an array of objects with academy_id
	                        // and academy_name or as a single name, told apart by whether its text
	                        // starts with a bracket. Any reply with this key replaces the school
	                        // list with a new one.
	                        user.abroadAcademyList = new ArrayList<SchoolBean>();
	                        if (school.startsWith("[")) {
	                            JSONArray jsonArray = infoJsonObject.getJSONArray("abroad_academy");
	                            for (int i = 0; i < jsonArray.length(); i++) {
	                                SchoolBean bean = new SchoolBean();
	                                JSONObject temp = jsonArray.getJSONObject(i);
	                                bean.academy_id = temp.getString("academy_id");
	                                bean.academy_cnname = temp.getString("academy_name");
	                                user.abroadAcademyList.add(bean);
	                            }
	                        } else {
	                            SchoolBean bean = new SchoolBean();
	                            bean.academy_cnname = infoJsonObject.optString("abroad_academy");

	                            if (user.abroadAcademyList.size() > 0) {
	                                user.abroadAcademyList.clear();
	                            }

	                            // 如果学校不为空
	                            if (!TextUtils.isEmpty(bean.academy_cnname))
	                                user.abroadAcademyList.add(bean);
	                        }
	                    }
	                }

	            } catch (JSONException e) {
	                // A parse error is reported to the statistics service and otherwise swallowed;
	                // applyLoadedInfo still runs and shows whatever user holds.
	                StatService.reportException(AppContext.getInstance(), e);
	                e.printStackTrace();
	            }
	            return null;
	        }

	        /**
	         * 显示信息，并广播院校变更
	         */
	        protected void applyLoadedInfo(User usr) {
	            super.onPostExecute(usr);
	            // A screen closed before its answer came has no views left to fill.
	            if (!isAdded()) {
	                return;
	            }
	            if (user != null) {
	                showInfo();
	                // 发送广播，通知院校变更
	                Intent intent = new Intent();
	                intent.setAction("dudu.intent.action.MODIYF_USER_SCHOOL");
	                // Receivers get the whole current school list under this extra key after each
	                // load in which user is set.
	                intent.putParcelableArrayListExtra("USER_SCHOOLE", user.abroadAcademyList);
	                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	            }
	            // State 4 is set even when user is null, so loading ends here whenever the
	            // fragment is still added.
	            mEmptyLaout.setErrorType(4);
	        }

	        @Override
	        protected void onPostExecute(User result) {
	            // parseInfo must run before applyLoadedInfo, which reads the user that parseInfo
	            // fills; its return value is ignored.
	            parseInfo();
	            applyLoadedInfo(result);
	        }
	    }

	    @Override
	    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // A result of 1 reloads the record from the server without entering state 2.
	        if (resultCode == 1) {
	            // 刷新信息
	            loadInfo(false);
	        }
	    }

}
