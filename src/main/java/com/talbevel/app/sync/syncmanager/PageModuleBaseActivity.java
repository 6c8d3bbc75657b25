package com.talbevel.app.sync.syncmanager;

import com.talbevel.app.sync.interfaces.IPageNetworkService;
import com.talbevel.app.util.ApplicationUtil;

import app.log.AppLogger;
import app.util.text.TextHelpers;

import org.apache.log4j.Logger;

/**
 * Abstract base class for paged sync services.
 *
 * Constrains : To make a common handler for sending parameter and
 * retrieving parsed server response.
 *
 */

public abstract class PageModuleBaseActivity
        extends SyncBaseActivity implements IPageNetworkService {

    /**
     * totalRecords starts one above processedRecords so each paging loop makes its first request
     * before the server reports the real total.
     */
    public long totalRecords = 1L;
    public long processedRecords = 0L;
    public String pageCursor;
    public Logger logger;
    public AppLogger syncLog;

    public PageModuleBaseActivity() {
        initializeLogger();
    }

    @Override
    public void setPageName(String pageName) {
        this.pageCursor = pageName;
    }

    /**
     * Replaces the count rather than adding to it. It is also the offset sent in the next request
     * (client_received).
     */
    @Override
    public void setPageOffset(long offSet) {
        this.processedRecords = offSet;
        setProcessedRecords(offSet);
    }

    @Override
    public Object getServiceResponse() {
        return this.serviceResponse;
    }

    @Override
    public void initializeLogger() {
        this.logger = Logger.getLogger(ApplicationUtil.class);
        this.syncLog = TextHelpers.createSink();
    }

    public long getProcessedRecords() {
        return this.processedRecords;
    }

    public String getPageCursor() {
        return this.pageCursor;
    }

    public void setServiceResponse(Object data) {
        this.serviceResponse = data;
    }

    /**
     * Stores the value as totalRecords.
     */
    @Override
    public void setPageId(long totalPages) {
        this.totalRecords = totalPages;
    }

}
