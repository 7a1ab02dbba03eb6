package backend;

/** The backend stand-in's endpoints for this part of the app (see Backend). */
final class WalletRoutes {
    private WalletRoutes() {
    }

    static void register() {
    }
}
