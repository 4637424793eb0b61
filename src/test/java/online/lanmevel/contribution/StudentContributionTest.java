/*
 * Checks the student's view of contributed videos: the drawer entry, subject and topic lists, the
 * video detail screen, a contributor's other videos, and the subscription gate for students
 * without a subscription. Each test gets a fresh backend stub with onboarding marked shown.
 * drawerFromHome launches the app, signs in, waits for Home's subject list and opens a drawer row.
 * The "student_contro" extra with value "y" is the flag the contribution path passes to the shared
 * subject and topic screens, and the tests check that it is carried through each step.
 */
package online.lanmevel.contribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import online.lanmevel.AppDriver;
import online.lanmevel.MainActivity;
import online.lanmevel.R;
import online.lanmevel.activities.AllSubjectVideosActivity;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.ContributionVideoDetailActivity;
import online.lanmevel.activities.HomeActivity;
import online.lanmevel.activities.SingleTopicListActivity;
import online.lanmevel.activities.StudentContributionActivity;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.helper.BMPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A student browses the videos other students contributed. */
@RunWith(RobolectricTestRunner.class)
public class StudentContributionTest {

    private static final String STUDENT = "student@lanmevel.test";

    private BackendStub server;

    @Before
    public void startBackend() throws Exception {
        server = AppDriver.startBackend();
        new BMPrefs(RuntimeEnvironment.getApplication()).setOnBoardingShowed(true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void subjectTopicAndVideoLeadToTheContributedVideo() throws Exception {
        // A topic's contributed videos are for paying users; test code makes this one a subscriber.
        server.store().userByEmail(STUDENT).addProperty("subscription_status", true);
        Activity contribution = drawerFromHome("Student's Contribution");
        assertEquals(StudentContributionActivity.class, contribution.getClass());

        AppDriver.clickText(contribution, "Human Anatomy");
        Intent subject = AppDriver.nextStarted();
        assertEquals(AllSubjectVideosActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals("y", subject.getStringExtra("student_contro"));
        Activity topics = AppDriver.follow(subject);

        AppDriver.clickText(topics, "Thorax");
        Intent topic = AppDriver.nextStarted();
        assertEquals(SingleTopicListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("y", topic.getStringExtra("student_contro"));
        Activity videos = AppDriver.follow(topic);

        AppDriver.clickText(videos, "Surface Anatomy of the Heart");
        Intent detail = AppDriver.nextStarted();
        assertEquals(ContributionVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity video = AppDriver.follow(detail);
        // The video URI is the stub's base URL plus the media path, so the player streams from the
        // stub.
        assertEquals(server.baseUrl() + "media/contrib-heart-surface.mp4", shadowOf((VideoView) video.findViewById(R.id.video_view)).getVideoURIString());
        String texts = AppDriver.visibleTexts(video);
        assertTrue(texts, texts.contains("Surface Anatomy of the Heart"));
        assertTrue(texts, texts.contains("Contributed by Neha Gupta"));
        assertTrue(texts, texts.contains("Marking the borders of the heart on the chest wall."));
    }

    @Test
    public void recentVideoLeadsToItsContributorsOtherVideos() throws Exception {
        Activity contribution = drawerFromHome("Student's Contribution");

        // Newest approved contribution first in the recent strip.
        AppDriver.clickText(contribution, "Gram Staining Demo");
        Intent detail = AppDriver.nextStarted();
        Activity video = AppDriver.follow(detail);
        assertTrue(AppDriver.visibleTexts(video).contains("Contributed by Neha Gupta"));

        video.findViewById(R.id.btn_student_videos).performClick();
        Intent others = AppDriver.nextStarted();
        assertEquals(OtherStudentContributedVideosActivity.class.getName(), others.getComponent().getClassName());
        // The other-videos screen is opened with the contributor's numeric id, which is 107 in the
        // stub's data.
        assertEquals(107, others.getIntExtra("student_id", 0));
        Activity list = AppDriver.follow(others);
        // That list loads asynchronously; polling for one title ensures the following checks see
        // the filled list.
        AppDriver.runUntil(() -> AppDriver.visibleTexts(list).contains("Surface Anatomy of the Heart"));
        String texts = AppDriver.visibleTexts(list);
        assertTrue(texts, texts.contains("Neha Gupta's Videos"));
        assertTrue(texts, texts.contains("Gram Staining Demo"));

        AppDriver.clickText(list, "Surface Anatomy of the Heart");
        Intent again = AppDriver.nextStarted();
        assertTrue(AppDriver.visibleTexts(AppDriver.follow(again)).contains("Marking the borders of the heart on the chest wall."));
    }

    @Test
    public void unpaidStudentsTapOnATopicVideoOpensTheSubscriptionScreen() throws Exception {
        AppDriver.signIn(STUDENT, "student123");
        // The topic screen is launched directly with the extras the subject screen would pass,
        // skipping the earlier steps; since this student has no subscription_status set, tapping a
        // video must lead to the purchase screen.
        Intent topic = new Intent(RuntimeEnvironment.getApplication(), SingleTopicListActivity.class);
        topic.putExtra("topicName", "Thorax");
        topic.putExtra("slug", "thorax");
        topic.putExtra("student_contro", "y");
        Activity videos = AppDriver.launch(SingleTopicListActivity.class, topic);
        AppDriver.clickText(videos, "Surface Anatomy of the Heart");
        assertEquals(BuySubscriptionActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** Starts the app, signs the student in, waits for Home's data and taps a left drawer header. */
    private Activity drawerFromHome(String label) throws Exception {
        // The launcher screen's first started intent is consumed so that later nextStarted calls
        // return only intents started after sign-in.
        AppDriver.launch(MainActivity.class, new Intent());
        AppDriver.nextStarted();
        Activity home = AppDriver.follow(AppDriver.signIn(STUDENT, "student123"));
        // Home's subject list is static and filled asynchronously; waiting for it keeps the drawer
        // tap from running before Home has its data.
        assertTrue(AppDriver.runUntil(() -> HomeActivity.subjectList.size() > 0));
        return AppDriver.follow(AppDriver.drawerRow(home, label, null));
    }
}
