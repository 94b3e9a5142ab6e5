/*
 * Reuses AccountFragmentTest's helpers by calling its @Before and @After methods itself, since
 * JUnit runs those only around that class's own tests. The order startForum, storeCredentials,
 * open is needed: the server's url has to be in the settings before the screen's first load.
 */
package com.wellaren.forum.account;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.free.coins.ibrahim786.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command, not a test: MainActivity as Android launches it, under Robolectric, against
 * the forum stand-in, signed in as its user. Prints what the screen shows and saves a screenshot
 * to target/account-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AccountFragmentTest screen = new AccountFragmentTest();
		screen.startForum();
		screen.storeCredentials("ada", "lovelace");
		screen.open();
		// An extra wait after awaitLoad, for work posted after the load, such as the avatar that
		// is fetched on its own thread.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Menu menu = shadowOf(screen.activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).isVisible())
				System.out.println("Action bar item: " + menu.getItem(i).getTitle());
		System.out.println("Account card: " + screen.card(R.id.card_account));
		System.out.println("Forum card: " + screen.card(R.id.card_forum));
		View window = screen.activity.getWindow().getDecorView();
		// NATIVE graphics mode draws real pixels, and the bitmap takes the decor view's laid-out
		// size.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/account-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/account-screen.png");
		screen.stopForum();
	}
}
