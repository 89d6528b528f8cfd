/*
 * Builds the launcher's login screen, prints the text of every visible view to standard output,
 * and checks that an edit field, the login button and the forgot-password link are shown.
 */
package com.galvatro.ltl;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvatro.ltl.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The start: the launcher screen under Robolectric; prints what it shows (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        // Sets ltl.server before the screen is created.
        TestServer.restart();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":\n" + screen);
        // This relies on print writing each view's class name, so any visible EditText shows up in
        // the text.
        assertTrue(screen.toString().contains("EditText"));
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
        assertTrue(activity.findViewById(R.id.tv_forgot_password).isShown());
    }

    /**
     * Walks the tree depth first. A view that is not shown is skipped along with all its children.
     * Each TextView, including subclasses such as EditText and Button, prints its class name and
     * text, and an empty one adds its hint in brackets.
     */
    static void print(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            out.append(v.getClass().getSimpleName()).append(": ").append(t.getText())
                    .append(t.getText().length() == 0 && t.getHint() != null ? "[" + t.getHint() + "]" : "").append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
