/*
 * Prints the sign-in screen as text. Once the base class has started BackEnd, it launches
 * MainActivity and prints its title and the back end's address. It then walks the decor view tree
 * depth first, printing fields, buttons and non-empty text.
 */
package com.ixvibex.diaspareportzone;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvibex.diaspareportzone.activity.MainActivity;

import org.junit.Test;

/**
 * The app's start: `mvn -q test -Dtest=StartApp` starts the stand-in back end, launches
 * MainActivity under Robolectric, lets its version check run, and prints the sign-in screen.
 */
public class StartApp extends AppTestBase {

    @Test
    public void showSignInScreen() {
        MainActivity screen = start(MainActivity.class);
        System.out.println("=== " + screen.getTitle() + " (back end at " + backEnd.url() + ")");
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A text field is printed as its hint and content, and the walk stops there, so its inner
        // EditText is not printed a second time.
        if (view instanceof TextInputLayout) {
            TextInputLayout field = (TextInputLayout) view;
            System.out.println(field.getHint() + ": [" + field.getEditText().getText() + "]");
        } else if (view instanceof Button) {
            System.out.println("[ " + ((Button) view).getText() + " ]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
