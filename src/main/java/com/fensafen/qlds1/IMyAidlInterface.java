/*
 * Binder interface whose showAd passes an ICallback across processes and returns a boolean, built
 * in the same stub and proxy shape as ICallback. The proxy writes the callback's binder into the
 * request. The stub turns that binder back into an ICallback with ICallback.Stub.asInterface
 * before calling the implementation, so the service can later call into the client through that
 * object. The boolean result travels back as an int in the reply, and an unhandled transaction
 * falls back to the registered default implementation.
 */
package com.fensafen.qlds1;

public interface IMyAidlInterface extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.fensafen.qlds1.IMyAidlInterface {
        /**
         * Must match on both ends: the proxy writes it as the interface token and onTransact
         * checks it with enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "com.fensafen.qlds1.IMyAidlInterface";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Same-process callers get the local object and others get a Proxy; a null binder gives
         * null.
         */
        public static com.fensafen.qlds1.IMyAidlInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.fensafen.qlds1.IMyAidlInterface))) {
                return ((com.fensafen.qlds1.IMyAidlInterface) iin);
            }
            return new com.fensafen.qlds1.IMyAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_showAd: {
                    data.enforceInterface(DESCRIPTOR);
                    com.fensafen.qlds1.ICallback _arg0;
                    // A null binder written by the proxy comes back here as a null callback.
                    _arg0 = com.fensafen.qlds1.ICallback.Stub.asInterface(data.readStrongBinder());
                    boolean _result = this.showAd(_arg0);
                    reply.writeNoException();
                    // true is written as 1 and false as 0; the proxy treats any nonzero int as
                    // true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class
                Proxy implements com.fensafen.qlds1.IMyAidlInterface {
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
            public boolean showAd(com.fensafen.qlds1.ICallback cb) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null cb is sent as a null binder instead of failing.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_showAd, _data, _reply, 0);
                    // If the remote side did not handle the transaction, the default's answer is
                    // returned instead; the parcels are still recycled by finally.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().showAd(cb);
                    }
                    _reply.readException();
                    // Read after readException, which rethrows any exception the service wrote, so
                    // a result is only read from a successful reply.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static com.fensafen.qlds1.IMyAidlInterface sDefaultImpl;
        }
        /**
         * The same value ICallback uses; each Stub dispatches codes only within its own
         * onTransact.
         */
        static final int TRANSACTION_showAd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Throws on a second registration; a null impl is refused with false.
         */
        public static boolean setDefaultImpl(com.fensafen.qlds1.IMyAidlInterface impl) {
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

        public static com.fensafen.qlds1.IMyAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /** Default implementation that always reports no ad shown. */
    public static class Default implements com.fensafen.qlds1.IMyAidlInterface {
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        @Override
        public boolean showAd(com.fensafen.qlds1.ICallback cb) throws android.os.RemoteException {
            return false;
        }
    }

    public boolean showAd(com.fensafen.qlds1.ICallback cb) throws android.os.RemoteException;
}
