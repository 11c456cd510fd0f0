/*
 * Declares a Binder callback carrying a package name and a success flag, with a receiving Stub and
 * a sending Proxy2. asInterface returns the local object when the binder lives in this process and
 * otherwise wraps it in Proxy2. Proxy2 writes the interface token, the string and then the flag as
 * an int, and sends them one-way. Stub.onTransact reads them back in that same order before
 * calling onRemoveCompleted.
 */
package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface matching the package manager's IPackageDataObserver
 * callback, which reports whether an operation on a package's data succeeded.
 */
public interface PackageDataObserver extends IInterface {
    public void onRemoveCompleted(java.lang.String packageName, boolean succeeded)
            throws RemoteException;

    abstract public static class Stub extends android.os.Binder implements
            PackageDataObserver {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this stub for
            // in-process callers, so asInterface can skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a PackageDataObserver interface,
         * generating a proxy if needed.
         */
        static public PackageDataObserver asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            android.os.IInterface iin = obj
                    .queryLocalInterface(DESCRIPTOR);

            // A local object is returned only if it really implements this interface; otherwise
            // calls go through a proxy.
            if (((iin != null) && (iin instanceof PackageDataObserver))) {
                return ((PackageDataObserver) iin);
            }

            return new Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data,
                android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the standard interface-descriptor query with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case transactionCode: {
                    // Reads the token written by writeInterfaceToken and throws SecurityException
                    // if it does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);

                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    // The flag arrives as an int, and any nonzero value means true; for example 1
                    // gives true and 0 gives false.
                    _arg1 = (0 != data.readInt());
                    this.onRemoveCompleted(_arg0, _arg1);
                    // Nothing is written to the reply, which matches the one-way call made by the
                    // proxy.
                    return true;
                }
            }
            // Codes not handled here go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements PackageDataObserver {
            private IBinder mRemote;
            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onRemoveCompleted(java.lang.String packageName,
                    boolean succeeded) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    // The write order must match the read order in onTransact: token, package
                    // name, then the flag.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(((succeeded) ? (1) : (0)));
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for the
                    // receiver to run onRemoveCompleted.
                    mRemote.transact(transactionCode, _data,
                            null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even if transact throws.
                    _data.recycle();
                }
            }
        }

        /**
         * This name must equal the interface token the sender writes, or enforceInterface rejects
         * the call.
         */
        private static final String DESCRIPTOR = "android.content.pm.IPackageDataObserver";

        /**
         * The only method uses the first call code, FIRST_CALL_TRANSACTION plus zero, and both
         * sides must agree on it.
         */
        static final int transactionCode = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }
}
