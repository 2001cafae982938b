// Stand-in for the Facebook Login SDK (a sign-in service these machines lack):
// com.facebook.CallbackManager. The stand-in login reports at once, so activity results carry
// nothing for it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
