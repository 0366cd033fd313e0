// Stand-in for a game packet: The player's world clock and weather.
package stubs.net;

public record GameStateS2C(long time, long timeOfDay, boolean raining, boolean thundering) {
}
