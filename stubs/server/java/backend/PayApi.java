/*
 * Part of the backend stand-in: paying for a ride, coupons of an order, trouble reports, violations and their fines.
 */
package backend;

final class PayApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
    }

    private PayApi() {
    }
}
