/*
 * Checks the feedback form as it is opened for a doctor: answered questions are posted to the back
 * end's feedback table, then the screen moves on to Promotional_Chem. The stored feedback status
 * decides whether the form is shown at all, and the back end's own rows decide whether a post is
 * accepted. The seed holds one feedback row, for D103, so counts start at 1 and D103 is refused.
 */
package com.ixvibex.diaspareportzone.activity;

import android.content.Intent;
import android.widget.EditText;

import com.ixvibex.diaspareportzone.AppTestBase;
import com.ixvibex.diaspareportzone.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedbackTest extends AppTestBase {

    @Before
    public void signIn() {
        signedIn();
    }

    /** Feedback as Doctor opens it for a doctor whose stored feedback status is the given one. */
    private Feedback openForDoctor(String code, int feedbackStatus) {
        RuntimeEnvironment.getApplication().getSharedPreferences("feedbackStatus_MyPrefs", 0).edit()
                .putInt("feedbackStatus_KEY_PREF", feedbackStatus).commit();
        // from_chemist 3 is the value these tests give for a doctor; Home passes 1 when it opens
        // Feedback for a new chemist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Feedback.class)
                .putExtra("from_chemist", 3).putExtra("doc_code", code).putExtra("doc_mobile", "9876543210");
        return start(Feedback.class, intent);
    }

    @Test
    public void answersReachTheBackEnd() throws Exception {
        Feedback screen = openForDoctor("D101", 0);
        click(screen.findViewById(R.id.q1_good_rbtn_feedback));
        click(screen.findViewById(R.id.q4_yes_rbtn_feedback));
        ((EditText) screen.findViewById(R.id.q5_comment_edt_feedback)).setText("More samples");
        click(screen.findViewById(R.id.submit_btn_feedback));
        follow(screen, Promotional_Chem.class);
        JSONObject stored = backEnd.table("feedback").getJSONObject(1);
        assertEquals("D101", stored.getString("SYSCODE"));
        assertEquals("1001", stored.getString("CREATEDBY"));
        // Index 1 is the new row after D103's seed row; unanswered questions go as NA and the
        // comment is sent upper-cased.
        assertEquals("[\"GOOD\",\"NA\",\"NA\",\"YES\",\"MORE SAMPLES\"]", answers(stored));
        assertEquals("DOCTOR", screen.getSharedPreferences("userType_MyPrefs", 0).getString("userType_KEY_PREF", ""));
        assertEquals("D101", screen.getSharedPreferences("userCode_MyPrefs", 0).getString("userCode_KEY_PREF", ""));
    }

    @Test
    public void retryAfterAFailedSendPostsOnlyTheNewAnswers() throws Exception {
        Feedback screen = openForDoctor("D101", 0);
        click(screen.findViewById(R.id.q1_good_rbtn_feedback));
        // With the table gone, the back end's lookup throws on the missing array, so it answers
        // status 0, Bad request.
        Object feedback = backEnd.db().remove("feedback"); // the back end fails this send
        click(screen.findViewById(R.id.submit_btn_feedback));
        assertEquals("Not sent please try again.", toast());
        backEnd.db().put("feedback", feedback);
        click(screen.findViewById(R.id.q4_yes_rbtn_feedback));
        click(screen.findViewById(R.id.submit_btn_feedback));
        follow(screen, Promotional_Chem.class);
        // Had the failed form been posted ahead of the new one, its GOOD and four NA answers would
        // fill index 1, and the later form for D101 would be skipped as already answered.
        assertEquals("[\"GOOD\",\"NA\",\"NA\",\"YES\",\"NA\"]", answers(backEnd.table("feedback").getJSONObject(1)));
    }

    private static String answers(JSONObject stored) throws Exception {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < stored.getJSONArray("ANSWERS").length(); i++) {
            out.append(i > 0 ? "," : "").append('"').append(stored.getJSONArray("ANSWERS").getJSONObject(i).getString("ANSWER")).append('"');
        }
        return out.append("]").toString();
    }

    @Test
    public void blankFormMovesOnWithoutPosting() throws Exception {
        Feedback screen = openForDoctor("D101", 0);
        click(screen.findViewById(R.id.submit_btn_feedback));
        follow(screen, Promotional_Chem.class);
        // Still only the seed row: a form with nothing answered is not posted.
        assertEquals(1, backEnd.table("feedback").length());
    }

    @Test
    public void answeredDoctorSkipsTheForm() {
        Feedback screen = openForDoctor("D103", 1001);
        assertTrue(screen.isFinishing());
        follow(screen, Promotional_Chem.class);
    }

    @Test
    public void backEndThatHasTheAnswersAlreadyMovesOn() throws Exception {
        Feedback screen = openForDoctor("D103", 0);
        click(screen.findViewById(R.id.q1_good_rbtn_feedback));
        click(screen.findViewById(R.id.submit_btn_feedback));
        // The back end answers status 2 because D103 already has a row; the toast is the screen's
        // own text, not the reply's msg.
        assertEquals("You already submitted this form, Thank you!", toast());
        follow(screen, Promotional_Chem.class);
        assertEquals(1, backEnd.table("feedback").length());
    }
}
