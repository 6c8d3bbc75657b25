package com.talbevel.app.uilib;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.log.AppLogger;
import app.model.MenuGroup;
import com.google.android.material.navigation.NavigationView;
import com.talbevel.app.animation.CustomAnimatedImageButton;
import com.talbevel.app.bean.ChatRoomDto;
import com.talbevel.app.bean.ParticipantListDTO;
import com.talbevel.app.database.DBAdapter;
import com.talbevel.app.entities.ForumEntity;
import com.talbevel.app.entities.UserChatEntity;
import com.talbevel.app.entities.UserEntity;
import com.talbevel.app.sync.interfaces.ISyncWorkerSubscriber;
import com.talbevel.app.util.ApplicationConstant;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Home screen activity. It loads the user profile and menus in the background and routes
 * notification taps to chat, forum or dashboard screens.
 */
@SuppressWarnings("deprecation")
public class Home extends AppCompatActivity implements ISyncWorkerSubscriber, NavigationView.OnNavigationItemSelectedListener, ModuleActivity.BackHandlerInterface, View.OnTouchListener, TalbevelDirectionHelpImplActivity.GetSelected, View.OnClickListener {
    public Context context;
    public ArrayList<MenuGroup> menuLabelList;
    public Handler menuItemsHandler, userRenderHandler, handlerNavigate;
    public Logger MLog;
    public AppLogger printLog;
    public Bitmap bitmapImg;
    public boolean is_first;
    public SharedPreferences prefs;
    public String previousLogin;
    public ParticipantListDTO resDto;

    // Returns the on-screen bounds of the view, or null if there is no view.
    private Rect locateLogoutView(View v)
    {
        int[] l = new int[2];
        Rect location = null;

        if (v == null) {
            return null;
        }
        try {
            // Fills l with the view's screen x and y. Right and bottom are derived from the size,
            // so a 100×40 view at (10, 20) gives (10, 20, 110, 60).
            v.getLocationOnScreen(l);
        }catch (NullPointerException e)
        {
            // Treated like a missing view: the caller gets null.
            return location;
        }
        location = new Rect();
        location.left = l[0];
        location.top = l[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();

        return location;
    }

    private Bitmap getProfileBitmap(File imgDir) throws Exception {
        Bitmap bitmap=null;
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, without loading pixels, so the sample size
            // can be chosen before the real decode. The file is opened twice because the first
            // stream has already been consumed.
            options.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(imgDir);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            int scale = 1;
            if (options.outHeight > 120 || options.outWidth > 120) {
                // Picks the smallest power of two that brings the longer side down to 120 px or
                // less. For a 1000 px side, 120/1000 = 0.12, log(0.12)/log(0.5) ≈ 3.06, which
                // rounds up to 4, so the scale is 16 and the image decodes at about 62 px. A 240
                // px side gives a scale of 2 (120 px), and a 121 px side also gives 2 (60 px).
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(120 /
                        (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
            }

            BitmapFactory.Options options1 = new BitmapFactory.Options();
            options1.inSampleSize = scale;
            fis = new FileInputStream(imgDir);
            bitmap = BitmapFactory.decodeStream(fis, null, options1);
            fis.close();
        }catch (Exception e){
            ApplicationUtil.loggerInfo(e);
        }
        return bitmap;
    }

    private void hanlderMandatoryModuleAlerts() {
        CustomAnimatedImageButton search_btn = (CustomAnimatedImageButton) ApplicationUtil.getInstance().getToolBar().findViewById(R.id.searchbtnmain);
        search_btn.setVisibility(View.VISIBLE);

        // The connectivity flag is refreshed before either alert is shown. Each alert appears only
        // when checkApplicationPackage is false, and the survey variant passes true.
        ApplicationUtil.internetOnFlagDoAction = ApplicationUtil.checkInternetConn(context);
        if (ApplicationConstantBase.quizHomePressedEvent) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                String message = ApplicationUtil.getLabelString(R.string.quizleavealert, new String[]{"quiz"}, 1, true);
                displayQuizQuitAlert(message, false);
            }
        } else {
            ApplicationConstantBase.quizHomePressedEvent = false;
        }

        if (ApplicationConstantBase.surveyHomePressedEvent) {
            if (!ApplicationUtil.checkApplicationPackage(context)) {
                String message = ApplicationUtil.getLabelString(R.string.surveyleavealert, new String[]{"survey"}, 1, true);
                displayQuizQuitAlert(message, true);
            }
        } else {
            ApplicationConstantBase.surveyHomePressedEvent = false;
        }
    }

