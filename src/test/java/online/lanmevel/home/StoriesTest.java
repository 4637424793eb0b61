/*
 * Opens the success-stories and testimonials activities directly with explicit Intents and checks
 * the text each one loads from a backend stub. setUp marks onboarding as seen and signs in; no
 * home screen is kept.
 */
package online.lanmevel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import online.lanmevel.AppDriver;
import online.lanmevel.backend.BackendStub;
import online.lanmevel.activities.SuccessStoriesActivity;
import online.lanmevel.activities.TestimonialsActivity;
import online.lanmevel.helper.BMPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Success stories and testimonials. The drawer has no row for them; they open by the Intents
 * BaseActivity builds for its "Success Stories" and "Testimonials" labels.
 */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {

    private BackendStub server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        // Stored before sign-in, so the signed-in state is that of a returning user.
        new BMPrefs(RuntimeEnvironment.getApplication()).setOnBoardingShowed(true);
        // The returned Intent is not followed; the activities below need only the signed-in state.
        AppDriver.signIn("student@lanmevel.test", "student123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void successStoriesListAndPlayTheirVideo() throws Exception {
        final Activity stories = AppDriver.launch(SuccessStoriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuccessStoriesActivity.class));
        // One story's title is awaited, then another story's description is checked from the same
        // load.
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(stories).contains("Studying while on rotations")));
        assertTrue(AppDriver.visibleTexts(stories).contains("Priya explains how she planned her revision in the final year."));

        // Without the YouTube app the story's video opens outside the app.
        AppDriver.clickText(stories, "From 40th percentile to top 100");
        Intent play = AppDriver.nextStarted();
        // The story video leaves the app as a view Intent on its watch address.
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", play.getDataString());
    }

    @Test
    public void testimonialsListTheStudentsWords() {
        final Activity testimonials = AppDriver.launch(TestimonialsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestimonialsActivity.class).putExtra("pageURL", ""));
        assertTrue(AppDriver.runUntil(() -> AppDriver.visibleTexts(testimonials).contains("Imran Shaikh")));
        String texts = AppDriver.visibleTexts(testimonials);
        assertTrue(texts.contains("Priya Nair"));
        assertTrue(texts.contains("The daily practice papers kept me revising every single day."));
        assertTrue(texts.contains("Doubts were answered within a day, with diagrams."));
    }
}
