/*
 * Builds lock commands through CmdUtil and writes them to one GATT characteristic, storing in cmd
 * a numeric code for the command last written so response handling can tell which step it belongs
 * to. In getBikeCheck, payloads longer than SUB bytes are cut in two: the first part is written at
 * once and the second waits in xdata2 until one of the second-part methods writes it. Each write
 * arms a 3-second timer that disconnects the GATT, and writeIn cancels that timer as soon as the
 * write call returns. A write that is refused or impossible reports its code through
 * SendErrorListener.
 */
package app.ble.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import com.sofi.smartlocker.ble.util.CmdUtil;
import com.sofi.smartlocker.ble.util.Decoder;
import com.sofi.smartlocker.ble.util.LOG;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * ble发送指令工具类
 * 
 */
public class BleSend {

	public final static String TAG = BleSend.class.getSimpleName();

	/**
	 * Code of the command last passed to writeIn; it is -1 after clear() or when a write found no
	 * connection.
	 */
	public int cmd = -1;
	/**
	 * Size in bytes of the first part when getBikeCheck splits a long payload.
	 */
	private int SUB = 16;

	public BluetoothGatt bleGatt;
	public BluetoothGattCharacteristic writeCharacteristic;

	private byte[] xdata1;
	/**
	 * Second part of the last split payload; it stays set after being written, so calling a
	 * second-part method again writes the same bytes again.
	 */
	private byte[] xdata2;

	private static final long WRITE_TIME=3000;

	private Timer timeOutTimer;
	private WriteTimeOutTask timeOutTask;

	private SendErrorListener onSendListener;

	public BleSend() {
	}

	public BleSend(BluetoothGatt bleGatt,
			BluetoothGattCharacteristic writeCharacteristic) {
		this.bleGatt = bleGatt;
		this.writeCharacteristic = writeCharacteristic;
	}

	/**
	 * 发送阶段0请求返回车辆信息
	 */
	public void getBike() {
		byte[] data = CmdUtil.getBike0();
		writeIn(11, data);
	}

	/**
	 * 发送获取自检结果指令
	 */
	public void getBikeCheck(String bikeCheckKey) {
		byte[] data;
		if (bikeCheckKey != null) {
			data = CmdUtil.getBikeCkeck(bikeCheckKey);
		} else {
			data = CmdUtil.getBikeCkeck0();
		}
		String str = "";
		for (int i = 0; i < data.length; i++) {
			str += " " + data[i];
		}
		Log.d("blesend", "返回来的数据是data:" + str + "\tlength:" + data.length);
		// Example: a 20-byte payload is cut at offset SUB, its first part goes out now with code
		// 13, and the rest waits for getBikeCheck2, which writes it with code 12; a payload of 16
		// bytes or fewer goes out whole with code 12.
		if (data != null && data.length > SUB) {
			xdata1 = null;
			xdata2 = null;
			xdata1 = Decoder.byteCut(data, 0, SUB);
			xdata2 = Decoder.byteCut(data, SUB, data.length - SUB);
			if (xdata1 != null) {
				writeIn(13, xdata1);
			}
		} else if (data != null) {
			writeIn(12, data);
		}
	}

	/**
	 * 发送获取自检结果第二个指令
	 */
	public void getBikeCheck2() {
		if (xdata2 != null) {
			writeIn(12, xdata2);
		}
	}

	/**
	 * 发送获取车辆详细信息指令
	 */
	public void getBikeWord(String bikeMoreWordKey) {
		byte[] data;
		if (bikeMoreWordKey != null) {
			data = CmdUtil.getBikeWord(bikeMoreWordKey);
		} else {
			data = CmdUtil.getBikeWord0();
		}
		// A non-null payload is written with code 81; a null one writes nothing.
		if (data != null) {
			writeIn(81, data);
		} else if (data != null) {
			writeIn(8, data);
		}
	}

	/**
	 * 发送第二个指令
	 */
	public void getBikeWord2() {
		if (xdata2 != null) {
			writeIn(8, xdata2);
		}
	}

	/**
	 * 发送打开单车指令
	 */
	public void openBike(int openOrder_openOrReopen, String lastTimeKey,
			long bikelogId, String bikeTime) {
		byte[] data = CmdUtil.openBike(openOrder_openOrReopen, lastTimeKey,
				bikelogId, bikeTime);
		writeIn(21, data);
	}

	/**
	 * 发送打开单车的第二个指令
	 */
	public void openBike2() {
		if (xdata2 != null) {
			writeIn(2, xdata2);
		}
	}

