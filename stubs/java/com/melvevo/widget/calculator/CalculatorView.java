// Stand-in for the maker's widget library (numeric keypad), written for this project: only the members the app calls.
package com.melvevo.widget.calculator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.math.BigDecimal;

/**
 * A numeric keypad built in code:
 * <pre>
 *   1 2 3 ←
 *   4 5 6 C
 *   7 8 9 +
 *   . 0 - 确定
 * </pre>
 * With an OnCalculatorClickListener each key is reported: digits, "." and the operators through
 * onKeyClick, C through onClearClick, 确定 through onOkClick. With an OnTextChangedListener the
 * keypad keeps the typed value itself (← deletes, C clears, 确定 works out a sum such as "5+8")
 * and reports every change. The "+" and "-" keys show only while operations are enabled, "."
 * only while the point is visible, and "←" only when the keypad keeps the value.
 */
public class CalculatorView extends LinearLayout {

    public interface OnCalculatorClickListener {
        void onKeyClick(String key);

        void onClearClick();

        void onOkClick();
    }

    public interface OnTextChangedListener {
        void onTextChanged(String value);
    }

    private static final String DELETE = "←";
    private static final String CLEAR = "C";
    private static final String OK = "确定";
    private static final String[][] KEYS = {
            {"1", "2", "3", DELETE},
            {"4", "5", "6", CLEAR},
            {"7", "8", "9", "+"},
            {".", "0", "-", OK},
    };
    private static final int MAX_LENGTH = 16;

    private OnCalculatorClickListener clickListener;
    private OnTextChangedListener textListener;
    private String value = "";
    private boolean operateEnable = true;
    private boolean pointVisible = true;

    private Button pointKey, plusKey, minusKey, deleteKey;

    public CalculatorView(Context context) {
        this(context, null);
    }

    public CalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildKeys(context);
        updateKeys();
    }

    private void buildKeys(Context context) {
        int height = (int) (52 * context.getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setTextSize(20);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(OK.equals(key) ? Color.WHITE : Color.BLACK);
                button.setBackgroundColor(OK.equals(key) ? 0xFF2F8CF0 : 0xFFF2F2F2);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                LayoutParams lp = new LayoutParams(0, height, 1f);
                lp.setMargins(1, 1, 1, 1);
                line.addView(button, lp);
                if (".".equals(key)) pointKey = button;
                if ("+".equals(key)) plusKey = button;
                if ("-".equals(key)) minusKey = button;
                if (DELETE.equals(key)) deleteKey = button;
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Clears the value and shows the keys for the current settings. */
    public void init() {
        value = "";
        updateKeys();
    }

    public void setCalculatorClickListner(OnCalculatorClickListener listener) {
        clickListener = listener;
        updateKeys();
    }

    public void setListener(OnTextChangedListener listener) {
        textListener = listener;
        updateKeys();
    }

    /** Whether the "+" and "-" keys are offered. */
    public void setOperateEnable(boolean enable) {
        operateEnable = enable;
        updateKeys();
    }

    public void setPointVisible(boolean visible) {
        pointVisible = visible;
        updateKeys();
    }

    /** Sets the value the keypad keeps and reports it. */
    public void setValue(String newValue) {
        value = newValue == null ? "" : newValue;
        notifyText();
    }

    private void updateKeys() {
        pointKey.setVisibility(pointVisible ? VISIBLE : INVISIBLE);
        plusKey.setVisibility(operateEnable ? VISIBLE : INVISIBLE);
        minusKey.setVisibility(operateEnable ? VISIBLE : INVISIBLE);
        deleteKey.setVisibility(textListener != null ? VISIBLE : INVISIBLE);
    }

    private void onKey(String key) {
        if (CLEAR.equals(key)) {
            if (textListener != null) {
                setValue("");
            }
            if (clickListener != null) {
                clickListener.onClearClick();
            }
        } else if (OK.equals(key)) {
            if (textListener != null && hasOperator(value)) {
                setValue(evaluate(value));
            }
            if (clickListener != null) {
                clickListener.onOkClick();
            }
        } else if (DELETE.equals(key)) {
            if (textListener != null && value.length() > 0) {
                setValue(value.substring(0, value.length() - 1));
            }
        } else {
            if (textListener != null) {
                String typed = append(value, key);
                if (!typed.equals(value)) {
                    setValue(typed);
                }
            }
            if (clickListener != null) {
                clickListener.onKeyClick(key);
            }
        }
    }

    /** The value after typing key, or the same value when the key does not fit there. */
    private String append(String current, String key) {
        if (current.length() >= MAX_LENGTH) {
            return current;
        }
        if ("+".equals(key) || "-".equals(key)) {
            if (current.length() == 0 || hasOperator(current.substring(current.length() - 1))) {
                return current;
            }
            return current + key;
        }
        String number = lastNumber(current);
        if (".".equals(key)) {
            if (number.contains(".")) {
                return current;
            }
            return current + (number.length() == 0 ? "0." : ".");
        }
        if ("0".equals(number)) {
            // A leading zero is replaced rather than followed by another digit.
            return current.substring(0, current.length() - 1) + key;
        }
        return current + key;
    }

    private static String lastNumber(String text) {
        int i = text.length();
        while (i > 0 && !hasOperator(text.substring(i - 1, i))) {
            i--;
        }
        return text.substring(i);
    }

    private static boolean hasOperator(String text) {
        return text.contains("+") || text.contains("-");
    }

    /** Works out a sum such as "5+8-2.5" from left to right; a trailing operator is ignored. */
    private static String evaluate(String text) {
        BigDecimal result = BigDecimal.ZERO;
        char op = '+';
        StringBuilder number = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '+';
            if (c == '+' || c == '-') {
                if (number.length() > 0 && !".".contentEquals(number)) {
                    BigDecimal n = new BigDecimal(number.toString());
                    result = op == '+' ? result.add(n) : result.subtract(n);
                }
                number.setLength(0);
                op = c;
            } else {
                number.append(c);
            }
        }
        if (result.signum() == 0) {
            return "0";
        }
        return result.stripTrailingZeros().toPlainString();
    }

    private void notifyText() {
        if (textListener != null) {
            textListener.onTextChanged(value);
        }
    }
}
