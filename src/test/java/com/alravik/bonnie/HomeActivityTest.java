package com.alravik.bonnie;

import com.cincinnati.dolly.Diamondbacks.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class HomeActivityTest extends AppTestBase {
    @Test
    public void launcherShowsTheHeadlinesOfTheHomeSection() throws Exception {
        startStandIn(null);
        final HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);

        waitFor(() -> texts(activity.findViewById(R.id.home_container), R.id.tv_headline).size() >= 3);

        assertEquals(Arrays.asList("Opening day in pictures", "Rotation set for the road trip", "Inside the new training complex"),
                texts(activity.findViewById(R.id.home_container), R.id.tv_headline).subList(0, 3));
    }
}
