/*
 * Binder interface that carries lists of invalidated table names across processes under the
 * androidx.room.IMultiInstanceInvalidationCallback descriptor. Stub is the receiving side:
 * subclasses implement onInvalidated, and onTransact unpacks incoming calls into it. asInterface
 * gives callers either the local Stub directly, when the binder lives in the same process, or a
 * Proxy that marshals onInvalidated into a transaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MultiInstanceInvalidationCallback extends IInterface {
    void onInvalidated(String[] tables) throws RemoteException;

    abstract class Stub extends Binder implements MultiInstanceInvalidationCallback {
        public Stub() {
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        // Code 1 is the Proxy's onInvalidated; the rest (such as the descriptor query) go to Binder.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                // enforceInterface throws SecurityException if the caller wrote a different
                // interface token, so the descriptor strings on both sides must match exactly.
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
                // No reply is written, which matches the one-way call the Proxy makes.
                onInvalidated(data.createStringArray());
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static MultiInstanceInvalidationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object registered by attachInterface only within the
            // same process; otherwise a Proxy is built.
            IInterface iInterface = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            if (iInterface == null || !(iInterface instanceof MultiInstanceInvalidationCallback)) {
                return new Proxy(obj);
            }
            return (MultiInstanceInvalidationCallback) iInterface;
        }

        public static class Proxy implements MultiInstanceInvalidationCallback {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onInvalidated(String[] tables) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    _data.writeStringArray(tables);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting, the
                    // reply parcel is null and exceptions thrown in the remote onInvalidated are
                    // not reported back.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    // The parcel is recycled on both success and a thrown RemoteException.
                    _data.recycle();
                }
            }
        }
    }
}
