/*
 * Exercises the PECS features for a registered parent. Each test starts with signUpAndSync, which
 * runs the splash, registers through Screens, optionally posts one own card with PECSWebClient,
 * and runs the splash again. The tests then build the board, the list, the editor or the recorder
 * and compare what they show with the server's cards read back through serverCards. Asynchronous
 * loads are awaited with AppHost.waitUntil. The click helper forces a layout so a RecyclerView has
 * view holders to tap. Spoken text is read through lastSpoken from Robolectric's most recent
 * TextToSpeech instance.
 */
package br.com.melmera.rotinadivertida.jobs;

import static br.com.melmera.rotinadivertida.jobs.Screens.holder;
import static br.com.melmera.rotinadivertida.jobs.Screens.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewPECSActionAdapter;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewPECSAdapter;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewPECSCategoryAdapter;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCardDao;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.PECSWebClient;
import br.com.melmera.rotinadivertida.view.home.PECSViewActivity;
import br.com.melmera.rotinadivertida.view.pecs.AudioRecordActivity;
import br.com.melmera.rotinadivertida.view.pecs.PECSEditActivity;
import br.com.melmera.rotinadivertida.view.pecs.PECSListActivity;
import br.com.melmera.rotinadivertida.view.pecs.RecyclerViewPECSEditAdapter;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.ManageFirebaseStorage;
import br.com.melmera.rotinadivertida.repository.remote.firebase.storage.PECSFirebaseStorage;

