/*
 * A JUnit rule that starts BackendStandIn before each test and stops it after, so every test gets
 * its own run.
 */
package com.qu.browser;

import com.qu.standin.BackendStandIn;

import org.junit.rules.ExternalResource;

/** The backend stand-in for each test of a class: started before, stopped after. */
public class StandInRule extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        BackendStandIn.start();
    }

    @Override
    protected void after() {
        BackendStandIn.stop();
    }
}
