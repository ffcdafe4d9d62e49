// Stand-in for RxPermissions (RxJava 1), written for this project.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Runtime permissions as observables. Missing permissions are asked for through a headless
 * fragment, whose result comes back through the activity's onRequestPermissionsResult.
 */
public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when one of the permissions is missing and the system advises explaining it first.
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        boolean show = false;
        for (String permission : permissions) {
            show |= !isGranted(permission) && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        return Observable.just(show);
    }

    /**
     * True when all the permissions are granted, after asking for the missing ones.
     */
    public Observable<Boolean> request(String... permissions) {
        if (granted(permissions)) {
            return Observable.just(true);
        }
        Request request = new Request();
        request.owner = this;
        request.permissions = permissions;
        activity.getSupportFragmentManager().beginTransaction().add(request, null).commitNowAllowingStateLoss();
        request.requestPermissions(permissions, 1);
        return request.result;
    }

    private boolean granted(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= isGranted(permission);
        }
        return granted;
    }

    /**
     * Headless fragment that asks and answers once, then leaves.
     */
    public static class Request extends Fragment {

        private final AsyncSubject<Boolean> result = AsyncSubject.create();
        private RxPermissions owner;
        private String[] permissions;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
            result.onNext(owner.granted(permissions));
            result.onCompleted();
        }
    }
}
