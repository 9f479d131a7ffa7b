package com.zenvoZo;

import com.zenvoZo.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import portal.Portal;

/** Each test: a fresh portal state, the app launched from its launcher by the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Host host;
    protected Portal portal;
    private int seededTransactions;

    @Before
    public void freshPortal() {
        portal = Portal.start();
        portal.reset();
        seededTransactions = transactions().size();
    }

    /** Ends the app's process; the next test starts from the build's own type (B2C) unless it sets B2B. */
    @After
    public void endProcess() {
        com.zenvoZo.controller.AppController.appType = "B2C";
        if (host != null)
            host.close();
        else
            DefaultContextExtKt.stopKoin();
    }

    private com.google.gson.JsonArray transactions() {
        com.google.gson.JsonArray all = portal.data.getAsJsonArray("transactions");
        return all == null ? new com.google.gson.JsonArray() : all;
    }

    /** How many transactions the portal recorded during this test. */
    protected int newTransactions() {
        return transactions().size() - seededTransactions;
    }

    /** The newest transaction the portal recorded during this test, or null. */
    protected com.google.gson.JsonObject lastTransaction() {
        com.google.gson.JsonArray all = transactions();
        return all.size() > seededTransactions ? all.get(all.size() - 1).getAsJsonObject() : null;
    }

    /** The newest recharge or bill payment the portal recorded during this test (its receipt's scratch card credits the wallet after it), or null. */
    protected com.google.gson.JsonObject lastRecharge() {
        com.google.gson.JsonArray all = transactions();
        for (int i = all.size() - 1; i >= seededTransactions; i--)
            if ("Recharge".equals(Portal.str(all.get(i).getAsJsonObject(), "Type")))
                return all.get(i).getAsJsonObject();
        return null;
    }

    protected Host launch() {
        host = Host.launch(SplashActivity.class, false);
        return host;
    }
}
