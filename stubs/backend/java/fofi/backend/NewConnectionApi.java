/*
 * Part of the backend stand-in (see BackendServer): new-connection requests, guest logins, nearby operators.
 */
package fofi.backend;

final class NewConnectionApi {
    private NewConnectionApi() {
    }

    static void register(BackendServer server, Store store) {
    }
}
