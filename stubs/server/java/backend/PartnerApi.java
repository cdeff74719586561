/*
 * Part of the backend stand-in: partner contracts, income and withdrawal.
 */
package backend;

final class PartnerApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
    }

    private PartnerApi() {
    }
}
