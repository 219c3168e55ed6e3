/*
 * Stand-in for the physical BLE bike lock (the peripheral the sofi SDK talks to). It holds the lock's state
 * (status 01 idle / 02 rented, riding / 03 locked by hand, to return / 04 rented, locked for a stop; word;
 * word check; the trade; the ride record), advertises the way BleService.scanBikeHandle reads it, and answers
 * the frames described at the top of com.sofi.smartlocker.ble.util.CmdUtil (its own copy of that layout, like
 * firmware would have).
 *
 * The seam is Robolectric's Bluetooth shadows; this class uses only the Android API, a test wires it up:
 *  - scan: ShadowBluetoothAdapter keeps the LeScanCallback BleService passed to startLeScan;
 *    the test calls advertise(callback, device) for each one.
 *  - GATT: ShadowBluetoothDevice.connectGatt makes a BluetoothGatt and calls the test's
 *    BluetoothGattConnectionInterceptor. There the test adds gattService() as discoverable, allows
 *    notification on characteristic(), swaps the app's callback for wrap(appCallback) and calls
 *    notifyConnection(address). ShadowBluetoothGatt.writeCharacteristic hands every write to
 *    onCharacteristicWrite of that callback; wrap() passes the write on and answers it with
 *    onCharacteristicChanged carrying the reply frame.
 *  - wrap() delivers every GATT event later, on the main looper, as a phone's Bluetooth stack does on its
 *    own thread: the shadows call back synchronously, and BleService disconnects from inside its own
 *    disconnect callback, which would loop.  Drive it with shadowOf(getMainLooper()).idle().
 * See /work/tools/ble-device.md for the attach code and the frame sequences.
 */
package com.sofi.smartlocker.ble.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

public class LockDevice {

	public static final UUID SERVICE_UUID = UUID.fromString("6666e001-6601-0508-0601-060606020007");
	public static final UUID CHARACTERISTIC_UUID = UUID.fromString("6666e002-6601-0508-0601-060606020007");
	public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static final int STATUS_IDLE = 0x01;
	public static final int STATUS_RENTED = 0x02;
	public static final int STATUS_TO_RETURN = 0x03;
	public static final int STATUS_STOPPED = 0x04;

	private static final byte HEAD = (byte) 0xFE;

	private final String address;
	private final byte[] bikeName;
	private final BluetoothGattService service;
	private final BluetoothGattCharacteristic characteristic;
	private final Random random = new Random();

	private String siteUuid = "5957";
	private int rssi = -40;
	private int power = 90;
	private int status = STATUS_IDLE;
	private int fault = 0;
	private int version = 0x01;
	private double latitude;

	private byte[] word = new byte[4];
	private boolean wordChecked;

	/** the trade the lock was opened for (0 when idle) */
	private long phone;
	private long tradeTime;
	private long tradeRand;

	/** the ride record, 16 bytes, present in status 03 until the return or a delete */
	private byte[] record;

	/**
	 * @param address  the lock's Bluetooth address, e.g. "C8:FD:19:00:00:01"
	 * @param bikeName 12 hex digits, e.g. "010579000001" (digits 2..5 must be 0579; the app shows
	 *                 digits 6..7 and the last 4 as a 5-digit number; "010579010000" is a faulty lock)
	 */
	public LockDevice(String address, String bikeName) {
		this.address = address;
		this.bikeName = hex(bikeName);
		random.nextBytes(word);
		service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
						| BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
		characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(characteristic);
	}

	// ---- advertising ----

	/**
	 * The advertising record: flags; 16-bit service UUID = site UUID (hex [10:14]); manufacturer data
	 * FF 42 4B (hex [16:22]) with payload = MAC(6) name(6) power(1) status(1) fault(1) version(1) clock(4).
	 */
	public synchronized byte[] scanRecord() {
		byte[] payload = new byte[20];
		System.arraycopy(hex(address.replace(":", "")), 0, payload, 0, 6);
		System.arraycopy(bikeName, 0, payload, 6, 6);
		payload[12] = (byte) power;
		payload[13] = (byte) status;
		payload[14] = (byte) fault;
		payload[15] = (byte) version;
		put(payload, 16, System.currentTimeMillis() / 1000, 4);

		byte[] rec = new byte[11 + payload.length];
		rec[0] = 0x02;
		rec[1] = 0x01;
		rec[2] = 0x06;
		rec[3] = 0x03;
		rec[4] = 0x03;
		System.arraycopy(hex(siteUuid), 0, rec, 5, 2);
		rec[7] = (byte) (3 + payload.length);
		rec[8] = (byte) 0xFF;
		rec[9] = 0x42;
		rec[10] = 0x4B;
		System.arraycopy(payload, 0, rec, 11, payload.length);
		return rec;
	}

