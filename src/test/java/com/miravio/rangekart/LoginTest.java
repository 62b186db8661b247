/*
 * Covers sign-in, sign-up and password reset from the login screen. The reset test reads the
 * one-time code from what the app prints to standard output, checks that a wrong code is refused,
 * then changes the password and signs in with the new one. Signed-in state is checked through
 * User, which the tests read back after each flow.
 */
package com.miravio.rangekart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends ShopTest {

    private void signInWith(LoginActivity login, String email, String password) {
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login.login);
    }

    @Test
    public void signInChecksFieldsAndPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        // Field checks run in order: with both fields empty only the email error is expected, then
        // the password one.
        click(login.login);
        assertEquals("Email is require", String.valueOf(login.email.getError()));
        type(login, R.id.email, "asha@example.com");
        click(login.login);
        assertEquals("Password is require", String.valueOf(login.password.getError()));
        signInWith(login, "asha@example.com", "wrong");
        assertEquals("Wrong password", toast());
        signInWith(login, "nobody@example.com", "asha123");
        assertEquals("Email not registered", toast());
        // Neither failed attempt may start another screen.
        assertNull(startedName());
        signInWith(login, "asha@example.com", "asha123");
        assertEquals("MainActivity", startedName());
        // A successful sign-in stores the email and name in User and finishes the login screen.
        assertEquals("asha@example.com", new User(login).getEmail());
        assertEquals("Asha", new User(login).getName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signUpThenSignIn() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.register);
        RegisterActivity register = (RegisterActivity) next();
        type(register, R.id.name, "Kiran");
        type(register, R.id.phone, "9000000001");
        // The email belongs to an existing account, so registration is refused and the screen
        // stays open.
        type(register, R.id.email, "asha@example.com");
        type(register, R.id.password, "kiran1");
        click(register.register);
        assertEquals("Email already registered", toast());
        assertFalse(register.isFinishing());
        type(register, R.id.email, "kiran@example.com");
        click(register.register);
        assertTrue(register.isFinishing());
        // Signs in on the original login screen, which is still there after registration.
        signInWith(login, "kiran@example.com", "kiran1");
        assertEquals("MainActivity", startedName());
        assertEquals("Kiran", new User(login).getName());
    }

    @Test
    public void forgotPasswordCodeThenNewPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.forgot);
        Dialog forgot = ShadowDialog.getLatestDialog();
        TextView mobile = forgot.findViewById(R.id.mobile), code = forgot.findViewById(R.id.otp);
        ((TextView) forgot.findViewById(R.id.email)).setText("asha@example.com");
        mobile.setText("9123456780");
        click(forgot.findViewById(R.id.send));
        assertEquals("Email and mobile do not match", toast());

        mobile.setText("9876543210");
        // System.out is swapped for a buffer only around the send click and restored in finally,
        // so a failing click cannot leave the console redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            click(forgot.findViewById(R.id.send));
        } finally {
            System.setOut(out);
        }
        Matcher sms = Pattern.compile("SMS to 9876543210: (\\d+)").matcher(console.toString());
        // The captured output is the failure message, so a missing SMS line shows what was printed
        // instead.
        assertTrue(console.toString(), sms.find());
        // Appending a digit makes a code that cannot equal the one sent.
        code.setText(sms.group(1) + "0");
        click(forgot.findViewById(R.id.verify));
        assertEquals("Wrong code", toast());
        code.setText(sms.group(1));
        click(forgot.findViewById(R.id.verify));

        FrogetPasswordActivity change = (FrogetPasswordActivity) next();
        // The verified email is kept in User for the change-password screen.
        assertEquals("asha@example.com", new User(change).getForget_email());
        type(change, R.id.password, "fresh99");
        type(change, R.id.co_pass, "fresh99");
        click(change.change_btn);
        // After the change the login screen opens next, and only the new password is tried.
        signInWith((LoginActivity) next(), "asha@example.com", "fresh99");
        assertEquals("MainActivity", startedName());
    }
}
