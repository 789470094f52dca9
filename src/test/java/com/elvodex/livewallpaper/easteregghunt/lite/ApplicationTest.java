/*
 * Checks that starting the application under Robolectric sets ACRA up for it: the application ACRA
 * keeps in its private static field is the running one, an error reporter exists, and the
 * configured form key is the expected one.
 */
package com.elvodex.livewallpaper.easteregghunt.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

	@Test
	public void startingTheApplicationSetsACRAUpForIt() {
		assertSame(RuntimeEnvironment.getApplication(), ReflectionHelpers.getStaticField(ACRA.class, "mApplication"));
		assertNotNull(ACRA.getErrorReporter());
		assertEquals("YOUR_ACRA_FORM_KEY", ACRA.getConfig().formKey());
	}
}
