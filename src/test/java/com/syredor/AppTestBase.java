package com.syredor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test runs the app from its manifest with the host around it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Host host;

    @Before
    public void startHost() {
        host = new Host();
    }

    @After
    public void endProcess() throws Exception {
        // Runs after every test, pass or fail, so statics don't leak into the next test.
        Host.resetProcessState();
    }
}
