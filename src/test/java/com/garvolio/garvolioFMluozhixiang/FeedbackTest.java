/*
 * Drives the feedback screen. Submitting with empty content or empty contact shows a toast and
 * sends nothing. With both filled, the report reaches the server, a success toast shows and the
 * screen closes.
 */
package com.garvolio.garvolioFMluozhixiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J15 Feedback: empty fields are refused; contact and text reach the server; success closes the screen. */
public class FeedbackTest extends AppTestBase {

    @Test
    public void j15FeedbackRefusesEmptyFieldsAndSendsContactAndText() {
        launch();
        GarvolioFM_Feedback feedback = Robolectric.buildActivity(GarvolioFM_Feedback.class).setup().get();
        EditText contact = feedback.findViewById(R.id.et_feedback_conn);
        EditText content = feedback.findViewById(R.id.et_feedback_content);

        // Content is checked before contact, so with both empty the content message is the one
        // shown.
        feedback.findViewById(R.id.btn_feekback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        content.setText("The jazz radio skips");
        feedback.findViewById(R.id.btn_feekback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_contacts_empty), ShadowToast.getTextOfLatestToast());
        // Nothing reaches the server while either field is empty, and the screen stays open.
        assertTrue(server.reports("report").isEmpty());
        assertFalse(feedback.isFinishing());

        contact.setText("listener@example.com");
        feedback.findViewById(R.id.btn_feekback_submit).performClick();
        waitUntil(feedback::isFinishing, 10000);
        assertEquals(feedback.getString(R.string.feedback_submit_ok), ShadowToast.getTextOfLatestToast());
        // The server records the contact and the text joined by "|".
        assertTrue(server.reports("report").get(0).contains("listener@example.com|The jazz radio skips"));
    }
}