/** The PECS board with an account, the user's own cards, their editing and audio. */
@RunWith(RobolectricTestRunner.class)
public class PecsAccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each one begins from the state AppHost.start sets up before it
        // signs up its own parent.
        AppHost.start();
    }

    @Test
    public void boardShowsCategoriesActionsAndOwnCardsAndSpeaksTheSentence() throws Exception {
        // The own card "Bola Azul" posted here is the single card the "only mine" part expects
        // later; postCard gives it category 1 and syllables "Bo-la".
        signUpAndSync("pecs-board@example.com", "Bola Azul");
        PECSViewActivity board = Robolectric.buildActivity(PECSViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = board.findViewById(R.id.recyclerViewPECSCategory);
        RecyclerView actions = board.findViewById(R.id.recyclerViewPECSAction);
        RecyclerView cards = board.findViewById(R.id.recyclerViewPECS);
        // 17 categories and 3 actions are the counts the board must show after the sync, so a
        // change to the synced categories or actions breaks these asserts.
        assertEquals(17, categories.getAdapter().getItemCount());
        assertEquals(3, actions.getAdapter().getItemCount());
        assertTrue(cards.getAdapter().getItemCount() > 3);
        // After the sync the first category holds the app's bundled cards of its id (res/raw), besides the user's own.
        int categoryId = ((PECSCategory) ((RecyclerViewPECSCategoryAdapter) categories.getAdapter()).getItem(0)).getId();
        // Collects the ids of the App cards whose category is the first one shown and sorts them,
        // so the comparison below does not depend on order.
        List<Integer> bundled = App.getPECSCards(board).stream().filter(card -> card.getPecsCategoryId() == categoryId)
                .map(PECSCard::getId).sorted().collect(Collectors.toList());
        RecyclerViewPECSAdapter shown = (RecyclerViewPECSAdapter) cards.getAdapter();
        // Only cards with isReadonly true are compared. The wait ends only when their sorted ids
        // equal bundled exactly, so a missing or extra bundled card keeps it waiting until
        // waitUntil gives up.
        AppHost.waitUntil(() -> bundled.equals(IntStream.range(0, shown.getItemCount()).mapToObj(i -> (PECSCard) shown.getItem(i))
                .filter(PECSCard::isReadonly).map(PECSCard::getId).sorted().collect(Collectors.toList())));

        // An action shows its cards and speaks its name.
        click(actions, 0);
        // The text spoken for the action is kept so that the card's sentence can be checked for it
        // later.
        String iWant = lastSpoken();
        assertNotNull(iWant);
        int actionId = ((PECSAction) ((RecyclerViewPECSActionAdapter) actions.getAdapter()).getItem(0)).getId();
        // The cards list is replaced with the action's cards; when the first item carries the
        // action's id, the switch has happened.
        AppHost.waitUntil(() -> ((PECSCard) ((RecyclerViewPECSAdapter) cards.getAdapter()).getItem(0)).getPecsActionId() == actionId);
        // A card says the sentence: action and card.
        click(cards, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String cardName = ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString();
        String spoken = lastSpoken();
        // The sentence must contain both the action's text and the card title, in any position;
        // the failure message shows what was spoken.
        assertTrue(spoken, spoken.contains(iWant) && spoken.contains(cardName));
        // More than two views for a free user: no interstitial loads, the board stays.
        dialog.findViewById(R.id.imageViewNext).performClick();
        dialog.findViewById(R.id.imageViewNext).performClick();
        dialog.findViewById(R.id.imageViewClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null next started activity means no ad or other screen was opened after the views.
        assertNull(shadowOf(board).getNextStartedActivity());
        assertFalse(board.isFinishing());

        // "Only mine": the user's category and card alone.
        board.onOptionsItemSelected(new RoboMenuItem(R.id.action_show_user_pecs));
        // In this mode exactly one category must remain: category 1, which holds the user's card.
        AppHost.waitUntil(() -> categories.getAdapter().getItemCount() == 1);
        click(categories, 0);
        AppHost.waitUntil(() -> cards.getAdapter().getItemCount() == 1);
        click(cards, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Bola Azul", ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
        // By syllables, one a second.
        dialog.findViewById(R.id.imageViewAudioSyllables).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bo", lastSpoken());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("la", lastSpoken());
    }

    @Test
    public void ownCardsAreRefreshedDeletedWithTheirImageAndLimitedForAFreeUser() throws Exception {
        User user = signUpAndSync("pecs-list@example.com", "Bola Azul");
        PECSListActivity list = Robolectric.buildActivity(PECSListActivity.class).setup().get();
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        // The adapter is attached asynchronously, hence the null check; the one item is the own
        // card posted during signup.
        AppHost.waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1);

        // A card saved from another device, with an image in storage, comes with a refresh.
        String imageUrl = uploadImage(user);
        postCard(user, "Carro", imageUrl);
        // onRefresh is called directly, like a pull to refresh, to reload the list from the
        // server.
        list.onRefresh();
        AppHost.waitUntil(() -> cards.getAdapter().getItemCount() == 2);

        // Delete it: gone from the server, the local database and the storage.
        int position = ((PECSCard) ((RecyclerViewPECSEditAdapter) cards.getAdapter()).getItem(0)).getName().equals("Carro") ? 0 : 1;
        holder(cards, position).findViewById(R.id.imageViewDelete).performClick();
        // Confirms the delete dialog; the card is deleted only after this positive click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogPositive).performClick();
        AppHost.waitUntil(() -> cards.getAdapter().getItemCount() == 1);
        // The deletion is checked in three places: the image file, the local PECSCardDao count for
        // the user, and the server list.
        assertFalse(new File(Uri.parse(imageUrl).getPath()).exists());
        assertEquals(1, new PECSCardDao(list).getCount(user.getId()));
        assertEquals(1, serverCards(user).size());

        // Under the free limit "add" opens the editor; at limit_pecs (5) the premium dialog shows.
        list.findViewById(R.id.fabAddNew).performClick();
        assertEquals(PECSEditActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Four more posted cards bring the total to 5, the free limit, after the refresh.
        for (int i = 0; i < 4; i++)
            postCard(user, "Extra " + i, null);
        list.onRefresh();
        AppHost.waitUntil(() -> cards.getAdapter().getItemCount() == 5);
        list.findViewById(R.id.fabAddNew).performClick();
        // At the limit, add must start nothing and show a dialog whose text is the limit message
        // followed by " 5".
        assertNull(shadowOf(list).getNextStartedActivity());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage);
        assertEquals(list.getString(R.string.msg_limit_register_free_account_is) + " 5", message.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the editor draws the cropped image into its file
    public void newCardNeedsANameThenIsSavedWithItsImageAndShownOnTheBoard() throws Exception {
        User user = signUpAndSync("pecs-new-card@example.com", null);
        PECSListActivity list = Robolectric.buildActivity(PECSListActivity.class).setup().get();
        list.findViewById(R.id.fabAddNew).performClick();
        PECSEditActivity edit = Robolectric.buildActivity(PECSEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        edit.findViewById(R.id.btnSave).performClick();
        // A save with nothing filled in must toast the empty-name message, so the name is checked
        // before the image.
        assertEquals(edit.getString(R.string.pecs_msg_empty_name), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.editTextName)).setText("Pipa");
        ((EditText) edit.findViewById(R.id.editTextSyllables)).setText("Pi-pa");
        edit.findViewById(R.id.btnSave).performClick();
        // With a name but no image, the toast changes to the empty-image message, which fixes the
        // order of the two checks.
        assertEquals(edit.getString(R.string.pecs_msg_empty_image), ShadowToast.getTextOfLatestToast());
        imageCategoryAndAction(edit);
        // Presses and releases the record button, so the card has a recording before it is saved.
        Screens.hold(edit.findViewById(R.id.record_button));
        edit.findViewById(R.id.btnSave).performClick();
        // The editor is expected to finish only after saving, so waiting on isFinishing waits for
        // the save to reach the server.
        AppHost.waitUntil(edit::isFinishing);

        List<PECSCard> saved = serverCards(user);
        assertEquals(1, saved.size());
        assertEquals("Pipa", saved.get(0).getName());
        // Ids above zero show that the category and action picked in imageCategoryAndAction were
        // saved with the card.
        assertTrue(saved.get(0).getPecsCategoryId() > 0 && saved.get(0).getPecsActionId() > 0);
        // The saved image is a file URI whose file must exist.
        assertTrue(new File(Uri.parse(saved.get(0).getImage()).getPath()).isFile());

        // Edit it: the new name reaches the server, and the board shows it among "only mine".
        Intent editIntent = new Intent(list, PECSEditActivity.class).putExtra("extraPECSCardObj", saved.get(0));
        PECSEditActivity again = Robolectric.buildActivity(PECSEditActivity.class, editIntent).setup().get();
        ((EditText) again.findViewById(R.id.editTextName)).setText("Pipa Azul");
        again.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(again::isFinishing);
        // get(0) is the edited card because it is the user's only card at this point.
        assertEquals("Pipa Azul", serverCards(user).get(0).getName());
        PECSViewActivity board = Robolectric.buildActivity(PECSViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        board.onOptionsItemSelected(new RoboMenuItem(R.id.action_show_user_pecs));
        RecyclerView boardCards = board.findViewById(R.id.recyclerViewPECS);
        AppHost.waitUntil(() -> boardCards.getAdapter().getItemCount() == 1);
        // Every media source is given a 1000 ms duration, so the recording played by the tap below
        // has media information.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the tap plays Pipa's recording
        click(boardCards, 0);
        assertEquals("Pipa Azul", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle)).getText().toString());

        // A second new card recorded in the editor gets an audio file of its own.
        PECSEditActivity second = Robolectric.buildActivity(PECSEditActivity.class).setup().get();
        ((EditText) second.findViewById(R.id.editTextName)).setText("Bola");
        imageCategoryAndAction(second);
        Screens.hold(second.findViewById(R.id.record_button));
        second.findViewById(R.id.btnSave).performClick();
        AppHost.waitUntil(second::isFinishing);
        List<PECSCard> both = serverCards(user);
        // The two cards' audio URLs must differ, which shows that each new card gets its own audio
        // file.
        assertNotEquals(both.get(0).getAudioNameUrl(), both.get(1).getAudioNameUrl());
    }

    /** In the editor: an image from the gallery, through the cropper, then the first category and action. */
    private static void imageCategoryAndAction(PECSEditActivity edit) throws Exception {
        // Image from the gallery, through the cropper.
        edit.findViewById(R.id.imageViewImage).performClick();
        // Item 1 of the image dialog picks the gallery; the started gallery intent is then
        // answered with the PNG's file URI.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pngFile())));
        // After the gallery result the editor starts the cropper. Answering with the crop intent's
        // own data URI hands the cropped target back to the editor.
        Intent crop = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(crop.getData()));
        // Category and action.
        edit.findViewById(R.id.editTextCategory).performClick();
        // Item 0 picks the first category, and the next dialog's item 0 picks the first action.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        edit.findViewById(R.id.editTextAction).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
    }

    @Test
    public void recordedAudioIsUploadedAndItsUrlSavedOnTheCard() throws Exception {
        User user = signUpAndSync("pecs-audio@example.com", "Bola Azul");
        // The card posted during signup, as the server returns it, is the card that gets edited.
        PECSCard card = serverCards(user).get(0);
        PECSEditActivity edit = Robolectric.buildActivity(PECSEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PECSEditActivity.class).putExtra("extraPECSCardObj", card)).setup().get();
        edit.findViewById(R.id.btnRecord).performClick();
        Intent recordIntent = shadowOf(edit).getNextStartedActivity();
        // The recorder must receive the card's prefix under EXTRA_FILE_PREFIX, and the URL check
        // below expects that same prefix.
        assertEquals(card.getPrefix(edit), recordIntent.getStringExtra(AudioRecordActivity.EXTRA_FILE_PREFIX));

        // The permission is granted before the recorder is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, recordIntent).setup().get();
        ViewGroup actions = recorder.findViewById(R.id.linearLayoutRecordActions);
        // The first child of the actions layout must be the record button, which is checked by its
        // label.
        View record = actions.getChildAt(0);
        assertEquals(recorder.getString(R.string.btn_record_audio), ((TextView) record).getText().toString());
        // Press to record, release to stop.
        Screens.hold(record);
        // After the release the label must show the recording-stopped text.
        assertEquals(recorder.getString(R.string.btn_recording_stoped), ((TextView) recorder.findViewById(R.id.textViewRecordLabel)).getText().toString());
        recorder.findViewById(R.id.buttonSave).performClick();
        AppHost.waitUntil(recorder::isFinishing);
        Intent result = shadowOf(recorder).getResultIntent();
        String audioUrl = result.getStringExtra(AudioRecordActivity.EXTRA_AUDIO_NAME);
        assertTrue(audioUrl, new File(Uri.parse(audioUrl).getPath()).isFile());
        // The uploaded URL must contain "audio/", the user's id and the prefix; for user 7 with
        // prefix p that is "audio/7/p".
        assertTrue(audioUrl, audioUrl.contains("audio/" + user.getId() + "/" + card.getPrefix(edit)));

        // Back on the card, the URL is saved on the server.
        shadowOf(edit).receiveResult(recordIntent, shadowOf(recorder).getResultCode(), result);
        // serverCards throws checked exceptions, which the lambda rethrows as AssertionError.
        AppHost.waitUntil(() -> {
            try {
                return audioUrl.equals(serverCards(user).get(0).getAudioNameUrl());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Opened again, saving without a new recording uploads nothing.
        AudioRecordActivity again = Robolectric.buildActivity(AudioRecordActivity.class, recordIntent).setup().get();
        again.findViewById(R.id.buttonSave).performClick();
        assertEquals(again.getString(R.string.msg_upload_file_failure), ((TextView) again.findViewById(R.id.textViewRecordLabel)).getText().toString());
        assertFalse(again.isFinishing());
    }

    private static File pngFile() throws Exception {
        // Writes an 8x8 ARGB PNG to a fixed name in the cache directory, so every call overwrites
        // the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String uploadImage(User user) throws Exception {
        // A one-element array lets the anonymous callback store the URL for the enclosing method.
        String[] url = {null};
        PECSFirebaseStorage.uploadPECSImage(RuntimeEnvironment.getApplication(), user.getId(), pngFile(),
                new ManageFirebaseStorage.IUploadFirebaseStorageCallback() {
                    public void onStarted() { }
                    public void onSuccess(String imageUrl) { url[0] = imageUrl; }
                    // An upload error fails the test from inside the callback.
                    public void onError(String message) { throw new AssertionError(message); }
                });
        // Returns only after onSuccess has set the URL.
        AppHost.waitUntil(() -> url[0] != null);
        return url[0];
    }

    private static List<PECSCard> serverCards(User user) throws Exception {
        // RoutineParent.call passes a callback c into the web client and returns its result;
        // getData().getPecsCards() is read from that result.
        return RoutineParent.call(c -> PECSWebClient.getPECSCards(RuntimeEnvironment.getApplication(), false, user.getId(), false, c)).getData().getPecsCards();
    }

    /**
     * Every card posted here is active, belongs to the user, and has category 1 and syllables
     * "Bo-la"; the image may be null.
     */
    private static void postCard(User user, String name, String image) throws Exception {
        PECSCard card = new PECSCard();
        card.setName(name);
        card.setSyllables("Bo-la");
        card.setActive(true);
        card.setUserId(user.getId());
        card.setPecsCategoryId(1);
        card.setImage(image);
        RoutineParent.call(c -> PECSWebClient.postPECSCard(RuntimeEnvironment.getApplication(), card, c));
    }

    private static String lastSpoken() {
        // Reads only the most recently created TextToSpeech instance, so text spoken through an
        // earlier instance is not seen.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return shadowOf(tts).getLastSpokenText();
    }

    private static void click(RecyclerView list, int position) {
        // Measuring and laying out at 1000x2000 makes the RecyclerView bind view holders, without
        // which findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, so callers see its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a parent on the app's register screen, saves one own card through the app's web
     * client when a name is given, and lets the splash sync the data into the local database.
     */
    private static User signUpAndSync(String email, String ownCard) throws Exception {
        // The first splash is the install's first launch; the second splash, after registration
        // and the optional post, runs with the user signed in.
        splash(); // the first launch of the install
        Screens.register("Parent", email, "01/02/1990");
        User user = App.getUser(RuntimeEnvironment.getApplication());
        if (ownCard != null)
            postCard(user, ownCard, null);
        splash();
        return user;
    }
}
