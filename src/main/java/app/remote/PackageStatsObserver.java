/*
 * Declares a Binder callback delivering a possibly null PackageStats and a success flag, with a
 * receiving Stub and a sending Proxy2. asInterface gives the local stub in-process and otherwise a
 * proxy around the binder. The proxy writes the token, then a presence int, then the stats if
 * present, then the flag. It sends these one-way, and onTransact decodes them in the same order
 * before calling onGetStatsCompleted. A presence marker of zero stands for null stats.
 */
package app.remote;

import android.content.pm.PackageStats;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface matching the package manager's IPackageStatsObserver
 * callback, which delivers a package's statistics and whether the query
 * succeeded.
 */
public interface PackageStatsObserver extends IInterface {
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
            throws RemoteException;

    abstract public static class Stub extends android.os.Binder implements
            PackageStatsObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageStatsObserver";

        /**
         * The single method uses the first call code, and both the proxy and onTransact depend on
         * it.
         */
        static final int transactionCode = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Attaching under DESCRIPTOR makes queryLocalInterface find this stub, so in-process
            // callers get it directly instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a PackageStatsObserver interface,
         * generating a proxy if needed.
         */
        public static PackageStatsObserver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            // The instanceof check ensures a local object is cast only if it implements this
            // interface; otherwise a proxy is built.
            if (((iin != null) && (iin instanceof PackageStatsObserver))) {
                return ((PackageStatsObserver) iin);
            }

            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case transactionCode: {
                    // Throws SecurityException if the incoming token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);

                    PackageStats _arg0;
                    // A zero marker means the sender had null stats, so nothing more is read for
                    // them; any nonzero marker means PackageStats.CREATOR reads the stats fields
                    // next.
                    if ((0 != data.readInt())) {
                        _arg0 = PackageStats.CREATOR
                                .createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    // The success flag follows the stats and is nonzero for true, so reading it
                    // before the stats would misalign the parcel.
                    _arg1 = (0 != data.readInt());
                    // No reply is written; the sender used a one-way call and does not wait for a
                    // reply.
                    this.onGetStatsCompleted(_arg0, _arg1);
                    return true;
                }
            }

            // Unknown codes fall back to Binder's default handling, which returns false for codes
            // it does not recognize.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements PackageStatsObserver {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onGetStatsCompleted(PackageStats stats,
                    boolean succeeded) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel
                        .obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A marker of 1 followed by the stats, or a lone 0 for null, lets the receiver
                    // tell the two cases apart.
                    if ((stats != null)) {
                        _data.writeInt(1);
                        // Flags 0 requests a plain write with no special parcelable flags.
                        stats.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(((succeeded) ? (1) : (0)));
                    // One-way with a null reply, so this returns without waiting for the receiving
                    // side to process the stats.
                    mRemote.transact(transactionCode, _data,
                            null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled in finally, so it goes back to the pool even when
                    // writing or transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
