/*
 * Shows a dependent's completed-task statistics for either a short range ending today or a
 * calendar month the user can step back through. onViewCreated reads the arguments and configures
 * both charts. In weekly mode it requests its range directly. Otherwise it wires the month arrows
 * and calls loadReportData, which turns the selected month and year into start and end date
 * strings. getTasksDoneWS shows the loading state, calls ReportWebClient, and on success stores
 * the per-day counts and the per-task totals. Those lists feed the bar chart with its total and
 * average, and the pie chart with its legend table. The axis formatter and legend rows read the
 * shared list fields, so those lists must be assigned before the charts are redrawn.
 */
package br.com.melmera.rotinadivertida.view.report.statistics;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.melmera.rotinadivertida.App;
import br.com.melmera.rotinadivertida.R;
import br.com.melmera.rotinadivertida.entity.Dependent;
import br.com.melmera.rotinadivertida.entity.report.ReportTaskDoneCount;
import br.com.melmera.rotinadivertida.entity.report.ReportTaskDoneList;
import br.com.melmera.rotinadivertida.entity.response.BaseResponse;
import br.com.melmera.rotinadivertida.helpers.utils.CrashlyticsUtil;
import br.com.melmera.rotinadivertida.helpers.utils.DateUtil;
import br.com.melmera.rotinadivertida.helpers.utils.NetworkUtil;
import br.com.melmera.rotinadivertida.helpers.utils.Util;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ICallbackRequest;
import br.com.melmera.rotinadivertida.repository.remote.api.webservice.ReportWebClient;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TasksDoneFragment extends Fragment {

    private static final String TAG = "TasksDoneFragment";

    private LinearLayout linearLayoutNavigation;
    private TextView textViewMonth;
    private ImageView imageViewPrevious;
    private ImageView imageViewNext;
    private TextView textViewTasksDoneLabel;
    private TextView textViewTasksDone;
    private TextView textViewDailyAvegareLabel;
    private TextView textViewDailyAvegare;
    private BarChart chartTasksDone;
    /**
     * Loading indicator for the bar chart area, toggled only by showLoading and hideLoading.
     */
    private LinearLayout linearLayoutLoaging;
    private CardView cardViewPieChart;
    private PieChart chartTasksDoneList;
    private TextView textViewEmpty;
    /**
     * Loading indicator for the pie chart and task table area.
     */
    private LinearLayout linearLayoutLoagingList;
    private TableLayout tableLayoutTasks;

    private Context mContext;
    private Dependent mDependent;
    private boolean mIsWeekly;
    private String mStartDate;
    private String mEndDate;
    /**
     * Number of months stepped back from the current month: 0 is the current month, the previous
     * arrow adds one and the next arrow subtracts one.
     */
    private int mCurrentNavigation;
    /**
     * Zero-based Calendar month; after an arrow tap it can briefly be -1 or 12 until
     * loadReportData normalizes it through Calendar.
     */
    private int mSelectedMonth;
    private int mSelectedYear;
    private int mLastDayOfMonth;
    /**
     * One entry per day returned by the server; the list index doubles as the bar's x value and is
     * mapped back to a date by the x-axis formatter.
     */
    private List<ReportTaskDoneCount> mTasksDoneCount = new ArrayList<>();
    private List<ReportTaskDoneList> mTasksDoneList = new ArrayList<>();
    /**
     * Check-mark icons of the legend rows, keyed by task name, filled in setCustomLegend and
     * toggled by the pie selection listener; two tasks with the same name share one key, and the
     * later row wins.
     */
    private HashMap<String, ImageView> mapPieLabels = new HashMap<>();

    /**
     * Packs the dependent and the mode flag under the keys that onViewCreated reads back.
     */
    public static TasksDoneFragment newInstance(Dependent dependent, boolean weekly) {
        TasksDoneFragment fragment = new TasksDoneFragment();
        Bundle args = new Bundle();
        args.putSerializable("extraDependentObj", dependent);
        args.putBoolean("isWeekly", weekly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_tasks_done, container, false);

        linearLayoutNavigation = view.findViewById(R.id.linearLayoutNavigation);
        textViewMonth = view.findViewById(R.id.textViewMonth);
        imageViewPrevious = view.findViewById(R.id.imageViewPrevious);
        imageViewNext = view.findViewById(R.id.imageViewNext);
        textViewTasksDoneLabel = view.findViewById(R.id.textViewTasksDoneLabel);
        textViewTasksDone = view.findViewById(R.id.textViewTasksDone);
        textViewDailyAvegareLabel = view.findViewById(R.id.textViewDailyAvegareLabel);
        textViewDailyAvegare = view.findViewById(R.id.textViewDailyAvegare);
        chartTasksDone = view.findViewById(R.id.chartTasksDone);
        linearLayoutLoaging = view.findViewById(R.id.linearLayoutLoaging);
        cardViewPieChart = view.findViewById(R.id.cardViewPieChart);
        chartTasksDoneList = view.findViewById(R.id.chartTasksDoneList);
        textViewEmpty = view.findViewById(R.id.textViewEmpty);
        linearLayoutLoagingList = view.findViewById(R.id.linearLayoutLoagingList);
        tableLayoutTasks = view.findViewById(R.id.tableLayoutTasks);

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        try {

            mContext = getContext();

            // Without arguments mDependent stays null, and the later mDependent.getId() call
            // throws into the catch at the end of this method.
            if (getArguments() != null) {
                mDependent = (Dependent) getArguments().getSerializable("extraDependentObj");
                mIsWeekly = getArguments().getBoolean("isWeekly");
            }

            // Chart setup runs after the arguments are read, because createChartTasksDone picks
            // its zoom limit from mIsWeekly.
            createChartTasksDone();
            createChartTasksDoneList();

            if (mIsWeekly) {
                textViewTasksDoneLabel.setText(getString(R.string.report_tasks_done_weekly));

                // Weekly range runs from DateUtil.getDateInPast(6) to today, with no month
                // navigation.
                mStartDate = DateUtil.getDateInPast(6);
                mEndDate = DateUtil.getDateNow();

                getTasksDoneWS(mDependent.getId(), mStartDate, mEndDate);
            } else {
                Calendar calendar = Calendar.getInstance();
                mSelectedMonth = calendar.get(Calendar.MONTH);
                mSelectedYear = calendar.get(Calendar.YEAR);

                // With mCurrentNavigation at 0, this shows the previous arrow and hides the next
                // arrow, so the user starts on the current month and can only go back.
                configViewPagerNavigation(mCurrentNavigation);

                // The connection check comes before the month changes, so an offline tap leaves
                // mSelectedMonth and the navigation counter untouched.
                imageViewPrevious.setOnClickListener(v -> {
                    if (!NetworkUtil.hasInternetConnection(getContext())) {
                        Util.showSnackbar(getActivity(), getString(R.string.msg_error_internet_connection));
                        return;
                    }
                    // In January this makes the month -1; loadReportData lets Calendar roll it
                    // into December of the previous year.
                    mSelectedMonth -= 1;
                    loadReportData(false);
                    // The counter changes after the request starts; once it reaches 7,
                    // configViewPagerNavigation hides the previous arrow, which limits navigation
                    // to seven months back.
                    mCurrentNavigation++;
                    configViewPagerNavigation(mCurrentNavigation);
                });
                imageViewNext.setOnClickListener(v -> {
                    if (!NetworkUtil.hasInternetConnection(getContext())) {
                        Util.showSnackbar(getActivity(), getString(R.string.msg_error_internet_connection));
                        return;
                    }
                    // In December this makes the month 12, which Calendar rolls into January of
                    // the next year.
                    mSelectedMonth += 1;
                    loadReportData(false);
                    mCurrentNavigation--;
                    configViewPagerNavigation(mCurrentNavigation);
                });

                textViewTasksDoneLabel.setText(getString(R.string.report_tasks_done_monthly));

                // Carrega dados do mês atual ao abrir o fragment
                loadReportData(true);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Resolves the month to show, builds its first-day and last-day date strings, updates the
     * header and requests the data. With isCurrentMonth true, today's calendar overwrites
     * mSelectedMonth and mSelectedYear. Otherwise the stored values are applied and may fall
     * outside 0–11.
     */
    private void loadReportData(boolean isCurrentMonth) {
        try {
            Calendar calendar = Calendar.getInstance();

            if (!isCurrentMonth) {
                // primeiro dia do mês, para que o mês não avance em meses mais curtos
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Because the day is already 1, moving from a 31st to a 30-day month cannot
                // overflow; month -1 in year Y reads back below as month 11 of Y-1 through lenient
                // Calendar normalization.
                calendar.set(Calendar.MONTH, mSelectedMonth);
                calendar.set(Calendar.YEAR, mSelectedYear);
            }
            // Reading the fields back stores the normalized month and year, so later arrow taps
            // start from valid values.
            mSelectedMonth = calendar.get(Calendar.MONTH);
            mSelectedYear = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based; the date strings need the one-based number, so month
            // index 1 becomes 2.
            int currentMonth = mSelectedMonth + 1;
            mLastDayOfMonth = DateUtil.getDaysInMonth(mSelectedYear, mSelectedMonth);

            // Both strings use the year-month-day order; only the day part differs, fixed at 01
            // for the start and mLastDayOfMonth for the end.
            mStartDate = mSelectedYear + "-" + Util.formatZeroLeftUnit(currentMonth) + "-" + "01";
            mEndDate = mSelectedYear + "-" + Util.formatZeroLeftUnit(currentMonth) + "-" + mLastDayOfMonth;

            textViewMonth.setText(String.format("%s - %s", DateUtil.getMonthName(false, mSelectedMonth), mSelectedYear));

            getTasksDoneWS(mDependent.getId(), mStartDate, mEndDate);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * currentPage counts months back from today. Examples: 0 shows only the previous arrow, 3
     * shows both arrows, and 7 shows only the next arrow.
     */
    private void configViewPagerNavigation(int currentPage) {
        if (currentPage <= 6) {
            imageViewPrevious.setVisibility(View.VISIBLE);
        } else {
            imageViewPrevious.setVisibility(View.INVISIBLE);
        }

        if (currentPage > 0) {
            imageViewNext.setVisibility(View.VISIBLE);
        } else {
            imageViewNext.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets up the daily bar chart once; data is attached later by loadChartTasksDoneCountData.
     */
    private void createChartTasksDone() {
        try {

            XAxis xAxis = chartTasksDone.getXAxis();
            xAxis.setGranularity(1f); // only intervals of 1 day
            xAxis.setGranularityEnabled(true);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(true);
            // Bar x values are list indexes, so each index is mapped to the third part of the
            // split date of that day's entry.
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Guards against axis positions beyond the list, such as labels drawn past the
                    // last bar or before any data arrives; those fall back to the plain integer.
                    if (mTasksDoneCount.size() > value) {
                        return DateUtil.splitDateSql(mTasksDoneCount.get((int) value).getDate())[2];
                    }
                    return String.valueOf((int) value);
                }
            });

            YAxis yAxisRight = chartTasksDone.getAxisRight();
            yAxisRight.setEnabled(false);

            YAxis yAxisLeft = chartTasksDone.getAxisLeft();
            yAxisLeft.setDrawGridLines(true);
            yAxisLeft.setDrawAxisLine(true);
            // The axis starts at zero, and setSpaceTop adds 28 percent of headroom so the value
            // labels drawn above the bars are not clipped.
            yAxisLeft.setAxisMinimum(0f);
            yAxisLeft.setSpaceTop(28); //bar top
            yAxisLeft.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });

            // Only horizontal zoom is allowed: scale 1 keeps the weekly chart at its full view,
            // and scale 4 lets a month of bars be spread out.
            chartTasksDone.setScaleYEnabled(false);

            float maxZoom = mIsWeekly ? 1f : 4f;
            chartTasksDone.getViewPortHandler().setMaximumScaleX(maxZoom);
            chartTasksDone.getViewPortHandler().setMaximumScaleY(maxZoom);
            chartTasksDone.getDescription().setEnabled(false);
            chartTasksDone.getLegend().setEnabled(false);
            chartTasksDone.setDrawValueAboveBar(true);
            chartTasksDone.setExtraOffsets(0, 4, 0, 0);
            chartTasksDone.animateXY(1500, 1500);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Sets up the donut chart. Slice values are shown as percentages, and slice labels are turned
     * off because the task names appear in the custom legend table.
     */
    private void createChartTasksDoneList() {
        try {
            chartTasksDoneList.getDescription().setEnabled(false);
            chartTasksDoneList.setExtraOffsets(12, 12, 12, 12);
            chartTasksDoneList.setDragDecelerationFrictionCoef(0.95f);

            chartTasksDoneList.setDrawHoleEnabled(true);
            chartTasksDoneList.setHoleColor(Color.WHITE);
            chartTasksDoneList.setTransparentCircleColor(Color.WHITE);
            chartTasksDoneList.setTransparentCircleAlpha(110);
            chartTasksDoneList.setHoleRadius(58f);
            chartTasksDoneList.setTransparentCircleRadius(61f);
            chartTasksDoneList.setRotationAngle(0);
            chartTasksDoneList.setRotationEnabled(true);
            chartTasksDoneList.setHighlightPerTapEnabled(true);
            chartTasksDoneList.setEntryLabelColor(Color.WHITE);
            chartTasksDoneList.setEntryLabelTextSize(12f);
            // Clears any highlight, so no slice starts out selected.
            chartTasksDoneList.highlightValues(null);
            chartTasksDoneList.setDrawEntryLabels(false);
            chartTasksDoneList.setUsePercentValues(true);

            chartTasksDoneList.setExtraBottomOffset(12);
            chartTasksDoneList.setExtraTopOffset(12);
            chartTasksDoneList.animateXY(1500, 1500);
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Adds one bar per day at x = index and sums the counts for the total. Example: counts 2, 0
     * and 4 give bars at x 0, 1 and 2, a total of 6 and an average of 2.0. The average divides by
     * the number of days returned, not by the days in the month.
     */
    private void loadChartTasksDoneCountData() {
        try {

            int totalDoneTasks = 0;

            List<BarEntry> values = new ArrayList<>();
            int i = 0;

            if (mTasksDoneCount != null && mTasksDoneCount.size() > 0) {
                for (ReportTaskDoneCount item : mTasksDoneCount) {
                    totalDoneTasks += item.getTasks();
                    values.add(new BarEntry(i, item.getTasks()));
                    i++;
                }
                // The pie card is shown only when at least one day came back; otherwise the whole
                // card is hidden.
                cardViewPieChart.setVisibility(View.VISIBLE);
            } else {
                cardViewPieChart.setVisibility(View.GONE);
            }

            // The data set is built even when empty, which replaces any bars from the previous
            // period.
            BarDataSet set1 = new BarDataSet(values, getString(R.string.report_tasks_done));
            set1.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            set1.setValueTextSize(10);

            BarData data = new BarData(set1);
            chartTasksDone.setData(data);

            textViewTasksDone.setText(String.valueOf(totalDoneTasks));

            float dailyAverage = mTasksDoneCount.size() > 0 ? totalDoneTasks / (float) mTasksDoneCount.size() : 0;
            String defaultFormat = "%.1f";

            // An average of exactly zero is printed as "0" instead of "0.0"; other values keep one
            // decimal in the device locale.
            if (dailyAverage == 0) {
                // sem tratar números decimais na média
                defaultFormat = "%.0f";
            }

            textViewDailyAvegare.setText(String.format(Locale.getDefault(), defaultFormat, dailyAverage));

            // Hiding the loading state re-enables the arrows before the chart redraws.
            hideLoading();
            chartTasksDone.notifyDataSetChanged();
            chartTasksDone.invalidate();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Rebuilds the pie chart and the task table from mTasksDoneList. hideLoading runs first
     * because it makes the chart visible and hides the empty text. The empty branch below must
     * come after it to reverse those two views.
     */
    private void loadChartTasksDoneListData() {
        try {

            tableLayoutTasks.removeAllViews();

            hideLoading();

            ArrayList<PieEntry> entries = new ArrayList<>();

            if (mTasksDoneList != null && mTasksDoneList.size() > 0) {
                for (ReportTaskDoneList item : mTasksDoneList) {
                    // Each slice's value is the task total and its label is the task name; that
                    // label is also the key used to find the slice's legend row in mapPieLabels.
                    entries.add(new PieEntry(item.getTotal(), item.getTaskName(mContext)));
                }
            } else {
                chartTasksDoneList.setVisibility(View.GONE);
                textViewEmpty.setVisibility(View.VISIBLE);
            }

            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(2f);
            dataSet.setSelectionShift(5f);
            dataSet.setHighlightEnabled(true);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            // add a lot of colors
            ArrayList<Integer> colors = new ArrayList<>();

            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.JOYFUL_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.COLORFUL_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.PASTEL_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            // The formatter gets the chart so it can append a percent sign while the chart is in
            // percent mode.
            data.setValueFormatter(new PercentFormatter(chartTasksDoneList));
            data.setValueTextSize(12f);
            data.setValueTextColor(Color.BLACK);
            chartTasksDoneList.setData(data);
            chartTasksDoneList.setUsePercentValues(true);

            // On selection all check marks are hidden, and then only the one for the selected
            // slice's label is shown.
            chartTasksDoneList.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    try {
                        // Mostrando o label selecionado e ocultando os demais.
                        for (Map.Entry<String, ImageView> item : mapPieLabels.entrySet()) {
                            item.getValue().setVisibility(View.INVISIBLE);
                        }
                        PieEntry pie = (PieEntry) e;
                        ImageView image = mapPieLabels.get(pie.getLabel());
                        image.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        CrashlyticsUtil.logException(ex);
                    }
                }

                @Override
                public void onNothingSelected() {
                    for (Map.Entry<String, ImageView> item : mapPieLabels.entrySet()) {
                        item.getValue().setVisibility(View.INVISIBLE);
                    }
                }
            });

            // Runs after setData, because setData computes the legend entries that setCustomLegend
            // reads its colors from.
            setCustomLegend(chartTasksDoneList);

            chartTasksDoneList.notifyDataSetChanged();
            chartTasksDoneList.invalidate();
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Uses the pie chart's computed legend only for its slice colors. The built-in legend is
     * hidden, and one table row per task is inflated with its color, name and total. Index i
     * addresses both the legend entries and mTasksDoneList, so both must stay in the same order.
     */
    public void setCustomLegend(final PieChart chart) {
        try {
            Legend l = chart.getLegend();
            l.setEnabled(false);
            l.setWordWrapEnabled(true);

            LegendEntry[] legendEntries = l.getEntries();

            // a última entrada da legenda corresponde ao rótulo do data set
            for (int i = 0; i < legendEntries.length - 1; i++) {
                final int index = i;

                LayoutInflater layoutInflater = getLayoutInflater();
                View customView = layoutInflater.inflate(R.layout.chart_table_row_legend, tableLayoutTasks, false);
                LinearLayout linearLayoutColor = customView.findViewById(R.id.linearLayoutColor);
                ImageView imageViewChecked = customView.findViewById(R.id.imageViewChecked);
                TextView textViewTask = customView.findViewById(R.id.textViewTask);
                TextView textViewTotal = customView.findViewById(R.id.textViewTotal);

                linearLayoutColor.setBackgroundColor(legendEntries[i].formColor);
                textViewTask.setText(mTasksDoneList.get(i).getTaskName(mContext));
                textViewTotal.setText(String.valueOf(mTasksDoneList.get(i).getTotal()));

                // adicionando o label no hashmap para que possa ser recuperado na seleção do gráfico de pizza.
                mapPieLabels.put(mTasksDoneList.get(i).getTaskName(mContext), imageViewChecked);

                // Tapping a row highlights the slice at x = index in data set 0; passing true
                // fires the selection listener, which moves the check mark to this row.
                customView.setOnClickListener((View view) -> {
                    Highlight highlight = new Highlight(index, 0, 0);
                    chart.highlightValue(highlight, true);
                });

                tableLayoutTasks.addView(customView);
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Disables both arrows so another month cannot be requested while one is loading, clears the
     * previous table rows, and shows "-" in place of the totals.
     */
    private void showLoading() {
        linearLayoutLoaging.setVisibility(View.VISIBLE);
        imageViewPrevious.setEnabled(false);
        imageViewNext.setEnabled(false);

        chartTasksDoneList.setVisibility(View.GONE);
        tableLayoutTasks.removeAllViews();
        linearLayoutLoagingList.setVisibility(View.VISIBLE);
        textViewEmpty.setVisibility(View.GONE);

        textViewTasksDone.setText("-");
        textViewDailyAvegare.setText("-");
    }

    /**
     * Makes the pie chart visible and hides the empty text unconditionally, so any empty state
     * must be set after this call.
     */
    private void hideLoading() {
        linearLayoutLoaging.setVisibility(View.GONE);
        imageViewPrevious.setEnabled(true);
        imageViewNext.setEnabled(true);

        chartTasksDoneList.setVisibility(View.VISIBLE);
        linearLayoutLoagingList.setVisibility(View.GONE);
        textViewEmpty.setVisibility(View.GONE);
    }

    /**
     * Offline, this returns before showLoading, so the views keep the previous period's data; the
     * weekly path depends on this check because it has no arrow-level check.
     */
    private void getTasksDoneWS(int idDependent, String startDate, String endDate) {
        try {
            if (!NetworkUtil.hasInternetConnection(getContext())) {
                Util.showSnackbar(getActivity(), getString(R.string.msg_error_internet_connection));
                return;
            }
            showLoading();

            ReportWebClient.getTasksDone(getContext(), idDependent, startDate, endDate, new ICallbackRequest<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {

                    // Tasks done count
                    mTasksDoneCount = response.getData().getTasksDoneCount();
                    loadChartTasksDoneCountData();

                    // Tasks done list
                    mTasksDoneList = response.getData().getTasksDoneList();
                    loadChartTasksDoneListData();
                }

                @Override
                public void onError(int code, String message) {
                    // Restores the views and shows the server code and message joined by " - ".
                    hideLoading();
                    Util.showSnackbar(getActivity(), code + " - " + message);
                }

                @Override
                public void onUnauthorized(int code, String message) {
                    // An unauthorized response ends the session through App.logout instead of
                    // showing an error.
                    hideLoading();
                    App.logout(getContext());
                }
            });
        } catch (Exception e) {
            // Catches failures thrown while the request is being started, for example a null
            // mDependent, and restores the arrows and views.
            CrashlyticsUtil.logException(e);
            hideLoading();
            Util.showShortToastMessage(getActivity(), getString(R.string.msg_error_complete_request));
        }
    }

}
