package com.selsano.client.adapter;

import java.util.ArrayList;

/**
 * One entry of a feed or chart list. Text fields start empty, the task JSON as an empty object,
 * the coordinates at 0.0 (no location) and the photo keys as an empty list.
 */
public class FeedItem {
    private String tz = "";
    /**
     * GMT ISO date-time text.
     */
    private String date = "";
    private String title = "";
    private String details = "";
    private String type = "";
    private String actor = "";
    private String taskJson = "{}";
    /**
     * The day as "yyyy-M-d", also used as the sticky header id.
     */
    private String header = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    private ArrayList<String> files = new ArrayList<>();

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getTaskJson() {
        return taskJson;
    }

    public void setTaskJson(String taskJson) {
        this.taskJson = taskJson;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public ArrayList<String> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<String> files) {
        this.files = files;
    }
}
