/*
 * Shows the user's PECS cards in a list backed by the local SQLite store, with a category filter,
 * swipe-to-refresh from the server, and per-card actions for detail, edit, enable or disable, and
 * delete. LoadCardsTask reads cards and categories in the background, swaps them into the
 * activity's shared lists on the UI thread, and then refreshAdapter rebuilds the RecyclerView and
 * switches between the list and the empty layout. Filtering, returning from the editor with
 * RESULT_OK, and card selection all go through a new LoadCardsTask. Adding a card first checks a
 * stored count against a limit that depends on whether the user is pro.
 */
package br.com.melmera.rotinadivertida.pecs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.a0.x;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.PECSAction;
import br.com.melmera.rotinadivertida.entity.PECSCard;
import br.com.melmera.rotinadivertida.entity.PECSCategory;
import br.com.melmera.rotinadivertida.entity.User;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;

import app.core.shared.common.BaseActivity;
import app.core.shared.common.UserSession;
import app.core.shared.common.adapter.PECSCardAdapter;
import app.core.shared.common.adapter.PECSListRefreshCallback;
import app.core.shared.common.database.PECSActionSQLite;
import app.core.shared.common.database.PECSCardSQLite;
import app.core.shared.common.database.PECSCategorySQLite;
import app.core.shared.common.network.api.PECSCardApi;
import app.core.shared.common.network.api.ResponseCallback;
import app.core.shared.common.tutorial.TutorialHelper;
import app.core.shared.common.util.Analytics;
import app.core.shared.common.util.DialogBuilder;
import app.core.shared.common.util.LimitDialog;
import app.core.shared.common.util.MessageUtil;
import app.core.shared.common.util.NetworkUtils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import d.p.b.u;

import java.util.ArrayList;
import java.util.List;

