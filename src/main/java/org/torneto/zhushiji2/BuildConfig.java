package org.torneto.zhushiji2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
