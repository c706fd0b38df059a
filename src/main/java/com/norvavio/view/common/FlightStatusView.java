/*
 * Renders a flight status summary: a detailed status line, a general stage label on a coloured
 * background, scheduled and latest departure and arrival times, airport codes and, when asked, an
 * animated progress bar with the plane icon sliding along it. setContent is the entry point; it
 * looks views up by id in the layout inflated by the constructor and calls getStatusText,
 * formatTime and setProgress. Stage-dependent strings, colours, backgrounds and icons come from
 * DensityHelper lookups keyed on the stage status. Duration arrays hold minutes at index 0 and
 * hours at index 1.
 */
package com.norvavio.view.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvavio.business.response.ConstantKeys;
import com.norvavio.business.response.flightstatus.FlightStatusInfo;
import com.norvavio.m.R;

import java.util.List;

import org.joda.time.DateTime;

import unnamed.DensityUtil;
import unnamed.DensityHelper;

public class FlightStatusView extends LinearLayout {

    public FlightStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Converts both arrays to minutes and returns the integer share used, clamped to 25..100. For
     * example, used {30,1} is 90 minutes of total {0,3}, 180 minutes, giving 50; used {10,0} of
     * 180 gives 5, raised to 25; anything beyond the total is capped at 100. A total of zero
     * minutes makes the long division throw ArithmeticException.
     */
    private long calcProgressPercent(long[] used, long[] total) {
        long percent = 25;
        percent = (used[0] + used[1] * 60) * 100 / (total[0] + total[1] * 60);
        percent = percent >= 25 ? percent : 25;
        percent = percent <= 100 ? percent : 100;
        return percent;
    }

    /**
     * Maps the type of a state time to a label: 2 actual, 1 estimated, 0 scheduled. Any other
     * value yields an empty string, so callers end up with only their suffix.
     */
    private String getTimeStateLabel(int timeState) {
        if (timeState == 2) {
            return getContext().getString(R.string.time_state_actual);
        } else if(timeState == 1) {
            return getContext().getString(R.string.time_state_estimated);
        } else if(timeState == 0) {
            return getContext().getString(R.string.time_state_scheduled);
        }

        return "";
    }

    private String getStatusText(FlightStatusInfo info) {
        String statusText = "";

        // Arrive and TakeOff compare the actual time with the scheduled one. Delays and Plan use
        // the boarding state or a departure time. All other stages reuse the general stage text.
        switch (info.getStageStatus()) {
            case Arrive:
                long[] arrivalTimeOffset = info.getArrivalTimeOffset();
                DateTime arrivalActural = info.getArrivalDateTimeActual();
                DateTime arrivalScheduled = info.getArrivalDateTimeScheduled();
                // Without both an actual and a scheduled time the flight is reported on time.
                // Otherwise, an actual 10:20 against a scheduled 10:00 gives the later text
                // followed by formatDuration of the offset, such as {20,0}; equal times give on
                // time. An offset of {0,0} appends nothing.
                if(arrivalActural == null || arrivalScheduled == null) {
                    statusText = getResources().getString(R.string.flight_state_arrived_on_time);
                } else if (arrivalActural.isBefore(arrivalScheduled)) {
                    statusText = getResources().getString(R.string.flight_state_arrived_early) +
                            formatDuration(arrivalTimeOffset);
                } else if (arrivalActural.isAfter(arrivalScheduled)) {
                    statusText = getResources().getString(R.string.flight_state_arrived_later) +
                            formatDuration(arrivalTimeOffset);
                } else {
                    statusText = getResources().getString(R.string.flight_state_arrived_on_time);
                }
                break;
            case TakeOff:
                long[] departTimeOffset = info.getDepartTimeOffset();
                DateTime departActural = info.getDepartDateTimeActual();
                DateTime departScheduled = info.getDepartDateTimeScheduled();
                // Same rules as the arrival case, using the departure times and offset.
                if(departActural == null || departScheduled == null) {
                    statusText = getResources().getString(R.string.flight_state_depart_on_time);
                } else if (departActural.isBefore(departScheduled)) {
                    statusText = getResources().getString(R.string.flight_state_depart_early) +
                            formatDuration(departTimeOffset);
                } else if (departActural.isAfter(departScheduled)) {
                    statusText = getResources().getString(R.string.flight_state_depart_later) +
                            formatDuration(departTimeOffset);
                } else {
                    statusText = getResources().getString(R.string.flight_state_depart_on_time);
                }
                break;
            case Delays:
            case Plan: {
                    // 获取状态
                    int stateIndex = 0;
                    if(info != null) {
                        try {
                            // The boarding state is a numeric string that DensityHelper maps to a
                            // string resource id. A null or non-numeric value throws
                            // NumberFormatException, and any exception from the mapping is also
                            // caught; both leave 0, so the time fallback runs.
                            stateIndex = Integer.parseInt(info.getBoardingState());
                            stateIndex = DensityHelper.getBoardingStateRes(stateIndex);
                        } catch (Exception e) {
                            Log.e("FlightStatusView", "Failed to parse " + info.getBoardingState() + " to int value!");
                            stateIndex = 0;
                        }
                    }
                    if(stateIndex > 0) {
                        statusText = getResources().getString(stateIndex);
                    } else { // 没有获取到固定状态，采用时间
                        // Uses the second departure time when the list has one, otherwise the
                        // first. The prefix is always the estimated label whatever the entry's
                        // type, and a null time inside the entry prints --:--. With no entry, the
                        // unknown take-off text is shown.
                        FlightStatusInfo.FlightStateTime stateTime = null;
                        if(info.getDepartStateInfo() != null) {
                            List<FlightStatusInfo.FlightStateTime> timeList = info.getDepartStateInfo().getStateTimeList();
                            if (timeList != null && timeList.size() > 0) {
                                stateTime = timeList.get(0);
                                if (timeList.size() > 1) {
                                    stateTime = timeList.get(1);
                                }
                            }
                        }
                        statusText = (stateTime != null ? getResources().getString(R.string.time_state_estimated) +
                                formatTime(stateTime.getTime()) + "起飛" :
                                getResources().getString(R.string.take_off_time_unknown));
                    }
                    break;
                }
            // Same text as the general label set in setContent.
            default:
                statusText = DensityHelper.getStageStatusText(getContext(), info);
                break;
        }

        return statusText;
    }

