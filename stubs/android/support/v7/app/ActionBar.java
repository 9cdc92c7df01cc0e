/* Stand-in for appcompat-v7's ActionBar, which no registry here serves: passes on to the platform ActionBar. */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

	private final android.app.ActionBar mActionBar;

	ActionBar(android.app.ActionBar actionBar) {
		mActionBar = actionBar;
	}

	public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
		mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
	}

	public void setHomeButtonEnabled(boolean enabled) {
		mActionBar.setHomeButtonEnabled(enabled);
	}

	public void setBackgroundDrawable(Drawable drawable) {
		mActionBar.setBackgroundDrawable(drawable);
	}

	public void setTitle(CharSequence title) {
		mActionBar.setTitle(title);
	}
}
