package racingChampions;

/**
 * What the menu chose for the race: the bike's colour code, "G", "B", "Y" or "R".
 */
public final class GameState {
    public static String bikeColor;
}
