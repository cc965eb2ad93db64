/*
 * Builds CommonDialog instances with the dialog_common style; the list variant reuses createDialog
 * and only adds dismissal on an outside tap.
 */
package com.belsara.dudusns.ui.dialog;

import android.content.Context;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.ui.dialog.CommonDialog;

/**
 * 创建 CommonDialog 的帮助类
 */
public class DialogHelper {

    /**
     * 通用样式的对话框，调用者自己添加内容和按钮
     */
    public static CommonDialog createDialog(Context context) {
        return new CommonDialog(context, R.style.dialog_common);
    }

    /**
     * 列表对话框，点击外部可取消
     */
    public static CommonDialog createListDialog(Context context) {
        CommonDialog dialog = createDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
