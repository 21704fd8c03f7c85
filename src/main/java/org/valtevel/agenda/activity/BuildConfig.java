package org.valtevel.agenda.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
