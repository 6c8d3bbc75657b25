package com.talbevel.app.uilib;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbevel.app.sync.interfaces.INetworkService;
import com.talbevel.app.sync.interfaces.ISyncWorkerService;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.sync.syncmanager.SyncManager;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ModuleLabelSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the plain list screens Home hosts: a header, a place for the screen's own fields, an
 * optional action button, the rows and an optional box to write a message. Rows are read off the
 * main thread; each row is a list of columns, the first shown as the title, the second under it,
 * the others kept for a tap. When a sync worker the screen started (or any other) succeeds, the
 * rows are read again.
 */
public abstract class TalbevelListScreen extends TalbevelModuleSearchImplActivity implements ISyncWorkerSubscriber {

    public Context context;
    public Bundle parameters = new Bundle();
    public View view;
    public TextView headerView;
    public TextView emptyView;
    public LinearLayout topLayout;
    public LinearLayout composeLayout;
    public EditText composeText;
    public Button actionButton;
    public ListView listView;
    public final ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
    /** Rows the screen fetched from the server rather than read from the database. */
    public volatile ArrayList<ArrayList<String>> fetchedRows = new ArrayList<ArrayList<String>>();
    public ArrayAdapter<ArrayList<String>> adapter;

    /**
     * A row of the given columns.
     */
    public static ArrayList<String> row(String... columns) {
        return new ArrayList<String>(Arrays.asList(columns));
    }

