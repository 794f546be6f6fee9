/*
 * Builds a two-button dialog about using the device's location. Allow first calls MainActivity's
 * getCurrentLocation, then calls the listener from setListener, but only if fine-location
 * permission is already granted at that moment. Not now records the refusal through Utils.
 * newInstance attaches the given Bundle as the fragment's arguments.
 */
package com.seltetor.fragments.utility;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.seltetor.fragments.MainActivity;
import com.seltetor.utils.Utils;

/** Asks whether the app may use the guest's location. */
public class LocationRequestFragment extends DialogFragment {
    private LocationRequestListener listener;

    public interface LocationRequestListener {
        void requestLocation();
    }

    public static LocationRequestFragment newInstance(Bundle arguments) {
        LocationRequestFragment fragment = new LocationRequestFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setListener(LocationRequestListener listener) { this.listener = listener; }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("Use your location?")
                .setMessage("Allow it to see how far each place is from you.")
                .setPositiveButton("Allow", (dialog, which) -> {
                    ((MainActivity) getActivity()).getCurrentLocation();
                    // The check runs right after getCurrentLocation, so on a press where
                    // permission has not been granted yet the listener is not called.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        listener.requestLocation();
                    }
                })
                .setNegativeButton("Not now", (dialog, which) -> Utils.saveLocationPermissionsDenied(getActivity()))
                .create();
    }
}
