/*
 * Reads per-app data usage totals for a time window from the local data_usage table. It builds the
 * SQL here and runs it through ApplicationUtil.selectListFromQuery with the shared static context.
 * loadappUsageDataList returns one row per app_id with summed usage, app name and package name,
 * largest first. totalDataUsageList returns the wifi and mobile sums for the whole window. Both
 * methods split rows the same way: moduleName "talbevel" selects app_id -1, -2 and -3, and any
 * other name selects every other app_id.
 */
package com.talbevel.app.entities;

import android.content.Context;

import com.talbevel.app.util.ApplicationUtil;

import java.util.ArrayList;

/**
 * Holds no instance state; every instance works through the one static context.
 */
public class dataUsageEntity {
    /**
     * Static, so one assignment serves every instance and every call; it is the context handed to
     * each query run here.
     */
    public static Context context;

    /**
     * dataType 0 sums mobile_data_usage and any other value sums wifi_data_usage. moduleName
     * "talbevel" keeps only app_id -1, -2 and -3, and any other name keeps every other app_id. Both
     * time bounds are inclusive, and rows with zero usage of the chosen type are left out.
     */
    public ArrayList<ArrayList<String>> loadappUsageDataList(int dataType, String moduleName,long starttime,long endtime) {
        // Filled only on the non-"talbevel" path: melimudat receives rows whose app_name is
        // 'talbeVel', and moodledat receives rows with any other name.
        ArrayList<ArrayList<String>> melimudat = new ArrayList<>();
        ArrayList<ArrayList<String>> moodledat = new ArrayList<>();
        ArrayList<ArrayList<String>> all_app_Data = new ArrayList<>();
        String query;
        // The comparison is case-sensitive, and a null moduleName throws NullPointerException
        // here.
        if(moduleName.equals("talbevel"))
        {
        // The bounds are pasted into the SQL as decimal text: starttime 1000 and endtime 2000 give
        // "timestamp >= 1000 and timestamp <= 2000".
        if(dataType == 0)
            query = "SELECT distinct (app_id), SUM(mobile_data_usage) as sum , app_name,package_name FROM data_usage where timestamp  >= " +String .valueOf(starttime)+" and timestamp  <= "+String.valueOf(endtime)+"  " +
                    "AND  mobile_data_usage  !=0 " +
                    "AND  (app_id =-1  " +
                    "OR  app_id =-2  " +
                    "OR  app_id =-3)  GROUP BY app_id ORDER by SUM(mobile_data_usage) DESC";
        else
            query = "SELECT distinct (app_id), SUM(wifi_data_usage) as sum, app_name,package_name FROM data_usage where timestamp  >= " +String .valueOf(starttime)+" and timestamp  <= "+String.valueOf(endtime)+" " +
                    "AND  wifi_data_usage  !=0 " +
                    "AND  (app_id =-1  " +
                    "OR  app_id =-2  " +
                    "OR  app_id =-3)  GROUP BY app_id ORDER by SUM(wifi_data_usage) DESC";
        // On this path the query result replaces the empty list created above and is returned
        // exactly as it comes back.
        all_app_Data = ApplicationUtil.getInstance().selectListFromQuery(query,context);
        }
        else
        {
            String otherAppsQuery;
            // Each query pair differs only in app_name = versus != 'talbeVel'. In SQL a row whose
            // app_name is NULL satisfies neither comparison, so such rows appear in neither query.
            if(dataType == 0) {
                query = "SELECT distinct (app_id), SUM(mobile_data_usage) as sum , app_name,package_name FROM data_usage where timestamp  >= " +String .valueOf(starttime)+" and timestamp  <= "+String.valueOf(endtime)+"  " +
                        "AND  mobile_data_usage  !=0 " +
                        "AND  app_id !=-1  " +
                        "AND  app_id !=-2  " +
                        "AND  app_id !=-3 " +
                        "AND app_name ='talbeVel'   GROUP BY app_id ORDER by SUM(mobile_data_usage) DESC";
                otherAppsQuery = "SELECT distinct (app_id), SUM(mobile_data_usage) as sum , app_name,package_name FROM data_usage where timestamp  >= " +String .valueOf(starttime)+" and timestamp  <= "+String.valueOf(endtime)+"  " +
                        "AND  mobile_data_usage  !=0 " +
                        "AND  app_id !=-1  " +
                        "AND  app_id !=-2  " +
                        "AND  app_id !=-3 " +
                        "AND app_name !='talbeVel'   GROUP BY app_id ORDER by SUM(mobile_data_usage) DESC";
            } else {
                query = "SELECT distinct (app_id), SUM(wifi_data_usage) as sum, app_name,package_name FROM data_usage where timestamp  >= " +String .valueOf(starttime)+" and timestamp  <= "+String.valueOf(endtime)+" " +
                        "AND  wifi_data_usage  !=0 " +
                        "AND  app_id !=-1  " +
                        "AND  app_id !=-2  " +
                        "AND  app_id !=-3  AND app_name ='talbeVel' GROUP BY app_id ORDER by SUM(wifi_data_usage) DESC";
                otherAppsQuery = "SELECT distinct (app_id), SUM(wifi_data_usage) as sum, app_name,package_name FROM data_usage where timestamp  >= " +String .valueOf(starttime)+" and timestamp  <= "+String.valueOf(endtime)+" " +
                        "AND  wifi_data_usage  !=0 " +
                        "AND  app_id !=-1  " +
                        "AND  app_id !=-2  " +
                        "AND  app_id !=-3 " +
                        "AND app_name !='talbeVel'  GROUP BY app_id ORDER by SUM(wifi_data_usage) DESC";
            }
            // Rows named 'talbeVel' are fetched first and all other app names second, each sorted by
            // usage descending, so 'talbeVel' rows always lead the combined list.
            melimudat =  ApplicationUtil.getInstance().selectListFromQuery(query,context);
            moodledat =  ApplicationUtil.getInstance().selectListFromQuery(otherAppsQuery,context);
            // A null or empty result adds nothing. Rows are copied in query order, so each part
            // keeps its own descending sort, but the combined list is not sorted as a whole.
            if(melimudat != null && !melimudat.isEmpty())
            {
                for (int i = 0; i < melimudat.size(); i++) {
                    all_app_Data.add(melimudat.get(i));
                }

            }
            // An empty moodledat passes this check but adds nothing through the loop.
            if(moodledat != null)
            {
                for (int i = 0; i < moodledat.size(); i++) {
                    all_app_Data.add(moodledat.get(i));
                }

            }
        }
        // On the non-"talbevel" path this is the list built here, so it is never null, though it
        // may be empty.
        return all_app_Data;
    }

