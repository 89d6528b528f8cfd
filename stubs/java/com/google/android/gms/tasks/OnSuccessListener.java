// Stand-in for Play services' OnSuccessListener (tasks): called with a completed task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
