/*
 * Reports whether the default Bluetooth adapter has a connected A2DP, headset or health profile.
 */
package com.android.san.fushion.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public class BluetoothUtil {

    public static boolean isBluetoothConnected() {
        BluetoothAdapter btAdapter = BluetoothAdapter
                .getDefaultAdapter();
        // A device without Bluetooth has no default adapter and reports not connected.
        if (btAdapter == null)
            return false;

        boolean isConnected = btAdapter != null
                && (btAdapter
                .getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                || btAdapter
                .getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                || btAdapter
                .getProfileConnectionState(BluetoothProfile.HEALTH) == BluetoothProfile.STATE_CONNECTED);
        return isConnected;
    }
}
