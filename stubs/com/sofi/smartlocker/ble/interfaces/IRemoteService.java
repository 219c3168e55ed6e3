/*
 * Stand-in for the sofi smart-lock SDK's AIDL interface com.sofi.smartlocker.ble.interfaces.IRemoteService
 * (the vendor ships it as an .aidl file; this is the Java that aidl generates for it, written from the
 * app's callers: app/ble/util/BleService.LocalBinder implements Stub, the BLE activities call it through
 * Constants.bleService).
 * In-process only: BleService runs in the app's own process (no android:process in the manifest), so
 * asInterface() hands back the local Stub. There is no Proxy/onTransact pair for a binder from another
 * process; for such a binder asInterface() returns null.
 */
package com.sofi.smartlocker.ble.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IRemoteService {

		private static final String DESCRIPTOR = "com.sofi.smartlocker.ble.interfaces.IRemoteService";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IRemoteService interface. The binder the service returns from
		 * onBind is the Stub itself, so the in-process query finds it.
		 */
		public static IRemoteService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IRemoteService) {
				return (IRemoteService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/** 手机是否支持 BLE */
	public boolean isBleFeature() throws RemoteException;

	/** 蓝牙是否已打开（打开时顺带初始化扫描回调） */
	public boolean isBleEnable() throws RemoteException;

	/** 请求打开蓝牙 */
	public void enableBle() throws RemoteException;

	public void startBleScan() throws RemoteException;

	public void stopBleScan() throws RemoteException;

	public boolean isBleScaning() throws RemoteException;

	/** 连接指定地址的车锁 */
	public void connectLock(String address) throws RemoteException;

	public void disconnectLock() throws RemoteException;

	/** 断开当前连接并重新扫描 */
	public void resumeBle() throws RemoteException;

	/** 查询车锁状态，回复 bleGetBike(钥匙码) */
	public void getLockStatus() throws RemoteException;

	/** 查询车锁自检结果 */
	public void getLockStatusCheck(String keyIndex) throws RemoteException;

	/** 用后台给的口令验证车锁 */
	public void getCheckWord(String bikeWordKey) throws RemoteException;

	/** 开锁 */
	public void openLock(int lockType, String accountId, long time, String tradeRadm) throws RemoteException;

	public void setBleName(String bleName) throws RemoteException;

	/** 读取骑行记录，回复 bleGetRecord */
	public void getLockRecord() throws RemoteException;

	/** 删除骑行记录 */
	public void delLockRecord(String tradeId) throws RemoteException;

	/** 关锁 */
	public void closeLock(int closeType, long tradeTime, String tradeRadm) throws RemoteException;

	public void sendVersion(int lon) throws RemoteException;

	public void sendLat(double lat) throws RemoteException;

	public void registerCallback(IRemoteCallback callback) throws RemoteException;

	public void unregisterCallback(IRemoteCallback callback) throws RemoteException;
}
