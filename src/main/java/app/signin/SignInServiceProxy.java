/*
 * A client proxy for the sign-in service binder. signIn writes the request and then the callbacks
 * as a binder into a data parcel, and sends them as transaction code 12.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BinderProxyBase;
import binder.ParcelCodec;

public final class SignInServiceProxy extends BinderProxyBase {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void signIn(SignInRequest signInRequest, SignInCallbacks callbacks) throws RemoteException {
        Parcel parcel = obtainData();
        // The request has to come before the callbacks binder, because the receiving side reads
        // the arguments in the order they were written.
        ParcelCodec.writeParcelable(parcel, signInRequest);
        ParcelCodec.writeBinder(parcel, callbacks);
        sendTransaction(12, parcel);
    }
}
