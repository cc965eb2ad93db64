// Replacement for the NIM UIKit's InputConfig: in memory, for this app's own use.
package com.netease.nim.uikit.session.module.input;

/**
 * 输入面板上显示哪些按钮：文字/语音切换、更多功能、表情
 */
public class InputConfig {

    public boolean isTextAudioSwitchShow;
    public boolean isMoreFunctionShow;
    public boolean isEmojiButtonShow;

    public InputConfig(boolean isTextAudioSwitchShow, boolean isMoreFunctionShow, boolean isEmojiButtonShow) {
        this.isTextAudioSwitchShow = isTextAudioSwitchShow;
        this.isMoreFunctionShow = isMoreFunctionShow;
        this.isEmojiButtonShow = isEmojiButtonShow;
    }
}
