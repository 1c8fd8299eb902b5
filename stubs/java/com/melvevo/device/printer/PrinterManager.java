// Stand-in for the maker's device library (receipt printer), written for this project: only the members the app calls.
package com.melvevo.device.printer;

import android.bluetooth.BluetoothAdapter;

import com.melvevo.device.printer.bluetooth.BluetoothDeviceItem;
import com.melvevo.device.printer.bluetooth.BluetoothManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Prints receipt text on the Bluetooth printer chosen through BluetoothManager. This stand-in
 * has no paper: every line it prints is added to {@link #printed}, which a test can read. With no
 * printer connected it first looks for the saved printer among the paired devices, and fails with
 * an IOException when there is none.
 */
public class PrinterManager {

    /** Every line printed so far, in order (line breaks split a block into lines). */
    public static final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    private static final PrinterManager instance = new PrinterManager();

    private PrinterManager() {
    }

    public static PrinterManager getInstance() {
        return instance;
    }

    /** Prints the blocks in order. */
    public void print(List<PrintTicketLine> lines) throws IOException {
        ensureConnected();
        for (PrintTicketLine line : lines) {
            addLines(line.getText());
        }
    }

    /** Prints one line; size is the text size, which this stand-in does not keep. */
    public void printLine(String text, int size) throws IOException {
        ensureConnected();
        addLines(text);
    }

    private void addLines(String text) {
        for (String line : text.split("\r\n|\n|\r", -1)) {
            printed.add(line);
        }
    }

    private void ensureConnected() throws IOException {
        BluetoothManager bm = BluetoothManager.getInstance();
        if (bm.getConnectedDevice() != null) {
            return;
        }
        String saved = bm.getSavedDeviceName();
        BluetoothAdapter adapter = bm.getAdapter();
        if (saved != null && adapter != null) {
            for (BluetoothDeviceItem item : bm.getDevices(adapter)) {
                try {
                    if (saved.equals(item.device.getName())) {
                        bm.connect(item.device);
                        return;
                    }
                } catch (SecurityException e) {
                    break;
                }
            }
        }
        throw new IOException("no receipt printer connected");
    }
}
