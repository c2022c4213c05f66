package app.signin;

import android.os.IInterface;

/**
 * Callbacks of a sign-in, under the ISignInCallbacks descriptor. SignInServiceProxy.signIn sends
 * one as a binder; SignInCallbacksStub receives the calls and hands the result of code 8 on here.
 */
public interface SignInCallbacks extends IInterface {
    void onSignInComplete(SignInResult signInResult);
}
