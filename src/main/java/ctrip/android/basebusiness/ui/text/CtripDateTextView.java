/*
 * Shows a date as a horizontal row of two CtripTextView children, the left one highlighted and the
 * right one in the common style with an optional trailing arrow. setDateText picks a short layout,
 * where all text is one spanned string in the left view and the right view is cleared, or a long
 * layout split across both views. Both layouts first ask DateUtil.getDateStrCompareToDay for a
 * label. When that label is non-empty it replaces the month and day. Otherwise a holiday name from
 * BaseUIConfig or a weekday from DateUtil follows the date.
 */
package ctrip.android.basebusiness.ui.text;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import ctrip.android.basebusiness.BaseUIConfig;
import ctrip.foundation.util.DateUtil;
import ctrip.foundation.util.DeviceUtil;

import java.util.Calendar;

import unnamed.DrawableResources2;
import unnamed.StyleRes;

public class CtripDateTextView extends LinearLayout {

    /**
     * Two spaces separate the year from the month and day, and the date from the holiday or
     * weekday text.
     */
    private static final String DATE_SEPARATE = "  ";
    private static final String DATE_FORMAT_LONG_1 = "%04d年" + DATE_SEPARATE + "%d月%d日";
    private static final String DATE_FORMAT_SHORT = "%d月%d日\n%04d年";
    private static final String DATE_FORMAT_LONG_3 = "%04d年";
    private static final String DATE_FORMAT_LONG_2 = "%d月%d日";

    private static final int DATE_COMMOM_STYLE = StyleRes.CtripDateTextViewCommonStyle;
    private static final int DATE_HIGHLIGHT_STYLE = StyleRes.CtripDateTextViewHighLightStyle;
    /**
     * Holiday text is given the same style as the rest of the secondary text.
     */
    private static final int DATE_HOLIDAY_STYLE = DATE_COMMOM_STYLE;

    /**
     * Any other value passed to setDateText is handled as the long type by its default branch.
     */
    public final static int DATE_TYPE_LONG = 1;
    public final static int DATE_TYPE_SHORT = 2;

    private CtripTextView mLeftTextView;
    private CtripTextView mRightTextView;

    public CtripDateTextView(Context context) {
        this(context, null);
    }

