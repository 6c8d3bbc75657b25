/*
 * Downloads a stylesheet for the device and records its timestamp in the configuration table. When
 * the download fails or reports failure, it copies from the source named "css" into the app's data
 * directory instead. createRequestParams picks the download URL from the application difference
 * key. run() downloads on the first pass, and once response is set, a later pass calls
 * saveCssTimestamp to store the timestamp or fall back to the copy.
 */
package app.sync.tasks;

import android.content.ContentValues;

import com.talbevel.app.entities.UniversityEntity;
import com.talbevel.app.sync.syncmanager.SyncBaseActivity;
import com.talbevel.app.sync.syncmanager.SyncEventManager;
import com.talbevel.app.util.ApplicationConstantBase;
import com.talbevel.app.util.ApplicationUtil;
import com.talbevel.app.util.ServerSetting;

import app.model.SyncState;

import java.io.File;

public class CssDownloadSync extends SyncBaseActivity implements Runnable {

	public Object response = null;
 
    public CssDownloadSync() {
		this.entityClassName =  CssDownloadSync.class.getSimpleName();
		this.serviceName = ApplicationConstantBase.GET_CSS_DOWNLOAD;
		initializeLogger();
		setIsPrior(true);
	}

	@Override
	public void createRequestParams() {
		// application key 3 takes the css from the central server
		if (ApplicationUtil.checkApplicationDifferenceKey(context) == ApplicationUtil.PARENT_DIFFERENCE_KEY) {
			String universityShortName;
			// If the short name lookup throws, the stack trace is printed and serviceURL keeps
			// whatever value it already had.
			try {
				universityShortName = new UniversityEntity(context).getUniversityKeyValue(
						ApplicationConstantBase.SERVICE_URL,
						"university_shortname");
				this.serviceURL = ServerSetting.url("https://central.example/device/")
						+ universityShortName + "/local/mobile_files/css/style_block.css";
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			this.serviceURL = ApplicationConstantBase.SERVICE_URL
					+ "/theme/afterburner/talbevel_custom/css/device/style_block.css";
		}
	}


	public final void copyCssFile() {
		String source = "css";
		// The destination is the css folder under the app's private data directory, named from the
		// package name.
		String destinationDirectory = "data/data/"
				+ context.getPackageName() + "/css";
		String destination = destinationDirectory + "/style_block.css";
		File file = new File(destination); 
		// The copy happens only when style_block.css is absent, so an existing stylesheet is never
		// overwritten by the fallback.
		if (!file.exists()) {
			if (ApplicationUtil.copyFileFromOneLocationToOther(source,
					destinationDirectory, context))
				printLog.logValue("Copy From Source to destination ",
						"Successfull");
		}

	}

	public final void saveCssTimestamp() {
		try {
			SyncState output = (SyncState) response;
			if (output != null) {
				// A name of "success" stores the timestamp and reports success. Any other name
				// copies the fallback and reports worker failure. A null response fires no event
				// at all.
				if (output.name.equals("success")) {
					ContentValues values = new ContentValues();
					values.put("value", Long.valueOf(output.timestamp));

					ApplicationUtil.getInstance().updateDataInDB(
							"configuration", values, context,
							"key" + " = 'block_css_timestamp'", null);
					SyncEventManager.getInstance().fireWorkerSucceed(this);
				} else {
					copyCssFile();
					SyncEventManager.getInstance().fireWorkerFailed(this);
				}
			}
		} catch (Exception e) {
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireWorkerFailed(this);
		}

	}

	@Override
	public void run() {
		try {
			if (response != null) {
				saveCssTimestamp();
			} else {
				// The download result becomes the response; null is reported as a network failure,
				// and anything else as network success.
				response = downloadFileFromServer();
				if (response == null) {
					SyncEventManager.getInstance().fireNetworkFailed(this);
				} else {
					SyncEventManager.getInstance().fireNetworkSucceed(this);
				}
			}
		} catch (Exception e) {
			// An exception on the download path also puts the fallback stylesheet in place before
			// the network failure is reported.
			copyCssFile();
			exceptionMessage = e;
			networkFailedMessage = serviceName + serviceURL;
			SyncEventManager.getInstance().fireNetworkFailed(this);
		}
	}

 

	@Override
	public void setException(Exception exceptionHandler) {
		this.exceptionMessage = exceptionHandler;
	}

	@Override
	public Object getServiceResponse() {
		return null;
	}
}
