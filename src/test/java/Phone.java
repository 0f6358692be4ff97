import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/**
 * Test helper: starts jbingoMidlet in MicroEmulator's headless host, once per JVM, and drives it
 * as a user does: key presses, commands and paints run on the host's event thread, as on a phone.
 */
final class Phone {

	static void start(final String rms) throws Exception {
		Thread host = new Thread() {
			public void run() {
				Headless.main(new String[] { "--rms", rms, "--appclassloader", "system", "jbingoMidlet" });
			}
		};
		host.setDaemon(true);
		host.start();
		for (int i = 0; i < 200 && screen() == null; i++) {
			Thread.sleep(50);
		}
	}

	/** Starts with memory record stores and picks the language menu's first choice, English. */
	static void startInEnglish() throws Exception {
		start("memory");
		press(LanguageMenu.getInstance(), Canvas.FIRE);
		shows(MenuCanvas.class);
	}

	/**
	 * The screen shown; null until the MIDlet has made its display, which a test must not race to
	 * make, and once the MIDlet has ended.
	 */
	static Displayable screen() {
		jbingoMidlet midlet = jbingoMidlet.getInstance();
		MIDletContext context = midlet == null ? null : MIDletBridge.getMIDletContext(midlet);
		MIDletAccess access = context == null ? null : context.getMIDletAccess();
		return access == null || access.getDisplayAccess() == null ? null : Display.getDisplay(midlet).getCurrent();
	}

	/** Waits until the phone shows a screen of the given class, and returns the screen shown. */
	static Displayable shows(Class type) throws Exception {
		for (int i = 0; i < 100 && !type.isInstance(screen()); i++) {
			Thread.sleep(50);
		}
		return screen();
	}

	/**
	 * Runs an action on the host's event thread, in order with its key presses, commands and paints,
	 * waits for it and returns its result.
	 */
	@SuppressWarnings("unchecked")
	static <T> T host(final Callable<T> action) throws Exception {
		final Object[] outcome = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(jbingoMidlet.getInstance()).callSerially(new Runnable() {
			public void run() {
				try {
					outcome[0] = action.call();
				} catch (Throwable thrown) {
					outcome[1] = thrown;
				}
				done.countDown();
			}
		});
		if (!done.await(1, TimeUnit.MINUTES)) {
			throw new AssertionError("the host's event thread did not run the action");
		}
		if (outcome[1] instanceof Exception) {
			throw (Exception) outcome[1];
		}
		if (outcome[1] != null) {
			throw (Error) outcome[1];
		}
		return (T) outcome[0];
	}

	static void host(Runnable action) throws Exception {
		host(Executors.callable(action));
	}

	/**
	 * A user's action on the host. The screen it sets is shown a turn of the host's later, and
	 * painted the turn after; both have run when this returns, unless the action ended the MIDlet.
	 */
	private static void act(Callable<?> action) throws Exception {
		host(action);
		for (int turn = 0; turn < 2 && screen() != null; turn++) {
			host(() -> { });
		}
	}

	/** Presses the key of a game action on a canvas. */
	static void press(final Canvas canvas, final int action) throws Exception {
		final Method keyPressed = canvas.getClass().getDeclaredMethod("keyPressed", int.class);
		keyPressed.setAccessible(true);
		act(() -> keyPressed.invoke(canvas, canvas.getKeyCode(action)));
	}

	/** Chooses the command that a screen holds in the named field. */
	static void choose(final Displayable screen, String commandField) throws Exception {
		final Command command = command(screen, commandField);
		act(Executors.callable(() -> ((CommandListener) screen).commandAction(command, screen)));
	}

	static Command command(Displayable screen, String commandField) throws Exception {
		return (Command) field(screen, commandField);
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Paints a canvas on the host, on a blank 176x208 picture, and returns the picture. */
	static Image paint(final Canvas canvas) throws Exception {
		final Method paint = canvas.getClass().getDeclaredMethod("paint", Graphics.class);
		paint.setAccessible(true);
		return host(() -> {
			Image picture = Image.createImage(176, 208);
			paint.invoke(canvas, picture.getGraphics());
			return picture;
		});
	}

	/** Paints the main menu, which is how it learns whether to offer Resume, and picks New Drawing. */
	static BingoCanvas newDrawing() throws Exception {
		MenuCanvas menu = MenuCanvas.getInstance();
		paint(menu);
		press(menu, Canvas.UP);
		press(menu, Canvas.UP);
		if (menu.itemOffset == 0) {
			press(menu, Canvas.DOWN);
		}
		press(menu, Canvas.FIRE);
		return (BingoCanvas) shows(BingoCanvas.class);
	}

	/** Waits for the timer arc to run out. */
	static void arcDone() throws Exception {
		for (int i = 0; i < 100 && BingoCanvas.getInstance().timerAngle != 0; i++) {
			Thread.sleep(50);
		}
	}

	/**
	 * Leaves only n in the pool and draws it, on the host; returns the prize type that the draw
	 * sets, read before a paint can show and clear it.
	 */
	static int draw(final int n) throws Exception {
		return host(() -> {
			ItemList.getInstance().removeAllElements();
			ItemList.getInstance().addElement("" + n);
			BingoCanvas.getInstance().drawNumber();
			return BingoCanvas.getInstance().messageType;
		});
	}

	/** The numbers marked on the board, each followed by a space. */
	static String board() {
		StringBuffer marked = new StringBuffer();
		for (int i = 0; i < 90; i++) {
			if (BingoCanvas.getInstance().board[i] > 0) {
				marked.append(BingoCanvas.getInstance().board[i]).append(' ');
			}
		}
		return marked.toString();
	}

	/**
	 * Starts the MIDlet again in a JVM of its own, on the same file record stores, and returns
	 * what that start printed: see main.
	 */
	static String restart(String... args) throws Exception {
		String[] command = new String[6 + args.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-Djava.awt.headless=true";
		command[2] = "-Duser.home=" + System.getProperty("user.home");
		command[3] = "-cp";
		command[4] = System.getProperty("java.class.path");
		command[5] = "Phone";
		System.arraycopy(args, 0, command, 6, args.length);
		Process child = new ProcessBuilder(command).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(child.getInputStream()));
		String state = null;
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			if (line.startsWith("state|")) {
				state = line;
			}
		}
		child.waitFor();
		return state;
	}

	/**
	 * A later start: with "resume" it picks the main menu's top row and paints the draw screen.
	 * Prints the screen shown, the first menu text, the drawn text, the board and the pool size,
	 * then exits as a user does.
	 */
	public static void main(String[] args) throws Exception {
		try {
			start("file");
			Displayable shown = shows(MenuCanvas.class);
			if (args.length > 0) {
				paint(MenuCanvas.getInstance());
				press(MenuCanvas.getInstance(), Canvas.FIRE);
				shown = shows(BingoCanvas.class);
				paint((Canvas) shown);
			}
			final String screen = shown.getClass().getName();
			System.out.println(host(() -> "state|" + screen + "|" + Strings.getInstance().texts[0] + "|"
					+ BingoCanvas.getInstance().drawnText + "|" + board() + "|" + ItemList.getInstance().size()));
			host(() -> jbingoMidlet.getInstance().exitApp());
		} finally {
			// the host's threads would keep a failed start alive
			System.exit(0);
		}
	}
}
