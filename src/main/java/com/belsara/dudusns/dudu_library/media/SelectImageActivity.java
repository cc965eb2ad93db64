/*
 * Shows the device's image library as a three-column grid and hands the chosen file paths back
 * through a listener. start keeps the listener in a static field and passes the limit, the mode
 * and the preset paths as intent extras. onCreate rebuilds that state, builds the views in code,
 * then loads images once read permission is available. Grid taps go through toggle, which either
 * returns at once in single mode or edits the selected list, refreshes the counter and redraws the
 * grid. deliver passes the selection to the listener and finishes, after which onDestroy drops the
 * static reference.
 */
package com.belsara.dudusns.dudu_library.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图：网格显示媒体库中的图片（新的在前），多选时最多 maxCount 张，点“完成”返回；单选时点一张即返回。
 * 结果通过 start 传入的 ImageSelectListener 交回（图片文件路径）。
 */
public class SelectImageActivity extends Activity {

    private static final String KEY_MAX = "max";
    private static final String KEY_MULTIPLE = "multiple";
    private static final String KEY_SELECTED = "selected";
    private static final int REQUEST_PERMISSION = 1;

    /**
     * 只在选图期间持有，返回结果后清空
     */
    private static ImageSelectListener pendingListener;

    /**
     * Paths from the media query, in grid order; a grid position indexes straight into this list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Chosen paths in the order they were picked, which is also the order of the array handed to
     * the listener; membership checks use String equality.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean multiple;
    private TextView doneView;
    private BaseAdapter adapter;

    /**
     * @param selected 已选中的图片路径，会预先勾选
     */
    public static void start(Context context, int maxCount, boolean multiple, List<String> selected,
                             ImageSelectListener listener) {
        // The listener is held in a static field because an intent can't carry it; a later start
        // call replaces any listener still pending.
        pendingListener = listener;
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.putExtra(KEY_MAX, maxCount);
        intent.putExtra(KEY_MULTIPLE, multiple);
        // A fresh copy goes into the extras, so later changes to the caller's list don't reach the
        // picker; null becomes an empty list.
        intent.putStringArrayListExtra(KEY_SELECTED, selected == null ? new ArrayList<String>() : new ArrayList<>(selected));
        // A context that is not an activity has no task to join, and starting an activity from it
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults of 9 and multi-select apply only when the extras are absent; start always
        // sets both.
        maxCount = getIntent().getIntExtra(KEY_MAX, 9);
        multiple = getIntent().getBooleanExtra(KEY_MULTIPLE, true);
        List<String> preset = getIntent().getStringArrayListExtra(KEY_SELECTED);
        if (preset != null) {
            selected.addAll(preset);
        }

        int padding = dp(12);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xff333333);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView backView = createBarText("返回", padding);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Zero width with weight 1 lets the back label take all spare width, which pushes the done
        // label to the right end of the bar.
        bar.addView(backView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        doneView = createBarText("", padding);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deliver();
            }
        });
        // In single mode the done label is hidden because a tap on an image already returns the
        // result.
        doneView.setVisibility(multiple ? View.VISIBLE : View.GONE);
        bar.addView(doneView);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(images.get(position));
            }
        });
        // Height 0 with weight 1 makes the grid fill the space below the bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Runs before any tap so the label shows the preset count, e.g. "完成(2/9)" with two preset
        // paths and the default limit.
        updateDoneText();

        // Runtime permission checks exist only from API 23; on older versions the manifest grant
        // is enough and images load at once.
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other outcome, including an empty result array from an interrupted request, leaves
        // the grid empty and only shows a toast.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the activity is really closing; a destroy for recreation, such as
        // after rotation, keeps the listener for the new instance.
        if (isFinishing()) {
            pendingListener = null;
        }
    }

    private void loadImages() {
        // Only the DATA column (the file path) is requested, newest first by DATE_ADDED, so column
        // index 0 below is that path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty; the adapter is notified either way.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // Single mode replaces any preset selection with the tapped path and returns it
        // immediately.
        if (!multiple) {
            selected.clear();
            selected.add(path);
            deliver();
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        updateDoneText();
        // Redraws the visible cells so each mask matches the new selection.
        adapter.notifyDataSetChanged();
    }

    private void deliver() {
        // With no listener the selection is dropped and the picker still closes.
        if (pendingListener != null) {
            pendingListener.onImagesSelected(selected.toArray(new String[selected.size()]));
        }
        finish();
    }

    private void updateDoneText() {
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private TextView createBarText(String text, int padding) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Converts dp to pixels for this screen, truncating; e.g. 12 dp at density 2.0 gives 24 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells already hold the image view at index 0 and the mask at index 1, so
            // only new cells are built; the code below relies on that child order.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(SelectImageActivity.this);
                // One third of the grid width makes cells roughly square; before layout the width
                // is 0, so 120 dp is used instead. A recycled cell keeps the height it got when it
                // was built.
                int size = parent.getWidth() / 3;
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : dp(120)));
                ImageView imageView = new ImageView(SelectImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView);
                View mask = new View(SelectImageActivity.this);
                // Translucent overlay drawn above the image; its visibility marks the cell as
                // selected.
                mask.setBackgroundColor(0x8839b4e6);
                cell.addView(mask);
            }
            String path = images.get(position);
            ImageLoader.getInstance().displayImage("file://" + path, (ImageView) cell.getChildAt(0));
            cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }

    /**
     * 选图结果
     */
    public interface ImageSelectListener {
        void onImagesSelected(String[] images);
    }
}
