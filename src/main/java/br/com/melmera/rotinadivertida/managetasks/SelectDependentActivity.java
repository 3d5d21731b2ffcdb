/*
 * Lists the logged-in user's dependents with their routine counts and opens RoutineTasksActivity
 * for the dependent picked. onCreate reads an optional routine extra, sets up the toolbar, swipe
 * refresh and add button, and starts LoadDependentsTask. The task loads the dependents and counts
 * in the background, and its onPostExecute either opens the task screen directly when there is
 * exactly one dependent, finishing this one, or shows the list. A swipe refresh and an OK result
 * from a child screen both run the same task again. The routine extra is passed on unchanged to
 * the task screen.
 */
package br.com.melmera.rotinadivertida.managetasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.dependent.DependentActivity;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;
import br.com.melmera.rotinadivertida.entity.User;

import app.common.shared.core.BaseActivity;
import app.common.shared.core.UserSession;
import app.common.shared.core.data.DependentDao;
import app.common.shared.core.data.RoutineDao;
import app.common.shared.core.ui.DependentAdapter;
import app.common.shared.core.util.Analytics;
import app.common.shared.core.util.MessageUtil;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * h() below is the refresh callback; it starts a new load.
 */
public class SelectDependentActivity extends BaseActivity implements SwipeRefreshLayout.h_2
{
    public Context context = this;
    public Activity activity = this;

    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar progressBar;
    public RecyclerView dependentsList;
    public LinearLayout emptyListLayout;
    public ExtendedFloatingActionButton addDependentButton;

    public User currentUser;
    /**
     * Stays null unless the extras carry a routine; openRoutineTasks forwards it only when it is
     * set.
     */
    public Routine routine;

    // -- adaptadores
    public DependentAdapter dependentsAdapter;

    /**
     * Replaced by each load, while the adapter gets the list passed to showList.
     */
    public List<Dependent> dependents = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dependent_manage);

        try
        {
            Analytics.logScreen(this, "parent / manage tasks / select dependent");

            // Its id selects the dependents; if it is null, the background step throws and ends up
            // in that step's catch block.
            currentUser = UserSession.getLoggedUser(context);

            // -- action bar
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);

            b.b.k.a_2 actionBar = v();
            actionBar.m(true);
            actionBar.q(getString(R.string.title_screen_select_dependent));
            actionBar.p(getString(R.string.subtitle_screen_select_dependent));

            // -- pegar extras
            if (getIntent().getExtras() != null)
            {
                if (getIntent().hasExtra("extraRoutineObj"))
                {
                    routine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
                }
            }

            // -- barra de progresso
            progressBar = findViewById(R.id.progressBarLoading);

            emptyListLayout = findViewById(R.id.includeEmptyList);

            // -- swipe refresh
            swipeRefresh = findViewById(R.id.swipeRefreshLayout);
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
            swipeRefresh.setOnRefreshListener(this);

            // -- carregando dados
            new LoadDependentsTask().execute();

            addDependentButton = findViewById(R.id.fabAddDependent);
            addDependentButton.setOnClickListener(view -> {
                try
                {
                    Analytics.logEvent(context, "RoutineTask", "value", "btn create new dependent");
                    Intent intent = new Intent(context, DependentActivity.class);
                    // Uses request code 1, the same code as RoutineTasksActivity, so
                    // onActivityResult handles results from both screens alike.
                    startActivityForResult(intent, 1);

                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            });

            // -- lista de dependentes: ocultar/mostrar o botao ao rolar
            dependentsList = findViewById(R.id.recyclerViewDependents);
            dependentsList.h(new RecyclerView.q()
            {
                @Override
                public void b(RecyclerView recyclerView, int dx, int dy)
                {
                    // A downward scroll (positive dy) and an upward scroll call different button
                    // methods, each only when the button's E flag is in the matching state, so
                    // repeated scroll events don't repeat the call.
                    if (dy > 0 && addDependentButton.E)
                    {
                        addDependentButton.p();
                    }
                    else if (dy < 0 && !addDependentButton.E)
                    {
                        addDependentButton.l();
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)
        {
            try
            {
                // RESULT_OK, which RoutineTasksActivity returns on back or home, reloads the list;
                // RESULT_CANCELED leaves this screen as well.
                if (resultCode == Activity.RESULT_OK)
                {
                    // -- atualizar a lista
                    new LoadDependentsTask().execute();
                }
                else if (resultCode == Activity.RESULT_CANCELED)
                {
                    onBackPressed();
                }
            }
            catch (Exception x)
            {
                x.printStackTrace();
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    public class LoadDependentsTask extends AsyncTask<Void,Void,Void>
    {

        @Override
        public void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            try
            {
                DependentDao dependentDao = new DependentDao(context);
                RoutineDao routineDao = new RoutineDao(context);
                // One count query runs per dependent to fill countRoutines, so the number of
                // queries grows with the number of dependents.
                dependents = dependentDao.listByUser(currentUser.id);

                for (Dependent d : dependents)
                {
                    d.countRoutines = routineDao.countByDependent(d.id);
                }
            }
            catch (Exception x)
            {
                x.printStackTrace();
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void avoid)
        {
            progressBar.setVisibility(View.GONE);
            // Exactly one dependent skips the list and opens its tasks directly, finishing this
            // screen. Zero or several dependents show the list, and zero shows the empty layout.
            if (dependents != null && dependents.size() == 1)
            {
                openRoutineTasks(dependents.get(0), true);
            }
            else
            {
                showList(dependents, dependentsList);
            }
        }
    }

    /**
     * Each call builds a new layout manager and adapter, stops the refresh spinner, and switches
     * between the list and the empty layout.
     */
    private void showList(final List<Dependent> dependents, RecyclerView listRecycler)
    {
        try
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            listRecycler.setLayoutManager(layoutManager);
            listRecycler.setHasFixedSize(false);

            // -- constroi adapter
            dependentsAdapter = new DependentAdapter(activity, dependents);
            listRecycler.setAdapter(dependentsAdapter);

            // -- listeners
            dependentsAdapter.onItemClickListener = (view, position) -> onDependentSelected(view, position);

            // -- ocultar o swipe refresh
            swipeRefresh.setRefreshing(false);

            // -- mostrar ou ocultar lista
            if (dependents == null || dependents.size() == 0)
            {
                if (activity != null)
                {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                    // -- mostrar mensagem de vazio
                    listRecycler.setVisibility(View.GONE);
                    emptyListLayout.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                if (activity != null)
                {
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    listRecycler.setVisibility(View.VISIBLE);
                    emptyListLayout.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onDependentSelected(View view, int position)
    {
        Analytics.logEvent(context, "RoutineTask", "value", "select dependent");
        Dependent dependent = dependentsAdapter.dependents.get(position);
        openRoutineTasks(dependent, false);
    }

    /**
     * With callFinish true this screen finishes right after starting the task screen, so the back
     * stack skips it.
     */
    public final void openRoutineTasks(Dependent dependent, boolean callFinish)
    {
        Intent intent = new Intent(context, RoutineTasksActivity.class);
        intent.putExtra("extraDependentObj", dependent);
        if (routine != null)
        {
            intent.putExtra("extraRoutineObj", routine);
        }
        startActivityForResult(intent, 1);

        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        if (callFinish)
        {
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating any items, so the toolbar shows no menu entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // android.R.id.home is the toolbar's up arrow; it leaves through the same path as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void h()
    {
        new LoadDependentsTask().execute();
    }

    @Override
    public void onBackPressed()
    {
        // Finishes without setting a result, unlike RoutineTasksActivity, which reports RESULT_OK.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
