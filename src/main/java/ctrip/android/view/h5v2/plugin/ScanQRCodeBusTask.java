/*
 * Asks the bus target "qrcode/scanQRCode" asynchronously to scan, and ScanQRCodeResultListener
 * receives the result.
 */
package ctrip.android.view.h5v2.plugin;

import ctrip.android.bus.Bus;

public class ScanQRCodeBusTask implements Runnable {
    public final H5UtilPlugin plugin;
    public final H5URLCommand command;

    public ScanQRCodeBusTask(H5UtilPlugin plugin, H5URLCommand command) {
        this.plugin = plugin;
        this.command = command;
    }

    @Override
    public void run() {
        Bus.asyncCallData(plugin.h5Activity, "qrcode/scanQRCode", new ScanQRCodeResultListener(this));
    }
}
