/*
 * Dispatches incoming Binder transactions for the multi-instance invalidation interface. Each
 * handled code checks the interface token, then reads its arguments from the parcel in the order
 * the caller wrote them, and passes them to methods of the concrete service subclass. Code 1
 * registers a callback with a name and replies with an int id. Code 2 unregisters a callback by
 * id, and code 3 forwards an id with table names without writing a reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class MultiInstanceInvalidationStub extends Binder implements IInterface {
    public MultiInstanceInvalidationStub() {
        // Registers this object under the descriptor, so a local queryLocalInterface lookup with
        // that string returns this object directly.
        attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public boolean onTransact(int transact, Parcel data, Parcel reply, int i) throws RemoteException {
        if (transact != 1) {
            if (transact != 2) {
                if (transact != 3) {
                    // Any code other than 1, 2, 3 and this descriptor query goes to Binder's
                    // default handling.
                    if (transact != 1598968902) {
                        return super.onTransact(transact, data, reply, i);
                    }
                    reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                    return true;
                }
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                int id = data.readInt();
                String[] tables = data.createStringArray();
                ((MultiInstanceInvalidationService$b) this).b(id, tables);
                return true;
            }
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
            MultiInstanceInvalidationCallback cb = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());

            int clientId = data.readInt();
            ((MultiInstanceInvalidationService$b) this).d(cb, clientId);
            reply.writeNoException();
            return true;
        }
        data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
        MultiInstanceInvalidationCallback cb = MultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder());

        String name = data.readString();
        // The no-exception marker is written before the int so that the caller reads the reply in
        // the same order.
        int clientId = ((MultiInstanceInvalidationService$b) this).c(cb, name);
        reply.writeNoException();
        reply.writeInt(clientId);
        return true;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
