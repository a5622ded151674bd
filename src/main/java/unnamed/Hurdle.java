/*
 * Manages one single-frame obstacle sprite that falls down the screen. loadImage picks the picture
 * by an index and scales it, and createSprite wraps it. respawn puts the sprite just above the top
 * edge in one of three random columns, and scroll moves it down by a step that grows with the
 * shared GameCanvas.distance.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import racingChampions.GameCanvas;
import racingChampions.ImageScaler;

public final class Hurdle {
    private GameCanvas canvas;
    private Image hurdleImage;
    private Sprite hurdleSprite;
    private int scrollStep;

    public Hurdle(GameCanvas canvas, int laneWidth) {
        this.canvas = canvas;
        // Base fall per scroll call: a 320-high screen gives 8 pixels.
        scrollStep = canvas.screenHeight / 40;
    }

    public final void loadImage(int location) {
        try {
            // On 240×320 this gives (int)20.4 = 20 by (int)44.4 = 44.
            int newBikeWidth = (int) (0.6 * canvas.screenWidth * 0.14166666666666666);
            int newBikeHeight = (int) (0.6 * canvas.screenHeight * 0.23125);
            // The index is spliced into the file name, so location 2 loads bike-2.png.
            hurdleImage = ImageScaler.scale(Image.createImage("/res/items/hurdle/bike-" + location + ".png"), newBikeWidth, newBikeHeight);
         
        } catch (Exception e) {
            System.out.println("Exception in loading Truck" + e);
        }
    }

    public final void createSprite() {
        hurdleSprite = new Sprite(hurdleImage, hurdleImage.getWidth(), hurdleImage.getHeight());
    }

    public final void hide(boolean isActive) {
        hurdleSprite.setVisible(false);
    }

    public final Sprite getSprite() {
        return hurdleSprite;
    }

    public final void scroll() {
        // Each band of 100 distance adds one pixel, up to +7 beyond 700. A distance of 250 with a
        // base step of 8 moves 10 pixels. Zero or negative distance takes this first branch.
        if (GameCanvas.distance <= 100) {
            hurdleSprite.move(0, scrollStep );
        } else if (GameCanvas.distance > 100 && GameCanvas.distance <= 200) {
           hurdleSprite.move(0, scrollStep + 1);
        } else if (GameCanvas.distance > 200 && GameCanvas.distance <= 300) {
           hurdleSprite.move(0, scrollStep + 2);
        } else if (GameCanvas.distance > 300 && GameCanvas.distance <= 400) {
           hurdleSprite.move(0, scrollStep + 3);
        } else if (GameCanvas.distance > 400 && GameCanvas.distance <= 500) {
           hurdleSprite.move(0, scrollStep + 4);
        } else if (GameCanvas.distance > 500 && GameCanvas.distance <= 600) {
          hurdleSprite.move(0, scrollStep + 5);
        } else if (GameCanvas.distance > 600 && GameCanvas.distance <= 700) {
          hurdleSprite.move(0, scrollStep + 6);
        } else {
         hurdleSprite.move(0, scrollStep + 7);
        }

    }

    public final void respawn(int speedLocation) {
        Random random = new Random();

        // Three fixed x columns: a 240-wide screen gives 60, 110 and 150.
        int[] lanes = {(canvas.screenWidth / 3) - 20, (canvas.screenWidth / 2) - 10, (2 * canvas.screenWidth / 3) - 10};
        
        // A y of minus the sprite height places it wholly above the visible area, so it slides in
        // as scroll moves it down.
        hurdleSprite.setPosition(lanes[random.nextInt(lanes.length)], -hurdleSprite.getHeight() );
    }

    public final void paint(Graphics g) {
        hurdleSprite.paint(g);
      
    }
}
