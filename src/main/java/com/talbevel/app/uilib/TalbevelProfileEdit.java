/*
 * Builds a form from the passed parameters, checks the names and the e-mail on save, writes the
 * fields to the local user row chosen by profileUserId, and starts the profile update worker. It
 * also starts the picture upload when the stored picture flag is "1". The camera button stores the
 * returned bitmap as a PNG in the user's folder and sets that flag, so a picture taken earlier is
 * uploaded with the next save. After saving, a first edit from login finishes into the app's
 * dashboard; otherwise the form is popped off the back stack.
 */
package com.talbevel.app.uilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.sync.tasks.CourseUserUpdater;
import app.sync.tasks.UserPictureUpload;

/**
 * The user's profile form (first and last name, e-mail, phone, city, country), filled from the
 * parameters Home passes, and the user's picture, taken with the camera. Saving stores it in the
 * user's record and sends it to the server, with a new picture (user.PNG in the user's folder,
 * flagged image_updated_flag) by UserPictureUpload. Opened at login for a first edit ("Login" =
 * "login"), saving goes on to the landing screen.
 */
public class TalbevelProfileEdit extends TalbevelListScreen {

    /**
     * Request code matched in onActivityResult so that only this camera request is handled.
     */
    public static final int TAKE_PICTURE = 71;

    public EditText firstNameField, lastNameField, emailField, phoneField, cityField, countryField;

    public static TalbevelProfileEdit newInstance(String name, Bundle parameters) {
        return withArguments(new TalbevelProfileEdit(), name, parameters);
    }

    /**
     * The record the form edits: the parent's when a parent is signed in to the parent app,
     * otherwise the user's, as the profile upload reads it.
     */
    public String profileUserId() {
        // The parent's id is used only in the parent app, with a parent name set and a parent id
        // other than "1"; every other case falls back to userId. The picture folder and the saved
        // row both use this id, so they always match.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY && !ApplicationUtil.userNameParent.isEmpty()
                && !"1".equals(ApplicationUtil.userIdParent)) {
            return ApplicationUtil.userIdParent;
        }
        return ApplicationUtil.userId;
    }

    @Override
    public String screenTitle() {
        return getString(R.string.i2_profile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = super.onCreateView(inflater, container, savedInstanceState);
        // The base list is hidden because the screen is only a form; readRows returns no rows.
        hideList();
        firstNameField = addField(getString(R.string.i2_first_name), parameter("firstname"));
        lastNameField = addField(getString(R.string.i2_last_name), parameter("lastname"));
        emailField = addField(getString(R.string.i2_email), parameter("emailid"));
        phoneField = addField(getString(R.string.i2_phone), parameter("phoneno"));
        cityField = addField(getString(R.string.i2_city), parameter("city"));
        countryField = addField(getString(R.string.i2_country), parameter("country"));
        Button picture = new Button(context);
        picture.setText(R.string.profile_take_picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The camera app returns a small bitmap in the "data" extra when no output
                    // file is given; on a device with no camera app, the failure is only logged.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
                } catch (ActivityNotFoundException e) {
                    ApplicationUtil.loggerInfo(e);
                }
            }
        });
        topLayout.addView(picture);
        showAction(getString(R.string.savebtntxt));
        return screen;
    }

    /**
     * The camera's picture becomes the user's picture: kept where UserPictureUpload reads it and
     * flagged for upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled capture or a result without a Bitmap in "data" is
        // ignored.
        if (requestCode != TAKE_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null
                || !(data.getExtras().get("data") instanceof Bitmap)) {
            return;
        }
        File folder = new File(DBAdapter.storagePath + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + profileUserId());
        // mkdirs just returns false when the folder already exists; if it cannot be created,
        // opening the file throws and the error is logged.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "user.PNG"))) {
            ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
            ContentValues flag = new ContentValues();
            // The flag is set only when writing the file threw nothing; an IOException skips it
            // and is logged.
            flag.put("image_updated_flag", "1");
            DBAdapter.update("user", flag, "user_server_id=?", profileUserId());
        } catch (IOException e) {
            ApplicationUtil.loggerInfo(e);
        }
    }

    @Override
    public ArrayList<ArrayList<String>> readRows() {
        return new ArrayList<ArrayList<String>>();
    }

    @Override
    public void onAction() {
        // The e-mail is trimmed before the check, so surrounding spaces are neither rejected nor
        // saved.
        String email = emailField.getText().toString().trim();
        // Checks run in order (first name, last name, e-mail) and only the first failure is shown;
        // nothing is saved until all pass. Phone, city and country are not checked and may be
        // empty.
        if (firstNameField.getText().toString().trim().isEmpty()) {
            displayErrorMsg(getString(R.string.user_name_blank));
        } else if (lastNameField.getText().toString().trim().isEmpty()) {
            displayErrorMsg(getString(R.string.user_last_blank));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            displayErrorMsg(getString(R.string.user_invalid_email));
        } else {
            ContentValues values = new ContentValues();
            values.put("first_name", firstNameField.getText().toString().trim());
            values.put("last_name", lastNameField.getText().toString().trim());
            values.put("email", email);
            values.put("phone1", phoneField.getText().toString().trim());
            values.put("city", cityField.getText().toString().trim());
            values.put("country", countryField.getText().toString().trim());
            // Each save stamps the modification time.
            values.put("user_modified_time", ApplicationUtil.getCurrentUnixTime());
            DBAdapter.update("user", values, "user_server_id=?", profileUserId());
            // The user update runs on every save; the picture upload runs only when the user row's
            // image_updated_flag reads "1", as set by onActivityResult.
            runWorker(createWorker(CourseUserUpdater.class, "updateuser"));
            if ("1".equals(new UserEntity(context).getUserData("image_updated_flag"))) {
                runWorker(createWorker(UserPictureUpload.class, "userpicture"));
            }
            hideSoftKeyBoard();
            if ("login".equalsIgnoreCase(parameter("Login"))) {
                // The first-edit state is cleared and the screen finishes into the running app's
                // dashboard: the navigator in the parent app, the kids' dashboard otherwise.
                ApplicationUtil.isProfleEditFirstTime = false;
                ApplicationUtil.openClassFinish(context, ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY
                        ? "TalbevelDashBoardNavigator" : "TalbevelKidsDashboardScreen", null);
            } else {
                // When the form was opened from elsewhere, it closes back to the previous screen.
                ApplicationUtil.getFragmentManager().popBackStack();
            }
        }
    }
}
