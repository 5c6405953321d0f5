/*
 * Binder IPC contract for a one-way string callback. One side subclasses CallbackStub to receive
 * onCallBack calls. The other side wraps the IBinder it receives with asInterface, which gives the
 * stub itself in the same process or a CallbackProxy across processes. The proxy writes the
 * interface token and the string into a Parcel under TRANSACTION_CALLBACK. The stub's onTransact
 * checks the token, reads the string in the same order and calls onCallBack. A process-wide
 * default implementation, held in a static field, takes over when the remote side does not handle
 * the transaction.
 */
package app.jsbridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BridgeCallback extends IInterface {

    /**
     * handle callback to send response.
     */
    void onCallBack(String params) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract class CallbackStub extends Binder
            implements BridgeCallback {
        /**
         * The proxy writes this string as the interface token and the stub checks it, so both
         * sides must use the identical string or enforceInterface rejects the call.
         */
        public static final String DESCRIPTOR = "com.obdatix.jsbridge.IBidgeCallbackAidlInterface";

        /**
         * Proxy and stub share this code for onCallBack; if they disagree, the call falls through
         * to super.onTransact.
         */
        public static final int TRANSACTION_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * Construct the stub at attach it to the interface.
         */
        public CallbackStub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns
            // this stub, which lets asInterface skip the proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IBidgeCallbackAidlInterface interface, generating a proxy if needed.
         */
        public static BridgeCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder is a local stub; a binder from another process
            // yields null and is wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof BridgeCallback) {
                return (BridgeCallback) iin;
            }
            return new CallbackProxy(obj);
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
                case TRANSACTION_CALLBACK: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // Reads fields in the order the proxy wrote them; a string written as null is
                    // read back as null.
                    _arg0 = data.readString();
                    this.onCallBack(_arg0);
                    // Marks the reply as successful so that the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class CallbackProxy implements BridgeCallback {
            public IBinder remote;

            public CallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCallBack(String params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(params);
                    // False means the remote stub did not handle this code; the call then goes to
                    // the default implementation if one is set.
                    boolean _status = remote.transact(CallbackStub.TRANSACTION_CALLBACK, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onCallBack(params);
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

            public static BridgeCallback defaultImpl;
        }

        public static boolean setDefaultImpl(BridgeCallback impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (CallbackProxy.defaultImpl == null && impl != null) {
                CallbackProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static BridgeCallback getDefaultImpl() {
            return CallbackProxy.defaultImpl;
        }
    }

    public class CallbackDefaultImpl implements BridgeCallback {


        /**
         * handle callback to send response.
         */
        @Override
        public void onCallBack(String params) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
