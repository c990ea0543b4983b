/*
 * Checks that, without a logged-in user, the publish button, like and comment each start
 * LoginActivity. It does not extend CircleTestBase, so no login runs; it starts the backend itself
 * and borrows the base's static helpers.
 */
package com.abc.project;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.abc.project.activity.LocalCircleDetailsActivity;
import com.fennotix.app.BackendRule;
import com.fennotix.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.mivetia.bdy.basic.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Signed out, the circle tab's publish and a post's like and comment open the login screen (MyApplication's doLogin). */
@RunWith(RobolectricTestRunner.class)
public class CircleSignedOutTest {

    /**
     * Takes the next started intent off from's queue and returns the class it names; the intent
     * must name a component.
     */
    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void publishLikeAndCommentAskToLogIn() {
        BackendRule.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = CircleTestBase.circleTab(main).getView();
        tab.findViewById(R.id.btRightForTitleBar).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        // imgv4 gets its tag once the tab's data has loaded, so the tap below has a post to open.
        CircleTestBase.await(() -> tab.findViewById(R.id.imgv4).getTag() != null);
        tab.findViewById(R.id.imgv4).performClick(); // the entry to post 5001
        // started already took the login intent from the publish tap, so next builds the post
        // screen.
        LocalCircleDetailsActivity post = CircleTestBase.next(main);
        CircleTestBase.await(() -> ((TextView) post.findViewById(R.id.tvContent)).getText().length() > 0);
        post.findViewById(R.id.btLikeLayout).performClick();
        assertEquals(LoginActivity.class.getName(), started(post));
        post.findViewById(R.id.btComment).performClick();
        assertEquals(LoginActivity.class.getName(), started(post));
    }
}
