/*
 * Defines the binder contract between the client and the compile service and carries both ends of
 * it. Stub is the service-side base: it unpacks each incoming transaction by code, reads arguments
 * in a fixed order, calls the matching abstract method, and writes a no-exception header plus any
 * result. Proxy2 is the caller side: it writes the interface token and arguments in that same
 * order, sends the transaction and reads the reply, falling back to a process-wide default
 * implementation when the remote does not handle the code. Both ends must agree on the descriptor
 * string, the codes and the argument order, or calls reach the wrong method or misread data.
 */
package ctrip.android.hermesv2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Transaction codes used identically by Stub and Proxy2: registerCompileDone 1, runCompileTask 2,
 * stopCompileTaskAndProcess 3, isBusinessCompiling 4, setDebugAble 5.
 */
public interface IHermesAidlInterfaceV2 extends IInterface {
    boolean isBusinessCompiling(String bizCode, String taskKey, String extra) throws RemoteException;

    void registerCompileDone(ICompileAidlInterfaceV2 callback) throws RemoteException;

    boolean runCompileTask(String bizCode, String taskKey, String extra, int threadPriority, boolean saveResult, int tryLimit, double sampleRate, int compileMode, boolean isCompileOTA, boolean debugMode) throws RemoteException;

    void setDebugAble(boolean debugAble) throws RemoteException;

    void stopCompileTaskAndProcess(String bizCode, String taskKey) throws RemoteException;

    public static abstract class Stub extends Binder implements IHermesAidlInterfaceV2 {
        public Stub() {
            // Tying this object to the descriptor lets queryLocalInterface find it when the caller
            // is in the same process.
            attachInterface(this, "ctrip.android.hermesv2.IHermesAidlInterfaceV2");
        }

        /**
         * A null binder gives null. A binder whose local interface is found under the descriptor
         * and has this type is returned as is, skipping parceling; anything else is wrapped in a
         * Proxy2 that marshals each call.
         */
        public static IHermesAidlInterfaceV2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
            if (iin == null || !(iin instanceof IHermesAidlInterfaceV2)) {
                return new Proxy2(obj);
            }
            return (IHermesAidlInterfaceV2) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true when the code was handled and passes unknown codes to Binder.onTransact.
         * Every handled code except the descriptor query first calls enforceInterface, which
         * throws SecurityException when the token written by the caller does not match.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _arg5;
            if (code != 1) {
                switch (code) {
                    case 2:
                        data.enforceInterface("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                        // Java evaluates arguments left to right, so this single call reads the
                        // parcel in exactly the order Proxy2.runCompileTask writes it; booleans
                        // travel as ints where any nonzero value means true.
                        boolean _result = runCompileTask(data.readString(), data.readString(), data.readString(), data.readInt(), data.readInt() != 0, data.readInt(), data.readDouble(), data.readInt(), data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        // The result follows the no-exception header as 1 or 0, matching
                        // readException then readInt on the proxy side.
                        reply.writeInt(_result ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                        stopCompileTaskAndProcess(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                        boolean _result2 = isBusinessCompiling(data.readString(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(_result2 ? 1 : 0);
                        return true;
                    case 5:
                        data.enforceInterface("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                        // Nonzero means true, matching the 1 or 0 written by Proxy2.setDebugAble.
                        if (data.readInt() != 0) {
                            _arg5 = true;
                        } else {
                            _arg5 = false;
                        }
                        setDebugAble(_arg5);
                        reply.writeNoException();
                        return true;
                    // interface descriptor query
                    case 1598968902:
                        reply.writeString("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                        return true;
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                data.enforceInterface("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                // The callback arrives as a raw binder and is turned back into an interface, so
                // the service may hold either a local object or a proxy to the client.
                registerCompileDone(ICompileAidlInterfaceV2.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
        }

        /**
         * These redeclarations drop the throws RemoteException clause, so service implementations
         * cannot throw it and code holding a Stub reference need not catch it.
         */
        @Override
        public abstract boolean isBusinessCompiling(String bizCode, String taskKey, String extra);

        @Override
        public abstract void registerCompileDone(ICompileAidlInterfaceV2 callback);

        @Override
        public abstract boolean runCompileTask(String bizCode, String taskKey, String extra, int threadPriority, boolean saveResult, int tryLimit, double sampleRate, int compileMode, boolean isCompileOTA, boolean debugMode);

        @Override
        public abstract void setDebugAble(boolean debugAble);

        @Override
        public abstract void stopCompileTaskAndProcess(String bizCode, String taskKey);

        public static class Proxy2 implements IHermesAidlInterfaceV2 {
            /**
             * Shared fallback consulted only when transact returns false; assigned at most once
             * through Stub.setDefaultImpl.
             */
            public static IHermesAidlInterfaceV2 defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void registerCompileDone(ICompileAidlInterfaceV2 callback) throws RemoteException {
                // A null callback is sent as a null binder, which the Stub side turns back into
                // null through asInterface.
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // transact returns false when the remote did not handle the code; if a default
                    // implementation exists, the call is served by it and the reply is not read.
                    if (!this.remote.transact(1, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCompileDone(callback);
                        return;
                    }
                    // readException rethrows an exception the service side recorded in the reply,
                    // before any result would be read.
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool via obtain and are released in finally,
                    // covering early returns and exceptions alike.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the ten arguments in the order Stub case 2 reads them; sampleRate is the only
             * double and every boolean becomes 1 or 0.
             */
            public boolean runCompileTask(String bizCode, String taskKey, String extra, int threadPriority, boolean saveResult, int tryLimit, double sampleRate, int compileMode, boolean isCompileOTA, boolean debugMode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                    _data.writeString(bizCode);
                    _data.writeString(taskKey);
                    _data.writeString(extra);
                    _data.writeInt(threadPriority);
                    _data.writeInt(saveResult ? 1 : 0);
                    _data.writeInt(tryLimit);
                    _data.writeDouble(sampleRate);
                    _data.writeInt(compileMode);
                    _data.writeInt(isCompileOTA ? 1 : 0);
                    _data.writeInt(debugMode ? 1 : 0);
                    if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().runCompileTask(bizCode, taskKey, extra, threadPriority, saveResult, tryLimit, sampleRate, compileMode, isCompileOTA, debugMode);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3; no result is returned, but readException still surfaces a failure recorded
             * by the service.
             */
            public void stopCompileTaskAndProcess(String bizCode, String taskKey) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                    _data.writeString(bizCode);
                    _data.writeString(taskKey);
                    if (!this.remote.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopCompileTaskAndProcess(bizCode, taskKey);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5; the single boolean is sent as an int.
             */
            public void setDebugAble(boolean debugAble) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                    _data.writeInt(debugAble ? 1 : 0);
                    if (!this.remote.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setDebugAble(debugAble);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * _result starts false and only a nonzero reply int sets it; the fallback path returns
             * the default implementation's answer directly.
             */
            public boolean isBusinessCompiling(String bizCode, String taskKey, String extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("ctrip.android.hermesv2.IHermesAidlInterfaceV2");
                    _data.writeString(bizCode);
                    _data.writeString(taskKey);
                    _data.writeString(extra);
                    if (!this.remote.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isBusinessCompiling(bizCode, taskKey, extra);
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Once an implementation is set, any further call throws IllegalStateException, even with
         * null; before that, null returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(IHermesAidlInterfaceV2 impl) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy2.defaultImpl = impl;
                return true;
            }
        }

        /**
         * Read by every Proxy2 method on the unhandled-transaction path.
         */
        public static IHermesAidlInterfaceV2 getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
