// Stand-in for a Google Sign-In account; none exists here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
