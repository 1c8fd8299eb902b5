// Stand-in for the maker's device library (Bluetooth device entry), written for this project: only the members the app calls.
package com.melvevo.device.printer.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A paired Bluetooth device offered as a printer; shown by its name and address.
 */
public class BluetoothDeviceItem {

    public final BluetoothDevice device;

    public BluetoothDeviceItem(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public String toString() {
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            // Without the Bluetooth permission only the address is known.
        }
        return (name == null ? "" : name + " ") + device.getAddress();
    }
}
