/*
 * Shows a dialog with a 24-hour TimePicker seeded with a start hour and minute, defaulting to
 * 00:00. Picker changes are copied into the dialog's own fields as they happen, and the apply
 * button dismisses the dialog and hands those latest values to the callback interface. The cancel
 * button dismisses and calls cancel on the same interface.
 */
package com.dalvevel.tony.smarthouse.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.dalvevel.tony.smarthouse.R;

public class TimeIntervalDialog extends Dialog implements TimePicker.OnTimeChangedListener {


    private final Context context;
    private TimePicker mStartTimePicker;
    private int mStartHour;
    private int mStartMinute;
    private final TimeIntervalInterface timeIntervalInterface;

    public TimeIntervalDialog(Context context, TimeIntervalInterface timeIntervalInterface, int mStartHour, int mStartMinute) {
        super(context);
        this.context = context;
        this.timeIntervalInterface = timeIntervalInterface;
        this.mStartHour = mStartHour;
        this.mStartMinute = mStartMinute;
    }

    public TimeIntervalDialog(Context context, TimeIntervalInterface timeIntervalInterface) {
        this(context, timeIntervalInterface, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_start_set);
        // Closing with the back key dismisses without calling either callback, since only the two
        // buttons reach the interface.
        setCancelable(true);

        mStartTimePicker = findViewById(R.id.startTimePicker);
        mStartTimePicker.setIs24HourView(true);
        // Seeding happens before the change listener is attached, so these calls do not go through
        // onTimeChanged.
        mStartTimePicker.setCurrentHour(mStartHour);
        mStartTimePicker.setCurrentMinute(mStartMinute);
        mStartTimePicker.setOnTimeChangedListener(this);

        Button applyButton = findViewById(R.id.apply);
        applyButton.setOnClickListener(clickListener);

        Button cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(clickListener);

    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Only changes from the start picker update the stored values.
        if (view == mStartTimePicker) {
            mStartHour = hourOfDay;
            mStartMinute = minute;
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            // The dialog is dismissed first, then apply receives the last hour and minute the
            // picker reported, or the seeded values if it never changed.
            if (i == R.id.apply) {
                dismiss();
                timeIntervalInterface.apply(mStartHour, mStartMinute);
            } else if (i == R.id.cancel) {
                dismiss();
                timeIntervalInterface.cancel();
            }
        }
    };

    public interface TimeIntervalInterface {
        void apply(int startHour, int startMinute);

        void cancel();
    }
}