    /**
     * Null gives the placeholder --:--; otherwise the time is formatted with the date_format_hm
     * pattern.
     */
    private String formatTime(DateTime time) {
        String text = "";
        if (time == null) {
            text = "--:--";
        } else {
            text = time.toString(getContext().getString(R.string.date_format_hm));
        }

        return text;
    }

    /**
     * Writes hours then minutes, each number directly followed by its unit string, and skips any
     * part that is zero or negative. For example, {45,2} gives 2, hours, 45 and minutes joined
     * together, {0,1} gives only the hours part, and {0,0} gives an empty string, which the
     * callers in setProgress check before showing text.
     */
    private String formatDuration(long[] duration) {
        StringBuilder builder = new StringBuilder();
        if (duration[1] > 0) {
            builder.append(duration[1]).append(getResources().getString(R.string.hours));
        }
        if (duration[0] > 0) {
            builder.append(duration[0]).append(getResources().getString(R.string.minutes));
        }

        return builder.toString();
    }

    /**
     * Children are attached to this view, so later findViewById calls search this layout each time
     * setContent runs.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_flight_status, this);
    }

    /**
     * With one value, ofFloat animates the translationX property from its current value to value
     * over one second, reporting to both listeners.
     */
    private void animateTranslation(View target, long value, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "TranslationX", value);
        animator.setDuration(1000);
        animator.addListener(listener);
        animator.addUpdateListener(updateListener);
        animator.start();
    }

    private void setProgress(final FlightStatusInfo info) {

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The drawable is rebuilt on every call: a solid colour for the stage, clipped
        // horizontally from the left so the visible width follows the progress level.
        int resColor = DensityHelper.getStageStatusColor(info.getStageStatus());
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(
                getContext().getResources().getColor(resColor)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(drawable);

        final TextView usedTime = (TextView) findViewById(R.id.tv_used_time);
        DisplayMetrics dis = getContext().getResources().getDisplayMetrics();
        final ImageView stateFlightImage = (ImageView) findViewById(R.id.iv_status_flight);
        int paddingWidth = DensityUtil.dpToPx(dis, 70.0F);
        // Track width in pixels is the screen width minus the 70 dp value converted by
        // DensityUtil; for example, 1080 px minus 210 px gives 870. Using it as the bar's maximum
        // lets the animated translation be written straight into progress.
        final int maxWidth = dis.widthPixels - paddingWidth;
        progressBar.setMax(maxWidth);
        // Bar and icon restart from the left edge on every call, before any animation.
        progressBar.setProgress(0);
        stateFlightImage.setX(0);

        // Arrived flights travel the whole track. The update listener copies each animated
        // translation into the bar, and at the end the text shows the total duration, left
        // unchanged if formatDuration returns nothing.
        if (ConstantKeys.StageStatus.Arrive.equal(info.getStageStatus())) {
            animateTranslation(stateFlightImage, maxWidth, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    usedTime.setText("");
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 降落完成，
                    String text = formatDuration(info.getDuration());
                    if(!text.isEmpty()) {
                        usedTime.setText("共飛行 " + text);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // ofFloat yields Float values; truncating to int matches the bar's integer
                    // pixel scale.
                    int value = ((Float)valueAnimator.getAnimatedValue()).intValue();
                    progressBar.setProgress(value);
                }
            });
        } else if (ConstantKeys.StageStatus.TakeOff.equal(info.getStageStatus())) {
            // 计算进度
            long percent = calcProgressPercent(info.getUsedTime(), info.getDuration());
            // Same track width as maxWidth, scaled by percent: 870 px at 50 percent gives 435,
            // where the icon stops.
            final int progressMax = (int) ((dis.widthPixels - DensityUtil.dpToPx(dis, 70.0F)) * percent / 100);
            animateTranslation(stateFlightImage, progressMax, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    usedTime.setText("");
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Shows elapsed flight time rather than the total.
                    String text = formatDuration(info.getUsedTime());
                    if(!text.isEmpty()) {
                        usedTime.setText("已飛行 " + text);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            }, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int value = ((Float)valueAnimator.getAnimatedValue()).intValue();
                    // Progress is written only while the animated value is within progressMax.
                    if(value <= progressMax) {
                        progressBar.setProgress(value);
                    }
                }
            });
        } else {
            // Other stages leave the bar empty and the icon at the left edge.
            progressBar.setProgress(0);
        }
    }

    /**
     * Fills every part from info in one pass. setProgress runs last and only when showProgress is
     * true; otherwise the bar and icon keep their previous state.
     */
    public void setContent(FlightStatusInfo info, boolean showProgress) {
        TextView statusText = (TextView) findViewById(R.id.tv_state);
        statusText.setText(getStatusText(info));

        int resBg = DensityHelper.getStageStatusBackground(info.getStageStatus());
        TextView generalText = (TextView) findViewById(R.id.tv_state_general);
        generalText.setText(DensityHelper.getStageStatusText(getContext(), info));
        generalText.setBackgroundResource(resBg);


        if (info.getDepartStateInfo() != null) {
            List<FlightStatusInfo.FlightStateTime> timeList = info.getDepartStateInfo().getStateTimeList();
            if (timeList != null && timeList.size() > 0) {
                TextView departText = (TextView) findViewById(R.id.departText);
                TextView scheduledDepartTime = (TextView) findViewById(R.id.scheduledDepartTime);
                TextView estimatedDepartTime = (TextView) findViewById(R.id.departTime);
                // Index 0 is shown as the scheduled time. Index 1, when present, supplies the
                // label and the second time; with only one entry those two views keep their
                // earlier text.
                scheduledDepartTime.setText(formatTime(timeList.get(0).getTime()));
                if (timeList.size() > 1) {
                    FlightStatusInfo.FlightStateTime actural = timeList.get(1);
                    departText.setText(getTimeStateLabel(actural.getType()) + "起飛");
                    estimatedDepartTime.setText(formatTime(actural.getTime()));
                }
            }
        }

        if (info.getArrivalStateInfo() != null) {
            List<FlightStatusInfo.FlightStateTime> timeList = info.getArrivalStateInfo().getStateTimeList();
            if (timeList != null && timeList.size() > 0) {
                TextView arrivalText = (TextView) findViewById(R.id.arrivalText);
                TextView arrivalTime = (TextView) findViewById(R.id.arrivalTime);
                TextView scheduledArrivalTime = (TextView) findViewById(R.id.scheduledArrivalTime);
                scheduledArrivalTime.setText(formatTime(timeList.get(0).getTime()));
                if (timeList.size() > 1) {
                    FlightStatusInfo.FlightStateTime actural = timeList.get(1);
                    arrivalText.setText(getTimeStateLabel(actural.getType()) + "到達");
                    arrivalTime.setText(formatTime(actural.getTime()));
                }
            }
        }

        ImageView stateDrawable =
                (ImageView) findViewById(R.id.iv_status_flight);

        // This is the icon that setProgress moves, so its image matches the current stage before
        // any animation.
        stateDrawable.setImageResource(DensityHelper.getStageStatusIcon(info.getStageStatus()));

        TextView departPort = (TextView) findViewById(R.id.tv_depart_port_code);
        TextView arrivalPort = (TextView) findViewById(R.id.tv_arrival_port_code);
        departPort.setText(info.getDepartPortCode());
        arrivalPort.setText(info.getArrivalPortCode());

        if (showProgress) {
            setProgress(info);
        }
    }
}
