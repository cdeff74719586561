/*
 * Part of the backend stand-in: scanning, unlocking and riding: the bike's info and price, unlock, the ride's fare, track, pause, continue and lock.
 */
package backend;

final class RideApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
    }

    private RideApi() {
    }
}
