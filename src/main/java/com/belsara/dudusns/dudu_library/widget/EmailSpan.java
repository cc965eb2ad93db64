/*
 * A clickable text span that opens a mail-app chooser addressed to one recipient.
 */
package com.belsara.dudusns.dudu_library.widget;

import android.app.Activity;
import android.support.v4.app.ShareCompat;
import android.text.style.ClickableSpan;
import android.view.View;

public class EmailSpan extends ClickableSpan {

    private String address;

    public EmailSpan(String address) {
        this.address = address;
    }

    @Override
    public void onClick(View widget) {
        try {
            // The cast throws ClassCastException when the widget's context is not an Activity. The
            // catch below only logs it, so the click then does nothing.
            ShareCompat.IntentBuilder sciMail = ShareCompat.IntentBuilder.from((Activity) widget.getContext());
            // The message/rfc822 type asks for apps that handle mail; subject and chooser title
            // are left empty.
            sciMail.setType("message/rfc822");
            sciMail.addEmailTo(address);
            sciMail.setSubject("");
            sciMail.setChooserTitle("");
            sciMail.startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
