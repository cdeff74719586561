/*
 * Part of the backend stand-in: the wallet: balance, records, recharge, deposit, deposit refund, coupons.
 */
package backend;

final class WalletApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
    }

    private WalletApi() {
    }
}
