// Stand-in for the Tencent XG push SDK: a notification that was shown (title, content, custom content).
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushTextMessage {

    XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
