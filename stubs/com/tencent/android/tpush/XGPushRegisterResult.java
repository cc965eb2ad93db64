// Stand-in for the Tencent XG push SDK: the outcome of a registration (the app reads nothing from it).
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    XGPushRegisterResult() {
    }
}
