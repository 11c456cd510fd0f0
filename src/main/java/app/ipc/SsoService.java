/*
 * Defines a Binder interface with two calls that each return a string: a token and a user id.
 * asInterface returns the local stub when the binder lives in the same process and otherwise wraps
 * it in a proxy. Each proxy call writes the descriptor, sends its transaction code and reads back
 * either an exception or a string. onTransact on the stub checks the descriptor, calls the
 * implementation and writes its reply in that same order.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL接口
 *
 */
public interface SsoService extends IInterface {
    public String getToken() throws RemoteException;

    public String getUserId() throws RemoteException;

    /**
     * 生成AIDL对应的Binder
     */
    public static abstract class SsoServiceStub extends Binder implements SsoService {
        /**
         * Written at the head of every request and checked on receipt, so the stub and the proxy
         * must use the identical value or the serving side rejects the call.
         */
        private static final String DESCRIPTOR = "com.sina.sso.RemoteSSO";

        public SsoServiceStub() {
            // Registering under the descriptor lets queryLocalInterface find this object, so
            // callers in the same process skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SsoService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof SsoService) {// 进程内调用，直接返回本地对象。
                return (SsoService) iInterface;
            }

            return new SsoServiceProxy(iBinder);// 进程间调用，返回一个代理。
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the system's descriptor query and carries no interface
                // token, so it only writes the descriptor back.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String token = this.getToken();
                    // The exception header must come before the string, because the proxy calls
                    // readException and then readString in that order.
                    reply.writeNoException();
                    reply.writeString(token);
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    String uid = this.getUserId();
                    reply.writeNoException();
                    reply.writeString(uid);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Both sides must agree on these codes: getToken is FIRST_CALL_TRANSACTION and getUserId
         * is the code after it.
         */
        static final int TRANSACTION_getToken = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_getUserId = (IBinder.FIRST_CALL_TRANSACTION + 1);

        private static class SsoServiceProxy implements SsoService {
            private IBinder remote;

            SsoServiceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getToken() throws RemoteException {
                // Both parcels come from a pool and are recycled in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getToken, data, reply, 0);
                    // Rethrows an exception written by the serving side, so no attempt is made to
                    // read a string that was never written.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getUserId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getUserId, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

        }

    }
}
