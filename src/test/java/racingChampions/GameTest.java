/*
 * Starts the MIDlet once in a windowless emulator with an in-memory record store, then drives it
 * as the phone would: list selections, commands and key presses. Some tests let the race thread
 * run; most stop it through pausedRace and call tick themselves, reading package fields and one
 * private Background field. backToMenu returns to the list after each test. The static distance,
 * the sound setting and the in-memory record are shared by all tests.
 */
package racingChampions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.Background;
import unnamed.BikeSprites;

/**
 * Runs the real MIDlet in MicroEmulator without a window; keys and commands go in as the phone
 * sends them.
 */
public class GameTest {
    private static DisplayAccess display;

    @BeforeClass
    public static void startPhone() throws InterruptedException {
        // Record stores live in memory, so a run starts with no sound record; the system class
        // loader lets the tests and the MIDlet share the same static fields.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", UltimateDhoomcar.class.getName()});
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof UltimateDhoomcar);
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        shown(List.class);
    }

    @After
    public void backToMenu() throws InterruptedException {
        // Only a race needs Back; the sound test already ends on the list.
        if (display.getCurrent() instanceof GameCanvas) {
            display.commandAction(command("Back"), display.getCurrent());
        }
        shown(List.class);
    }

    /** The phone shows a new screen a moment after setCurrent. */
    private static Object shown(Class type) throws InterruptedException {
        return shown(type, null);
    }

    private static Object shown(Class type, Object old) throws InterruptedException {
        // Polls every 20 ms, at most 100 times, about two seconds; with old it also waits until a
        // different object is current, as when startApp builds a new list.
        for (int wait = 0; (!type.isInstance(display.getCurrent()) || display.getCurrent() == old) && wait < 100; wait++) {
            Thread.sleep(20);
        }
        // On timeout cast throws if another screen is current.
        return type.cast(display.getCurrent());
    }

    private static Command command(String label) {
        // Commands are found through the emulator's UI for the current screen; a missing label
        // fails the test.
        for (Enumeration e = display.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        throw new AssertionError("no command " + label);
    }

    private static List choose(int index) throws InterruptedException {
        List menu = (List) shown(List.class);
        menu.setSelectedIndex(index, true);
        // An implicit list reports a selection as SELECT_COMMAND, as the phone does.
        display.commandAction(List.SELECT_COMMAND, menu);
        return menu;
    }

    /** Starts a race from the menu and stops its thread, so the test steps it one tick at a time. */
    private static GameCanvas pausedRace(int bikeIndex) throws InterruptedException {
        choose(bikeIndex);
        GameCanvas race = (GameCanvas) shown(GameCanvas.class);
        race.running = false;
        // Clearing running ends the loop; 150 ms covers a tick already under way plus its 50 ms
        // sleep, so afterwards only the test's tick calls change the race.
        Thread.sleep(150);
        return race;
    }

    private static int scrollY(Background background) throws Exception {
        Field field = Background.class.getDeclaredField("scrollY1");
        field.setAccessible(true);
        return field.getInt(background);
    }

    private static int[] screen(GameCanvas race) {
        int width = race.getWidth();
        Image screen = Image.createImage(width, race.getHeight());
        // GameCanvas.paint copies its off-screen buffer, so this reads what the last draw flushed.
        race.paint(screen.getGraphics());
        int[] pixels = new int[width * race.getHeight()];
        screen.getRGB(pixels, 0, width, 0, 0, width, race.getHeight());
        return pixels;
    }

    /** White is only the text: "Game over" stands in the middle of the screen. */
    private static boolean gameOverShown(GameCanvas race) {
        int[] pixels = screen(race);
        // Scans the 15 rows just above the screen middle, where text drawn on the baseline at half
        // height sits: on a 240x320 screen, indices 34800 up to 38400.
        for (int i = race.getWidth() * (race.getHeight() / 2 - 15); i < race.getWidth() * race.getHeight() / 2; i++) {
            // Alpha is masked off; only the colour must be white.
            if ((pixels[i] & 0xFFFFFF) == 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void soundItemFlipsTheSettingAndItComesBackOnStart() throws Exception {
        // Needs no saved sound record yet; the test ends with "true" stored.
        assertNull(BikeSprites.loadRecord("sound"));
        assertEquals("true", UltimateDhoomcar.isSoundOn);
        List menu = choose(4);
        assertEquals("false", UltimateDhoomcar.isSoundOn);
        assertEquals("Sound: off", menu.getString(4));
        assertEquals("false", new String(BikeSprites.loadRecord("sound")));

        // Reset by hand so that startApp can only get "false" from the record.
        UltimateDhoomcar.isSoundOn = "true";
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals("false", UltimateDhoomcar.isSoundOn);
        // Passing the old list waits for the one startApp just built.
        assertEquals("Sound: off", ((List) shown(List.class, menu)).getString(4));
        choose(4);
        assertEquals("true", new String(BikeSprites.loadRecord("sound")));
    }

    @Test
    public void raceRunsAndBackStartsANewOne() throws Exception {
        List menu = (List) shown(List.class);
        assertEquals(5, menu.size());
        assertEquals("Green", menu.getString(0));
        choose(0);
        GameCanvas race = (GameCanvas) shown(GameCanvas.class);
        // Here the race thread is still running, so the test waits for it.
        int hurdleStart = race.hurdle.getSprite().getY();
        for (int wait = 0; GameCanvas.distance < 5 && wait < 100; wait++) {
            Thread.sleep(20);
        }
        assertTrue(GameCanvas.distance >= 5);
        assertTrue(race.hurdle.getSprite().getY() > hurdleStart);
        display.commandAction(command("Back"), race);
        assertTrue(shown(List.class) == menu);
        choose(2);
        // start reset the shared counter, so the first race's count is gone.
        assertTrue(GameCanvas.distance < 5);
    }

    @Test
    public void eachBikeShowsItsColourAndScrollsAtItsSpeed() throws Exception {
        String[] codes = {"G", "B", "Y", "R"};
        int[] colours = {0x00FF00, 0x0000FF, 0xFFFF00, 0xFF0000};
        int[] speeds = {10, 8, 6, 4};
        for (int i = 0; i < 4; i++) {
            GameCanvas race = pausedRace(i);
            assertEquals(codes[i], GameState.bikeColor);
            // Parks the hurdle far above the screen so the tick cannot crash the bike.
            race.hurdle.getSprite().setPosition(0, -1000);
            int road = scrollY(race.background);
            race.tick();
            assertEquals(speeds[i], scrollY(race.background) - road);
            Sprite bike = race.bikeSprites.getBikeSprite();
            // Row-major index of the pixel at the bike's centre.
            int middle = (bike.getY() + bike.getHeight() / 2) * race.getWidth() + bike.getX() + bike.getWidth() / 2;
            assertEquals(colours[i], screen(race)[middle] & 0xFFFFFF);
            // Called directly because @After runs once per test, not once per bike.
            backToMenu();
        }
    }

    @Test
    public void arrowsSteerByALaneAndStopAtTheEdges() throws Exception {
        GameCanvas race = pausedRace(1);
        race.hurdle.getSprite().setPosition(0, -1000);
        Sprite bike = race.bikeSprites.getBikeSprite();
        int x = bike.getX();
        // getKeyCode turns the game action into the device key; the press sets the state that
        // getKeyStates polls.
        int right = race.getKeyCode(Canvas.RIGHT);
        display.keyPressed(right);
        race.tick();
        assertEquals(x + race.bikeSprites.laneWidth, bike.getX());
        // With the key held, screenWidth ticks reach the right edge for any lane width of at least
        // one pixel.
        for (int i = 0; i < race.screenWidth; i++) {
            race.tick();
        }
        assertEquals(race.screenWidth - bike.getWidth(), bike.getX());
        // Released first, else holding both arrows would cancel out.
        display.keyReleased(right);
        display.keyPressed(race.getKeyCode(Canvas.LEFT));
        for (int i = 0; i < race.screenWidth; i++) {
            race.tick();
        }
        assertEquals(0, bike.getX());
        display.keyReleased(race.getKeyCode(Canvas.LEFT));
    }

    @Test
    public void touchedCoinCountsAndCrashEndsTheRace() throws Exception {
        GameCanvas race = pausedRace(3);
        Sprite bike = race.bikeSprites.getBikeSprite();
        race.hurdle.getSprite().setPosition(0, -1000);
        // Placed on the bike; even after the coin's fall in this tick the two still overlap.
        race.coin.getSprite().setPosition(bike.getX(), bike.getY());
        race.tick();
        assertEquals(1, race.coins);
        // The caught coin was put back at the top in the same tick.
        assertTrue(race.coin.getSprite().getY() < bike.getY());

        // One bike height above the bike, relying on this tick's hurdle scroll to bring it into
        // contact.
        race.hurdle.getSprite().setPosition(bike.getX(), bike.getY() - bike.getHeight());
        race.tick();
        assertTrue(race.crashed);
        assertTrue(race.sparkle.isActive());
        assertFalse(race.hurdle.getSprite().isVisible());
        assertFalse(gameOverShown(race));
        int distance = GameCanvas.distance;
        // Six ticks are enough for the sparkle to finish; the distance is unchanged because ride
        // no longer runs.
        for (int i = 0; i < 6; i++) {
            race.tick();
        }
        assertFalse(race.sparkle.isActive());
        assertEquals(distance, GameCanvas.distance);
        assertTrue(gameOverShown(race));
    }

    @Test
    public void hurdleFallsOnePixelFasterEachHundredUpToSeven() throws Exception {
        GameCanvas race = pausedRace(0);
        Sprite hurdle = race.hurdle.getSprite();
        int slowest = 0;
        // Tries 50, 150 up to 950; one less is set because tick adds one before the hurdle moves.
        // At 950 the bonus is min(9, 7) = 7.
        for (int distance = 50; distance < 1000; distance += 100) {
            hurdle.setPosition(0, -1000);
            GameCanvas.distance = distance - 1;
            race.tick();
            if (distance == 50) {
                // At 50 the bonus is 50 / 100 = 0, so this fall is the base rate.
                slowest = hurdle.getY() + 1000;
            }
            assertEquals("at " + distance, slowest + Math.min(distance / 100, 7), hurdle.getY() + 1000);
        }
    }

    @Test
    public void scalingPicksTheNearestPixelAndKeepsTransparency() {
        // A 2x2 source: opaque red, fully transparent, opaque green, opaque blue.
        int[] pixels = {0xFFFF0000, 0x00000000, 0xFF00FF00, 0xFF0000FF};
        Image source = Image.createRGBImage(pixels, 2, 2, true);
        Image up = ImageScaler.scale(source, 3, 4);
        assertEquals(3, up.getWidth());
        assertEquals(4, up.getHeight());
        int[] scaled = new int[12];
        up.getRGB(scaled, 0, 3, 0, 0, 3, 4);
        // Index 1 is (1, 0): column 1 * 2 / 3 = 0, red. Index 2 is (2, 0): column 1, transparent.
        // Index 7 is (1, 2): row 2 * 2 / 4 = 1, column 0, green. Index 11 is (2, 3): row 1, column
        // 1, blue.
        assertEquals(0xFFFF0000, scaled[1]);
        assertEquals(0, scaled[2] >>> 24);
        assertEquals(0xFF00FF00, scaled[7]);
        assertEquals(0xFF0000FF, scaled[11]);
        Image down = ImageScaler.scale(source, 1, 1);
        assertEquals(1, down.getWidth());
        down.getRGB(scaled, 0, 1, 0, 0, 1, 1);
        // A 1x1 target reads only source pixel (0, 0).
        assertEquals(0xFFFF0000, scaled[0]);
    }
}
