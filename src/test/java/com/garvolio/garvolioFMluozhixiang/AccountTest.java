/*
 * Drives the account screen end to end against the replacement server: registering, logging in,
 * switching account and logging in by itself after a restart. Each test launches the app, opens
 * the account screen through the base class helpers and fills it with submit. It then checks the
 * field errors, the values kept in AppSettings and the broadcasts the app sent. Steps that wait on
 * the server run the main looper through waitUntil until the screen finishes or a dialog or toast
 * appears.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.EventActions;

/** J13 Register and J14 Log in, switch account, log out. */
public class AccountTest extends AppTestBase {

    /**
     * Returns the validation error the screen set on an EditText, or null when the field has none.
     */
    private static CharSequence errorOf(GarvolioFM_ReLogin screen, int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    @Test
    public void j13RegisterRefusesWrongInputRegistersANewNameAndSuggestsNamesForATakenOne() {
        launch();
        GarvolioFM_ReLogin screen = openAccountScreen("login");
        screen.findViewById(R.id.register).performClick();
        // A two-letter name gets the length error rather than the mail-format one, so the length
        // is checked first.
        submit(screen, "ab", "secret1", R.id.btn_register);
        assertEquals(screen.getString(R.string.loginreg_check_username_len_outside), errorOf(screen, R.id.et_username));
        submit(screen, "not-a-mail", "secret1", R.id.btn_register);
        assertEquals(screen.getString(R.string.loginreg_check_username_invalid_mail), errorOf(screen, R.id.et_username));
        submit(screen, "new@example.com", "12", R.id.btn_register);
        assertEquals(screen.getString(R.string.loginreg_check_passwd_len_outside), errorOf(screen, R.id.et_userpwd));

        submit(screen, "New@example.com", "secret1", R.id.btn_register);
        waitUntil(screen::isFinishing, 10000);
        assertTrue(AppSettings.isAutoLogin(app));
        assertEquals(server.uidOf("new@example.com"), AppSettings.getUid(app));
        // Exactly one login-success broadcast is expected, so registering counts as a single
        // login.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> EventActions.LONGIN_SUCCESSED.equals(i.getAction())).count());

        // Registering the same name again must not close the screen; the server's refusal shows a
        // dialog of free names instead.
        GarvolioFM_ReLogin again = openAccountScreen("register");
        submit(again, "new@example.com", "other12", R.id.btn_register);
        // The wait holds until the dialog showing is the one with the suggestion list, not just
        // any dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.relative_radio_list) != null, 10000);
        ListView suggestions = ShadowDialog.getLatestDialog().findViewById(R.id.relative_radio_list);
        assertTrue(suggestions.getAdapter().getCount() > 1);
        assertEquals("new1@example.com", suggestions.getAdapter().getItem(0));
        Object second = suggestions.getAdapter().getItem(1);
        // Picking a suggestion only copies it into the name field: the screen stays open and
        // auto-login is no longer set.
        shadowOf(suggestions).performItemClick(1);
        assertEquals(second, ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertFalse(again.isFinishing());
        assertFalse(AppSettings.isAutoLogin(app));
    }

    @Test
    public void j14LogInSwitchAccountAndLogInByItselfOnTheNextStart() throws Exception {
        launch();
        register("known@example.com", "secret1");
        // The switch-account item turns auto-login off, closes settings and opens the account
        // screen on its login tab.
        GarvolioFM_Setting settings = Robolectric.buildActivity(GarvolioFM_Setting.class).setup().get();
        settings.findViewById(R.id.set_switch_account_item).performClick();
        waitUntil(settings::isFinishing, 5000);
        assertFalse(AppSettings.isAutoLogin(app));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(GarvolioFM_ReLogin.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("select"));

        GarvolioFM_ReLogin screen = openAccountScreen("login");
        // Login has its own checks: a name with a space and "!" gets the invalid-symbol error, and
        // a short password gets the login-specific length message.
        submit(screen, "bad name!", "secret1", R.id.btn_login);
        assertEquals(screen.getString(R.string.loginreg_check_username_invalid_symbol), errorOf(screen, R.id.et_username));
        submit(screen, "known@example.com", "12", R.id.btn_login);
        assertEquals(screen.getString(R.string.login_check_passwd_len_outside), errorOf(screen, R.id.et_userpwd));

        // The arrow beside the name field opens the list of accounts used here, and the first
        // entry is the one just registered.
        View more = screen.findViewById(R.id.login_name_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        ((EditText) screen.findViewById(R.id.et_username)).setText("");
        more.performClick();
        Dialog accounts = ShadowDialog.getLatestDialog();
        ListView list = accounts.findViewById(R.id.dialog_listview);
        shadowOf(list).performItemClick(0);
        assertEquals("known@example.com", ((EditText) screen.findViewById(R.id.et_username)).getText().toString());

        submit(screen, "known@example.com", "secret1", R.id.btn_login);
        waitUntil(screen::isFinishing, 10000);
        assertTrue(AppSettings.isAutoLogin(app));

        // With a wrong password the screen stays open and shows the server's error toast; the
        // access button still closes it.
        GarvolioFM_ReLogin wrong = openAccountScreen("login");
        submit(wrong, "known@example.com", "wrong12", R.id.btn_login);
        waitUntil(() -> "用户密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(wrong.isFinishing());
        wrong.findViewById(R.id.btn_access).performClick();
        assertTrue(wrong.isFinishing());

        logIn("known@example.com", "secret1");
        // The session id is kept before the restart. Logging in by itself must replace it with a
        // new one that is not the single-space value.
        String session = AppSettings.getSessionIdOrDefault(app);
        restartProcess();
        waitUntil(() -> !session.equals(AppSettings.getSessionIdOrDefault(app)), 10000);
        assertTrue(AppSettings.isAutoLogin(app));
        assertNotEquals(" ", AppSettings.getSessionIdOrDefault(app));
    }
}
