/*
 * Binder interface with one no-argument call, laid out the way AIDL generates it. Stub is the
 * service side: it decodes incoming transactions and calls doSomething. Proxy is the client side:
 * it marshals the call across processes. asInterface chooses between the two, so a caller in the
 * same process gets the Stub object directly.
 */
package app.service.protect;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 计步服务与守护服务（LocalService）相互绑定用的接口，按 AIDL 生成代码的形式写成。
 */
public interface GuardAidl extends IInterface {

	void doSomething() throws RemoteException;

	abstract class Stub extends Binder implements GuardAidl {
		private static final String DESCRIPTOR = "app.service.protect.GuardAidl";
		static final int TRANSACTION_doSomething = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			// attachInterface registers this object under DESCRIPTOR, which lets
			// queryLocalInterface find it within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static GuardAidl asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof GuardAidl) {
				return (GuardAidl) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION answers the platform's query for this interface's descriptor.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_doSomething:
				// enforceInterface checks the token written by Proxy, which rejects calls meant
				// for a different interface.
				data.enforceInterface(DESCRIPTOR);
				this.doSomething();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements GuardAidl {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void doSomething() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_doSomething, data, reply, 0);
					// readException rethrows any exception the remote side wrote into the reply.
					reply.readException();
				} finally {
					// Both parcels come from a pool and are returned in finally, even when
					// transact throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
