// Stand-in for the Google Play services Task API (com.google.android.gms.tasks, part of the unserved
// play-services sign-in): com.google.android.gms.tasks.Tasks, making finished tasks.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }
}
