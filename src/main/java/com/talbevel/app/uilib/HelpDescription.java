/*
 * Shows help text or the FAQ page in a WebView built in onCreateView, choosing between them by the
 * "fragmentname" argument. Help shows a fixed string plus a support line. The FAQ shows the stored
 * file when it has content, otherwise a no-FAQ message when offline, or otherwise a progress
 * message while FAQSyncService is fired. The screen subscribes to sync events before firing the
 * worker; workerSucceed and workerFailed then read the file again, and onDestroyView ends the
 * subscription.
 */
package com.talbevel.app.uilib;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.FAQSyncService;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;

/**
 * Help ("FROM_HELP") or the FAQ page ("FROM_FAQS"), named by the fragment name. The FAQ page is
 * the file content/faq.php that FAQSyncService downloads; when it is not there yet the download
 * is started and the page shown when it ends.
 */
public class HelpDescription extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    public WebView webView;

    public static HelpDescription newInstance(String fragmentName, Bundle parameters) {
        return withArguments(new HelpDescription(), fragmentName, parameters);
    }

    public boolean isFaq() {
        // fragmnetName is set in onCreateView, so onResume's title choice depends on onCreateView
        // having run first.
        return "FROM_FAQS".equals(fragmnetName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        initContext(context);
        fragmnetName = getArguments() != null ? getArguments().getString("fragmentname") : null;
        webView = new WebView(context);
        if (!isFaq()) {
            // With an empty TO_EMAIL_ID the support line is left out. The address is HTML-encoded
            // because it is placed into the page markup.
            String support = TextUtils.isEmpty(ApplicationConstantBase.TO_EMAIL_ID) ? ""
                    : getString(R.string.help_description_support, TextUtils.htmlEncode(ApplicationConstantBase.TO_EMAIL_ID));
            showPage(getString(R.string.help_description_text) + support);
        } else if (showFaqFile()) {
            return webView;
        } else if (!ApplicationUtil.checkInternetConn(context)) {
            showPage(getString(R.string.help_description_no_faq));
        } else {
            showPage(getString(R.string.PROGRESS_MSG));
            // The subscription is made before the worker starts, so its end event reaches this
            // screen.
            SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
            INetworkService service = SyncManager.getInstance().createService(FAQSyncService.class);
            // If no service is created, nothing is fired and the page stays on the progress
            // message.
            if (service != null) {
                service.setContext(context);
                service.setInput();
                SyncEventManager.getInstance().fireStartNetworkHit(service);
            }
        }
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setHeaderTitle(isFaq() ? R.string.help_description_faq_title : R.string.help_description_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
    }

    public void showPage(String html) {
        // The HTML is loaded as data with no base URL. Declaring UTF-8 keeps non-ASCII text
        // intact.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Shows the downloaded FAQ page; false when there is none.
     */
    public boolean showFaqFile() {
        // The same path that the FAQ download is expected to write to under the storage folder.
        File faq = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + "content"
                + File.separator + "faq.php");
        try {
            // File.length() is 0 for a missing file, so a missing file and an empty file both
            // count as no page. A read error is logged and also gives false.
            if (faq.length() > 0) {
                showPage(FileUtils.readFileToString(faq, "UTF-8"));
                return true;
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
        }
        return false;
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        // Success and failure are handled the same way, because either outcome can leave a usable
        // file on disk.
        workerFailed(service);
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        // The subscriber receives events from every worker, so only the worker with this name is
        // acted on.
        if ("local_melimucourse_faqs".equals(service.getWorkerServiceName())) {
            stopListeningThen(this, () -> {
                // If the file is still empty or missing after the worker ends, the progress
                // message is replaced by the no-FAQ text.
                if (!showFaqFile()) {
                    showPage(getString(R.string.help_description_no_faq));
                }
            });
        }
    }
}
