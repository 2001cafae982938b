/*
 * Shows the first animation scene and, half a second later, transitions the container to the
 * second scene's layout.
 */
package brigitte.brigitteapp.com.view.fragments.start;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.transition.Scene;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;

public class StartAnimation extends Fragment {
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_animation_scene_one, container, false);

    // The scene is built on container rather than on the inflated view, so the transition replaces
    // the container's contents.
    Scene scene = Scene.getSceneForLayout(container, R.layout.fragment_animation_scene_two, getContext());
    // The Handler is bound to the creating thread's looper, so the delayed transition runs on that
    // thread.
    final Handler handler = new Handler();
    // Skipped when this fragment's view is gone by then (the fragment replaced or recreated).
    handler.postDelayed(() -> {
      if (getView() != null) TransitionManager.go(scene);
    }, 500);

    return view;
  }
}
