/*
 * The race screen. start builds the road, the four bike strips, the hurdle, the coin, the sparkle
 * and the music, then hands control to a thread that calls tick until running is cleared. While
 * the bike has not crashed, each tick counts distance, steers by a lane for each held arrow,
 * scrolls the road and the hurdle, moves the coin and tests both for contact. After a crash only
 * the sparkle animates. Every tick ends in draw, which paints the whole scene and flushes it.
 */
package racingChampions;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Background;
import unnamed.BikeSprites;
import unnamed.Coin;
import unnamed.Hurdle;
import unnamed.Sound;
import unnamed.Sparkle;

/**
 * The race: creates the road, the bike, the hurdle, the coin, the sparkle and the music, and runs
 * them in its own thread, one tick about every 50 ms, until Back. A crash ends the ride; the loop
 * goes on to play the sparkle and show "Game over".
 */
public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable, CommandListener {
    /**
     * Static, so the test and later races see the same counter; start resets it to 0 and each
     * riding tick adds one.
     */
    public static int distance;
    public int screenWidth, screenHeight;
    private UltimateDhoomcar midlet;
    private Random random = new Random();
    Background background;
    BikeSprites bikeSprites;
    Hurdle hurdle;
    Coin coin;
    Sparkle sparkle;
    private Sound sound;
    int coins;
    boolean crashed;
    /**
     * Written by commandAction on the UI thread and read by the loop thread; volatile makes the
     * change visible there, and the loop ends after its current tick and sleep.
     */
    volatile boolean running;

    public GameCanvas(UltimateDhoomcar midlet) {
        // With true, game-key presses are not delivered as key events; ride polls getKeyStates
        // instead.
        super(true);
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public final void start() {
        distance = 0;
        background = new Background(this);
        background.initSpeed();
        background.loadImages();
        bikeSprites = new BikeSprites(this);
        bikeSprites.loadImages();
        bikeSprites.defaultBikeSprite = bikeStrip(BikeSprites.bikeImage0);
        bikeSprites.yellowBikeSprite = bikeStrip(BikeSprites.bikeImage1);
        bikeSprites.blueBikeSprite = bikeStrip(BikeSprites.bikeImage2);
        bikeSprites.greenBikeSprite = bikeStrip(BikeSprites.bikeImage3);
        Sprite bike = bikeSprites.getBikeSprite();
        // Centres the bike and lifts its bottom half a bike height off the screen edge: screen
        // 240x320 with a 30x40 bike gives x 105, y 260.
        bikeSprites.setBikePosition((screenWidth - bike.getWidth()) / 2, screenHeight - bike.getHeight() * 3 / 2);
        hurdle = new Hurdle(this, bikeSprites.laneWidth);
        hurdle.loadImage(1);
        hurdle.createSprite();
        hurdle.respawn(0);
        coin = new Coin(this);
        coin.loadImage();
        coin.createSprite();
        coin.placeAt(randomX(coin.getSprite()), 0);
        sparkle = new Sparkle(this);
        sparkle.loadImage();
        sparkle.createSprite();
        // Hidden until a crash moves it onto the bike.
        sparkle.getSprite().setVisible(false);
        sound = new Sound();
        sound.play(1);
        // Must be set before the thread starts, or run would exit at once.
        running = true;
        new Thread(this).start();
    }

    /**
     * Each bike image is a strip of nine equal frames side by side: a 270-pixel strip gives
     * 30-pixel frames, which nextFrame steps through.
     */
    private static Sprite bikeStrip(Image image) {
        return new Sprite(image, image.getWidth() / 9, image.getHeight());
    }

    private int randomX(Sprite sprite) {
        // Gives 0 up to screenWidth minus the sprite width, less one, so the sprite stays on
        // screen; nextInt throws if the sprite is at least as wide as the screen.
        return random.nextInt(screenWidth - sprite.getWidth());
    }

    public void run() {
        while (running) {
            tick();
            try {
                // An interrupt only cuts the pause short; the loop still checks running.
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * One step of the race, then the screen is painted.
     */
    final void tick() {
        // After a crash, distance, steering and scrolling all stop.
        if (!crashed) {
            ride();
        } else if (sparkle.isActive()) {
            sparkle.animate();
        }
        // Drawing goes on after the sparkle ends so "Game over" stays on screen.
        draw(getGraphics());
    }

    private void ride() {
        distance++;
        Sprite bike = bikeSprites.getBikeSprite();
        int keys = getKeyStates();
        int x = bike.getX();
        // Holding both arrows moves by one lane each way, which cancels out.
        if ((keys & LEFT_PRESSED) != 0) {
            x -= bikeSprites.laneWidth;
        }
        if ((keys & RIGHT_PRESSED) != 0) {
            x += bikeSprites.laneWidth;
        }
        // Clamps to the screen: on a 240-wide screen with a 30-wide bike, x 225 after a right step
        // becomes 210.
        bikeSprites.setBikePosition(Math.max(0, Math.min(x, screenWidth - bike.getWidth())), bike.getY());
        bike.nextFrame();
        background.scroll();
        hurdle.scroll();
        if (hurdle.getSprite().getY() > screenHeight) {
            hurdle.respawn(0);
        }
        Sprite coinSprite = coin.getSprite();
        // The coin falls a fortieth of the screen per tick, 8 pixels on a 320-high screen.
        coin.moveBy(0, screenHeight / 40);
        coin.animate();
        // With false, collidesWith compares collision rectangles, not pixels.
        if (coinSprite.collidesWith(bike, false)) {
            coins++;
            coin.setVisible(false);
        }
        // A caught coin goes back to the top in the same tick, so a coin is always on the way
        // down.
        if (!coinSprite.isVisible() || coinSprite.getY() > screenHeight) {
            coin.placeAt(randomX(coinSprite), 0);
            coin.setVisible(true);
        }
        // Tested after the coin, so a coin touched in the same tick still counts.
        if (hurdle.getSprite().collidesWith(bike, false)) {
            hurdle.hide(true);
            Sprite blast = sparkle.getSprite();
            // Centres the sparkle over the bike, level with its top.
            blast.setPosition(bike.getX() + (bike.getWidth() - blast.getWidth()) / 2, bike.getY());
            blast.setVisible(true);
            sparkle.activate(true);
            sound.stop(1);
            crashed = true;
        }
    }

    private void draw(Graphics g) {
        background.paint(g);
        hurdle.paint(g);
        coin.paint(g);
        bikeSprites.getBikeSprite().paint(g);
        sparkle.paint(g);
        g.setColor(0xFFFFFF);
        g.drawString("Distance " + distance + "  Coins " + coins, 0, 0, Graphics.TOP | Graphics.LEFT);
        // "Game over" waits until the sparkle has finished.
        if (crashed && !sparkle.isActive()) {
            g.drawString("Game over", screenWidth / 2, screenHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
        flushGraphics();
    }

    public void commandAction(Command c, Displayable d) {
        // Back is the only command added; a new canvas is built for the next race, so this one is
        // left stopped.
        running = false;
        sound.stop(1);
        midlet.showMenu();
    }
}
