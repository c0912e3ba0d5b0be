package com.ixtebex.dailyenglishconversation;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