    private boolean isUpdateFailed() {
        boolean status = false;
        try {
            // Returns true only when no update is running and the update preferences still hold
            // "updateQuery". An update that is running or any error yields false.
            if (ApplicationConstantBase.IS_UPDATE_RUNNING == false) {
                //Not running now so check if update failed
                MLog.warn("apk update is running flag is false == " + ApplicationConstantBase.IS_UPDATE_RUNNING);
                SharedPreferences prefs = context.getSharedPreferences(ApplicationConstantBase.SHARED_PREFS_UPDATE, MODE_PRIVATE);
                if (prefs.contains("updateQuery")) {
                    status = true;
                }
            } else {
                MLog.warn("apk update is already running so do not execute");
                status = false;
            }
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            status = false;
        }
        return status;
    }

    /**
     * Menus load only when the navigation view exists. Message 0 tells the menu handler that
     * menuLabelList is ready.
     */
    private void loadApplicationMenus() {
        final UserEntity userEntity = new UserEntity();
        if (ApplicationUtil.getMainNavigationView() != null) {
            try {
                menuLabelList = userEntity.getModuleMenus(context);
                menuItemsHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }

    private void loadUserProfile() {
        // The database and file reads run off the main thread. Fields set here (resDto, is_first,
        // previousLogin, bitmapImg) should be read only after userRenderHandler receives message
        // 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final UserEntity entity = new UserEntity(context);
                    resDto = new ParticipantListDTO();
                    resDto = entity.getUserInfo();
                    is_first=entity.anyUserFirstLogin();
                    ApplicationUtil.getInstance().setResDTO(resDto);
                    // A value saved in preferences takes precedence over the stored user setting.
                    // An empty preference value is kept as it is and does not fall back.
                    if (prefs.contains("previous_login"))
                        previousLogin = prefs.getString("previous_login", "0");
                    else
                        previousLogin = entity.getUserSettings("previous_login", ApplicationUtil.userId);

                    printLog.logValue("home activity ", "user profile previous login is in home---> " + previousLogin);

                    try {
                        // Profile image of the user
                        final File image;
                        int keyFlagToCheck = ApplicationUtil.checkApplicationDifferenceKey(context);
                        String imgPath;
                        // A parent account (key 3) with a parent name set and a parent id other
                        // than "1" shows the parent's picture. Every other case uses the current
                        // user's folder.
                        if (keyFlagToCheck == 3 && !ApplicationUtil.userNameParent.isEmpty() && !"1".equals(ApplicationUtil.userIdParent)) {
                            //if parent login account = parent
                            imgPath = File.separator + DBAdapter.baseDirectory + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userIdParent + File.separator + "user.PNG";
                        } else {
                            //if student
                            imgPath = File.separator + DBAdapter.baseDirectory + File.separator + ApplicationConstant.FOLDER_NAME + File.separator + ApplicationUtil.userId + File.separator + "user.PNG";
                        }

                        image = new File(imgPath);
                        // If the file is missing or fails to decode, bitmapImg is left unchanged
                        // or null. The default drawable below is used only when something else in
                        // this block throws.
                        if (image.exists()) {
                            bitmapImg = getProfileBitmap(image);
                        }

                        MLog.warn("Profile image bitmap " + imgPath + "file exits" + image.exists());

                    } catch (Exception e) {
                        ApplicationUtil.loggerInfo(e);
                        e.printStackTrace();
                        Resources resource = getApplicationContext().getResources();
                        bitmapImg = BitmapFactory.decodeResource(resource, R.drawable.user_default);
                        MLog.warn("Profile image bitmap exception ");
                    }

                    //---- This code added for checking user_settings key is exist or not -_live_classes_config--_//
                    String live_classes_config = entity.getUserSettings("live_classes_config", ApplicationUtil.userId);
                    // Live classes are enabled only for the exact value "1". A null value or any
                    // other value turns them off.
                    if (live_classes_config != null && live_classes_config.equals("1"))
                        ApplicationConstantBase.LIVE_CLASS_CONFIG = true;
                    else
                        ApplicationConstantBase.LIVE_CLASS_CONFIG = false;
                    // This is sent only when every step above has succeeded. If an earlier
                    // exception occurs, no render message is sent.
                    userRenderHandler.sendEmptyMessage(0);
                } catch (Exception e) {
                    printLog.logException(e);
                }
            }
        }).start();
    }

    private void navigateLandingScreenBasedOnPackage() {
        // Maps the app variant key to its landing screen. Key 1 also splits on package into the
        // teacher or kids dashboard, and any unlisted key falls through to SessionFormatCourse.
        if (ApplicationUtil.checkApplicationDifferenceKey(context) == 1) {
            if (ApplicationUtil.checkApplicationPackage(context)) {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelTeacherDashboardScreen", null);
            } else {
                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelKidsDashboardScreen", null);
            }
        }
        else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 3) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelDashBoardNavigator", null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 4) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelKidsDashboardScreen", null);
        } else if (ApplicationUtil.checkApplicationDifferenceKey(context) == 5) {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "TalbevelTeacherCourseListFragment", null);
        } else {
            ApplicationUtil.openTeacherStudentNavigationFragment(this, "SessionFormatCourse", null);
        }
    }

    public ArrayList<ChatRoomDto> chatRoomDbList;

    //Navigate user to its relative chat post
    private void navigateToChatPost(final String course_id, final String activity_id, final String notificationType, final String course_name) {
        // The handler is bound to the calling thread's Looper, so this method must be called from
        // a thread that has one. Message 0 means a chat room was found, and 1 means none was found
        // or the lookup failed.
        handlerNavigate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Only the first room is used. openTime must be a numeric string, because a
                    // parse failure here is not caught.
                    Long unixDate = Long.parseLong(chatRoomDbList.get(0).openTime);
                    String parseDate = ApplicationUtil.getDateFromTime(unixDate);
                    // A room that has already opened is entered directly. Otherwise the user is
                    // told when it opens and can still enter it with the same arguments by
                    // pressing OK.
                    if (unixDate < ApplicationUtil.getCurrentUnixTime()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("courserIdString", chatRoomDbList.get(0).courseId);
                        bundle.putString("courseName", chatRoomDbList.get(0).courseName);
                        bundle.putString("chatId", chatRoomDbList.get(0).chatId);
                        bundle.putString("chatRoomname", chatRoomDbList.get(0).chatRoomName);
                        bundle.putString("screenUIFor", "userChat");
                        bundle.putString("msgtime", "");
                        bundle.putBoolean("adminActiveFlag", false);
                        bundle.putString("chatRoomReadStatus", "read");
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle("");
                        alert.setMessage("This Chatroom is unavailable and will open on " + parseDate + ".\nStill want to send a message, click Ok");
                        alert.setNegativeButton(android.R.string.cancel, null);
                        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putString("courserIdString", chatRoomDbList.get(0).courseId);
                                bundle.putString("courseName", chatRoomDbList.get(0).courseName);
                                bundle.putString("chatId", chatRoomDbList.get(0).chatId);
                                bundle.putString("chatRoomname", chatRoomDbList.get(0).chatRoomName);
                                bundle.putString("screenUIFor", "userChat");
                                bundle.putString("msgtime", "");
                                bundle.putBoolean("adminActiveFlag", false);
                                bundle.putString("chatRoomReadStatus", "read");
                                ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelChatFragment", bundle);
                            }
                        });
                        alert.create().show();
                    }
                } else {
                    // With no matching room, the user lands on the dashboard for this app variant
                    // instead.
                    navigateLandingScreenBasedOnPackage();
                }

                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    chatRoomDbList = new ArrayList<ChatRoomDto>();
                    UserChatEntity userChatEntity = new UserChatEntity(course_id, context);
                    chatRoomDbList = userChatEntity.getChatRoomDetailList(course_id, activity_id);
                    // A null result and an empty result are both treated as "not found".
                    if (chatRoomDbList != null && chatRoomDbList.size() > 0) {
                        handlerNavigate.sendEmptyMessage(0);
                    } else {
                        handlerNavigate.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    ApplicationUtil.loggerInfo(e);
                    handlerNavigate.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void navigateToForumDiscussionFragment(String course_id, String cmid, String instance_id, String course_name, String notificationType) {
        Bundle bundle = new Bundle();
        bundle.putString("courserIdString", course_id);
        bundle.putString("courseName", course_name);
        ApplicationUtil.getInstance().setCourseSelected(course_id);
        // For "delete" notifications, the forum is identified by cmid, and for all other types by
        // instance_id. notificationType must not be null.
        if (notificationType.equalsIgnoreCase("delete")) {
            bundle.putString("forum_id", cmid);
            ApplicationUtil.getInstance().setForumSelected(cmid);
        } else {
            bundle.putString("forum_id", instance_id);
            ApplicationUtil.getInstance().setForumSelected(instance_id);
        }
        ApplicationUtil.openClass(TalbevelLauncherForumDiscussionListActivity.newInstance(TalbevelLauncherForumDiscussionListActivity.class.getName(), bundle), this);
    }

    //=============================    For Forum DiscussionPost     ==========================================================//
    //=============================    For Forum DiscussionPost     ==========================================================//
    public String discussionId, discussionName, fourmId;
    private void navigateToForumPost(final String course_id, final String activity_id, final String cmid, final String course_name, final String forumDiscussId, final String forumDiscussionName, final String notificationType) {
        // Message 0 means the discussion was found locally. Message 1 means it was not found or
        // the lookup failed. In both cases, values read from the database take precedence over
        // those passed in with the notification.
        handlerNavigate = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    Bundle bundle = new Bundle();
                    if (discussionId != null && !discussionId.isEmpty()) {
                        bundle.putString("discussionforum_id", discussionId);
                    } else {
                        bundle.putString("discussionforum_id", forumDiscussId);
                    }
                    bundle.putString("courserIdString", course_id);
                    bundle.putString("courseName", course_name);
                    // The forum id from the database is used only for "update" notifications.
                    // Every other type uses cmid. notificationType must not be null.
                    if (notificationType.equalsIgnoreCase("update")) {
                        if (fourmId != null && !fourmId.isEmpty()) {
                            bundle.putString("forumid", fourmId);
                        }else {
                            bundle.putString("forumid", cmid);
                        }
                    }else {
                        bundle.putString("forumid", cmid);
                    }
                    bundle.putString("screenUIFor", "forumPost");
                    if (discussionId != null && !discussionId.isEmpty()) {
                        bundle.putString("discussionName", discussionName);
                    } else {
                        bundle.putString("discussionName", forumDiscussionName);
                    }
                    ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                } else {
                    // When the lookup fails, the post can still be opened if the notification
                    // supplied a discussion id. Otherwise the user goes to the landing screen.
                    if (forumDiscussId != null && !forumDiscussId.isEmpty()) {
                        Bundle bundle = new Bundle();
                        if (discussionId != null && !discussionId.isEmpty()) {
                            bundle.putString("discussionforum_id", discussionId);
                        } else {
                            bundle.putString("discussionforum_id", forumDiscussId);
                        }
                        bundle.putString("courserIdString", course_id);
                        bundle.putString("courseName", course_name);

                        if (notificationType.equalsIgnoreCase("update")) {
                            if (fourmId != null && !fourmId.isEmpty()) {
                                bundle.putString("forumid", fourmId);
                            }else {
                                bundle.putString("forumid", cmid);
                            }
                        }else {
                            bundle.putString("forumid", cmid);
                        }

                        bundle.putString("screenUIFor", "forumPost");
                        if (discussionId != null && !discussionId.isEmpty()) {
                            bundle.putString("discussionName", discussionName);
                        } else {
                            bundle.putString("discussionName", forumDiscussionName);
                        }
                        ApplicationUtil.openTeacherStudentNavigationFragment(context, "TalbevelForumDiscussionWindowFragment", bundle);
                    } else {
                        navigateLandingScreenBasedOnPackage();
                    }
                }

                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ForumEntity forumEntity = new ForumEntity(context);
                    ArrayList<ArrayList<String>> post_detail_list = forumEntity.getDiscussionPostDetail(activity_id);
                    if (post_detail_list != null && post_detail_list.size() > 0) {
                        //==  For Getting Discussion ID, DiscussionName & Fourm Id  ===//
                        discussionId = post_detail_list.get(0).get(0);
                        discussionName = post_detail_list.get(0).get(1);
                        fourmId = post_detail_list.get(0).get(2);

                        handlerNavigate.sendEmptyMessage(0);
                    } else {
                        handlerNavigate.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    printLog.logException(e);
                    handlerNavigate.sendEmptyMessage(1);
                }
            }
        }).start();
    }

}
