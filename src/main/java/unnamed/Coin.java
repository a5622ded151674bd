/*
 * Wraps a five-frame animated coin sprite scaled to the canvas. loadImage must succeed before
 * createSprite, which cuts the strip into frames. The sprite is then positioned, shown or hidden,
 * moved, stepped through its frames and painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import racingChampions.GameCanvas;
import racingChampions.ImageScaler;

public final class Coin {

    private GameCanvas canvas;
    private Image coinImage;
    private Sprite coinSprite;

    public Coin(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void loadImage() {
        try {
            // Truncating before the ×5 keeps the requested width a multiple of five, matching the
            // five frames cut in createSprite. A 240-wide canvas gives (int)17.5 × 5 = 85, or 17
            // per frame.
            int newSpriteWidth = (int) (0.7 * canvas.getWidth() * 0.10416666666666669) * 5;
            int newSpriteHeight = (int) (0.7 * canvas.getHeight() * 0.084375);
            coinImage = ImageScaler.scale(Image.createImage("/res/items/blast/coin.png"), newSpriteWidth, newSpriteHeight);
        } catch (Exception e) {
            System.out.println("Exception loading Coin " + e);
        }
    }

    public final void createSprite() {
        // Throws NullPointerException if loadImage failed and left coinImage null.
        coinSprite = new Sprite(coinImage, coinImage.getWidth() / 5, coinImage.getHeight());
    }

    public final void placeAt(int x, int y) {
        coinSprite.setPosition(x, 0);
    }

    public final void setVisible(boolean isVisible) {
        coinSprite.setVisible(isVisible);
    }

    public final Sprite getSprite() {
        return coinSprite;
    }

    public final void moveBy(int dx, int dy) {
        coinSprite.move(0, dy);
    }

    public final void paint(Graphics g) {
        coinSprite.paint(g);
    }

    public final void animate() {
        // nextFrame wraps from the last frame back to the first, so repeated calls loop the spin.
        coinSprite.nextFrame();
    }
}
