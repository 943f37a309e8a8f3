/*
 * Part of the backend stand-in (see BackendServer): scan and pay: secret keys and a scanned customer's services.
 */
package fofi.backend;

final class ScanAndPayApi {
    private ScanAndPayApi() {
    }

    static void register(BackendServer server, Store store) {
    }
}