    /**
     * The text, or "" for null.
     */
    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * The day of a time in Unix seconds, or "" when there is none.
     */
    public static String dateOf(String unixSeconds) {
        try {
            long seconds = Long.parseLong(orEmpty(unixSeconds).trim());
            return seconds > 0 ? ApplicationUtil.getDateString(seconds) : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The column of a row, or "" when the row has no such column or it is null.
     */
    public static String column(ArrayList<String> row, int index) {
        return row != null && row.size() > index && row.get(index) != null ? row.get(index) : "";
    }

    /**
     * The server's label for a module, or the given text when the server sent none.
     */
    public static String label(String moduleKey, String fallback) {
        String label = ModuleLabelSingleton.moduleLabelHashMap.get(moduleKey);
        return label != null && !label.isEmpty() ? label : fallback;
    }

    public String parameter(String key) {
        return parameters.getString(key);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        initContext(context);
        toolbar = ApplicationUtil.getInstance().getToolBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fragmnetName = arguments.getString("fragmentname");
            if (arguments.getBundle("parameters") != null) {
                parameters = arguments.getBundle("parameters");
            }
        }
        bundle = parameters;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.talbevel_list_screen, container, false);
        headerView = (TextView) view.findViewById(R.id.list_header);
        topLayout = (LinearLayout) view.findViewById(R.id.list_top);
        actionButton = (Button) view.findViewById(R.id.list_action);
        emptyView = (TextView) view.findViewById(R.id.list_empty);
        listView = (ListView) view.findViewById(R.id.list_rows);
        composeLayout = (LinearLayout) view.findViewById(R.id.list_compose);
        composeText = (EditText) view.findViewById(R.id.list_compose_text);
        String title = screenTitle();
        headerView.setText(title);
        setHeaderTitle(title);
        adapter = new ArrayAdapter<ArrayList<String>>(context, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(column(getItem(position), 0));
                ((TextView) row.findViewById(android.R.id.text2)).setText(column(getItem(position), 1));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
        view.findViewById(R.id.list_compose_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = composeText.getText().toString().trim();
                if (text.length() > 0) {
                    composeText.setText("");
                    hideSoftKeyBoard();
                    onSend(text);
                }
            }
        });
        loadRows();
        startSync();
        return view;
    }

    @Override
    public void onDestroyView() {
        SyncEventManager.getInstance().unsubscribeWorkerSubscriber(this);
        super.onDestroyView();
    }

    /**
     * The header text.
     */
    public abstract String screenTitle();

    /**
     * Reads the rows; runs off the main thread.
     */
    public abstract ArrayList<ArrayList<String>> readRows() throws Exception;

    /**
     * A row was tapped; screens whose rows open something override this.
     */
    public void onRowClick(ArrayList<String> row) {
    }

    /**
     * The action button was pressed.
     */
    public void onAction() {
    }

    /**
     * A message was written in the box; screens that show the box override this.
     */
    public void onSend(String text) {
    }

    /**
     * Starts the sync worker that fills the screen's table; screens that have one override this.
     */
    public void startSync() {
    }

    public void showAction(String label) {
        actionButton.setText(label);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a labelled text field to the screen's own fields.
     */
    public EditText addField(String hint, String value) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setText(value);
        topLayout.addView(field);
        return field;
    }

    /**
     * For a screen that is a form: no rows and no empty text.
     */
    public void hideList() {
        listView.setVisibility(View.GONE);
        emptyView = null;
    }

    public void showCompose() {
        composeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the rows on a worker thread and shows them; a failed read shows an empty list.
     */
    public void loadRows() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ArrayList<String>> loaded;
                try {
                    loaded = readRows();
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    loaded = new ArrayList<ArrayList<String>>();
                }
                showRows(loaded);
            }
        }).start();
    }

    /**
     * Shows the rows on the main thread, or the empty text when there are none.
     */
    public void showRows(final ArrayList<ArrayList<String>> loaded) {
        ApplicationUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                rows.clear();
                if (loaded != null) {
                    rows.addAll(loaded);
                }
                if (adapter != null && emptyView != null) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Keeps and shows rows fetched from the server.
     */
    public void showFetched(ArrayList<ArrayList<String>> fetched) {
        fetchedRows = fetched;
        showRows(fetched);
    }

    /**
     * Shows a text (HTML allowed) under a title, with an OK button.
     */
    public void showDetail(String title, String text) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(Html.fromHtml(text == null ? "" : text))
                .setPositiveButton(R.string.ok_text, null).show();
    }

    /**
     * Opens a web address (a class to join, a video, a file) in the app that shows it.
     */
    public void openAddress(String address) {
        if (address == null || address.isEmpty()) {
            displayErrorMsg(getString(R.string.notavailableyet));
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    /**
     * A worker of the given class, for this screen's context, named in the run's service list when
     * it reports its end as a worker (the CourseUserUpdater upload reports none, so counting it would
     * keep the run from ending); null when there is no connection.
     */
    public INetworkService createWorker(Class serviceClass, String moduleType) {
        if (!syncAvailable()) {
            return null;
        }
        INetworkService service = SyncManager.getInstance().createService(serviceClass);
        if (service != null) {
            CopyOnWriteArrayList<String> names = service.getTotalServiceNameList();
            if (names != null && service instanceof ISyncWorkerService) {
                names.add(service.getServiceName());
                service.setTotalServiceNameList(names);
            }
            service.setModuleType(moduleType);
            service.setContext(context);
        }
        return service;
    }

    /**
     * Whether a sync can start now (there is a connection); when it can, this screen hears its
     * workers.
     */
    public boolean syncAvailable() {
        if (context == null || !ApplicationUtil.checkInternetConn(context)) {
            return false;
        }
        SyncEventManager.getInstance().subscribeWorkerSubscriber(this);
        return true;
    }

    /**
     * Hands a chosen reference link ("[entity:…##entityid:…##name:…##extraparams:…]") to the
     * screen that asked for it and goes back there.
     */
    public void returnReferenceLink(String entity, String entityId, String name, String extraParams) {
        ApplicationUtil.IS_REFRENCE_LINK_ACTIVE = false;
        Bundle result = new Bundle();
        result.putString("string_key", "[entity:" + entity + "##entityid:" + entityId + "##name:" + name + "##extraparams:" + extraParams + "]");
        ApplicationUtil.getInstance().setBundleInfo(result);
        ApplicationUtil.getFragmentManager().popBackStack();
    }

    /**
     * Starts a worker made by createWorker; its success reloads the rows.
     */
    public void runWorker(INetworkService service) {
        if (service == null) {
            return;
        }
        service.setInput();
        SyncEventManager.getInstance().fireStartNetworkHit(service);
    }

    public void openScreen(String screenName, Bundle screenParameters) {
        ApplicationUtil.openTeacherStudentNavigationFragment(context, screenName, screenParameters);
    }

    @Override
    public void startWorker(ISyncWorkerService service, boolean isPriorSync) {
    }

    @Override
    public void workerSucceed(ISyncWorkerService service) {
        if (isAdded()) {
            loadRows();
        }
    }

    @Override
    public void workerFailed(ISyncWorkerService service) {
        MLog.warn("sync worker failed on " + getClass().getSimpleName());
    }
}
