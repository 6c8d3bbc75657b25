/*
 * INetworkService implementation that performs no work: run and every setter have empty bodies,
 * and its getters return fixed values. Entity id, success log and service name come from three
 * public fields, which are its only state and can be changed directly. Every other getter returns
 * null or false. Callers using it must therefore tolerate null from getContext,
 * getServiceResponse, getTotalServiceNameList and the other object getters.
 */
package app.model;

import android.content.Context;

import com.talbevel.app.sync.interfaces.INetworkService;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkServiceStub implements INetworkService {
    /**
     * These are the defaults reported by getNetworkSuccessLog, getEntityId and getServiceName;
     * reassigning a field changes what the matching getter returns.
     */
    public String successLog = "Internet Connection failed or logout.";
    public String entityId = "0";
    public String serviceName = "";

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public String getNetworkSuccessLog() {
        return successLog;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public String getDataString() {
        return null;
    }

    @Override
    public Exception getException() {
        return null;
    }

    @Override
    public String getModuleType() {
        return null;
    }

    @Override
    public String getNetworkFailedLog() {
        return null;
    }

    @Override
    public Object getServiceResponse() {
        return null;
    }

    @Override
    public String getServiceURL() {
        return null;
    }

    @Override
    public CopyOnWriteArrayList<String> getTotalServiceNameList() {
        return null;
    }

    @Override
    public boolean isPrior() {
        return false;
    }

    @Override
    public boolean isUIThread() {
        return false;
    }

    /**
     * The body is empty, so running this on a thread or executor completes at once with no effect.
     */
    @Override
    public void run() {

    }

    /**
     * Arguments are discarded. For example, setContext(ctx) followed by getContext() still yields
     * null.
     */
    @Override
    public void setContext(Context context) {

    }

    @Override
    public void setCourseID(String courseId) {

    }

    @Override
    public void setDataString(String dataString) {

    }

    @Override
    public void setEntityDTO(Object dto) {

    }

    @Override
    public void setEntityID(String entityID) {

    }

    @Override
    public void setEntityTime(String entityTime) {

    }

    @Override
    public void setException(Exception exception) {

    }

    @Override
    public void setFromPush(boolean isPush) {

    }

    @Override
    public void setISUIThread(boolean isUIThread) {

    }

    @Override
    public void setInput() {

    }

    @Override
    public void setModuleType(String moduleType) {

    }

    @Override
    public void setPushDataString(String pushDataString) {

    }

    @Override
    public void setTotalServiceNameList(CopyOnWriteArrayList<String> totalServiceNameList) {

    }
}
