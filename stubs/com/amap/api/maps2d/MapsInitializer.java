// Stand-in for the AMap 2D SDK: nothing to initialise (no tiles, no key).
package com.amap.api.maps2d;

import android.content.Context;
import android.os.RemoteException;

public class MapsInitializer {

    public static void initialize(Context context) throws RemoteException {
    }
}
