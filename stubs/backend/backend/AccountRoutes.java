package backend;

import static backend.Backend.first;
import static backend.Backend.obj;

import org.json.JSONArray;

/** The backend stand-in's account, profile and home endpoints (see Backend). */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register() {
        for (String page : new String[]{"aboutus", "termcondition"}) {
            Backend.on("appadmin", page, call -> obj("info", new JSONArray().put(obj("text", first("text", "name", page).getString("text")))));
        }
    }
}
