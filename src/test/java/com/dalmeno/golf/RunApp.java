package com.dalmeno.golf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.splash.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program from the manifest's launcher, with the server stand-in running, and prints what the main screen
 * shows. Not a test (its name is outside surefire's includes): run it by name, see README "Run the program".
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        MainActivity main = StartTest.launch();
        System.out.println("== " + main.getClass().getName() + " ==");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString();
            if (view instanceof CompoundButton) text = (((CompoundButton) view).isChecked() ? "(*) " : "( ) ") + text;
            System.out.println(text);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
