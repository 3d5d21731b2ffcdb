/*
 * Shows one dependent's routines as swipeable pages, one per routine, each listing that routine's
 * tasks. onCreate reads the dependent and an optional routine from the intent extras, wires the
 * buttons, toolbar and header, and then calls loadRoutines. loadRoutines runs LoadRoutinesTask,
 * whose background step fills routines and picks currentIndex; its onPostExecute hands off to
 * setupViewPager, which builds a fresh pager adapter and jumps to that index. The activity fields
 * routines, currentIndex, currentRoutine and requestedRoutine are shared by the task, the adapter
 * and the arrows, so the adapter is built only after a load. An OK result from AddTaskActivity
 * repeats the whole load.
 */
package br.com.melmera.rotinadivertida.managetasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.a0.x;
import b.n.d.r;
import b.n.d.w;

import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.SplashActivity;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.Routine;

import app.common.shared.core.BaseActivity;
import app.common.shared.core.data.RoutineDao;
import app.common.shared.core.tutorial.TutorialHelper;
import app.common.shared.core.ui.RoutinePageChangeListener;
import app.common.shared.core.ui.RoutineTasksFragment;
import app.common.shared.core.util.Analytics;
import app.common.shared.core.util.DateFormatter;
import app.common.shared.core.util.MessageUtil;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import d.p.b.u;
import d.p.b.y;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoutineTasksActivity extends BaseActivity
{
    /**
     * Both fields refer to this instance; the lambdas, the nested task and the adapter reach the
     * activity through them.
     */
    public Context context = this;
    public Activity activity = this;

    public ProgressBar progressBar;

    public TextView dependentNameView;
    public ViewPager viewPager;
    public ImageView previousButton, nextButton;
    public ExtendedFloatingActionButton addTaskButton;
    public FloatingActionButton homeButton;

    public Dependent dependent;
    /**
     * Holds the routine from the extras; if there is none, the first load sets it to
     * currentRoutine, and the add-task button forwards it to AddTaskActivity.
     */
    public Routine requestedRoutine;
    /**
     * Tints the toolbar, but only while setUpToolbar runs in onCreate, so a routine chosen later
     * by weekday does not recolor it.
     */
    public Routine currentRoutine;

    /**
     * Replaced as a whole by each load; the page count, the page titles and the arrow limits all
     * read it.
     */
    public List<Routine> routines = new ArrayList<>();
    /**
     * Index of the page to open; it stays at its previous value (0 at first) when no routine id
     * matches.
     */
    public int currentIndex = 0;

    /**********
     * ADAPTER
     **********/
    public w pagerAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_tasks);

        try
        {
            Analytics.logScreen(activity, "parent / manage tasks / routine task list");

            // -- pegar extras, importante: sem o dependente, nada acontece
            if (getIntent().getExtras() != null)
            {
                if (getIntent().hasExtra("extraDependentObj"))
                {
                    this.dependent = (Dependent) getIntent().getSerializableExtra("extraDependentObj");
                }
                if (getIntent().hasExtra("extraRoutineObj"))
                {
                    requestedRoutine = (Routine) getIntent().getSerializableExtra("extraRoutineObj");
                    currentRoutine = requestedRoutine;
                }
            }
            // Without a dependent nothing can be shown: onBackPressed reports RESULT_OK and
            // finishes, and the return skips all view setup.
            if (dependent == null)
            {
                MessageUtil.showMessage(activity, getString(R.string.routine_msg_error_no_selected_dependent));
                onBackPressed();
                return;
            }

            // Runs after the extras are read, because it needs currentRoutine for the color and
            // dependent.name for the header.
            setUpToolbar();

            dependentNameView = findViewById(R.id.textViewDependent);

            /* componentes da página */
            previousButton = findViewById(R.id.imageViewPrevious);
            nextButton = findViewById(R.id.imageViewNext);
            viewPager = findViewById(R.id.viewPager);
            progressBar = findViewById(R.id.progressBarLoading);
            addTaskButton = findViewById(R.id.fabAddRoutineTask);
            // Starts AddTaskActivity with request code 1; onActivityResult reloads the routines
            // when it returns RESULT_OK.
            addTaskButton.setOnClickListener(view -> {
                try
                {
                    Analytics.logEvent(context, "RoutineTask", "value", "btn add task to routine");
                    Intent intent = new Intent(context, AddTaskActivity.class);
                    intent.putExtra("extraDependentObj", dependent);
                    intent.putExtra("extraRoutineObj", requestedRoutine);
                    startActivityForResult(intent, 1);

                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                catch (Exception ex)
                {
                    x.c1(ex);
                }
            });

            homeButton = findViewById(R.id.fabHomeDependent);
            homeButton.setOnClickListener(view -> {
                try
                {
                    Analytics.logEvent(context, "RoutineTask", "value", "btn go to home dependent");
                    // Reports RESULT_OK and closes this screen before SplashActivity is started
                    // with the same dependent; the slide transition applies to that start.
                    setResult(Activity.RESULT_OK);
                    finish();
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("extraDependentObj", dependent);
                    startActivity(intent);

                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                catch (Exception ex)
                {
                    x.c1(ex);
                }
            });

            // -- preencher items de informacao da tela
            dependentNameView.setText(dependent.name);

            // -- tutorial
            Activity tutorialActivity = this.activity;
            ExtendedFloatingActionButton tutorialAddButton = addTaskButton;
            FloatingActionButton tutorialHomeButton = homeButton;
            // The sequence runs only while TutorialHelper reports this key as not yet shown, and
            // it targets the add button first and then the home button.
            if (!TutorialHelper.isSequenceShown(tutorialActivity, "key_sequence_manage_tasks_activity"))
            {
                tutorialAddButton.p();
                TutorialHelper.showSequence(tutorialActivity, "key_sequence_manage_tasks_activity", null,
                        TutorialHelper.createTarget(tutorialAddButton, tutorialActivity.getString(R.string.tutorial_title_add_tasks),
                                tutorialActivity.getString(R.string.tutorial_text_add_tasks), true, 40, true),
                        TutorialHelper.createTarget(tutorialHomeButton, tutorialActivity.getString(R.string.tutorial_title_home_dependent),
                                tutorialActivity.getString(R.string.tutorial_text_home_dependent), true, 28, true));
            }

            // -- carregando dados, rotinas
            loadRoutines();
        }
        catch (Exception ex)
        {
            // Any failure during setup shows the generic error message and closes the screen.
            x.c1(ex);
            MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            finish();
        }
    }

    public final void setUpToolbar()
    {
        try
        {
            Toolbar toolbar = findViewById(R.id.toolbar);
            y(toolbar);

            if (currentRoutine != null)
            {
                // Color.parseColor throws on an unparseable string; the catch below then keeps the
                // default colors and skips showDependentHeader, so the header stays unfilled.
                int toolbarColor = Color.parseColor(currentRoutine.color);
                int statusBarColor = MessageUtil.darkenColor(toolbarColor);

                toolbar.setBackgroundColor(toolbarColor);
                Window window = this.getWindow();
                // The translucent flag has to be cleared and the bar-background flag set, or
                // setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
            }

            showDependentHeader();
        }
        catch (Exception ex)
        {
            x.c1(ex);
            MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
        }
    }

    /**
     * Fills the custom views inside the toolbar: the back image goes through onBackPressed, so it
     * also reports RESULT_OK.
     */
    public void showDependentHeader()
    {
        try
        {
            // -- id das views
            v().n(false);

            ImageView backButton = findViewById(R.id.imageViewBack);
            CircleImageView circleImageViewAvatar = findViewById(R.id.circleImageViewAvatar);
            TextView textViewTitle = findViewById(R.id.textViewTitle);
            TextView textViewSubtitle = findViewById(R.id.textViewSubtitle);

            // -- custom view
            backButton.setOnClickListener(v -> onBackPressed());

            textViewTitle.setText(getString(R.string.title_screen_routine_tasks));
            textViewSubtitle.setText(dependent.name);

            // -- mostrando imagem do avatar
            if (circleImageViewAvatar != null)
            {
                // -- mostrando avatar
                circleImageViewAvatar.setVisibility(View.VISIBLE);

                // -- foto do dep
                y request = u.d().e(dependent.photo);
                // Two drawables, ic_user and no_image, are set on the request for dependent.photo
                // before it is sent to the avatar view.
                request.d(R.drawable.ic_user);
                request.a(R.drawable.no_image);
                request.c(circleImageViewAvatar, null);
            }
        }
        catch (Exception ex)
        {
            x.c1(ex);
        }
    }

    public void loadRoutines()
    {
        // An AsyncTask can execute only once, so every load, including reloads from
        // onActivityResult, makes a new task.
        LoadRoutinesTask loadList = new LoadRoutinesTask();
        loadList.execute();
    }

    public class LoadRoutinesTask extends AsyncTask<Void,Void,Void>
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
                RoutineDao routineDao = new RoutineDao(context);

                routines = routineDao.listRoutines(true);

                // -- acertar indice
                // -- obter dia da semana
                if (currentRoutine == null)
                {
                    int weekday = DateFormatter.getDayOfWeek(new Date()) - 1;
                    for (Routine r : routines)
                    {
                        if (weekday == r.weekday)
                        {
                            currentRoutine = r;
                            break;
                        }
                    }
                }

                // -- indice da rotina atual
                Routine requestedRoutine = RoutineTasksActivity.this.requestedRoutine != null ? RoutineTasksActivity.this.requestedRoutine : (RoutineTasksActivity.this.requestedRoutine = currentRoutine);
                // Matches by id, not by reference. For example, routine ids [4, 7, 9] and a
                // requested id of 7 give currentIndex 1.
                if (requestedRoutine != null)
                {
                    for (int index = 0; index < routines.size(); index++)
                    {
                        Routine r = routines.get(index);
                        if (requestedRoutine.id == r.id)
                        {
                            currentIndex = index;
                            break;
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                x.c1(ex);
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }

            return null;
        }

        @Override
        public void onPostExecute(Void voids)
        {
            try
            {
                // Runs on the main thread; even after a background failure the pager is built from
                // whatever routines holds.
                progressBar.setVisibility(View.GONE);
                setupViewPager(RoutineTasksActivity.this);
            }
            catch (Exception ex)
            {
                x.c1(ex);
            }
        }
    }

    /**
     * Static, so it reaches everything through the activity parameter; it is called only after a
     * load has finished.
     */
    public static void setupViewPager(RoutineTasksActivity activity)
    {
        activity.updateNavigationArrows(activity.currentIndex);
        // -- listeners dos icones
        activity.previousButton.setOnClickListener(view -> activity.viewPager.setCurrentItem(activity.currentIndex - 1));
        activity.nextButton.setOnClickListener(view -> activity.viewPager.setCurrentItem(activity.currentIndex + 1));

        // -- page listener
        boolean firstSetup = activity.pagerAdapter == null;
        activity.pagerAdapter = activity.new RoutineTaskPagerAdapter(activity.q(), 1);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.viewPager.setCurrentItem(activity.currentIndex);
        if (firstSetup)
        {
            activity.viewPager.b(new RoutinePageChangeListener(activity));
        }

        // -- tab layout
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // The tab titles come from RoutineTaskPagerAdapter, which uses each routine's getTitle.
        tabLayout.setupWithViewPager(activity.viewPager);
    }

    /**
     * Resets both arrows to the enabled color, then greys out the ends. With 3 routines, position
     * 0 greys previous, position 2 greys next, and position 1 leaves both. With one routine both
     * are greyed, and with an empty list size-1 is -1, so next is greyed too.
     */
    public final void updateNavigationArrows(int position)
    {
        previousButton.setClickable(true);
        previousButton.setColorFilter(b.j.f.a_2.c(context, R.color.colorIcon));
        nextButton.setClickable(true);
        nextButton.setColorFilter(b.j.f.a_2.c(context, R.color.colorIcon));

        if (position <= 0)
        {
            previousButton.setClickable(false);
            previousButton.setColorFilter(b.j.f.a_2.c(context, R.color.greyExtraLight));
        }
        if (position >= routines.size() - 1)
        {
            nextButton.setClickable(false);
            nextButton.setColorFilter(b.j.f.a_2.c(context, R.color.greyExtraLight));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one used to start AddTaskActivity.
        if (requestCode == 1)
        {
            try
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    // -- atualizar a lista
                    loadRoutines();
                }
                else if (resultCode == Activity.RESULT_CANCELED + 1)
                {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            }
            catch (Exception ex)
            {
                x.c1(ex);
                MessageUtil.showMessage(activity, getString(R.string.msg_error_complete_request));
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back always reports RESULT_OK, which makes SelectDependentActivity reload its
        // dependents.
        setResult(Activity.RESULT_OK);
        finish();

        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /***************
     * ADAPTERs
     ***************/

    public class RoutineTaskPagerAdapter extends w
    {
        public RoutineTaskPagerAdapter(r fm, int behavior)
        {
            super(fm, behavior);
        }

        @Override
        public int c()
        {
            // One page per routine.
            return routines.size();
        }

        /**
         * Each page fragment gets the dependent and its routine in a Bundle. The add button goes
         * into a static field of RoutineTasksFragment, so every page shares the same reference.
         */
        @Override
        public Fragment k(int position)
        {
            Dependent dependent = RoutineTasksActivity.this.dependent;
            Routine routine = routines.get(position);
            ExtendedFloatingActionButton button = addTaskButton;
            Fragment fragment = new RoutineTasksFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ARG_DEPENDENT", dependent);
            bundle.putSerializable("ARG_ROUTINE", routine);
            fragment.y0(bundle);
            RoutineTasksFragment.addTaskButton = button;
            return fragment;
        }

        @Override
        public CharSequence d(int position)
        {
            // The tab title comes from the routine at the same position as the page.
            return routines.get(position).getTitle(context);
        }
    }
}
