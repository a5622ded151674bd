package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import racingChampions.UltimateDhoomcar;

public final class Sound {
    private Player p;

    /**
     * The player is built only when the flag reads exactly "true". Otherwise, or when the player
     * cannot be made, p stays null.
     */
    public Sound() {
         if(UltimateDhoomcar.isSoundOn.equals("true"))
        {
        try {
           
            p = Manager.createPlayer(getClass().getResourceAsStream("/res/sounds/sound.mid"), "audio/midi");
            System.out.println("Sound Loaded ");
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        if (p == null) {
            return;
        }
        
        // A loop count of -1 repeats the tune until stopped.
        p.setLoopCount(-1);
        
        try {
            p.realize();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        
        try {
            // Prefetching here keeps the delay out of the later start() call.
            p.prefetch();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        }
        
    }

    public final void play(int times) {
         // p is null when sound was off or the player could not be made. The argument does not
         // affect playback.
         if(UltimateDhoomcar.isSoundOn.equals("true") && p != null)
        {
        try {
            p.start();
            System.out.println("Sound is playing :");
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
        }
    }

    public final void stop(int times) {
         if(UltimateDhoomcar.isSoundOn.equals("true") && p != null)
        {
        try {
            p.stop();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
      }
    }
}
