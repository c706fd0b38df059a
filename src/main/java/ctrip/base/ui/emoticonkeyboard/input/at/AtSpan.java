/*
 * A color span that carries the mentioned user, plus helpers that build the "@name " text and a
 * spannable fully covered by such a span.
 */
package ctrip.base.ui.emoticonkeyboard.input.at;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class AtSpan extends ForegroundColorSpan {

    public final AtUserInfo userInfo;
    public String spanText;

    public AtSpan(AtUserInfo userInfo){
        super(Color.parseColor("#0086F6"));
        this.userInfo = userInfo;
    }

    public static String genarateAtSpanText(AtUserInfo userInfo){
        return "@"+userInfo.name+" ";
    }

    public static Spannable newSpannable(AtUserInfo userInfo){
        SpannableString result = new SpannableString(genarateAtSpanText(userInfo));
        // Exclusive at both ends, so text typed right before or after the mention stays outside
        // the span.
        result.setSpan(new AtSpan(userInfo),0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public String getSpanText() {
        // Built from userInfo on the first call and cached; it is not read from the buffer.
        if (spanText ==null){
            spanText = genarateAtSpanText(userInfo);
        }
        return spanText;
    }

    public AtUserInfo getUserInfo() {
        return userInfo;
    }
}
