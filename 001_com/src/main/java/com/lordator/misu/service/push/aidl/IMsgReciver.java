/*
 * Defines a binder interface with one call that hands a string to a receiver and gets a boolean
 * back. Stub is the receiving side: it tags itself with DESCRIPTOR, and onTransact unpacks
 * incoming parcels and calls the implementer's onReciveMsg. Proxy is the calling side for a remote
 * binder and writes the same token, argument and reply layout, so both sides must keep the
 * transaction code and field order in step.
 */
package com.lordator.misu.service.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMsgReciver extends IInterface {
	
	abstract boolean onReciveMsg(String str) throws RemoteException;
	
	abstract class Stub extends Binder implements IMsgReciver {
		private static final String DESCRIPTOR = "com.lordator.misu.service.push.aidl.IMsgReciver";
		static final int TRANSACTION_onReciveMsg = 1; //对应了上边onReciveMsg接口的顺序
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR); //attachInterface将服务跟描述进行绑定
		}
		
		//通过descriptor查询本地是否存在IInterface，存在则为本地调用，直接转化返回；
		//否则为远程调用，返回Proxy，远程调用经onTransact执行
		public static IMsgReciver asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IMsgReciver))) {
				return ((IMsgReciver) iin);
			}
			return new IMsgReciver.Stub.Proxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION lets a caller ask the binder for its descriptor.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_onReciveMsg: {
				data.enforceInterface(DESCRIPTOR); //通过记录的描述进行多服务的判断
				String _arg0 = data.readString();
				boolean _result = this.onReciveMsg(_arg0);
				reply.writeNoException();
				// The boolean travels as an int, 1 for true and 0 for false, matching the read in
				// Proxy.
				reply.writeInt(_result ? 1 : 0);
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements IMsgReciver  {
			
			private IBinder mRemote;
			
			Proxy(IBinder remote) {
				mRemote = remote;
			}
			
			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public boolean onReciveMsg(String str) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					// The token lets the Stub's enforceInterface check that the call targets this
					// interface.
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(str);
					mRemote.transact(Stub.TRANSACTION_onReciveMsg, _data, _reply, 0);
					// Rethrows an exception the remote side wrote to the reply, before the result
					// is read.
					_reply.readException();
					_result = _reply.readInt() == 0 ? false : true;
				} finally {
					// Parcels come from a pool, so both are recycled in finally even when transact
					// or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
