/*
 * Scheduling screen for pushing an imported link. onCreate takes the title, picture path and link
 * URL from the Intent extras set by CreatNewsImportActivity, then sets up a date label, a time
 * label and a three-option radio group. The radio group's listener keeps pushMode in step with the
 * checked button, and clicks on the date and time labels go through onClick.
 */
package com.example.threelibrary.addnews;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.threelibrary.R;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.util.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PushLinkActivity extends DActivity implements View.OnClickListener {
    private TextView timeView, dateView;
    private RadioGroup pushGroup;
    private RadioButton pushRadio1, pushRadio2, pushRadio3;
    /**
     * Push option index: 0, 1 or 2 for the first, second and third radio button; 0 matches the
     * first button that initViews checks.
     */
    private int pushMode = 0;

    /**
     * Field initialisers run when the object is built, before onCreate, so today is fixed to the
     * date on which the activity object was created.
     */
    String uniqueId = new CommonUtils().getUniqueId();
    String today = getToday();
    private String title = "";
    private String linkUrl = "";
    private String smallPicPath = "";
    String s1 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras overwrite the empty-string defaults; the keys match those put in by
        // CreatNewsImportActivity.
        title = getIntent().getStringExtra("title");
        smallPicPath = getIntent().getStringExtra("smallpic_path");
        linkUrl = getIntent().getStringExtra("link_url");

        setContentView(R.layout.addnews_activity_push_news);
        initViews();


    }

    /**
     * Formats the current time as yyyy-MM-dd in the device's default time zone: a four-digit year,
     * then a two-digit month and day, joined by hyphens.
     */
    private String getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }


    private void initViews() {
        dateView = (TextView) getView(R.id.chek_date);
        dateView.setOnClickListener(this);
        timeView = (TextView) getView(R.id.chek_time);
        timeView.setOnClickListener(this);
        pushGroup = (RadioGroup) getView(R.id.push_rg);
        pushRadio1 = (RadioButton) getView(R.id.push_rb_1);
        pushRadio2 = (RadioButton) getView(R.id.push_rb_2);
        pushRadio3 = (RadioButton) getView(R.id.push_rb_3);
        // The first button is checked before the listener is attached, so this call does not go
        // through the listener; pushMode already starts at 0, which matches.
        pushRadio1.setChecked(true);
        pushGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.push_rb_1) {
                    pushMode = 0;
                } else if (checkedId == R.id.push_rb_2) {
                    pushMode = 1;
                } else if (checkedId == R.id.push_rb_3) {
                    pushMode = 2;
                }
            }
        });
    }

    /**
     * Builds two dates offset from now by start and end years and formats each as yyyy-MM-dd; with
     * the arguments 0 and 3 from onClick, these are today and the same day three years later.
     */
    private void updateDateRange(int start,int end){
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.YEAR, start);
        sdf.format(calendar1.getTime());

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, end);
        sdf.format(calendar.getTime());
    }

    private void showTimePicker() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chek_date) {
            // Tapping the date label uses a range from this year to three years ahead.
            updateDateRange(0, 3);
        } else if (id == R.id.chek_time) {
            showTimePicker();
        }

    }

}
