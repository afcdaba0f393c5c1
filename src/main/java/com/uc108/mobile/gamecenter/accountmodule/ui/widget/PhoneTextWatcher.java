/*
 * Formats a phone number in the EditText while it is typed, as three digits, a space, four digits,
 * a space and the rest, and shows the clear icon only while there is text. When the rebuilt text
 * differs, it is written back and the cursor is moved. That write fires onTextChanged again, which
 * then finds nothing to change.
 */
package com.uc108.mobile.gamecenter.accountmodule.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class PhoneTextWatcher implements TextWatcher {

    private EditText mText;
    private ImageView mIgv;

    public PhoneTextWatcher(EditText edtext, ImageView igv) {
        mText = edtext;
        mIgv = igv;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mIgv.setVisibility(s.toString().length() > 0 ? View.VISIBLE
                : View.INVISIBLE);
        if (s.length() == 0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Spaces are kept only at positions 3 and 8. Reaching length 4 or 9 without one
            // inserts a space before the last char, e.g. typing "1234" gives "123 4".
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                sb.append(s.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9)
                        && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        if (!sb.toString().equals(s.toString())) {
            mText.setText(sb.toString());
            mText.setSelection(getIndex(start, before, sb));
        }
    }

    // Cursor position after the text has been reformatted with spaces
    private int getIndex(int start, int before, StringBuilder sb) {
        int index = start + 1;
        // A space at start means the edit met a separator: typing skips past it, and deleting
        // lands on start itself. For example, "123 4" with start 3 and before 0 gives 3+1+1 = 5,
        // after the 4.
        if (start < sb.length() && sb.charAt(start) == ' ') {
            if (before == 0) {
                index++;
            } else {
                index--;
            }
        } else {
            if (before == 1) {
                index--;
            }
        }
        return index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
