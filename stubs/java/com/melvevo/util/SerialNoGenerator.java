// Stand-in for the maker's util library (serial numbers), written for this project: only the members the app calls.
package com.melvevo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Makes serial numbers for records created on this device: the time to the millisecond followed
 * by a three-digit counter, for example "20240501093012345007". Serials made in one run never
 * repeat.
 */
public class SerialNoGenerator {

    private static final SerialNoGenerator instance = new SerialNoGenerator();

    private String lastTime = "";
    private int counter = 0;

    private SerialNoGenerator() {
    }

    public static SerialNoGenerator getInstance() {
        return instance;
    }

    public synchronized String newSerial() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
        if (time.equals(lastTime)) {
            counter++;
            if (counter > 999) {
                // More than a thousand in one millisecond: wait for the next one.
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return newSerial();
            }
        } else {
            lastTime = time;
            counter = 0;
        }
        return time + String.format(Locale.US, "%03d", counter);
    }
}