public class PECSListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public final String tag = PECSListActivity.class.getSimpleName();

    /**
     * Self-references so inner classes, lambdas and the static helpers can reach the activity as a
     * Context or Activity without qualified this.
     */
    public Context context = this;
    public Activity activity = this;
    public User user;

    public ActionBar actionBar;
    public ProgressBar progressBar;
    public LinearLayout emptyListLayout;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public ExtendedFloatingActionButton addButton;
    public PECSCardAdapter adapter;

    public ProgressDialog progressDialog;

    public AlertDialog filterDialog;
    /**
     * Parallel to categories: entry i is the name of categories.get(i), so a filter dialog pick
     * can be used directly as an index into categories.
     */
    public CharSequence[] categoryNames;
    public List<PECSCard> cards = new ArrayList<>();
    public List<PECSCategory> categories = new ArrayList<>();
    public PECSCategory selectedCategory = new PECSCategory();
    public PECSAction selectedAction = new PECSAction();
    /**
     * Checked row of the filter dialog; -1 makes setSingleChoiceItems show no row checked until a
     * load finds a category whose name matches selectedCategory.
     */
    public int selectedCategoryIndex = -1;
    /**
     * Holds a card's active flag from before an enable or disable click, so cancelling the
     * confirmation can put it back; one field serves the single dialog open at a time.
     */
    private boolean activeBeforeToggle;

    /**
     * Loads the cards and categories from the local database.
     */
    public class LoadCardsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                PECSCardSQLite pecsCardSQLite = new PECSCardSQLite(context);
                PECSActionSQLite pecsActionSQLite = new PECSActionSQLite(context);
                PECSCategorySQLite pecsCategorySQLite = new PECSCategorySQLite(context);

                int idCategory = selectedCategory != null ? selectedCategory.id : 0;
                int idAction = selectedAction != null ? selectedAction.id : 0;

                List<PECSCard> loadedCards = pecsCardSQLite.getList(idCategory, idAction, true, null);
                List<PECSCategory> loadedCategories = new ArrayList<>();

                // Synthetic first category with id 0 and position 0, so index 0 of the filter
                // dialog is always this entry and choosing it passes category id 0 to the card
                // query.
                PECSCategory category = new PECSCategory();
                category.id = 0;
                category.position = 0;
                category.readonly = true;
                category.name = "Todos";
                category.image = "https://cdn.example/pecs/pecs_category_all.jpg?alt=media&token=<storage-token>";
                category.active = true;
                loadedCategories.add(category);
                // Stored categories follow the synthetic entry, so a stored category's dialog
                // index is one more than its index in the database result.
                loadedCategories.addAll(pecsCategorySQLite.getList(null));

                Log.d(tag, "pecsCardList:" + loadedCards.size());

                // Attaches the full category and action objects to each card; ids of 0 or below
                // are taken as unset and get no lookup.
                for (PECSCard card : loadedCards) {

                    if (card.getCategoryId() > 0) {
                        card.pecsCategory = pecsCategorySQLite.getById(card.getCategoryId());
                    }

                    if (card.getActionId() > 0) {
                        card.pecsAction = pecsActionSQLite.getById(card.getActionId());
                    }
                }

                // doInBackground runs on a worker thread, so the lists and the action bar must be
                // updated through the UI thread.
                runOnUiThread(() -> {
                    // Both this Runnable and onPostExecute are posted to the main thread's queue,
                    // and this one is posted first, so onPostExecute sees the new lists.
                    cards = loadedCards;
                    categories = loadedCategories;
                    updateTitle();
                });

            } catch (Exception e) {
                x.c1(e);
                MessageUtil.showAlert(activity, getString(R.string.msg_error_complete_request));
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {

            // Rebuilds the adapter from the lists just swapped in, which also hides the progress
            // bar and picks the list or the empty layout.
            refreshAdapter(PECSListActivity.this);

            try {

                categoryNames = new CharSequence[categories.size()];

                int index = 0;

                for (PECSCategory category : categories) {

                    if (selectedCategory != null && category.name.equals(selectedCategory.name)) {
                        selectedCategoryIndex = index;
                    }

                    categoryNames[index] = category.name;
                    index++;
                }

            } catch (Exception e) {
                x.c1(e);
            }

            PECSListActivity.this.progressBar.setVisibility(View.GONE);
        }

        public void updateTitle() {

            if (actionBar != null) {

                String tot = getString(R.string.label_total_list) + ": " + cards.size();
                actionBar.p(tot);

                String title = getString(R.string.title_screen_pecs_view);

                if (selectedCategory.id > 0) {
                    title += " " + selectedCategory.name;
                }

                actionBar.q(title);
            }
        }
    }

    /**
     * Static so API callbacks can report a failure using only the activity reference; the message
     * reads "<code> - <message>".
     */
    public static void showError(PECSListActivity activity, int errorCode, String message) {
        try {
            activity.progressBar.setVisibility(View.GONE);
            MessageUtil.showMessage(activity.activity, errorCode + " - " + message);
        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Creates a new layout manager and a new adapter over the current cards on each call and
     * rewires the card click handler to onCardAction. A null or empty list shows emptyListLayout
     * in place of the RecyclerView.
     */
    public static void refreshAdapter(PECSListActivity activity) {

        try {

            LinearLayoutManager llm = new LinearLayoutManager(activity.context);
            activity.recyclerView.setLayoutManager(llm);
            activity.recyclerView.setHasFixedSize(false);
            activity.adapter = new PECSCardAdapter(activity.activity, activity.cards);
            activity.recyclerView.setAdapter(activity.adapter);
            activity.adapter.clickListener = activity::onCardAction;
            activity.swipeRefresh.setRefreshing(false);

            if (activity.cards != null && activity.cards.size() > 0) {

                if (activity.activity != null) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.swipeRefresh.setRefreshing(false);
                    activity.recyclerView.setVisibility(View.VISIBLE);
                    activity.emptyListLayout.setVisibility(View.GONE);
                }

            } else {

                if (activity.activity != null) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.swipeRefresh.setRefreshing(false);
                    activity.recyclerView.setVisibility(View.GONE);
                    activity.emptyListLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pecs_list);

        try {

            Analytics.logScreen(this, "parent / pecs / list");

            this.user = UserSession.getUser(context);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            y(toolbar);

            actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_pecs_view));

            this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // The listener reads addButton only when a scroll happens, so assigning addButton a
            // few lines later is enough.
            this.recyclerView.h(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Shrink the button while scrolling down, extend it again when scrolling up
                    if (dy > 0 && addButton.E) {
                        addButton.p();
                        return;
                    }
                    if (dy < 0 && !addButton.E) {
                        addButton.l();
                    }
                }
            });
            this.progressBar = (ProgressBar) findViewById(R.id.progressBarLoading);
            this.emptyListLayout = (LinearLayout) findViewById(R.id.includeEmptyList);
            this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

            this.addButton = (ExtendedFloatingActionButton) findViewById(R.id.fabAddNew);
            this.addButton.setOnClickListener(this::onAddNewClick);

            // The add-button hint appears only the first time; the key is marked shown right after
            // the hint is shown, so later launches skip it.
            boolean doShowHint = !TutorialHelper.wasShown(activity, "key_button_add_new_pecs");

            if (doShowHint) {
                addButton.p();
                TutorialHelper.show(
                        activity,
                        TutorialHelper.createTarget(
                                addButton,
                                getString(R.string.tutorial_title_new_pecs_card),
                                getString(R.string.tutorial_text_new_pecs_card),
                                true, 40, true
                        ),
                        null
                );

                TutorialHelper.setShown(activity, "key_button_add_new_pecs", true);
            }

            this.swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            this.swipeRefresh.setOnRefreshListener(this);

            // The first load starts once every view the task touches (progress bar, swipe layout,
            // recycler, empty layout) has been assigned.
            new LoadCardsTask().execute();

        } catch (Exception e) {
            x.c1(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session user so the pro check in onAddNewClick uses the current account
        // state after returning from other screens.
        user = UserSession.getUser(activity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actions_pecs_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_filter) {
            // Before the first load finishes, categories is empty and the filter item does
            // nothing. A second dialog is not built while one is already showing.
            if (categories.size() > 0) {
                if (filterDialog == null || !filterDialog.isShowing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so the dialog closes only through a category pick or Cancel.
                    builder.setCancelable(false);

                    builder.setSingleChoiceItems(categoryNames, selectedCategoryIndex, (dialog, which) -> {
                        selectCategory(which);
                        dialog.dismiss();
                    });

                    builder.setNegativeButton(getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss());

                    filterDialog = builder.create();
                    filterDialog.setTitle(getString(R.string.label_category));
                    filterDialog.show();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is used both by onAddNewClick and by the edit action in onCardAction; a
        // reload happens only when the editor returns RESULT_OK.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    new LoadCardsTask().execute();
                } catch (Exception e) {
                    x.c1(e);
                    MessageUtil.showAlert(activity, getString(R.string.msg_error_complete_request));
                }
            }
        }
    }

    public final void selectCategory(int index) {
        try {

            selectedCategoryIndex = index;
            selectedCategory = categories.get(index);

            new LoadCardsTask().execute();

        } catch (Exception e) {
            x.c1(e);
        }
    }

    public final void deleteCard(PECSCard card) {

        progressDialog = x.U1(context, getString(R.string.msg_removing_data));

        // The server delete comes first; the local row and the in-memory entry are removed only in
        // onSuccess.
        PECSCardApi.deleteCard(context, card.id, new ResponseCallback<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse response) {

                try {
                    // A failing local delete is caught here, so the card is still removed from the
                    // list shown on screen.
                    PECSCardSQLite cardStore = new PECSCardSQLite(context);
                    cardStore.delete(card);

                } catch (Exception e) {
                    x.c1(e);
                }

                cards.remove(card);
                x.A(progressDialog);
                refreshAdapter(PECSListActivity.this);
            }

            @Override
            public void onError(int errorCode, String message) {
                x.A(progressDialog);
                showError(PECSListActivity.this, errorCode, message);
            }

            @Override
            public void onUnauthorized(int errorCode, String message) {
                progressBar.setVisibility(View.GONE);
                x.A(progressDialog);

                // An unauthorized reply ends the session locally before the message is shown.
                UserSession.logout(context);
                d.b.c.a.a_2.w(errorCode, " - ", message, activity);
            }
        });
    }

    /**
     * Checks the account limit and opens the edit form
     */
    public void onAddNewClick(View view) {

        try {

            PECSCardSQLite cardStore = new PECSCardSQLite(context);
            d.j.d.h0.f_2 config = d.j.d.h0.f_2.d();

            // Counts the stored cards of the session user. Each branch shows its own message and
            // returns before the editor opens.
            int count = cardStore.count(this.user.id);

            // Free accounts use the "limit_pecs" value and pro accounts use "limit_pecs_pro".
            // Example: a free user with 10 cards and a limit of 10 gets the limit dialog, while a
            // pro user with 10 cards and a limit of 50 reaches the editor.
            if (!user.isPro() && count >= config.e("limit_pecs")) {

                String limit = getString(R.string.msg_limit_register_free_account_is);
                limit += " " + config.e("limit_pecs");

                LimitDialog limitDialog = new LimitDialog();
                limitDialog.message = limit;
                limitDialog.show(activity);

                return;
            }
            else if (user.isPro() && count >= config.e("limit_pecs_pro")) {
                String limit = getString(R.string.msg_limit_register_is);
                limit += " " + config.e("limit_pecs_pro");
                MessageUtil.showAlert(activity, limit);

                return;
            }

            Intent edit = new Intent(context, PECSEditActivity.class);
            startActivityForResult(edit, 1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Refresh cards list on swipe action
     */
    @Override
    public void onRefresh() {

        try {

            // Without a connection only a message is shown and no fetch starts.
            if (!NetworkUtils.isConnected(context)) {
                MessageUtil.showMessage(activity, getString(R.string.msg_error_internet_connection));

            } else {

                progressBar.setVisibility(View.VISIBLE);
                // Results go to PECSListRefreshCallback, which gets this activity; the session
                // user is read again here, not taken from the user field.
                PECSCardApi.fetchCards(context, false, UserSession.getUser(context).id, false, new PECSListRefreshCallback(this));
            }

        } catch (Exception e) {

            x.c1(e);
            progressBar.setVisibility(View.GONE);
            MessageUtil.showAlert(activity, getString(R.string.msg_error_complete_request));
        }
    }

    public void onCardAction(View view, int position) {

        // The position indexes the adapter's items, the list the current adapter was built from in
        // refreshAdapter.
        PECSCard card = adapter.items.get(position);
        Intent intent = null;

        // Tapping the row and tapping the info icon both open the same detail dialog.
        if (view.getId() == R.id.relativeLayoutClick) {
            showCardDetail(card);

        } else if (view.getId() == R.id.imageViewInfo) {
            showCardDetail(card);

        } else if (view.getId() == R.id.imageViewEdit) {
            intent = new Intent(context, PECSEditActivity.class);
            intent.putExtra("extraPECSCardObj", card);

        } else if (view.getId() == R.id.imageViewEnable) {
            // The new state is set on the card before the confirmation, so the dialog text and the
            // logged event reflect the state being requested. Cancelling restores
            // activeBeforeToggle.
            activeBeforeToggle = card.active;
            card.active = true;
            toggleCardStatus(card);

        } else if (view.getId() == R.id.imageViewDisable) {
            activeBeforeToggle = card.active;
            card.active = false;
            toggleCardStatus(card);

        } else if (view.getId() == R.id.imageViewDelete) {
            confirmDelete(card);
        }

        // Only the edit action opens a screen; it uses request code 1 so that saving reloads the
        // list.
        if (intent != null) {
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(0, 0);
        }
    }

    public final void confirmDelete(PECSCard card) {

        try {

            Analytics.logScreen(this, "parent / pecs / delete");

            DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(context);
            builder.title = getString(R.string.dialog_title_confirmation);
            builder.setMessage(R.string.dialog_confirm_delete_register);
            builder.style = DialogBuilder.DialogStyle.SIDE;
            builder.setType(DialogBuilder.DialogType.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, dialog -> dialog.dismiss());

            // The card is deleted only when the user confirms, and the dialog cannot be dismissed
            // by cancelling it.
            builder.setPositiveButton(R.string.btn_delete, dialog -> {
                Analytics.logEvent(context, "Pecs", "value", "pecs delete confirm");
                deleteCard(card);
                dialog.dismiss();
            });

            builder.cancelable = false;
            builder.show();

        } catch (Exception e) {
            x.c1(e);
        }
    }

    public final void toggleCardStatus(PECSCard card) {

        try {

            Analytics.logScreen(this, "parent / pecs / status");

            // Reads card.active after onCardAction has already changed it. Example: a disable
            // click leaves active false, so the text ends with the disable label.
            String strStatus = getString(R.string.label_disable_lower);
            if (card.active) {
                strStatus = getString(R.string.label_enable_lower);
            }

            DialogBuilder.ConfirmDialogBuilder builder = new DialogBuilder.ConfirmDialogBuilder(context);
            builder.title = getString(R.string.dialog_title_confirmation);
            builder.message = getString(R.string.dialog_confirm_update_status) + " " + strStatus;
            builder.setType(DialogBuilder.DialogType.CONFIRM);
            builder.setNegativeButton(R.string.btn_cancel, dialog -> {
                // Restores the flag recorded in onCardAction, so a cancelled change leaves the
                // card as it was.
                card.active = activeBeforeToggle;
                dialog.dismiss();
            });

            builder.setPositiveButton(R.string.btn_yes, dialog -> confirmStatusChange(card, dialog));

            builder.cancelable = false;
            builder.show();

        } catch (Exception e) {
            x.c1(e);
        }
    }

    /**
     * Runs on a positive answer: logs the requested state, "active" or "inative", and closes the
     * dialog; card.active keeps the value set in onCardAction.
     */
    public void confirmStatusChange(PECSCard card, Dialog dialog) {
        Analytics.logEvent(context, "Pecs", "value", "pecs status confirm - " + (card.active ? "active" : "inative"));
        dialog.dismiss();
    }

    public final void showCardDetail(PECSCard card) {

        try {

            Analytics.logScreen(this, "parent / pecs / info");

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            // The detail dialog uses a custom title view and one row built from the task/routine
            // detail row layout.
            View dialogView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_detail, null);
            TextView textViewTitle = (TextView) dialogView.findViewById(R.id.textViewTitle);
            textViewTitle.setTextColor(ContextCompat.c(context, R.color.colorPrimary));
            textViewTitle.setText(card.getName(context));

            LinearLayout linearLayoutList = (LinearLayout) dialogView.findViewById(R.id.linearLayoutList);

            View rowView = activity.getLayoutInflater().inflate(R.layout.custom_dialog_task_routine_detail, null, false);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.imageViewImage);
            TextView textViewName = (TextView) rowView.findViewById(R.id.textViewName);
            TextView textViewStatus = (TextView) rowView.findViewById(R.id.textViewStatus);

            // The image is loaded only when the card has a non-empty image value; otherwise the
            // row's ImageView keeps its layout default.
            if (!MessageUtil.isEmpty(card.image)) {
                u.d().e(card.image).c(imageView, null);
            }

            textViewName.setText(card.getName(context));

            // Status text is green for enabled cards and red for disabled ones, taken from
            // card.active at the moment the dialog opens.
            if (card.active) {
                textViewStatus.setText(context.getString(R.string.label_enabled));
                textViewStatus.setTextColor(ContextCompat.c(context, R.color.md_green_700));
            } else {
                textViewStatus.setText(context.getString(R.string.label_disabled));
                textViewStatus.setTextColor(ContextCompat.c(context, R.color.md_red_800));
            }

            linearLayoutList.addView(rowView);

            dialogBuilder.setView(dialogView);
            dialogBuilder.setNegativeButton(getString(R.string.btn_close), (dialog, which) -> dialog.dismiss());

            AlertDialog dialog = dialogBuilder.create();
            // Must be called before show(). Without a title bar the custom textViewTitle is the
            // only title shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();

        } catch (Exception e) {
            x.c1(e);
        }
    }
}
