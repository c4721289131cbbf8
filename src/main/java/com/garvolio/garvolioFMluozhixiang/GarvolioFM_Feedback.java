/*
 * Collects a contact and a feedback message and submits them. Submission runs only when both
 * fields are non-blank and the network is connected. It shows a non-cancelable progress dialog and
 * passes the joined, XML-escaped text to AccountService.reportUser. A FeedbackReceiver, registered
 * while the views are bound, listens for network failures, submit success or error, and the quit
 * actions. A FeedbackHandler is reachable by other classes through getHandler.
 */
package com.garvolio.garvolioFMluozhixiang;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AccountService;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.EventActions;
import unnamed.FeatureFlags;
import unnamed.FeedbackHandler;
import unnamed.FeedbackReceiver;
import unnamed.HttpUtil;

public class GarvolioFM_Feedback extends Activity implements View.OnClickListener {

    private BroadcastReceiver receiver = null;

    private EditText contactInput;
    private EditText contentInput;
    private Button submitButton;
    private Button cancelButton;
    private TextView titleSummary = null;

    private Handler handler = new FeedbackHandler(this);

    public static Handler getHandler(
                    GarvolioFM_Feedback feedback) {
        return feedback.handler;
    }

    /**
     * Must run after setContentView so the lookups find the inflated views. It also registers the
     * receiver, so it should run only once per instance.
     */
    private void bindViews() {
        contactInput = (EditText) findViewById(R.id.et_feedback_conn);

        contentInput = (EditText) findViewById(R.id.et_feedback_content);

        submitButton = (Button) findViewById(R.id.btn_feekback_submit);
        cancelButton = (Button) findViewById(R.id.btn_feekback_cancel);
        titleSummary = (TextView) findViewById(R.id.feedback_title_summary);
        // In a custom build, each literal "ExampleFM" in feedback_info is replaced with the app's
        // name string. Otherwise the resource is shown as is.
        if (FeatureFlags.isCustomBuild()
        		) {
            String summary = getResources().getString(R.string.feedback_info);
            summary = summary.replace("ExampleFM", getResources().getString(AppInfo.getAppNameResId()));
            titleSummary.setText(summary);
        } else {
            titleSummary.setText(R.string.feedback_info);
        }

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        registerReceivers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_feekback_submit:
            submitFeedback();
            break;
        case R.id.btn_feekback_cancel:
            this.finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feekback);

        bindViews();
    }

    /**
     * Id 3 is the submitting dialog, opened by showDialog(3) in submitFeedback. It cannot be
     * cancelled with back, so other code must dismiss it. Any other id falls back to the default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch (id) {
        case 3:
            ProgressDialog progressDialog = new ProgressDialog(this);
            dialog = progressDialog; 
            progressDialog.setTitle(getResources().getString(R.string.tip));
            progressDialog.setMessage((getResources()
                    .getString(R.string.feedback_submitting)));
            progressDialog.setCancelable(false);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * The existing receiver is reused if there is one. Each call registers it again with the same
     * filter.
     */
    private void registerReceivers() {
        if (receiver == null) {
            receiver = new FeedbackReceiver(this);
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction(EventActions.NETWORK_CONNECTION_TIME_OUT);
        filter.addAction(EventActions.NETWORK_CONNECTION_INTERRUPT);
        filter.addAction(EventActions.NETWORK_NONE_CONNECTION);
        filter.addAction(EventActions.FEEDBACK_SUBMIT_SUCCESS);
        filter.addAction(EventActions.FEEDBACK_SUBMIT_ERROR);
        filter.addAction(EventActions.DUOMIFM_QUITACTIVITY);
        filter.addAction(EventActions.DUOMIFM_QUITAPP);
        this.registerReceiver(receiver, filter);
    }

    /**
     * Checks run in order: content, then contact, then network. Blank or whitespace-only content
     * or contact shows a toast and stops. The payload keeps the untrimmed text: contact "a@b" and
     * content " hi " give escapeXml("a@b| hi ").
     */
    private void submitFeedback() {
        if (null != contentInput.getText()
                && ! contentInput.getText().toString().trim().equals("")) {
            if (null != contactInput.getText()
                    && ! contactInput.getText().toString().trim().equals("")) {
                if(HttpUtil.isNetworkConnected(this)){
                    // The dialog is shown before the request is started, so it covers the whole
                    // submission.
                    showDialog(3);
                    AccountService.reportUser("dum", 
                            AppUtils.escapeXml(contactInput.getText().toString()
                            + "|" + contentInput.getText().toString()) , this);
                }else{
                    AppUtils.showNetworkErrorDialog(this);
                }
            	
            } else {
                Toast.makeText(this, getResources()
                .getString(R.string.feedback_contacts_empty), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources()
            .getString(R.string.feedback_content_empty), Toast.LENGTH_SHORT).show();
        }
    }
}
