// Replacement for the NIM SDK's MsgAttachment: in memory, for this app's own use.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * 消息附件。消息只在内存里传递，附件对象原样交给接收方，不做序列化。
 */
public interface MsgAttachment extends Serializable {
}
