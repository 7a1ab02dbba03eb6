/*
 * Shows the splash layout for three seconds and then routes the user by the stored login flag. A
 * Timer fires a task after 3000 ms. The task cancels the timer at once, so it runs only once
 * despite the fixed-rate period. It reads "islogin" from the "login" preferences and opens
 * Buselpromo when the value is absent or DashboardNewActivity otherwise, closing the splash in
 * either case. It then logs a Base64 SHA digest of each signing certificate of the package.
 */
package com.rentenix.shopsave.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.rentenix.shopsave.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

public class Splash_activity extends Activity {
    Timer t;
    /**
     * Set inside the timer task; null means the "islogin" entry does not exist.
     */
    String isLoginUser =null;

    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS =1 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

                // java.util.Timer runs its tasks on its own background thread, not the main
                // thread.
                t = new Timer();
                t.scheduleAtFixedRate(new TimerTask() {

                                          @Override
                                          public void run() {
                                              // Cancelling first stops the 3000 ms period from
                                              // scheduling a second run, which would start another
                                              // activity.
                                              t.cancel();
                                              SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                                              isLoginUser = preferences.getString("islogin", null);
                                              Log.e("USER IS LOGIN OR NOT", "RES" + isLoginUser);


                                              // Any stored value counts as logged in, whatever its
                                              // content. Only an absent key sends the user to
                                              // Buselpromo.
                                              if (isLoginUser == null) {
                                                  Intent i = new Intent(Splash_activity.this, Buselpromo.class);
                                                  startActivity(i);
                                                  finish();
                                              } else {
                                                  if (isLoginUser != null) {
                                                      Intent intent = new Intent(Splash_activity.this, DashboardNewActivity.class);
                                                      finish();
                                                      startActivity(intent);
                                                  } else {
                                                      Intent intent = new Intent(Splash_activity.this, LoginActivity.class);
                                                      startActivity(intent);
                                                      finish();
                                                  }


                                              }


                                              // Logs the key hash of the app's signing certificate
                                              try {
                                                  // Runs after the next activity has been started. The
                                                  // hashes only go to the log, and lookup failures are
                                                  // ignored.
                                                  PackageInfo info = getPackageManager().getPackageInfo(
                                                          "com.rentenix.shopsave",
                                                          PackageManager.GET_SIGNATURES);
                                                  for (Signature signature : info.signatures) {
                                                      // Each signature is hashed separately, so a package
                                                      // signed with several certificates logs one line per
                                                      // certificate.
                                                      MessageDigest md = MessageDigest.getInstance("SHA");
                                                      md.update(signature.toByteArray());
                                                      Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
                                                  }
                                              } catch (PackageManager.NameNotFoundException e) {

                                              } catch (NoSuchAlgorithmException e) {

                                              }
                                          }
                                      },
                        3000, 3000);
    }


}
