package com.elvodex.livewallpaper.easteregghunt.lite;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the wallpaper on a home screen of a 720 x 1280 phone, lets it run two seconds, and writes
 * the frame that the engine draws to target/wallpaper.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.setVisible(true);
		host.scrollTo(0.5f);
		host.run(2000);

		File png = new File("target/wallpaper.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			host.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wallpaper frame written to " + png.getAbsolutePath());
	}
}
