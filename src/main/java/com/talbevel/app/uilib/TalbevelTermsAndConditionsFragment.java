package com.talbevel.app.uilib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.parent.ui.abstracts.UpdateUserStatusThread;

import java.util.ArrayList;

import app.sync.tasks.SendTermsConditionEmail;

/**
 * Shown at login until the user accepts the terms and conditions: one button has the terms sent
 * by e-mail, the other accepts them (stored, and told to the server) and goes on to the landing
 * screen.
 */
public class TalbevelTermsAndConditionsFragment extends TalbevelListScreen {

    @Override
    public String screenTitle() {
        return getString(R.string.i2_terms);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        hideList();
        TextView terms = new TextView(context);
        terms.setText(R.string.i2_terms_text);
        topLayout.addView(terms);
        Button email = new Button(context);
        email.setText(R.string.i2_terms_email);
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTermsAction("email");
            }
        });
        topLayout.addView(email);
        showAction(getString(R.string.i2_terms_accept));
        return screen;
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new ArrayList<ArrayList<String>>();
    }

    /**
     * Tells the server what the user did with the terms ("email" or "accept").
     */
    public void sendTermsAction(String action) {
        INetworkService service = createWorker(SendTermsConditionEmail.class, action);
        if (service == null) {
            checkInternet(context);
            return;
        }
        runWorker(service);
        if ("email".equals(action)) {
            displayErrorMsg(getString(R.string.i2_terms_emailed));
        }
    }

    @Override
    public void onAction() {
        UpdateUserStatusThread accepted = new UpdateUserStatusThread();
        accepted.key = "is_terms_and_condition_accepted";
        accepted.start();
        sendTermsAction("accept");
        ApplicationUtil.openClassFinish(context, ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY
                ? "TalbevelDashBoardNavigator" : "TalbevelKidsDashboardScreen", null);
    }
}
