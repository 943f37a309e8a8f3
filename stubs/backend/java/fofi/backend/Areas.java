/*
 * Part of the backend stand-in (see BackendServer): every area's endpoints, registered in one place.
 */
package fofi.backend;

final class Areas {
    private Areas() {
    }

    static void registerAll(BackendServer server, Store store) {
        AccountsApi.register(server, store);
        ServicesApi.register(server, store);
        PackagesApi.register(server, store);
        PaymentsApi.register(server, store);
        TicketsApi.register(server, store);
        DocumentsApi.register(server, store);
        NewConnectionApi.register(server, store);
        ScanAndPayApi.register(server, store);
    }
}
