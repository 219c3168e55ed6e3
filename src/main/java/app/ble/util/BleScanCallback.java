/*
 * Receives Android BLE scan results and forwards each device, its signal strength, the receive
 * time in milliseconds and the raw advertisement bytes to one registered listener, but only while
 * BleConfig.isConnected is false. close() drops the listener, so later scan results are discarded.
 */
package app.ble.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.sofi.smartlocker.ble.util.BleConfig;

/**
 * 
 * Ble扫描的回调
 * 
 */
@SuppressLint("NewApi")
public class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	private final String TAG = BleScanCallback.class.getSimpleName();

	private ScanCallbackListener onScanCallbackListener;

	@Override
	public void onLeScan(BluetoothDevice bleDevice, int rssi, byte[] scanRecord) {
		long nowTime = System.currentTimeMillis();
		// Scan results that arrive while a connection is up are dropped without notice.
		if (!BleConfig.isConnected) {
			if (onScanCallbackListener != null) {
				onScanCallbackListener.onBleData(bleDevice, rssi, nowTime,
						scanRecord);
			}
		}
	}

	public void close() {
		this.onScanCallbackListener = null;
	}

	public void setOnScanCallbackListener(
			ScanCallbackListener onScanCallbackListener) {
		this.onScanCallbackListener = onScanCallbackListener;
	}

	public interface ScanCallbackListener {
		void onBleData(BluetoothDevice bleDevice, int rssi, long nowTime,
				byte[] scanRecord);
	}

}
