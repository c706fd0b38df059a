/*
 * Defines the callback that a compile client implements to receive results from the service across
 * processes, in the standard Android AIDL shape. Stub is the receiving side: onTransact reads
 * arguments from the Parcel and calls the abstract methods. Proxy2 is the sending side: it writes
 * the same arguments in the same order and calls transact on the remote binder. asInterface
 * chooses between them, returning the local object when caller and implementer share a process and
 * a Proxy2 otherwise.
 */
package ctrip.android.hermesv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 编译回调
 */
public interface ICompileAidlInterfaceV2 extends IInterface {

    public static abstract class Stub extends Binder implements ICompileAidlInterfaceV2 {

        /**
         * Interface token that Proxy2 writes and enforceInterface checks in onTransact; both sides
         * must use the same string.
         */
        private static final String DESCRIPTOR = "ctrip.android.hermesv2.ICompileAidlInterfaceV2";

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
         * asInterface finds it in-process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICompileAidlInterfaceV2 interface, generating
         * a proxy if needed.
         */
        public static ICompileAidlInterfaceV2 asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from the same process returns the local object directly, so calls skip
            // parceling.
            if (((iin != null) && (iin instanceof ICompileAidlInterfaceV2))) {
                return ((ICompileAidlInterfaceV2) iin);
            }
            return new ICompileAidlInterfaceV2.Stub.Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Transaction codes must match the constants Proxy2 sends; unknown codes fall through
            // to Binder's default handling.
            switch (code) {
                // Answers the framework's interface query with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Reads arguments in exactly the order Proxy2.onHermesCompileDone writes them:
                // three strings, two longs, an int, a long, an int, two booleans sent as ints
                // where non-zero means true, then two strings. Changing the order on only one side
                // shifts every later value.
                case TRANSACTION_onHermesCompileDone: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    long _arg3;
                    _arg3 = data.readLong();
                    long _arg4;
                    _arg4 = data.readLong();
                    int _arg5;
                    _arg5 = data.readInt();
                    long _arg6;
                    _arg6 = data.readLong();
                    int _arg7;
                    _arg7 = data.readInt();
                    boolean _arg8;
                    _arg8 = (0 != data.readInt());
                    boolean _arg9;
                    _arg9 = (0 != data.readInt());
                    java.lang.String _arg10;
                    _arg10 = data.readString();
                    java.lang.String _arg11;
                    _arg11 = data.readString();
                    this.onHermesCompileDone(_arg0, _arg1, _arg2, _arg3, _arg4,
                            _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11);
                    // Marks the reply as successful, so the proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLowMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onLowMemory();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public abstract void onHermesCompileDone(String targetProductName, String targetBusinessPath, String packageId, long startCompileTime, long taskDuration, int retryTime, long resultCode, int taskPriorityValue, boolean intervene, boolean cache, String contract, String version);

        @Override
        public abstract void onLowMemory();

        /**
         * Client-side proxy that turns each call into a transaction on the wrapped binder.
         */
        public static class Proxy2 implements ICompileAidlInterfaceV2 {
            public IBinder remote;

            public Proxy2(IBinder remote2) {
                remote = remote2;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onHermesCompileDone(String targetProductName, String targetBusinessPath, String packageId, long startCompileTime, long taskDuration, int retryTime, long resultCode, int taskPriorityValue, boolean intervene, boolean cache, String contract, String version) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(targetProductName);
                    data.writeString(targetBusinessPath);
                    data.writeString(packageId);
                    data.writeLong(startCompileTime);
                    data.writeLong(taskDuration);
                    data.writeInt(retryTime);
                    data.writeLong(resultCode);
                    data.writeInt(taskPriorityValue);
                    data.writeInt(intervene ? 1 : 0);
                    data.writeInt(cache ? 1 : 0);
                    data.writeString(contract);
                    data.writeString(version);
                    // Flag 0 makes the call synchronous, so it waits for the receiver to finish.
                    // If transact returns false and a default implementation is set, that local
                    // object handles the call instead.
                    boolean _status = remote.transact(Stub.TRANSACTION_onHermesCompileDone, data, reply, 0);
                    if (!_status && ICompileAidlInterfaceV2.Stub.getDefaultImpl() != null) {
                        ICompileAidlInterfaceV2.Stub.getDefaultImpl().onHermesCompileDone(targetProductName, targetBusinessPath, packageId, startCompileTime, taskDuration, retryTime, resultCode,
                                taskPriorityValue, intervene, cache, contract, version);
                        return;
                    }
                    // Rethrows an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLowMemory() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_onLowMemory, data, reply, 0);
                    if (!_status && ICompileAidlInterfaceV2.Stub.getDefaultImpl() != null) {
                        ICompileAidlInterfaceV2.Stub.getDefaultImpl().onLowMemory();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by every proxy of this interface and written only through setDefaultImpl.
             */
            public static ICompileAidlInterfaceV2 defaultImpl;
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION, because the range below it is reserved for the
         * framework.
         */
        protected static final int TRANSACTION_onHermesCompileDone = (IBinder.FIRST_CALL_TRANSACTION + 0);
        protected static final int TRANSACTION_onLowMemory = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Accepts one non-null implementation. Once one is stored, a further call throws
         * IllegalStateException; passing null returns false and stores nothing.
         */
        public static boolean setDefaultImpl(ICompileAidlInterfaceV2 impl) {
            if (ICompileAidlInterfaceV2.Stub.Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ICompileAidlInterfaceV2.Stub.Proxy2.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICompileAidlInterfaceV2 getDefaultImpl() {
            return ICompileAidlInterfaceV2.Stub.Proxy2.defaultImpl;
        }
    }

    /**
     * Declared to throw RemoteException because a Proxy2 call can fail in the binder transport.
     */
    public abstract void onHermesCompileDone(String targetProductName, String targetBusinessPath, String packageId, long startCompileTime, long taskDuration, int retryTime, long resultCode, int taskPriorityValue, boolean intervene, boolean cache, String contract, String version) throws RemoteException;

    public abstract void onLowMemory() throws RemoteException;
}
