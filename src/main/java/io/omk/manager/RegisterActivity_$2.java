/*
 * Click listener for the back image that returns to the login screen through backButton.
 */
package io.omk.manager;

import android.view.View;

class RegisterActivity_$2
    implements View.OnClickListener
{

    final RegisterActivity_ this$0;

    RegisterActivity_$2(RegisterActivity_ registeractivity_) {
        this$0 = registeractivity_;
    }

    public void onClick(View view) {
        this$0.backButton();
    }
}
