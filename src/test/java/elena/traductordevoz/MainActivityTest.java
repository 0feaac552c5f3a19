/*
 * Drives MainActivity under Robolectric through its child views, found by index. The layout is
 * read back with Start.screen and compared to expected lines. Intents that clicks start are taken
 * from the shadow activity, and recognizer answers are fed back with receiveResult or
 * onActivityResult. Tests that translate first start a local TranslationService and keep it in the
 * service field, so the @After method stops it even when an assertion fails. AsyncTasks run inline
 * and the main looper is idled, so the results are on screen before the asserts. TextToSpeech
 * readiness is reported by hand through initialisedVoice.
 */
package elena.traductordevoz;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import translation.TranslationService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rotation test replaces this with the recreated instance, so the helpers act on the live
     * activity.
     */
    private MainActivity activity;
    /**
     * Only tests that need the translation endpoint set this; otherwise it stays null and
     * stopService skips it.
     */
    private TranslationService service;

    @Before
    public void launch() throws Exception {
        // Any AsyncTask runs on the calling thread, so its work finishes inside the click or
        // result call and only the main looper needs idling.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Start.launch opens the manifest's launcher entry, so this cast also checks that
        // MainActivity is that entry.
        activity = (MainActivity) Start.launch();
    }

    @After
    public void stopService() {
        // A test that stops the service itself sets this field to null, so it is not stopped
        // twice.
        if (service != null) {
            service.stop();
        }
    }

    @Test
    public void startShowsTheEnglishScreenFullScreen() {
        // The order follows a depth-first walk of linearLayout: the banner, five flag images, a
        // prompt, the source spinner, the speak image, a second prompt and the target spinner. The
        // target list lacks the source language.
        assertEquals(Arrays.asList("(ad banner)", "(image en)", "(image es)", "(image fr)", "(image it)",
                "(image de)", "You speak in...", "[ENGLISH, SPANISH, FRENCH, ITALIAN, GERMAN]", "(image speak)",
                "You want to translate to...", "[SPANISH, FRENCH, ITALIAN, GERMAN]"),
                Start.screen(activity.linearLayout));
        assertFalse(activity.getActionBar().isShowing());
        // Masks the one FLAG_FULLSCREEN bit out of the window flags; any nonzero result means it
        // is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void eachFlagStartsMainActivityInItsLanguage() {
        // Child 1 holds the five flag images, in the same order as codes.
        ViewGroup flags = (ViewGroup) activity.linearLayout.getChildAt(1);
        String[] codes = {"en", "es", "fr", "it", "de"};
        Intent started = null;
        for (int i = 0; i < codes.length; i++) {
            flags.getChildAt(i).performClick();
            // Each call takes the next started intent off the queue, so every loop pass checks
            // only its own click.
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(codes[i], started.getStringExtra("lang"));
        }
        // After the loop, started holds the last flag's intent, with lang=de, so building from it
        // gives the German screen.
        MainActivity german = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // subList(6, 11) skips the banner and the five flag lines and keeps the five lines from
        // the first prompt to the target spinner; the source list now leads with German.
        assertEquals(Arrays.asList("Du sprichst in...", "[DEUTSCHE, SPANISCH, ENGLISCH, FRANZÖSISCH, ITALIENISCH]",
                "(image speak)", "Sie möchten übersetzen nach...", "[ENGLISCH, SPANISCH, FRANZÖSISCH, ITALIENISCH]"),
                Start.screen(german.linearLayout).subList(6, 11));
    }

    @Test
    public void speakStartsTheRecognizerInTheSourceLanguage() {
        ((Spinner) activity.linearLayout.getChildAt(3)).setSelection(1);
        // Child 3, the source spinner, was set to position 1, SPANISH; child 4 is the speak image,
        // whose click starts the recognizer for a result.
        activity.linearLayout.getChildAt(4).performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        assertEquals("¡HABLA!", recognizer.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // Both the prompt and the language tag follow the source spinner, not the English screen.
        assertEquals("es-ES", recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void speakWithoutARecognizerOpensTheGoogleAppInTheStore() {
        // The store activity answers https VIEW intents. checkActivities makes a start fail when
        // no activity resolves the intent, so the recognizer intent, which nothing here handles,
        // fails and the click must open the store page instead.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, pages);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        activity.linearLayout.getChildAt(4).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page's id query parameter names the package to install.
        assertEquals("com.google.android.googlequicksearchbox", page.getData().getQueryParameter("id"));
    }

    @Test
    public void translateShowsAndSpeaksTheServiceTranslation() throws Exception {
        service = TranslationService.start();
        // translate offers two recognizer results; only the first may appear on screen.
        translate("Good morning my friend");
        // Each request adds the heard text, the translation and a divider; the glossary maps word
        // by word, so Good morning becomes bueno mañana.
        assertEquals(Arrays.asList("Good morning my friend", "bueno mañana mi amigo", "(divider)"),
                Start.screen(activity.linearLayoutResults));
        // The last dialog shown must be closed once the result is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowTextToSpeech voice = initialisedVoice();
        assertEquals("bueno mañana mi amigo", voice.getLastSpokenText());
        // Locale keeps the three-letter codes spa and ESP as given and compares them exactly, so
        // this checks the exact codes the app sets.
        assertEquals(new Locale("spa", "ESP"), voice.getCurrentLanguage());
    }

    @Test
    public void tappingATranslationSpeaksItAgain() throws Exception {
        service = TranslationService.start();
        translate("hello");
        TextToSpeech first = activity.tts;
        activity.linearLayoutResults.getChildAt(1).performClick();
        // Tapping the translation, child 1 of the results, builds a new TextToSpeech, so the new
        // voice must be reported ready before it speaks.
        assertNotSame(first, activity.tts);
        assertEquals("hola", initialisedVoice().getLastSpokenText());
    }

    @Test
    public void touchingTheScreenHidesTheKeyboard() {
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(activity.linearLayout, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (5, 5) on the layout must hide the keyboard shown just before.
        activity.linearLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aFailedRequestShowsItsErrorAndNotTheLastTranslation() throws Exception {
        service = TranslationService.start();
        translate("hello");
        // With the server stopped, the second request fails with a refused connection; nulling the
        // field keeps @After from stopping it again.
        service.stop();
        service = null;
        translate("hello");
        // The failed request shows the exception message where its translation would be, not the
        // earlier hola.
        assertEquals(Arrays.asList("hello", "hola", "(divider)", "hello", "Connection refused", "(divider)"),
                Start.screen(activity.linearLayoutResults));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rotatingWhileListeningKeepsTheLanguages() throws Exception {
        service = TranslationService.start();
        // This instance is built directly by class, not through the launcher; the launched
        // activity is left aside until recreate replaces the field.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().linearLayout.getChildAt(4).performClick();
        IntentForResult recognizer = shadowOf(controller.get()).getNextStartedActivityForResult();
        // recreate destroys and rebuilds the activity as a rotation does. The result then reaches
        // the new instance under the old request code, so the languages must come back from the
        // saved state.
        activity = controller.recreate().get();
        activity.onActivityResult(recognizer.requestCode, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hello"))));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("hello", "hola", "(divider)"), Start.screen(activity.linearLayoutResults));
        assertEquals(new Locale("spa", "ESP"), initialisedVoice().getCurrentLanguage());
    }

    /** Speaks from English to the first target, Spanish, and answers as the recognizer would. */
    private void translate(String heard) {
        activity.linearLayout.getChildAt(4).performClick();
        // receiveResult matches this started intent and passes its request code to
        // onActivityResult.
        IntentForResult recognizer = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(heard, "not this")));
        shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, result);
        // Lets anything the result posted to the main looper run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Reports the app's newest TextToSpeech ready, as the device's engine would. */
    private ShadowTextToSpeech initialisedVoice() {
        // activity.tts is read on each call, so after a tap this shadows the newest instance.
        ShadowTextToSpeech voice = shadowOf(activity.tts);
        // Calling the stored listener with SUCCESS lets the app set its language and speak.
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return voice;
    }
}
