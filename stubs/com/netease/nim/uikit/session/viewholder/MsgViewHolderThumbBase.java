// Replacement for the NIM UIKit's MsgViewHolderThumbBase: in memory, for this app's own use.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 缩略图消息的基类
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    /**
     * 缩略图最长边：屏幕短边的一半
     */
    public static int getImageMaxEdge() {
        return ScreenUtil.getScreenMinEdge() / 2;
    }
}
