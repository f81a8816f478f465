// Stand-in for com.whiteelephant.monthpicker.MonthPickerDialog (MonthAndYearPicker library, served by no registry):
// a dialog to pick a month and a year, or only a year after Builder.showYearOnly(). It is an AlertDialog holding
// NumberPickers; OK calls OnDateSetListener.onDateSet(selectedMonth, selectedYear) with a 0-based month
// (Calendar.MONTH style; the activated month when only the year is shown).
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;

    private MonthPickerDialog(Builder builder) {
        Context context = builder.context;
        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);

        int minYear = Math.min(builder.minYear, builder.maxYear);
        int maxYear = Math.max(builder.minYear, builder.maxYear);

        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        monthPicker.setValue(Math.max(0, Math.min(11, builder.activatedMonth)));
        monthPicker.setWrapSelectorWheel(true);
        if (!builder.yearOnly) {
            pickers.addView(monthPicker);
        }

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(Math.max(minYear, Math.min(maxYear, builder.activatedYear)));
        yearPicker.setWrapSelectorWheel(false);
        pickers.addView(yearPicker);

        OnDateSetListener listener = builder.listener;
        dialog = new AlertDialog.Builder(context)
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private final int activatedYear;
        private final int activatedMonth;
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR);
        private boolean yearOnly;

        /** activatedMonth is 0-based (0 = January). */
        public Builder(Context context, OnDateSetListener listener, int activatedYear, int activatedMonth) {
            this.context = context;
            this.listener = listener;
            this.activatedYear = activatedYear;
            this.activatedMonth = activatedMonth;
            this.maxYear = Math.max(maxYear, activatedYear);
        }

        public Builder showYearOnly() {
            yearOnly = true;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
