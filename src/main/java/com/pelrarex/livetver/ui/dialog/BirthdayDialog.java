/*
 * Lets the user pick a birth date on a DatePicker and reports it as zero-padded "yyyy-MM-dd" text
 * plus a star-sign name to an OnUserClickListener. onCreate sets up the window, bindViews wires
 * the picker and buttons, and initBirthday then loads the birthday stored in AppPreferences into
 * the picker, or 1 January 1990 if there is none. Each picker change runs updateSelection, which
 * refreshes starSign. The OK button rebuilds both the date text and the sign from the picker
 * before dismissing and calling back. Star signs come from fixed month/day boundaries, either
 * through a table indexed by calendar month or through a chain of range tests.
 */
package com.pelrarex.livetver.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.listener.OnUserClickListener;
import com.pelrarex.livetver.util.AppInfoUtil;
import com.pelrarex.livetver.util.AppPreferences;
import com.pelrarex.livetver.util.TextUtil;

import java.util.Calendar;

public class BirthdayDialog extends Dialog {
    /**
     * Tag passed to both Log calls in this class.
     */
    protected String logTag = "ModifyBrithdayDialog";

    /**
     * Source of the saved user info that initBirthday reads; it must not be null, because
     * initBirthday calls getUserInfo on it with no check.
     */
    private AppPreferences settings;

    private Window window = null;

    private Button okButton;
    private Button cancelButton;

    private DatePicker datePicker;

    /**
     * Receives the result; null is allowed, and then both buttons only dismiss.
     */
    private OnUserClickListener callback;

    /**
     * Last date built by the OK button, in "yyyy-MM-dd" form.
     */
    private String birthdayText;
    /**
     * Star-sign name for the current selection; updateSelection overwrites it on each picker
     * change, and the OK button sets it again.
     */
    private String starSign;

    // 十二星座
    private final String[] constellationNames = {
            TextUtil.getString(R.string.aquarius),
            TextUtil.getString(R.string.pisces),
            TextUtil.getString(R.string.aries),
            TextUtil.getString(R.string.taurus),
            TextUtil.getString(R.string.gemini),
            TextUtil.getString(R.string.cancer),
            TextUtil.getString(R.string.leo),
            TextUtil.getString(R.string.virgo),
            TextUtil.getString(R.string.libra),
            TextUtil.getString(R.string.scorpio),
            TextUtil.getString(R.string.sagittarius),
            TextUtil.getString(R.string.capricornus)
    };

    /**
     * Day of each month, indexed 0 (January) to 11, on which the sign at the same index of
     * constellationNames begins; earlier days belong to the previous index. For example, index 1
     * holds 19, so 19 February is Pisces while 18 February falls back to Aquarius at index 0.
     */
    private final int[] constellationStartDays = new int[]{ 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };


    /**
     * Only stores settings and cb; the views exist only after onCreate runs when the dialog is
     * first shown.
     */
    public BirthdayDialog(Context context, OnUserClickListener cb, AppPreferences settings) {
        super(context, R.style.dialog);
        this.settings = settings;
        callback = cb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView or Android throws. initBirthday
        // runs last because it needs the picker that bindViews looks up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.modify_brithday_dialog);
        setupWindow();
        bindViews();
        initBirthday();
    }

    @SuppressLint("NewApi")
    private void bindViews(){
        datePicker = (DatePicker) findViewById(R.id.datePicker);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);

