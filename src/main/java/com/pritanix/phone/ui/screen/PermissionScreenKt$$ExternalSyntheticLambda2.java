/*
 * Runs one of two actions chosen by classId. Case 0 requests storage access. On newer releases, if
 * the activity lacks all-files access, it opens that settings page through the launcher in second;
 * on older releases it asks the launcher in third for the write permission. Any other id passes
 * one state's current value to a callback, then sets the other state to false.
 */
package com.pritanix.phone.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableState;

import com.pritanix.phone.ui.activity.MainActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * What first, second and third hold depends on classId. Case 0 takes an Activity and two
 * launchers. Every other id takes a callback and two MutableStates.
 */
public final class PermissionScreenKt$$ExternalSyntheticLambda2 implements Function0 {
    public final int classId;
    public final Object first;
    public final Object second;
    public final Object third;

    public PermissionScreenKt$$ExternalSyntheticLambda2(Object first, Object second, Object third, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch(classId) {
            case 0:
                // On Android 11+ ask for all-files access, otherwise for the legacy write permission
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // When access is already granted nothing is launched, so no result arrives. On
                    // the older path the request goes out on every call.
                    if(!MainActivityKt.isExternalStoragePermissionGranted(((Activity)this.first))) {
                        Uri uri = Uri.parse("package:com.pritanix.phone");
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", uri);
                        ((ManagedActivityResultLauncher)this.second).launch(intent);
                    }
                }
                else {
                    ((ManagedActivityResultLauncher)this.third).launch("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                return Unit.INSTANCE;
            // The callback receives the value before the flag is cleared. A field holding the
            // wrong type for its id throws ClassCastException at the cast.
            default:
                ((Function1)this.first).invoke(((MutableState)this.second).getValue());
                ((MutableState)this.third).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
