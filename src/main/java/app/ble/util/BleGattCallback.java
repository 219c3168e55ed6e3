/*
 * Runs a GATT client session with the lock. On connect it starts service discovery. On discovery
 * it looks up the lock's service and its one read/write characteristic and turns on notifications.
 * After that, notified values, read values and successfully written values reach the
 * GattCallbackListener as raw byte arrays. BleConfig.isConnected is set and cleared here as the
 * link comes up and goes down. Every callback checks the listener for null, so events after
 * close() are dropped instead of failing.
 */
package app.ble.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.sofi.smartlocker.ble.util.BleConfig;
import com.sofi.smartlocker.ble.util.LOG;

import java.util.UUID;

/**
 * 
 * Ble连接（GATT）的回调
 * 
 * 连上后发现服务，找到车锁的读写特征值并打开通知；车锁的回复从通知（或读）到达，交给 onRead。
 */
@SuppressLint("NewApi")
public class BleGattCallback extends BluetoothGattCallback {

	private final String TAG = BleGattCallback.class.getSimpleName();

	/** 车锁的服务（与 BleService.addServiceToGattServer 相同） */
	private static final UUID SERVICE_UUID = UUID.fromString("6666e001-6601-0508-0601-060606020007");

	/** 车锁的读写特征值，写指令、收通知都走它 */
	private static final UUID CHARACTERISTIC_UUID = UUID.fromString("6666e002-6601-0508-0601-060606020007");

	/** 通知开关描述符 */
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Null after close(), which makes later GATT events get dropped.
	 */
	private GattCallbackListener onGattCallbackListener;

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		LOG.E(TAG, "onConnectionStateChange status:" + status + " newState:" + newState);
		// A connect both signals onConnect and starts discovery. If discoverServices returns
		// false, discovery never began and no onServicesDiscovered will follow, so failure is
		// reported here instead.
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			BleConfig.isConnected = true;
			if (onGattCallbackListener != null) {
				onGattCallbackListener.onConnect();
			}
			if (!gatt.discoverServices()) {
				if (onGattCallbackListener != null) {
					onGattCallbackListener.onServiceDiscoverdFail();
				}
			}
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			BleConfig.isConnected = false;
			if (onGattCallbackListener != null) {
				// 正常断开回到扫描；连接失败或链路异常断开则重连
				if (status == BluetoothGatt.GATT_SUCCESS) {
					onGattCallbackListener.onClose();
				} else {
					onGattCallbackListener.onReConnect();
				}
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		// characteristic stays null in three cases: the status is not GATT_SUCCESS, the service is
		// absent, or the service lacks the characteristic. All three end in
		// onServiceDiscoverdFail.
		BluetoothGattCharacteristic characteristic = null;
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BluetoothGattService service = gatt.getService(SERVICE_UUID);
			if (service != null) {
				characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
			}
		}
		LOG.E(TAG, "onServicesDiscovered status:" + status + " characteristic:" + characteristic);
		if (characteristic == null) {
			if (onGattCallbackListener != null) {
				onGattCallbackListener.onServiceDiscoverdFail();
			}
			return;
		}
		// 打开通知，车锁的回复才会送过来
		gatt.setCharacteristicNotification(characteristic, true);
		// setCharacteristicNotification only enables delivery on the phone. Writing
		// ENABLE_NOTIFICATION_VALUE to the standard client configuration descriptor asks the lock
		// to send notifications. Without that descriptor the write is skipped and discovery is
		// still reported as found.
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
		// The listener is told as soon as the descriptor write is queued, not after it completes.
		if (onGattCallbackListener != null) {
			onGattCallbackListener.onServiceDiscoverd(characteristic);
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// Failed writes are not reported, so onWrite fires only for frames the stack accepted. The
		// bytes reported are the ones now held on the characteristic.
		if (status == BluetoothGatt.GATT_SUCCESS && onGattCallbackListener != null) {
			onGattCallbackListener.onWrite(characteristic.getValue());
		}
	}

	/**
	 * Before Android 13 the value is only on the characteristic.
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		if (onGattCallbackListener != null) {
			onGattCallbackListener.onRead(characteristic.getValue());
		}
	}

	/**
	 * On Android 13 and later the platform hands the notified bytes over as value.
	 */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
		if (onGattCallbackListener != null) {
			onGattCallbackListener.onRead(value);
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		// Successful explicit reads reach onRead the same way as notifications, so the listener
		// cannot tell the two apart.
		if (status == BluetoothGatt.GATT_SUCCESS && onGattCallbackListener != null) {
			onGattCallbackListener.onRead(characteristic.getValue());
		}
	}

	/**
	 * Detaches the listener; the connection itself is closed by BleService.
	 */
	public void close() {
		this.onGattCallbackListener = null;
	}

	public void setOnGattCallbackListener(GattCallbackListener onGattCallbackListener) {
		this.onGattCallbackListener = onGattCallbackListener;
	}

	public interface GattCallbackListener {
		/** 已连接，开始发现服务 */
		void onConnect();

		/** 连接失败或异常断开，需要重连 */
		void onReConnect();

		/** 正常断开 */
		void onClose();

		/** 找到车锁的读写特征值 */
		void onServiceDiscoverd(BluetoothGattCharacteristic characteristic);

		/** 没有找到车锁的服务 */
		void onServiceDiscoverdFail();

		/** 收到车锁的回复帧 */
		void onRead(byte[] pkg);

		/** 一帧指令已写出 */
		void onWrite(byte[] data);
	}

}
