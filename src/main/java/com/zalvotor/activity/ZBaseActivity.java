/*
 * Base activity adding intent launch helpers, analytics calls on resume and pause, a destroyed
 * flag for old API levels, and simple toasts. After each onSaveInstanceState, it uses reflection
 * to find the fragment manager in the Activity or FragmentActivity superclass and calls its
 * noteStateNotSaved, caching the manager and method after the first successful lookup.
 */
package com.zalvotor.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.widget.Toast;

import com.android.san.fushion.util.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.norletra.analytics.AnalyticsManager;

public class ZBaseActivity extends AppCompatActivity {
	private static final String[] FRAGMENT_CLASS_NAMES = { "Activity",
			"FragmentActivity" };
	/**
	 * Filled from the mFragments field on the first lookup and reused, together with
	 * noteStateNotSavedMethod, on later saves.
	 */
	private Object fragmentManager;
	private Method noteStateNotSavedMethod;
	private boolean destroyed;

	@SuppressWarnings("deprecation")
	public void launchActivity(Class<?> cla, Bundle extra) {
		Intent intent = new Intent(this, cla);
		if (extra != null) {
			intent.putExtras(extra);
		}
		startActivity(intent);
	}

	public void launchActivity(Class<?> cla) {
		this.launchActivity(cla, null);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		noteFragmentStateNotSaved();
	}

	public void launchActivityForResult(Class<?> cla, int requestCode) {
		launchActivityForResult(cla, requestCode, null);
	}

	protected void launchActivityForResult(Class<?> cla, int requestCode,
			Bundle extra) {
		Intent intent = new Intent(this, cla);
		if (extra != null) {
			intent.putExtras(extra);
		}
		startActivityForResult(intent, requestCode);
	}

	protected Context getAppContext() {
		return getApplicationContext();
	}

	static {
		// Runs once when the class loads, before any subclass instance is created.
		AppCompatDelegate
				.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsManager.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsManager.onPause(this);
	}

	@Override
	@TargetApi(17)
	public boolean isDestroyed() {
		// Below API 17 the platform has no isDestroyed, so the flag set in onDestroy is returned
		// instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return destroyed;
		}
		return super.isDestroyed();
	}

	public boolean isFinishingOrDestroyed(){
		return isFinishing()||isDestroyed();
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so the flag is already true while the superclass's teardown
		// runs.
		destroyed = true;
		super.onDestroy();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void noteFragmentStateNotSaved() {
		// Returns early below API 11, so no reflection happens there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		try {
			if (noteStateNotSavedMethod != null && fragmentManager != null) {
				noteStateNotSavedMethod.invoke(fragmentManager);
			} else {
				Class cls = getClass();
				// Walks up the superclasses until the simple name is "Activity" or
				// "FragmentActivity"; if neither matches, cls becomes null and the resulting
				// exception is swallowed by the catch below.
				do {
					cls = cls.getSuperclass();
				} while (!(FRAGMENT_CLASS_NAMES[0].equals(cls.getSimpleName()) || FRAGMENT_CLASS_NAMES[1]
						.equals(cls.getSimpleName())));

				// A null field or method result skips the invoke, and the cache stays empty so the
				// lookup runs again on the next save.
				Field fragmentMgrField = ReflectUtils.findField(cls, "mFragments");
				if (fragmentMgrField != null) {

					fragmentManager = fragmentMgrField.get(this);

					noteStateNotSavedMethod = ReflectUtils.findMethod(fragmentManager,
							"noteStateNotSaved");
					if (noteStateNotSavedMethod != null) {
						noteStateNotSavedMethod.invoke(fragmentManager);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 显示短小土司
	 * 
	 * @param msg
	 */
	public void showShortToast(String msg) {
		Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示长土司
	 * 
	 * @param msg
	 */
	protected void showLongToast(String msg) {
		Toast.makeText(getActivityContext(), msg, Toast.LENGTH_LONG).show();
	}

	protected Context getActivityContext() {
		return this;
	}
}
