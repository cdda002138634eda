/*
 * A client-side proxy that marshals three calls onto the remote IBinder. Each method obtains a
 * request Parcel and a reply Parcel, writes the BrowserService interface token and its arguments,
 * and transacts with its own code (2, 3 or 4). It rethrows any remote exception from the reply and
 * returns true when the reply's int is non-zero. Both parcels are recycled in finally, so they are
 * released even when transact or readException throws.
 */
package app.ipc;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import q.SessionCallback;

import v1.ParcelHelper;

public final class ServiceProxy implements BrowserService {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final boolean sendExtraRequest(SessionCallback callback, Uri uri, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(BrowserService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            // The arguments must be written in the order the remote side reads them: uri, then
            // bundle, then the trailing int.
            ParcelHelper.writeTyped(data, uri);
            ParcelHelper.writeTyped(data, bundle);
            data.writeInt(-1);
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean registerSession(SessionCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(BrowserService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public final boolean warmUp() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(BrowserService.DESCRIPTOR);
            // The whole payload of warmUp is a single long argument of 0.
            data.writeLong(0L);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
