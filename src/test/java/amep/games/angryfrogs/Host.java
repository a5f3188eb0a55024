package amep.games.angryfrogs;

import static org.robolectric.Shadows.shadowOf;

import amep.games.angryfrogs.server.LevelServer;
import amep.games.angryfrogs.surface.GLSurfaceView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part under Robolectric, shared by the start and the tests, and nothing more: it builds
 * each Activity that the app starts (Robolectric only records the Intent) and closes the ones that
 * finish, runs the main looper while the game's own threads work, delivers surfaceCreated and
 * surfaceChanged(854, 480) to the GLSurfaceView that Game inflates, tells the media shadow the
 * length of back_music, and starts the server stand-in.
 */
public final class Host {

	public static final int WIDTH = 854, HEIGHT = 480;

	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	private Host() {
	}

	/** Starts an Activity as the launcher would, with the server stand-in listening. */
	public static <T extends Activity> T start(Class<T> c) {
		try {
			LevelServer.start();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		// Controllers from an earlier test are dropped, not closed; stop() closes them.
		stack.clear();
		// With lastStep at 0, the first step idles for no time rather than for the time since the
		// last test.
		lastStep = 0;
		// views animate as on a phone, also when a worker thread starts the animation
		ShadowView.setUseRealViewAnimations(true);
		// back_music is a one second sound
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return open(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** Closes every Activity, top first, as the user leaving the app would, and stops the server. */
	public static void stop() {
		for (ActivityController<? extends Activity> a : stack) {
			// finish only marks an Activity. The step below closes the marked ones through the
			// isFinishing loop.
			a.get().finish();
		}
		step();
		LevelServer.stop();
	}

	/** The Activity on top. */
	public static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the main looper, opening each Activity that the app starts and closing each that
	 * finishes, until cond holds or ms pass; tells which.
	 */
	public static boolean waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			step();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Lets the app run for ms. */
	public static void run(long ms) {
		waitFor(() -> false, ms);
	}

	private static long lastStep;

	/** Runs what the main looper holds, its clock keeping pace with the real one as on a phone. */
	private static void step() {
		long now = System.currentTimeMillis();
		// The looper's clock moves by the real time since the last step, so delayed posts run when
		// they would on a phone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lastStep == 0 ? 0 : now - lastStep));
		lastStep = now;
		// Only one started Intent is opened per step; any others wait for the next step.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started != null) {
			try {
				open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
						started);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		// The top is closed in phone order: focus lost, paused, stopped, surface gone, then
		// destroyed. The one below is brought back only if it is not finishing too.
		while (!stack.isEmpty() && top().isFinishing()) {
			ActivityController<? extends Activity> closing = stack.remove(stack.size() - 1);
			closing.windowFocusChanged(false).pause().stop();
			surfaceDestroyed(closing.get());
			closing.destroy();
			// Cleared so that focus() hands focus to the new top when no dialog of its shows.
			hasFocus = false;
			if (!stack.isEmpty() && !top().isFinishing()) {
				stack.get(stack.size() - 1).restart().start().resume();
			}
		}
		focus();
	}

	private static boolean hasFocus;

	/** A dialog that shows takes the window focus from its Activity, which gets it back when no dialog of its shows, as on a phone. */
	private static void focus() {
		Dialog d = null;
		for (Dialog s : ShadowDialog.getShownDialogs()) {
			if (s.isShowing() && !stack.isEmpty() && owner(s) == top()) {
				d = s;
			}
		}
		// windowFocusChanged is called only when the focus state changes, and never on an Activity
		// that is finishing.
		if (!stack.isEmpty() && (d == null) != hasFocus && !top().isFinishing()) {
			stack.get(stack.size() - 1).windowFocusChanged(d == null);
			hasFocus = d == null;
		}
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			// The Activity below is paused before the new one is created, and stopped only after
			// the new one has focus.
			below.windowFocusChanged(false).pause();
		}
		hasFocus = true;
		ActivityController<T> controller = Robolectric.buildActivity(c, intent);
		stack.add(controller);
		// setup runs create, start, postCreate, resume and visible.
		controller.setup();
		tabs(controller.get());
		View surface = controller.get().findViewById(R.id.glsurfaceview);
		if (surface instanceof GLSurfaceView) {
			GLSurfaceView glView = (GLSurfaceView) surface;
			// No real surface exists here, so its callbacks are delivered by hand, at 854x480.
			glView.surfaceCreated(glView.getHolder());
			glView.surfaceChanged(glView.getHolder(), PixelFormat.RGB_565, WIDTH, HEIGHT);
		}
		controller.windowFocusChanged(true);
		if (below != null) {
			below.stop();
		}
		return controller.get();
	}

	/** A TabActivity shows a tab for each of its TabSpecs and, below them, the current tab's Activity, as on a phone. */
	private static void tabs(Activity a) {
		View v = a.findViewById(android.R.id.tabhost);
		if (!(v instanceof TabHost)) {
			return;
		}
		TabHost host = (TabHost) v;
		// The shadow keeps the TabSpecs in a private field, read by reflection.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(host), "tabSpecs");
		ViewGroup widget = host.findViewById(android.R.id.tabs);
		for (int i = 0; i < specs.size(); i++) {
			int tab = i;
			TextView indicator = new TextView(a);
			indicator.setText(shadowOf(specs.get(i)).getIndicatorLabel());
			widget.addView(indicator);
			indicator.setOnClickListener(x -> {
				host.setCurrentTab(tab);
				showTab(host);
			});
		}
		showTab(host);
	}

	private static void showTab(TabHost host) {
		Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		Activity child;
		try {
			child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).create().start().postCreate(null).resume().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		ViewGroup content = host.findViewById(android.R.id.tabcontent);
		// Only the current tab's view is kept under the tabs.
		content.removeAllViews();
		content.addView(child.getWindow().getDecorView());
	}

	private static void surfaceDestroyed(Activity a) {
		View surface = a.findViewById(R.id.glsurfaceview);
		if (surface instanceof GLSurfaceView) {
			((GLSurfaceView) surface).surfaceDestroyed(((GLSurfaceView) surface).getHolder());
		}
	}

	/** The dialog on top of the screen, if one shows: the last shown of those still showing, as a closed Activity's go with it. */
	public static Dialog dialog() {
		Dialog d = null;
		for (Dialog s : ShadowDialog.getShownDialogs()) {
			// Dialogs of destroyed Activities are skipped. Of the rest, the last shown wins.
			if (s.isShowing() && (owner(s) == null || !owner(s).isDestroyed())) {
				d = s;
			}
		}
		return d;
	}

	private static Activity owner(Dialog d) {
		Context c = d.getContext();
		// Themed and other wrappers are unwrapped down to the Activity, if there is one.
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c instanceof Activity ? (Activity) c : null;
	}

	/** The texts shown on screen: the top Activity's, then the showing dialog's. */
	public static List<String> texts() {
		List<String> out = new ArrayList<>();
		for (View v : visible(top(), dialog())) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				out.add(((TextView) v).getText().toString());
			}
		}
		return out;
	}

