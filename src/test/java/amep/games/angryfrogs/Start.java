package amep.games.angryfrogs;

import amep.games.angryfrogs.activity.MainMenu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: `mvn -q test -Dtest=Start` starts MainMenu as the launcher would, waits until loading
 * has ended, prints the texts on screen and writes a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.start(MainMenu.class);
		// Loading ends when MainMenu.canClick turns true. The 60 s cap makes a hung load fail the
		// test rather than block the run.
		if (!Host.waitFor(() -> MainMenu.canClick, 60000)) {
			throw new AssertionError("loading did not end");
		}
		Host.run(500);
		System.out.println("On screen: " + Host.texts());
		View root = Host.top().getWindow().getDecorView();
		// The tree is measured and laid out at exactly the bitmap's size, so the drawing fills the
		// shot with nothing clipped.
		root.measure(View.MeasureSpec.makeMeasureSpec(Host.WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(Host.HEIGHT, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, Host.WIDTH, Host.HEIGHT);
		Bitmap shot = Bitmap.createBitmap(Host.WIDTH, Host.HEIGHT, Bitmap.Config.ARGB_8888);
		// the menu's entry animations start on the first frame drawn and go on at each frame's time,
		// which the phone's frame sets; they end on a frame, and the shot is the frame after it
		Object frame = ReflectionHelpers.getField(root, "mAttachInfo");
		ReflectionHelpers.setField(frame, "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(new Canvas(shot));
		// These 1500 ms must outlast the entry animations, or the shot shows them midway.
		Host.run(1500);
		ReflectionHelpers.setField(frame, "mDrawingTime", SystemClock.uptimeMillis());
		root.draw(new Canvas(shot));
		root.draw(new Canvas(shot));
		// target/ must already exist, or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
