/*
 * Runs a screen for browsing picture cards (PECS). A strip of actions and a strip of categories
 * sit above a grid of cards, and tapping a card opens a dialog that speaks it and can step to its
 * neighbours. onCreate loads the user, or rebuilds the local tables from App's cached lists when
 * there is none, then sets up the toolbar, speech and bottom navigation and starts
 * LoadPECSFromDatabaseTask. That task loads actions and categories, selects the first category and
 * chains LoadPECSCardFromDatabaseTask to fill the grid. Speech uses TextToSpeechCustom, or
 * AudioPlay when a card has an audio URL. An interstitial ad is preloaded and offered when the
 * dialog is dismissed or navigated.
 */
package br.com.melmera.rotinadivertida.view.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.databinding.ActivityPecsViewBinding;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.helpers.analytics.AnalyticsTracker;
import br.com.melmera.rotinadivertida.helpers.bottomnavigator.MainBottomNavigationManager;
import br.com.melmera.rotinadivertida.helpers.utils.AudioPlay;
import br.com.melmera.rotinadivertida.helpers.utils.CenterZoomLayoutManager;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.TextToSpeechCustom;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSActionDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCardDao;
import br.com.melmera.rotinadivertida.repository.local.dao.PECSCategoryDao;
import br.com.melmera.rotinadivertida.repository.local.prefs.LocalSettingsStore;
import br.com.melmera.rotinadivertida.view.BaseActivity;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewPECSActionAdapter;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewPECSAdapter;
import br.com.melmera.rotinadivertida.view.adapter.RecyclerViewPECSCategoryAdapter;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The fields below are shared between lifecycle callbacks, click lambdas, ad callbacks and the two
 * inner AsyncTask classes, so most selection and list state lives here instead of being passed as
 * arguments.
 */
public class PECSViewActivity extends BaseActivity {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    public static final int PICK_RETURN_SCREEN_REQUEST = 1;

    private ActivityPecsViewBinding binding;

    /**
     * The four menu items stay null until onCreateOptionsMenu runs, so code that may run earlier,
     * such as updateUIActionList from onCreate, checks them before use.
     */
    private ActionBar mActionBar;
    private MenuItem menuItemHideAction;
    private MenuItem menuItemShowAction;
    private MenuItem menuItemShowAll;
    private MenuItem menuItemShowOnlyUser;

    /**
     * Null when App has no user; that case triggers loadFromCache, blocks ads entirely and hides
     * the "only mine" filter items.
     */
    private User mUser;

    private RecyclerViewPECSAdapter mAdapter;
    private RecyclerViewPECSActionAdapter mAdapterAction;
    private RecyclerViewPECSCategoryAdapter mAdapterCategory;

    /**
     * The background tasks replace these lists with new objects instead of filling them, so each
     * adapter must be rebuilt after a load to see the new list; the setupRecyclerView methods do
     * that.
     */
    private List<PECSCard> mPecsCardList = new ArrayList<>();
    private List<PECSCategory> mPecsCategoryList = new ArrayList<>();
    private List<PECSAction> mPecsActionList = new ArrayList<>();
    /**
     * Current filter for the card query; a click on an action or category sets one of these two
     * and nulls the other.
     */
    private PECSAction mPECSAction;
    private PECSCategory mPECSCategory;

    /**
     * Both alias this activity so lambdas and inner classes can reach it by field name.
     */
    private final Context mContext = this;
    private final Activity mActivity = this;
    /**
     * The single card dialog; showModalInfo refuses to open another while this one is showing.
     */
    private AlertDialog dialog;

    private MainBottomNavigationManager mManager;

    /**
     * Index of the next syllable to speak; the syllable runnable reads and advances it.
     */
    private int countIndex = 0;
    private Handler handlerSpeech;
    private Runnable runnableSpeech;
    /**
     * Adapter position of the card shown in the dialog; back and next move it by one and the arrow
     * buttons are hidden at either end so it stays inside the list.
     */
    private int positionAtual = 0;
    /**
     * Read once in onCreate, so a speed change made elsewhere applies the next time this screen is
     * created.
     */
    private float mSpeechSpeed;
    /**
     * Counts cards seen in the dialog: one for each open and one for each back or next tap.
     * Nothing in this class resets it, and showInterstitialAd needs it above 2.
     */
    private int pecsCountView = 0;

    /**
     * Null until an ad loads, and set back to null after it is dismissed or fails to show, so a
     * non-null value means an ad is ready.
     */
    private InterstitialAd interstitialAd;
    /**
     * Card currently in the dialog; back, next and the audio buttons read this field, so
     * navigation must update it before speaking.
     */
    private PECSCard pecsCard;

    /**
     * Created lazily by setAudioPlayListener and then reused for every URL-based card.
     */
    private AudioPlay audioPlay;
    private TextToSpeechCustom textToSpeech;
    /**
     * Stays 0 when there is no user.
     */
    private int userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            binding = ActivityPecsViewBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            // Screen name sent for analytics.
            AnalyticsTracker.sendScreenName(this, "dependent / home / pecs view");

