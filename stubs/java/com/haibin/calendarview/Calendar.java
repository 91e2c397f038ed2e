// Stand-in for haibin CalendarView's Calendar (not on Maven Central): one date (month 1..12) with
// the scheme marks the app sets on it.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public class Calendar {

    private int year;
    private int month;
    private int day;
    int schemeColor;
    String scheme;
    final List<Scheme> schemes = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    public static class Scheme {
        int type;
        String scheme;

        public void setType(int type) {
            this.type = type;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }
    }
}
