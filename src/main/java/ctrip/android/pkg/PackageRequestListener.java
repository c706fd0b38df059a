package ctrip.android.pkg;

import java.util.ArrayList;

/**
 * Receives the answer of a package list request: the newest package models, or an error.
 */
public interface PackageRequestListener {
    /**
     * An implementation has to handle both answers: a list of the newest models, or an error.
     */
    void onPackageRequestCallback(ArrayList<PackageModel> packageModels, Error error);
}
