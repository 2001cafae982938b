// Stand-in for the Google Play services Task API (com.google.android.gms.tasks, part of the unserved
// play-services sign-in): com.google.android.gms.tasks.OnCompleteListener.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
