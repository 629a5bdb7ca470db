/*
 * Binder plumbing for a single call that returns a string. The service side extends Stub and
 * implements fetchSourceDir, and a client wraps the service's IBinder with asInterface. In the
 * same process asInterface returns the Stub itself, so the call is direct. Across processes it
 * returns a Proxy that sends the call through transact, and Stub.onTransact unpacks it on the
 * service side.
 */
package jaldalix.common.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of ApkChannelService: the path of the installed APK.
 */
public interface IApkSourceDir extends IInterface {
    String fetchSourceDir() throws RemoteException;

    abstract class Stub extends Binder implements IApkSourceDir {
        private static final String DESCRIPTOR = "jaldalix.common.host.IApkSourceDir";
        static final int TRANSACTION_fetchSourceDir = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // finds it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IApkSourceDir asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IApkSourceDir) {
                return (IApkSourceDir) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_fetchSourceDir) {
                // Rejects a parcel whose interface token differs from the one the Proxy writes
                // first.
                data.enforceInterface(DESCRIPTOR);
                String result = fetchSourceDir();
                // The order written here, the no-exception marker and then the string, must match
                // what Proxy reads.
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IApkSourceDir {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String fetchSourceDir() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_fetchSourceDir, data, reply, 0);
                    // Throws here if the service side wrote an exception into the reply, before
                    // any string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Parcels come from a pool and are returned in finally, even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
