/*
 * An Application subclass that publishes itself through a static instance field.
 */
package ctrip.android.bundle;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
	public boolean flagOne = true;
	public boolean flagTwo = true;
	public boolean flagThree = true;
	public static BaseApplication instance;

	public BaseApplication() {
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set here, before onCreate, so the instance can be reached as soon as the base context is
		// attached.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

	}
}
