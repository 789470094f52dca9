package com.elvodex.livewallpaper.tools;

import com.elvodex.livewallpaper.easteregghunt.lite.CustomApplication;

import org.acra.ACRA;

/**
 * Crash reporting: sets ACRA up for the application, with the @ReportsCrashes settings that
 * CustomApplication carries.
 */
public class AcraUtils {

	public static void init() {
		ACRA.init(CustomApplication.getApplication());
	}
}
