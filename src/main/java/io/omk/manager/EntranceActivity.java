/*
 * Runs the entry screen. init shows a cached background photo and starts the logo animation, which
 * starts UpdateService when it begins and calls next when it ends. next routes to the guide, login
 * or main screen and then closes this activity. init expects image, title and entrance to be set
 * beforehand, which EntranceActivity_ does before calling it.
 */
package io.omk.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import io.omk.manager.common.LoginBackground;
import io.omk.manager.model.AccountInfo;
import io.omk.manager.util.PreferenceUtil;

import java.io.File;

import org.json.JSONObject;

public class EntranceActivity extends BaseActivity {

    void init() {
        LoginBackground loginBackground = new LoginBackground(this);

        LoginBackground.PhotoItem photo = loginBackground.getPhoto();
        File file = photo.getCacheFile(this);
        // The photo is shown only when its cache file exists. In that case background becomes
        // non-null and is handed to LoginActivity in next.
        if (file.exists()) {
            background = Uri.fromFile(file);
            image.setImageURI(background);
            title.setText(photo.getTitle());
        }

        entrance.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Intent it = new Intent(EntranceActivity.this, UpdateService.class);
                it.putExtra(UpdateService.EXTRA_BACKGROUND, true);
                startService(it);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation happens here only while mNeedUpdateUser is false.
                if (!mNeedUpdateUser)
                    next();
            }
        });
        image.startAnimation(entrance);

        //不是从通知启动时重置 existed 标记
        if(!PreferenceUtil.getBoolean(this,"fromNotification"))
            PreferenceUtil.setBoolean(this,"existed",false);


    }


    ImageView image;

    TextView title;

    Animation entrance;

    Uri background = null;
    boolean mNeedUpdateUser = false;

    void next() {
        Intent intent;

        String myUID = AccountInfo.loadAccount(this).id;
        // Checks run in order: the addNewFunction preference wins, then a non-null but empty
        // account id goes to login. Any other id, including null, goes to MainActivity.
        if (PreferenceUtil.getBoolean(this, "addNewFunction")) {
            intent = new Intent(this, GuidanceActivity.class);
        } else if (myUID != null && myUID.isEmpty()) {
            intent = new Intent(this, LoginActivity.class);
            if (background != null) {
                intent.putExtra("background", background);
            }
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
        // Called right after finish, so the exit uses R.anim.video_end and the next screen gets no
        // enter animation.
        overridePendingTransition(0, R.anim.video_end);

    }

    @Override
    public void parseJson(int code, JSONObject json, String tag, int httpcode, Object o) {

    }
}