	/** One advertisement heard by a scan: device is adapter.getRemoteDevice(getAddress()). */
	public void advertise(BluetoothAdapter.LeScanCallback callback, BluetoothDevice device) {
		callback.onLeScan(device, rssi, scanRecord());
	}

	// ---- GATT ----

	public BluetoothGattService gattService() {
		return service;
	}

	public BluetoothGattCharacteristic characteristic() {
		return characteristic;
	}

	/**
	 * The app's GATT callback as this lock's radio link: every event reaches app later on the main looper,
	 * and every frame the app writes is answered with onCharacteristicChanged(reply) when answer() has one.
	 */
	public BluetoothGattCallback wrap(final BluetoothGattCallback app) {
		final Handler air = new Handler(Looper.getMainLooper());
		return new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
				air.post(() -> app.onConnectionStateChange(gatt, status, newState));
			}

			@Override
			public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
				air.post(() -> app.onServicesDiscovered(gatt, status));
			}

			@Override
			public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor d, final int status) {
				air.post(() -> app.onDescriptorWrite(gatt, d, status));
			}

			@Override
			public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic ch,
					final int status) {
				final byte[] sent = ch.getValue() == null ? null : ch.getValue().clone();
				air.post(() -> {
					ch.setValue(sent);
					app.onCharacteristicWrite(gatt, ch, status);
					byte[] reply = answer(sent);
					if (reply != null) {
						ch.setValue(reply);
						app.onCharacteristicChanged(gatt, ch, reply);
					}
				});
			}
		};
	}

	// ---- firmware ----

	/** The lock's answer to one request frame, or null when it stays silent (bad frame, nothing to delete). */
	public synchronized byte[] answer(byte[] frame) {
		byte[] data = data(frame);
		if (data == null) {
			return null;
		}
		switch (frame[1]) {
		case 0x01: // status: word, status, power; a new handshake starts
			wordChecked = false;
			byte[] st = new byte[6];
			System.arraycopy(word, 0, st, 0, 4);
			st[4] = (byte) status;
			st[5] = (byte) power;
			return reply(0x81, st);
		case 0x02: // ride record, zeros when there is none
			return reply(0x82, record != null ? record : new byte[16]);
		case 0x03: // open: type, phone, tradeTime, tradeRand
			return reply(0x83, result(data.length == 14 && open(data[0], get(data, 1, 5), get(data, 6, 4), get(data, 10, 4))));
		case 0x04: // close: type, tradeTime, tradeRand
			return reply(0x84, result(data.length == 9 && close(data[0], get(data, 5, 4))));
		case 0x05: // version type
			if (data.length == 1) {
				version = data[0] & 0xFF;
			}
			return reply(0x85, result(data.length == 1));
		case 0x06: // latitude in 1e-6 degrees
			if (data.length == 4) {
				latitude = (int) get(data, 0, 4) / 1000000d;
			}
			return reply(0x86, result(data.length == 4));
		case 0x07: // self check
			return reply(0x87, new byte[] { (byte) fault });
		case 0x08: // check word: the word read with 0x01, from the server as lockSource
			wordChecked = data.length == 4 && Arrays.equals(data, word)
					&& (status == STATUS_IDLE || status == STATUS_STOPPED);
			return reply(0x88, result(wordChecked));
		case 0x09: // delete record: answered with the null command only when there was one
			if (record == null) {
				return null;
			}
			record = null;
			return reply(0x00, result(true));
		default:
			return null;
		}
	}

	/** type 2 opens again after a stop (same trade); any other type opens an idle lock for a new trade */
	private boolean open(int type, long phone, long time, long rand) {
		boolean ok;
		if (type == 2) {
			ok = status == STATUS_STOPPED && wordChecked && phone == this.phone && rand == tradeRand;
		} else {
			ok = status == STATUS_IDLE && wordChecked;
			if (ok) {
				this.phone = phone;
				this.tradeTime = time;
				this.tradeRand = rand;
				this.record = null;
			}
		}
		wordChecked = false;
		if (ok) {
			status = STATUS_RENTED;
		}
		return ok;
	}

	/** type 2 stops a ride (02 -> 04); types 1 and 3 end the trade (-> 01, record cleared, new word) */
	private boolean close(int type, long rand) {
		if (rand != tradeRand || status == STATUS_IDLE) {
			return false;
		}
		wordChecked = false;
		if (type == 2) {
			if (status != STATUS_RENTED) {
				return false;
			}
			status = STATUS_STOPPED;
			return true;
		}
		status = STATUS_IDLE;
		record = null;
		phone = 0;
		tradeTime = 0;
		tradeRand = 0;
		random.nextBytes(word);
		return true;
	}

	/**
	 * The rider pushes the lock shut at the end of a ride (only while riding): status 03 with a record of
	 * phone, tradeTime, tradeRand and the ride length in minutes.
	 */
	public synchronized void lockByHand(int rideMinutes) {
		if (status != STATUS_RENTED) {
			throw new IllegalStateException("lock is not riding, status " + status);
		}
		record = new byte[16];
		put(record, 0, phone, 5);
		put(record, 5, tradeTime, 4);
		put(record, 9, tradeRand, 4);
		put(record, 13, rideMinutes, 3);
		status = STATUS_TO_RETURN;
	}

	// ---- state a test sets or reads ----

	public String getAddress() {
		return address;
	}

	public synchronized int getStatus() {
		return status;
	}

	/** Sets the advertised status directly (01..07; 00 = not ready). */
	public synchronized void setStatus(int status) {
		this.status = status;
	}

	/** The current word as the app sees it: 8 hex digits. */
	public synchronized String getWord() {
		return hexStr(word);
	}

	public synchronized void setWord(String hex8) {
		word = hex(hex8);
	}

	public synchronized boolean isWordChecked() {
		return wordChecked;
	}

	/** The trade the lock is rented for: phone, tradeTime, tradeRand as the app sent them (decimal). */
	public synchronized String getPhone() {
		return Long.toString(phone);
	}

	public synchronized long getTradeTime() {
		return tradeTime;
	}

	public synchronized String getTradeRand() {
		return Long.toString(tradeRand);
	}

	public synchronized boolean hasRecord() {
		return record != null;
	}

	public synchronized int getVersion() {
		return version;
	}

	/** Advertised version byte; 0x0B makes the app send a version (BleRentSuccess answers 10 = 0x0A). */
	public synchronized void setVersion(int version) {
		this.version = version;
	}

	public synchronized double getLatitude() {
		return latitude;
	}

	public synchronized void setPower(int power) {
		this.power = power;
	}

	public synchronized void setFault(int fault) {
		this.fault = fault;
	}

	/** Signal strength of the advertisements; the app accepts -55 < rssi < -10. */
	public synchronized void setRssi(int rssi) {
		this.rssi = rssi;
	}

	/** 4 hex digits; BlueRentCar*Activity lists only locks of site "5957". */
	public synchronized void setSiteUuid(String siteUuid) {
		this.siteUuid = siteUuid;
	}

	// ---- frames ----

	/** the data of a well-formed request frame, else null */
	private static byte[] data(byte[] f) {
		if (f == null || f.length < 4 || f[0] != HEAD || f.length != (f[2] & 0xFF) + 4
				|| xor(f, f.length - 1) != f[f.length - 1]) {
			return null;
		}
		return Arrays.copyOfRange(f, 3, f.length - 1);
	}

	private static byte[] reply(int cmd, byte[] data) {
		byte[] f = new byte[data.length + 4];
		f[0] = HEAD;
		f[1] = (byte) cmd;
		f[2] = (byte) data.length;
		System.arraycopy(data, 0, f, 3, data.length);
		f[f.length - 1] = xor(f, f.length - 1);
		return f;
	}

	private static byte[] result(boolean ok) {
		return new byte[] { (byte) (ok ? 1 : 0) };
	}

	private static byte xor(byte[] f, int count) {
		byte x = 0;
		for (int i = 0; i < count; i++) {
			x ^= f[i];
		}
		return x;
	}

	private static void put(byte[] dst, int off, long value, int len) {
		for (int i = len - 1; i >= 0; i--) {
			dst[off + i] = (byte) value;
			value >>= 8;
		}
	}

	private static long get(byte[] src, int off, int len) {
		long v = 0;
		for (int i = 0; i < len; i++) {
			v = (v << 8) | (src[off + i] & 0xFF);
		}
		return v;
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	private static String hexStr(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}
}
