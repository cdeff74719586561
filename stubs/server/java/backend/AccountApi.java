/*
 * Part of the backend stand-in: login by SMS code, real-name auth, personal info.
 */
package backend;

final class AccountApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
    }

    private AccountApi() {
    }
}
