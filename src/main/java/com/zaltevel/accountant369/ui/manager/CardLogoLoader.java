package com.zaltevel.accountant369.ui.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.zaltevel.acc369.R;

/**
 * Logo of a user's study card.
 */
public class CardLogoLoader {

    /** The study card logo (one logo for every level). */
    public static Drawable load(Activity activity, int userId, int level) {
        return activity.getResources().getDrawable(R.drawable.icon_study_card);
    }
}
