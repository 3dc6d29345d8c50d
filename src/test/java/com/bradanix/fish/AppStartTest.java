package com.bradanix.fish;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestBase {

    @Test
    public void mainActivityStartsUnderExampleApplicationWithWeChatApi() {
        MainActivity activity = startMain();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ExampleApplication);
        assertNotNull(MainActivity.wxAPI);
        assertNotNull(activity.getStartKey());
    }
}
