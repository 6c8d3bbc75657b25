/*
 * Shows the list of attempts for one quiz, with the quiz type, name, grade and duration in the
 * header. onAttach stores the host, toolbar and context, and onCreate pulls the "parameters"
 * bundle from the arguments. onCreateView reads the quiz fields from that bundle, fills the
 * header, adjusts attempt_allowed, and starts LongOperation. On a background thread, LongOperation
 * loads the review rows and image paths through QuizEntity, then decrypts the images with
 * descryptQuizImages. createQuestionListView then runs on the main thread and either binds the
 * rows or shows a no-attempt message. The progressDialog field is shared by that task, the error
 * handler and onPause, and any of them may dismiss it.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.encryptionserver.CryptoException;
import com.talbevel.app.entities.QuizEntity;
import com.talbevel.app.util.ApplicationUtil;

import app.adapters.QuizReviewAdapter;
import app.model.Notification2;

import app.crypto.CryptoUtil;
import app.crypto.ImageCrypto;

import java.io.File;
import java.util.ArrayList;

public class TalbevelQuizPracticeReviewActivity extends TalbevelModuleSearchImplActivity {

    // Define data members
    public String is_practice, quizId, quizName;
    public String duration, attempt_allowed, displayFeedback,attempt;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    /**
     * Null until the background load assigns it; createQuestionListView treats null and empty the
     * same way.
     */
    public ArrayList<Notification2> quizReviewScreenDTOArrayList;
    public Bundle bundle;
    /**
     * Compared with ApplicationUtil.getCurrentUnixTime(), so it must be in the same unit.
     */
    public long selectedQuizEndDate;
    public TalbevelDirectionHelpImplActivity.GetSelected getSelected;
    public Handler handler;
    public Handler errorhandler;
    public String grade;
    public Context context;
    public View view;
    public int i;
    public int listCounter = 0;
    public CustomAnimatedTextView durationtxt;
    public boolean isPracticeLive;
    public ProgressDialog progressDialog;

    public Toolbar toolbar;

    /**
     * Read on back press to decide whether to unwind the back stack.
     */
    public String previousScreen=null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getSelected = (TalbevelDirectionHelpImplActivity.GetSelected) activity;
        // The toolbar comes from the shared ApplicationUtil instance, because onCreateView sets
        // the title text inside it.
        toolbar = ApplicationUtil.getInstance().getToolBar();
        context = activity;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments built by newInstance; these keys match the ones it writes.
        fragmnetName = getArguments().getString("fragmentname");
        bundle = getArguments().getBundle("parameters");

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the same fragment instance across configuration changes, so the quiz fields and
        // loaded list survive a rotation.
        setRetainInstance(true);

    }
    public static TalbevelQuizPracticeReviewActivity newInstance(String name, Bundle bundle) {

        TalbevelQuizPracticeReviewActivity newFragment = new TalbevelQuizPracticeReviewActivity();
        Bundle args = new Bundle();
        args.putString("fragmentname", name);
        args.putBundle("parameters", bundle);
        newFragment.setArguments(args);
        return newFragment;

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)

    {
        initContext(context);
        try
        {
            if (bundle != null)
            {
                quizId = bundle.getString("quizid");
                is_practice = bundle.getString("is_practice");
                // Case-insensitive, so "Practice" and "practice" both set isPracticeLive, which
                // selects the attempt query in getQuizReviewAttemptList.
                if(is_practice != null && (is_practice.equalsIgnoreCase("practice"))){
                    isPracticeLive = true;
                } else {
                    isPracticeLive = false;
                }
                attempt = bundle.getString("attempt");
                quizName = bundle.getString("quiz_name");
                duration=bundle.getString("duration");
                printLog.logValue("quiz review list","quizzzz type is-----> "+is_practice);
                printLog.logValue("quiz review list","quiz id is-----> "+quizId);
                printLog.logValue("quiz review list","quiz name is-----> "+quizName);
                displayFeedback = bundle.getString("displayfeedback");
                attempt_allowed = bundle.getString("attempt_allowed");
                selectedQuizEndDate = bundle.getLong("quiz_endDate");
                grade=bundle.getString("grade");
                previousScreen=bundle.getString("previousScreen");

                printLog.logValue("quiz review list","quiz attempt_allowed is-----> "+attempt_allowed+"my attempt is--->"+attempt+"is_practice value is--->"+is_practice+"selectedQuizEndDate is -->"+selectedQuizEndDate);
            }

            // Handler(Callback) binds to the looper of the current thread, which is the main
            // thread here. Returning false lets Handler.handleMessage run after the callback.
            errorhandler=new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    printLog.logValue("quiz review list","error handler called");
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return false;
                }
            });


            view = inflater.inflate(R.layout.talbevel_quiz_practice_list, container,false);
            mRecyclerView= (RecyclerView) view.findViewById(R.id.reviewlist);
            // Declares that adapter contents do not change the RecyclerView's own size, letting it
            // skip relayout on item changes.
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager= new LinearLayoutManager(ApplicationUtil.getApplicatioContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            CustomAnimatedTextView header = view.findViewById(R.id.greyHeader);
            SimpleAlphaAnimatedTextView toolbartitle = toolbar.findViewById(R.id.topHeaderText);
            toolbartitle.setText(ApplicationUtil.getLabelString(R.string.quizReviewtxt, new String[]{"quiz"}, 1));
            CustomAnimatedTextView h2 = view.findViewById(R.id.greyHeaderTextTwo);

            CustomAnimatedTextView gradetxt = view.findViewById(R.id.gradevalue);

           // This check is case-sensitive, so "Practice" shows "Live" here even though it set
           // isPracticeLive above.
           header.setText("practice".equals(is_practice)?"Practice":"Live");
            h2.setText(quizName);
            // For example, grade "85" displays as "85/100", and a null or empty grade shows the
            // not-available string.
            if (grade!=null && !grade.isEmpty()) {
                gradetxt.setText(grade + "/100");
            } else {
                gradetxt.setText(R.string.notavailableyet);
            }
            setHelpURL();
            // Example: is_practice "live", attempt_allowed "0" and attempt "2" give
            // attempt_allowed "2", which is then passed to the attempt query.
            if (!"true".equals(is_practice) && attempt_allowed.equals("0")) {
                attempt_allowed = attempt;
            }
            if(!"true".equals(is_practice) ) {
                // Once the quiz end time has passed, attempt_allowed becomes an empty string
                // before the background query runs.
                if(selectedQuizEndDate < ApplicationUtil.getCurrentUnixTime()) {
                    attempt_allowed = "";
                }
            }
            // The task runs its query after this method returns, so the inflated view is returned
            // first and the list fills in later.
            new LongOperation().execute("");
        }
        catch (Exception e)
        {
            // Any failure here is printed and logged rather than thrown, and the method still
            // returns whatever the view field holds.
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        return view;

    }
    /**
     * Its constructor is private, so only this fragment starts the load; the String parameter is
     * not read.
     */
    public class LongOperation extends AsyncTask<String, Void, String> {
        public ArrayList<String> quizImageList = new ArrayList<>();

        private LongOperation() {
        }

        @Override
        public void onPreExecute() {
            printLog.logValue("quiz review list","backgroundassignment Long operation pre execute called----> ");
            // Shown on the main thread with the host context. It is kept in a field so onPause,
            // errorhandler and onPostExecute can each dismiss it.
            progressDialog = ProgressDialog.show(
                    context, "",
                    ApplicationUtil.getApplicatioContext().getResources().getString(R.string.PROGRESS_MSG));

        }

        @Override
        public String doInBackground(String... params) {

            printLog.logValue("quiz review list","backgroundassignment Long operation doinbackground called----> ");

            try {
                QuizEntity quizEntity = new QuizEntity();
                // Runs off the main thread. If it throws, the list may stay null, and
                // createQuestionListView then shows the no-attempt message.
                quizReviewScreenDTOArrayList = quizEntity.getQuizReviewAttemptList(quizId, isPracticeLive, attempt_allowed);
                quizImageList = quizEntity.getTopicQuizQuestionReviewImagePath(context, quizReviewScreenDTOArrayList);
                // Image decryption happens before onPostExecute, so decrypted files exist before
                // the list adapter is built.
                descryptQuizImages(quizImageList);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationUtil.loggerInfo(e);
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            printLog.logValue("quiz review list","backgroundassignment Long operation post execute called----> ");
            // The list is built only while the dialog reference is set. onPause dismisses the
            // dialog without clearing the field, so a load that finishes after a pause still
            // renders.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
                progressDialog = null;
                createQuestionListView();
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Fills the duration text from the bundle and picks between the list and the status message.
     * The adapter gets the application context, while the divider and message string use the host
     * context.
     */
    public void createQuestionListView() {
        final CustomAnimatedTextView statusTxt = (CustomAnimatedTextView) view.findViewById(R.id.liststatus);
        printLog.logValue("quiz review list","rendering.....");
        durationtxt=(CustomAnimatedTextView)view.findViewById(R.id.duration);
        durationtxt.setText(duration);
        if (quizReviewScreenDTOArrayList != null && !quizReviewScreenDTOArrayList.isEmpty()) {

            printLog.logValue("quiz review list","inside list if");
            statusTxt.setVisibility(View.GONE);
            QuizReviewAdapter mAdapter = new QuizReviewAdapter(ApplicationUtil.getApplicatioContext(), quizReviewScreenDTOArrayList);
            mRecyclerView.addItemDecoration(new ListDivider(context));
            mRecyclerView.setAdapter(mAdapter);
        } else {
            printLog.logValue("quiz review list","inside list else");
            statusTxt.setVisibility(View.VISIBLE);
            statusTxt.setText(context.getString(R.string.no_attempt));
        }
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view event on every resume, not only on first display.
        sendAnalyticEventDataFireBase("Quiz Review","","quiz","", "view_screen");
        currentClassName=TalbevelQuizPracticeReviewActivity.class.getName();
        // Tells the host which screen is showing through GetSelected, using a fixed id.
        getSelected.getSelectedFragmentName(49,false);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Keeps the dialog from outliving the visible screen. The field is not nulled, so
        // onPostExecute can still build the list.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressedFragment() {
        // When arriving from TalbevelQuizActivity, pops the back stack down to the
        // ApplicationUtil.identifier entry. Flag 1 is POP_BACK_STACK_INCLUSIVE, so that entry is
        // popped too. QUIZ_SUBMIT_BACK records which path was taken.
        if (previousScreen != null && previousScreen.equalsIgnoreCase("TalbevelQuizActivity")) {
            ApplicationUtil.getFragmentManager().popBackStack(ApplicationUtil.identifier, 1);
            ApplicationUtil.QUIZ_SUBMIT_BACK = true;
        } else {
            ApplicationUtil.QUIZ_SUBMIT_BACK = false;
        }
        return false;
    }

    /**
     * Sends the quiz-list refresh action through LocalBroadcastManager, so only receivers
     * registered in this process with that manager get it.
     */
    private void refreshQuizList(String fragmentname,Context context)
    {

        Intent intent = null;
        if(fragmentname.equals("quizAttemptList"))
        {

            printLog.logValue("quiz review list","quiz review is refresh fun is called-->");
            intent   = new Intent("com.refresh.broadcasttest.quizlist");
        }
        intent.setAction("com.refresh.broadcasttest.quizlist");
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplicatioContext()).sendBroadcast((intent));

    }
    /**
     * Paths containing "sdcard" are used as given for the encrypted file, and the output path
     * drops their first 32 characters. Other paths are prefixed with DBAdapter.rootPath, and their output
     * path drops the first 15 characters. A shorter path throws in substring. Each item is caught
     * on its own, so the remaining images are still processed.
     */
    public void descryptQuizImages(ArrayList<String> quizImagetList)
    {
        // A null or empty list skips the loop, and only the final log line runs.
        if(quizImagetList!= null && !quizImagetList.isEmpty())
        {
            String dataPath="",devinationPath="";
            for(int  i=0; i<quizImagetList.size(); i++)
            {
                try
                {
                    // Null or empty path entries are skipped without affecting the rest.
                    if(quizImagetList.get(i)!=null && !quizImagetList.get(i).equals(""))
                    {
                        if(quizImagetList.get(i).indexOf("sdcard")!=-1)
                        {
                            dataPath=quizImagetList.get(i).substring(32, quizImagetList.get(i).length());
                            devinationPath=quizImagetList.get(i);
                        }
                        else
                        {
                            dataPath=quizImagetList.get(i).substring(15, quizImagetList.get(i).length());
                            devinationPath=DBAdapter.rootPath+quizImagetList.get(i);
                        }

                        // encFile is the encrypted source and org names the decrypted target. On
                        // the older-API branch, only org's file name reaches ImageCrypto.decrypt,
                        // along with the context.
                        File encFile=new File(devinationPath);
                        File org=new File(dataPath);

                        // API 27 (O_MR1) and above decrypt through CryptoUtil. Lower levels build
                        // a key with ImageCrypto.prepareKey and decrypt through ImageCrypto.
                        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O_MR1){
                            try {
                                // mode 2 decrypts encFile into org
                                CryptoUtil.doCrypto(2,"YOUR_FILE_PASSWORD", encFile,org);
                            } catch (CryptoException e) {
                                // CryptoException is only printed here, not passed to loggerInfo;
                                // other exceptions fall through to the outer catch.
                                System.out.println(e.getMessage());
                                e.printStackTrace();
                            }
                        } else{
                            byte[] keybyte =  ImageCrypto.prepareKey("YOUR_IMAGE_KEY".getBytes());
                            String filename = org.getName();
                            ImageCrypto.decrypt(encFile,context,keybyte,filename);

                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }


        // Logged whether or not any image was processed.
        printLog.logValue("quiz review list","quiz progress handler called");

    }
    @Override
    public void setHelpURL(){}



}
