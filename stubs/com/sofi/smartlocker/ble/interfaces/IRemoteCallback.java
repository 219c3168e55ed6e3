/*
 * Stand-in for the sofi smart-lock SDK's AIDL callback interface
 * com.sofi.smartlocker.ble.interfaces.IRemoteCallback (the Java aidl generates for it), written from its
 * callers: BleService broadcasts to it through a RemoteCallbackList, the BLE activities implement Stub.
 * In-process only, like IRemoteService: asInterface() hands back the local Stub, or null for a binder
 * from another process (no Proxy here).
 */
package com.sofi.smartlocker.ble.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteCallback extends IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IRemoteCallback {

		private static final String DESCRIPTOR = "com.sofi.smartlocker.ble.interfaces.IRemoteCallback";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/** Cast an IBinder object into an IRemoteCallback interface. */
		public static IRemoteCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IRemoteCallback) {
				return (IRemoteCallback) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/** 扫描到一把车锁的广播 */
	public void bleScanResult(String name, String stationName, String address, int rssi, int bikePower,
			String bikeStatu, String bikeGtime, String bikeFault, String bikeVersion, String uuid)
			throws RemoteException;

	/** 修改蓝牙名称的结果 */
	public void bleName(boolean result) throws RemoteException;

	/** 连接状态：true 表示已连上并找到读写特征值 */
	public void bleStatus(boolean result, String address) throws RemoteException;

	/** 车锁里的骑行记录 */
	public void bleGetRecord(String phone, long timestamp, String tradeRadm, int tradeIntev)
			throws RemoteException;

	/** 车锁的钥匙码（4 字节十六进制） */
	public void bleGetBike(String bikeWord) throws RemoteException;

	/** 指令成功，cmd 为车锁回复的命令字（有符号字节） */
	public void bleCmdReply(int cmd) throws RemoteException;

	/** 指令失败 */
	public void bleCmdError(int cmd, String msg) throws RemoteException;
}
