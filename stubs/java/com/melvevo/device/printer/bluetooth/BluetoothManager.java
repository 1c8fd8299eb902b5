// Stand-in for the maker's device library (Bluetooth printer link), written for this project: only the members the app calls.
package com.melvevo.device.printer.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists the adapter's paired devices and holds the one chosen as the receipt printer. This
 * stand-in does not open a radio link: connecting records the device, and PrinterManager prints
 * to it.
 */
public class BluetoothManager {

    private static final BluetoothManager instance = new BluetoothManager();

    private BluetoothDevice connectedDevice;
    private String savedDeviceName;

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        return instance;
    }

    /** The device's Bluetooth adapter, null when it has none. */
    @SuppressWarnings("deprecation")
    public BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** The adapter's paired devices; empty when there are none or they may not be read. */
    public List<BluetoothDeviceItem> getDevices(BluetoothAdapter adapter) {
        List<BluetoothDeviceItem> list = new ArrayList<BluetoothDeviceItem>();
        if (adapter == null) {
            return list;
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    list.add(new BluetoothDeviceItem(device));
                }
            }
        } catch (SecurityException e) {
            // No Bluetooth permission: nothing can be listed.
        }
        return list;
    }

    /** Makes device the printer that PrinterManager prints to. */
    public synchronized void connect(BluetoothDevice device) throws IOException {
        if (device == null) {
            throw new IOException("no device to connect to");
        }
        connectedDevice = device;
    }

    /** Remembers the printer's name so that a later print can find it again. */
    public synchronized void saveDeviceName(String name) {
        savedDeviceName = name;
    }

    /** The printer connected now, null when none is. Used by PrinterManager. */
    public synchronized BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /** The name saved by saveDeviceName, null when none is. Used by PrinterManager. */
    public synchronized String getSavedDeviceName() {
        return savedDeviceName;
    }
}
