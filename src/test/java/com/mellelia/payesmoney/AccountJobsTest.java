/*
 * Robolectric tests that drive the login, PIN and password screens through their views. They use
 * the AppTest helpers to start screens, type, click and read alerts against the server it holds.
 * Each test advances the main looper or waits for the next started Intent before asserting, so the
 * screens' posted and delayed work runs first. Adding a call name to server.failing, or stopping
 * the server, sends the screens down their error paths. AppPrefs is emptied before every test, so
 * loggedIn() or a real login must come first wherever a stored session is needed.
 */
package com.mellelia.payesmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellelia.payesmoney.Activity.ChangePassword;
import com.mellelia.payesmoney.Activity.Change_MPin;
import com.mellelia.payesmoney.Activity.Change_TPin;
import com.mellelia.payesmoney.Activity.Create_PIN;
import com.mellelia.payesmoney.Activity.Create_Profile;
import com.mellelia.payesmoney.Activity.Forgot_password;
import com.mellelia.payesmoney.Activity.GetStarted;
import com.mellelia.payesmoney.Activity.KYC;
import com.mellelia.payesmoney.Activity.Login;
import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.Splash;
import com.mellelia.payesmoney.Activity.Verify_PIN;
import com.mellelia.payesmoney.Helper.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Start, log in, create the PIN, enter with it, log out, forgot, change password / M-PIN / T-PIN. */
public class AccountJobsTest extends AppTest {
    /**
     * The four login-PIN boxes; Create_PIN and Verify_PIN use the same ids, and the tests type one
     * digit per box in this order.
     */
    private static final int[] PIN = {R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_3, R.id.et_pin_4};
    /**
     * The confirmation row that only Create_PIN has; filling its last box submits the PIN without
     * a button click.
     */
    private static final int[] C_PIN = {R.id.et_c_pin_1, R.id.et_c_pin_2, R.id.et_c_pin_3, R.id.et_c_pin_4};
    /**
     * Set afresh in noSession and read after logins and logouts to check the stored user, shop,
     * UPI ID and PAN.
     */
    private AppPrefs prefs;

    /** AppPrefs is a singleton that outlives a test: start each one with no stored session. */
    @Before
    public void noSession() {
        prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        // With nothing stored, Splash routes to Login instead of the PIN check.
        prefs.clearPref();
    }

