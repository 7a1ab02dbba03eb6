/*
 * Sends two POST requests through CustomRequest, one to the about-us address and one to an unknown
 * path, and polls up to 10000 ms until both callbacks have fired. The reply must carry an info
 * array whose first entry's text holds the expected word, and the failure must carry a 404 status.
 */
package com.rentenix.shopsave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.rentenix.shopsave.app.CustomRequest;
import com.rentenix.shopsave.customview.url.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.Backend;

/** CustomRequest against the backend stand-in: a reply reaches the listener, a failure the error listener. */
@RunWith(RobolectricTestRunner.class)
public class CustomRequestTest {
    @Test
    public void repliesReachTheListenerAndFailuresTheErrorListener() throws Exception {
        Backend.start();
        // One-element arrays let the lambdas, which may capture only effectively final locals,
        // hand their results back.
        JSONObject[] reply = new JSONObject[1];
        VolleyError[] error = new VolleyError[1];
        Volley.newRequestQueue(App.context()).add(new CustomRequest(Request.Method.POST, URL.MAIN_URL + URL.ABOUT_US,
                new HashMap<>(), response -> reply[0] = response, e -> error[0] = e));
        Volley.newRequestQueue(App.context()).add(new CustomRequest(Request.Method.POST, URL.MAIN_URL + "no_such_endpoint",
                new HashMap<>(), response -> reply[0] = null, e -> error[0] = e));
        App.waitFor(() -> reply[0] != null && error[0] != null, 10000);

        assertTrue(reply[0].getJSONArray("info").getJSONObject(0).getString("text").contains("ShopSave"));
        assertNotNull(error[0]);
        // The status is read from networkResponse, so the failure must have been an HTTP answer
        // and not a connection error.
        assertEquals(404, error[0].networkResponse.statusCode);
    }
}
