package com.bralafen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralafen.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start in its host, for the README: runs SplashActivity against the backend stand-in that is
 * already running at bralafen.endpoint, follows the screens it opens and prints the one reached
 * (activity and visible texts). Not part of the test suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This returns the intent the splash screen started once it moves on.
        Intent next = StartTest.waitForStart(screen);
        // The next screen is built from that intent, so it sees the same extras.
        screen = Robolectric.buildActivity(SettingsTest.classOf(next), next).setup().get();
        // The pause lets asynchronous loads fill the screen before its texts are read.
        StartTest.pause(1000);
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("screen reached: " + screen.getClass().getName());
        System.out.println("visible texts: " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped along with all its children, so only texts on screen are
        // printed.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