    /**
     * Each case advances the looper clock by four seconds, which is enough for Splash to decide
     * where to go.
     */
    @Test
    public void splashOpensLoginOrThePinCheckAndOfflineTheNoConnectionDialog() throws Exception {
        assertOpens(Login.class, after(4, start(Splash.class)));
        // Stores a session, so the same Splash now routes to the PIN check.
        loggedIn();
        assertOpens(Verify_PIN.class, after(4, start(Splash.class)));

        // Takes the device offline for the rest of this test.
        network(null);
        Splash splash = start(Splash.class);
        // Offline, Splash starts no screen at all.
        assertNull(after(4, splash));
        after(4, splash);
        AlertDialog offline = waitForAlert();
        assertEquals("Please check your internet connection and try again.", alertMessage(offline));
        // the dialog shows in the splash's window: the splash closes only after it
        assertFalse(splash.isFinishing());
        ok(offline);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginStoresTheSessionAndOpensThePinCheck() {
        // login() returns the Intent of the screen Login started; here it is the PIN check,
        // because USER already has a PIN.
        assertOpens(Verify_PIN.class, login(USER, PASSWORD));
        assertEquals("SUCCESS!!", ShadowToast.getTextOfLatestToast());
        // The shop name can only come from the server's login answer, so this shows that the
        // answer was stored.
        assertEquals(USER, prefs.getUserID());
        assertEquals("Sharma Mobile Shop", prefs.getSHOP_NAME());
    }

    @Test
    public void loginChecksTheFieldsAndShowsWrongCredentialsOrAServerError() {
        Login login = start(Login.class);
        // Each submit retypes both fields, so only one field is wrong at a time: first the ID,
        // then a one-letter password.
        submitLogin(login, "PM1", PASSWORD);
        assertEquals("Login ID is Incorrect", ((TextView) login.findViewById(R.id.et_username)).getError().toString());
        submitLogin(login, USER, "p");
        assertEquals("Password is Incorrect", ((TextView) login.findViewById(R.id.et_password)).getError().toString());
        // A well-formed but wrong password reaches the server and is refused with an alert, not a
        // field error.
        submitLogin(login, USER, "wrong@123");
        AlertDialog alert = waitForAlert();
        assertEquals("Wrong Credentials..!!", shadowOf(alert).getTitle().toString());
        assertEquals("Wrong login id or password", alertMessage(alert));
        ok(alert);
        // From here on the login call fails, and the screen shows its generic retry alert.
        server.failing.add("rlogin");
        submitLogin(login, USER, PASSWORD);
        assertEquals("Please try again after few minutes", alertMessage(waitForAlert()));
        // Neither the refusal nor the failure starts another screen.
        assertNull(next(login));
    }

    @Test
    public void firstLoginCreatesThePinThenProfileKycAndGetStartedLeadHome() {
        // PM100002 has no PIN yet, so its login opens Create_PIN instead of the PIN check.
        Activity pin = open(login("PM100002", "pass@5678"));
        assertTrue(pin instanceof Create_PIN);
        digits(pin, "4321", PIN);
        // No button is clicked: filling the last confirmation box submits, and the success alert
        // follows.
        digits(pin, "4321", C_PIN);
        AlertDialog created = waitForAlert();
        assertEquals("Your login PIN created successfully", alertMessage(created));
        // Its Ok leads on to Create_Profile.
        ok(created);
        Activity profile = open(next(pin));
        assertTrue(profile instanceof Create_Profile);
        click(profile, R.id.btn_next);
        Activity kyc = open(next(profile));
        assertTrue(kyc instanceof KYC);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A separate KYC start checks that a Bitmap passed as the "BitmapImage" extra is shown as
        // the very same object in the profile image view.
        ImageView shown = start(KYC.class, new Intent().putExtra("BitmapImage", photo)).findViewById(R.id.hiv_profile_image);
        assertSame(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        // Submits on the KYC screen reached through the flow, not on the one started with the
        // extra above.
        click(kyc, R.id.btn_submit);
        Activity getStarted = open(next(kyc));
        assertTrue(getStarted instanceof GetStarted);
        click(getStarted, R.id.tv_get_started);
        // The tap on Get Started opens home only after a delay, which one second of looper time
        // covers.
        assertOpens(MainActivity.class, after(1, getStarted));
        // the server keeps the PIN: this user now goes to the PIN check
        assertOpens(Verify_PIN.class, login("PM100002", "pass@5678"));
    }

    @Test
    public void createPinRejectsUnequalOrShortRowsAndDeleteClearsOneBox() {
        Activity pin = open(login("PM100002", "pass@5678"));
        digits(pin, "1234", PIN);
        // The confirmation differs only in its last digit, so the alert reports that the PIN does
        // not match.
        digits(pin, "1235", C_PIN);
        AlertDialog invalid = waitForAlert();
        assertEquals("PIN empty or doest not match", alertMessage(invalid));
        // The rejected entry is wiped, leaving the boxes empty for the next attempt.
        assertEquals("", text(pin, R.id.et_pin_1));
        ok(invalid);
        // box 3 left empty: "124" matches in both rows, but is no 4-digit PIN
        digits(pin, "124", R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_4);
        // Typing box 4 of the confirmation submits even though box 3 is empty.
        digits(pin, "124", R.id.et_c_pin_1, R.id.et_c_pin_2, R.id.et_c_pin_4);
        invalid = waitForAlert();
        assertEquals("PIN empty or doest not match", alertMessage(invalid));
        ok(invalid);
        assertNull(next(pin));
        // delete in the empty box 4 clears box 3 and steps back to it; box 2 keeps its digit
        digits(pin, "123", R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_3);
        // Both down and up are sent, as a hardware key press would deliver them.
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("", text(pin, R.id.et_pin_3));
        assertEquals("2", text(pin, R.id.et_pin_2));
    }

    @Test
    public void createPinSentByTheButtonOnceOnlineAndServerErrorsShown() throws Exception {
        login("PM100002", "pass@5678");
        // With the PIN-create call failing, the screen ends up on Login instead of showing an
        // alert.
        server.failing.add("creatempin");
        Activity pin = start(Create_PIN.class);
        digits(pin, "4321", PIN);
        digits(pin, "4321", C_PIN);
        assertOpens(Login.class, waitForNext(pin));

        // Clearing the failing names lets the next create succeed.
        server.failing.clear();
        pin = start(Create_PIN.class);
        // The automatic submit fires while offline and cannot reach the server; once
        // network(online) restores the connection saved here, the Create PIN button sends it.
        NetworkInfo online = network(null);
        digits(pin, "4321", PIN);
        digits(pin, "4321", C_PIN);
        network(online);
        click(pin, R.id.btn_create_pin);
        AlertDialog created = waitForAlert();
        assertEquals("Your login PIN created successfully", alertMessage(created));
        ok(created);
        assertTrue(open(next(pin)) instanceof Create_Profile);

        // With the server stopped, the call itself fails and gives the retry alert, unlike the
        // failing name above, which led to Login.
        server.stop();
        pin = start(Create_PIN.class);
        digits(pin, "4321", PIN);
        digits(pin, "4321", C_PIN);
        assertEquals("Please try again after few minutes", alertMessage(waitForAlert()));
    }

    @Test
    public void pinCheckStoresTheProfileAndOpensHome() throws Exception {
        loggedIn();
        Verify_PIN verify = start(Verify_PIN.class);
        // The screen shows the user ID from the session that loggedIn() wrote.
        assertEquals(USER, text(verify, R.id.tv_username));
        digits(verify, MPIN, PIN);
        Intent home = waitForNext(verify);
        assertOpens(MainActivity.class, home);
        // UPI ID and PAN come from the PIN check's answer and are stored before home opens.
        assertEquals("sharmashop@upi", prefs.getUPI_ID());
        assertEquals("ABCDE1234F", prefs.getPAN_CARD());
        // IsPassChange "0": home adds no prompt; the newest alert is still the PIN check's
        open(home);
        assertEquals("PIN Verified", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void pinCheckRejectsAWrongOrShortPinShowsAFailedCallAndLogOutClearsTheSession() throws Exception {
        loggedIn();
        Verify_PIN verify = start(Verify_PIN.class);
        // A wrong but complete PIN reaches the server and gets the "PIN Error" alert.
        digits(verify, "9999", PIN);
        AlertDialog wrong = waitForAlert();
        assertEquals("PIN Error", shadowOf(wrong).getTitle().toString());
        assertEquals("PIN Credentials wrong ", alertMessage(wrong));
        ok(wrong);
        // The wrong PIN is cleared from the boxes, down to the last one.
        assertEquals("", text(verify, R.id.et_pin_4));
        // Only boxes 1 and 4 are filled, so the screen treats the PIN as empty.
        digits(verify, "14", R.id.et_pin_1, R.id.et_pin_4);
        AlertDialog invalid = waitForAlert();
        assertEquals("PIN empty or doest not match", alertMessage(invalid));
        ok(invalid);
        // With the server stopped, even the right PIN gets the retry alert and the screen stays
        // open.
        server.stop();
        digits(verify, MPIN, PIN);
        AlertDialog failed = waitForAlert();
        assertEquals("Please try again after few minutes", alertMessage(failed));
        ok(failed);
        assertNull(next(verify));

        // Logout still works with the server stopped: its Ok opens Login and empties the stored
        // user ID.
        click(verify, R.id.tv_logout);
        AlertDialog logout = waitForAlert();
        assertEquals("want to logout the application..!!!", alertMessage(logout));
        ok(logout);
        assertOpens(Login.class, next(verify));
        assertEquals("", prefs.getUserID());
    }

    @Test
    public void forgotPasswordFromLoginAndForgotPinFromThePinCheckGiveNewOnesThatWork() throws Exception {
        Login login = start(Login.class);
        click(login, R.id.tv_forgot);
        Activity forgot = open(next(login));
        // The header text, trailing space included, differs between the password route from Login
        // and the PIN route from Verify_PIN.
        assertEquals("Forgot Password ", text(forgot, R.id.tv_header_name));
        // reset returns the new password, read from the end of the server's message.
        String password = reset(forgot, "Password reset");
        assertOpens(Login.class, next(forgot));
        // Logging in with it shows that the server replaced the old password.
        assertOpens(Verify_PIN.class, login(USER, password));

        // The session stored by that login lets Verify_PIN open directly.
        Verify_PIN verify = start(Verify_PIN.class);
        click(verify, R.id.tv_forgot_pin);
        forgot = open(next(verify));
        assertEquals("Forgot PIN ", text(forgot, R.id.tv_header_name));
        String mpin = reset(forgot, "M-PIN reset");
        // Unlike the password reset, Ok here returns to the PIN check, where the new M-PIN is
        // typed.
        verify = (Verify_PIN) open(next(forgot));
        digits(verify, mpin, PIN);
        Intent home = waitForNext(verify);
        assertOpens(MainActivity.class, home);
        // after a password reset the server says IsPassChange "1": home asks for a new password
        open(home);
        AlertDialog prompt = waitForAlert();
        assertEquals("Change Password", shadowOf(prompt).getTitle().toString());
        assertEquals("Please change your password..", alertMessage(prompt));
        ok(prompt);
    }

    @Test
    public void forgotChecksTheFieldsAndAWrongTPin() {
        // The screen is started directly with the s_page_type extra instead of through Login.
        Activity forgot = start(Forgot_password.class, new Intent().putExtra("s_page_type", "P"));
        forgotSubmit(forgot, "PM1", TPIN);
        assertEquals("Login ID is Incorrect", ((TextView) forgot.findViewById(R.id.et_username)).getError().toString());
        // A three-digit T-PIN fails the local check, and the error shows on the T-PIN input
        // layout.
        forgotSubmit(forgot, USER, "123");
        assertEquals("T-PIN is incorrect", error(forgot, R.id.til_dmt_t_pin));
        // A six-digit but wrong T-PIN is refused by the server with an alert.
        forgotSubmit(forgot, USER, "111111");
        AlertDialog refused = waitForAlert();
        assertEquals("Reset failed", shadowOf(refused).getTitle().toString());
        assertEquals("The user id or T-PIN is wrong", alertMessage(refused));
        ok(refused);
        assertNull(next(forgot));
    }

    @Test
    public void changeAndForgotAnsweredWithHttp500ShowTheRestartAlert() throws Exception {
        loggedIn();
        // The listed names make the calls of both change screens and of the forgot screen fail.
        server.failing.addAll(List.of("cpass", "forgot"));
        AlertDialog alert = change(start(ChangePassword.class), R.id.et_dmt_t_pin, PASSWORD, "newpass@99", TPIN);
        assertEquals("Please restart your application", alertMessage(alert));
        // Closed without pressing its button, so nothing tied to Ok runs before the next screen
        // starts.
        alert.dismiss();
        // Change_MPin hits the same failing list and shows the same restart alert.
        alert = change(start(Change_MPin.class), R.id.et_dmt_t_pin, MPIN, "4321", TPIN);
        assertEquals("Please restart your application", alertMessage(alert));
        alert.dismiss();
        Activity forgot = start(Forgot_password.class, new Intent().putExtra("s_page_type", "P"));
        forgotSubmit(forgot, USER, TPIN);
        assertEquals("Please restart your application", alertMessage(waitForAlert()));
    }

    @Test
    public void changePasswordLogsOutAndTheNewPasswordLogsIn() throws Exception {
        loggedIn();
        ChangePassword change = start(ChangePassword.class);
        AlertDialog done = change(change, R.id.et_dmt_t_pin, PASSWORD, "newpass@99", TPIN);
        assertEquals("Successful", shadowOf(done).getTitle().toString());
        assertEquals("Password changed successfully", alertMessage(done));
        ok(done);
        // A password change drops the session, so the user must log in again.
        assertOpens(Login.class, next(change));
        assertEquals("", prefs.getUserID());
        // The new password logs in, so the server stored it.
        assertOpens(Verify_PIN.class, login(USER, "newpass@99"));
    }

    @Test
    public void changeMPinReturnsToThePinCheckWhereTheNewPinWorks() throws Exception {
        loggedIn();
        Change_MPin change = start(Change_MPin.class);
        AlertDialog done = change(change, R.id.et_dmt_t_pin, MPIN, "4321", TPIN);
        assertEquals("M-PIN changed successfully", alertMessage(done));
        ok(done);
        // Unlike the password and T-PIN changes, an M-PIN change keeps the session and returns to
        // the PIN check.
        Activity verify = open(next(change));
        assertTrue(verify instanceof Verify_PIN);
        digits(verify, "4321", PIN);
        assertOpens(MainActivity.class, waitForNext(verify));
    }

    @Test
    public void changeTPinLogsOutAndTheOldTPinIsThenRefused() throws Exception {
        loggedIn();
        Change_TPin change = start(Change_TPin.class);
        // Change_TPin asks for the M-PIN as its confirming PIN, in the et_dmt_m_pin field.
        AlertDialog done = change(change, R.id.et_dmt_m_pin, TPIN, "654321", MPIN);
        assertEquals("T-PIN changed successfully", alertMessage(done));
        ok(done);
        assertOpens(Login.class, next(change));
        assertEquals("", prefs.getUserID());

        // A fresh session is needed, because the T-PIN change logged out.
        loggedIn();
        change = start(Change_TPin.class);
        // TPIN is now the old value, so giving it as the old T-PIN is refused.
        AlertDialog refused = change(change, R.id.et_dmt_m_pin, TPIN, "111111", MPIN);
        assertEquals("Failed to change", shadowOf(refused).getTitle().toString());
        assertEquals("The old T-PIN is wrong", alertMessage(refused));
    }

    @Test
    public void changeScreensCheckEachFieldAndShowTheServersRefusal() throws Exception {
        loggedIn();
        // Each fieldError call retypes all three fields and returns the error of one input layout;
        // only one field is wrong per call.
        Activity a = start(ChangePassword.class);
        assertEquals("enter old password correct", fieldError(a, R.id.et_dmt_t_pin, "abc", "", "", R.id.til_password));
        // "short" has 5 characters, under the 8 the error message asks for.
        assertEquals(" new password should be min 8 characters", fieldError(a, R.id.et_dmt_t_pin, PASSWORD, "short", "", R.id.til_c_password));
        assertEquals("T-PIN is incorrect", fieldError(a, R.id.et_dmt_t_pin, PASSWORD, "newpass@99", "123", R.id.til_dmt_t_pin));
        // A form that passes the local checks but has a wrong old password is refused by the
        // server, whose alert title names the cause.
        AlertDialog refused = change(a, R.id.et_dmt_t_pin, "wrong@12", "newpass@99", TPIN);
        assertEquals("The old Password is wrong", shadowOf(refused).getTitle().toString());
        ok(refused);

        a = start(Change_MPin.class);
        assertEquals("enter old PIN correct", fieldError(a, R.id.et_dmt_t_pin, "12", "", "", R.id.til_password));
        assertEquals(" enter new 4 digit pin", fieldError(a, R.id.et_dmt_t_pin, MPIN, "43", "", R.id.til_c_password));
        assertEquals("T-PIN is incorrect", fieldError(a, R.id.et_dmt_t_pin, MPIN, "4321", "123", R.id.til_dmt_t_pin));
        // A wrong six-digit T-PIN passes the local check and is refused by the server.
        refused = change(a, R.id.et_dmt_t_pin, MPIN, "4321", "111111");
        assertEquals("Failed to change", shadowOf(refused).getTitle().toString());
        assertEquals("The T-PIN is wrong", alertMessage(refused));
        ok(refused);

        a = start(Change_TPin.class);
        // Change_TPin wants 6-digit T-PINs, so the 4-digit "1234" is rejected as the old one.
        assertEquals("enter old 6 digit T PIN correct", fieldError(a, R.id.et_dmt_m_pin, "1234", "", "", R.id.til_password));
        assertEquals(" enter new 6 digit T-PIN ", fieldError(a, R.id.et_dmt_m_pin, TPIN, "6543", "", R.id.til_c_password));
        // The M-PIN's error shows on the til_dmt_t_pin layout, the same layout id the other
        // screens use for their third field.
        assertEquals("M-PIN is incorrect", fieldError(a, R.id.et_dmt_m_pin, TPIN, "654321", "12", R.id.til_dmt_t_pin));
        // None of these local rejections started a screen.
        assertNull(next(a));
    }

    /** Logs in on the Login screen; the screen it opens. */
    private static Intent login(String user, String password) {
        // Starts a fresh Login screen for each call, so nothing typed by an earlier login is left
        // in its fields.
        Login login = start(Login.class);
        submitLogin(login, user, password);
        return waitForNext(login);
    }

    private static void submitLogin(Activity login, String user, String password) {
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    private static void forgotSubmit(Activity forgot, String user, String tPin) {
        type(forgot, R.id.et_username, user);
        type(forgot, R.id.et_dmt_t_pin, tPin);
        click(forgot, R.id.btn_submit);
    }

    /** Sends the seed user's T-PIN; the new value the answer shows, after its Ok. */
    private static String reset(Activity forgot, String title) {
        forgotSubmit(forgot, USER, TPIN);
        AlertDialog done = waitForAlert();
        assertEquals(title, shadowOf(done).getTitle().toString());
        String message = alertMessage(done);
        ok(done);
        // Takes the text after the last space: a message ending "is 5678" gives "5678", and a
        // message with no space is returned whole.
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    /**
     * Passing 0 as til makes fieldError skip reading a field error; the form is expected to pass
     * the local checks and bring the server's alert.
     */
    private static AlertDialog change(Activity a, int pinField, String old, String now, String pin) {
        fieldError(a, pinField, old, now, pin, 0);
        return waitForAlert();
    }

    private static String fieldError(Activity a, int pinField, String old, String now, String pin, int til) {
        type(a, R.id.et_password, old);
        type(a, R.id.et_c_password, now);
        type(a, pinField, pin);
        click(a, R.id.btn_submit);
        return til == 0 ? null : error(a, til);
    }

    /** Types one digit into each box, as a user does. */
    private static void digits(Activity a, String digits, int... boxes) {
        // digits must have at least as many characters as there are boxes; character i goes into
        // box i, so "124" over boxes 1, 2 and 4 leaves box 3 empty.
        for (int i = 0; i < boxes.length; i++) {
            type(a, boxes[i], digits.substring(i, i + 1));
        }
        // Runs what the typing posted to the main looper, so any submit it triggered has happened
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the given seconds pass; the screen the activity started meanwhile, or null. */
    private static Intent after(int seconds, Activity activity) {
        // idleFor moves the looper clock forward and runs the tasks that fall due meanwhile;
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each start is
        // returned only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

}