	/**
	 * 获取单车使用记录信息指令
	 */
	public void getBikeRecord() {
		byte[] data = CmdUtil.getBikeRecord();
		writeIn(3, data);
	}

	/**
	 * 删除单车使用记录信息指令
	 */
	public void delBikeRecord(String bikeRec_no) {
		byte[] data = CmdUtil.delBikeRecord(bikeRec_no);
		if (data != null) {
			writeIn(4, data);
		}
	}

	/**
	 * 发送管家锁关闭指令
	 */
	public void closeBikeLock(int closeType, long cur_bikelogId,
			String cur_lastKey) {
		byte[] data = CmdUtil.closeBikeLock(closeType, cur_bikelogId,
				cur_lastKey);
		writeIn(51, data);
	}

	/**
	 * 关闭管家锁第二个指令
	 */
	public void closeBikeLock2() {
		if (xdata2 != null) {
			writeIn(5, xdata2);
		}
	}

	/**
	 * 发送系统更新状态的指令
	 */
	public void sendVersion(int currentType) {
		byte[] data = CmdUtil.sendVersion(currentType);
		writeIn(61, data);
	}

	/**
	 * 发送系统更新状态指令的第二个指令
	 */
	public void sendLon2() {
		if (xdata2 != null) {
			writeIn(6, xdata2);
		}
	}

	/**
	 * 发送车锁的定位指令
	 */
	public void sendLat(double gpsLat) {
		byte[] data = CmdUtil.sendLat(gpsLat);
		writeIn(71, data);
	}

	/**
	 * 发送车锁定位指令的第二个指令
	 */
	public void sendLat2() {
		if (xdata2 != null) {
			writeIn(7, xdata2);
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(18)
	private void writeIn(final int cmd, final byte[] data) {
		// The disconnect timer is armed before writing, and cancelWriteTimeOut below disarms it
		// once the write call has returned.
		writeTime0ut();
		this.cmd = cmd;
		LOG.E(TAG, "writeIn cmd:" + cmd);

		boolean callbackSend=false; 
		// write in the shared characteristic
		if (bleGatt != null && writeCharacteristic != null) {
			// setValue only stores the bytes in the characteristic; the result of
			// writeCharacteristic, which reports whether the write could be started, overwrites
			// it, so only that second result decides the error callback.
			callbackSend = writeCharacteristic.setValue(data);
			LOG.E(TAG, "writeIn:" + callbackSend);
			
			callbackSend = bleGatt.writeCharacteristic(writeCharacteristic);
			LOG.E(TAG, "writeIn:" + callbackSend);
		} else {
			LOG.E(TAG, "writeIn null");
			// Without a connection, callbackSend stays false and the listener receives -1 rather
			// than the requested code.
			this.cmd=-1;
		}
		cancelWriteTimeOut();
		
		if(!callbackSend){
			if(onSendListener!=null){
				onSendListener.sendError(this.cmd);
			}
		}
	}

	/**
	 * Detaches from the connection only; the listener, the timer and the split payload parts are
	 * left as they are.
	 */
	public void clear() {
		cmd = -1;
		bleGatt = null;
		writeCharacteristic = null;
	}

	public void setBleGatt(BluetoothGatt bleGatt) {
		this.bleGatt = bleGatt;
	}

	public void setWriteCharacteristic(
			BluetoothGattCharacteristic writeCharacteristic) {
		this.writeCharacteristic = writeCharacteristic;
	}

	public int getCmd() {
		return cmd;
	}

	public void setOnSendListener(SendErrorListener onSendListener) {
		this.onSendListener = onSendListener;
	}

	private void cancelWriteTimeOut() {
		if (timeOutTimer != null) {
			timeOutTimer.cancel();
			timeOutTimer = null;
		}

		if (timeOutTask != null) {
			timeOutTask.cancel();
			timeOutTask = null;
		}
	}

	/**
	 * Any running timer is cancelled first, so at most one disconnect is scheduled, WRITE_TIME
	 * (3000 ms) after the write began.
	 */
	private void writeTime0ut() {
		cancelWriteTimeOut();
		timeOutTimer = new Timer();
		timeOutTask = new WriteTimeOutTask();
		timeOutTimer.schedule(timeOutTask, WRITE_TIME);
	}

	@SuppressLint("NewApi")
	private class WriteTimeOutTask extends TimerTask {
		@Override
		public void run() {
			LOG.E(TAG, "WriteTimeOutTask");
			// Runs on the Timer's own thread, not the main thread.
			bleGatt.disconnect();
		}
	}

	public interface SendErrorListener {
		void sendError(int cmd);
	}

}
