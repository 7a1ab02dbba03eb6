package backend;

/** The backend stand-in's endpoints for this part of the app (see Backend). */
final class MerchantRoutes {
    private MerchantRoutes() {
    }

    static void register() {
    }
}