    /**
     * tempDateStrLength marks where the highlight ends. tempHolidayLength marks where holiday text
     * starts and is read only when isShowHoliday is true, so its 0 default is never used as a span
     * bound.
     */
    private SpannableString getShortDateString(Calendar calendar, int highLightStyle) {
        boolean isShowHoliday = true;
        StringBuffer content = new StringBuffer();
        // The same formatted string is used for both the label lookup and the holiday lookup, so
        // the two stay keyed to one date.
        String dateStr = DateUtil.getCalendarStrBySimpleDateFormat(calendar, 6);
        String specialDateToDayStr = DateUtil.getDateStrCompareToDay(dateStr);
        int tempDateStrLength = 0;
        int tempHolidayLength = 0;
        if (TextUtils.isEmpty(specialDateToDayStr)) {
            content.append(String.format(DATE_FORMAT_SHORT, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.YEAR)));
            // The highlight ends just after the first 日, covering the month and day line but not
            // the year below it. With a one-digit month and day that 日 is at index 3, so the
            // highlight spans the first 4 characters.
            tempDateStrLength = content.indexOf("日") + 1;
            content.append(DATE_SEPARATE);
            String holiday = BaseUIConfig.getHolidayString(dateStr);
            if (!TextUtils.isEmpty(holiday)) {
                tempHolidayLength = content.length();
                content.append(holiday);
                isShowHoliday = true;
            } else {
                content.append(DateUtil.getShowWeekByCalendar2(calendar));
                isShowHoliday = false;
            }
        } else {
            content.append(specialDateToDayStr);
            content.append("\n");
            // With a label, only the label is highlighted, and the full date follows on a new line
            // in the common style.
            tempDateStrLength = specialDateToDayStr.length();
            content.append(String.format(DATE_FORMAT_LONG_1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            isShowHoliday = false;
        }
        SpannableString spannableString = new SpannableString(content.toString());
        // 增加高亮的样式
        spannableString.setSpan(new TextAppearanceSpan(getContext(), highLightStyle), 0, tempDateStrLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isShowHoliday) {
            // The common style runs from the end of the month and day through the newline, year
            // and separator. The holiday style then runs from the holiday's start to the end of
            // the text.
            spannableString.setSpan(new TextAppearanceSpan(getContext(), DATE_COMMOM_STYLE), tempDateStrLength, tempHolidayLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getContext(), DATE_HOLIDAY_STYLE), tempHolidayLength, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new TextAppearanceSpan(getContext(), DATE_COMMOM_STYLE), tempDateStrLength, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * The left view has weight 1, so it takes the spare width. The right view has weight 0, wraps
     * its content, is right-aligned and shows the arrow with 10dp of padding converted to pixels.
     */
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftTextView = new CtripTextView(getContext());
        mLeftTextView.setTextAppearance(getContext(), DATE_HIGHLIGHT_STYLE);
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        addView(mLeftTextView, leftParams);
        mRightTextView = new CtripTextView(getContext());
        mRightTextView.setTextAppearance(getContext(), DATE_COMMOM_STYLE);
        mRightTextView.setGravity(Gravity.RIGHT);
        mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(DrawableResources2.common_icon_arrow), null);
        mRightTextView.setCompoundDrawablePadding(DeviceUtil.getPixelFromDip(getResources().getDisplayMetrics(), 10));
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        addView(mRightTextView, rightParams);
    }

    private void setLongDate(Calendar calendar, int highLightStyle) {
        // The highlight appearance is reapplied on every call, so the left view looks the same
        // whichever mode ran before.
        mLeftTextView.setTextAppearance(getContext(), DATE_HIGHLIGHT_STYLE);
        SpannableStringBuilder holidayBuilder = new SpannableStringBuilder();
        String dateStr = DateUtil.getCalendarStrBySimpleDateFormat(calendar, 6);
        String specialDateToDayStr = DateUtil.getDateStrCompareToDay(dateStr);
        if (TextUtils.isEmpty(specialDateToDayStr)) {
            // Without a label, the left view shows the month and day. The right view gets the
            // year, the separator, and then either the weekday or the holiday.
            mLeftTextView.setText(String.format(DATE_FORMAT_LONG_2, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));

            holidayBuilder.append(String.format(DATE_FORMAT_LONG_3, calendar.get(Calendar.YEAR)));
            holidayBuilder.append(DATE_SEPARATE);
            String holiday = BaseUIConfig.getHolidayString(dateStr);
            if (TextUtils.isEmpty(holiday)) {
                holidayBuilder.append(DateUtil.getShowWeekByCalendar2(calendar));
            } else {
                // The holiday span starts at the current length, so the year and separator keep
                // the right view's own appearance.
                int tempHolidayLength = holidayBuilder.length();
                holidayBuilder.append(holiday);
                holidayBuilder.setSpan(new TextAppearanceSpan(getContext(), DATE_HOLIDAY_STYLE), tempHolidayLength, holidayBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mRightTextView.setText(holidayBuilder);
        } else {
            // With a label, the label goes in the left view and the full year, month and day go in
            // the right view.
            mLeftTextView.setText(specialDateToDayStr);
            mRightTextView.setText(String.format(DATE_FORMAT_LONG_1, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        }
    }

    /**
     * Uses DATE_HIGHLIGHT_STYLE as the highlight.
     */
    public void setDateText(int dateType, Calendar calendar) {
        setDateText(dateType, calendar, DATE_HIGHLIGHT_STYLE);
    }

    /**
     * Only the end drawable is toggled. This relies on mRightTextView, which initView creates in
     * the constructor.
     */
    public void setHasArrow(boolean hasArrow) {
        if (hasArrow) {
            mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(DrawableResources2.common_icon_arrow), null);
        } else {
            mRightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * The one-argument constructor delegates here, so initView runs before any setter can touch
     * the child views.
     */
    public CtripDateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 设置日期显示样式
     *
     * @param dateType       日期样式类型
     * @param calendar       日期
     * @param highLightStyle 资源文件中的 style（确保是 TextView 类型的）
     */
    public void setDateText(int dateType, Calendar calendar, int highLightStyle) {
        switch (dateType) {
            case DATE_TYPE_SHORT:
                mLeftTextView.setText(getShortDateString(calendar, highLightStyle));
                // The right text is cleared so that text from an earlier long-mode call does not
                // stay beside the short layout.
                mRightTextView.setText("");
                break;
            case DATE_TYPE_LONG:
            default:
                setLongDate(calendar, highLightStyle);
                break;
        }
    }
}