    /**
     * Unlike loadappUsageDataList, this neither drops zero-usage rows nor groups, so the result is
     * a single row: wifi sum first, mobile sum second. With no matching rows, SQL still yields
     * that row, with NULL for both sums.
     */
    public ArrayList<ArrayList<String>> totalDataUsageList(String moduleName,long starttime,long endtime) {
        String query;
        ArrayList<ArrayList<String>> all_app_Data =  new ArrayList<>();
        if(moduleName.equals("talbevel"))
            query = "SELECT SUM(wifi_data_usage), SUM(mobile_data_usage) " +
                    "FROM data_usage where timestamp  >= " +String .valueOf(starttime)+" and timestamp  <= "+String.valueOf(endtime)+" " +
                    "AND  (app_id =-1  " +
                    "OR  app_id =-2  " +
                    "OR  app_id =-3)  ";
        else
            query = "SELECT SUM(wifi_data_usage), SUM(mobile_data_usage) " +
                    "FROM data_usage where timestamp  >= " +String .valueOf(starttime)+" and timestamp  <= "+String.valueOf(endtime)+" " +
                    "AND  app_id !=-1  " +
                    "AND  app_id !=-2  " +
                    "AND  app_id !=-3  ";
        all_app_Data =  ApplicationUtil.getInstance().selectListFromQuery(query,context);
        return all_app_Data;
    }
}
