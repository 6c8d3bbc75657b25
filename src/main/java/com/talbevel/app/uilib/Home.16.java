package com.talbevel.app.uilib;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;

import app.log.AppLogger;
import app.model.TextBundle;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.animation.CustomAnimatedLinearLayout;
import com.talbevel.app.animation.CustomAnimatedTextView;
import com.talbevel.app.animation.SimpleAlphaAnimatedTextView;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.CoursesEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogStudentBinding;
import com.talbevel.app.uilib.databinding.TalbevelPopupDialogUniversityBinding;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.TalbevelProgressDialog;
import com.talbevel.app.util.ModuleLabelSingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {

	public CustomAnimatedTextView activityNavText;

    public Boolean selectedTopicFlag, selectedQuizFlag, selectedAssignFlag, selectedSurveyFlag, selectedForumFlag, selectedCourseFlag, selectedMessageFlag, selectedAdminMessageFlag;
    public Boolean selectedParticipantNameFlag, selectedAdminParticipantNameFlag;
	public Logger MLog;
	public AppLogger printLog;
    public ModuleActivity selectedFragment;
    public CustomAnimatedImageButton searchSettingBtn;
    public List<TextBundle> searchDataMainList;

    public String language;

	public CircleImageView profileImage;
	/**
	 * Holds the labels "Course", "Quiz" and "Forum". It must be non-null before
	 * showCustomSearchDialog runs.
	 */
	public ArrayList<String> moduleCheckboxList;
    public SearchView searchView;

	public ImageView unversityLogo;

    public ParticipantListDTO resDto;

	/**
	 * Used for the drawer picture only when the user's profile image file exists.
	 */
	public Bitmap bitmapImg;
    public TalbevelProgressDialog progressDialog;
	public Context context;

	public DrawerLayout drawer;

	public Boolean isTeacherApplication;

	/**
	 * Receives the sorted notification list read from the cache file by showDialog.
	 */
	public Handler userOpenNotification;
	public ArrayList<ArrayList<String>> courseList;

	public void sendNotification(){

		/* Fetch uploadListFromDB by passing dbTableName & column name as parameters */
		ArrayList<ArrayList<String>> notificationReadyData = ApplicationUtil.getInstance().uploadListFromDB("common_attendance_detail", new String[]{"course_server_id","group_server_id","student_id", "attendance_status", "attendance_code", "security_code", "is_remote", "attendance_time", "modified_time", "is_validated","lat_lng,is_deleted" }, "is_sync='0' and attendance_time <=(" + ApplicationUtil.getCurrentUnixTime() + "- 259200)", context);
		// Only unsynced attendance rows whose attendance_time is at least 259200 seconds (3 ×
		// 86400, three days) before now count, so a row recorded 2 days ago does not trigger this.
		// A null or empty result posts nothing, and any number of rows posts just one
		// notification.
		if (notificationReadyData!=null) {
			if (notificationReadyData.size()>0)
				ApplicationUtil.generateCommonNotification(context, "Push Notification", "Push Notification", null, 1121224);
		}


		// Runs off the calling thread and replaces the shared courseList reference without
		// locking. Other threads can briefly see null or an empty list. If getAllCoursesName
		// throws, courseList stays null or empty.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					CoursesEntity coursesEntity = new CoursesEntity(context);

					if (courseList != null) {
						courseList.clear();
						courseList = null;
					}
					courseList = new ArrayList<ArrayList<String>>();
					courseList = coursesEntity
							.getAllCoursesName();

				} catch (Exception e) {
					e.printStackTrace();
					ApplicationUtil.loggerInfo(e);
				}

			}
		}).start();

	}

    public void setApplicationLevelModuleLabel() {
        language = ModuleLabelSingleton.getCurrentLocale(context);
        activityNavText.setText(context.getResources().getString(R.string.activities));
        printLog.logValue("language changed of phone", " new lan is=== " + language);

        // get module label data from database
        new Thread(new Runnable() {

            @Override
            public void run() {

                UserEntity userEntity = new UserEntity();
                ArrayList<ArrayList<String>> tempHasMapList;
                try {
                    tempHasMapList = userEntity.getModuleLabels(
                            context, language);
                    HashMap<String, String> tempModuleHashMap = new HashMap<String, String>();

                    // Column 0 of each row is the key and column 1 is the label. A later duplicate
                    // key overwrites an earlier one.
                    for (int i = 0; i < tempHasMapList.size(); i++) {
                        tempModuleHashMap.put(
                                tempHasMapList.get(i).get(0),
                                tempHasMapList.get(i).get(1));
                    }
                    // Data get from the table is zero so stored the data from
                    // the json file
                    if (tempHasMapList.size() == 0) {
                        userEntity.loadJSONFromAsset(context);

                    } else {
                        ModuleLabelSingleton.moduleLabelHashMap = tempModuleHashMap;
                    }
                    // loadApplicationMenus runs on this worker thread, after the labels are in
                    // place. It is skipped if loading the labels throws.
                    loadApplicationMenus();

                } catch (Exception e) {

                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    public void setAutoOrientationEnabled(boolean enabled) {
         // Writing system settings needs the WRITE_SETTINGS permission, otherwise putInt throws
         // SecurityException. 1 turns auto-rotation on and 0 turns it off.
         Settings.System.putInt(
                    getContentResolver(),
                    android.provider.Settings.System.ACCELEROMETER_ROTATION,
                    enabled ? 1 : 0);
    }

    @Override
    public void setSelectedFragment(ModuleActivity selectedFragment){
        // TalbevelForumlistOnTopiccontent is never stored. The previous selection stays current
        // while it is shown, so logout analytics and drawer clicks still go to that earlier
        // fragment.
        if(!(selectedFragment instanceof TalbevelForumlistOnTopiccontent)) {
            this.selectedFragment = selectedFragment;
        }
    }



    public void showCustomDialog(String lastvisit) {

        // lastvisit must be a Unix time in seconds, or parseLong throws. Integer division yields
        // whole days, e.g. 200000 seconds away gives 2.
        long diff = (ApplicationUtil.getCurrentUnixTime() - (Long.parseLong(lastvisit)))/86400;
        //notification popup for the university package
        TalbevelPopupDialogUniversityBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.talbevel_popup_dialog_university, null, false);

        //notification popup for the student package
        TalbevelPopupDialogStudentBinding binding1 = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.talbevel_popup_dialog_student, null, false);

        //set welcome message and no of days
        binding1.welcomeTextId.setText("you have been away more than " + diff + " days");

        //using androidX
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Both layouts are inflated, but only one is used. The university layout is used when
        // checkApplicationPackage is true, otherwise the student layout, which is the only one
        // given the days-away text.
        if(ApplicationUtil.checkApplicationPackage(context))
            builder.a(binding.getRoot());
        else
            builder.a(binding1.getRoot());

        Dialog dialog = builder.a();
        // The window animation is set before show() so it applies to the first appearance.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        dialog.setCancelable(true);
    }

    public void showCustomSearchDialog(){
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popup = layoutInflater.inflate(R.layout.talbevel_search_module_list, null);

        final PopupWindow popupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        Rect locations = locateLogoutView(searchSettingBtn);
        // The popup opens below the left edge of the rectangle computed for searchSettingBtn.
        popupWindow.showAtLocation(searchSettingBtn, Gravity.TOP | Gravity.LEFT, locations.left, locations.bottom);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        CheckBox quiz = (CheckBox)popup.findViewById(R.id.quizcheckbox);
        CheckBox course = (CheckBox)popup.findViewById(R.id.coursecheckbox);
        CheckBox forum = (CheckBox)popup.findViewById(R.id.forumcheckbox);

        // The boxes are ticked from moduleCheckboxList before the listeners are attached below.
        // This keeps the initial setChecked calls from adding or removing entries a second time.
        if(moduleCheckboxList.contains("Course")) {
            course.setChecked(true);
            Log.d("search","search dialog course is added"+moduleCheckboxList);
        }
        else {
            course.setChecked(false);
            Log.d("search","search dialog course is in else added"+moduleCheckboxList);
        }

        if(moduleCheckboxList.contains("Quiz")) {
            quiz.setChecked(true);
            Log.d("search","search dialog quiz is added"+moduleCheckboxList);
        }
        else {
            quiz.setChecked(false);
            Log.d("search","search dialog quiz is in else added"+moduleCheckboxList);
        }

        if(moduleCheckboxList.contains("Forum")) {
            forum.setChecked(true);
            Log.d("search","search dialog forum is added"+moduleCheckboxList);
        }
        else {
            forum.setChecked(false);
            Log.d("search","search dialog forum is in else added"+moduleCheckboxList);
        }

        OnCheckedChangeListener checkedChangeListener =  new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The quiz box also drives the assign and survey flags.
                if (isChecked){
                    moduleCheckboxList.add("Quiz");
                    selectedQuizFlag = true;
                    selectedAssignFlag = true;
                    selectedSurveyFlag = true;
                    Log.d("search","search quiz is added"+moduleCheckboxList);
                }
                else {
                    // remove takes out only one occurrence of the label.
                    if(moduleCheckboxList.contains("Quiz"))
                        moduleCheckboxList.remove("Quiz");
                    selectedQuizFlag = false;
                    selectedAssignFlag = false;
                    selectedSurveyFlag = false;
                    Log.d("search","search quiz is removed"+moduleCheckboxList);
                }
            }
        };

        OnCheckedChangeListener checkedChangeListenerCourse =  new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The course box also drives the topic flag.
                if (isChecked){
                    moduleCheckboxList.add("Course");
                    selectedCourseFlag = true;
                    selectedTopicFlag = true;
                    Log.d("search","search course is added"+moduleCheckboxList);
                }
                else {
                    if(moduleCheckboxList.contains("Course"))
                        moduleCheckboxList.remove("Course");
                    selectedCourseFlag = false;
                    selectedTopicFlag = false;
                    Log.d("search","search course is removed"+moduleCheckboxList);
                }
            }
        };

        OnCheckedChangeListener checkedChangeListenerForum =  new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The forum box also drives the message, admin message and both participant-name
                // flags.
                if (isChecked){
                    moduleCheckboxList.add("Forum");
                    selectedForumFlag = true;
                    selectedMessageFlag = true;
                    selectedAdminMessageFlag = true;
                    selectedParticipantNameFlag = true;
                    selectedAdminParticipantNameFlag = true;
                    Log.d("search","search forum is added"+moduleCheckboxList);
                }
                else {
                    if(moduleCheckboxList.contains("Forum"))
                        moduleCheckboxList.remove("Forum");
                    selectedForumFlag = false;
                    selectedMessageFlag = false;
                    selectedAdminMessageFlag = false;
                    selectedParticipantNameFlag = false;
                    selectedAdminParticipantNameFlag = false;
                    Log.d("search","search forum is removed"+moduleCheckboxList);
                }
            }
        };

        quiz.setOnCheckedChangeListener(checkedChangeListener);
        course.setOnCheckedChangeListener(checkedChangeListenerCourse);
        forum.setOnCheckedChangeListener(checkedChangeListenerForum);
    }

    /**
     * The cache file is created empty when missing, and an empty file makes ObjectInputStream
     * throw. In that case, or if the list elements are not mutually Comparable for the sort, the
     * exception is only logged and no message reaches userOpenNotification.
     */
    public void showDialog(){
        new Thread(new Runnable() {
            public void run() {

                try {
                    String calenderCacheFile = ApplicationUtil.getInternalStoragePath()
                            + File.separator + ApplicationConstant.FOLDER_NAME
                            + File.separator + "content"
                            + File.separator + "talbeVelCache";
                    File file = new File(calenderCacheFile);
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    FileInputStream fis = new FileInputStream(file);
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    final ArrayList notificationMap = (ArrayList) ois
                            .readObject();
                    // The list is copied into a new ArrayList before being put in the bundle under
                    // NOTIFICATION_DATA.
                    Collections.sort(notificationMap);

                    fis.close();
                    ois.close();
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NOTIFICATION_DATA", new ArrayList<>(
                            notificationMap));
                    message.setData(bundle);
                    userOpenNotification.sendMessage(message);


                } catch (Exception e) {
                    e.printStackTrace();
                    ApplicationUtil.loggerInfo(e);
                }
            }
        }).start();
    }

    public void showLogoutAlert(){

        final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);

        // set message of alert, not cancelable
        String alertMessage = getResources().getString(R.string.logoutalertmessage);
        AlertController.AlertParams params = alertbox.a;
        params.h = alertMessage;
        params.r = false;
        alertbox.a(R.string.cancel_string, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // set click listener for okay button
        alertbox.b(R.string.yes_btn_heading, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(selectedFragment != null) {
                    selectedFragment.sendAnalyticEventData("Module Activity", "Logout Application", "DELETE", "User Logged out from Application");
                }
                alertbox.a.r = true;

				/* local access token */
                ApplicationUtil.accessToken = "";
                ApplicationUtil.accessTokenParent = "";

                // With no connection, or when course sync is off, the course finder is marked
                // done.
                if (!ApplicationUtil.checkInternetConn(context)) {
                    ApplicationConstantBase.COURSE_FINDER_DONE = true;

                }

                // TODO: Should this be here?
                if (!ApplicationConstantBase.COURSE_SYNC_FLAG) {
                    ApplicationConstantBase.COURSE_FINDER_DONE = true;
                }

                if (ApplicationUtil.FROM_LOGIN_SIGN_UP) {

                    ApplicationUtil.FROM_LOGIN_SIGN_UP = false;
                }
                if( ApplicationUtil.isUserExist == false) {
                	ApplicationUtil.isUserExist = true;
                }

                logoutApp();

            }
        });

        //using androidX
        final AlertDialog alertDialog = alertbox.a();
        // AlertDialog buttons exist only once the dialog is shown, so their text colour is applied
        // in onShow rather than before show().
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.a(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_green));
                alertDialog.a(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_green));
            }
        });

        alertDialog.show();
    }

    public void showSelectedSearchList(){
        try {
            // The search fragment opens only when there are results. The progress dialog is
            // dismissed in every case, including after an exception.
            if (searchDataMainList != null && !searchDataMainList.isEmpty()) {
                searchView.setFocusable(false);
                TalbevelSearchFragment talbevelSearchFragment = TalbevelSearchFragment.newInstance(TalbevelSearchFragment.class.getName(), null);
                ApplicationUtil.openClass(talbevelSearchFragment, Home.this);
            }
        }catch (Exception e) {
            e.printStackTrace();
            ApplicationUtil.loggerInfo(e);
        }
        // The field is read into a local once, so the null check and the dismiss use the same
        // dialog.
        TalbevelProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

	@SuppressLint("NewApi")
	public void showUserProfileInfo(View headerView){

		// TextView which shows the user's first name
		final TextView userEmail = (SimpleAlphaAnimatedTextView)headerView
				.findViewById(R.id.nav_head_user_name);
		profileImage = (CircleImageView) headerView.findViewById(R.id.user_pic_nav_header);
		LinearLayout headerBar = headerView.findViewById(R.id.navigation_header_linearLayout);
		unversityLogo = headerView.findViewById(R.id.university_header_logo);
		headerBar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
		CustomAnimatedLinearLayout leftnavDrawerHeader = (CustomAnimatedLinearLayout)headerView.findViewById(R.id.left_nav_drawer_header);

		SharedPreferences prefs = getSharedPreferences("UniversityLogo",Context.MODE_PRIVATE);
		String ulogo = prefs.getString("logoPath","");

		if(ApplicationConstantBase.BUILD_CONFIG == 1) {

			// isTeacherApplication is unboxed outside the try below. It must be set before this
			// runs when BUILD_CONFIG is 1, or the NullPointerException escapes this method.
			if (!isTeacherApplication) {
				unversityLogo.setImageResource(R.drawable.universityheaderlogo);

			} else if (ulogo != null && !ulogo.equalsIgnoreCase("")) {

				Bitmap uBitmap = BitmapFactory.decodeFile(ulogo);
				unversityLogo.getLayoutParams().height = 100; // your logo height here
				unversityLogo.requestLayout();
				unversityLogo.setImageBitmap(uBitmap);

			} else {

				unversityLogo.setImageResource(R.drawable.universityheaderlogo);
			}
			headerBar.setBackgroundColor(ApplicationUtil.getApplicatioContext().getResources().getColor(R.color.white));
			leftnavDrawerHeader.setBackground(ApplicationUtil.getApplicatioContext().getResources().getDrawable(R.drawable.side_nav_bar_esp));
		}
		
		// TextView which shows the contact number or the email
		final TextView userMobile = (SimpleAlphaAnimatedTextView)headerView
				.findViewById(R.id.nav_head_user_mobile_no);

		String userPhoto = null;

		File imgFile  = null;
		try {
			

			// check if parent verison or main versoin	    	   
            if(ApplicationUtil.checkApplicationDifferenceKey(context) == 3  && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)){
            	
            	userPhoto = File.separator
                        + DBAdapter.baseDirectory
                        + File.separator
                        + ApplicationConstant.FOLDER_NAME
                        + File.separator 
                        + ApplicationUtil.userIdParent 
                        + File.separator
                        + "user.PNG";
            	
            }else{
            	 userPhoto = File.separator
                         + DBAdapter.baseDirectory
                         + File.separator
                         + ApplicationConstant.FOLDER_NAME
                         + File.separator 
                         + ApplicationUtil.userId 
                         + File.separator
                         + "user.PNG";
            } 
			imgFile  =new File(userPhoto);
			MLog.warn("Path of the profile image " + userPhoto  + "file exits"    +  imgFile.exists());

			if (imgFile.exists()) {
				// A profile file on disk is not decoded here. The cached bitmapImg is shown only
				// if it is already set, otherwise the default picture.
				if(bitmapImg!=null)
				profileImage.setImageBitmap(bitmapImg);
				else {

					Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext()
							.getResources(), R.drawable.user_default);
					profileImage.setImageBitmap(bitmap);
				}
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext()
						.getResources(), R.drawable.user_default);
				profileImage.setImageBitmap(bitmap);
			}
			// A click re-enables back press, tells the current fragment the left drawer was used,
			// clears the first-time profile edit flag, and then opens the profile.
			profileImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					drawer.a(GravityCompat.START);
					if (ApplicationUtil.DISABLE_BACK_PRESS) {
						ApplicationUtil.DISABLE_BACK_PRESS=false;
					}
					TalbevelDirectionHelpImplActivity selectedActivity = selectedFragment;
					if (selectedActivity != null) {
						selectedActivity.onLeftDrawerClicked(true);

					}
					ApplicationUtil.isProfleEditFirstTime = false;
					displayUserProfile();
				}
			});

			// The picture and click listener are set before resDto is read, so a null resDto still
			// leaves them in place. Only the texts stay unset, and the exception is logged.
			userEmail.setText(resDto.getFirstName());
			// With EMAIL_LOGIN at 1, key 2 shows the email and any other key shows phone1.
			// Otherwise the email is always shown.
			if(ApplicationConstantBase.EMAIL_LOGIN == 1) {
				if(ApplicationUtil.checkApplicationDifferenceKey(context) == 2) {
					userMobile.setText(resDto.getEmail());
				}
				else{
					userMobile.setText(resDto.getPhone1());
				}

			}else{
				userMobile.setText(resDto.getEmail());
			}
		} catch (Exception e) {
			
			printLog.logException(e);
		}



	}
	
}
