package com.galsario.remote;

import android.app.Application;

import com.galsario.remote.cloud2.FulongContext;
import com.galsario.remote.preference.AppPreferences;
import com.galsario.remote.progress.LoginManager;
import com.galsario.remote.tracking.ste.TrackingAgent;
import com.galsario.standin.FulongServer;

import java.io.IOException;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in Fulong server for each test, with the account given (if any); and the app set up against
 * it as its login screens leave it.
 */
public final class Cloud extends ExternalResource {

    private final String email;
    private final String password;
    public FulongServer server;

    /** A server without accounts. */
    public Cloud() {
        this(null, null);
    }

    public Cloud(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    protected void before() throws IOException {
        server = FulongServer.start();
        // With no email, the server has no accounts.
        if (email != null) {
            server.addAccount(email, password);
        }
    }

    @Override
    protected void after() {
        // JUnit runs this even when the test fails, so no server outlives its test.
        server.close();
    }

    /**
     * The server's address saved (the URL is typed in STE, saved in the other lines) and its self-signed
     * certificate accepted, as its dialog does.
     */
    public FulongContext trust() {
        Application app = RuntimeEnvironment.getApplication();
        new AppPreferences(app).setUrl(server.getUrl());
        FulongContext context = FulongContext.getInstance(app);
        context.setApiAddress(server.getUrl());
        context.setVerified(true);
        return context;
    }

    /** ... and the account typed in. */
    public FulongContext enter() {
        FulongContext context = trust();
        context.setUserName(email);
        context.setPassword(password);
        return context;
    }

    /** ... and signed in, as the login screen signs in (it starts the tracking log too). */
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        enter();
        // The tracking log is started before login, in the same order as the login screen.
        TrackingAgent.init(app);
        LoginManager.getInstance(app).login();
        // login returns before signing in completes; this polls until LoginManager no longer asks
        // for a login.
        Wait.until("signed in", () -> !LoginManager.isLoginRequired());
    }
}
