/*
 * Part of the backend stand-in: messages, feedback, orders and their details.
 */
package backend;

final class MessageApi {

    static void register(final BackendServer server) {
        final Store store = server.store;
    }

    private MessageApi() {
    }
}
