/*
 * Scales four bike images to a size derived from the screen and picks the sprite that matches the
 * chosen bike colour. It also holds two static helpers that persist a single byte record in a
 * named RecordStore. saveRecord rebuilds the store so it holds exactly one record, and loadRecord
 * reads the first record back.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import racingChampions.GameCanvas;
import racingChampions.GameState;
import racingChampions.ImageScaler;

public class BikeSprites {
    private GameCanvas canvas;
    /**
     * Static, so every instance shares these images and each loadImages call replaces them for
     * all.
     */
    public static Image bikeImage0,bikeImage1,bikeImage2,bikeImage3;
    public Sprite defaultBikeSprite,yellowBikeSprite,blueBikeSprite,greenBikeSprite;
    public int laneWidth;

    public BikeSprites(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void loadImages() {
        try {
            // Truncation happens before the ×9, so the width is an exact multiple of nine. A
            // 240×320 screen gives (int)27.2 × 9 = 243 wide and (int)44.4 = 44 high.
            int newBikeWidth = (int) (0.8 * canvas.screenWidth * 0.14166666666666666) * 9 ;
            int newBikeHeight = (int) (0.6 * canvas.screenHeight * 0.23125);
          
            // A quarter of the canvas width, divided by ten: 240 gives 60, then 6.
            laneWidth = (canvas.getWidth() / 4)/10;
            
            bikeImage0 = ImageScaler.scale(Image.createImage("/res/items/bike/bike_0.png"), newBikeWidth, newBikeHeight);
            bikeImage1 = ImageScaler.scale(Image.createImage("/res/items/bike/bike_1.png"), newBikeWidth, newBikeHeight);
            bikeImage2 = ImageScaler.scale(Image.createImage("/res/items/bike/bike_2.png"), newBikeWidth, newBikeHeight);
            bikeImage3 = ImageScaler.scale(Image.createImage("/res/items/bike/bike_3.png"), newBikeWidth, newBikeHeight);
          
        } catch (Exception e) {
            System.out.println("Exception in loading Car " + e);
        }
    }

    public final Sprite getBikeSprite()
    {
        
        // Any colour other than G, B or Y, R included, gets defaultBikeSprite. A null colour
        // throws here because nothing catches it.
        if(GameState.bikeColor.equals("G"))
            return greenBikeSprite;
        else if(GameState.bikeColor.equals("B"))
            return blueBikeSprite;
        else if(GameState.bikeColor.equals("Y"))
            return yellowBikeSprite;
        else
           return defaultBikeSprite;
        
    }
    public final void setBikePosition(int x,int y)
    {
        getBikeSprite().setPosition(x,y);
    }

    /**
     * canvas stays null with this constructor, so loadImages then fails inside its catch and loads
     * nothing.
     */
    public BikeSprites() {
    }

    public static byte[] loadRecord(String recordName) {
        RecordStore recordStore = null;
        byte[] record = null;

        try {
            // The true flag creates the store when it is missing, so an unsaved name yields an
            // empty store and a null result rather than an exception.
            recordStore = RecordStore.openRecordStore(recordName, true);
            
            
            if (recordStore.getNumRecords() > 0) {
                // With no filter or comparator the enumeration order is unspecified. Taking the
                // first element works because saveRecord leaves only one record.
                RecordEnumeration recordEnum = recordStore.enumerateRecords(null, null, false);
                try {
                    if (recordEnum.hasNextElement()) {
                        record = recordEnum.nextRecord();
                    
                    }
                } finally {
                    // The enumeration is destroyed even if reading throws, and the store is then
                    // closed in the outer finally.
                    recordEnum.destroy();
                }
            }
        } catch (RecordStoreException e) {
            // a store that cannot be read yields whatever was loaded so far
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException ignored) {
                }
            }
        }
        
        return record;
    }

    /**
     * Replaces the store with one holding only this record, so loadRecord reads it back.
     */
    public static void saveRecord(String recordName, byte[] record) {
        RecordStore recordStore = null;
        try {
            // Deleting first means the add below starts from an empty store. A failed delete, such
            // as when the store does not exist yet, is ignored.
            RecordStore.deleteRecordStore(recordName);
        } catch (RecordStoreException e) {
            // no store yet
        }
        try {
            recordStore = RecordStore.openRecordStore(recordName, true);
            // A null record throws NullPointerException here. Only RecordStoreException is caught,
            // but the finally still closes the store.
            recordStore.addRecord(record, 0, record.length);
        } catch (RecordStoreException e) {
            System.out.println("Exception in saving record " + e);
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException ignored) {
                }
            }
        }
    }
}
