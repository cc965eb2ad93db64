/*
 * Shows a gift picker anchored to the bottom of the screen, with a grid of gifts from
 * DuduApi.getGiftList, a horizontal row of count chips, and buttons to recharge or send. The
 * private constructor inflates the layout, wires both adapters and starts the first load.
 * loadGifts refills the shared gifts list, puts the coin balance on the recharge button and
 * switches the EmptyLayout placeholder. sendGift reads the selections held by GiftAdapter and
 * CountAdapter plus the user_id, GIFT_TYPE and BELONG_ID arguments, posts them, and on success
 * dismisses and reports to OnGiftSentListener. A local PAY_SUCCESS broadcast, registered in
 * onCreate and unregistered on dismiss, reloads the list after a recharge.
 */
package com.belsara.dudusns.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.Gift;
import com.belsara.dudusns.bean.GiftEntityList;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.listener.ItemClickListener;
import com.belsara.dudusns.ui.empty.EmptyLayout;
import com.belsara.dudusns.widget.ScrollInnerGridView;

import java.util.ArrayList;

/**
 * The dialog is its own listener for the buttons, the gift grid (the AdapterView callback) and the
 * count row (the ItemClickListener callback). The two onItemClick overloads are told apart only by
 * their parameters.
 */
public class GiftDialog extends Dialog
        implements DialogInterface.OnDismissListener, View.OnClickListener, AdapterView.OnItemClickListener, ItemClickListener {
    /**
     * Preference key for the measured height of the gift grid's container. It is saved after each
     * successful load and reused as the placeholder height the next time the dialog opens.
     */
    private final String dialogHeightKey = "KEY_SP_DIALOG_HEIGHT";
    private ScrollInnerGridView gridView;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private Button rechargeButton, sendButton;
    private ArrayList<Gift> gifts;
    private GiftAdapter giftAdapter;
    private CountAdapter countAdapter;
    private Bundle arguments;
    private OnGiftSentListener listener;
    private GiftPayReceiver payReceiver;
    /**
     * Coin balance from the last successful load. It is shown on the recharge button and passed to
     * the recharge screen.
     */
    private int dubi;

    /**
     * gifts must exist before setupViews, because GiftAdapter wraps that same list instance.
     * initData starts the network load here, before the public constructor assigns listener and
     * arguments; neither is read until a callback fires or a send is pressed.
     */
    private GiftDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_gift, null);
        initViews(view);
        gifts = new ArrayList<>();
        super.setContentView(view);
        setupViews();
        initData();
    }

    /**
     * arguments must carry "user_id", "GIFT_TYPE" and "BELONG_ID", which sendGift reads when the
     * send button is pressed.
     */
    public GiftDialog(Context context, OnGiftSentListener listener, Bundle arguments) {
        this(context,R.style.dialog_from_bottom);
        this.listener = listener;
        this.arguments = arguments;
    }

    private void initViews(View contentView) {
        gridView = (ScrollInnerGridView) contentView.findViewById(R.id.gv);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        rechargeButton = (Button) contentView.findViewById(R.id.bt_recharge);
        sendButton = (Button) contentView.findViewById(R.id.bt_send);
        emptyLayout = (EmptyLayout) contentView.findViewById(R.id.empty_layout);
    }

    private void setupViews() {
        // The placeholder starts in type 2, and the same type is set again before every reload,
        // both from the retry tap and from the pay receiver.
        emptyLayout.setErrorType(2);
        // Tapping the placeholder retries the load.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.setErrorType(2);
                loadGifts();
            }
        });
        // Reuse the height of the last loaded gift grid for the placeholder
        int heightInit = SharedPrefs.getInt(dialogHeightKey, 0);
        // Zero means no height has been saved yet, so the layout's own height is kept.
        if (heightInit > 0) {
            emptyLayout.getLayoutParams().height = heightInit;
        }

        giftAdapter = new GiftAdapter(gifts);
        gridView.setAdapter(giftAdapter);
        gridView.setOnItemClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        countAdapter = new CountAdapter();
        countAdapter.setOnItemSelectListener(this);
        recyclerView.setAdapter(countAdapter);
        // Spaces the count chips: the first gets the dialog padding on both sides and every later
        // chip only on its right. This makes each gap and both ends one padding wide; with 16px
        // padding, chip 0 is inset 16 left and 16 right, and chips 1 onward are inset 16 right.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getLayoutManager().getPosition(view);
                float padding = AppContext.getInstance().getResources().getDimension(R.dimen.global_dialog_padding);
                int intPadding = (int) padding;
                if (position == 0) {
                    outRect.set(intPadding, 0, intPadding, 0);
                } else {
                    outRect.set(0, 0, intPadding, 0);
                }
            }
        });
        rechargeButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private void initData() {
        loadGifts();
    }

    private void loadGifts() {
        DuduApi.getGiftList(new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // Results are applied only while the dialog is showing. A response that arrives at
                // any other time is dropped and the placeholder stays as it was.
                if (isShowing()) {
                    GiftEntityList gel = JsonUtils.fromJsonSafe((String) result, GiftEntityList.class);
                    if (gel == null) {
                        // An unparseable body is handled like a failed request, so the placeholder
                        // goes to type 1.
                        onFailure(null);
                        return;
                    }
                    dubi = gel.getDubi();
                    rechargeButton.setText("充值(当前嘟币 " + dubi + ")");
                    if (gel.getList() != null) {
                        // A non-null list switches the placeholder to type 4; a null list falls
                        // through to type 1 below.
                        emptyLayout.setErrorType(4);
                        // Clearing and refilling in place keeps the list that GiftAdapter holds,
                        // so notifyDataSetChanged alone is enough to redraw the grid.
                        gifts.clear();
                        gifts.addAll(gel.getList());
                        giftAdapter.notifyDataSetChanged();
                        // The height of the grid's parent is stored under dialogHeightKey so the
                        // next dialog's placeholder opens at the same size.
                        int height = ((View) gridView.getParent()).getHeight();
                        SharedPrefs.putInt(dialogHeightKey, height);
                    } else {
                        emptyLayout.setErrorType(1);
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                if (isShowing()) {
                    if (emptyLayout != null) {
                        emptyLayout.setErrorType(1);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom and stretches it to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams mWindowLayoutParams = getWindow().getAttributes();
        mWindowLayoutParams.width = display.getWidth();
        getWindow().setAttributes(mWindowLayoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The receiver registered here is unregistered in onDismiss, which initPayReceiver
        // installs as this dialog's dismiss listener.
        initPayReceiver();
    }

    private void initPayReceiver() {
        setOnDismissListener(this);
        payReceiver = new GiftPayReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(payReceiver, new IntentFilter("android.intent.action.PAY_SUCCESS"));
    }

    /**
     * A gift tap records the position in GiftAdapter and redraws every cell, so only that cell
     * shows as selected. Tapping the already selected gift keeps it selected; gifts do not toggle
     * off.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setSelected(true);
        giftAdapter.setSelectedPosition(position);
        giftAdapter.notifyDataSetChanged();
        LogUtils.debug("setSelectGiftPosition:" + position);
    }

    @Override
    public void onItemClick(View view, int pos) {
        // The last entry asks for a custom count
        if (pos == countAdapter.getItemCount() - 1) {
            showCountInputDialog();
        } else {
            // Toggles the tapped chip. A selected chip is cleared to -1 (no count). Otherwise the
            // chip becomes the selection and the previously selected chip, if any, is rebound so
            // it loses its highlight. The last entry never reaches this branch, so it is never
            // selected here.
            int oldPos = countAdapter.getSelectedPosition();
            if (view.isSelected()) {
                view.setSelected(false);
                countAdapter.setSelectedPosition(-1);
            } else {
                view.setSelected(true);
                countAdapter.setSelectedPosition(pos);
                if (oldPos != -1) {
                    countAdapter.notifyItemChanged(oldPos);
                }
            }
        }
        LogUtils.debug("setSelectCountPosition:" + pos);
    }

    /**
     * Adds the typed number as a new chip just before the trailing custom-count entry and selects
     * it. With the six default entries, pos is 5: the number is inserted at 5, the label moves to
     * 6, and entry 6 and the old selection are then rebound.
     */
    private void showCountInputDialog() {
        InputNumDialog dialog = new InputNumDialog(getContext());
        dialog.setHint("请输入数量").setUnitName("数量").setOnNumInputListener(new InputNumDialog.OnNumInputListener() {
            @Override
            public void onNumInput(int num) {
                int pos = countAdapter.getItemCount() - 1;
                countAdapter.insertCount(pos, String.valueOf(num));
                int old=countAdapter.getSelectedPosition();
                countAdapter.setSelectedPosition(pos);
                countAdapter.notifyItemChanged(countAdapter.getItemCount()-1);
                countAdapter.notifyItemChanged(old);
                // The scroll to the last chip runs 800 ms later through a new Handler on the
                // current thread's looper. The null checks guard that delayed run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView!=null&&countAdapter!=null){
                            recyclerView.smoothScrollToPosition(countAdapter.getItemCount() - 1);
                        }
                    }
                },800);
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Recharge opens the recharge screen with the current balance; send validates the
        // selections and posts the gift.
        switch (view.getId()) {
            case R.id.bt_recharge:
                Navigator.startRecharge(getContext(), dubi);
                break;
            case R.id.bt_send:
                sendGift(view);
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
    }

    private void sendGift(final View view) {
        // Both a gift and a count must be selected. A -1 in either adapter stops the send with a
        // toast asking for the missing choice.
        int selectedGiftPos = giftAdapter.getSelectedPosition();
        int selectedCountPos = countAdapter.getSelectedPosition();

        if (selectedGiftPos == -1) {
            AppContext.showToast("请选择礼物");
            return;
        } else if (selectedCountPos == -1) {
            AppContext.showToast("请选择礼物的数量");
            return;
        }
        final Gift gift = giftAdapter.getGift(selectedGiftPos);
        // The count is parsed from the chip text. Only numeric chips can be selected: a preset
        // such as "99", or a number entered through the input dialog.
        final Integer count = Integer.valueOf(countAdapter.getCountText(selectedCountPos));
        int gift_id = gift.getGift_id();
        String userId = arguments.getString("user_id");
        int giftType = arguments.getInt("GIFT_TYPE");
        int belongId = arguments.getInt("BELONG_ID");
        LogUtils.debug("gift_id:" + gift_id + ";userId:" + userId + ";giftType:" + giftType + ";belongId:" + belongId);
        // The send button stays disabled until either callback re-enables it, so taps made during
        // the request do not post it again.
        view.setEnabled(false);
        DuduApi.sendGift(gift_id, count, userId, giftType, belongId, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (isShowing()) {
                    // On success the dialog closes only if it is still shown. The listener then
                    // receives the gift, the count and the server's reply string.
                    dismiss();
                }
                view.setEnabled(true);
                String msg = (String) result;
                if (listener != null) {
                    listener.onGiftSent(gift, count, msg);
                }
                LogUtils.debug(msg);
                LogUtils.info("打赏：" + msg);

            }

            @Override
            public void onFailure(String strMsg) {
                view.setEnabled(true);
                LogUtils.info("打赏：" + strMsg);
                // An empty failure message falls back to the network-error string resource.
                if (StringUtils.isEmpty(strMsg)) {
                    AppContext.showToastRes(R.string.error_view_network_error);
                } else {
                    AppContext.showToast(strMsg);
                }
            }

        });

    }

    /**
     * Receives the sent gift, the chosen count and the server reply after a successful send.
     */
    public interface OnGiftSentListener {
        void onGiftSent(Gift sent, int count, String msg);
    }

    /**
     * Adapter for the gift grid. selectedPosition stays -1 until a gift is tapped.
     */
    private class GiftAdapter extends BaseAdapter {

        private int selectedPosition = -1;
        /**
         * This is the same list instance as the dialog's gifts field, so loadGifts refills it in
         * place.
         */
        private ArrayList<Gift> gifts;

        public GiftAdapter(ArrayList<Gift> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            return gifts == null ? 0 : gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return getGift(position);
        }

        public Gift getGift(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated when there is no view to reuse or when that view carries no
            // tag.
            if (convertView == null || convertView.getTag() == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_gift, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_gift);
            TextView countTv = (TextView) convertView.findViewById(R.id.tv_count);

            Gift gift = gifts.get(position);
            ImageLoader.getInstance().displayImage(gift.getPic_url(), icon, ImageOptions.plainOptions);
            countTv.setText(String.valueOf(gift.getNeed_dubi()));
            // Selection is set on every bind, so a reused cell never keeps another position's
            // highlight.
            boolean selected = position == selectedPosition;
            convertView.setSelected(selected);
            return convertView;
        }

        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }
    }

    /**
     * Adapter for the horizontal count chips. The final entry is a label that opens the
     * custom-count input, and a selectedPosition of -1 means no count is chosen.
     */
    private class CountAdapter extends RecyclerView.Adapter {
        private int selectedPosition = -1;

        public void setOnItemSelectListener(ItemClickListener listener) {
            this.listener = listener;
        }

        private ItemClickListener listener;
        private final ArrayList<String> counts = new ArrayList<>();

        {
            // Preset counts. insertCount adds custom counts in front of the final label entry, so
            // the label always stays last.
            counts.add("1");
            counts.add("9");
            counts.add("99");
            counts.add("520");
            counts.add("1314");
            counts.add("其他");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CountViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_count, null);
            CountViewHolder holder = new CountViewHolder(view);
            holder.countText = (TextView) view.findViewById(R.id.tv);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CountViewHolder) holder, position);
        }

        public void bindHolder(CountViewHolder holder, int position) {
            String text = counts.get(position);

            // The final label entry is shown as it is; every other entry gets a unit suffix.
            if (position == counts.size() - 1) {
                holder.countText.setText(text);
            } else {
                holder.countText.setText(text + "个");
            }

            holder.countText.setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            return counts.size();
        }

        public String getCountText(int position) {
            return counts.get(position);
        }

        public void setSelectedPosition(int pos) {
            selectedPosition = pos;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Inserts at pos and notifies the view, shifting every later entry right by one.
         */
        public void insertCount(int pos,String count) {
            counts.add(pos, count);
            notifyItemInserted(pos);
        }

        public class CountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView countText;

            public CountViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the holder's layout position, so the dialog receives the position as
                    // it is currently drawn.
                    listener.onItemClick(view, getLayoutPosition());
                }
            }
        }
    }

    /**
     * After a local PAY_SUCCESS broadcast, resets the placeholder to type 2 and reloads the gifts
     * and balance.
     */
    private class GiftPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.PAY_SUCCESS")) {
                // Skips the reload if the views were never bound.
                if (emptyLayout != null && rechargeButton != null) {
                    emptyLayout.setErrorType(2);
                    loadGifts();
                    LogUtils.debug("PaySuccessBroadCastReciver GiftDialog");
                }
            }
        }
    }
}
