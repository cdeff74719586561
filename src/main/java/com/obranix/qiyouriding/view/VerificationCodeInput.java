/*
 * Builds six single-digit EditText boxes in a row and moves focus through them as digits are typed
 * and deleted. Each box's text watcher advances focus and calls checkComplete. checkComplete joins
 * all box texts through getContent and notifies the listener when the combined length equals the
 * number of boxes. The delete key on an empty box clears the previous box and focuses it.
 */
package com.obranix.qiyouriding.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 短信验证码输入框：一排6个格子，每格一位，输满后回调onComplete
 */
public class VerificationCodeInput extends LinearLayout {
    private static final int BOX_COUNT = 6;
    private Listener listener;

    public interface Listener {
        void onComplete(String content);
    }

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Boxes are 40 dp squares with 4 dp margins on each side, converted to pixels for the
        // current display.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < BOX_COUNT; i++) {
            final EditText box = new EditText(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            box.setLayoutParams(params);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // One character per box, so the joined content reaches six characters only when every
            // box is filled, in any order.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setPadding(0, 0, 0, 0);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box also fires this watcher; the length check keeps deletes from
                    // moving focus or reporting completion.
                    if (s.length() > 0) {
                        focusNext(box);
                        // Runs after each digit, so completion is reported when the last empty box
                        // gets filled, whichever box that is.
                        checkComplete();
                    }
                }
            });
            //删除键：当前格为空时回到上一格并清空
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acts only on key down with the current box empty; a box that still has text
                    // handles the delete itself.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && box.getText().length() == 0) {
                        int index = indexOfChild(box);
                        // The first box has nothing before it, so the key falls through.
                        if (index > 0) {
                            EditText previous = (EditText) getChildAt(index - 1);
                            // Setting empty text fires that box's watcher, which does nothing for
                            // empty text.
                            previous.setText("");
                            previous.requestFocus();
                            // Returning true consumes the key event so the box it came from does
                            // not handle it too.
                            return true;
                        }
                    }
                    return false;
                }
            });
            addView(box);
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    //已输入的验证码
    public String getContent() {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            content.append(((EditText) getChildAt(i)).getText().toString());
        }
        return content.toString();
    }

    private void focusNext(EditText box) {
        int index = indexOfChild(box);
        // On the last box, focus stays where it is.
        if (index < getChildCount() - 1) {
            getChildAt(index + 1).requestFocus();
        }
    }

    private void checkComplete() {
        String content = getContent();
        // Without a listener the check has no effect.
        if (content.length() == getChildCount() && listener != null) {
            listener.onComplete(content);
        }
    }
}
