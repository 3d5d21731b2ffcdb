/*
 * Checks the PECS board without registering anyone. The test waits for the categories, scrolls to
 * and taps the one at position 1, and waits until the cards list holds that category's cards with
 * the first row bound. It then taps the first card and checks that the dialog title and the spoken
 * text match the card. Every wait goes through AppHost.waitUntil because the lists fill
 * asynchronously.
 */
package br.com.melmera.rotinadivertida.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import br.com.melmera.rotinadivertida.AppHost;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewPECSAdapter;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewPECSCategoryAdapter;
import br.com.melmera.rotinadivertida.view.home.PECSViewActivity;

/** Without an account the PECS board fills from the bundled data, shows a category's cards and reads a card aloud. */
@RunWith(RobolectricTestRunner.class)
public class PecsBoardTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the board starts from the state AppHost.start sets up.
        AppHost.start();
    }

    @Test
    public void boardWithoutAccountShowsACategorysCardsAndSpeaksTheCard() throws Exception {
        PECSViewActivity board = Robolectric.buildActivity(PECSViewActivity.class).setup().get();
        RecyclerView categories = board.findViewById(R.id.recyclerViewPECSCategory);
        RecyclerView cards = board.findViewById(R.id.recyclerViewPECS);
        // More than one category is needed because the category at position 1 is used below.
        AppHost.waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 1);

        // Scrolling to position 1 and waiting for its holder ensures there is a bound row to
        // click.
        categories.scrollToPosition(1);
        AppHost.waitUntil(() -> categories.findViewHolderForAdapterPosition(1) != null);
        PECSCategory category = (PECSCategory) ((RecyclerViewPECSCategoryAdapter) categories.getAdapter()).getItem(1);
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The first card's category is checked so that a list still holding the previous
        // category's cards does not end the wait; the bound holder is needed for the click.
        AppHost.waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0
                && ((PECSCard) ((RecyclerViewPECSAdapter) cards.getAdapter()).getItem(0)).getPecsCategoryId() == category.getId()
                && cards.findViewHolderForAdapterPosition(0) != null);
        PECSCard card = (PECSCard) ((RecyclerViewPECSAdapter) cards.getAdapter()).getItem(0);

        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog detail = ShadowDialog.getLatestDialog();
        // The title is compared with getName called with the board as its context.
        assertEquals(card.getName(board), ((TextView) detail.findViewById(R.id.textViewTitle)).getText().toString());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        String spoken = shadowOf(tts).getLastSpokenText(); // with the card's action, e.g. "I want Water"
        // endsWith, since the action's text comes before the card's name in the sentence.
        assertTrue(spoken, spoken.endsWith(card.getName(board)));
    }
}