	/** The first visible view showing text, the showing dialog's first, or null. */
	public static TextView find(String text) {
		// The dialog is searched before the screen, the reverse of texts(), so a dialog's button
		// wins over one behind it.
		for (View v : visible(dialog(), top())) {
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return (TextView) v;
			}
		}
		return null;
	}

	/** Types the texts into the visible text fields of the showing dialog, or of the screen, in order. */
	public static void fill(String... texts) {
		List<EditText> fields = new ArrayList<>();
		for (View v : dialog() != null ? visible(dialog()) : visible(top())) {
			if (v instanceof EditText) {
				fields.add((EditText) v);
			}
		}
		for (int i = 0; i < texts.length; i++) {
			// More texts than fields throws IndexOutOfBoundsException; fewer leaves the remaining
			// fields as they are.
			fields.get(i).setText(texts[i]);
		}
	}

	/** The visible views of the windows given (an Activity or a Dialog, or null), in order. */
	public static List<View> visible(Window.Callback... windows) {
		List<View> out = new ArrayList<>();
		for (Window.Callback w : windows) {
			if (w != null) {
				visible(w instanceof Activity ? ((Activity) w).getWindow().getDecorView()
						: ((Dialog) w).getWindow().getDecorView(), out);
			}
		}
		return out;
	}

	private static void visible(View v, List<View> out) {
		// A view that is not visible hides its whole subtree, even children that are marked
		// visible.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				visible(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Presses and lets go of a phone key (KeyEvent.KEYCODE_*), on the showing dialog or else the screen. */
	public static void key(int code) {
		Window.Callback w = dialog() != null ? dialog() : top();
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		step();
	}

	/** Picks the item showing text in the showing dialog's list. */
	public static void choose(String text) {
		ListView list = ((AlertDialog) dialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(list.getAdapter().getItem(i).toString())) {
				// The item's position is passed as both position and id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				step();
				return;
			}
		}
		throw new AssertionError("no \"" + text + "\" in the list");
	}

	/** Clicks the visible view showing text, as a finger would, and lets the app answer. */
	public static void click(String text) {
		TextView v = find(text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on screen: " + texts());
		}
		// a finger on a text that takes no click touches the row or box around it that does
		View target = v;
		// The climb stops at the root. performClick then goes to the root, even if nothing on the
		// way takes clicks.
		while (!target.isClickable() && target.getParent() instanceof View) {
			target = (View) target.getParent();
		}
		target.performClick();
		step();
	}
}