            // The user must be read before loadFromCache and before the DAO tasks, because a
            // missing user means the local tables are refilled from App's cached lists first.
            mUser = App.getUser(mContext);
            if (mUser == null) {
                loadFromCache();
            } else {
                userId = mUser.getId();
            }

            // Starting the load early gives the ad time to arrive before the first dialog is
            // dismissed.
            prepareInterstitialAd();

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            mActionBar = getSupportActionBar();
            // No up arrow; leaving this screen goes through onBackPressed, which only finishes.
            mActionBar.setDisplayHomeAsUpEnabled(false);
            mActionBar.setTitle(getString(R.string.title_screen_pecs_view));

            // A single speech engine serves the whole screen and is released in onDestroy.
            textToSpeech = new TextToSpeechCustom(this);
            mSpeechSpeed = LocalSettingsStore.getSpeechSpeed(mContext);

            // Must follow the user lookup, since the navigation manager receives mUser, which may
            // be null.
            setupBottomNavigation();

            loadActionBarSubtitle();

            // At this point the menu does not exist yet, so this call only sets the action strip's
            // visibility from the stored preference.
            updateUIActionList();

            // Starts the load chain: categories and actions first, then cards from onPostExecute.
            new LoadPECSFromDatabaseTask().execute();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    private void setupBottomNavigation() {
        try {
            // The manager gets the possibly null user and the dependent from App, and the PECS
            // menu type marks this tab.
            mManager = new MainBottomNavigationManager(
                    binding.bottomNavigation.bottomNavigationHome,
                    mActivity, mUser,
                    App.getDependent(mContext),
                    MainBottomNavigationManager.MainMenuType.PECS);

            // The manager calls this to close the screen when another tab is chosen; zero
            // transitions make the switch happen with no animation.
            mManager.setOnFinishScreen(() -> {
                finish();
                overridePendingTransition(0, 0);
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Replaces the three local tables with App's cached cards, actions and categories, so the
     * DAO-based tasks below read the same data when no user is signed in.
     */
    public void loadFromCache() {
        try {

            PECSCategoryDao pecsCategoryDao = new PECSCategoryDao(mContext);
            PECSActionDao pecsActionDao = new PECSActionDao(mContext);
            PECSCardDao pecsCardDao = new PECSCardDao(mContext);

            // Every table is emptied before any insert, so rows from an earlier session never mix
            // with the cached lists.
            pecsCardDao.deleteAll();
            pecsCategoryDao.deleteAll();
            pecsActionDao.deleteAll();

            // If any of these getters returns null, the for loops throw, the catch logs it and the
            // tables stay empty.
            List<PECSCard> pecsCards = App.getPECSCards(mContext);
            List<PECSAction> pecsActions = App.getPECSActions(mContext);
            List<PECSCategory> pecsCategories = App.getPECSCategories(mContext);

            for (PECSCategory pecsCategory : pecsCategories) {
                pecsCategoryDao.insert(pecsCategory);
            }
            pecsCategoryDao.close();

            for (PECSAction pecsAction : pecsActions) {
                pecsActionDao.insert(pecsAction);
            }
            pecsActionDao.close();

            // Cards go in with a single bulk call, while categories and actions are inserted one
            // row at a time.
            pecsCardDao.bulkInsert(pecsCards);
            pecsCardDao.close();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if (mManager != null) {
            // mManager is null if setupBottomNavigation threw; the flag tells the manager whether
            // a user is present.
            mManager.checkShowHideMenuItems(mUser != null);
        }
    }

    /**
     * Loads an interstitial asynchronously; the result arrives in one of the two callbacks, which
     * set or clear the interstitialAd field.
     */
    void prepareInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.d(TAG, "==> MobileAds onAdLoaded()");
                        // The field must be qualified because the callback parameter has the same
                        // name and shadows it. By contrast, onAdFailedToLoad has no such parameter
                        // and writes the field directly.
                        PECSViewActivity.this.interstitialAd = interstitialAd;
                        // The full-screen callbacks can only be attached once an ad object exists.
                        setFullScreenContentCallback();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "==> onAdFailedToLoad: " + loadAdError.toString());
                        // A failed load leaves no ad; showInterstitialAd then only logs that
                        // nothing loaded.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Wires the ad's lifecycle so the field is cleared after use and a new ad is loaded, letting a
     * later dismissal show a fresh one.
     */
    void setFullScreenContentCallback() {

        if (interstitialAd != null) {

            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "==> Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {

                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(TAG, "==> Ad dismissed fullscreen content.");
                    interstitialAd = null;

                    // Stores the dismissal time through App.setLastAdsDate.
                    App.setLastAdsDate(mContext, System.currentTimeMillis());

                    // Preloads the next ad straight away.
                    PECSViewActivity.this.prepareInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    // Called when ad fails to show.
                    Log.e(TAG, "==> Ad failed to show fullscreen content.");
                    // After a show failure the reference is dropped and a reload starts, the same
                    // as after a dismissal.
                    interstitialAd = null;

                    PECSViewActivity.this.prepareInterstitialAd();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "==> Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "==> Ad showed fullscreen content.");
                }
            });
        }
    }

    /**
     * Called on dialog dismissal and after each back or next tap; it shows an ad only when every
     * condition below holds.
     */
    public void showInterstitialAd() {

        try {

            // Without a user no ad is shown and no analytics event is sent.
            if (mUser == null) {
                return;
            }

            // Example: open a card (count 1) and close it, open another (2) and close it, then
            // open a third (3); on that dismissal 3 > 2, so a ready ad is shown if the user is not
            // premium and ads are allowed.
            if (!mUser.isPremium(mContext) && App.isAdsAllowed(mContext) && (pecsCountView > 2)) {

                AnalyticsTracker.sendEventLabelValue(mContext, "pecs view", "show interstitial ad", "show ad");

                // Nothing is shown if the load has not finished or has failed; this method does
                // not start a new load.
                if (interstitialAd != null) {
                    interstitialAd.show(mActivity);
                    Log.d(TAG, "==> MobileAds Show");

                } else {
                    Log.d(TAG, "==> MobileAds Ad did not load");

                }

            } else {
                // This branch covers every case the first test rejects, a low view count included,
                // so the label is empty unless the user is pro or has a signature.
                String userSignedProName = "";
                if (mUser.isPro()) {
                    userSignedProName = "pro is premium";

                } else if (mUser.hasSignature()) {
                    userSignedProName = "pro has signature";
                }

                AnalyticsTracker.sendEventLabelValue(this.mContext, "pecs view", userSignedProName, userSignedProName);
                Log.d(TAG, "===> MobileAds User PRO");
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            if (textToSpeech != null) {
                // Stops speech when the screen leaves the foreground; the second argument is false
                // here and true in onDestroy.
                textToSpeech.stopSpeech(null, false);
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (textToSpeech != null) {
                // The engine is stopped with true and the reference dropped, so later calls
                // through setTextToSpeech skip it.
                textToSpeech.stopSpeech(null, true);
                textToSpeech = null;
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    /**
     * Carrega subtítulo conforme o filtro de exibição
     */
    private void loadActionBarSubtitle() {
        // mActionBar is null only if onCreate failed before setting it.
        if (mActionBar != null) {

            // The subtitle follows the stored "only mine" preference; the menu handlers call this
            // again after changing that preference.
            if (LocalSettingsStore.isPecsShowOnlyUser(mContext)) {
                mActionBar.setSubtitle(getString(R.string.label_only_mine));
            } else {
                mActionBar.setSubtitle(getString(R.string.label_showing_all));
            }
        }
    }

    /**
     * Builds a fresh adapter over the current mPecsActionList, so it must run after
     * LoadPECSFromDatabaseTask has replaced that list.
     */
    private void setupRecyclerViewAction() {

        try {

            mAdapterAction = new RecyclerViewPECSActionAdapter(mContext, mPecsActionList);

            // Horizontal strip whose layout manager is CenterZoomLayoutManager.
            binding.recyclerViewPECSAction.setLayoutManager(new CenterZoomLayoutManager(this, RecyclerView.HORIZONTAL, false));
            binding.recyclerViewPECSAction.setAdapter(mAdapterAction);

            // Evento de clique no item
            mAdapterAction.setOnItemClickListener((view, position) -> {

                try {
                    // Choosing an action clears the category, so the following card load filters
                    // by this action with category id 0.
                    mPECSAction = (PECSAction) mAdapterAction.getItem(position);
                    mPECSCategory = null;

                    // The event name lowercases the action and swaps spaces for underscores, so an
                    // action named "Eat Fruit" gives "pecs_eat_fruit".
                    AnalyticsTracker.sendEvent(mContext, "view_item_list",
                            "pecs_" + mPECSAction.getName().toLowerCase().replace(" ", "_"));

                    AnalyticsTracker.sendEvent(mContext, "pecs", "pecs view", "action " + mPECSAction.getName().toLowerCase());

                    // The card reload runs in the background while the name is announced.
                    new LoadPECSCardFromDatabaseTask().execute();

                    // Cancels any syllable playback and current speech first; null buttons mean no
                    // icon is reset here.
                    stopSpeech(null, null);

                    // Spoken without force, with no button to animate.
                    setTextToSpeech(mPECSAction.getName(mContext), false, null);

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }

            });

            if ((mPecsCategoryList != null) && (mPecsCategoryList.size() > 0)) {
                haveResultView();

            } else {
                noResultView();
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    private void setupRecyclerViewCategory() {

        try {

            // Same pattern as the action strip, over the category list loaded by
            // LoadPECSFromDatabaseTask.
            mAdapterCategory = new RecyclerViewPECSCategoryAdapter(mContext, mPecsCategoryList);

            binding.recyclerViewPECSCategory.setLayoutManager(new CenterZoomLayoutManager(this, RecyclerView.HORIZONTAL, false));
            binding.recyclerViewPECSCategory.setAdapter(mAdapterCategory);

            // Evento de clique no item
            mAdapterCategory.setOnItemClickListener((view, position) -> {

                try {
                    // Choosing a category clears the action, so the reload filters by this
                    // category with action id 0.
                    mPECSCategory = (PECSCategory) mAdapterCategory.getItem(position);
                    mPECSAction = null;

                    AnalyticsTracker.sendEvent(mContext, "PecsView", "item_category", "show pecs category - " + mPECSCategory.getName().toLowerCase());

                    // Reloads the grid for the new category, then speaks its name after stopping
                    // any current speech.
                    new LoadPECSCardFromDatabaseTask().execute();

                    stopSpeech(null, null);

                    setTextToSpeech(mPECSCategory.getName(mContext), false, null);

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }

            });

            if ((mPecsCategoryList != null) && (mPecsCategoryList.size() > 0)) {
                haveResultView();

            } else {
                noResultView();
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    private void setupRecyclerViewCards() {

        try {

            // Two columns on phones and three where the isTablet boolean resource is true.
            int columnCount = 2;

            if (getResources().getBoolean(R.bool.isTablet)) {
                columnCount = 3;
            }

            // define layout manager
            binding.recyclerViewPECS.setLayoutManager(new GridLayoutManager(this, columnCount));

            // implementa adaptador e metodo onClick
            mAdapter = new RecyclerViewPECSAdapter(mContext, mPecsCardList);
            // A new adapter is needed each time because LoadPECSCardFromDatabaseTask replaces
            // mPecsCardList with a new list.
            binding.recyclerViewPECS.setAdapter(mAdapter);

            // Evento de clique no item
            mAdapter.setOnItemClickListener((view, position) -> showModalInfo(position));

            // An empty or null card list shows the empty-state view and also hides the action
            // strip (see noResultView).
            if ((mPecsCardList != null) && (mPecsCardList.size() > 0)) {
                haveResultView();

            } else {
                noResultView();
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Opens a dialog for the card at positionRow and keeps using the same dialog views when back
     * or next steps to neighbouring cards; closing it may trigger an interstitial.
     */
    private void showModalInfo(final int positionRow) {

        try {

            this.positionAtual = positionRow;  // configura posição na lista para não exibir outro item

            // Only one dialog at a time; while one is showing this returns without building
            // another.
            if ((dialog != null) && (dialog.isShowing())) {
                return;
            }

            // Every open counts toward the view threshold in showInterstitialAd.
            pecsCountView++;

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            // pecsCard is stored in the field so the button listeners below always act on the card
            // currently shown.
            pecsCard = (PECSCard) mAdapter.getItem(positionRow);

            AnalyticsTracker.sendScreenName(this, "parent / pecs / info");

            AnalyticsTracker.sendEvent(mContext, "PecsView", "item_name", "show pecs card " + pecsCard.getName().toLowerCase());

            // Inflated with no parent because the AlertDialog builder supplies the container
            // through setView.
            View dialogContentView = mActivity.getLayoutInflater().inflate(R.layout.custom_dialog_pecs_card_detail, null);

            TextView tViewTitle = dialogContentView.findViewById(R.id.textViewTitle);
            ImageView imageViewBack = dialogContentView.findViewById(R.id.imageViewBack);
            ImageView imageViewNext = dialogContentView.findViewById(R.id.imageViewNext);

            TextView tViewSyllables = dialogContentView.findViewById(R.id.textViewSyllables);
            ImageView imageViewImage = dialogContentView.findViewById(R.id.imageViewImage);
            ImageView imageViewAudio = dialogContentView.findViewById(R.id.imageViewAudio);
            ImageView imageViewAudioSyllables = dialogContentView.findViewById(R.id.imageViewAudioSyllables);
            ImageView imageViewClose = dialogContentView.findViewById(R.id.imageViewClose);

            // This runs before speechPECSCard below, and the URL branch in speechPECSCard also sets up
            // audioPlay before playing through it.
            if (!Util.isNullOrEmpty(pecsCard.getAudioNameUrl())) {
                setAudioPlayListener(imageViewAudio);
            }

            // Not forced on open, so whether it speaks depends on the voice settings; the syllable
            // button is passed as null, so only the audio icon is reset.
            speechPECSCard(pecsCard, false, imageViewAudio, null);

            tViewTitle.setText(pecsCard.getName(mContext));
            // Syllables are shown uppercased, so "ba-na-na" is displayed as "BA-NA-NA".
            tViewSyllables.setText(pecsCard.getSyllables(mContext).toUpperCase());

            if (!Util.isNullOrEmpty(pecsCard.getImage())) {
                // Picasso loads the image asynchronously; with no image the view keeps its layout
                // default.
                Picasso.get().load(pecsCard.getImage()).into(imageViewImage);
            }

            // Next is hidden on the last card: with 5 cards at position 4, 4 + 1 >= 5 gives GONE.
            // Back is hidden at position 0.
            if ((this.positionAtual + 1) >= mAdapter.getItemCount()) {
                imageViewNext.setVisibility(View.GONE);
            } else {
                imageViewNext.setVisibility(View.VISIBLE);
            }

            if (this.positionAtual <= 0) {
                imageViewBack.setVisibility(View.GONE);
            } else {
                imageViewBack.setVisibility(View.VISIBLE);
            }

            // Tapping the picture forces speech even when voice is turned off in the settings.
            imageViewImage.setOnClickListener(view -> {
                try {
                    AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "pecs card speak image");

                    speechPECSCard(pecsCard, true, imageViewAudio, imageViewAudioSyllables);

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            // Hiding back at position 0 is what keeps positionAtual from going negative here.
            imageViewBack.setOnClickListener(view -> {

                try {
                    pecsCountView++;
                    this.positionAtual--;

                    AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "btn pecs card nav previous");

                    // The card is swapped in the shared field first, so the audio and syllable
                    // buttons speak the new card.
                    pecsCard = (PECSCard) mAdapter.getItem(positionAtual);

                    speechPECSCard(pecsCard, false, imageViewAudio, imageViewAudioSyllables);

                    tViewTitle.setText(pecsCard.getName(mContext));

                    tViewSyllables.setText(pecsCard.getSyllables(mContext).toUpperCase());

                    if (!Util.isNullOrEmpty(pecsCard.getImage())) {
                        Picasso.get()
                                .load(pecsCard.getImage())
                                .into(imageViewImage);
                    }

                    if ((this.positionAtual <= 0)) {
                        imageViewBack.setVisibility(View.GONE);
                    } else {
                        imageViewBack.setVisibility(View.VISIBLE);
                    }

                    if ((this.positionAtual + 1) >= mAdapter.getItemCount()) {
                        imageViewNext.setVisibility(View.GONE);
                    } else {
                        imageViewNext.setVisibility(View.VISIBLE);
                    }

                    // Navigating counts as a view and may show an ad while the dialog is still
                    // open.
                    showInterstitialAd();

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }
            });

            // Mirrors the back handler; hiding next on the last card keeps positionAtual below the
            // item count.
            imageViewNext.setOnClickListener(view -> {

                try {
                    pecsCountView++;

                    this.positionAtual++;

                    AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "btn pecs card nav next");

                    pecsCard = (PECSCard) mAdapter.getItem(positionAtual);

                    speechPECSCard(pecsCard, false, imageViewAudio, imageViewAudioSyllables);

                    tViewTitle.setText(pecsCard.getName(mContext));

                    tViewSyllables.setText(pecsCard.getSyllables(mContext).toUpperCase());

                    if (!Util.isNullOrEmpty(pecsCard.getImage())) {
                        Picasso.get()
                                .load(pecsCard.getImage())
                                .into(imageViewImage);
                    }

                    if ((this.positionAtual <= 0)) {
                        imageViewBack.setVisibility(View.GONE);
                    } else {
                        imageViewBack.setVisibility(View.VISIBLE);
                    }

                    if ((this.positionAtual + 1) >= mAdapter.getItemCount()) {
                        imageViewNext.setVisibility(View.GONE);
                    } else {
                        imageViewNext.setVisibility(View.VISIBLE);
                    }

                    showInterstitialAd();

                } catch (Exception e) {
                    CrashlyticsUtil.logException(e);
                }

            });

            // The audio button always forces speech for the current card.
            imageViewAudio.setOnClickListener(v -> {
                AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "pecs card speak btn audio");

                speechPECSCard(pecsCard, true, imageViewAudio, imageViewAudioSyllables);
            });

            // Botão de falar o cartão em sílabas
            imageViewAudioSyllables.setOnClickListener(view -> {

                AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "pecs card speak btn syllable");

                // Se estiver falando faz segunda parada (para a de sílaba)
                if (textToSpeech.isSpeaking()) {
                    stopSpeech(imageViewAudio, imageViewAudioSyllables);

                } else {
                    // Speaks the card's syllables one at a time, changing this button's icon to
                    // stop while it plays.
                    speakPECSCardSyllables(pecsCard, imageViewAudioSyllables);

                }

            });

            imageViewClose.setOnClickListener(view -> {
                AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "btn pecs card close");

                // Speech is stopped before dismissing; the dismissal then runs the listener set
                // below, which checks for an ad.
                stopSpeech(imageViewAudio, imageViewAudioSyllables);

                if (dialog != null) {
                    dialog.dismiss();
                }
            });


            builder.setView(dialogContentView);

            // The title feature must be requested before show, and the window background is
            // replaced with the rounded drawable; a missing window throws and is logged.
            dialog = builder.create();

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);

            // Runs for every dismissal, whether through the close button, back or a touch outside,
            // so each one can lead to an ad.
            dialog.setOnDismissListener(dialog -> showInterstitialAd());

            dialog.show();

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * AudioPlay is created once; each call replaces its listener so that play, stop and error
     * switch the icon on the button passed in. textToSpeech must still exist for those icon
     * changes.
     */
    private void setAudioPlayListener(ImageView imageViewPlay) {

        try {

            if (audioPlay == null) {
                audioPlay = new AudioPlay(mContext);
            }

            audioPlay.setAudioPlayListener(new AudioPlay.AudioPlayListener() {
                @Override
                public void start() {
                    textToSpeech.changeIconAudio(imageViewPlay, true);
                }

                @Override
                public void update(boolean isPlaying) {

                }

                @Override
                public void stop() {
                    textToSpeech.changeIconAudio(imageViewPlay, false);
                }

                @Override
                public void error(String msg) {
                    textToSpeech.changeIconAudio(imageViewPlay, false);
                }
            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Speaks a card one of two ways: a card with no audio URL is read by the speech engine,
     * possibly combined with its action, and a card with a URL plays that audio.
     */
    private void speechPECSCard(PECSCard pecsCard, boolean force, ImageView imageViewAudio, ImageView imageViewAudioSyllables) {

        try {
            // Cancels speech and any pending syllable step before starting, so two utterances
            // never overlap.
            stopSpeech(imageViewAudio, imageViewAudioSyllables);

            if (Util.isNullOrEmpty(pecsCard.getAudioNameUrl())) {

                // Finding the card's action overwrites mPECSAction as a side effect; a filter
                // reload in LoadPECSFromDatabaseTask clears it again. When no action
                // matches, mPECSAction keeps its previous value, which is why the check below also requires a
                // positive action id.
                for (PECSAction action : mPecsActionList) {
                    if (action.getId() == pecsCard.getPecsActionId()) {
                        mPECSAction = action;
                        break;
                    }
                }

                String speechTextToRead;

                // Example with assumed values: card "Apple", particle " - " and action "Eat" give
                // "Apple - Eat" when isBefore is true and "Eat - Apple" when it is false.
                if ((pecsCard.getPecsActionId() > 0) && (mPECSAction != null)) {

                    // The action is only spoken while the action strip is enabled in the settings;
                    // otherwise just the card name is used.
                    if (!Util.isNullOrEmpty(mPECSAction.getName(mContext)) && LocalSettingsStore.isPecsShowAction(mContext)) {
                        if (mPECSAction.isBefore(mContext)) {
                            speechTextToRead = pecsCard.getName(mContext) + mPECSAction.getParticle(mContext) + mPECSAction.getName(mContext);
                        } else {
                            speechTextToRead = mPECSAction.getName(mContext) + mPECSAction.getParticle(mContext) + pecsCard.getName(mContext);
                        }
                    } else {
                        speechTextToRead = pecsCard.getName(mContext);
                    }

                } else {
                    speechTextToRead = pecsCard.getName(mContext);
                }

                // force is passed on, so the speech engine decides whether an unforced request
                // speaks.
                setTextToSpeech(speechTextToRead, force, imageViewAudio);

            } else {
                // URL audio plays only when forced or when voice is enabled in the settings.
                if (force || LocalSettingsStore.isVoiceEnabled(mActivity)) {
                    setAudioPlayListener(imageViewAudio);
                    // The listener is rebound before playing, so the icon updates land on this
                    // dialog's audio button.
                    audioPlay.playUrl(pecsCard.getAudioNameUrl(), pecsCard.getPrefix(mContext));
                }
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Speaks the hyphen-separated syllables one per second on a Handler, restarting from the first
     * syllable each time.
     */
    private void speakPECSCardSyllables(PECSCard pecsCard, ImageView imageViewAudioSyllables) {

        try {

            // Removes a still-pending step from an earlier run so two sequences never interleave.
            if (handlerSpeech != null) {
                handlerSpeech.removeCallbacks(runnableSpeech);
            }

            // String.split returns at least one element, even for an empty string, so the length
            // test below passes whenever getSyllables returns non-null. "ba-na-na" gives 3 parts.
            String[] syllables = pecsCard.getSyllables(mContext).split("-");
            final int lenght = syllables.length;

            // Reset before posting so each run starts at the first syllable.
            countIndex = 0;

            if (lenght > 0) {

                // Created on the calling thread, which is the UI thread when this is reached from
                // a click.
                handlerSpeech = new Handler();

                runnableSpeech = () -> {

                    try {

                        // Each step speaks one syllable at rate 0.1f and sets the stop icon, then
                        // reposts itself 1000 ms later until all are spoken; three syllables are
                        // spoken at 0, 1000 and 2000 ms.
                        textToSpeech.speakOut(syllables[countIndex], 0.1f, true, imageViewAudioSyllables, R.drawable.ic_voice);

                        textToSpeech.changeIconAudio(imageViewAudioSyllables, R.drawable.ic_stop_48);

                        countIndex++;
                        if (countIndex < lenght) {
                            handlerSpeech.postDelayed(runnableSpeech, 1000);
                        }

                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    }
                };

                // The first syllable is posted with no delay.
                handlerSpeech.postDelayed(runnableSpeech, 0);
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Visualiza lista de PECS
     */
    private void haveResultView() {
        // runOnUiThread lets the background tasks' callers use this from any thread; on the UI
        // thread it runs at once.
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                binding.recyclerViewPECS.setVisibility(View.VISIBLE);
                binding.progressBarLoading.setVisibility(View.GONE);
                binding.includeEmptyList.getRoot().setVisibility(View.GONE);

                // Restores the action strip's visibility from the preference, since noResultView
                // hides it.
                updateUIActionList();
            });
        }
    }

    /**
     * Visualiza mensagem sem resultado
     */
    private void noResultView() {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> {
                binding.recyclerViewPECS.setVisibility(View.GONE);
                binding.progressBarLoading.setVisibility(View.GONE);
                // The empty state also hides the action strip; haveResultView is what shows it
                // again.
                binding.recyclerViewPECSAction.setVisibility(View.GONE);
                binding.includeEmptyList.getRoot().setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * The pending syllable step is always cancelled, but the icons are reset only when the engine
     * reports it is speaking.
     */
    private void stopSpeech(ImageView buttonAudio, ImageView buttonSyllables) {

        // Para a fala que está sendo realizada

        if (handlerSpeech != null) handlerSpeech.removeCallbacks(runnableSpeech);
        if (textToSpeech.isSpeaking()) {

            textToSpeech.stopSpeech(null, false);

            if (buttonAudio != null) {
                textToSpeech.changeIconAudio(buttonAudio, false);
            }

            if (buttonSyllables != null) {
                // The syllable button goes back to the voice icon, matching the icon passed to
                // speakOut in the syllable runnable.
                textToSpeech.changeIconAudio(buttonSyllables, R.drawable.ic_voice);
            }
        }
    }

    private void setTextToSpeech(String textToRead, boolean forceSpeak, ImageView buttonAudio) {

        // Does nothing for empty text or after onDestroy has released the engine; otherwise it
        // speaks at the stored speed.
        if ((textToSpeech != null) && (!Util.isNullOrEmpty(textToRead))) {

            textToSpeech.speakOut(textToRead, mSpeechSpeed, forceSpeak, buttonAudio);

        }
    }

    // Métodos Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actions_pecs_view, menu);

        // The items are kept in fields so updateUIActionList and onOptionsItemSelected can toggle
        // them later.
        menuItemHideAction = menu.findItem(R.id.action_hide_action);
        menuItemShowAction = menu.findItem(R.id.action_show_action);
        menuItemShowAll = menu.findItem(R.id.action_show_all_pecs);
        menuItemShowOnlyUser = menu.findItem(R.id.action_show_user_pecs);

        // Applies the stored preferences to the newly created menu items.
        updateUIActionList();

        return true;
    }

    /**
     * Syncs the action strip and the menu items with the stored preferences; it is called from
     * onCreate, after menu creation, after toggles and from haveResultView.
     */
    private void updateUIActionList() {

        try {

            this.runOnUiThread(() -> {

                // Menu ids act opposite to their names: action_hide_action is the item shown while
                // actions are hidden, and selecting it turns actions on (see onOptionsItemSelected).
                if (LocalSettingsStore.isPecsShowAction(mContext)) {

                    binding.recyclerViewPECSAction.setVisibility(View.VISIBLE);

                    // Exibe menu para esconder ação
                    if (menuItemHideAction != null) {
                        menuItemHideAction.setVisible(false);
                        menuItemShowAction.setVisible(true);
                    }

                } else {

                    binding.recyclerViewPECSAction.setVisibility(View.GONE);

                    // Exibe menu para exibir ação
                    if (menuItemHideAction != null) {
                        menuItemHideAction.setVisible(true);
                        menuItemShowAction.setVisible(false);
                    }
                }

                // When "only mine" is on, the item offered is "show all", and the other way round.
                if (LocalSettingsStore.isPecsShowOnlyUser(mContext)) {

                    if (menuItemShowAll != null) {
                        menuItemShowAll.setVisible(true);
                    }

                    if (menuItemShowOnlyUser != null) {
                        menuItemShowOnlyUser.setVisible(false);
                    }

                } else {

                    if (menuItemShowAll != null) {
                        menuItemShowAll.setVisible(false);
                    }

                    if (menuItemShowOnlyUser != null) {
                        menuItemShowOnlyUser.setVisible(true);
                    }
                }

                // Without a user the "only mine" filter cannot apply, so the preference is forced
                // off on each call and both filter items are hidden.
                if (mUser == null) {
                    LocalSettingsStore.setPecsShowOnlyUser(mContext, false);

                    if (menuItemShowOnlyUser != null) {
                        menuItemShowOnlyUser.setVisible(false);
                    }

                    if (menuItemShowAll != null) {
                        menuItemShowAll.setVisible(false);
                    }
                }

            });

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handles the home item by finishing through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        if (item.getItemId() == R.id.action_hide_action) {
            AnalyticsTracker.sendButtonAnalytics(this.mContext, "routine_view_action_show");

            AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "btn pecs action show");

            // Stores the preference first, so updateUIActionList reads the new value.
            LocalSettingsStore.setPecsShowAction(mContext, true);

            updateUIActionList();

            return true;
        }

        if (item.getItemId() == R.id.action_show_action) {
            AnalyticsTracker.sendButtonAnalytics(this.mContext, "routine_view_action_hide");

            AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "btn pecs action hide");

            LocalSettingsStore.setPecsShowAction(mContext, false);

            updateUIActionList();

            return true;
        }

        if (item.getItemId() == R.id.action_show_all_pecs) {
            AnalyticsTracker.sendButtonAnalytics(this.mContext, "action_show_user_pecs");

            AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "btn pecs card show only user");

            // Muda configuração para exibir todas
            LocalSettingsStore.setPecsShowOnlyUser(mContext, false);

            // Altera menu de exibição
            menuItemShowAll.setVisible(false);
            // The items are toggled here directly, and the reload below rebuilds the categories
            // because the category query depends on this preference.
            menuItemShowOnlyUser.setVisible(true);

            // Carrega subtítulo
            loadActionBarSubtitle();

            // Carrega PECS e cria lista novamente
            new LoadPECSFromDatabaseTask().execute();

            return true;
        }

        if (item.getItemId() == R.id.action_show_user_pecs) {
            AnalyticsTracker.sendButtonAnalytics(this.mContext, "action_show_all_pecs");

            AnalyticsTracker.sendEvent(mContext, "PecsView", "value", "btn pecs card show all");

            // Muda configuração para exibir somente as do usuário
            LocalSettingsStore.setPecsShowOnlyUser(mContext, true);

            // Altera menu de exibição
            menuItemShowAll.setVisible(true);
            // The reverse toggle; LoadPECSFromDatabaseTask then asks for the current user's
            // categories only.
            menuItemShowOnlyUser.setVisible(false);

            // Carrega subtítulo
            loadActionBarSubtitle();

            // Carrega PECS e cria lista novamente
            new LoadPECSFromDatabaseTask().execute();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Closes the screen without calling the superclass method.
        finish();
    }

    /**
     * Loads the cards for the current category or action selection off the UI thread, then
     * rebuilds the grid in onPostExecute.
     */
    class LoadPECSCardFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the query; onPostExecute hides the spinner again.
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            PECSCardDao pecsCardDao = null;
            try {
                pecsCardDao = new PECSCardDao(mContext);

                // Ids of 0 are passed when no category or action is selected.
                int categoryId = 0;
                if (mPECSCategory != null) {
                    categoryId = mPECSCategory.getId();
                }

                int actionId = 0;
                if (mPECSAction != null) {
                    actionId = mPECSAction.getId();
                }

                // The "only mine" preference is read at query time, and the result replaces the
                // list that setupRecyclerViewCards wraps.
                mPecsCardList = pecsCardDao.getAll(categoryId, actionId,
                        LocalSettingsStore.isPecsShowOnlyUser(mContext), null);

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));

            } finally {
                // The DAO is closed whether the query succeeded or failed.
                if (pecsCardDao != null) {
                    pecsCardDao.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            binding.progressBarLoading.setVisibility(View.GONE);
            // Back on the UI thread, the grid gets a new adapter over the list just loaded.
            setupRecyclerViewCards();

        }
    }

    /**
     * Loads all actions and the categories allowed by the filter, resets the selection, then
     * starts the card load and rebuilds both strips.
     */
    class LoadPECSFromDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            binding.progressBarLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            PECSCategoryDao pecsCategoryDao = null;
            PECSActionDao pecsActionDao = null;

            try {
                pecsCategoryDao = new PECSCategoryDao(mContext);

                pecsActionDao = new PECSActionDao(mContext);

                // The action list is always loaded in full; speechPECSCard also searches it to
                // find a card's action.
                mPecsActionList = pecsActionDao.getAll(null);

                // The per-user query needs a user; without one, every category is loaded.
                if ((LocalSettingsStore.isPecsShowOnlyUser(mContext)) && (mUser != null)) {
                    mPecsCategoryList = pecsCategoryDao.getAllByUser(mUser.getId());
                } else {
                    mPecsCategoryList = pecsCategoryDao.getAll();
                }

                // Clears the action so the first card load after a reload filters by category
                // only.
                mPECSAction = null;

                // The first category becomes the selection; with an empty list mPECSCategory keeps
                // whatever it held before.
                if (mPecsCategoryList.size() > 0) {
                    mPECSCategory = mPecsCategoryList.get(0);
                }

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
                Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));

            } finally {
                if (pecsCategoryDao != null) {
                    pecsCategoryDao.close();
                }
                if (pecsActionDao != null) {
                    pecsActionDao.close();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Started after this task's query has finished, so the card query sees the category
            // chosen above.
            new LoadPECSCardFromDatabaseTask().execute();

            // Both strips get new adapters over the lists just loaded, with their click handlers
            // attached again.
            setupRecyclerViewAction();
            setupRecyclerViewCategory();

            binding.progressBarLoading.setVisibility(View.GONE);
        }
    }

}
