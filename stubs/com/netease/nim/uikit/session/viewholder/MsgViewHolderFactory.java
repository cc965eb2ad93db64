// Replacement for the NIM UIKit's MsgViewHolderFactory: in memory, for this app's own use.
package com.netease.nim.uikit.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderFactory {

    /**
     * 附件类的父类，父类不再是附件时为null
     */
    public static Class<?> getSuperClass(Class<?> attachClass) {
        Class<?> superClass = attachClass.getSuperclass();
        return superClass != null && MsgAttachment.class.isAssignableFrom(superClass) ? superClass : null;
    }
}
