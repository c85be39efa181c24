/*
 * Defines the Binder contract for controlling an authorization service: start, stop and clear it,
 * and register or unregister IAuthListener callbacks that receive its results. A client gets an
 * ITmsAuthInterface from asInterface, which returns the service object itself in-process or a
 * TmsStubProxy that turns each call into a Parcel transaction. The service side extends Stub,
 * whose onTransact decodes the transaction code and calls the matching abstract method. Listeners
 * travel as Binder references, so the service can call back into the client through IAuthListener.
 * Codes 1 to 5 must match between TmsStubProxy and onTransact.
 */
package cn.braletor.ott.tms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITmsAuthInterface extends IInterface {
   void clearAuth() throws RemoteException;

   void registerListener(IAuthListener listener) throws RemoteException;

   void startAuth() throws RemoteException;

   void stopAuth() throws RemoteException;

   void unregisterListener(IAuthListener listener) throws RemoteException;

   public abstract static class Stub extends Binder implements ITmsAuthInterface {
      private static final String DESCRIPTOR = "cn.braletor.ott.tms.ITmsAuthInterface";
      /**
       * The codes are not in declaration order: register is 1, unregister 2, start 3, stop 4 and
       * clear 5; onTransact and each proxy method hard-code these numbers rather than reading
       * these constants.
       */
      static final int TRANSACTION_clearAuth = 5;
      static final int TRANSACTION_registerListener = 1;
      static final int TRANSACTION_startAuth = 3;
      static final int TRANSACTION_stopAuth = 4;
      static final int TRANSACTION_unregisterListener = 2;

      public Stub() {
         this.attachInterface(this, "cn.braletor.ott.tms.ITmsAuthInterface");
      }

      public static ITmsAuthInterface asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("cn.braletor.ott.tms.ITmsAuthInterface");
            // Each remote call builds a new TmsStubProxy around the same IBinder, so two wrappers
            // for one service are distinct objects.
            return (ITmsAuthInterface)(iin != null && iin instanceof ITmsAuthInterface ? (ITmsAuthInterface)iin : new ITmsAuthInterface.Stub.TmsStubProxy(obj));
         }
      }

      public static ITmsAuthInterface getDefaultImpl() {
         return ITmsAuthInterface.Stub.TmsStubProxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(ITmsAuthInterface impl) {
         // Accepts only the first non-null implementation; the field lives on TmsStubProxy and is
         // shared by every proxy in the process.
         if (ITmsAuthInterface.Stub.TmsStubProxy.sDefaultImpl == null && impl != null) {
            ITmsAuthInterface.Stub.TmsStubProxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Dispatch on the transaction code; each branch checks the interface token, calls the
         // method, then writes an empty success reply.
         if (code != 1) {
            if (code != 2) {
               if (code != 3) {
                  if (code != 4) {
                     if (code != 5) {
                        // 1598968902 is the interface transaction code
                        if (code != 1598968902) {
                           // Unknown codes go to Binder.onTransact, which handles the platform's
                           // own codes and returns false otherwise.
                           return super.onTransact(code, data, reply, flags);
                        } else {
                           // Answers the interface-descriptor query with this interface's name.
                           reply.writeString("cn.braletor.ott.tms.ITmsAuthInterface");
                           return true;
                        }
                     } else {
                        data.enforceInterface("cn.braletor.ott.tms.ITmsAuthInterface");
                        this.clearAuth();
                        reply.writeNoException();
                        return true;
                     }
                  } else {
                     data.enforceInterface("cn.braletor.ott.tms.ITmsAuthInterface");
                     this.stopAuth();
                     reply.writeNoException();
                     return true;
                  }
               } else {
                  data.enforceInterface("cn.braletor.ott.tms.ITmsAuthInterface");
                  this.startAuth();
                  reply.writeNoException();
                  return true;
               }
            } else {
               data.enforceInterface("cn.braletor.ott.tms.ITmsAuthInterface");
               // The listener is rebuilt from the Binder the client wrote; across processes
               // asInterface returns a new Proxy each time, so an implementation matching a
               // listener to unregister needs to compare asBinder() values, not object identity.
               this.unregisterListener(IAuthListener.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               return true;
            }
         } else {
            data.enforceInterface("cn.braletor.ott.tms.ITmsAuthInterface");
            // A null Binder in the Parcel comes back from asInterface as null, so the service
            // receives null when the client registered null.
            this.registerListener(IAuthListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         }
      }

      private static class TmsStubProxy implements ITmsAuthInterface {
         public static ITmsAuthInterface sDefaultImpl;
         private IBinder mRemote;

         TmsStubProxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public void clearAuth() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("cn.braletor.ott.tms.ITmsAuthInterface");
               // Flag 0 makes clearAuth block until the service returns; if the service does not
               // handle code 5 and a default implementation is set, that implementation runs
               // locally instead.
               boolean handled = this.mRemote.transact(5, data, reply, 0);
               if (!handled && ITmsAuthInterface.Stub.getDefaultImpl() != null) {
                  ITmsAuthInterface.Stub.getDefaultImpl().clearAuth();
                  return;
               }

               // readException rethrows any exception the service reported, so the caller sees
               // service failures as thrown exceptions.
               reply.readException();
            } finally {
               // Both Parcels go back to the pool on every path, including the early
               // default-implementation return.
               reply.recycle();
               data.recycle();
            }

         }

         public String getInterfaceDescriptor() {
            return "cn.braletor.ott.tms.ITmsAuthInterface";
         }

         public void registerListener(IAuthListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("cn.braletor.ott.tms.ITmsAuthInterface");
               IBinder binder;
               // A null listener is sent as a null Binder rather than failing here.
               if (listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               boolean handled = this.mRemote.transact(1, data, reply, 0);
               if (!handled && ITmsAuthInterface.Stub.getDefaultImpl() != null) {
                  // The fallback receives the original listener object, not the Binder that was
                  // written.
                  ITmsAuthInterface.Stub.getDefaultImpl().registerListener(listener);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void startAuth() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("cn.braletor.ott.tms.ITmsAuthInterface");
               boolean handled = this.mRemote.transact(3, data, reply, 0);
               if (!handled && ITmsAuthInterface.Stub.getDefaultImpl() != null) {
                  ITmsAuthInterface.Stub.getDefaultImpl().startAuth();
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void stopAuth() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("cn.braletor.ott.tms.ITmsAuthInterface");
               boolean handled = this.mRemote.transact(4, data, reply, 0);
               if (!handled && ITmsAuthInterface.Stub.getDefaultImpl() != null) {
                  ITmsAuthInterface.Stub.getDefaultImpl().stopAuth();
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }

         public void unregisterListener(IAuthListener listener) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("cn.braletor.ott.tms.ITmsAuthInterface");
               IBinder binder;
               if (listener != null) {
                  binder = listener.asBinder();
               } else {
                  binder = null;
               }

               data.writeStrongBinder(binder);
               // Sends code 2 with the listener's Binder, the same reference registerListener sent
               // for the same listener object.
               boolean handled = this.mRemote.transact(2, data, reply, 0);
               if (!handled && ITmsAuthInterface.Stub.getDefaultImpl() != null) {
                  ITmsAuthInterface.Stub.getDefaultImpl().unregisterListener(listener);
                  return;
               }

               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   public static class Default implements ITmsAuthInterface {
      /**
       * Every method does nothing and asBinder returns null; usable as a fallback through
       * Stub.setDefaultImpl.
       */
      public void clearAuth() throws RemoteException {
      }

      public void registerListener(IAuthListener listener) throws RemoteException {
      }

      public IBinder asBinder() {
         return null;
      }

      public void startAuth() throws RemoteException {
      }

      public void stopAuth() throws RemoteException {
      }

      public void unregisterListener(IAuthListener listener) throws RemoteException {
      }
   }
}
