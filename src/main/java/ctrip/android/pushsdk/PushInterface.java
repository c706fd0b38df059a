/*
 * The Stub is the service side: onTransact picks the method by transaction code, checks the
 * interface token, reads the arguments, calls the abstract method and writes a no-exception
 * marker. The Proxy is the caller side: each method opens a parcel holding the token, writes its
 * arguments, transacts and waits for the reply, then rethrows any exception the reply carries.
 * Both sides must use the same transaction codes, and each reader must read the same values in the
 * same order as its writer.
 */
package ctrip.android.pushsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract between PushSDK and PushService (which may run in its own process): app
 * registration, reports, environment, server address and logging. Stub.onTransact and Proxy read
 * and write the arguments in the same order.
 */
public interface PushInterface extends IInterface {
    void registerApp(String appId, String acid) throws RemoteException;

    void registerNotification(String appId, String packName, String content) throws RemoteException;

    void reportApp(String appId, String content) throws RemoteException;

    void setEnv(int env, String serverAddress, String backUpAddress, String apns) throws RemoteException;

    void setServerConfig(String serverIP, int serverPort) throws RemoteException;

    void enableLog(boolean enable) throws RemoteException;

    public static abstract class Stub extends Binder implements PushInterface {
        /**
         * This token is written first by Proxy.start, checked by enforceInterface, and looked up
         * by queryLocalInterface, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "ctrip.android.pushsdk.PushInterface";

        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION. For example, setEnv is
         * FIRST_CALL_TRANSACTION + 3, and caller and service must agree on each value.
         */
        static final int TRANSACTION_registerApp = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerNotification = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_reportApp = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setEnv = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setServerConfig = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_enableLog = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registering the stub under the descriptor lets queryLocalInterface in this process
            // return the stub itself instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself; any other is wrapped in a Proxy.
         */
        public static PushInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PushInterface) {
                return (PushInterface) iin;
            }
            // A binder from another process has no local interface of this type, so it is wrapped
            // in a Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers the framework's query for the interface name with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerApp:
                    // The token precedes the arguments in the parcel, so it must be checked before
                    // they are read. A mismatch makes enforceInterface throw.
                    data.enforceInterface(DESCRIPTOR);
                    registerApp(data.readString(), data.readString());
                    // This writes the success marker that Proxy.call reads with readException.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerNotification:
                    data.enforceInterface(DESCRIPTOR);
                    registerNotification(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_reportApp:
                    data.enforceInterface(DESCRIPTOR);
                    reportApp(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setEnv: {
                    data.enforceInterface(DESCRIPTOR);
                    // Values are read in the order Proxy.setEnv writes them: the int env, then the
                    // three strings.
                    int env = data.readInt();
                    String serverAddress = data.readString();
                    String backUpAddress = data.readString();
                    String apns = data.readString();
                    setEnv(env, serverAddress, backUpAddress, apns);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setServerConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String serverIP = data.readString();
                    // The IP is read before the port, matching Proxy.setServerConfig.
                    int serverPort = data.readInt();
                    setServerConfig(serverIP, serverPort);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_enableLog:
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int: the Proxy writes 1 or 0, and any non-zero
                    // value reads as true.
                    enableLog(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not handled here fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements PushInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy.
                return remote;
            }

            /**
             * Flags 0 make the call synchronous, so the caller blocks until the service returns.
             * readException rethrows an exception the stub recorded. Both parcels are recycled in
             * finally, so the data parcel must not be used after this call.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Every request starts with the interface token, which the stub's enforceInterface
             * expects before any argument.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void registerApp(String appId, String acid) throws RemoteException {
                Parcel data = start();
                data.writeString(appId);
                data.writeString(acid);
                call(TRANSACTION_registerApp, data);
            }

            @Override
            public void registerNotification(String appId, String packName, String content) throws RemoteException {
                Parcel data = start();
                data.writeString(appId);
                data.writeString(packName);
                data.writeString(content);
                call(TRANSACTION_registerNotification, data);
            }

            @Override
            public void reportApp(String appId, String content) throws RemoteException {
                Parcel data = start();
                data.writeString(appId);
                data.writeString(content);
                call(TRANSACTION_reportApp, data);
            }

            @Override
            public void setEnv(int env, String serverAddress, String backUpAddress, String apns) throws RemoteException {
                Parcel data = start();
                data.writeInt(env);
                data.writeString(serverAddress);
                data.writeString(backUpAddress);
                data.writeString(apns);
                call(TRANSACTION_setEnv, data);
            }

            @Override
            public void setServerConfig(String serverIP, int serverPort) throws RemoteException {
                Parcel data = start();
                data.writeString(serverIP);
                // The IP is written before the port to match the stub's read order.
                data.writeInt(serverPort);
                call(TRANSACTION_setServerConfig, data);
            }

            @Override
            public void enableLog(boolean enable) throws RemoteException {
                Parcel data = start();
                // true is encoded as 1 and false as 0, which the stub decodes as non-zero or zero.
                data.writeInt(enable ? 1 : 0);
                call(TRANSACTION_enableLog, data);
            }
        }
    }
}
