/*
 * Fades a view from fully opaque to invisible over 2.5 seconds and reports the animation events to
 * the caller's listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewFader {

    public static void fadeOut(Context context, final View fadeView, final Animation.AnimationListener listener) {
        // The view is made visible first; without fillAfter it turns opaque again once the
        // animation ends.
        fadeView.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(1.0f,0.0f);
        
        anim.setAnimationListener(listener);
        anim.setDuration(2500);

        fadeView.startAnimation(anim);
    }

}
