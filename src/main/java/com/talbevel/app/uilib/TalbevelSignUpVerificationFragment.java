/*
 * Confirms a sign-up on a screen built from the list screen base, with the list hidden and a
 * status text in its place. On opening, startSync reads verify1 and verify2 from the link and
 * passes them as a two-element array to a SignUpVerificationService worker. The worker callbacks
 * then replace the progress text with the result through showStatus. The action button leads to
 * the login screen whatever result is shown.
 */
package com.talbevel.app.uilib;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.syncmanager.SignUpVerificationService;
import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Confirms a sign-up from the verification link the user opened ("VERIFY_URL", with its verify1
 * and verify2 values): the server's answer is shown, and the button goes on to the login screen.
 */
public class TalbevelSignUpVerificationFragment extends TalbevelListScreen {

    /**
     * Created in onCreateView and null before that, which is why showStatus checks it.
     */
    public TextView statusView;

    public static TalbevelSignUpVerificationFragment newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelSignUpVerificationFragment(), name, parameters);
    }

    @Override
    public String screenTitle() {
        return getString(R.string.i2_verification);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        hideList();
        statusView = new TextView(context);
        // The progress text stays until a worker callback or the early failure in startSync
        // replaces it.
        statusView.setText(R.string.PROGRESS_MSG);
        topLayout.addView(statusView);
        showAction(getString(R.string.continue_to));
        return screen;
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new ArrayList<ArrayList<String>>();
    }

    @Override
    public void startSync() {
        // A missing VERIFY_URL is parsed as an empty link, so both query values come out null and
        // the failure branch below is taken.
        Uri link = Uri.parse(parameter("VERIFY_URL") == null ? "" : parameter("VERIFY_URL"));
        String[] verifyParams = {link.getQueryParameter("verify1"), link.getQueryParameter("verify2")};
        INetworkService service = createWorker(SignUpVerificationService.class, "verification");
        // Both values are required. If either is missing, or no worker was created, failure is
        // shown at once and nothing is sent.
        if (service == null || verifyParams[0] == null || verifyParams[1] == null) {
            showStatus(R.string.i2_verification_failed);
            return;
        }
        service.setEntityDTO(verifyParams);
        runWorker(service);
    }

    /**
     * Posting through runOnMainThread lets callers on any thread use this; the null check covers a
     * call made before the view exists.
     */
    public void showStatus(final int message) {
        ApplicationUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (statusView != null) {
                    statusView.setText(message);
                }
            }
        });
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // Callbacks from other workers are ignored, so only the verification worker changes the
        // status.
        if (service instanceof SignUpVerificationService) {
            showStatus(R.string.i2_verification_done);
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        if (service instanceof SignUpVerificationService) {
            showStatus(R.string.i2_verification_failed);
        }
    }

    @Override
    public void onAction() {
        // Opens the login screen and finishes this one, on success and on failure alike.
        ApplicationUtil.openClassFinish(context, "TalbevelLoginScreenFragment", null);
    }
}
