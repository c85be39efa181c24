/*
 * Defines a one-method Binder callback that carries an authorization result, two ints and a
 * string, between processes. Stub receives calls and unpacks them into onAuthResult, Proxy packs
 * the same three values into a Parcel for a remote Stub, and asInterface picks between a direct
 * local object and a Proxy. Both sides must agree on transaction code 1 and on the argument order
 * int, int, string. A process-wide default implementation, stored on Proxy, handles calls the
 * remote side does not recognize.
 */
package cn.braletor.ott.tms;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAuthListener extends IInterface {
   void onAuthResult(int code, int extra, String message) throws RemoteException;

   public abstract static class Stub extends Binder implements IAuthListener {
      private static final String DESCRIPTOR = "cn.braletor.ott.tms.IAuthListener";
      static final int TRANSACTION_onAuthResult = 1;

      public Stub() {
         this.attachInterface(this, "cn.braletor.ott.tms.IAuthListener");
      }

      public static IAuthListener asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            // queryLocalInterface finds the object only when the Binder lives in this process, so
            // same-process callers skip marshalling; otherwise a fresh Proxy wraps the remote
            // Binder.
            IInterface iin = obj.queryLocalInterface("cn.braletor.ott.tms.IAuthListener");
            return (IAuthListener)(iin != null && iin instanceof IAuthListener ? (IAuthListener)iin : new IAuthListener.Stub.Proxy(obj));
         }
      }

      public static IAuthListener getDefaultImpl() {
         return IAuthListener.Stub.Proxy.sDefaultImpl;
      }

      public static boolean setDefaultImpl(IAuthListener impl) {
         // Only the first non-null implementation is accepted; later calls return false and keep
         // the existing one.
         if (IAuthListener.Stub.Proxy.sDefaultImpl == null && impl != null) {
            IAuthListener.Stub.Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         if (code != 1) {
            // 1598968902 is the interface transaction code
            if (code != 1598968902) {
               return super.onTransact(code, data, reply, flags);
            } else {
               reply.writeString("cn.braletor.ott.tms.IAuthListener");
               return true;
            }
         } else {
            // enforceInterface rejects a Parcel whose token does not match this descriptor, which
            // the Proxy writes first.
            data.enforceInterface("cn.braletor.ott.tms.IAuthListener");
            // Reads in the same order Proxy.onAuthResult writes: code, extra, then message.
            this.onAuthResult(data.readInt(), data.readInt(), data.readString());
            reply.writeNoException();
            return true;
         }
      }

      private static class Proxy implements IAuthListener {
         public static IAuthListener sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            return "cn.braletor.ott.tms.IAuthListener";
         }

         public void onAuthResult(int code, int extra, String message) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("cn.braletor.ott.tms.IAuthListener");
               data.writeInt(code);
               data.writeInt(extra);
               data.writeString(message);
               // Flag 0 makes this a two-way call that blocks until the remote side replies.
               // transact returns false when the remote Stub does not handle code 1, and a
               // registered default implementation then receives the call instead.
               boolean handled = this.mRemote.transact(1, data, reply, 0);
               if (!handled && IAuthListener.Stub.getDefaultImpl() != null) {
                  IAuthListener.Stub.getDefaultImpl().onAuthResult(code, extra, message);
                  return;
               }

               // Rethrows on this side any exception the remote side recorded in the reply.
               reply.readException();
            } finally {
               reply.recycle();
               data.recycle();
            }

         }
      }
   }

   public static class Default implements IAuthListener {
      /**
       * Ignores every result, and asBinder returns null, so this object has no Binder to hand to
       * another process.
       */
      public void onAuthResult(int code, int extra, String message) throws RemoteException {
      }

      public IBinder asBinder() {
         return null;
      }
   }
}
