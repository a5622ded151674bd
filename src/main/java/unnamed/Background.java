/*
 * Scrolls a full-screen backdrop endlessly downward. loadImages scales the same picture to the
 * canvas size twice, and initSpeed stacks the two copies, the second exactly one screen height
 * above the first, and picks a per-call step from the bike colour. Each scroll() call moves both
 * copies down by that step and wraps whichever copy has left the bottom back above the other, and
 * paint draws both at their current offsets. initSpeed and loadImages must run before scroll and
 * paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import racingChampions.GameCanvas;
import racingChampions.GameState;
import racingChampions.ImageScaler;

public final class Background {
    private GameCanvas canvas;
    private Image backgroundImage1;
    private Image backgroundImage2;
    private int frames;
    private int tick;
    private int scrollY1;
    private int scrollY2;
    private int scrollSpeed;

    public Background(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void initSpeed() {
        frames = 0;
        scrollY1 = 0;
        tick = 0;
        // Starting the second copy one screen height above the first leaves no gap. With a height
        // of 320, the copies start at 0 and -320.
        scrollY2 = scrollY1 - canvas.getHeight();
 
    try
       {
           // G, B, Y and R give steps of 10, 8, 6 and 4. Any other value leaves scrollSpeed as it
           // was, which is 0 on a fresh object. A null colour throws inside the try, is caught,
           // and also leaves it unchanged.
           if(GameState.bikeColor.equals("G"))//G
               scrollSpeed = 10;
           else if(GameState.bikeColor.equals("B"))   //B
                 scrollSpeed = 8;
           else if(GameState.bikeColor.equals("Y"))   //Y
                scrollSpeed = 6;
           else if(GameState.bikeColor.equals("R"))//R
               scrollSpeed = 4;
       }
       catch(Exception ex)
       {
           System.out.println("exception in background speed"+ex);
       }
    
    }

    public final void loadImages() {
        try {
            
            int newBackgroundWidth = canvas.getWidth();
            int newBackgroundHeight = canvas.getHeight();
          
            backgroundImage1 = ImageScaler.scale(Image.createImage("/res/items/backgrounds/BG.png"), newBackgroundWidth, newBackgroundHeight);
            backgroundImage2 = ImageScaler.scale(Image.createImage("/res/items/backgrounds/BG.png"), newBackgroundWidth, newBackgroundHeight);
           
        } catch (Exception e) {
            System.out.println("Exception in loading Background " + e);
        }
    }

    public final void paint(Graphics g) {
       
            // An anchor of 0 is treated as TOP|LEFT, so each copy's top edge sits at its scroll
            // offset.
            g.drawImage(backgroundImage1, 0, scrollY1, 0);
            g.drawImage(backgroundImage2, 0, scrollY2, 0);
        
         
    }

    public final void scroll() {
       
            scrollY1 +=scrollSpeed;
            scrollY2 +=scrollSpeed;
     
        
         // the two copies leapfrog each other to scroll endlessly
         if (scrollY1 >= canvas.getHeight()) {
                // Placing the copy relative to the other's already-moved offset keeps them exactly
                // one height apart even when the step does not divide the height. With height 320
                // and step 6, scrollY1 = 324 and scrollY2 = 4 give scrollY1 = -316.
                scrollY1 = scrollY2 - canvas.getHeight();
            }
           if (scrollY2 >= canvas.getHeight()) {
                scrollY2 = scrollY1 - canvas.getHeight();
            }
    }
}
