package com.calnonia.bzcommunity;

import org.junit.After;
import org.junit.BeforeClass;

/** Each test class's frame: the backend stand-in started once, and after each test the screens it opened destroyed. */
public abstract class BackendTest {

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    @After
    public void closeScreens() {
        Backend.closeScreens();
    }
}
