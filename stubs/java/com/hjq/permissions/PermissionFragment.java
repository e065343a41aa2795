// Stand-in for XXPermissions (com.hjq.permissions): the headless fragment that makes one request
// on the activity's behalf. All-files access (Android 11+) is granted on its settings page, which
// is opened first; the runtime permissions are then asked for in one system dialog. The fragment
// removes itself once the callback has the answer.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_RUNTIME = 1025;
    private static final int REQUEST_SPECIAL = 1026;
    private static int nextTag;

    private List<String> permissions;
    private OnPermissionCallback callback;
    private boolean started;

    static void launch(FragmentActivity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions" + (nextTag++))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            // Re-created by the system after the process was recreated: the caller is gone.
            removeSelf();
            return;
        }
        if (started) {
            return;
        }
        started = true;
        for (String permission : permissions) {
            // Here only all-files access counts as a settings-page permission, through isSpecial,
            // so at most one settings page opens before the runtime dialog. XXPermissions itself
            // also sends other special permissions to their own settings pages, such as drawing
            // over other apps, changing system settings and installing packages.
            if (XXPermissions.isSpecial(permission) && !XXPermissions.isGranted(requireContext(), permission)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName()));
                if (intent.resolveActivity(requireContext().getPackageManager()) == null) {
                    intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                }
                startActivityForResult(intent, REQUEST_SPECIAL);
                return;
            }
        }
        requestRuntime();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPECIAL) {
            requestRuntime();
        }
    }

    private void requestRuntime() {
        Set<String> runtime = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (XXPermissions.isSpecial(permission)) {
                continue;
            }
            for (String form : XXPermissions.runtimeFormOf(permission)) {
                if (!XXPermissions.isGranted(requireContext(), form)) {
                    runtime.add(form);
                }
            }
        }
        if (runtime.isEmpty()) {
            answer();
            return;
        }
        requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        if (requestCode == REQUEST_RUNTIME) {
            answer();
        }
    }

    /** Reports the requested permissions as they stand now, as the library does. */
    private void answer() {
        Activity activity = getActivity();
        OnPermissionCallback cb = callback;
        callback = null;
        removeSelf();
        if (cb == null || activity == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            cb.onGranted(granted, true);
            return;
        }
        cb.onDenied(denied, XXPermissions.isPermanentDenied(activity, denied));
        if (!granted.isEmpty()) {
            cb.onGranted(granted, false);
        }
    }

    private void removeSelf() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