        // Before API 11 the picker gets no maximum date; everywhere else dates after
        // now cannot be picked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker.setMaxDate(System.currentTimeMillis());
            Log.a(logTag, AppInfoUtil.getSystemVersion());
            Log.a(logTag, System.currentTimeMillis() + "");
        }

        // Cancel reports false with no date or sign, after the dialog is already dismissed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BirthdayDialog.this.dismiss();
                if (callback != null)
                    callback.onClick(false, null, null);
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int curYear = BirthdayDialog.this.datePicker.getYear();
                // DatePicker months run from 0 to 11, so one is added to get a calendar month; a
                // picker month of 2 becomes 3.
                int curMonthOfYear = BirthdayDialog.this.datePicker.getMonth() + 1;
                int curDayOfMonth = BirthdayDialog.this.datePicker.getDayOfMonth();

                // A single-digit month or day gets a leading zero, so year 1995, month 3, day 7
                // becomes "1995-03-07", the ten-character form that initBirthday parses back.
                String curMonthOfYearValue = (curMonthOfYear < 10) ? ("0" + String.valueOf(curMonthOfYear)) : String.valueOf(curMonthOfYear);
                String curDayOfMonthValue = (curDayOfMonth < 10) ? ("0" + String.valueOf(curDayOfMonth)) : String.valueOf(curDayOfMonth);

                birthdayText = String.valueOf(curYear) + "-" + curMonthOfYearValue + "-" + curDayOfMonthValue;
                starSign = BirthdayDialog.this.getConstellation(curMonthOfYear, curDayOfMonth);

                BirthdayDialog.this.dismiss();

                if (callback != null)
                    callback.onClick(true, birthdayText, starSign);
            }
        });
    }

    /**
     * Sets the picker to 1 January 1990 (month argument 0 is January) and installs the change
     * listener that keeps starSign current.
     */
    private void initDefaultDate(){
        datePicker.init(1990, 0, 1, new DatePicker.OnDateChangedListener() {
            public  void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                updateSelection();
            }
        });
        calculateAge(1990, 1, 1);
        getConstellation(1, 1);
    }

    /**
     * Empty, "null" or shorter-than-ten-character birthday text falls back to initDefaultDate.
     * Otherwise characters 0-3, 5-6 and 8 onward are read as year, month and day: "1988-11-05"
     * gives 1988, 11 and 5, and the month goes to the picker as 10 because DatePicker months start
     * at 0.
     */
    private void initBirthday(){
        String currentStarSign = settings.getUserInfo().getStar();
        String currentBirthdayText = settings.getUserInfo().getBirthday();

        if (currentStarSign == null || "".equals(currentStarSign))
            getConstellationFromCalendar(Calendar.getInstance());

        if (currentBirthdayText == null || "".equals(currentBirthdayText) || "null".equals(currentBirthdayText)){
            initDefaultDate();
        } else {
            if (currentBirthdayText.length() < 10) {
				initDefaultDate();
			} else {
				String calendarYearText = currentBirthdayText.substring(0, 4);
                String calendarMonthText = currentBirthdayText.substring(5, 7);
                String calendarDayText = currentBirthdayText.substring(8, currentBirthdayText.length());

                if (calendarYearText == null || "".equals(calendarYearText)){
                    initDefaultDate();
                } else {
					// Integer.valueOf throws NumberFormatException if these positions hold
					// non-digit text, and nothing in this method catches it.
					int calendarYear = Integer.valueOf(calendarYearText);
					int calendarMonth = Integer.valueOf(calendarMonthText);
					int calendarDay = Integer.valueOf(calendarDayText);
					datePicker.init(calendarYear, calendarMonth - 1, calendarDay, new DatePicker.OnDateChangedListener() {
						public  void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							updateSelection();
						}
					});
					calculateAge(calendarYear, calendarMonth, calendarDay);
				}
            }
        }
    }


    /**
     * Runs on each picker change; it adds one to the picker's 0-based month before looking up the
     * sign.
     */
    private void updateSelection(){
        int curYear = datePicker.getYear();
        int curMonthOfYear = datePicker.getMonth();
        int curDayOfMonth = datePicker.getDayOfMonth();

        calculateAge(curYear, curMonthOfYear, curDayOfMonth);
        starSign = getConstellation(curMonthOfYear + 1, curDayOfMonth);
    }

    /**
     * Reads today's date from android.text.format.Time. A birth year equal to or later than the
     * current year gives 0. An earlier year gives the year difference, lowered by one depending on
     * how the birth month, and then the day, compare with today's.
     */
    private int calculateAge(int birthYear, int birthMonthOfYear, int birthDayOfMonth) {
        Time time = new Time();
        time.setToNow();
        int currentYear = time.year;
        int currentMonthOfYear = time.month;
        int currentDayOfMonth = time.monthDay;

        int age;
        if (birthYear < currentYear) {
            if (birthMonthOfYear > currentMonthOfYear){
                age = currentYear - birthYear;
            } else if (birthMonthOfYear < currentMonthOfYear) {
                age = currentYear - birthYear - 1;
            } else {
                if (birthDayOfMonth >= currentDayOfMonth){
                    age = currentYear - birthYear;
                } else {
                    age = currentYear - birthYear - 1;
                }
            }
        } else {
            age = 0;
        }
        return age;
    }

    /**
     * The 0-based month is the starting index, and a day before that month's start day steps back
     * one sign. Stepping back from January wraps to index 11: 10 January gives -1 and so
     * Capricornus, while 25 February stays at index 1, Pisces.
     */
    private String getConstellationFromCalendar(Calendar calendar) {
        int calendarIndex = calendar.get(Calendar.MONTH);
        int currentIndex = calendar.get(Calendar.DAY_OF_MONTH);

        if (currentIndex < constellationStartDays[calendarIndex]) {
            calendarIndex--;
        }

        if (calendarIndex >= 0)
            return constellationNames[calendarIndex];
        else
            return constellationNames[11];
    }

    /**
     * Takes a 1-based month. Each range test overwrites constellationText, and the ranges do not
     * overlap, so at most one matches; month 3, day 21 matches only the Aries test. A month
     * outside 1 to 12 matches none and returns the empty string.
     */
    private String getConstellation(int curMonthOfYear, int curDayOfMonth) {
        String constellationText = "";
        if ((curMonthOfYear == 1 && curDayOfMonth >= 20) || (curMonthOfYear == 2 && curDayOfMonth <= 18)) {
            constellationText = TextUtil.getString(R.string.aquarius);
        }

        if ((curMonthOfYear == 2 && curDayOfMonth >= 19) || (curMonthOfYear == 3 && curDayOfMonth <= 20)) {
            constellationText = TextUtil.getString(R.string.pisces);
        }

        if ((curMonthOfYear == 3 && curDayOfMonth >= 21) || (curMonthOfYear == 4 && curDayOfMonth <= 19)) {
            constellationText = TextUtil.getString(R.string.aries);
        }

        if ((curMonthOfYear == 4 && curDayOfMonth >= 20) || (curMonthOfYear == 5 && curDayOfMonth <= 20)) {
            constellationText = TextUtil.getString(R.string.taurus);
        }

        if ((curMonthOfYear == 5 && curDayOfMonth >= 21) || (curMonthOfYear == 6 && curDayOfMonth <= 21)) {
            constellationText = TextUtil.getString(R.string.gemini);
        }

        if ((curMonthOfYear == 6 && curDayOfMonth >= 22) || (curMonthOfYear == 7 && curDayOfMonth <= 22)) {
            constellationText = TextUtil.getString(R.string.cancer);
        }

        if ((curMonthOfYear == 7 && curDayOfMonth >= 23) || (curMonthOfYear == 8 && curDayOfMonth <= 22)) {
            constellationText = TextUtil.getString(R.string.leo);
        }

        if ((curMonthOfYear == 8 && curDayOfMonth >= 23) || (curMonthOfYear == 9 && curDayOfMonth <= 22)) {
            constellationText = TextUtil.getString(R.string.virgo);
        }

        if ((curMonthOfYear == 9 && curDayOfMonth >= 23) || (curMonthOfYear == 10 && curDayOfMonth <= 22)) {
            constellationText = TextUtil.getString(R.string.libra);
        }

        if ((curMonthOfYear == 10 && curDayOfMonth >= 23) || (curMonthOfYear == 11 && curDayOfMonth <= 21)) {
            constellationText = TextUtil.getString(R.string.scorpio);
        }

        if ((curMonthOfYear == 11 && curDayOfMonth >= 22) || (curMonthOfYear == 12 && curDayOfMonth <= 21)) {
            constellationText = TextUtil.getString(R.string.sagittarius);
        }

        if ((curMonthOfYear == 12 && curDayOfMonth >= 22) || (curMonthOfYear == 1 && curDayOfMonth <= 19)) {
            constellationText = TextUtil.getString(R.string.capricornus);
        }

        return constellationText;
    }


    /**
     * Centres the dialog and stretches it to the full display width. The changed attributes take
     * effect only once they are passed back through setAttributes.
     */
    public void setupWindow() {
        window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 宽度 铺满
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
    }

}
