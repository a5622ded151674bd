/*
 * Entry MIDlet. startApp reads the sound setting from the record store and shows a five-item list,
 * the four bikes and then the sound item. Choosing a bike stores its code in GameState and starts
 * a fresh GameCanvas, which returns through showMenu; choosing the sound item flips the setting,
 * saves it and relabels that item.
 */
package racingChampions;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.BikeSprites;

/**
 * The program's start: a menu of the four bikes, then the sound setting, which is kept in a
 * record store.
 */
public class UltimateDhoomcar extends MIDlet implements CommandListener {
    public static String isSoundOn;
    private static final String[] BIKE_COLORS = {"G", "B", "Y", "R"};
    private static final String SOUND_STORE = "sound";
    private List menu;
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);

    public void startApp() {
        byte[] record = BikeSprites.loadRecord(SOUND_STORE);
        // No record yet means sound on; otherwise the stored bytes are the setting.
        isSoundOn = record == null ? "true" : new String(record);
        menu = new List("Choose a bike", List.IMPLICIT,
                new String[] {"Green", "Blue", "Yellow", "Red", soundLabel()}, null);
        menu.addCommand(exitCommand);
        menu.setCommandListener(this);
        showMenu();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    final void showMenu() {
        Display.getDisplay(this).setCurrent(menu);
    }

    private static String soundLabel() {
        // Any value but exactly "true" shows off.
        return isSoundOn.equals("true") ? "Sound: on" : "Sound: off";
    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            destroyApp(true);
            notifyDestroyed();
            return;
        }
        int index = menu.getSelectedIndex();
        // Menu indices 0 to 3 must line up with BIKE_COLORS; index 4 is the sound item.
        if (index < BIKE_COLORS.length) {
            GameState.bikeColor = BIKE_COLORS[index];
            // A new canvas per race, so nothing carries over from an earlier race but the static
            // distance, which start resets.
            GameCanvas race = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(race);
            race.start();
        } else {
            isSoundOn = isSoundOn.equals("true") ? "false" : "true";
            BikeSprites.saveRecord(SOUND_STORE, isSoundOn.getBytes());
            // Replaces only the label text, keeping the item in place.
            menu.set(index, soundLabel(), null);
        }
    }
}
