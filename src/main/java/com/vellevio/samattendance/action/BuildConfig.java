package com.vellevio.samattendance.action;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
