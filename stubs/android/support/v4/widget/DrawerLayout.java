/*
 * Stand-in for the support library's DrawerLayout, which no registry here serves: a FrameLayout
 * whose child at start gravity is the drawer, shown over the content when open and hidden when
 * closed.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);
	}

	private DrawerListener mListener;
	private Drawable mShadow;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerShadow(int resId, int gravity) {
		mShadow = getResources().getDrawable(resId);
	}

	public void setDrawerListener(DrawerListener listener) {
		mListener = listener;
	}

	public boolean isDrawerOpen(int gravity) {
		return findDrawer(gravity).getVisibility() == VISIBLE;
	}

	public void openDrawer(int gravity) {
		setDrawerOpen(findDrawer(gravity), true);
	}

	public void closeDrawer(int gravity) {
		setDrawerOpen(findDrawer(gravity), false);
	}

	public void closeDrawer(View drawerView) {
		setDrawerOpen(drawerView, false);
	}

	private View findDrawer(int gravity) {
		for (int i = 0; i < getChildCount(); i++) {
			if (((LayoutParams) getChildAt(i).getLayoutParams()).gravity == gravity) {
				return getChildAt(i);
			}
		}
		return null;
	}

	private void setDrawerOpen(View drawerView, boolean open) {
		if ((drawerView.getVisibility() == VISIBLE) == open) {
			return;
		}
		// Opens and closes at once by visibility, unlike the library, which slides the drawer and
		// keeps a closed one INVISIBLE.
		drawerView.setVisibility(open ? VISIBLE : GONE);
		// the shadow darkens the content while the drawer is over it
		getChildAt(0).setForeground(open ? mShadow : null);
		if (mListener != null) {
			if (open) {
				mListener.onDrawerOpened(drawerView);
			} else {
				mListener.onDrawerClosed(drawerView);
			}
		}
	}
}
