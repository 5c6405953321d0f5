/*
 * Binder IPC contract through which a caller sends a string message together with a BridgeCallback
 * for the answer, and reports a login state. ListenerStub receives calls: onTransact checks the
 * token, decodes arguments in the order the proxy wrote them, and dispatches to handle or
 * handleLoginSuccess. ListenerProxy is what asInterface returns for a binder from another process;
 * it encodes arguments into a Parcel, transacts, and rethrows any exception the remote side wrote.
 * The callback travels as a binder, so the receiver can answer through it into the caller's
 * process. A static default implementation is used when the remote side does not handle a
 * transaction.
 */
package app.jsbridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BridgeListener extends IInterface {

    /**
     * used to send msg to bridge
     */
    void handle(String params, BridgeCallback callback) throws RemoteException;

    /**
     * handle account login success
     */
    void handleLoginSuccess(boolean isLogined) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract class ListenerStub extends Binder
            implements BridgeListener {
        /**
         * The proxy writes this token and the stub enforces it; it differs from the callback
         * interface's token, so a parcel meant for one binder is rejected by the other.
         */
        public static final String DESCRIPTOR = "com.obdatix.jsbridge.IBridgeAidlInterface";

        /**
         * Codes must match between proxy and stub: handle uses the first call code and
         * handleLoginSuccess the one after it.
         */
        public static final int TRANSACTION_HANDLE = IBinder.FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_HANDLE_LOGIN_SUCCESS = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public ListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IBridgeAidlInterface interface, generating a proxy if needed.
         */
        public static BridgeListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof BridgeListener) {
                return (BridgeListener) iin;
            }
            return new ListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_HANDLE: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    BridgeCallback _arg1;
                    // Turns the received binder back into a BridgeCallback: a null binder gives
                    // null, and a binder from another process gives a CallbackProxy.
                    _arg1 = BridgeCallback.CallbackStub.asInterface(data.readStrongBinder());
                    this.handle(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_HANDLE_LOGIN_SUCCESS: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as ints; the proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    _arg0 = (0 != data.readInt());
                    this.handleLoginSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class ListenerProxy implements BridgeListener {
            public IBinder remote;

            public ListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void handle(String params, BridgeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(params);
                    // Only the callback's binder crosses the process boundary; a null callback is
                    // sent as a null binder and arrives as null.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // False means the remote side did not handle the code; a default
                    // implementation, if set, then receives the same arguments and no reply is
                    // read.
                    boolean _status = remote.transact(ListenerStub.TRANSACTION_HANDLE, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().handle(params, callback);
                        return;
                    }
                    // Rethrows an exception that the remote stub recorded; after writeNoException
                    // on the other side it returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void handleLoginSuccess(boolean isLogined) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(((isLogined) ? (1) : (0)));
                    boolean _status = remote.transact(ListenerStub.TRANSACTION_HANDLE_LOGIN_SUCCESS, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().handleLoginSuccess(isLogined);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Shared by every ListenerProxy in the process and set only once through
             * setDefaultImpl.
             */
            public static BridgeListener defaultImpl;
        }

        public static boolean setDefaultImpl(BridgeListener impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (ListenerProxy.defaultImpl == null && impl != null) {
                ListenerProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static BridgeListener getDefaultImpl() {
            return ListenerProxy.defaultImpl;
        }
    }

    /**
     * No-op implementation whose asBinder returns null, so it has no binder to send over IPC and
     * fits only as a local default implementation.
     */
    public class ListenerDefaultImpl implements BridgeListener {

        /**
         * used to send msg to bridge
         */
        @Override
        public void handle(String params, BridgeCallback callback) throws RemoteException {
        }

        /**
         * handle account login success
         */
        @Override
        public void handleLoginSuccess(boolean isLogined) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
