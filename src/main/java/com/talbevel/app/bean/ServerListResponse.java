package com.talbevel.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a list reply: {"status", "totalcount", "checksum", "maxdate", "data": [...]}.
 * checksum is the server's MD5 of the "data" text it sent; ResponseParser puts the MD5 of the
 * "data" text it received in serverDataLocalChecksum, so a caller saves the page only when both
 * agree. maxdate is the newest modification time in the page, kept for the next incremental call.
 */
public class ServerListResponse<T> {

    @SerializedName("status")
    public String status;

    @SerializedName("totalcount")
    public int totalcount;

    @SerializedName("checksum")
    public String checksum;

    @SerializedName("maxdate")
    public String maxdate;

    @SerializedName("data")
    public ArrayList<T> data;

    public transient String serverDataLocalChecksum;

    public String getStatus() {
        return status;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public String getServerChecksum() {
        return checksum;
    }

    public String getServerDataLocalChecksum() {
        return serverDataLocalChecksum;
    }

    public String getMaxdate() {
        return maxdate;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
