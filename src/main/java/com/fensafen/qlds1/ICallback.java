/*
 * Binder interface with a single no-argument showAd call, in the usual AIDL stub and proxy shape.
 * A service-side object extends Stub and receives calls in onTransact. A client turns an IBinder
 * into an ICallback with asInterface, which gives the local object in the same process or a Proxy
 * that marshals showAd into a Parcel transaction. If the remote side does not handle the
 * transaction, the Proxy falls back to a process-wide default implementation registered through
 * setDefaultImpl.
 */
package com.fensafen.qlds1;

public interface ICallback extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.fensafen.qlds1.ICallback {
        /**
         * Both sides must use this same token: the proxy writes it before each call and onTransact
         * checks it with enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.fensafen.qlds1.ICallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder whose local interface is an ICallback is returned as
         * is, and anything else is wrapped in a new Proxy.
         */
        public static com.fensafen.qlds1.ICallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.fensafen.qlds1.ICallback))) {
                return ((com.fensafen.qlds1.ICallback) iin);
            }
            return new com.fensafen.qlds1.ICallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // INTERFACE_TRANSACTION answers with the descriptor; the showAd code checks the token,
            // runs showAd and writes an empty success header; other codes go to Binder.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_showAd: {
                    data.enforceInterface(DESCRIPTOR);
                    this.showAd();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.fensafen.qlds1.ICallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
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
            public void showAd() throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally on every path,
                // including the default-implementation return.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply; a false status
                    // with a default registered sends the call to the default instead.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_showAd, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().showAd();
                        return;
                    }
                    // Rethrows an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public static com.fensafen.qlds1.ICallback sDefaultImpl;
        }
        /**
         * The first user transaction code, since showAd is the only method.
         */
        static final int TRANSACTION_showAd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Rejects a second registration by throwing; a null impl returns false and leaves the slot
         * empty.
         */
        public static boolean setDefaultImpl(com.fensafen.qlds1.ICallback impl) {
            // Only one user of this interface can use this function
            // at a time. This is a heuristic to detect if two different
            // users in the same process use this function.
            if (Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static com.fensafen.qlds1.ICallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /** Default implementation that does nothing. */
    public static class Default implements com.fensafen.qlds1.ICallback {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public void showAd() throws android.os.RemoteException {
        }
    }

    public void showAd() throws android.os.RemoteException;
}
