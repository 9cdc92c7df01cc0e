/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry here serves: a support-v4
 * FragmentActivity whose support action bar passes on to the platform one.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	public ActionBar getSupportActionBar() {
		// Wraps the platform bar anew on each call, unlike appcompat, which returns one kept bar.
		return new ActionBar(getActionBar());
	}
}
