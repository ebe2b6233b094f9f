/*
 * Inflates the profile layout into a bare activity, clicks the terms row and starts
 * WebViewActivity from the intent that click produced. The web view's last loaded URL must be the
 * backend's terms page. Fetching that URL over plain HTTP from the test then shows the running
 * backend serves it.
 */
package eu.ixmero.kompass.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.webkit.WebView;

import app.binding.MainContentBinding;

import backend.BackendServer;

import eu.ixmero.kompass.R;
import eu.ixmero.kompass.Screens;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H7: the profile's legal and help rows open their pages of the backend in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // The server is started inside the test, so tearDown stops it only if the test got that
        // far.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void termsRowOpensTheTermsPageOfTheBackend() throws Exception {
        server = BackendServer.startOnCopy(BackendServer.DEFAULT_PORT);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The profile layout is shown on its own, without its fragment, and the row's click still
        // starts an activity.
        host.setContentView(LayoutInflater.from(host).inflate(R.layout.fragment_profile, null));

        // The terms row of the profile tab (ProfileItemsLayout).
        host.findViewById(R.id.profileFirstname).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();

        WebView page = MainContentBinding.bind(Screens.contentOf(screen)).webView;
        assertEquals("http://localhost:8977/terms", shadowOf(page).getLastLoadedUrl());
        // The page is fetched with java.net.http outside the web view, so the check reaches the
        // running server itself.
        String html = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(shadowOf(page).getLastLoadedUrl())).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(html.contains("<title>Terms of use</title>"));
    }
}
