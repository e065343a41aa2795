/*
 * Collects delivery details for the draft cached under "mail" and posts them to the /insertMail
 * endpoint. The send time comes either from the checked radio button's label or from a date picked
 * in a dialog. The dateChosen flag coordinates resetDayText and markDaySelected so that a picked
 * date and a checked radio don't both show as chosen. Two checkboxes set the open mode and toggle
 * the paper-mail address section. On a successful reply, the cached draft is cleared and the app
 * returns to HomeActivity.
 */
package com.daldanor.zujiriji.riji;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.daldanor.zujiriji.riji.PublishRijiActivity;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.JsonParser;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeUtils;
import com.example.threelibrary.util.TrStatic;
import com.daldanor.zujiriji.HomeActivity;
import com.daldanor.zujiriji.R;
import com.daldanor.zujiriji.bean.MailBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SubmitActivity extends DActivity implements View.OnClickListener {
    public LinearLayout mailPage;
    public CheckBox paperCheck;
    public CheckBox openCheck;
    public TextView daySelect;
    public LinearLayout submitButton;
    public EditText emailEdit, nameEdit, telEdit, addressEdit;
    public RadioGroup radioGroup;
    public MailBean mailDraft = null;
    List recordList = new ArrayList();
    /**
     * 1 while openCheck is ticked, 2 otherwise; it is sent as the "open" parameter.
     */
    public int openMode = 1;
    /**
     * Set by a picked date and cleared once markDaySelected has unchecked the radio.
     */
    public boolean dateChosen = false;

    /**
     * Called on each radio change: restores the placeholder look unless a date was just chosen,
     * then clears the flag so the next radio change does reset it.
     */
    public void resetDayText() {
        if (!dateChosen) {
            daySelect.setBackgroundResource(R.drawable.shape_select);
            daySelect.setTextColor(getResources().getColor(R.color.grey));
            daySelect.setText("自定义时间");
        }
        dateChosen = false;
    }

    /**
     * Styles the date button as chosen and unchecks the currently checked radio, so the send time
     * is taken from the date.
     */
    public void markDaySelected() {
        daySelect.setBackgroundResource(R.drawable.shape_selected);
        daySelect.setTextColor(getResources().getColor(R.color.white));
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
        rb.setChecked(false);
        dateChosen = false;
    }

    public void bindViews() {
        paperCheck = (CheckBox) findViewById(R.id.checkbox);
        openCheck = (CheckBox) findViewById(R.id.open_box);
        mailPage = (LinearLayout) findViewById(R.id.page_mail);
        daySelect = (TextView) findViewById(R.id.day_select);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        submitButton = (LinearLayout) findViewById(R.id.submit);
        emailEdit = (EditText) findViewById(R.id.email);
        nameEdit = (EditText) findViewById(R.id.toName);
        telEdit = (EditText) findViewById(R.id.toTel);
        addressEdit = (EditText) findViewById(R.id.toAddress);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        // Opens the diary editor with request code 10.
        if (id == R.id.write) {
            intent.setClass(this, PublishRijiActivity.class);
            startActivityForResult(intent, 10);
        } else if (id == R.id.day_select) {
            DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0, int year, int month, int dayOfMonth) {
                    try {
                        // DatePicker months start at 0, so 0 becomes 1 for January.
                        month = month + 1;
                        String timeStamp = TimeUtils.dateToStamp(year + "-" + month + "-" + dayOfMonth + " 00:00:00");
                        // Dropping the last three digits of the stamp gives a whole number that is
                        // compared with TrStatic.getUnixTimeSeconds().
                        int i = Integer.parseInt(timeStamp.substring(0, timeStamp.length() - 3));
                        // Midnight of the picked day must not lie before now: at 10:00 today,
                        // today's 00:00 is rejected while tomorrow's 00:00 passes.
                        if (i < TrStatic.getUnixTimeSeconds()) {
                            TrStatic.showToast("发送日期至少为一天后");
                            return;
                        }
                        daySelect.setText(year + "-" + month + "-" + dayOfMonth);
                        // The flag is set before markDaySelected unchecks the radio, so if
                        // resetDayText runs for that change it keeps the date text.
                        dateChosen = true;
                        markDaySelected();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Date currentTime = new Date();
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(currentTime);
            // The dialog opens on tomorrow, the earliest date the check in the listener accepts.
            gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
            Date nextDay = gc.getTime();
            DatePickerDialog dpdialog = new DatePickerDialog(SubmitActivity.this,
                    0, mdateListener, gc.get(Calendar.YEAR),
                    gc.get(Calendar.MONTH), gc.get(Calendar.DAY_OF_MONTH));
            dpdialog.show();
        } else if (id == R.id.submit) {
            RequestParams params = TrStatic.buildRequestParams("/insertMail");
            JSONObject param = new JSONObject();
            try {
                // The body carries only the draft's content; every other field goes in the query
                // string.
                param.put("content", mailDraft.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.setBodyContent(param.toString());
            // send_time defaults to the checked radio's label; any daySelect text other than the
            // placeholder means a picked date and replaces it.
            RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
            String send_time = rb.getText().toString();
            if (!daySelect.getText().toString().equals("自定义时间")) {
                send_time = daySelect.getText().toString();
            }
            String email = emailEdit.getText().toString();
            // The email is the only field checked here; the other contact fields are sent even
            // when empty.
            if (StringUtils.isEmpty(email)) {
                TrStatic.showToast("请填写邮箱地址");
                return;
            }
            params.addQueryStringParameter("send_time", send_time);
            params.addQueryStringParameter("email", email);
            params.addQueryStringParameter("toName", nameEdit.getText().toString());
            params.addQueryStringParameter("toTel", telEdit.getText().toString());
            params.addQueryStringParameter("toAddress", addressEdit.getText().toString());
            params.addQueryStringParameter("open", openMode + "");
            // paper is 1 when the paper-mail box is ticked, else 0.
            params.addQueryStringParameter("paper", (paperCheck.isChecked() ? 1 : 0) + "");
            TrStatic.sendPostRequest(params, new TrStatic.XCallBack() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    TrStatic.showToast("提交失败");
                }

                @Override
                public void onSuccess(final String result, int method) {
                    ResultBean resultBean = JsonParser.parse(result, MailBean.class);
                    // Type code 1 means accepted: the cached draft is overwritten with null and
                    // read back, and HomeActivity is brought up with CLEAR_TOP; otherwise the
                    // server's message is shown.
                    if (resultBean.getTypeCode() == 1) {
                        TrStatic.showToast("邮件发送成功");
                        CacheUtil.putObject(SubmitActivity.this.getApplicationContext(), "mail", null);
                        mailDraft = CacheUtil.getObject(SubmitActivity.this.getApplicationContext(), "mail", MailBean.class);

                        Intent intent = new Intent();
                        intent.setClass(SubmitActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        TrStatic.showToast(resultBean.getMsg());
                    }
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riji_submit);
        Minit(this);
        thisActivity = this;
        steepStatusBar();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        TrStatic.setupToolbar(thisActivity, R.id.toolbar, true, "填写信息");
        bindViews();
        // This reads the same cache key that PublishRijiActivity writes, and its content is what
        // submit sends.
        mailDraft = CacheUtil.getObject(
                getApplicationContext(), "mail", MailBean.class);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
                resetDayText();
            }
        });
        radioGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Ticking paper mail shows the address section mailPage; unticking hides it.
        paperCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mailPage.setVisibility(View.VISIBLE);
                } else {
                    mailPage.setVisibility(View.GONE);
                }
            }
        });
        // Checked before the listener is attached, so it matches openMode's starting value of 1
        // without firing the listener.
        openCheck.setChecked(true);
        openCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openMode = 1;
                } else {
                    openMode = 2;
                }
            }
        });
    }
}
