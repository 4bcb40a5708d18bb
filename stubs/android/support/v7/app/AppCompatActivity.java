/* Stand-in for appcompat-v7's AppCompatActivity (Google Maven only, not on Maven Central), written for this
 * project: the app uses nothing of AppCompat, so it is the support-v4 FragmentActivity. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Unlike AppCompat, no Theme.AppCompat theme is required and there is no support action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
