package com.elvodex.livewallpaper.easteregghunt.lite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
