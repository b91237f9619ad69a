package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;

import com.garvevel.parent.qpass.view.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInSmokeTest extends AppTestBase {
    @Test
    public void signsIn() {
        signInAsStudent(0);
        assertEquals("Nila Das", AppController.profile.name);
        assertEquals("Hill Top School", AppController.profileList.schoolName);
    }
}
