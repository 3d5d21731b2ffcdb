/*
 * Screen that shows PECS cards in a grid, filtered by a horizontal strip of categories and an
 * optional strip of actions, and speaks their names. On start it needs a user session.
 * LoadCategoriesTask then fetches actions and categories in the background, picks the first
 * category and starts LoadCardsTask, whose result rebuilds the card grid. Tapping a category or
 * action clears the other selection, reloads the cards and speaks the label. Tapping a card opens
 * a detail dialog with previous/next navigation, spoken or recorded audio and syllable-by-syllable
 * playback, and each card viewed raises a counter that gates interstitial ads.
 */
package br.com.melmera.rotinadivertida.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.login.SelectProfileActivity;
import br.com.melmera.rotinadivertida.utils.CenterZoomLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import common.app.core.base.BaseActivity;
import common.app.core.base.UserSession;
import common.app.core.base.adapter.PECSActionAdapter;
import common.app.core.base.adapter.PECSCardAdapter;
import common.app.core.base.adapter.PECSCategoryAdapter;
import common.app.core.base.data.PECSActionDao;
import common.app.core.base.data.PECSCardDao;
import common.app.core.base.data.PECSCategoryDao;
import common.app.core.base.listener.CardAudioListener;
import common.app.core.base.util.Analytics;
import common.app.core.base.util.AppInitializer;
import common.app.core.base.util.MessageUtil;
import common.app.core.base.util.SpeechHelper;
import common.app.core.base.util.UrlAudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class PECSViewActivity extends BaseActivity {

    /**
     * Tag for every Log.d call on this screen, taken from the class's simple name.
     */
    public final String logTag = PECSViewActivity.class.getSimpleName();

    /**
     * Both fields point at this activity. The listeners, the tasks and the static setupActionList
     * reach the screen through them.
     */
    public Context context = this;
    public Activity activity = this;

    /**
     * Profile read from UserSession. onCreate closes the screen when it is null, so later code
     * such as showInterstitialAd reads it without a check.
     */
    public User user;

    /**
     * Set in onCreate once the toolbar is installed; updateSubtitle does nothing while it is still
     * null.
     */
    public ActionBar actionBar;

    public RecyclerView cardRecyclerView;
    public PECSCardAdapter cardAdapter;
    /**
     * LoadCardsTask replaces this whole list on a background thread, and cardAdapterSetup reads it
     * afterwards. It starts empty so nothing fails before the first load.
     */
    public List<PECSCard> cards = new ArrayList<>();

    public RecyclerView categoryRecyclerView;
    public PECSCategoryAdapter categoryAdapter;
    /**
     * The click handlers set at most one of selectedCategory and selectedAction; LoadCardsTask
     * sends 0 for whichever is null.
     */
    public PECSCategory selectedCategory;
    public List<PECSCategory> categories = new ArrayList<>();

    public RecyclerView actionRecyclerView;
    public PECSActionAdapter actionAdapter;
    public PECSAction selectedAction;
    /**
     * Filled by LoadCategoriesTask. playCardAudio also searches it to find a card's action by id.
     */
    public List<PECSAction> actions = new ArrayList<>();

    public ProgressBar progressBar;

    public LinearLayout emptyListLayout;

    /**
     * Speech helper for names and syllables. onDestroy stops it and sets it to null, and speakText
     * checks for null before using it.
     */
    public SpeechHelper audioPlayer;
    /**
     * Player for cards that carry an audio URL. It is created on the first such card and reused
     * after that.
     */
    public UrlAudioPlayer cardAudioPlayer;

    /**
     * Incremented by every card opened or navigated to; showInterstitialAd shows nothing while it
     * is 2 or less.
     */
    public int cardViewCount;

    /**
     * Read once in onCreate and passed to every speakText call; syllable playback uses its own
     * fixed rate instead.
     */
    public float speechRate;

    /**
     * Card shown in the dialog. showCardDetail and the navigation methods keep it in step with
     * cardIndex.
     */
    public PECSCard currentCard;
    public AlertDialog cardDialog;

    /**
     * cardIndex is the position of currentCard in the card adapter; syllableIndex is the next
     * syllable speakSyllables will say.
     */
    public int cardIndex = 0;
    public int syllableIndex = 0;

    /**
     * Handler and runnable of the running syllable sequence; stopSpeech and speakSyllables remove
     * pending callbacks through them.
     */
    public Handler handler;
    public Runnable syllableRunnable;

    /**
     * Menu items captured in onCreateOptionsMenu. They are null until the menu is inflated, which
     * is why updateMenuItems checks them.
     */
    public MenuItem hideActionItem;
    public MenuItem showActionItem;
    public MenuItem showAllItem;
    public MenuItem showUserItem;

    /**
     * Created and loaded in onCreate, and loaded again by the listener's p callback so a new ad
     * can be ready for the next showInterstitialAd.
     */
    public InterstitialAd interstitialAd;

    /**
     * Sets the layout, requires a session, then prepares the ad, toolbar, views and speech before
     * starting the first category load. Any exception during setup goes to x.c1 instead of
     * crashing the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pecs_view);

        try {
            Analytics.setCurrentScreen(activity, "dependent / home / pecs view");

            user = UserSession.getUser(context);
            // With no profile there is nothing to filter by, so the user is sent to profile
            // selection and this screen closes. The return keeps the rest of setup from running on
            // a null user.
            if (user == null) {
                startActivity(new Intent(context, SelectProfileActivity.class));
                finish();
                return;
            }

            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.loadAd(new AdRequest(new AdRequest.Builder()));
            interstitialAd.setAdListener(new AdListener() {
                // Stores the current time through UserSession.saveAdClosedTime, logs, and requests
                // a new ad so another can be shown later.
                @Override
                public void p() {
                    UserSession.saveAdClosedTime(context, System.currentTimeMillis());
                    Log.d(logTag, "===> MobileAds onAdClosed()");
                    interstitialAd.loadAd(new AdRequest(new AdRequest.Builder()));
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(logTag, "===> MobileAds onAdFailedToLoad() with error code: " + errorCode);
                }

                @Override
                public void C() {
                    Log.d(logTag, "===> MobileAds onAdLoaded()");
                }
            });

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Only the title is set here; the subtitle depends on the filter flag and is set by
            // updateSubtitle.
            actionBar = getSupportActionBar();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_pecs_view));

            cardRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewPECS);
            categoryRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewPECSCategory);
            actionRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewPECSAction);

            progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
            emptyListLayout = (LinearLayout) findViewById(R.id.includeEmptyList);

            audioPlayer = new SpeechHelper(this);
            // Read only once here, so a change to the stored rate takes effect only the next time
            // the screen is created.
            speechRate = x.q0(context);

            // updateMenuItems runs here before the menu exists, so for now it only sets the action
            // strip's visibility. onCreateOptionsMenu calls it again to set the menu items.
            updateSubtitle();

            updateMenuItems();

            // Starts the load chain: actions and categories first, then cards.
            new LoadCategoriesTask().execute();
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Stops speech and drops the helper so nothing keeps speaking after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (audioPlayer != null) {
                audioPlayer.stop(null, true);
                audioPlayer = null;
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Stops speech when the screen leaves the foreground but keeps the helper for when it returns.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            if (audioPlayer != null) {
                audioPlayer.stop(null, false);
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Closes the screen with a slide-out animation; the toolbar home button also comes here.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Captures the four toggle items, then matches their visibility to the stored flags through
     * updateMenuItems.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_pecs_view, menu);

        hideActionItem = menu.findItem(R.id.action_hide_action);
        showActionItem = menu.findItem(R.id.action_show_action);
        showAllItem = menu.findItem(R.id.action_show_all_pecs);
        showUserItem = menu.findItem(R.id.action_show_user_pecs);

        updateMenuItems();
        return true;
    }

    /**
     * The two action items write opposite values through x.O1, and the two filter items write
     * opposite values through x.P1. updateMenuItems then shows only the item that reverses the
     * current state. The filter items also update the subtitle and reload categories, because the
     * category list depends on that flag.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_show_action:
                Analytics.logEvent(context, "routine_view_action_hide");
                Analytics.trackEvent(context, "PecsView", "value", "btn pecs action hide");
                x.O1(context, false);
                updateMenuItems();
                return true;
            case R.id.action_hide_action:
                Analytics.logEvent(context, "routine_view_action_show");
                Analytics.trackEvent(context, "PecsView", "value", "btn pecs action show");
                x.O1(context, true);
                updateMenuItems();
                return true;
            case R.id.action_show_all_pecs:
                Analytics.logEvent(context, "action_show_user_pecs");
                Analytics.trackEvent(context, "PecsView", "value", "btn pecs card show only user");
                x.P1(context, false);
                // Visibility is set directly here so the menu shows the change before the reload
                // finishes.
                showAllItem.setVisible(false);
                showUserItem.setVisible(true);
                updateSubtitle();
                new LoadCategoriesTask().execute();
                return true;
            case R.id.action_show_user_pecs:
                Analytics.logEvent(context, "action_show_all_pecs");
                Analytics.trackEvent(context, "PecsView", "value", "btn pecs card show all");
                x.P1(context, true);
                showAllItem.setVisible(true);
                showUserItem.setVisible(false);
                updateSubtitle();
                new LoadCategoriesTask().execute();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts to the UI thread and applies two stored flags. x.O0 decides whether the action strip
     * is visible and which of the two action items shows; x.P0 decides which of the two filter
     * items shows. It can run before the menu exists, and the null checks then skip the menu
     * items.
     */
    public final void updateMenuItems() {
        try {
            runOnUiThread(() -> {

                if (x.O0(context)) {
                    actionRecyclerView.setVisibility(View.VISIBLE);
                    // Only hideActionItem is checked because onCreateOptionsMenu captures both
                    // action items together.
                    if (hideActionItem != null) {
                        hideActionItem.setVisible(false);
                        showActionItem.setVisible(true);
                    }
                } else {
                    actionRecyclerView.setVisibility(View.GONE);
                    if (hideActionItem != null) {
                        hideActionItem.setVisible(true);
                        showActionItem.setVisible(false);
                    }
                }

                if (x.P0(context)) {
                    if (showAllItem != null) {
                        showAllItem.setVisible(true);
                    }
                    if (showUserItem != null) {
                        showUserItem.setVisible(false);
                    }
                } else {
                    if (showAllItem != null) {
                        showAllItem.setVisible(false);
                    }
                    if (showUserItem != null) {
                        showUserItem.setVisible(true);
                    }
                }

            });
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Static helper that builds the action adapter on the given screen and sends clicks to
     * onActionClicked. It picks content or empty state by whether categories exist;
     * cardAdapterSetup, which runs when the card load ends, later decides again from the card
     * list.
     */
    public static void setupActionList(PECSViewActivity activity) {
        try {
            activity.actionAdapter = new PECSActionAdapter(activity.context, activity.actions);
            activity.actionRecyclerView.setLayoutManager(new CenterZoomLayoutManager(activity, 0, false));
            activity.actionRecyclerView.setAdapter(activity.actionAdapter);
            activity.actionAdapter.onItemClickListener = (v, position) -> activity.onActionClicked(v, position);

            if (activity.categories != null && activity.categories.size() > 0) {
                activity.showContent();
            } else {
                activity.showEmptyState();
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Selecting an action clears the category, so LoadCardsTask filters by action id alone.
     * Current speech stops before the action's name is spoken.
     */
    public void onActionClicked(View view, int position) {
        try {
            selectedAction = actionAdapter.items.get(position);
            selectedCategory = null;

            // The list name is the lowercased action name with spaces turned to underscores, e.g.
            // "Brush Teeth" gives "pecs_brush_teeth".
            Analytics.logItemList(context, "view_item_list", "pecs_" + selectedAction.name.toLowerCase().replace(" ", "_"));
            Analytics.trackEvent(context, "pecs", "pecs view", "action " + selectedAction.name.toLowerCase());

            new LoadCardsTask().execute();

            stopSpeech(null, null);
            speakText(selectedAction.getName(context), false, null);
        } catch (Exception e) {
            x.c1(e);
        }
    }

    //region Categories

    public void onCategoryClicked(View view, int position) {
        // Same steps as onActionClicked: picks the category, clears the action, reloads cards and
        // speaks the category name.
        try {
            selectedCategory = categoryAdapter.items.get(position);
            selectedAction = null;

            Analytics.trackEvent(context, "PecsView", "item_category", "show pecs category - " + selectedCategory.name.toLowerCase());

            new LoadCardsTask().execute();

            stopSpeech(null, null);
            speakText(selectedCategory.getName(context), false, null);
        } catch (Exception e) {
            x.c1(e);
        }
    }

    //endregion

    //region Card Click

    public void onCardClicked(View view, int position) {
        showCardDetail(position);
    }

    /**
     * Opens the card dialog at the given adapter position, or returns at once if a dialog is
     * already showing, so quick taps cannot stack dialogs. It wires image, audio, syllable, close
     * and navigation listeners that all act on currentCard. Navigation swaps that card in place
     * without rebuilding the dialog.
     */
    public final void showCardDetail(int currentCardIndex) {
        try {
            cardIndex = currentCardIndex;
            if (cardDialog != null && cardDialog.isShowing()) {
                return;
            }

            cardViewCount++;

            currentCard = cardAdapter.items.get(cardIndex);

            Analytics.setCurrentScreen(activity, "parent / pecs / info");

            Analytics.trackEvent(context, "PecsView", "item_name", "show pecs card " + currentCard.name.toLowerCase());

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

            View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_pecs_card_detail, null);

            TextView cardTitleTextView = (TextView) dialogView.findViewById(R.id.textViewTitle);

            ImageView backImageView = dialogView.findViewById(R.id.imageViewBack);
            ImageView nextImageView = dialogView.findViewById(R.id.imageViewNext);

            TextView cardSyllablesTextView = dialogView.findViewById(R.id.textViewSyllables);
            ImageView imageImageView = dialogView.findViewById(R.id.imageViewImage);

            ImageView speakAudioImageView = dialogView.findViewById(R.id.imageViewAudio);
            ImageView speakAudioSyllablesImageView = dialogView.findViewById(R.id.imageViewAudioSyllables);
            ImageView closeImageView = dialogView.findViewById(R.id.imageViewClose);

            // The listener is bound again on each open so playback updates the icon in this
            // dialog, not in an earlier one.
            if (!MessageUtil.isEmpty(currentCard.audioNameUrl)) {
                try {
                    if (cardAudioPlayer == null) {
                        cardAudioPlayer = new UrlAudioPlayer(context);
                    }
                    cardAudioPlayer.listener = new CardAudioListener(this, speakAudioImageView);
                } catch (Exception e) {
                    x.c1(e);
                }
            }

            // With false as the manual flag, recorded audio plays only when x.W0 returns true;
            // cards without a recording are still spoken.
            playCardAudio(currentCard, false, speakAudioImageView, null);

            cardTitleTextView.setText(currentCard.getName(context));
            cardSyllablesTextView.setText(currentCard.getSyllables(context));

            if (!MessageUtil.isEmpty(currentCard.image)) {
                String imageUrl = currentCard.image;
                Picasso.get().load(imageUrl).into(imageImageView, null);
            }

            // The arrows hide at the ends. With 5 cards, index 0 hides back, and index 4 hides
            // next because 4 + 1 >= 5.
            if (cardIndex + 1 >= cardAdapter.getItemCount()) {
                nextImageView.setVisibility(View.GONE);
            } else {
                nextImageView.setVisibility(View.VISIBLE);
            }

            if (cardIndex <= 0) {
                backImageView.setVisibility(View.GONE);
            } else {
                backImageView.setVisibility(View.VISIBLE);
            }

            // Tapping the picture replays the card as a manual action, so a recording plays even
            // when x.W0 returns false.
            imageImageView.setOnClickListener((View v) -> {
                try {
                    Analytics.trackEvent(context, "PecsView", "value", "pecs card speak image");
                    playCardAudio(currentCard, true, speakAudioImageView, speakAudioSyllablesImageView);
                } catch (Exception e) {
                    x.c1(e);
                }
            });

            /*** Navigation *************************************************************/
            backImageView.setOnClickListener((View v) -> showPreviousCard(speakAudioImageView, speakAudioSyllablesImageView, cardTitleTextView, cardSyllablesTextView, imageImageView, backImageView, nextImageView, v));
            nextImageView.setOnClickListener((View v) -> showNextCard(speakAudioImageView, speakAudioSyllablesImageView, cardTitleTextView, cardSyllablesTextView, imageImageView, backImageView, nextImageView, v));
            /****************************************************************************/

            speakAudioImageView.setOnClickListener((View v) -> {

                Analytics.trackEvent(context, "PecsView", "value", "pecs card speak btn audio");

                playCardAudio(currentCard, true, speakAudioImageView, speakAudioSyllablesImageView);
            });

            // The syllable button toggles: if speech is running it stops, otherwise it starts the
            // syllable sequence.
            speakAudioSyllablesImageView.setOnClickListener((View v) -> speakSyllables(speakAudioImageView, speakAudioSyllablesImageView, v));

            // Stops speech and pending syllables before dismissing, so audio does not keep going
            // after the dialog closes.
            closeImageView.setOnClickListener((View v) -> {
                Analytics.trackEvent(context, "PecsView", "value", "btn pecs card close");

                stopSpeech(speakAudioImageView, speakAudioSyllablesImageView);
                if (cardDialog != null) {
                    cardDialog.dismiss();
                }
            });

            dialogBuilder.setView(dialogView);

            cardDialog = dialogBuilder.create();

            cardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Every dismissal goes through showInterstitialAd, which still applies its own
            // premium, session and count checks.
            cardDialog.setOnDismissListener((DialogInterface dialog) -> showInterstitialAd());

            cardDialog.show();

        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Moves the dialog one card back and reuses its views. It updates currentCard, plays its audio
     * as a non-manual action, refreshes text and image, recomputes arrow visibility and may show
     * an ad. The back arrow is hidden at index 0, which keeps this call from running there.
     */
    public void showPreviousCard(ImageView speakAudioImageView, ImageView speakAudioSyllablesImageView, TextView cardTitleTextView, TextView cardSyllablesTextView, ImageView imageImageView, ImageView backImageView, ImageView nextImageView, View v) {
        try {
            cardViewCount++;
            cardIndex--;

            Analytics.trackEvent(context, "PecsView", "value", "btn pecs card nav previous");

            currentCard = (PECSCard) cardAdapter.getItem(cardIndex);

            playCardAudio(currentCard, false, speakAudioImageView, speakAudioSyllablesImageView);

            cardTitleTextView.setText(currentCard.getName(context));
            cardSyllablesTextView.setText(currentCard.getSyllables(context));

            if (!MessageUtil.isEmpty(currentCard.image)) {
                String imageUrl = currentCard.image;
                Picasso.get().load(imageUrl).into(imageImageView, null);
            }

            if (cardIndex <= 0) {
                backImageView.setVisibility(View.GONE);
            } else {
                backImageView.setVisibility(View.VISIBLE);
            }

            if (cardIndex + 1 >= cardAdapter.getItemCount()) {
                nextImageView.setVisibility(View.GONE);
            } else {
                nextImageView.setVisibility(View.VISIBLE);
            }

            showInterstitialAd();
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Same steps as showPreviousCard, one card forward. The next arrow is hidden on the last card,
     * which keeps cardIndex below the item count.
     */
    public void showNextCard(ImageView speakAudioImageView, ImageView speakAudioSyllablesImageView, TextView cardTitleTextView, TextView cardSyllablesTextView, ImageView imageImageView, ImageView backImageView, ImageView nextImageView, View v) {

        try {
            cardViewCount++;
            cardIndex++;

            Analytics.trackEvent(context, "PecsView", "value", "btn pecs card nav next");

            currentCard = (PECSCard) cardAdapter.getItem(cardIndex);

            playCardAudio(currentCard, false, speakAudioImageView, speakAudioSyllablesImageView);

            cardTitleTextView.setText(currentCard.getName(context));
            cardSyllablesTextView.setText(currentCard.getSyllables(context));

            if (!MessageUtil.isEmpty(currentCard.image)) {
                String imageUrl = currentCard.image;
                Picasso.get().load(imageUrl).into(imageImageView, null);
            }

            if (cardIndex <= 0) {
                backImageView.setVisibility(View.GONE);
            } else {
                backImageView.setVisibility(View.VISIBLE);
            }

            if (cardIndex + 1 >= cardAdapter.getItemCount()) {
                nextImageView.setVisibility(View.GONE);
            } else {
                nextImageView.setVisibility(View.VISIBLE);
            }

            showInterstitialAd();
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Splits the card's syllable text on hyphens and speaks one piece at a time through a handler.
     * For "ca-sa-do" the pieces are "ca", "sa" and "do". The first is posted at 0 ms, each run
     * posts the next after 1000 ms, and the chain ends when syllableIndex reaches 3.
     */
    public void speakSyllables(ImageView speakAudioImageView, ImageView speakAudioSyllablesImageView, View v) {
        Analytics.trackEvent(context, "PecsView", "value", "pecs card speak btn syllable");

        // A second tap while speech is running acts as stop, which also removes the pending
        // syllable callbacks.
        if (audioPlayer.isSpeaking()) {
            stopSpeech(speakAudioImageView, speakAudioSyllablesImageView);
            return;
        }

        PECSCard card = currentCard;

        try {
            // Any queued sequence is cancelled before a new one starts, so two chains never share
            // syllableIndex.
            if (handler != null) {
                if (handler != null) {
                    handler.removeCallbacks(syllableRunnable);
                }
            }
            String syllables = card.getSyllables(context);
            String[] words = syllables.split("-");
            final int length = words.length;

            syllableIndex = 0;

            if (length > 0) {
                handler = new Handler();
                // Speaks one syllable per second
                syllableRunnable = () -> {
                    try {
                        String syllable = words[syllableIndex];
                        // A fixed slow rate for syllables that ignores the stored speechRate
                        // field.
                        float speechRate = 0.1f;
                        audioPlayer.speakWithIcon(syllable, speechRate, true, speakAudioSyllablesImageView, R.drawable.ic_voice);
                        // The stop icon is set right after speaking, so the button shows that a
                        // tap will stop playback.
                        audioPlayer.setIcon(speakAudioSyllablesImageView, R.drawable.ic_stop_48);

                        syllableIndex++;
                        if (syllableIndex < length) {
                            handler.postDelayed(syllableRunnable, 1000);
                        }
                    } catch (Exception e) {
                        x.c1(e);
                    }
                };
                handler.postDelayed(syllableRunnable, 0);
            }
        } catch (Exception e) {
            x.c1(e);
        }

    }

    /**
     * Decides how a card is heard. With no audio URL it builds a sentence from the card name and,
     * when one applies, its action, and speaks it. With a URL it plays the recording, but only on
     * a manual tap or when x.W0 returns true. Current speech and any syllable chain stop first.
     */
    public final void playCardAudio(PECSCard selectedCard, boolean isManualAction, ImageView speakAudioImageView, ImageView speakAudioSyllablesImageView) {

        try {
            stopSpeech(speakAudioImageView, speakAudioSyllablesImageView);

            if (MessageUtil.isEmpty(selectedCard.audioNameUrl)) {

                String fullSentence;

                // Looks up the card's action in a local that hides the screen's selectedAction
                // field. If no action matches, it stays null.
                PECSAction selectedAction = null;
                for (PECSAction action : actions) {
                    if (action.id == selectedCard.getActionId()) {
                        selectedAction = action;
                        break;
                    }
                }

                // The action is added only when the card has a positive action id, a matching
                // action with a non-empty name exists, and x.O0 returns true, the same flag that
                // shows the action strip.
                if (selectedCard.getActionId() > 0 && selectedAction != null && !MessageUtil.isEmpty(selectedAction.getName(activity)) && x.O0(context)) {
                    // Whether the card is spoken before the action
                    boolean actionAfterCard;
                    try {
                        int actionId = selectedAction.id;
                        actionAfterCard = false;
                        try {
                            String language = AppInitializer.getLanguage(context);
                            // Word order depends on the app language. For "ja" with action id 1 or
                            // 3, the card comes first: card name, connector, action name. Every
                            // other case gives action name, connector, card name.
                            switch (language) {
                                case "ja":
                                    if (actionId == 1 || actionId == 3) {
                                        actionAfterCard = true;
                                    }
                                    break;
                                case "zh":
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            x.c1(e);
                        }
                    } catch (Exception e) {
                        // If the outer block throws, the order falls back to the action's own
                        // before value.
                        e.printStackTrace();
                        actionAfterCard = selectedAction.before;
                    }

                    if (actionAfterCard) {
                        fullSentence = selectedCard.getName(context) + selectedAction.getConnector(context) + selectedAction.getName(context);
                    } else {
                        fullSentence = selectedAction.getName(context) + selectedAction.getConnector(context) + selectedCard.getName(context);
                    }
                } else {
                    fullSentence = selectedCard.getName(context);
                }

                // The manual flag and the audio icon are passed on to the speech helper.
                speakText(fullSentence, isManualAction, speakAudioImageView);

            } else if (isManualAction || x.W0(this.activity)) {
                // The listener is attached only when the player is created here; showCardDetail
                // binds it again each time it opens a dialog.
                if (cardAudioPlayer == null) {
                    cardAudioPlayer = new UrlAudioPlayer(context);
                    cardAudioPlayer.listener = new CardAudioListener(this, speakAudioImageView);
                }
                cardAudioPlayer.play(selectedCard.audioNameUrl, selectedCard.getAudioName(context));
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Ignores empty text and does nothing once onDestroy has cleared the helper; otherwise it
     * speaks at the stored rate.
     */
    public final void speakText(String text, boolean isManualAction, ImageView speakAudioImageView) {
        if (this.audioPlayer != null && !MessageUtil.isEmpty(text)) {
            audioPlayer.speak(text, this.speechRate, isManualAction, speakAudioImageView);
        }
    }

    /**
     * First cancels pending syllable callbacks. It then stops speech only if speech is running,
     * and resets whichever icons were passed. Null views are skipped, so list clicks can call it
     * with no dialog open.
     */
    public final void stopSpeech(ImageView speakAudioImageView, ImageView speakAudioSyllablesImageView) {
        if (handler != null) {
            handler.removeCallbacks(syllableRunnable);
        }
        if (this.audioPlayer.isSpeaking()) {
            this.audioPlayer.stop(null, false);
            if (speakAudioImageView != null) {
                this.audioPlayer.setSpeakingState(speakAudioImageView, false);
            }

            if (speakAudioSyllablesImageView != null) {
                this.audioPlayer.setIcon(speakAudioSyllablesImageView, R.drawable.ic_voice);
            }
        }
    }

    //endregion

    public void showInterstitialAd() {
        // Shows an interstitial only when the user lacks premium access, UserSession.canShowAd
        // allows it, and more than two cards have been viewed. For example, opening a card (count
        // 1) and moving next (count 2) shows nothing, while one more move (count 3) can show an
        // ad.
        try {
            if (user.hasPremiumAccess() || !UserSession.canShowAd(context) || cardViewCount <= 2) {
                String proMode = "";
                // Each early exit is tracked with a label for whether the user is pro or has a
                // signature.
                if (user.isPro) {
                    proMode = "pro is premium";
                } else if (user.hasSignature) {
                    proMode = "pro has signature";
                }
                Analytics.trackAdEvent(context, "pecs view", proMode, proMode);
                Log.d(logTag, "===> MobileAds User PRO");
                return;
            }
            Analytics.trackAdEvent(context, "pecs view", "show interstitial ad", "show ad");
            // The ad is shown only when interstitialAd.a() returns true; otherwise only a log line
            // runs.
            if (interstitialAd != null && interstitialAd.a()) {
                interstitialAd.f();
                Log.d(logTag, "===> MobileAds Show");
            } else {
                Log.d(logTag, "===> MobileAds Ad did not load");
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * The subtitle follows the same x.P0 flag that chooses between the user's categories and all
     * categories.
     */
    public final void updateSubtitle() {
        if (actionBar != null) {
            if (x.P0(context)) {
                actionBar.p(getString(R.string.label_only_mine));
            } else {
                actionBar.p(getString(R.string.label_showing_all));
            }
        }
    }

    /**
     * Both state methods post to the UI thread, so task callbacks and adapter setup can both call
     * them, and each also hides the progress bar.
     */
    public final void showContent() {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            cardRecyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Used when the list behind the decision is null or empty.
     */
    public final void showEmptyState() {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            cardRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Loads cards for the current selection off the main thread, then rebuilds the grid. It reads
     * selectedCategory and selectedAction at run time, so a click made while the task waits is
     * included in the query.
     */
    public class LoadCardsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                PECSCardDao cardLoader = new PECSCardDao(context);

                int categoryId = 0;
                if (selectedCategory != null) {
                    categoryId = selectedCategory.id;
                }

                int actionId = 0;
                if (selectedAction != null) {
                    actionId = selectedAction.id;
                }

                // A missing selection is sent as id 0, along with the same x.P0 filter flag used
                // for categories. The result replaces the whole cards list.
                cards = cardLoader.getCards(categoryId, actionId, x.P0(context), null);
            } catch (Exception e) {
                x.c1(e);
                // On failure, cards keeps its previous content and a generic error message is
                // shown.
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread, so the adapter can be rebuilt here from the new list.
            progressBar.setVisibility(View.GONE);

            PECSViewActivity.this.cardAdapterSetup();
        }
    }

    /**
     * Loads actions and categories in the background, then builds both strips and starts a card
     * load.
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                PECSCategoryDao categoryLoader = new PECSCategoryDao(context);
                PECSActionDao actionLoader = new PECSActionDao(context);

                actions = actionLoader.getActions(null);

                // The x.P0 flag chooses between the user's own categories, looked up by user id,
                // and the full category list.
                if (x.P0(context)) {
                    categories = categoryLoader.getUserCategories(user.id);
                } else {
                    categories = categoryLoader.getCategories(null);
                }

                // The first category becomes the starting filter. selectedAction is not reset
                // here, so an earlier action choice stays in the next card query.
                if (categories.size() > 0) {
                    selectedCategory = categories.get(0);
                }
            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The card load starts before the strips are built. Its visibility decision arrives
            // later, so the card list has the final say on content versus empty state.
            new LoadCardsTask().execute();

            PECSViewActivity.setupActionList(PECSViewActivity.this);
            PECSViewActivity.this.categoryAdapterSetup();

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid and its adapter from cards on every load, with 2 columns, or 3 when the
     * isTablet resource is true, and sends taps to onCardClicked.
     */
    private void cardAdapterSetup() {
        try {
            int colCount = 2;
            if (getResources().getBoolean(R.bool.isTablet)) {
                colCount = 3;
            }

            cardRecyclerView.setLayoutManager(new GridLayoutManager(activity, colCount));
            cardAdapter = new PECSCardAdapter(context, cards);
            cardRecyclerView.setAdapter(cardAdapter);
            cardAdapter.onItemClickListener = (v, position) -> onCardClicked(v, position);

            if (cards != null && cards.size() > 0) {
                showContent();
            } else {
                showEmptyState();
            }
        } catch (Exception e) {
            x.c1(e);
        }

    }

    /**
     * Rebuilds the category strip from categories and sends taps to onCategoryClicked; visibility
     * follows whether any category exists.
     */
    private void categoryAdapterSetup() {
        try {
            categoryAdapter = new PECSCategoryAdapter(context, categories);
            categoryRecyclerView.setLayoutManager(new CenterZoomLayoutManager(activity, 0, false));
            categoryRecyclerView.setAdapter(categoryAdapter);
            categoryAdapter.onItemClickListener = (v, position) -> onCategoryClicked(v, position);

            if (categories != null && categories.size() > 0) {
                showContent();
            } else {
                showEmptyState();
            }
        } catch (Exception e) {
            x.c1(e);
        }
    }

}
