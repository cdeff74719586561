/*
 * Part of the backend stand-in: the map screen: service areas, stations, bikes, ads, unread count, silent re-login, the update check.
 */
package backend;

final class MapApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
    }

    private MapApi() {
    }
}
