package edu.valrivex.natnku;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
