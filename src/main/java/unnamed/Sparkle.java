/*
 * Plays a five-frame sparkle burst once. loadImage scales the strip and createSprite cuts it into
 * frames. activate marks the burst as running, and the caller keeps calling animate and paint.
 * When animate reaches the last frame it hides the sprite and clears the flag, which isActive
 * reports.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import racingChampions.GameCanvas;
import racingChampions.ImageScaler;

public final class Sparkle {
    private GameCanvas canvas;
    private Image sparkleImage;
    private Sprite sparkleSprite;
    private boolean active;

    public Sparkle(GameCanvas canvas) {
        this.canvas = canvas;
        active = false;
    }

    public final void loadImage() {
        try {
            // On a 240×320 screen: (int)41.0 × 5 = 205 wide, so 41 per frame, and (int)21.0 = 21
            // high.
            int newSparkleWidth = (int) (canvas.screenWidth * 0.1708333333333333) * 5;
            int newSparkleHeight = (int) (canvas.screenHeight * 0.065625);
            sparkleImage = ImageScaler.scale(Image.createImage("/res/items/blast/sparkle.png"), newSparkleWidth, newSparkleHeight);
           
           
        } catch (Exception e) {
            System.out.println("Exception in loading Sparkle " + e);
        }
    }

    public final void createSprite() {
        sparkleSprite = new Sprite(sparkleImage, sparkleImage.getWidth() / 5, sparkleImage.getHeight());
    }

    public final Sprite getSprite() {
        return sparkleSprite;
    }

    public final void activate(boolean isActive) {
        active = true;
    }

    public final boolean isActive() {
        return active;
    }

    public final void animate() {
        // Frame 4 is the last of five. Reaching it rewinds to frame 0, hides the sprite and clears
        // active, so isActive then returns false.
        if (sparkleSprite.getFrame() == 4) {
            sparkleSprite.setFrame(0);
            sparkleSprite.setVisible(false);
            active = false;
        }
        sparkleSprite.nextFrame();
    }

    public final void paint(Graphics g) {
        sparkleSprite.paint(g);
       
    }
}
