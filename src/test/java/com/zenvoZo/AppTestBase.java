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

    @Before
    public void freshPortal() {
        portal = Portal.start();
        portal.reset();
    }

    @After
    public void endProcess() {
        if (host != null)
            host.close();
        else
            DefaultContextExtKt.stopKoin();
    }

    protected Host launch() {
        host = Host.launch(SplashActivity.class, false);
        return host;
    }
}
