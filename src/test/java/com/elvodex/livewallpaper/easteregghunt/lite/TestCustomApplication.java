package com.elvodex.livewallpaper.easteregghunt.lite;

import org.acra.ACRA;
import org.robolectric.util.ReflectionHelpers;

/**
 * The application for tests: Robolectric starts one per test in the same process, where ACRA
 * allows one init, so ACRA is cleared before the real start runs.
 */
public class TestCustomApplication extends CustomApplication {

	@Override
	public void onCreate() {
		for (String field : new String[] { "mApplication", "errorReporterSingleton", "configProxy" }) {
			ReflectionHelpers.setStaticField(ACRA.class, field, null);
		}
		super.onCreate();
	}
}
